// Stand-in for Google Maps, which no registry here serves: a fragment that shows a plain
// placeholder where the map would be, and a GoogleMap that keeps what it is given without drawing.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setText("Map");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(46, 110, 70));
        return placeholder;
    }

    /**
     * Never null here, unlike Google Maps before its view exists.
     */
    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}
