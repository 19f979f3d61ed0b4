/*
 * Lets the user pick a golf club from a filterable list when starting a new game. When online,
 * updateUI fetches the clubs on a background thread and sorts them by name. It chooses the source
 * by whether a region, a greenfee or neither is selected in the shared Global data, preselects the
 * first club, then posts back to the UI thread to dismiss the progress dialog and attach a
 * ClubAdapter. Typing in filterText drives the adapter's ClubFilter. The adapter's getView writes
 * whichever row matches selectedListItem into selectedClub of the shared data, which onStop then
 * saves.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Club;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewGameClubActivity extends ListActivityWithAdsV2 {
	private final String TAG = "NewGameClubActivity";
	Global globalVariable;  
	private ArrayList<Club> clubsArr;
	private ClubAdapter customAdapter;
	private EditText filterText = null;
	/**
	 * GUID of the highlighted club; getView compares each row against it and stores the matching
	 * club as the shared selection, so a new selection only takes effect once that row is drawn.
	 */
	private String selectedListItem ="";
	LayoutInflater inflater;
	private ProgressDialog progressDialog;
	Handler handler = new Handler();
	
	/**
	 * Creates a fresh adapter over the current clubsArr; runs on the UI thread once loading has
	 * finished.
	 */
	private void refreshCourse(){
		customAdapter = new ClubAdapter(NewGameClubActivity.this, R.layout.custom_cell, clubsArr);
		listView.setAdapter(customAdapter);
	}
	
	public void onStop()
	{
		super.onStop();
		// globalVariable is only set when there was an internet connection
		if (globalVariable != null) {
			globalVariable.getData().saveObject();
		}
	}
	
	@Override
    public void initLayoutContentId(){
    	this.idLayoutContent=R.layout.newgame_club;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateUI();
	}
	
	private TextWatcher filterTextWatcher = new TextWatcher() {

	    public void afterTextChanged(Editable s) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    // Each keystroke re-runs the name-prefix filter; customAdapter is only assigned by
	    // refreshCourse, after the background load completes.
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	customAdapter.getFilter().filter(s.toString());
	    }

	};
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// filterText is only set when there was an internet connection
		if (filterText != null) {
			filterText.removeTextChangedListener(filterTextWatcher);
		}
	}
	
	public class ClubComparator implements Comparator<Club> {
		@Override
		public int compare(Club left, Club right) {
			// Case-sensitive ordering by Name, so "alpha" sorts after "Zeta" because uppercase
			// letters compare lower than lowercase ones.
			return left.Name.compareTo(right.Name);
		}
	}

	/**
	 * Moves on to course selection; the club carried forward is whatever getView last stored in
	 * the shared data.
	 */
	public void continueButtonClicked(View v) {
		Intent i = new Intent(this, NewGameCourseActivity.class);
		startActivity(i);	
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	
	public void onBackPressed() {
		super.onBackPressed(); 
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	} 
	
	public void backButtonClicked(View v) {
		onBackPressed();
	}
	
	public void updateUI(){
		// Everything touching globalVariable, filterText and the list happens only when online;
		// offline, a dialog is shown whose OK button leaves the screen.
		if(Global.checkInternet(this)){
			globalVariable = (Global) getApplicationContext();
			inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			progressDialog = ProgressDialog.show(NewGameClubActivity.this, "", getString(R.string.loading), true, false);
			
			filterText=(EditText) layoutContent.findViewById(R.id.filterText);
			filterText.addTextChangedListener(filterTextWatcher);
			listView.setTextFilterEnabled(true);
			
			Log.d(TAG,"haizz");
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			    	// The position indexes clubsArr, which publishResults replaces with the
			    	// filtered list, so it lines up with the rows shown; the redraw lets getView
			    	// store the new selection.
			    	selectedListItem = clubsArr.get(position).GUID;
		        	Log.d(TAG,selectedListItem);
					((ClubAdapter)listView.getAdapter()).notifyDataSetChanged();
			    }
			});
			
			// The network fetch runs off the UI thread, and results return through handler, which
			// is created on the UI thread along with the activity.
			new Thread(new Runnable(){
				public void run(){
					// Source precedence: a selected region wins over a selected greenfee, and with
					// neither selected all clubs are fetched.
					if(globalVariable.getData().selectedRegion!=null){
						clubsArr = globalVariable.getData().selectedRegion.getClubs(globalVariable.getPrefixServiceURL());
					}else if(globalVariable.getData().selectedGreenfee!=null){
						clubsArr = globalVariable.getData().selectedGreenfee.getClubs(globalVariable.getPrefixServiceURL());
					}else{
						clubsArr = Club.getClubs(globalVariable.getPrefixServiceURL());
					}
					 
					Collections.sort(clubsArr, new ClubComparator());
					
					selectedListItem = "";
					if(clubsArr!=null&clubsArr.size()>0) selectedListItem = (clubsArr.get(0)).GUID;
					
					// View updates must run on the UI thread; dismissing here ends the
					// non-cancelable loading dialog.
					handler.post(new Runnable() {
		                public void run() {
		                	if(progressDialog!=null) progressDialog.dismiss();
		                	progressDialog = null;
		                	refreshCourse();
		                }
		            });
				}
			}).start();
		}
		else{
			AlertDialog alertDialog = new AlertDialog.Builder(NewGameClubActivity.this).create();
			alertDialog.setTitle(getString(R.string.app_name));
 			alertDialog.setMessage(getString(R.string.no_internet));
 			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onBackPressed();
			}});
			alertDialog.show(); 
		}
	}
	
	private class ClubAdapter extends ArrayAdapter<Club> {
		public ClubAdapter(Context context, int textViewResourceId, ArrayList<Club> items) {
			super(context, textViewResourceId, items);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses recycled rows and inflates custom_cell only for new ones.
			if (v == null) {
				v = inflater.inflate(R.layout.custom_cell, null);
			}
			
			Club curItem = getItem(position);
			if (curItem != null) {
				TextView tt = (TextView) v.findViewById(R.id.title);
				
				if (tt != null) {
					tt.setText(curItem.Name);
				}
				
				// Drawing the highlighted row is what commits it: selectedClub in the shared data
				// is set here.
				if(curItem.GUID.equals(selectedListItem)){
					globalVariable.getData().selectedClub=null;
					globalVariable.getData().selectedClub=curItem;
					v.setBackgroundResource(R.drawable.bg_active_cell);
					tt.setTextColor(Color.parseColor("#FFFFFF"));
				}else{
					v.setBackgroundResource(R.drawable.selectable_button);
					tt.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.selectable_button_color));
				}
			}
			
			return v;
		}
		
		
		private Filter filter;
		 
		/**
		 * One filter per adapter, created lazily, so its origin snapshot survives between
		 * keystrokes.
		 */
		public Filter getFilter() {
			if (this.filter==null)
				this.filter = new ClubFilter();

			return this.filter;
		}

		private class ClubFilter extends Filter {
			/**
			 * Snapshot of the full list taken on the first filtering call; later calls filter from
			 * it rather than from the already narrowed clubsArr.
			 */
			private ArrayList<Club> origin;
			 
			protected FilterResults performFiltering(CharSequence constraint)
			{
				if(this.origin==null){
					this.origin= new ArrayList<Club>();       
					this.origin.addAll(clubsArr);
				}
				
				// Matching is a case-insensitive prefix test on the trimmed text: key "ro" keeps
				// "Royal Oak" but not "Kroner".
				String key = constraint.toString().toLowerCase().trim();
				FilterResults filterResults = new FilterResults();
				if(constraint != null  && constraint.toString().length() > 0) 
				{
					ArrayList<Club> filt = new ArrayList<Club>();
					ArrayList<Club> lItems = new ArrayList<Club>();
					lItems.addAll(this.origin);
					for(int i = 0, l = lItems.size(); i < l; i++)
					{
						Club m = lItems.get(i);
						if(m.Name.toLowerCase().startsWith(key)) filt.add(m);
					}
					filterResults.count = filt.size();
					filterResults.values = filt;
					
					Log.i("???", String.valueOf(filterResults.count));
				}
				else 
				{
					// Empty text restores the full snapshot.
					filterResults.values = this.origin;
					filterResults.count = this.origin.size();
					
					Log.i("???", String.valueOf(filterResults.count));

				}
				return filterResults;
			}
			 
			protected void  publishResults(CharSequence  constraint, FilterResults results)
			{	
				// Replaces clubsArr with the result list so click positions match the displayed
				// rows.
				clubsArr = (ArrayList<Club>) results.values;
				
				Log.i("???? clubsArr",String.valueOf( clubsArr.size()));

				// When exactly one club remains, it becomes the selection without a tap.
				if(clubsArr != null&&clubsArr.size()==1){
					selectedListItem = (clubsArr.get(0)).GUID;
				}
					
				notifyDataSetChanged();
				clear();
				
				// Rebuilds the adapter's contents from the result list before the list view is
				// told to redraw.
				for(int i = 0, l = clubsArr.size(); i < l; i++){
					  add((Club)clubsArr.get(i));
				}
				notifyDataSetInvalidated();
				
			 
			}
		}
	}
}
