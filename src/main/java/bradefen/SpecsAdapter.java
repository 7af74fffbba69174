package bradefen;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelrilia.bradefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A row per spec, "name: value" as the inventory rows show specs.
 */
public class SpecsAdapter extends ArrayAdapter<String> {

	public SpecsAdapter(Context context, HashMap<String, String> specs) {
		super(context, R.layout.options_layout, new ArrayList<String>());
		// HashMap order is unspecified, so rows may not follow the service's order.
		for(Map.Entry<String, String> e : specs.entrySet()){
			add(e.getKey() + ": " + e.getValue());
		}
	}
}
