/*
 * Binds a list of UnitListing objects to rows of the search-results layout for a ListView. getView
 * reuses a recycled row through the ViewHolder stored in its tag, so findViewById runs only when a
 * row is first inflated. It then fills year, make, model, location, up to two specs and a price,
 * and asks the shared ImageLoader for the thumbnail. The list is kept by reference, so a caller
 * that adds to or clears it and then calls notifyDataSetChanged changes what is shown.
 */
package bradefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrilia.bradefen.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchResultsAdapter extends BaseAdapter {
	
	private List<UnitListing> unitArray;
    private LayoutInflater mInflater;
    final ImageLoader imageLoader;
    
    public SearchResultsAdapter(Context context, ArrayList<UnitListing> results)
    {
    	unitArray = results;
        mInflater = LayoutInflater.from(context);
        // The library's shared singleton, which must have been initialised with a configuration
        // before displayImage is called.
        imageLoader = ImageLoader.getInstance();
    }

    public int getCount() {
        return unitArray.size();
    }

    public Object getItem(int position) {
        return unitArray.get(position);
    }

    /**
     * The id is just the position, so it does not follow a unit when the list is cleared or
     * re-sorted.
     */
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        
        UnitListing u = unitArray.get(position);
        
        String url = u.getThumbnailUrl();
        
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout attributes are not resolved
            // against the ListView.
            convertView = mInflater.inflate(R.layout.search_results_view, null);
            holder = new ViewHolder();
            holder.year = (TextView) convertView.findViewById(R.id.year);
            holder.make = (TextView) convertView.findViewById(R.id.make);
            holder.model = (TextView) convertView.findViewById(R.id.model);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.spec1 = (TextView) convertView.findViewById(R.id.spec1);
            holder.spec2 = (TextView) convertView.findViewById(R.id.spec2);
            holder.image = (ImageView) convertView.findViewById(R.id.list_image);
            // Storing the holder on the row lets a recycled row skip the view lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.year.setText(String.format("%d", u.year));
        holder.make.setText(u.make);
        holder.model.setText(u.model);
        holder.location.setText("Location: " +u.location);
        
        // Specs come from a LinkedHashMap, so the first two entries in response order fill the two
        // slots. With fewer than two specs the unset slots stay empty, even on a recycled row.
        holder.spec1.setText("");
        holder.spec2.setText("");
        Iterator<Map.Entry<String, String>> it = u.specs.entrySet().iterator();
		    if(it.hasNext()){
		    	Map.Entry<String, String> e = it.next();
			    holder.spec1.setText(e.getKey() + ": " + e.getValue());
		    }
		    if(it.hasNext()){
		    	Map.Entry<String, String> e = it.next();
		    	holder.spec2.setText(e.getKey() + ": " + e.getValue());
		    }
		    
		    // A price of 0, including a listing whose parse stopped before retailPrice was read,
		    // shows "Call!" instead of an amount.
		    if(u.price != 0){
		    	// The pattern drops the fraction with half-even rounding and groups by three, e.g.
		    	// 1234.5 formats as $1,234 with a comma grouping separator.
		    	DecimalFormat moneyFormat = new DecimalFormat("$,000");
			    holder.price.setText(moneyFormat.format(u.price));
		    }else{
		    	holder.price.setText("Call!");
		    }
        
        // The stub drawable shows until the image arrives, and loaded images are kept in both the
        // memory and disc caches for later rows.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.cit)
				.cacheInMemory()
			    .cacheOnDisc()
				.build();
        
        // Loads the thumbnail off the UI thread and sets it on this row's ImageView when done.
        imageLoader.displayImage(url, holder.image, options);
        
        return convertView;
    }

    /**
     * Caches the views of one inflated row so they are looked up once per row, not on every bind.
     */
    static class ViewHolder {
        TextView year;
        TextView make;
        TextView model;
        TextView price;
        TextView location;
        TextView spec1;
        TextView spec2;
        ImageView image;
    }
    
}
