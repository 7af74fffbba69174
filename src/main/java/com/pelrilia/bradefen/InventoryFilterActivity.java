/*
 * Lets the user choose inventory search filters and then open the inventory with them. On creation
 * it shows a loading dialog, takes a SearchCriteria from the intent extras and asks CITController
 * for the filter definitions, which come back through DownloadComplete or ErrorOccured.
 * DownloadComplete marks fields already set in the criteria, fills the list, and makes each row
 * open a dialog with one wheel, or two for a range field. The dialogs, the reset button and the
 * filter button all read or replace the shared criteria field, which DownloadComplete reads too,
 * so it must be set before results arrive.
 */
package com.pelrilia.bradefen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import bradefen.CITActivity;
import bradefen.CITController;
import bradefen.DetailedFilterField;
import bradefen.FilterAdapter;
import bradefen.FilterValue;
import bradefen.IDownloadNotifier;
import bradefen.SearchCriteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class InventoryFilterActivity extends CITActivity implements IDownloadNotifier {
	
	Context context = this;
	List<DetailedFilterField> filterFields;
	SearchCriteria criteria;
	FilterAdapter adapter;
	ProgressDialog progress;
	boolean downloading = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);			
		progress = new ProgressDialog(context);
		progress.setMessage("Loading Filters...");
        progress.setIndeterminate(true);
        progress.setCancelable(true);
        progress.show();

		setContentView(R.layout.activity_inventory_filter);
		setProgressBarIndeterminateVisibility(true);
		
		// criteria stays null when the activity is started without extras.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			criteria = (SearchCriteria) extras.getSerializable("SearchCriteria");			
		}

		setTitle("Select Filters");
		
		// The request's result arrives later through this activity's IDownloadNotifier methods, so
		// the list is built there and not here.
		CITController.GetDetailedFilterInfo(this);			
		
		Button filterButton = (Button) findViewById(R.id.filter_button);
		filterButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(context, InventoryActivity.class);
				// The criteria passed on hold every choice confirmed in the dialogs, since each OK
				// button writes straight into it.
				i.putExtra("SearchCriteria", criteria);
				startActivity(i);
			}
		});	
		Button resetButton = (Button) findViewById(R.id.reset_button);
		resetButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				new AlertDialog.Builder(context)
			    .setIcon(android.R.drawable.ic_dialog_alert)
			    .setTitle("Reset Filters")
			    .setMessage("Reset all inventory filters?")
			    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	// Reset replaces the criteria with a fresh one holding only the lockey
			        	// entry, then downloads the definitions again so DownloadComplete rebuilds
			        	// the list against it.
			        	criteria = new SearchCriteria();
			    		criteria.UpdateValue("lockey", "citmobile");
			    		CITController.GetDetailedFilterInfo(InventoryFilterActivity.this);	
			        }

			    })
			    .setNegativeButton("No", null)
			    .show();										
			}
		});	
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	}

	public void DownloadComplete(Object object) {
		
		// The callback touches views, so the work is posted to the UI thread.
		runOnUiThread(new Runnable() {

			public void run() {
				filterFields = (ArrayList<DetailedFilterField>) object;
				// Selections are copied from the criteria onto the fields before the adapter is
				// built, so the rows show the current choices.
				UpdateFilterFields(criteria.criteriaList, filterFields);
				adapter = new FilterAdapter(context, filterFields);
				
				ListView filterListView = (ListView) findViewById(R.id.filter_list_view);
				filterListView.setAdapter(adapter);
				filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			        @Override
			        public void onItemClick(AdapterView<?> parent, final View view,
			            int position, long id) {
			        	final DetailedFilterField field = (DetailedFilterField) parent.getItemAtPosition(position);
			        	
			        	final Dialog filterDialog = new Dialog(context);
			        		
			        	// A range field gets two wheels, for a lower and an upper value; any other
			        	// field gets one.
			        	if (field.rangeField) {
			        		
			        		filterDialog.setContentView(R.layout.dialog_filter_range_field);			        	
			    			filterDialog.setTitle("Select " + field.name);

			    			// valuesList keeps the order of field.values, so wheel position i
			    			// stands for field.values.get(i); the OK handler relies on this.
			    			List<String> valuesList = new ArrayList<String>();
			    			
			    			for(int i = 0; i < field.values.size(); i++){
			    				FilterValue fvalue = field.values.get(i);
			    				valuesList.add(fvalue.name);
			    			}
			    			
			    			ArrayWheelAdapter<String> arrayAdapter = new ArrayWheelAdapter<String>(context, valuesList.toArray(new String[valuesList.size()]));			    							
			    			arrayAdapter.setItemResource(R.layout.filter_item_layout);
			    			arrayAdapter.setItemTextResource(R.id.filter_item);
			    			
			    			// Both wheels share one adapter, so they offer the same choices.
			    			final WheelView value1Spinner = (WheelView) filterDialog.findViewById(R.id.value1);				        	
			    			value1Spinner.setViewAdapter(arrayAdapter);				        

			    			// A wheel is only moved when the field already has a selection;
			    			// otherwise it stays at its first item.
			    			if(field.selectedText1 != null && !field.selectedText1.isEmpty()){
			    				setSpinnerValue(value1Spinner,valuesList,field.selectedText1);
			    			}
			    			
			    			final WheelView value2Spinner = (WheelView) filterDialog.findViewById(R.id.value2);
			    			value2Spinner.setViewAdapter(arrayAdapter);
			    			
			    			if(field.selectedText2 != null && !field.selectedText2.isEmpty()){
			    				setSpinnerValue(value2Spinner,valuesList,field.selectedText2);
			    			}
			        			        		
				        	Button okButton = (Button) filterDialog.findViewById(R.id.ok_button);
							okButton.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {	
									// The wheel positions index field.values directly because of
									// the order kept when valuesList was built.
									FilterValue value1 = field.values.get(value1Spinner.getCurrentItem());
									FilterValue value2 = field.values.get(value2Spinner.getCurrentItem());
									
									// Keep the lower bound first
									if(Integer.parseInt(value1.value) > Integer.parseInt(value2.value)){
										// Example: wheels on values "5000" and "2000" are swapped,
										// so queryParameter gets 2000 and queryParameter2 gets
										// 5000. The value strings of a range field must parse as
										// int, or parseInt throws NumberFormatException.
										FilterValue temp = value1;
										value1 = value2;
										value2 = temp;
									}
									
									// The display names are stored on the field so the list row
									// and the next dialog opened for it show this choice.
									field.selectedText1 = value1.name;
									field.selectedText2 = value2.name;
									
									criteria.UpdateValue(field.queryParameter, value1.value);
									criteria.UpdateValue(field.queryParameter2, value2.value);
									// Refreshes the rows so the new selection is visible at once.
									adapter.notifyDataSetChanged();									
									filterDialog.dismiss();
								}
							});							
							Button cancelButton = (Button) filterDialog.findViewById(R.id.cancel_button);
							cancelButton.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									filterDialog.dismiss();
								}
							});					
							
							filterDialog.show();
			        		
			        	} else {
			        		// Single-value field: same setup as the range case but with one wheel
			        		// and one query parameter.
			        		filterDialog.setContentView(R.layout.dialog_filter_field);			        	
			    			filterDialog.setTitle("Select " + field.name);

			    			List<String> valuesList = new ArrayList<String>();
			    			
			    			for(int i = 0; i < field.values.size(); i++){
			    				FilterValue fvalue = field.values.get(i);
			    				valuesList.add(fvalue.name);
			    			}
			    			
			    			ArrayWheelAdapter<String> arrayAdapter = new ArrayWheelAdapter<String>(context, valuesList.toArray(new String[valuesList.size()]));			    							
			    			arrayAdapter.setItemResource(R.layout.filter_item_layout);
			    			arrayAdapter.setItemTextResource(R.id.filter_item);
			    			
			    			final WheelView value1Spinner = (WheelView) filterDialog.findViewById(R.id.value1);				        	
			    			value1Spinner.setViewAdapter(arrayAdapter);				        

			    			if(field.selectedText1 != null && !field.selectedText1.isEmpty()){
			    				setSpinnerValue(value1Spinner,valuesList,field.selectedText1);
			    			}
			    			
			    			Button okButton = (Button) filterDialog.findViewById(R.id.ok_button);
							okButton.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {	
									FilterValue value1 = field.values.get(value1Spinner.getCurrentItem());
									
									field.selectedText1 = value1.name;
									
									// Overwrites any earlier value for this parameter in the
									// criteria.
									criteria.UpdateValue(field.queryParameter, value1.value);
									adapter.notifyDataSetChanged();									
									filterDialog.dismiss();
								}
							});							
							Button cancelButton = (Button) filterDialog.findViewById(R.id.cancel_button);
							cancelButton.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									filterDialog.dismiss();
								}
							});					
							
							filterDialog.show();  
			        		
			        	}
			        	
			        	
				    	
			        }
			    });				
				
				// Loading indicators stay up until the list and its handlers are in place.
				setProgressBarIndeterminateVisibility(false);
				progress.dismiss();				
			}});
	}

	public void ErrorOccured(int errorCode, String errorMessage) {
		// The loading dialog and message go to ShowError from the CITActivity base.
		ShowError(progress, errorMessage);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Finds the wheel position by display name, e.g. names ["Any", "Red", "Blue"] and value "Blue"
	 * give position 2.
	 */
	void setSpinnerValue(WheelView spinner, List<String> valuesList, String value){
		int pos = valuesList.indexOf(value);
		spinner.setCurrentItem(pos);
	}
	
	// Marks the values already present in the search criteria as selected on the filter fields
	void UpdateFilterFields(Map<String, String> criteria, List<DetailedFilterField> filterList){
		
		// Each criteria entry is checked against every field: a field whose queryParameter equals
		// the key gets selectedText1 set, one whose queryParameter2 equals it gets selectedText2.
		// Example: entry ("k", "7") and a field with queryParameter "k" and a value named "Seven"
		// with value "7" leave selectedText1 as "Seven".
		Iterator<Map.Entry<String, String>> it = criteria.entrySet().iterator();
	    while (it.hasNext()) {
	    	Map.Entry<String, String> pair = it.next();	        
	        String key = pair.getKey();
	        String value = pair.getValue();	        
	                      
	        for(int i = 0; i < filterList.size(); i++){
	        	DetailedFilterField filterField = filterList.get(i);
	        	if(filterField.queryParameter.equals(key)){
	        		for(int i2 = 0; i2 < filterField.values.size(); i2++){
	        			FilterValue filterValue = filterField.values.get(i2);
	        			if(filterValue.value.equals(value)){
	        				filterField.selectedText1 = filterValue.name;
	        				// Only the first value matching the criteria value is used.
	        				break;
	        			}
	        		}
	        	}
	        	// A failure in the second-parameter check, such as equals called on a null
	        	// queryParameter2, is printed and the loop goes on to the next field.
	        	try{
		        	if(filterField.queryParameter2.equals(key)){
		        		for(int i2 = 0; i2 < filterField.values.size(); i2++){
		        			FilterValue filterValue = filterField.values.get(i2);
		        			if(filterValue.value.equals(value)){
		        				filterField.selectedText2 = filterValue.name;
		        				break;
		        			}
		        		}
		        	}
	        	} catch (Exception e){
	        		e.printStackTrace();
	        	}
	        }
	    }	
	}

	public void FilterDownloadComplete(Object object) {
		
	}
}
