/*
 * Home screen: it hides the action bar and turns four tappable layout areas into links to the
 * specials, locations, inventory and news screens. onCreate must load the layout before
 * setOnClickListeners runs, because the listeners are attached to views looked up by id in that
 * layout. Each listener only forwards to a public click method, which starts the target screen
 * with an explicit Intent. Only the inventory path sends extra data with the Intent.
 */
package com.pelrilia.bradefen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import bradefen.CITActivity;
import bradefen.SearchCriteria;

public class MainActivity extends CITActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initializes the layout XML
		setContentView(R.layout.activity_main);
		
		// The home layout supplies its own header, so the support action bar is removed entirely.
		getSupportActionBar().hide();
		
		// Sets onClick listeners for buttons
		setOnClickListeners();

	}

	/**
	 * Each findViewById here returns null unless setContentView has already run, so this must be
	 * called after it.
	 */
	public void setOnClickListeners(){
		RelativeLayout specialsLayout = (RelativeLayout) findViewById(R.id.specialsButton);
		specialsLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				specialsButtonClick(v);
			}
		});
		
		RelativeLayout locLayout = (RelativeLayout) findViewById(R.id.locsButton);
		locLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				locButtonClick(v);
			}
		});
		RelativeLayout invLayout = (RelativeLayout) findViewById(R.id.invButton);
		invLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				invButtonClick(v);
			}
		});
		RelativeLayout newsLayout = (RelativeLayout) findViewById(R.id.newsButton);
		newsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newsButtonClick(v);
				
			}
		});
	}

	
	public void specialsButtonClick(View view){
		Intent specialsIntent = new Intent(this, SpecialsActivity.class);
		startActivity(specialsIntent);
		
	}
	
	public void locButtonClick(View view){
		Intent locIntent = new Intent(this, LocationsActivity.class);
		startActivity(locIntent);
		
	}
	
	public void invButtonClick(View view){
		Intent invIntent = new Intent(this, InventoryActivity.class);
		// The inventory screen starts with one preset criterion, "lockey" set to "citmobile". It
		// receives it under the key "SearchCriteria", so that key must match what the receiver
		// reads.
		SearchCriteria criteria = new SearchCriteria();
		criteria.UpdateValue("lockey", "citmobile");
		invIntent.putExtra("SearchCriteria", criteria);
		startActivity(invIntent);
		
	}
	
	public void newsButtonClick(View view){
		Intent newsIntent = new Intent(this, NewsResultsActivity.class);
		startActivity(newsIntent);
		
	}

	
	}
