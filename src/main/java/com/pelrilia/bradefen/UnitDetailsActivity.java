/*
 * Shows one inventory unit. onCreate reads the UnitListing passed as "unit" to set the title and
 * dealer address right away. It then asks SearchController for full details, with itself as the
 * notifier. DownloadComplete fills price, photos, specs, options and notes on the UI thread, and
 * sets up share and dealer-info taps. It dismisses the progress dialog once everything is built.
 * The listing field feeds only onCreate, while the later views come from the downloaded
 * UnitDetails.
 */
package com.pelrilia.bradefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bradefen.AndroidHelpers;
import bradefen.CITActivity;
import bradefen.CustomHorizontalScrollView;
import bradefen.IDownloadNotifier;
import bradefen.SearchController;
import bradefen.SpecsAdapter;
import bradefen.UnitDetails;
import bradefen.UnitListing;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;

public class UnitDetailsActivity extends CITActivity implements IDownloadNotifier{

	Context context;
	ProgressDialog progress;
	/**
	 * The listing passed in by the caller. It gives the title, address and id used to request the
	 * details.
	 */
	UnitListing u;
	private CustomHorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayout;
	ImageLoader imageLoader;

	// Called to initialize UI
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		imageLoader = ImageLoader.getInstance();

		// This must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		progress = new ProgressDialog(context);
		progress.setMessage("Loading Unit Details...");
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.show();
		
		setContentView(R.layout.activity_unit_details);
		setProgressBarIndeterminateVisibility(true);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try{
				u = (UnitListing) extras.get("unit");
				// The title is year, make and model joined by spaces, for example a 2015 unit
				// shows "2015" followed by its make and model.
				setTitle(u.year + " " + u.make + " " + u.model);
				TextView address = (TextView) findViewById(R.id.dealer_address);
				address.setText(u.location);
				// The unit id is sent as a string. Results come back through DownloadComplete or
				// ErrorOccured.
				SearchController.GetUnitDetails(Integer.toString(u.id),this);
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This runs whether or not extras were present, so the up button is always shown.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public void DownloadComplete(final Object object) {
		try{
		// Interface callbacks occur in different thread, UI updates must occur in 
		// UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				final UnitDetails details = (UnitDetails)object;
				final String yearMakeModelText = details.year + " " + details.make + " " + details.model;
				
				TextView yearMakeModel = (TextView) findViewById(R.id.unitYearMakeModel);
				yearMakeModel.setText(yearMakeModelText);
				
				TextView unitNum = (TextView) findViewById(R.id.unitNum);
				unitNum.setText("Unit: " + details.stockNumber);
				
				TextView price = (TextView) findViewById(R.id.price);
				
				// A price of exactly zero is treated as having no listed price, and the label
				// reads "Call!" instead.
				if (details.price != 0.0d){
					// The pattern groups thousands with commas, shows no decimals and keeps at
					// least three integer digits. For example, 12500.0 becomes "$12,500", 1234.6
					// rounds to "$1,235" and 45.0 becomes "$045".
					DecimalFormat moneyFormat = new DecimalFormat("$,000");
					price.setText(moneyFormat.format(details.price)); 
				} else {
					price.setText("Call!");
				}
				
				ImageView shareView = (ImageView) findViewById(R.id.share);
				shareView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, yearMakeModelText);
						// The shared link is the spec sheet URL with the unit's id as the ID query
						// value.
						sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://inventory.dealer.example/inventory/specsheet/?ID="+details.id);
						context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
					}
				});
				
				RelativeLayout dealerinfo = (RelativeLayout) findViewById(R.id.dealer_info);
				dealerinfo.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(context, LocationDetailsActivity.class);
						// LocationDetailsActivity receives the dealer id under "locid".
						i.putExtra("locid", details.dealerInfo.dealerID);
				        startActivity(i);
					}
				});
				
				int width = AndroidHelpers.getWidth(context);
				
				// The scroll view is given the photo count and the screen width taken just above.
				horizontalScrollView = new CustomHorizontalScrollView(context, details.GetPhotoUrls().size(), width);
				linearLayout = (LinearLayout) findViewById(R.id.specsheet_photos);
				linearLayout.addView(horizontalScrollView);
				
				LinearLayout ll = new LinearLayout(context);
                ll.setLayoutParams(new ViewGroup.LayoutParams
                		(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				// EXACTLY makes the image loader scale each decoded image to its target view's
				// size.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
                 	.imageScaleType(ImageScaleType.EXACTLY)
                 	.build();
				
				// The loop count comes from GetPhotoUrls(), but the images load from
				// largePhotoUrls. So largePhotoUrls needs at least that many entries, or get(i)
				// throws.
				for(int i = 0; i< details.GetPhotoUrls().size(); i++){
			        ImageView imageView = new ImageView(context);
			        // FIT_XY stretches each photo to fill its view without keeping its aspect
			        // ratio.
			        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			        ll.addView(imageView);
			        imageLoader.displayImage(details.largePhotoUrls.get(i), imageView, options);
				}
				
				horizontalScrollView.addView(ll);
				
				LinearLayout specsLayout = (LinearLayout) findViewById(R.id.specs_linear_layout);
				SpecsAdapter specsAdapter = new SpecsAdapter(context, details.GetSpecs());
				for(int i = 0; i < specsAdapter.getCount(); i++) {
				        // Passing null for convertView and parent makes the adapter build a fresh
				        // row every time. Each row is added as a static child of the layout rather
				        // than shown in a recycling list.
				        View item = specsAdapter.getView(i, null, null);
				        specsLayout.addView(item);
				    }

				LinearLayout optionsLayout = (LinearLayout) findViewById(R.id.options);
				// Built without a TextView id, ArrayAdapter needs options_layout's root view to be
				// a TextView.
				ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(context,R.layout.options_layout, details.GetOptions());
				// With no options, both the heading and the empty container are removed from the
				// layout.
				if(optionsAdapter.getCount() > 0){
					for(int i = 0; i < optionsAdapter.getCount(); i++) {
					        View item = optionsAdapter.getView(i, null, null);
					        optionsLayout.addView(item);
					    }
				} else { 
					findViewById(R.id.options_label).setVisibility(View.GONE);
					optionsLayout.setVisibility(View.GONE);
				}
				
				TextView notesLabel = (TextView) findViewById(R.id.notes_label);
				TextView notes = (TextView) findViewById(R.id.notes);
				// Notes that are null or empty hide both the label and the text view.
				if(details.notes!=null  && !details.notes.isEmpty()){
					notes.setText(details.notes);
				}
				else{
					notesLabel.setVisibility(View.GONE);
					notes.setVisibility(View.GONE);
				}
				setProgressBarIndeterminateVisibility(false);
				progress.dismiss();
			}
		});
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void ErrorOccured(int errorCode, String errorMessage) {
		ShowError(progress, errorMessage);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops the dialog window from outliving the activity when it is destroyed
		// while loading.
		progress.dismiss();
		super.onDestroy();
	}

	@Override
	public void FilterDownloadComplete(Object object) {
		
	}

}
