/*
 * Lists specials in the special_item layout. TwoLineAdapter fills in the title and the "Expires"
 * line, and getView then loads each row's thumbnail through the shared image loader.
 */
package bradefen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrilia.bradefen.R;

import java.util.ArrayList;

/**
 * A row per special: its thumbnail, title and expiration.
 */
public class SpecialsAdapter extends TwoLineAdapter<Special> {

	public SpecialsAdapter(Context context, ArrayList<Special> specials) {
		super(context, R.layout.special_item, specials);
	}

	@Override
	String GetTitle(Special special) {
		return special.title;
	}

	@Override
	String GetSubtitle(Special special) {
		return "Expires " + special.expiration;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// This runs for every row, recycled ones too, so a reused row gets its own special's
		// thumbnail. The loader must already be initialised, which CITActivity does.
		ImageLoader.getInstance().displayImage(getItem(position).thumbnail, (ImageView) row.findViewById(R.id.special_thumbnail));
		return row;
	}
}
