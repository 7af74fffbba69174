package bradefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelrilia.bradefen.R;

import java.util.List;

/**
 * Rows of a title over a second line, shared by the list screens' adapters; getItem returns the
 * model of the row. The row layout holds the TextViews item_title and item_subtitle.
 */
public abstract class TwoLineAdapter<T> extends ArrayAdapter<T> {

	private final int rowResource;

	public TwoLineAdapter(Context context, int rowResource, List<T> items) {
		super(context, rowResource, items);
		// Kept for inflating rows in getView.
		this.rowResource = rowResource;
	}

	abstract String GetTitle(T item);

	abstract String GetSubtitle(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent for its layout params but not attached; the list
			// attaches it.
			convertView = LayoutInflater.from(getContext()).inflate(rowResource, parent, false);
		}
		// Both lines are set on every bind, so a recycled row keeps no text from its previous
		// item.
		T item = getItem(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(GetTitle(item));
		((TextView) convertView.findViewById(R.id.item_subtitle)).setText(GetSubtitle(item));
		return convertView;
	}
}
