/*
 * Shows dealer locations in TwoLineAdapter's list_item rows, with the location's name as the title
 * and its street address as the second line.
 */
package bradefen;

import android.content.Context;

import com.pelrilia.bradefen.R;

import java.util.ArrayList;

/**
 * A row per location: its name and street address.
 */
public class LocationsAdapter extends TwoLineAdapter<Location> {

	public LocationsAdapter(Context context, ArrayList<Location> locations) {
		super(context, R.layout.list_item, locations);
	}

	@Override
	String GetTitle(Location location) {
		return location.name;
	}

	@Override
	String GetSubtitle(Location location) {
		return location.streetAddress;
	}
}
