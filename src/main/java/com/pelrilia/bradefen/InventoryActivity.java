package com.pelrilia.bradefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import bradefen.CITActivity;
import bradefen.CITController;
import bradefen.IDownloadNotifier;
import bradefen.SearchController;
import bradefen.SearchCriteria;
import bradefen.SearchResults;
import bradefen.SearchResultsAdapter;
import bradefen.SimpleFilterField;
import bradefen.UnitListing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Paged inventory list. units is the list the adapter shows, so it is only changed on the UI
 * thread and then followed by a refresh.
 */
public class InventoryActivity extends CITActivity implements IDownloadNotifier {

	SearchCriteria criteria = new SearchCriteria();
	private Context context = this;
	SearchResultsAdapter adapter;
	ArrayList<UnitListing> units;
	ProgressDialog progress;

	int pageNum = 1;
	int pageSize = 25;
	/**
	 * Filled in from each response; until the first one arrives it is 0, so no next page can be
	 * requested.
	 */
	int pageCount = 0;

	/**
	 * Stops the scroll listener from asking for the same page again while a request is still
	 * running.
	 */
	boolean loadingInventory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//progress bar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		progress = new ProgressDialog(context);
		progress.setMessage("Loading Inventory...");
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.show();

		setContentView(R.layout.activity_inventory);
		setProgressBarIndeterminateVisibility(true);

		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Replaces the default criteria. If the extra is missing, it becomes null and is passed
			// to the search as null.
			criteria = (SearchCriteria)extras.getSerializable("SearchCriteria");
			String title = extras.getString("title");
			if(title != null && !title.isEmpty()){
				setTitle(title);
			}else{
				setTitle("Inventory");
			}
		}

		//set the actions
		SetButtonClickListeners();

		//create the empty list for the adapter
		units = new ArrayList<UnitListing>();
		// The adapter wraps units itself, so later addAll and clear on units change what the list
		// shows.
		adapter = new SearchResultsAdapter(context, units);

		// Set before the first request so scroll events cannot start a second fetch.
		loadingInventory = true;

		//call the controller to perform the search
		SearchController.GetSearchResults(criteria, pageNum, pageSize, this);
		CITController.GetSimpleFilterInfo(this);

		//Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void DownloadComplete(final Object object) {
		try{
			//execute UI actions on UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SearchResults results = (SearchResults) object;
					pageCount = results.pageCount;

					ListView listview = (ListView) findViewById(R.id.unit_list_view);

					boolean notifyOnly = false;
					// A non-empty list means this is a later page, so the adapter and listeners
					// are already attached. After a sort or filter clears the list, the reload
					// takes the first-load path again.
					if(units.size() > 0) notifyOnly = true;

					//add the units to the unitList
					units.addAll(results.units);

					if(notifyOnly){
						//we just want to refresh the list if getting more items
						adapter.notifyDataSetChanged();
						// The progress dialog is not dismissed on this path; it is only closed on
						// the first-load path.
						loadingInventory = false;

					}else{
						//if this is still our first load though we need to set the adapter to the list
						if(units.size() > 0){
							try{
								// An earlier empty search may have hidden the list.
								listview.setVisibility(View.VISIBLE);
								findViewById(R.id.no_results_holder).setVisibility(View.GONE);
								//set the adapter
								listview.setAdapter(adapter);
								//add on click
								listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, final View view,
											int position, long id) {
										
										UnitListing u = (UnitListing)parent.getItemAtPosition(position);
										
										Intent i = new Intent(context, UnitDetailsActivity.class);
										i.putExtra("unit", u);
										startActivity(i);
									}
								});

								listview.setOnScrollListener(new AbsListView.OnScrollListener() {
									public void onScrollStateChanged(AbsListView view, int scrollState) {
									}

									public void onScroll(AbsListView view, int firstVisibleItem, 
											int visibleItemCount, int totalItemCount) {

										// a variable we will use to see if we should 
										// load items or not
										// notice we're queuing it at -4 not -1
										boolean loadItem = firstVisibleItem + visibleItemCount == totalItemCount - 4; 
										if(loadItem && !loadingInventory) { 
											// if loadItem is true then user has reached end of list
											pageNum++;
											if(pageNum <= pageCount){
												AddUnits();
											}
										} 
									}
								});
							}catch(Exception e){
								e.printStackTrace();
							}
						}else{
							//grab the listview and hide it
							listview.setVisibility(View.GONE);

							LinearLayout l = (LinearLayout) findViewById(R.id.no_results_holder);
							l.setVisibility(View.VISIBLE);
						}

						// Only cleared here and above, so a request that never calls back leaves
						// paging blocked.
						loadingInventory = false;
						setProgressBarIndeterminateVisibility(false);
						progress.dismiss();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the sort spinner. Each known label changes the "sort" criterion and reloads from
	 * page 1; the values are already URL-encoded.
	 */
	void SetButtonClickListeners() {

		//get reference to sort spinner
		Spinner sortSpinner = (Spinner) findViewById(R.id.sort_spinner);
		//create an adapter to describe how the values (WHICH ARE STRINGS) will be re-displayed in the sort spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.sort_array, android.R.layout.simple_spinner_item);
		//set dropdown view resource
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//set adapter to spinner
		sortSpinner.setAdapter(adapter);
		//attach a listener to check for changes in state
		sortSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				String selectedText = (String) parent.getItemAtPosition(pos);
				// The placeholder entry is also selected when the spinner is first set up, so this
				// check stops a reload at startup. Labels not listed below show the progress
				// dialog but start no request.
				if(!selectedText.equals("Select Sort")){
					//show the loading icon
					progress.show();
					setProgressBarIndeterminateVisibility(true);

					if(selectedText.equals("Make")){
						criteria.UpdateValue("sort", "make");
						pageNum = 1;
						// The list is cleared and shown empty until the new page arrives.
						units.clear();
						InventoryActivity.this.adapter.notifyDataSetChanged();
						AddUnits();
					}
					if(selectedText.equals("Year - High to Low")){
						criteria.UpdateValue("sort", "year%20desc");
						pageNum = 1;
						units.clear();
						InventoryActivity.this.adapter.notifyDataSetChanged();
						AddUnits();
					}
					if(selectedText.equals("Year - Low to High")){
						criteria.UpdateValue("sort", "year%20asc");
						pageNum = 1;
						units.clear();
						InventoryActivity.this.adapter.notifyDataSetChanged();
						AddUnits();
					}
					if(selectedText.equals("Price - High to Low")){
						criteria.UpdateValue("sort", "[retail%20price]%20desc");
						pageNum = 1;
						units.clear();
						InventoryActivity.this.adapter.notifyDataSetChanged();
						AddUnits();
					}
					if(selectedText.equals("Price - Low to High")){
						criteria.UpdateValue("sort", "[retail%20price]%20asc");
						pageNum = 1;
						units.clear();
						InventoryActivity.this.adapter.notifyDataSetChanged();
						AddUnits();
					}
				}
			}
			// required override for onItemSelectedListener 
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}

	@Override
	public void ErrorOccured(int errorCode, String errorMessage) {
		ShowError(progress, errorMessage);
	}

	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}

	//this method is used both for loading additional pages and for reloading after a sort or filter change
	protected void AddUnits(){
		// Callers set pageNum first: page 1 after a clear, or the next page while scrolling.
		loadingInventory = true;
		SearchController.GetSearchResults(criteria, pageNum, pageSize, this);
	}

	@Override
	public void FilterDownloadComplete(final Object object) {
		runOnUiThread(new Runnable() {
			public void run() {
				
				// Entry 0 is the placeholder, entries 1..n are the filters, and the last entry
				// opens the detailed search. That is why the listener uses pos-1 and size-1.
				final List<SimpleFilterField> filterFields = (ArrayList<SimpleFilterField>) object;
				// create array list of filters names
				final List<String> filterNameArray = new ArrayList<String>();
				// add default select entry
				filterNameArray.add("Select Filter");
				
				//add each name to the list
				for (int i = 0; i < filterFields.size(); i++) {
					SimpleFilterField f = filterFields.get(i);
					filterNameArray.add(f.name);
				}
				
				//add additional entries for default filters
				filterNameArray.add("Detailed Search");
				
				//get reference to filter spinner
				Spinner filterSpinner = (Spinner) findViewById(R.id.filter_spinner);
				//create an adapter to describe how the values (WHICH ARE STRINGS) will be re-displayed in the filter spinner
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, filterNameArray.toArray(new String[filterNameArray.size()]));
				//set dropdown view resource
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				//set adapter to spinner
				filterSpinner.setAdapter(adapter);
				//attach a listener to check for changes in state
				filterSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					

						// The last entry opens the detailed filter screen with the current
						// criteria and does not change this list.
						if(pos == filterNameArray.size()-1){
							Intent i = new Intent(context, InventoryFilterActivity.class);
							i.putExtra("SearchCriteria",criteria);
							startActivity(i);
						}else if(pos != 0){
							//show the loading icon
							progress.show();
							setProgressBarIndeterminateVisibility(true);

							pageNum = 1;
							units.clear();
							InventoryActivity.this.adapter.notifyDataSetChanged();
							
							SimpleFilterField sf = filterFields.get(pos-1);
							Iterator<Map.Entry<String, String>> it = sf.criteria.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry<String, String> pair = it.next();
								// Each value overwrites what is stored for its key, so earlier
								// filters stay in force for keys this one does not set.
								criteria.UpdateValue(pair.getKey(), pair.getValue());
							}
							AddUnits();
						}
					}
					// required override for onItemSelectedListener 
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
			}
		});
	}
}
