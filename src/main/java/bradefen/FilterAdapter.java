package bradefen;

import android.content.Context;

import com.pelrilia.bradefen.R;

import java.util.List;

/**
 * A row per detailed filter field: its name and its current selection, low and high for a range.
 * The rows read the field objects, so notifyDataSetChanged shows a new selection.
 */
public class FilterAdapter extends TwoLineAdapter<DetailedFilterField> {

	public FilterAdapter(Context context, List<DetailedFilterField> fields) {
		super(context, R.layout.list_item, fields);
	}

	@Override
	String GetTitle(DetailedFilterField field) {
		return field.name;
	}

	@Override
	String GetSubtitle(DetailedFilterField field) {
		// Until a low value is picked the subtitle is null, which the row shows as empty.
		if(field.rangeField && field.selectedText1 != null){
			return field.selectedText1 + " - " + field.selectedText2;
		}
		return field.selectedText1;
	}
}
