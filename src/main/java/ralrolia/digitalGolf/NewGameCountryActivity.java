/*
 * Shows the countries a new game can start from and records the chosen one in the shared Global
 * data. updateUI loads the countries on a background thread, preselects the first by
 * InternationalName, and posts back to the UI thread to attach a CountryAdapter. That adapter's
 * getView stores the highlighted row's country as selectedCountry. The buttons lead on to club,
 * region or greenfee selection; going back clears selectedCountry, and onStop saves the shared
 * data.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Country;

import java.util.ArrayList;
import java.util.Comparator;

public class NewGameCountryActivity extends ListActivityWithAdsV2 {
	Global globalVariable;
	private ArrayList<Country> countryArr;
	private CountryAdapter customAdapter;
	/**
	 * InternationalName of the highlighted country; rows are matched by this name rather than by
	 * an identifier.
	 */
	private String selectedListItem ="";
	private ProgressDialog progressDialog;
		
	Handler handler = new Handler();
	/*
	 * Builds the adapter from countryArr and sets it on listView
	 */
	private void refreshCourse(){
		customAdapter = new CountryAdapter(NewGameCountryActivity.this, R.layout.custom_cell, countryArr);
		listView.setAdapter(customAdapter);
	}
	
	public void onStop()
	{
		super.onStop();
		// Persists the shared data, including selectedCountry, whenever the screen leaves view.
		globalVariable.getData().saveObject();
	}
	
	@Override
    public void initLayoutContentId(){
    	this.idLayoutContent=R.layout.newgame_country;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateUI();
	}
	
	public void continueButtonClicked(View v) {
		// Club selection picks its club source from the region and greenfee fields of the shared
		// data.
		Intent i = new Intent(this, NewGameClubActivity.class);
		startActivity(i);	
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	
	public void regionButtonClicked(View v) {
		Intent i = new Intent(this, NewGameRegionActivity.class);
		startActivity(i);	
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	
	public void greenfeeButtonClicked(View v) {
		Intent i = new Intent(this, NewGameGreenfeeActivity.class);
		startActivity(i);	
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	
	public void onBackPressed() {
		super.onBackPressed(); 
		// Cleared after super.onBackPressed, so leaving this screen backwards drops any country
		// chosen here.
		globalVariable.getData().selectedCountry = null; 
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
	
	public void backButtonClicked(View v) {
		onBackPressed();
	}
	
	/**
	 * Loads the country list on a separate thread, preselects the first entry
	 * and then sets the adapter on listView.
	 */
	public void updateUI(){
		// Assigned before the internet check, so onStop and onBackPressed can use it in both
		// branches.
		globalVariable = (Global) getApplicationContext();
		if(Global.checkInternet(this)){
		progressDialog = ProgressDialog.show(NewGameCountryActivity.this, "", getString(R.string.loading), true, false);
		new Thread(new Runnable(){
					public void run(){
					// Runs off the UI thread; the list is not sorted and keeps the order returned.
					countryArr= Country.getCountries(globalVariable.getPrefixServiceURL()); 
					
					selectedListItem = "";
					// Preselects the first country so that a selection exists even without a tap.
					if(countryArr!=null&countryArr.size()>0) selectedListItem = (countryArr.get(0)).InternationalName;
					
					// View work is posted back to the UI thread, where handler was created.
					handler.post(new Runnable() {
		                public void run() {
		                	if(progressDialog!=null) progressDialog.dismiss();
		                	progressDialog = null;
		                	refreshCourse();
		                }
		            });
				}
				}).start();
		
			// The click listener is registered immediately while loading continues; rows only
			// appear after refreshCourse.
			listView.setTextFilterEnabled(true);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						// The position indexes countryArr directly, which matches the rows since
						// nothing filters this list; the redraw lets getView store the new
						// selection.
						selectedListItem = countryArr.get(position).InternationalName;
						((CountryAdapter)listView.getAdapter()).notifyDataSetChanged();
				    }
				});
				}
		else{
			AlertDialog alertDialog = new AlertDialog.Builder(NewGameCountryActivity.this).create();
			alertDialog.setTitle(getString(R.string.app_name));
 			alertDialog.setMessage(getString(R.string.no_internet));
 			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onBackPressed();
			}});
			alertDialog.show(); 
		}
	}
	
	private class CountryAdapter extends ArrayAdapter<Country> {
		public CountryAdapter(Context context, int textViewResourceId, ArrayList<Country> items) {
			super(context, textViewResourceId, items);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses recycled rows and inflates custom_cell only for new ones.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.custom_cell, null);
			}
			
			Country curItem = getItem(position);
			if (curItem != null) {
				TextView tt = (TextView) v.findViewById(R.id.title);
				
				if (tt != null) {
					tt.setText(curItem.InternationalName);
				}
				
				// Drawing the highlighted row is what sets selectedCountry in the shared data.
				if(curItem.InternationalName.equals(selectedListItem)){
					globalVariable.getData().selectedCountry=curItem;
					v.setBackgroundResource(R.drawable.bg_active_cell);
					tt.setTextColor(Color.parseColor("#FFFFFF"));
				}else{
					v.setBackgroundResource(R.drawable.selectable_button);
					tt.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.selectable_button_color));
				}
			}
			
			return v;
		}
	}
	
	public class RegionComparator implements Comparator<String> {
		public int compare(String left, String right) {
			return left.compareTo(right);
		}
	}
}
