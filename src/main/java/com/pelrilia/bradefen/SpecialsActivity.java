/*
 * Lists current specials. onCreate shows a cancelable progress dialog and asks CITController for
 * them, with itself as the notifier. DownloadComplete then binds the list to a SpecialsAdapter on
 * the UI thread and dismisses the dialog. Tapping a special opens its document through an embedded
 * Google Docs viewer URL. ErrorOccured routes failures to ShowError with the same dialog.
 */
package com.pelrilia.bradefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import bradefen.CITActivity;
import bradefen.CITController;
import bradefen.IDownloadNotifier;
import bradefen.Special;
import bradefen.SpecialsAdapter;

import java.util.ArrayList;

public class SpecialsActivity extends CITActivity implements IDownloadNotifier{

	/**
	 * `this` is already valid in a field initializer, so context is set before onCreate creates
	 * the dialog with it.
	 */
	private Context context = this;

	ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		progress = new ProgressDialog(context);
		progress.setMessage("Loading Specials...");
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.show();
		
		setContentView(R.layout.activity_specials);
		setProgressBarIndeterminateVisibility(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		CITController.GetSpecials(this);
	}

	@Override
	public void DownloadComplete(final Object object) {
		// Interface callbacks occur in different thread, UI updates must occur in 
		// UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// The download result is an untyped Object and is cast to the list of Special that
				// the adapter takes.
				ArrayList<Special> specials = (ArrayList<Special>) object;
				
				// Find ListView to populate
				ListView listview = (ListView) findViewById(R.id.list);
				try{
					// Create the adapters and set them to listview
					listview.setAdapter(new SpecialsAdapter(context, specials));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				        	Special s = (Special) parent.getItemAtPosition(position);
				        	// s.url is encoded, so any query characters in it stay part of the
				        	// document's URL and not of the outer viewer URL.
				        	String url = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(s.url);
				        	
				            // ACTION_VIEW on an http Uri hands the viewer link to whatever app
				            // handles web links, usually a browser.
				            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				            startActivity(intent);
				          }
				        });
				} catch (Exception e){}
				setProgressBarIndeterminateVisibility(false);
				progress.dismiss();
			}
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

	@Override
	public void FilterDownloadComplete(Object object) {
		
	}
}
