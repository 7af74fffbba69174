// Stand-in for the kankan wheel widget (see WheelView): the wheel's items, each shown through the
// item layout and text view given.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {

    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, 0, items);
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Unlike the kankan adapter, which builds a plain TextView when no item layout is set,
            // this stub always inflates itemResource here.
            convertView = LayoutInflater.from(getContext()).inflate(itemResource, parent, false);
        }
        ((TextView) convertView.findViewById(itemTextResource)).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
