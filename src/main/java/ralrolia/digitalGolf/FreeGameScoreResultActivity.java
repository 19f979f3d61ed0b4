/*
 * Shows a free game's scorecard as a list with one row per hole of the first tee, followed by two
 * summary rows labelled "For 9" and "Bag 9". onCreate calls updateUI, which stores the hole and
 * player counts in static fields and starts a worker thread. That thread runs updateFooter to
 * build the summary rows into static lists of semicolon-joined strings, then posts creation of the
 * adapter back to the main thread. The adapter reads per-hole values straight from the shared
 * Global data and summary values from those lists, so the lists must be filled before the adapter
 * is set. Up to four player columns are filled, and the shared data is saved in onStop.
 */
package ralrolia.digitalGolf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Player;

import java.util.ArrayList;

public class FreeGameScoreResultActivity extends ListActivityWithAdsV2 {

	/**
	 * Assigned in updateUI from the application context; it is static so the static adapter can
	 * reach the game data through it.
	 */
	static Global globalVariable;

	@Override
	public void onStop() {

		super.onStop();

		// Persists the shared game data whenever this screen stops being visible, including when
		// moving on to AdsActivity.
		globalVariable.getData().saveObject();
	}

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * the worker thread run on the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	public void initLayoutContentId() {
		idLayoutContent = R.layout.freegame_scoreresult;
	}

	private ProgressDialog progressDialog;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		updateUI();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the backward transition animation after the default back handling finishes this
		// activity.
		overridePendingTransition(R.anim.back_in, R.anim.back_out);

	}

	public void backButtonClicked(View v) {
		onBackPressed();
	}

	public void nextButtonClicked(View v) {
		// Moves forward to AdsActivity with the push animation; this activity stays on the back
		// stack.
		Intent intent = new Intent(this, AdsActivity.class);

		startActivity(intent);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}

	/**
	 * Parallel lists filled by updateFooter: index 0 is the "For 9" row and index 1 is the "Bag 9"
	 * row.
	 */
	private static ArrayList<String> resultName;
	private static ArrayList<String> resultPoint;
	private static ArrayList<String> resultPar;
	/**
	 * Each entry in resultScore and resultPoint holds four semicolon-terminated slots, one per
	 * player column.
	 */
	private static ArrayList<String> resultScore;

	/**
	 * Builds the two summary rows from the per-player For 9 and Bag 9 totals and the course par
	 * totals. With two players scoring 40 and 45 on the front nine, the For 9 score entry is
	 * "40;45; ; ;".
	 */
	public void updateFooter() {

		ArrayList<Player> players = globalVariable.getData().players;
		// With no players, get(0) throws, the catch only logs it, and the result lists keep
		// whatever they held before.
		try {

			ArrayList<String> name = new ArrayList<String>();
			ArrayList<String> par = new ArrayList<String>();
			ArrayList<String> score = new ArrayList<String>();
			ArrayList<String> stb = new ArrayList<String>();
			String data = "";

			{
				name.add("For 9");
			}

			par.add(String.valueOf(globalVariable.getData().totalFor9Par));
			data = String.valueOf(players.get(0).getFor9Score()) + ";";
			if (players.size() > 1) {
				data += String.valueOf(players.get(1).getFor9Score()) + ";";
			} else {
				// A single space fills the slot of a missing player so later positions stay
				// aligned after splitting.
				data += " ;";
			}
			if (players.size() > 2) {
				data += String.valueOf(players.get(2).getFor9Score()) + ";";
			} else {
				data += " ;";
			}
			if (players.size() > 3) {
				data += String.valueOf(players.get(3).getFor9Score()) + ";";
			} else {
				data += " ;";
			}
			score.add(data);

			data = String.valueOf(players.get(0).getFor9Point()) + ";";
			if (players.size() > 1) {
				data += String.valueOf(players.get(1).getFor9Point()) + ";";
			} else {
				data += " ;";
			}
			if (players.size() > 2) {
				data += String.valueOf(players.get(2).getFor9Point()) + ";";
			} else {
				data += " ;";
			}
			if (players.size() > 3) {
				data += String.valueOf(players.get(3).getFor9Point()) + ";";
			} else {
				data += " ;";
			}

			// Points go into a list separate from scores; the adapter splits both lists in the
			// same way.
			stb.add(data);

			{
				name.add("Bag 9");
			}

			par.add(String.valueOf(globalVariable.getData().totalBag9Par));
			data = String.valueOf(players.get(0).getBag9Score()) + ";";
			if (players.size() > 1) {
				data += String.valueOf(players.get(1).getBag9Score()) + ";";
			} else {
				data += " ;";
			}
			if (players.size() > 2) {
				data += String.valueOf(players.get(2).getBag9Score()) + ";";
			} else {
				data += " ;";
			}
			if (players.size() > 3) {
				data += String.valueOf(players.get(3).getBag9Score()) + ";";
			} else {
				data += " ;";
			}
			score.add(String.valueOf(data));

			data = String.valueOf(players.get(0).getBag9Point()) + ";";
			if (players.size() > 1) {
				data += String.valueOf(players.get(1).getBag9Point()) + ";";
			} else {
				data += " ;";
			}
			if (players.size() > 2) {
				data += String.valueOf(players.get(2).getBag9Point()) + ";";
			} else {
				data += " ;";
			}
			if (players.size() > 3) {
				data += String.valueOf(players.get(3).getBag9Point()) + ";";
			} else {
				data += " ;";
			}
			stb.add(data);

			// The static lists are replaced only after all four are complete, so the adapter never
			// reads a half-built set from this run.
			resultName = name;
			resultPar = par;
			resultScore = score;
			resultPoint = stb;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static int numberOfHoles;
	private static int numberOfPlayers;

	/**
	 * The counts are read on the main thread before the worker starts, because getCount depends on
	 * numberOfHoles.
	 */
	public void updateUI() {
		globalVariable = (Global) getApplicationContext();
		// The hole count comes from the first tee only, and getView also takes its pars from that
		// tee.
		numberOfHoles = globalVariable.getData().course.Tees.get(0).Holes
				.size();
		numberOfPlayers = globalVariable.getData().players.size();

		new Thread(new Runnable() {
			@Override
			public void run() {
				updateFooter();
				// setAdapter has to run on the UI thread, and posting here also ensures
				// updateFooter has already filled the summary lists.
				handler.post(new Runnable() {
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						progressDialog = null;

						// Setting a new adapter makes the list call getCount and getView, which
						// read the static fields set above.
						listView.setAdapter(new EfficientAdapter(
								FreeGameScoreResultActivity.this));
					}
				});
			}
		}).start();

	}

	private static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// one row per hole plus the "For 9" and "Bag 9" summary rows
			return (numberOfHoles + 2);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ResultHolder stored as the view tag. Positions below
		 * numberOfHoles show that hole's data; later positions show summary rows.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ResultHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.freegame_scoreresult_entry, null);

				holder = new ResultHolder();

				holder.hul = (TextView) convertView.findViewById(R.id.hul);
				holder.par = (TextView) convertView.findViewById(R.id.par);
				holder.score1 = (TextView) convertView
						.findViewById(R.id.score1);
				holder.point1 = (TextView) convertView
						.findViewById(R.id.point1);

				holder.score2 = (TextView) convertView
						.findViewById(R.id.score2);
				holder.point2 = (TextView) convertView
						.findViewById(R.id.point2);

				holder.score3 = (TextView) convertView
						.findViewById(R.id.score3);
				holder.point3 = (TextView) convertView
						.findViewById(R.id.point3);

				holder.score4 = (TextView) convertView
						.findViewById(R.id.score4);
				holder.point4 = (TextView) convertView
						.findViewById(R.id.point4);

				convertView.setTag(holder);
			} else {
				holder = (ResultHolder) convertView.getTag();
			}

			if (position < numberOfHoles) {
				ArrayList<Player> players = globalVariable.getData().players;

				// Hole numbers are shown 1-based, while the scores list is indexed from 0.
				holder.hul.setText(String.valueOf(position + 1));
				holder.par.setText(String.valueOf(globalVariable.getData().course.Tees
						.get(0).Holes.get(position).Par));
				holder.score1.setText(String.valueOf(players.get(0).scores.get(
						position).score));
				holder.point1.setText(String.valueOf(players.get(0).scores.get(
						position).point));

				// Columns for players beyond numberOfPlayers are hidden rather than removed, so
				// the row layout keeps its width.
				if (numberOfPlayers < 2) {
					holder.score2.setVisibility(View.INVISIBLE);
					holder.point2.setVisibility(View.INVISIBLE);
				} else {
					holder.score2.setText(String.valueOf(players.get(1).scores
							.get(position).score));
					holder.point2.setText(String.valueOf(players.get(1).scores
							.get(position).point));
				}
				if (numberOfPlayers < 3) {
					holder.score3.setVisibility(View.INVISIBLE);
					holder.point3.setVisibility(View.INVISIBLE);
				} else {
					holder.score3.setText(String.valueOf(players.get(2).scores
							.get(position).score));
					holder.point3.setText(String.valueOf(players.get(2).scores
							.get(position).point));
				}
				if (numberOfPlayers < 4) {
					holder.score4.setVisibility(View.INVISIBLE);
					holder.point4.setVisibility(View.INVISIBLE);
				} else {
					holder.score4.setText(String.valueOf(players.get(3).scores
							.get(position).score));
					holder.point4.setText(String.valueOf(players.get(3).scores
							.get(position).point));
				}
			} else {
				// With 18 holes, position 18 gives realPosition 0 ("For 9") and position 19 gives
				// 1 ("Bag 9").
				int realPosition = position - numberOfHoles;
				// Splitting "40;45; ; ;" gives four elements, because the space placeholders are
				// not empty strings and so are not dropped as trailing empties.
				String[] score = resultScore.get(realPosition).split(";");
				String[] point = resultPoint.get(realPosition).split(";");

				holder.hul.setText(String.valueOf(resultName.get(realPosition)));
				holder.par.setText(String.valueOf(resultPar.get(realPosition)));
				holder.score1.setText(String.valueOf(score[0]));
				holder.point1.setText(String.valueOf(point[0]));

				if (numberOfPlayers < 2) {
					holder.score2.setVisibility(View.INVISIBLE);
					holder.point2.setVisibility(View.INVISIBLE);
				} else {
					holder.score2.setText(String.valueOf(score[1]));
					holder.point2.setText(String.valueOf(point[1]));
				}
				if (numberOfPlayers < 3) {
					holder.score3.setVisibility(View.INVISIBLE);
					holder.point3.setVisibility(View.INVISIBLE);
				} else {
					holder.score3.setText(String.valueOf(score[2]));
					holder.point3.setText(String.valueOf(point[2]));
				}
				if (numberOfPlayers < 4) {
					holder.score4.setVisibility(View.INVISIBLE);
					holder.point4.setVisibility(View.INVISIBLE);
				} else {
					holder.score4.setText(String.valueOf(score[3]));
					holder.point4.setText(String.valueOf(point[3]));
				}
			}

			return convertView;
		}

		/**
		 * Caches the row's text views so findViewById runs only when a row is first inflated.
		 */
		static class ResultHolder {
			TextView hul;
			TextView par;

			TextView score1;
			TextView point1;

			TextView score2;
			TextView point2;

			TextView score3;
			TextView point3;

			TextView score4;
			TextView point4;
		}
	}
}
