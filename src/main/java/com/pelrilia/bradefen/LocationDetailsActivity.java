/*
 * Shows one location: a static satellite map with a marker, its address and phone, and rows that
 * start navigation, place a call, open that dealer's inventory or compose an email. The location
 * comes either whole as the "loc" extra, shown at once, or as a "locid" extra, which is fetched
 * through CITController.GetLocationInfo and delivered to DownloadComplete. Both paths end in
 * SetLocationDetails, which fills the views and wires every click handler from the location field.
 */
package com.pelrilia.bradefen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bradefen.CITActivity;
import bradefen.CITController;
import bradefen.IDownloadNotifier;
import bradefen.Location;
import bradefen.SearchCriteria;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

public class LocationDetailsActivity extends CITActivity implements IDownloadNotifier{
	
	Context context = this;
	GoogleMap mMap;
	Location location;
	ProgressDialog progress;
	String dealerid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		progress = new ProgressDialog(context);
		progress.setMessage("Loading Location Info...");
        progress.setIndeterminate(true);
        progress.setCancelable(true);
        // The dialog is closed either right after a "loc" extra is shown or once the fetched
        // location arrives.
        progress.show();
		setContentView(R.layout.activity_location_details);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			try {
				// "loc" takes precedence: when it is present, "locid" is ignored and no download
				// is made.
				if(extras.get("loc") != null){							
					location = (Location)extras.get("loc");
		    		SetLocationDetails(location);
		    		
		    		setProgressBarIndeterminateVisibility(false);
					progress.dismiss();
				}
				else if(extras.get("locid") != null){								
					// The id is read as an int and turned into a string, e.g. 42 becomes "42";
					// Bundle.getInt returns 0 when the extra is not an int.
					String locid = Integer.toString(extras.getInt("locid"));							
					CITController.GetLocationInfo(locid, this);
				}
	    	} catch (Exception e){
	    		e.printStackTrace();
	    	}
		}	
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	protected void SetLocationDetails(Location location) {
		// The map is looked up only once and reused on later calls.
		if (mMap == null) {
		    // Try to obtain the map from the SupportMapFragment.
		    mMap = ((SupportMapFragment) getSupportFragmentManager()
		            .findFragmentById(R.id.map)).getMap();
		  }		
		// initMap runs only when the fragment returned a map.
		if (mMap != null) {
			initMap();			
		 }		
		
		setTitle("Harbor Fleet Co. - " + location.name);
		// Kept in a field so the inventory row's handler can read it when clicked.
		dealerid = location.dealerid;
		
		TextView street = (TextView) findViewById(R.id.address);
		street.setText(location.streetAddress);
		TextView city = (TextView) findViewById(R.id.city);
		city.setText(location.name + " " + location.zip);
		TextView phone = (TextView) findViewById(R.id.phone);
		phone.setText("Phone: " + location.phone);
		
		RelativeLayout dealerInfo = (RelativeLayout) findViewById(R.id.dealername_relative);		
		dealerInfo.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				String uri = "google.navigation:ll=%f,%f";
				// The format gives "google.navigation:ll=lat,lng" using %f, which has six decimal
				// places and, in Locale.US, a point for the decimal separator whatever the device's
				// locale.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, uri, location.lat, location.lng)));
				// startActivity would throw ActivityNotFoundException if no app handles the
				// navigation URI, so a toast is shown instead.
				if(canHandleIntent(intent)){
					startActivity(intent);		
				}
				else{
					Toast.makeText(context, "Please install Google Navigation", Toast.LENGTH_SHORT).show();
				}

			}
		});
	
		RelativeLayout callButton = (RelativeLayout) findViewById(R.id.call_relative);		
		callButton.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {									
				// ACTION_CALL dials without showing the dialer, so the user confirms in this
				// dialog first.
				new AlertDialog.Builder(context)
			    .setIcon(android.R.drawable.ic_dialog_alert)
			    .setTitle("Place call?")
			    .setMessage("Dial " + location.phone + "?")
			    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
				         // The phone number is trimmed so surrounding spaces don't end up in the
				         // tel: URI.
				         String url = "tel:" + location.phone.trim();
				         Intent intent = new Intent(Intent.ACTION_CALL);
				         intent.setData(Uri.parse(url));
				         startActivity(intent);
			        }

			    })
			    .setNegativeButton("No", null)
			    .show();					 
			}
		});		
		
		RelativeLayout invRel = (RelativeLayout) findViewById(R.id.view_inventory_relative);		
		// The inventory row is hidden when the location has no dealer id, since it would have
		// nothing to search for.
		if(location.dealerid == null || location.dealerid.isEmpty())
		{
			invRel.setVisibility(RelativeLayout.GONE);
		}
		else{
			invRel.setOnClickListener(new View.OnClickListener() {		
				public void onClick(View v) {									
						SearchCriteria criteria = new SearchCriteria();		
						// The criteria hold only the dealer id, so the inventory shows just this
						// dealer's items.
						criteria.UpdateValue("dealershipid",dealerid);
					 
						Intent intent = new Intent(context, InventoryActivity.class);
						intent.putExtra("SearchCriteria", criteria);	
						intent.putExtra("title", location.name + " Inventory");
						startActivity(intent);
				}
			});							
		}
		
		RelativeLayout dirRel = (RelativeLayout) findViewById(R.id.directions_relative);		
		dirRel.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// Builds the same navigation intent as the dealer row, with the same fallback
				// toast.
				String uri = "google.navigation:ll=%f,%f";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, uri, location.lat, location.lng)));
				if(canHandleIntent(intent)){
					startActivity(intent);		
				}
				else{
					Toast.makeText(context, "Please install Google Navigation", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		RelativeLayout emailRel = (RelativeLayout) findViewById(R.id.email_relative);		
		emailRel.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {									
				 final Intent intent = new Intent(Intent.ACTION_SEND);
	             intent.setType("plain/text");
	             intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "online_inventory@harborfleet.example" });
	             intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Email for " + location.name + "- Originated from Harbor Fleet Android app");
	             // The chooser lets the user pick which app sends the message.
	             startActivity(Intent.createChooser(intent, "Send mail..."));
			}
		});		
	}
	
	/**
	 * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which are
	 * the ones startActivity can resolve for an implicit intent.
	 */
	public boolean canHandleIntent(Intent intent) {
        List<ResolveInfo> activities = 
          context.getPackageManager().queryIntentActivities(intent, 
                                        PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }		
				
	void initMap(){
		UiSettings settings = mMap.getUiSettings();
		// Gestures and zoom are off, so the map acts as a fixed picture of the location.
		settings.setAllGesturesEnabled(false);
		settings.setZoomControlsEnabled(false);
		settings.setZoomGesturesEnabled(false);
		
		LatLng locLatLng = new LatLng(location.lat, location.lng);			
		mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		mMap.addMarker(new MarkerOptions().position(locLatLng)
					   .title("Harbor Fleet Co")
					   .snippet(location.name)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_red)));
		// Centers the camera on the marker at zoom level 14.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locLatLng, 14));
	}

	public void DownloadComplete(Object object) {
		runOnUiThread(new Runnable() {
			
			public void run() {
				// Fetched result of the "locid" path; it is stored before SetLocationDetails,
				// whose click handlers read the location field.
				location = (Location)object;
				SetLocationDetails(location);	
				
				setProgressBarIndeterminateVisibility(false);
				progress.dismiss();
			}
		});			
	}

	public void ErrorOccured(int errorCode, String errorMessage) {
		ShowError(progress, errorMessage);
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed so it does not leak its window after the activity is
		// gone.
		progress.dismiss();
		super.onDestroy();
	}

	public void FilterDownloadComplete(Object object) {
		
	}
}
