/*
 * Lists all locations under a map that marks each one. On creation it shows a loading dialog and
 * asks CITController for every location. DownloadComplete stores the list, adds the map as the
 * list's header, places one marker per location and sets the adapter. Tapping a row opens
 * LocationDetailsActivity with that Location. A failed download replaces the loading dialog with
 * one that shows the error message.
 */
package com.pelrilia.bradefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bradefen.CITActivity;
import bradefen.CITController;
import bradefen.IDownloadNotifier;
import bradefen.Location;
import bradefen.LocationsAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class LocationsActivity extends CITActivity implements IDownloadNotifier {
	
	ArrayList<Location> locs = new ArrayList<Location>();
	ListView listview;
	Context context = this;
	GoogleMap mMap;
	ProgressDialog progress;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.activity_locations);		
		progress = new ProgressDialog(context);
		progress.setMessage("Loading Locations...");
        progress.setIndeterminate(true);
        progress.setCancelable(true);
        progress.show();
		
		setProgressBarIndeterminateVisibility(true);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The results come back through DownloadComplete or ErrorOccured.
		CITController.GetLocationInfo(this);			
	}

	public void DownloadComplete(Object object) {
		
		runOnUiThread(new Runnable() {

			public void run() {
				locs = (ArrayList<Location>)object;
				
				listview = (ListView) findViewById(R.id.list);
				// The map layout is inflated into a container and added as a header before
				// setAdapter, which older ListView versions require; it must also exist before
				// initMap looks up R.id.map.
				RelativeLayout mapRel = new RelativeLayout(context);
				getLayoutInflater().inflate(R.layout.cit_map, mapRel);
				listview.addHeaderView(mapRel);
				
				// initMap needs locs filled, so it runs only after the list is stored.
				initMap();
				
				try{
					listview.setAdapter(new LocationsAdapter(context, locs));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				        @Override
				        public void onItemClick(AdapterView<?> parent, final View view,
				            int position, long id) {
				        	// getItemAtPosition goes through the header-wrapped adapter, so
				        	// positions already count the map row.
				        	final Location loc = (Location)parent.getItemAtPosition(position);	
				        	
				            Intent i = new Intent(context, LocationDetailsActivity.class);
				            // LocationDetailsActivity reads "loc" first and shows it without
				            // downloading again.
				            i.putExtra("loc", loc);
				            startActivity(i);                  
				        }
				    });						
				}
				catch (Exception e)
				{
					
				}				
				
				setProgressBarIndeterminateVisibility(false);
				progress.dismiss();
			}});		
	}

	public void ErrorOccured(int errorCode, final String errorMessage) {
		// Called from the download thread: the loading dialog gives way to one showing the error.
		runOnUiThread(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				progress.dismiss();
				// A new cancelable dialog carries the message, so the user can close it.
				progress = new ProgressDialog(context);
				progress.setMessage(errorMessage);
				progress.setIndeterminate(true);
				progress.setCancelable(true);
				progress.show();
			}});
	}	

	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}
	
	void initMap(){
		new GoogleMapOptions().zOrderOnTop(true);
		mMap = ((SupportMapFragment) getSupportFragmentManager()
	            .findFragmentById(R.id.map)).getMap();
		UiSettings settings = mMap.getUiSettings();
		settings.setAllGesturesEnabled(false);
		settings.setZoomControlsEnabled(false);
		settings.setZoomGesturesEnabled(false);
		// The camera is centered on this fixed point at zoom 5, whatever the markers' positions.
		LatLng locLatLng = new LatLng(40.630333, -89.465564);		
			
			// One marker is placed for each downloaded location, using its name as the snippet.
			for(int i = 0; i < locs.size(); i++){
				Location loc = locs.get(i);
				mMap.addMarker(new MarkerOptions().position(new LatLng(loc.lat, loc.lng))
						.title("Harbor Fleet Co")
						.snippet(loc.name)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_red)));
			}
			
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locLatLng, 5));
	}

	public void FilterDownloadComplete(Object object) {
		
	}

}
