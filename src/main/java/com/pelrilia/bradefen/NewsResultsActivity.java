/*
 * Lists news articles. onCreate shows a cancelable progress dialog and asks CITController for the
 * list, with itself as the notifier. DownloadComplete then moves to the UI thread, binds the list
 * to a NewsAdapter and dismisses the dialog. Tapping a row opens NewsDetailsActivity with that
 * article's id. ErrorOccured shows the error through the same dialog.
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

import bradefen.CITActivity;
import bradefen.CITController;
import bradefen.IDownloadNotifier;
import bradefen.NewsAdapter;
import bradefen.NewsArticle;

import java.util.ArrayList;

public class NewsResultsActivity extends CITActivity implements IDownloadNotifier {
	private Context context;

	ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// This must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		progress = new ProgressDialog(context);
		progress.setMessage("Loading News...");
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.show();
		
		setContentView(R.layout.activity_news);
		setProgressBarIndeterminateVisibility(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		CITController.GetNewsList(this);
	}

	@Override
	public void DownloadComplete(final Object object) {		
		// Interface callbacks occur in different thread, UI updates must occur in 
		// UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// The result arrives as a plain Object and is cast to the list the adapter
				// expects.
				ArrayList<NewsArticle> news = (ArrayList<NewsArticle>) object;
				
				// Find ListView to populate
				ListView listview = (ListView) findViewById(R.id.list);
				try{
					// Create the adapters and set them to listview
					listview.setAdapter(new NewsAdapter(context, news));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				            // getItemAtPosition returns the adapter's item for the tapped row. Its
				            // numeric id is sent as a string under "article", which is the type
				            // NewsDetailsActivity casts it to.
				            NewsArticle n = (NewsArticle) parent.getItemAtPosition(position);
				            Intent i = new Intent(context, NewsDetailsActivity.class);
							i.putExtra("article",  Integer.toString(n.id));
							startActivity(i);
				          }
				        });
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both spinners are cleared even if binding threw, because the catch above lets
				// execution reach here.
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
