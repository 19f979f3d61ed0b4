/*
 * Lists a member's played rounds and opens a detail screen for the tapped one. updateUI reads the
 * fromScoreBoard extra. In scoreboard mode the list comes from stats already held in shared data.
 * Otherwise it is fetched from the web service after an internet check, and an alert leaves the
 * screen when offline. loadData fetches on a background thread behind a progress dialog, then
 * posts refresh so the adapter is attached on the main thread. A tap stores the chosen Statistic
 * as selectStats, and going back clears it.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Statistic;

import java.util.ArrayList;
import java.util.Comparator;

public  class StatisticsActivity extends ListActivityWithAdsV2 {
	private ProgressDialog progressDialog;
	private ArrayList<Statistic> statsArr;
	private StatisticAdapter customAdapter;
	Global globalVariable;
	Handler handler = new Handler();
	/**
	 * Set from the launching intent in updateUI; it picks both the data source and which detail
	 * screen a tap opens.
	 */
	boolean fromScoreBoard = false;

	@Override
	public void onStop() {
		super.onStop();
		globalVariable.getData().saveObject();
	}

	private void refresh(){
		customAdapter = new StatisticAdapter(this, R.layout.custom_cell, statsArr);
		listView.setAdapter(customAdapter);
	}

	@Override
	public void initLayoutContentId() {
		idLayoutContent = R.layout.statistic_list;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateUI();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void loadData(){
		// Indeterminate and not cancelable, so it stays up until the background thread dismisses
		// it.
		progressDialog = ProgressDialog.show(StatisticsActivity.this,  "", getString(R.string.loading), true, false);
		Thread thread = new Thread(new Runnable(){
			@Override

			public void run() {
				if(fromScoreBoard){
					statsArr = globalVariable.getData().stats;

				}else{
					statsArr = Statistic.getStatistic(globalVariable.getData().user.MemberGUID, globalVariable.getPrefixServiceURL());
		
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				
				// With a null or empty result no adapter is set, so the list stays as it was.
				if (statsArr != null && statsArr.size()>0)  {
					handler.post(new Runnable() {
						public void run() {
							refresh();
						}
					});

				}
			}
		});
		thread.start();

		// The listener is attached at once, but rows exist only after refresh has run, so position
		// indexes the same list the adapter was built from.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent ;
				if(fromScoreBoard){
					intent= new Intent(StatisticsActivity.this, ScoreResultDetailActivity.class);
				}
				else{
					intent = new Intent(StatisticsActivity.this, StatisticDetailActivity.class);

				}
				// The detail screen reads its round from selectStats, so it must be set before the
				// activity starts.
				globalVariable.getData().selectStats = statsArr.get(position);
				startActivity(intent);
				overridePendingTransition(R.anim.push_in, R.anim.push_out);

			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
		// Cleared so no stale selection is left in the shared data once the list is left.
		globalVariable.getData().selectStats = null;
	}

	public void backButtonClicked(View view){
		onBackPressed();
	}

	public void menuButtonClicked(View view){
		onBackPressed();
	}

	public void updateUI(){	

		globalVariable = (Global) getApplicationContext();
		fromScoreBoard = getIntent().getBooleanExtra("fromScoreBoard", false);
		// The internet check is made only for the service fetch; the scoreboard path reads data
		// already held.
		if(fromScoreBoard){
			TextView textView = (TextView) findViewById(R.id.title);
			textView.setText(getString(R.string.scoreboard_list_text));
			TextView title = (TextView) findViewById(R.id.stats_title);
			title.setText(getString(R.string.scoreboard_list_text));
			loadData();
		}
		else{
			if(Global.checkInternet(this)){
				loadData();
			}else{
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.app_name));
				alertDialog.setMessage(getString(R.string.no_internet));
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OK leaves the screen the same way as the back button, which also clears
						// selectStats.
						onBackPressed();
					}
				});

				// Showing Alert Message
				alertDialog.show();
			}
		}	
	}

	public class StatsComparator  implements Comparator<Statistic> {
		@Override
		public int compare(Statistic s1, Statistic s2) {
			// The arguments are swapped so later DateOfPlay values sort first, putting the newest
			// rounds at the top.
			return s2.DateOfPlay.compareTo(s1.DateOfPlay);

		}
	}

	private class StatisticAdapter extends ArrayAdapter<Statistic> {
		public StatisticAdapter(Context context, int textViewResourceId, ArrayList<Statistic> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// statistic_cell is inflated here instead of the custom_cell id passed to the
				// constructor, because this getView replaces the default row building.
				v = vi.inflate(R.layout.statistic_cell, null);

			}

			Statistic curItem = getItem(position);

			if (curItem != null) {

				TextView tt = (TextView) v.findViewById(R.id.title);
				if (tt != null) {
					tt.setText(curItem.CourseName);
				}

				TextView tt2 = (TextView) v.findViewById(R.id.date);
				if (tt2 != null) {
					tt2.setText(curItem.formatedDate);
				}
			}

			return v;
		}
	}



}
