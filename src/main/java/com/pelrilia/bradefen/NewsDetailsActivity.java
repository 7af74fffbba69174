/*
 * Shows one news article. onCreate shows a cancelable progress dialog and asks CITController to
 * fetch the article whose id arrives in the "article" extra, passing itself as the
 * IDownloadNotifier. DownloadComplete receives the article, switches to the UI thread, fills in
 * the image, title, date and description, wires a share link, and then dismisses the dialog.
 * ErrorOccured passes the same dialog to ShowError. The progress field is shared by both callbacks
 * and onDestroy.
 */
package com.pelrilia.bradefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import bradefen.CITActivity;
import bradefen.CITController;
import bradefen.IDownloadNotifier;
import bradefen.NewsArticle;

import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsDetailsActivity extends CITActivity implements IDownloadNotifier{

	ProgressDialog progress;
	Context context;
	ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		imageLoader = ImageLoader.getInstance();
		
		// requestWindowFeature must run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		progress = new ProgressDialog(context);
		progress.setMessage("Loading News Article...");
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.show();
		
		setContentView(R.layout.activity_news_detail);
		setProgressBarIndeterminateVisibility(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try{
				// The id comes as a string (the news list sends Integer.toString of the id). If
				// the extra is missing or of another type, the exception is caught here and no
				// request is made.
				String id = (String) extras.get("article");
				CITController.GetNewsArticle(this, id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void DownloadComplete(final Object object) {
		try{
		// Interface callbacks occur in different thread, UI updates must occur in 
		// UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// The controller delivers a NewsArticle as a plain Object, so it is cast here.
				final NewsArticle art = (NewsArticle)object;
				
				ImageView newsImage = (ImageView) findViewById(R.id.news_image);
				imageLoader.displayImage(art.imageUrl, newsImage);
				
				setTitle(art.title);
				
				TextView title = (TextView) findViewById(R.id.title);
				title.setText(art.title);
				
				TextView date = (TextView) findViewById(R.id.date);
				date.setText(art.date);
				
				TextView shareButton = (TextView) findViewById(R.id.share);
				String s = "Share this article";
				SpannableString shareText = new SpannableString(s);
				// The span runs from 0 to the full length, so the whole label is underlined and
				// reads as a link.
				shareText.setSpan(new UnderlineSpan(), 0, s.length(), 0);
				shareButton.setText(shareText);
				shareButton.setOnClickListener( new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The share chooser sends the article title as the subject and its url as
						// the body text.
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, art.title);
						sharingIntent.putExtra(Intent.EXTRA_TEXT, art.url);
						context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
					}
				});
				
				TextView desc = (TextView) findViewById(R.id.desc);
				desc.setText(art.desc);
				
				setProgressBarIndeterminateVisibility(false);
				progress.dismiss();
			}
		});
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * On failure the progress dialog and spinner go and the user sees the error message.
	 */
	@Override
	public void ErrorOccured(int errorCode, String errorMessage) {
		ShowError(progress, errorMessage);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops the dialog window from outliving the activity if the screen closes
		// while loading.
		progress.dismiss();
		super.onDestroy();
	}


	@Override
	public void FilterDownloadComplete(Object object) {
		
	}
}
