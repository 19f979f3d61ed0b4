/*
 * Shows a per-hole score grid for up to four players on the first tee's holes, and keeps each
 * hole's points and two nine-hole summary rows current as strokes are typed. onCreate reads the
 * hole and player counts from the shared Global data. loadData then labels each row, gives every
 * score EditText an id that encodes hole and player, and attaches a CustomTextWatcher. Each edit
 * decodes that id, writes the score into the matching Score, shows its points and calls
 * updateFooter to redraw the For 9 and Bag 9 rows. The shared data is saved in onStop, and the
 * next button opens the result screen.
 */
package ralrolia.digitalGolf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Player;
import ralrolia.digitalGolf.objects.Score;

import java.util.ArrayList;

public class FreeGameScoreInputActivity extends ActivityWithAds
{
	/**
	 * Hole count of the first tee; it is also the index of the first footer row inside the content
	 * layout.
	 */
	int numberOfHoles;
	int numberOfPlayers;
	LayoutInflater vi;
	Global globalVariable;

	@Override
	public void onStop() {
		super.onStop();
		
		// Runs after super.onStop on every stop, including when the next button moves on to the
		// result screen.
		globalVariable.getData().saveObject();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The counts are read before super.onCreate, so they already hold values if the base class
		// setup calls initLayoutContentId, which picks the layout from numberOfHoles.
		globalVariable = (Global) getApplicationContext();
		numberOfHoles = globalVariable.getData().course.Tees.get(0).Holes.size();
		numberOfPlayers = globalVariable.getData().players.size();
		
		super.onCreate(savedInstanceState);
		
		loadData();
		
		updateFooter();
	}
	
	
	
	@Override
	public void initLayoutContentId()
	{
		// More than nine holes uses the full layout and nine or fewer uses the nine-hole one;
		// either must have at least as many rows as loadData loops over.
		if(numberOfHoles > 9)
			idLayoutContent = R.layout.freegame_scoreinput;
		else
			idLayoutContent = R.layout.freegame_scoreinput_9;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out); 
	}

	/**
	 * The View parameter matches the signature Android needs for a handler named in a layout's
	 * onClick attribute, as does nextButtonClicked.
	 */
	public void backButtonClicked(View v)
	{
		onBackPressed();
	}
	
	public void nextButtonClicked(View v)
	{
		Intent intent= new Intent(this, FreeGameScoreResultActivity.class);
    	startActivity(intent);
		overridePendingTransition(R.anim.push_in, R.anim.push_out); 
	}
	
	public void loadData()
	{		
		ArrayList<Player> players = globalVariable.getData().players;
		
		//header	
		TextView userName = (TextView) findViewById(R.id.userName);
		// The header and player1 always read the first player, so the player list must not be
		// empty.
		userName.setText(players.get(0).Name);
				
		TextView player1 = (TextView) findViewById(R.id.player1);
		player1.setText(players.get(0).Name);
		
		//set the names of player2 3 4 according to the player count
		if(numberOfPlayers > 1)
		{
			TextView player2 = (TextView) findViewById(R.id.player2);
			player2.setText(players.get(1).Name);
		}
		
		if(players.size() > 2)
		{
			TextView player3 = (TextView) findViewById(R.id.player3);
			player3.setText(players.get(2).Name);
		}
		
		if(players.size() > 3)
		{
			TextView player4 = (TextView) findViewById(R.id.player4);
			player4.setText(players.get(3).Name);
		}
		
		
		LinearLayout layoutContent = (LinearLayout) findViewById(R.id.content);

		// Each hole row is expected to have ten children: hole number, par, then a score input and
		// a points cell for each of four players.
		for(int i = 0; i < numberOfHoles; i++)
		{
			LinearLayout row = (LinearLayout) layoutContent.getChildAt(i);
			{
				row.setTag(String.valueOf(i + 1));
				
				for(int j = 0; j < 10; j++)
				{
				View child = row.getChildAt(j);
				
				switch (j) {
				case 0:
					((TextView) child).setText(String.valueOf(i + 1));
					break;
				case 1:
					((TextView) child).setText(String.valueOf(globalVariable.getData().course.Tees.get(0).Holes.get(i).Par));
					break;
				case 2:
					// Ids are hole index times ten plus player number, so hole index 4 for player
					// 3 gives 43, which CustomTextWatcher decodes back.
					child.setId(i * 10 + 1);
					((EditText) child).addTextChangedListener(new CustomTextWatcher((EditText) child));
					if(i == 0)
						((EditText) child).requestFocus();
					// Down-focus goes to the next player on the same hole; the last active player
					// jumps to player 1 of the next hole (i*10+11), and on the last hole no down
					// target is set.
					if(players.size() > 1)
					{
						((EditText) child).setNextFocusDownId(i * 10 + 2);
					}
					else
						if(i < numberOfHoles - 1)
							((EditText) child).setNextFocusDownId(i * 10 + 11);
					break;
				case 3:
					//handled by score input
					break;
				case 4:
					child.setId(i * 10 + 2);
					((EditText) child).addTextChangedListener(new CustomTextWatcher((EditText) child));
					if(players.size() > 2)
					{
						((EditText) child).setNextFocusDownId(i * 10 + 3);
					}
					else
						if(i < numberOfHoles - 1)
							((EditText) child).setNextFocusDownId(i * 10 + 11);
					// A hidden input still gets its id and watcher; only its visibility changes.
					if(players.size() < 2)
						child.setVisibility(View.INVISIBLE);
					break;
				case 5:
					//handled by score input
					if(players.size() < 2)
						child.setVisibility(View.INVISIBLE);
					break;
				case 6:
					child.setId(i * 10 + 3);
					((EditText) child).addTextChangedListener(new CustomTextWatcher((EditText) child));
					if(players.size() > 3)
					{
						((EditText) child).setNextFocusDownId(i * 10 + 4);
					}
					else
						if(i < numberOfHoles - 1)
							((EditText) child).setNextFocusDownId(i * 10 + 11);
					if(players.size() < 3)
						child.setVisibility(View.INVISIBLE);
					break;
				case 7:
					//handled by score input
					if(players.size() < 3)
						child.setVisibility(View.INVISIBLE);
					break;
				case 8:
					child.setId(i * 10 + 4);
					((EditText) child).addTextChangedListener(new CustomTextWatcher((EditText) child));
					// With no break here, this case runs on into case 9, so the fourth input is
					// hidden along with its points cell when there are fewer than four players.
					if(i < numberOfHoles - 1)
						((EditText) child).setNextFocusDownId(i * 10 + 11);
				case 9:
					//handled by score input
					if(players.size() < 4)
						child.setVisibility(View.INVISIBLE);
					break;
				}
				}
			}
		}
	}
	
	public void updateFooter()
	{
		ArrayList<Player> players = globalVariable.getData().players;
		
		try
		{
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> pars = new ArrayList<String>();
		ArrayList<String> scores = new ArrayList<String>();
		ArrayList<String> points = new ArrayList<String>();
		
		// Each summary line packs the four players' values into one string separated by
		// semicolons, with a space for each missing player so the later split always yields four
		// parts; scores of 40 and 45 for two players give "40;45; ; ;".
		names.add("For 9");
		pars.add(String.valueOf(globalVariable.getData().totalFor9Par));
		String scoreLine = String.valueOf(players.get(0).getFor9Score()) + ";";
		if (numberOfPlayers > 1)
			scoreLine += String.valueOf(players.get(1).getFor9Score()) + ";";
		else
			scoreLine += " ;";
		if (numberOfPlayers > 2)
			scoreLine += String.valueOf(players.get(2).getFor9Score()) + ";";
		else
			scoreLine += " ;";
		if (numberOfPlayers > 3)
			scoreLine += String.valueOf(players.get(3).getFor9Score()) + ";";
		else
			scoreLine += " ;";
		scores.add(scoreLine);
		
		scoreLine = String.valueOf(players.get(0).getFor9Point()) + ";";
		if (numberOfPlayers > 1)
			scoreLine += String.valueOf(players.get(1).getFor9Point()) + ";";
		else
			scoreLine += " ;";
		if (numberOfPlayers > 2)
			scoreLine += String.valueOf(players.get(2).getFor9Point()) + ";";
		else
			scoreLine += " ;";
		if (numberOfPlayers > 3)
			scoreLine += String.valueOf(players.get(3).getFor9Point()) + ";";
		else
			scoreLine += " ;";
		points.add(scoreLine);
		
		names.add("Bag 9");
		pars.add(String.valueOf(globalVariable.getData().totalBag9Par));
		scoreLine = String.valueOf(players.get(0).getBag9Score()) + ";";
		if (numberOfPlayers > 1)
			scoreLine += String.valueOf(players.get(1).getBag9Score()) + ";";
		else
			scoreLine += " ;";
		if (numberOfPlayers > 2)
			scoreLine += String.valueOf(players.get(2).getBag9Score()) + ";";
		else
			scoreLine += " ;";
		if (numberOfPlayers > 3)
			scoreLine += String.valueOf(players.get(3).getBag9Score()) + ";";
		else
			scoreLine += " ;";
		scores.add(scoreLine);
		
		scoreLine = String.valueOf(players.get(0).getBag9Point()) + ";";
		if (numberOfPlayers > 1)
			scoreLine += String.valueOf(players.get(1).getBag9Point()) + ";";
		else
			scoreLine += " ;";
		if (numberOfPlayers > 2)
			scoreLine += String.valueOf(players.get(2).getBag9Point()) + ";";
		else
			scoreLine += " ;";
		if (numberOfPlayers > 3)
			scoreLine += String.valueOf(players.get(3).getBag9Point()) + ";";
		else
			scoreLine += " ;";
		points.add(scoreLine);
		
		LinearLayout layoutContent = (LinearLayout) findViewById(R.id.content);
		
		for(int i = 0; i < 2; i++)
		{
				// Footer rows sit right after the hole rows, at indexes numberOfHoles and
				// numberOfHoles plus one.
				LinearLayout row = (LinearLayout) layoutContent.getChildAt(numberOfHoles + i);
				
				String[] scoreParts = scores.get(i).split(";");
				String[] pointParts = points.get(i).split(";");
				
				for(int j = 0; j < 10; j++)
				{
				View child = row.getChildAt(j);
					switch (j) {
					case 0:
						((TextView) child).setText(names.get(i));
						break;
					case 1:
						((TextView) child).setText(pars.get(i));
						break;
					case 2:
						((TextView) child).setText(scoreParts[0]);
						break;
					case 3:
						((TextView) child).setText(pointParts[0]);
						break;
					case 4:
						((TextView) child).setText(scoreParts[1]);
						break;
					case 5:
						((TextView) child).setText(pointParts[1]);
						break;
					case 6:
						((TextView) child).setText(scoreParts[2]);
						break;
					case 7:
						((TextView) child).setText(pointParts[2]);
						break;
					case 8:
						((TextView) child).setText(scoreParts[3]);
						break;
					case 9:
						((TextView) child).setText(pointParts[3]);
						break;

					}
				}
			}
		}
		catch(Exception e)
		{
			// Any failure, such as a missing footer row or player, is printed and leaves the
			// footer partly filled instead of stopping the screen.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Keeps the EditText it watches so each change can read that input's id and its parent row.
	 */
	private class CustomTextWatcher implements TextWatcher {

        private EditText mEditText;

        public CustomTextWatcher(EditText e) {
            mEditText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	LinearLayout row1 = (LinearLayout) mEditText.getParent();
        	
        	int viewID = mEditText.getId();
        	String scoreText = mEditText.getText().toString();
        	// A lone minus, as typed when starting a negative number, is read as -1.
        	if(scoreText.equals("-")) 
        		scoreText = "-1";
        	
        	int player = 0;
        	int hole = 0;
        	int score = 0;
        	
        	// If parsing fails, for example on empty text, score stays 0, so clearing a cell
        	// stores 0; player and hole are decoded before the parse and are unaffected.
        	try {
        		player = viewID % 10;
        		hole = (viewID - player) / 10;
        		//array index starts with 0
        		player -= 1;
        		score = Integer.parseInt(scoreText);
        	} catch (NumberFormatException nfe) {
        	    System.out.println("Could not parse " + nfe);
        	}
        	
        	
        	Score sc = globalVariable.getData().players.get(player).scores.get(hole);
        	sc.setScore(score);
        	// The points cell is the child right after the player's input, so player index 2 uses
        	// child 7.
        	TextView tv = (TextView) row1.getChildAt((player * 2) + 3);
        	tv.setText(String.valueOf(sc.point));
        	// Every text change redraws both footer rows so the totals track the grid.
        	updateFooter();
        }

        public void afterTextChanged(Editable s) {}

	}

}
