/*
 * Shows the totals for one selected round. updateUI reads the Statistic that the list screen
 * stored as selectStats in the shared data. It counts fairways hit, greens hit and putts, and
 * fills two parallel arrays of labels and values. It then posts refresh to the main-thread
 * handler, which binds a StringAdapter whose getView pairs the labels and values by position. The
 * shared data is saved whenever the screen stops.
 */
package ralrolia.digitalGolf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Statistic;

public  class StatisticDetailActivity extends ListActivityWithAdsV2 {
	private ListView listView;
	private StringAdapter customAdapter;
	/**
	 * Index i of stringArr is shown beside index i of valueArr, so both arrays must keep the same
	 * order and length.
	 */
	private String [] valueArr ;
	private String [] stringArr ;
	Global globalVariable;
	Handler handler = new Handler();

	@Override
	public void onStop() {
		super.onStop();
		globalVariable.getData().saveObject();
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

	private void refresh(){
		customAdapter = new StringAdapter(this, R.layout.info_cell, stringArr);
		customAdapter.notifyDataSetChanged();
		customAdapter.setNotifyOnChange(true);
		if(listView == null){
			// Looked up once in the inflated content view and reused on later refreshes.
			listView = (ListView) layoutContent.findViewById(android.R.id.list);
		}
		listView.setAdapter(customAdapter);
	}

	public void menuButtonClicked(View view){
		Intent intent = new Intent(StatisticDetailActivity.this, HomeActivity.class);
		// If HomeActivity is already in the back stack, the activities above it are finished
		// instead of a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	public void backButtonClicked(View view){
		onBackPressed();
	}

	public void updateUI(){	

		globalVariable = (Global) getApplicationContext();
		Statistic stats = globalVariable.getData().selectStats;
		int fairway = 0;
		int greens = 0;
		int put = 0;
		for (int i = 0; i < stats.scores.size(); i++) {
			if(stats.scores.get(i).fairway){
				fairway++;
			}
			if(stats.scores.get(i).green){
				greens++;
			}
			// Only positive putt counts are added, so a zero or negative antalput leaves the sum
			// unchanged.
			if(stats.scores.get(i).antalput > 0){
				put += stats.scores.get(i).antalput;
			}
		}
		// Divides by every score entry, including holes with no putts recorded; for example 36
		// putts over 18 entries gives 2.0.
		float avg = (float)put / stats.scores.size();
		valueArr = new String[]{
				String.valueOf(fairway),
				String.valueOf(greens),
				String.valueOf(put),
				String.format("%.1f", avg)};
		stringArr = new String[]{
				getString(R.string.stats_fairway),
				getString(R.string.stats_greens),
				getString(R.string.stats_antal),
				getString(R.string.stats_gennemsnitlig)};

		TextView title = (TextView) findViewById(R.id.stats_title);
		title.setText(stats.CourseName + " " + stats.formatedDate);
		// Populate fields
		if (stringArr != null && stringArr.length>0)  {
			// refresh runs later from the handler's queue on the thread that built the activity,
			// after onCreate has returned.
			handler.post(new Runnable() {
				public void run() {
					refresh();
				}
			});


		}
	}




	private class StringAdapter extends ArrayAdapter<String> {
		public StringAdapter(Context context, int textViewResourceId, String objects[]) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.info_cell, null);

			}

			TextView tt = (TextView) v.findViewById(R.id.title);
			if (tt != null) {
				tt.setText(stringArr[position]);
			}

			TextView tt2 = (TextView) v.findViewById(R.id.value);
			if (tt2 != null) {
				tt2.setText(valueArr[position]);
			}

			return v;
		}
	}
}
