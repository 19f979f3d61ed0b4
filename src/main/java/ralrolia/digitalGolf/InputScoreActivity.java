/*
 * Runs the score-entry screen for a golf round of up to four players, covering nine holes at a
 * time. onCreate picks holes 0-8 or 9-17 from the "secondRound" extra, fills a nine-row landscape
 * table in loadData and builds a portrait pager of per-hole fragments in loadPortralData, and a
 * ViewSwitcher shows whichever matches the orientation. Each table score field has the id
 * hole*10+player, which CustomTextWatcher decodes to write the Score, refresh that row's point
 * cell and rebuild the footer totals in updateFooter. The touch and focus listeners and the pager
 * listener share indexHulPortral, focusEditText and indexPlayerLandscapre, so
 * onConfigurationChanged can move the same hole and player between the two views. onStop saves the
 * shared data, and nextButtonClicked validates the scores before it opens the second round or the
 * result screen.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import ralrolia.digitalGolf.customview.CustomViewPager;
import ralrolia.digitalGolf.customview.CustomViewPagerAdapter;
import ralrolia.digitalGolf.customview.FixedSpeedScroller;
import ralrolia.digitalGolf.customview.InputScoreItem;
import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Hole;
import ralrolia.digitalGolf.objects.Player;
import ralrolia.digitalGolf.objects.Score;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The activity reads and writes the player list held by the Global application object, so edits
 * made here are visible to every activity that reads the same data.
 */
public class InputScoreActivity extends FragmentActivity {
	private final String TAG = "InputScoreActivity";
	/**
	 * Upper bound for pager navigation; pages and listHul titles are indexed 0 to NUMHUL-1.
	 */
	private final int NUMHUL = 18;
	private TextView titlePortral;
	private Button btn_Pre, btn_next, btnGoFirst, btnGoLast;
	
	Global globalVariable;
	ArrayList<Player> players;
	private CustomViewPager ipsContentBody;
	private CustomViewPagerAdapter ipsAdapter;
	private ViewSwitcher ipSwitcher;
	/**
	 * True for the screen that covers holes 10-18; it is read once from the launching intent in
	 * onCreate.
	 */
	public Boolean secondRound;
	/**
	 * Last table score field touched or focused; its tag holds the 1-based player number that
	 * resumePortralData uses to choose which fragment field gets focus.
	 */
	private EditText focusEditText;
	/**
	 * startNumber is the 0-based hole shown in table row 0, and endNumber is one past the last
	 * hole (9 or 18). currentHole indexes player 1's Score in the greens, fairway and putts
	 * handlers.
	 */
	private int startNumber, endNumber, currentHole;
	/**
	 * 0-based hole of the current pager page, range 0..17; the landscape listeners also set it so
	 * the pager opens on the hole last edited in the table.
	 */
	private int indexHulPortral;
	/**
	 * 0-based player index handed between orientations: resumeLandScape derives it from the
	 * fragment's 1-based tag, and resumePortralData hands it back as tag+1.
	 */
	private int indexPlayerLandscapre;
	private int numberOfPlayers;
	private Bundle savedInstanceState;
	private ArrayList<String> listHul;
	LayoutInflater inflater;
	private AlertDialog alertDialog;
	
	/**
	 * Listens to one table score field and turns each edit into a stored score, so totals update
	 * while the user types.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;
		public CustomTextWatcher(EditText e) {
	        	mEditText = e;
	    	}
		public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		
		/**
		 * Decodes the field id: for id 73, 73%10 = 3 is the player and (73-3)/10 = 7 is the hole,
		 * and the player becomes index 2 after the decrement. The parsed score goes to that
		 * player's Score, the row's point cell is refreshed and the footer is rebuilt.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count){
			LinearLayout parentView = (LinearLayout) mEditText.getParent();
			// view id is holeNumber * 10 + player number
			int viewID = mEditText.getId();
			String scoreString = mEditText.getText().toString();
			Log.d("A", "CLICK ON ONE BUTTON " + viewID + " ON TEXT CHANGE PORTRAIT" );
			
			if(scoreString.equals("-"))  {
				scoreString = "-"; Log.d("a", "EQUALS - catch,viewID:" + viewID);
			}
			// Any text with a minus sign collapses to "-", which fails to parse and so is stored
			// as -1, the value the table shows back as "-".
			if(scoreString.contains("-")){
				scoreString = "-";
				Log.d("a", "CONTAIN - catch,viewID:" + viewID);
			}
			int score=0, _hole=0, _player = 0;
			try {
				// The id scheme only works for at most nine players, since the player number must
				// fit in the last decimal digit.
				_player = viewID%10;
			    _hole = (viewID - _player)/10;
			    _player--;
			    score = Integer.parseInt(scoreString); Log.d("a","Score:" + score);
			} catch (NumberFormatException nfe) {
			  System.out.println("Could not parse " + nfe);
			  // Empty text also lands here, so clearing a field stores -1 as well, not 0.
			  score = -1;
			}
			// Only indexes below the player count touch the list, so a field for a column with no
			// player never changes data.
			if(_player < numberOfPlayers){
				Score _score = players.get(_player).scores.get(_hole);
				_score.setScore(score);
				// Point cells follow the score fields in the row: player index 0 is child 5, index
				// 1 child 7, index 2 child 9, index 3 child 11.
				TextView textView = (TextView)parentView.getChildAt(5+_player*2);
				Log.d("a","AT THE END, SCORE:" + String.valueOf(_score.point));
				// The text shows _score.point after setScore, so it is whatever point value
				// setScore leaves on the Score.
				textView.setText(String.valueOf(_score.point));
				updateFooter();
			}
		}
		public void afterTextChanged(Editable s){}
	};
	@Override
	public void onStop() {
	    super.onStop();
	    globalVariable.getData().saveObject();
	}
	@Override
	protected void onResume() {
	    // Stats and scores can be changed by the activities this screen opens, so the stat-button
	    // highlights and footer totals are rebuilt each time it comes back to the front.
	    super.onResume();
	    refreshButton();
	    updateFooter();
	}
	/**
	 * The order matters: loadData fills the table and sets the field ids before loadPortralData
	 * builds the pager, and both must run before any rotation handler uses ipsAdapter or the
	 * buttons. An ArrayIndexOutOfBoundsException from either is printed and creation goes on.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSavedInstanceState(savedInstanceState);	
		setContentView(R.layout.input_score);
		Log.d("a", "INPUT SCORE IN MAIN PEER CALLED");
		globalVariable = (Global) getApplicationContext();
		players = globalVariable.getData().players;
		secondRound = getIntent().getBooleanExtra("secondRound", false);
		numberOfPlayers = players.size();
		indexPlayerLandscapre = 0;
		if(secondRound){
			// Second round covers the 0-based holes 9 to 17; endNumber 18 makes the last table row
			// end the focus chain.
			startNumber = 9;
			endNumber = NUMHUL;
			// On the second nine, Next always leads to the result screen, so its label changes
			// accordingly.
			Button nextButton = (Button)findViewById(R.id.nextButton);
			nextButton.setText(this.getString(R.string.to_scoreresult));
		} else {
			startNumber = 0;
			endNumber = 9;
			// A tee of 9 holes has no second round, so Next opens the result.
			if(globalVariable.getData().tee.Holes.size() <= 9){
				((Button)findViewById(R.id.nextButton)).setText(this.getString(R.string.to_scoreresult));
			}
		}
		// The switcher's first child is treated as the portrait view and its second as the
		// landscape table, as the showNext and showPrevious calls assume.
		ipSwitcher =  (ViewSwitcher) findViewById(R.id.ipSwitcher);
	   	try {
       		loadData();	
       		loadPortralData();
  		} catch (ArrayIndexOutOfBoundsException e)
  		{
   			e.printStackTrace();
  		}
    		// Reading players.get(0) here requires at least one player in the list; an empty list
    		// throws.
    		Log.d(TAG,"ON CREATE PORTRAIT, score:" + players.get(0).scores.get(0).score);
	    	// A screen created in landscape starts on the table child; afterwards rotations are
	    	// handled in onConfigurationChanged.
	    	if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				ipSwitcher.showNext();
			}	
	    	Log.e(TAG, "ON CREATE PORTRAIT:"+ indexHulPortral);
	}
		
	/**
	 * For each of the nine table rows, child 12 is a LinearLayout whose first child is the stats
	 * button. The button is marked selected when the row's hole has any stats text, so a hole with
	 * only a putt count filled in shows as selected.
	 */
	public void refreshButton(){
		LinearLayout layout = (LinearLayout) findViewById(R.id.content);
		for(int i=0; i<9; i++) {
			int holeNumber = i+startNumber;
			LinearLayout buttonRow = (LinearLayout)(((LinearLayout)layout.getChildAt(i)).getChildAt(12));
			Button button = (Button)buttonRow.getChildAt(0);
			
			// Selected is cleared only when all twelve stats strings are empty; a single non-empty
			// field selects the button.
			if(globalVariable.getData().tee.Holes.get(holeNumber).stats.antalPuts.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.club2.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.club3.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.distGreen.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.distPind.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.fairway.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.greens.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.kortLang.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.langde.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.sand.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.sandSaves.equals("")
				&&globalVariable.getData().tee.Holes.get(holeNumber).stats.teeClub.equals("")){
				button.setSelected(false);
			} else {
				button.setSelected(true);
			}
		}
	}
	/**
	 * Builds the portrait pager and its navigation. Navigation covers all 18 titles and pages
	 * whatever the round, and the four buttons move indexHulPortral, the pager page and the title
	 * together. The switch at the end sets up the button labels for the starting page.
	 */
	public void loadPortralData(){	
		
		/** Lay du lieu  ra man hinh*/
		
		ipsContentBody = (CustomViewPager) this.findViewById(R.id.ips_content_body);
		try {
	        Field mScroller;
	        // Reflection swaps the pager's private mScroller for a FixedSpeedScroller; if the
	        // field is missing or refused, the exception is printed and the default scroller
	        // stays.
	        mScroller = ViewPager.class.getDeclaredField("mScroller");
	        mScroller.setAccessible(true);
	        FixedSpeedScroller scroller = new FixedSpeedScroller(ipsContentBody.getContext(), new AccelerateInterpolator());
	        mScroller.set(ipsContentBody, scroller);
	    } catch (NoSuchFieldException e) {
	        e.printStackTrace();
	    } catch (IllegalArgumentException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    }
		// The adapter gets the shared players and holes, so its fragments edit the same Score
		// objects as the table.
		ipsAdapter = new CustomViewPagerAdapter(this, getSupportFragmentManager(), players, globalVariable.getData().tee.Holes);
		ipsContentBody.setAdapter(ipsAdapter);
		ipsContentBody.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Log.e(TAG, "onPageSelected=" + position);
				Log.e(TAG, "onPageSelected getCurrentItem="
						+ ipsContentBody.getCurrentItem());

				// Only the index follows a swipe here; the title and button labels change in the
				// click handlers and in resumePortralData.
				indexHulPortral = ipsContentBody.getCurrentItem();
				Log.e(TAG, "indexHulPortral=" + indexHulPortral);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d(TAG, "onPageScrollStateChanged=" + arg0);
			}
		});

		// One title per 0-based hole index, so listHul.get(indexHulPortral) always names the shown
		// page.
		listHul = new ArrayList<String>();
		listHul.add(this.getResources().getString(R.string.hul1));
		listHul.add(this.getResources().getString(R.string.hul2));
		listHul.add(this.getResources().getString(R.string.hul3));
		listHul.add(this.getResources().getString(R.string.hul4));
		listHul.add(this.getResources().getString(R.string.hul5));
		listHul.add(this.getResources().getString(R.string.hul6));
		listHul.add(this.getResources().getString(R.string.hul7));
		listHul.add(this.getResources().getString(R.string.hul8));
		listHul.add(this.getResources().getString(R.string.hul9));
		listHul.add(this.getResources().getString(R.string.hul10));
		listHul.add(this.getResources().getString(R.string.hul11));
		listHul.add(this.getResources().getString(R.string.hul12));
		listHul.add(this.getResources().getString(R.string.hul13));
		listHul.add(this.getResources().getString(R.string.hul14));
		listHul.add(this.getResources().getString(R.string.hul15));
		listHul.add(this.getResources().getString(R.string.hul16));
		listHul.add(this.getResources().getString(R.string.hul17));
		listHul.add(this.getResources().getString(R.string.hul18));
		titlePortral = (TextView) findViewById(R.id.tv_titlePortral);
		
		titlePortral.setText(listHul.get(indexHulPortral));
		btnGoFirst = (Button) findViewById(R.id.btn_goFirst);
		btnGoLast = (Button) findViewById(R.id.btn_goLast);
		btn_next = (Button) findViewById(R.id.btn_hul_next);
		btn_Pre = (Button) findViewById(R.id.btn_hul_pre);
		// Away from page 0 this jumps to the first hole and shows the first-page state (label
		// back, Pre hidden); on page 0 the same button closes the screen.
		btnGoFirst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(indexHulPortral > 0){
					indexHulPortral = 0;
					ipsContentBody.setCurrentItem(indexHulPortral);
					titlePortral.setText(listHul.get(indexHulPortral));
					btnGoFirst.setText(getResources().getString(R.string.back));
					btn_Pre.setVisibility(View.GONE);
					
					btnGoLast.setText(getResources().getString(R.string.hul18));
					btn_next.setVisibility(View.VISIBLE);
				}
				else finish();
			}
		});
		
		// Below the last page this jumps to hole 18 and relabels itself to the result; on the last
		// page it opens ScoreResultActivity without the score check that nextButtonClicked makes.
		btnGoLast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(indexHulPortral < NUMHUL - 1){
					indexHulPortral = NUMHUL - 1;
					ipsContentBody.setCurrentItem(indexHulPortral);
					titlePortral.setText(listHul.get(indexHulPortral));
					btnGoLast.setText(getResources().getString(R.string.to_scoreresult));
					btn_next.setVisibility(View.GONE);
					
					btnGoFirst.setText(getResources().getString(R.string.hul1));
					btn_Pre.setVisibility(View.VISIBLE);
				}
				else{
					Intent intent = new Intent(InputScoreActivity.this, ScoreResultActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// Moves one page forward. Reaching the last page turns Last into the result button and
		// hides Next; any other page restores the normal First label and shows Pre.
		btn_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.d("a", "Next click in InputScoreActivity");
				if (indexHulPortral < NUMHUL-1) {
					indexHulPortral += 1;
					Log.d(TAG, ipSwitcher.getWidth() + "");
					Log.d("a", "Next click in indexHulPortral" + indexHulPortral);
					ipsContentBody.setCurrentItem(indexHulPortral);
					titlePortral.setText(listHul.get(indexHulPortral));
					if (indexHulPortral == NUMHUL - 1) {
						btnGoLast.setText(getResources().getString(R.string.to_scoreresult));
						btn_next.setVisibility(View.GONE);
					}
					else{
						btnGoFirst.setText(getResources().getString(R.string.hul1));
						btn_Pre.setVisibility(View.VISIBLE);
					}	
				}
			}
		});
		
		// Mirrors Next: page 0 turns First into the back button and hides Pre, while any other
		// page restores the Last label and shows Next.
		btn_Pre.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (indexHulPortral > 0) {
					indexHulPortral -= 1;
					ipsContentBody.setCurrentItem(indexHulPortral);
					titlePortral.setText(listHul.get(indexHulPortral));
					if (indexHulPortral ==0) {
						btnGoFirst.setText(getResources().getString(R.string.back) );
						btn_Pre.setVisibility(View.GONE);
					}
					else {
						btnGoLast.setText(getResources().getString(R.string.hul18));
						btn_next.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Sets the initial button state for the page held in indexHulPortral.
		switch (indexHulPortral) {
		case 0:
			btnGoFirst.setText(getResources().getString(R.string.back));
			btn_Pre.setVisibility(View.GONE);
			break;
		// NUMHUL is a final field with a constant initialiser, which is what makes NUMHUL - 1 a
		// valid case label.
		case NUMHUL - 1:
			btnGoLast.setText(getResources().getString(R.string.to_scoreresult));
			btn_next.setVisibility(View.GONE);
			break;	

		default:
			break;
		}
	}
	/**
	 * Called after rotating back to portrait. It moves the pager to indexHulPortral, refreshes the
	 * fragments so table edits show, passes the landscape player back as a 1-based tag, and moves
	 * focus to that player's field. It then resets the title and all four button states for the
	 * page.
	 */
	public void resumePortralData(){
		Log.e(TAG,"ON RESUME PORTRAIT DATA BEGIN:" + indexHulPortral);
		ipsContentBody.setCurrentItem(indexHulPortral);
		ipsAdapter.notifyDataSetChanged();
		// The page is set again after notifyDataSetChanged so the pager ends on indexHulPortral
		// whatever position the refresh leaves it at.
		ipsContentBody.setCurrentItem(indexHulPortral);
		InputScoreItem currentItemResume = ipsAdapter.getFragment(ipsContentBody.getCurrentItem());
		// The fragment tag is 1-based, so landscape player index 0 becomes tag 1.
		currentItemResume.setCurrentTag(indexPlayerLandscapre+1);
		for(int i=0; i<ipsContentBody.getChildCount(); i++){
			InputScoreItem _item = ipsAdapter.getFragment(indexHulPortral);
			if(_item != null)
				_item.setlistScore();
		}
		InputMethodManager imm;
		// focusEditText is set only once a table field has been touched or focused, so focus moves
		// only in that case; the keyboard opened for the table field is hidden first.
		if(focusEditText != null){
			imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0); 
			
			InputScoreItem inputItem = ipsAdapter.getFragment(indexHulPortral);
			ArrayList<EditText> listPlayerScore = inputItem.getListPlayerScore();
			Log.e(TAG,"requestFocus1");
			// The tag of the last table field is the 1-based player, so tag 3 focuses list entry 2
			// in the fragment.
			listPlayerScore.get(Integer.parseInt(focusEditText.getTag().toString()) - 1).requestFocus();
		}
		
		Log.e("a", "ON RESUME PORTRAIT, TExt value: " + listHul.get(indexHulPortral) + "---" + indexHulPortral);
		titlePortral.setText(listHul.get(indexHulPortral));
		InputScoreItem inputScoreItem = (InputScoreItem)ipsAdapter.getItem(ipsContentBody.getCurrentItem());
		inputScoreItem.updateData("1");
		// Three page cases: the last page shows the result button without Next, page 0 shows back
		// without Pre, and any other page shows both arrows with the plain First and Last labels.
		if (indexHulPortral == NUMHUL - 1) {
			btnGoLast.setText(getResources().getString(R.string.to_scoreresult));
			btn_next.setVisibility(View.GONE);
		} else if (indexHulPortral == 0) {
			btnGoFirst.setText(getResources().getString(R.string.back));
			btn_Pre.setVisibility(View.GONE);
			btnGoLast.setText(getResources().getString(R.string.hul18));
			btn_next.setVisibility(View.VISIBLE);
		} else {
			btnGoFirst.setText(getResources().getString(R.string.hul1));
			btn_Pre.setVisibility(View.VISIBLE);
			btnGoLast.setText(getResources().getString(R.string.hul18));
			btn_next.setVisibility(View.VISIBLE);
		}
		Log.e(TAG,"ON RESUME PORTRAIT DATA END---"+indexHulPortral);
	}
	
	/**
	 * Called after rotating to landscape. It takes the player from the current fragment's tag,
	 * then rewrites the nine rows so scores entered in portrait appear, sets the field ids and
	 * focus chain again, and requests focus on the field for indexHulPortral and that player.
	 */
	public void resumeLandScape() throws ArrayIndexOutOfBoundsException{
		Log.e(TAG,"after resumeLandScape: indexHulPortral:" + indexHulPortral);

		InputScoreItem currentItem = ipsAdapter.getFragment(ipsContentBody.getCurrentItem());
		// Tag 1..4 becomes player index 0..3; the case 4, 6, 8 and 10 checks below compare against
		// it.
		indexPlayerLandscapre = currentItem.getCurrentTag() - 1;
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.content);
		for(int i=0; i<9; i++) {
			int holeNumber = i+startNumber;
			LinearLayout row = (LinearLayout)layout.getChildAt(i);
			// Hole data and the shcp column come from player 1's tee and scores for every row.
			Hole _hole = players.get(0).tee.Holes.get(holeNumber);
			Score _score = players.get(0).scores.get(holeNumber);
			Log.e(TAG,"resumeLandScape:"+indexHulPortral+ "--" + row.getChildCount() + indexPlayerLandscapre);
			for(int j=0; j<row.getChildCount(); j++) {
				View child = row.getChildAt(j);
				switch(j){
				// Column 0 shows the 1-based hole number, e.g. "10" for index 9; holeNumberClicked
				// converts it back.
				case 0:
						((TextView)child).setText(String.valueOf(holeNumber+1));
						break;
				case 1:
						((TextView)child).setText(String.valueOf(_hole.Par));
						break;
				case 2:
					// Values up to 10 get two leading spaces, so 7 shows as "  7" and 10 as "
					// 10", while 12 shows as "12".
					int hcp = _hole.Index;
					String txt;
					if(hcp > 10) txt = String.valueOf(hcp);
					else txt = "  " + String.valueOf(hcp);
					((TextView)child).setText(txt);
					break;			
				case 3:
					((TextView)child).setText(String.valueOf(_score.shcp));
					break;
				case 4:
					// Score -1 shows as "-", 0 leaves the field as it is, and any other value
					// shows as the number.
					int integer = players.get(0).scores.get(holeNumber).score;
					Log.d(TAG, "IN PORTRAIT CASE 4, score:" + players.get(0).scores.get(holeNumber).score);
					if(integer == -1) {
						((EditText)child).setText("-");
					}
					else if(integer!=0) {
						((EditText)child).setText("" + integer);
					}
					// This row's field takes focus when its hole equals indexHulPortral and the
					// column belongs to the player last active in portrait.
					if(holeNumber == indexHulPortral && indexPlayerLandscapre == 0) {
						Log.e(TAG, "requestFocus indexHulPortral:" + indexHulPortral + ",i=" + i + ",indexPlayerLandscapre:" + indexPlayerLandscapre);
						((EditText) child).requestFocus();
					}
					
					break;
				case 5:
					if(numberOfPlayers < 1){
						child.setVisibility(View.INVISIBLE);
					}else{
						integer = players.get(0).scores.get(holeNumber).point;
						if(integer!=0) ((TextView)child).setText(String.valueOf(integer));
					}
					break;
				// Player 2's field gets id hole*10+2 for the watcher. Down-focus goes to player 3
				// on the same hole if one exists, otherwise to player 1 on the next hole
				// (hole*10+11), and on the last hole the keyboard shows Done. With two players on
				// hole 4, id 42 moves down to 51.
				case 6:	
					if(numberOfPlayers < 2){
						child.setVisibility(View.INVISIBLE);
					}		
					else{	
						integer = players.get(1).scores.get(holeNumber).score;
						Log.i(TAG,"interger..." + integer);						
						child.setId(holeNumber*10+2);
						((EditText)child).addTextChangedListener(new CustomTextWatcher((EditText) child));
						if(numberOfPlayers > 2) {
							((EditText)child).setNextFocusDownId((holeNumber)*10+3);
						}
						else if(holeNumber < endNumber-1){
							((EditText)child).setNextFocusDownId((holeNumber)*10+11);
						}
						else {
							((EditText)child).setImeOptions(EditorInfo.IME_ACTION_DONE);
						} 
						
						// The score is read a second time for display after the id and listener
						// are set.
						integer = players.get(1).scores.get(holeNumber).score;
						Log.d(TAG, "score:" + players.get(1).scores.get(holeNumber).score);
						if(integer == -1) {
							((EditText)child).setText("-");
						}
						else if(integer!=0) {
							((EditText)child).setText("" + integer);
						}
						
						if(holeNumber == indexHulPortral && indexPlayerLandscapre == 1) {
							Log.e(TAG, "requestFocus indexHulPortral:" + indexHulPortral + ",i=" + i + ",indexPlayerLandscapre:" + indexPlayerLandscapre);
							((EditText) child).requestFocus();
						}
					}
					break;
				case 7:
					if(numberOfPlayers < 2){
						child.setVisibility(View.INVISIBLE);
					}else{
						integer = players.get(1).scores.get(holeNumber).point;
						if(integer!=0) ((TextView)child).setText(String.valueOf(integer));
					}
					break;
				// Player 3's column uses the same pattern with id hole*10+3, passing focus to
				// player 4 only when there are more than three players.
				case 8: 
					if(numberOfPlayers < 3){
						child.setVisibility(View.INVISIBLE);
					}else{
						integer = players.get(2).scores.get(holeNumber).score;
						if(integer == -1) {
							((EditText)child).setText("-");
						}
						else if(integer!=0) {
							((EditText)child).setText(String.valueOf(integer));
						}
						child.setId(holeNumber*10+3);
						((EditText)child).addTextChangedListener(new CustomTextWatcher((EditText) child));
						if(numberOfPlayers > 3) {
							((EditText)child).setNextFocusDownId((holeNumber)*10+4);
						}
						else if(holeNumber < endNumber-1){
							((EditText)child).setNextFocusDownId((holeNumber)*10+11);
						}
						else {
							((EditText)child).setImeOptions(EditorInfo.IME_ACTION_DONE);
						} 
						integer = players.get(2).scores.get(holeNumber).score;
						Log.d(TAG, "score:" + players.get(2).scores.get(holeNumber).score);
						if(integer == -1) {
							((EditText)child).setText("-");
						}
						else if(integer!=0) {
							((EditText)child).setText("" + integer);
						}
						
						if(holeNumber == indexHulPortral && indexPlayerLandscapre == 2) {
							Log.e(TAG, "requestFocus indexHulPortral:" + indexHulPortral + ",i=" + i + ",indexPlayerLandscapre:" + indexPlayerLandscapre);
							((EditText) child).requestFocus();
						}
					}
					break;
				case 9:
					if(numberOfPlayers < 3){
						child.setVisibility(View.INVISIBLE);
					}else{
						integer = players.get(2).scores.get(holeNumber).point;
						if(integer!=0) ((TextView)child).setText(String.valueOf(integer));
					}
					break;
				// Player 4 is the last column, so down-focus always goes to player 1 of the next
				// hole unless this is the final row.
				case 10:
					if(numberOfPlayers < 4){
						child.setVisibility(View.INVISIBLE);
					}else{
						integer = players.get(3).scores.get(holeNumber).score;
						if(integer == -1) {
							((EditText)child).setText("-");
						}
						else if(integer!=0) ((EditText)child).setText(String.valueOf(integer));
						child.setId(holeNumber*10+4);
						((EditText)child).addTextChangedListener(new CustomTextWatcher((EditText) child));
						if(holeNumber < endNumber-1){
							((EditText)child).setNextFocusDownId((holeNumber)*10+11);
						}
						else {
							((EditText)child).setImeOptions(EditorInfo.IME_ACTION_DONE);
						}
						integer = players.get(3).scores.get(holeNumber).score;
						Log.d(TAG, "score:" + players.get(3).scores.get(holeNumber).score);
						if(integer == -1) {
							((EditText)child).setText("-");
						}
						else if(integer!=0) {
							((EditText)child).setText("" + integer);
						}
						if(holeNumber == indexHulPortral && indexPlayerLandscapre == 3) {
							Log.e(TAG, "requestFocus indexHulPortral:" + indexHulPortral + ",i=" + i + ",indexPlayerLandscapre:" + indexPlayerLandscapre);
							((EditText) child).requestFocus();
						}
					}
					break;
				case 11:
					if(numberOfPlayers < 4){
						child.setVisibility(View.INVISIBLE);
					}else{
						integer = players.get(3).scores.get(holeNumber).point;
						if(integer!=0) ((TextView)child).setText(String.valueOf(integer));
					}
					break;
				// The stats button carries the 0-based hole as its tag, which
				// registerButtonClicked passes on as hole_id.
				case 12:
					LinearLayout scoreButtonRow = (LinearLayout)child;
					View scoreButton = scoreButtonRow.getChildAt(0);
					scoreButton.setTag(Integer.valueOf(holeNumber));
					break;
				}
			}
		}
	}
	/**
	 * Fills the header and the nine hole rows of the table once, at creation. Row columns are: 0
	 * hole, 1 par, 2 index, 3 shcp, 4/6/8/10 score fields of players 1-4, 5/7/9/11 their points,
	 * 12 the stats button row. Each score field gets the id hole*10+player, a CustomTextWatcher, a
	 * listener that records it as the focus target, and a down-focus link.
	 */
	public void loadData() throws ArrayIndexOutOfBoundsException {					
		
		TextView tv = (TextView)findViewById(R.id.userName);			
		tv.setText(globalVariable.getData().user.Fullname);
		TextView tv1 = (TextView)findViewById(R.id.medlesnr);
		// These labels keep their layout text and have the value appended to it.
		tv1.setText(tv1.getText() + " " + globalVariable.getData().user.MemberNumber);
		TextView tv2 = (TextView)findViewById(R.id.handicap);
		tv2.setText(tv2.getText() + " " + String.valueOf(globalVariable.getData().user.ActualHcp));
		TextView tv3 = (TextView)findViewById(R.id.spillehandicap);		
		// The cast to int drops any fraction of the playing handicap.
		tv3.setText(tv3.getText() + " " + String.valueOf((int)players.get(0).spillehandicap));
		
		TextView tv4 = (TextView)findViewById(R.id.player1);		
		// Player 1's column is labelled with the user's full name rather than players.get(0).Name.
		tv4.setText(globalVariable.getData().user.Fullname);
		if(numberOfPlayers > 1){
				if(players.get(1)!=null){
					TextView tv5 = (TextView)findViewById(R.id.player2);	
					tv5.setText(players.get(1).Name);
				}
			} 
		if(numberOfPlayers > 2){
			if(players.get(2)!=null){
				TextView tv5 = (TextView)findViewById(R.id.player3);	
				tv5.setText(players.get(2).Name);
			}
		} 
		if(numberOfPlayers > 3){
			if(players.get(1)!=null){
				TextView tv5 = (TextView)findViewById(R.id.player4);	
				tv5.setText(players.get(3).Name);
			}
		} 
		// Rows 0-8 of the content layout are hole rows; rows 9-13 are the footer written by
		// updateFooter.
		LinearLayout layout = (LinearLayout) findViewById(R.id.content);
		for(int i=0; i<9; i++) {
			int holeNumber = i+startNumber;			
			LinearLayout row = (LinearLayout)layout.getChildAt(i);		
			Hole _hole = players.get(0).tee.Holes.get(holeNumber);
			Score _score = players.get(0).scores.get(holeNumber);	
			Log.d(TAG, "---------IN FOR, I = " + i + " score: " + _score);
			for(int j=0; j<row.getChildCount(); j++) {
				View child = row.getChildAt(j);
				
				switch(j){
				case 0:
					((TextView)child).setText(String.valueOf(holeNumber+1));
					break;
				case 1:
					((TextView)child).setText(String.valueOf(_hole.Par));
					break;
				case 2:
					int hcp = _hole.Index;
					String txt;
					if(hcp > 10) txt = String.valueOf(hcp);
					else txt = "  " + String.valueOf(hcp);
					((TextView)child).setText(txt);
					break;			
				case 3:
					((TextView)child).setText(String.valueOf(_score.shcp));
					break;
				case 4:
					int integer = players.get(0).scores.get(holeNumber).score;
					Log.d(TAG, "CASE 4, SCORE:" + integer);
					if(integer == -1) {
						Log.d(TAG, "CASE 4, SET TEXT TO - BECAUSE MEET -1:");
						((EditText)child).setText("-");
					}
					else if(integer!=0) {
						Log.d(TAG, "CASE 4, SCORE !=-1 & 0");
						((EditText)child).setText(String.valueOf(integer));
					}
					// Id 1..4 in the last digit marks the player; with 1 here, hole 0 gives 1 and
					// hole 8 gives 81.
					child.setId(holeNumber*10+1);
					((EditText)child).addTextChangedListener(new CustomTextWatcher((EditText) child));
					((EditText) child).setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int viewID = child.getId();
							String scoreString = ((EditText)child).getText().toString();
							Log.d("A", "CLICK ON ONE BUTTON " + viewID + " ON FOCUS CHANGE CASE 4" );
							
							if(scoreString.contains("-")){
								scoreString = "-";
								Log.d("a", "INPORTRAIT VIEW CONTAIN - catch,viewID:" + viewID);
							}
							int score=-1, _hole=0, _player = 0;
							try {
								_player = viewID%10;
							    _hole = (viewID - _player)/10;
							    _player--;
							    if(scoreString.contains("-")) score = -1; 
							    else score = Integer.parseInt(scoreString); 
							    Log.d("a","INPORTRAIT VIEW, ON FOCUS CHANGE, THE" + " Score IS :" + score);
							} catch (NumberFormatException nfe) {
							  System.out.println("Could not parse " + nfe);
							}
							
							Log.e(TAG,"change1:"+ indexHulPortral + " to " + _hole);
							// The hole decoded from the id is absolute (0..17), matching pager
							// page indexes.
							indexHulPortral = _hole;
							focusEditText = (EditText)child;
							focusEditText.setTag(Integer.valueOf(1));
							
							return false;
						}						
					});
					((EditText)child).setOnFocusChangeListener(new View.OnFocusChangeListener() { 
				        public void onFocusChange(View v, boolean hasFocus) {	
				        } 
				    });
					// The focus chain goes player 1 to 2 on the same hole, or to the next hole's
					// player 1 when playing alone, and the last hole ends with Done.
					if(numberOfPlayers > 1) {
						((EditText)child).setNextFocusDownId((holeNumber)*10+2);
					}
					else if(holeNumber < endNumber-1){
						((EditText)child).setNextFocusDownId((holeNumber)*10+11);
					}
					else {
						((EditText)child).setImeOptions(EditorInfo.IME_ACTION_DONE);
					} 
					
					if(numberOfPlayers < 1){
						child.setVisibility(View.INVISIBLE);
					}
					break;
				case 5:
					if(numberOfPlayers < 1){
						child.setVisibility(View.INVISIBLE);
					}else{
						// Points of -1 show as "-", positive points as the number, and 0 or other
						// negatives leave the cell as it is.
						integer = players.get(0).scores.get(holeNumber).point;
						if(integer == -1)
							((TextView)child).setText("-");
						else	
							if(integer > 0)
								((TextView)child).setText(String.valueOf(integer));
					}
					break;
				case 6: 
					if(numberOfPlayers < 2){
						child.setVisibility(View.INVISIBLE);
						break;
						}
					if(players.get(1)!=null){
						integer = players.get(1).scores.get(holeNumber).score;
						Log.i(TAG,"integerrrr:" + integer);					
						if(integer == -1) 
							((EditText)child).setText("-");
						else {
							if(integer!=0) ((EditText)child).setText(String.valueOf(integer));
						}	
						child.setId(holeNumber*10+2);
						((EditText)child).addTextChangedListener(new CustomTextWatcher((EditText) child));
						((EditText) child).setOnTouchListener(new View.OnTouchListener() {					
								public boolean onTouch(View v, MotionEvent event) {
									int viewID = child.getId();
									String scoreString = ((EditText)child).getText().toString();
									Log.d("A", "CLICK ON ONE BUTTON " + viewID + " ON FOCUSE CHANGE CASE 6" );
									
									if(scoreString.equals("-")) {
										scoreString = "-"; Log.d("a", "EQUALS - catch,viewID:" + viewID);
									}
									if(scoreString.contains("-")){
										scoreString = "-";
										Log.d("a", "CONTAIN - catch,viewID:" + viewID);
									}
									int score=0, _hole=0, _player = 0;
									try {
										_player = viewID%10;
									    _hole = (viewID - _player)/10;
									    _player--;
									    score = Integer.parseInt(scoreString); Log.d("a","Score:" + score);
									} catch (NumberFormatException nfe) {
									  System.out.println("Could not parse " + nfe);
									}
									Log.e(TAG,"change2:"+ indexHulPortral + " to " + _hole);
									indexHulPortral = _hole;
									focusEditText = (EditText)child;
									focusEditText.setTag(Integer.valueOf(2));
									return false;
								}
							});
						((EditText)child).setOnFocusChangeListener(new View.OnFocusChangeListener() { 
					        public void onFocusChange(View v, boolean hasFocus) {
					        } 
					    });
						
						if(numberOfPlayers > 2) {
							((EditText)child).setNextFocusDownId((holeNumber)*10+3);
						}
						else if(holeNumber < endNumber-1){
							((EditText)child).setNextFocusDownId((holeNumber)*10+11);
						}
						else {
							((EditText)child).setImeOptions(EditorInfo.IME_ACTION_DONE);
						}
					}	
					break;
				case 7:
					if(numberOfPlayers < 2){
						child.setVisibility(View.INVISIBLE);
						break;
						}
					if(players.get(1)!=null){								
						integer = players.get(1).scores.get(holeNumber).point;							
						if(integer == -1) 
							((TextView)child).setText("-");
						else	
							if(integer!=0) ((TextView)child).setText(String.valueOf(integer));
					}
					break;
				case 8: 
					if(numberOfPlayers < 3){
						child.setVisibility(View.INVISIBLE);
						break;
					}
					if(players.get(2)!=null){								
						integer = players.get(2).scores.get(holeNumber).score;
						if(integer == -1) ((EditText)child).setText("-");
						else if(integer!=0) ((EditText)child).setText(String.valueOf(integer));
						child.setId(holeNumber*10+3);
						((EditText)child).addTextChangedListener(new CustomTextWatcher((EditText) child));
						((EditText)child).setOnFocusChangeListener(new View.OnFocusChangeListener() { 
					        public void onFocusChange(View v, boolean hasFocus) {
					        	int viewID = child.getId();
								String scoreString = ((EditText)child).getText().toString();
								Log.d("A", "CLICK ON ONE BUTTON " + viewID + " ON FOCUS CHANGE CASE 8" );
								if(scoreString.equals("-")) {
									scoreString = "-"; Log.d("a", "EQUALS - catch,viewID:" + viewID);
								}
								if(scoreString.contains("-")){
									scoreString = "-";
									Log.d("a", "CONTAIN - catch,viewID:" + viewID);
								}
								int score=0, _hole=0, _player = 0;
								try {
									_player = viewID%10;
								    _hole = (viewID - _player)/10;
								    _player--;
								    score = Integer.parseInt(scoreString); Log.d("a","Score:" + score);
								} catch (NumberFormatException nfe) {
								  System.out.println("Could not parse " + nfe);
								}
					        	// The player 3 and 4 columns record the field when it gains focus
					        	// rather than on touch, with the 1-based player number as tag.
					        	if(hasFocus){
					        		Log.e(TAG,"change3:" + indexHulPortral+ " to " + _hole);
					        		indexHulPortral = _hole;
					        		focusEditText = (EditText)child;
					        		focusEditText.setTag(Integer.valueOf(3));
					        	}
					        } 
					    });
						if(numberOfPlayers > 3) {
							((EditText)child).setNextFocusDownId((holeNumber)*10+4);
						}
						else if(holeNumber < endNumber-1){
							((EditText)child).setNextFocusDownId((holeNumber)*10+11);
						}
						else {
							((EditText)child).setImeOptions(EditorInfo.IME_ACTION_DONE);
						} 
					}
					break;
				case 9:
					if(numberOfPlayers < 3){
						child.setVisibility(View.INVISIBLE);
						break;
					}
					if(players.get(2)!=null){								
						integer = players.get(2).scores.get(holeNumber).point;							
						if(integer == -1) 
							((TextView)child).setText("-");
						else	
							if(integer!=0) ((TextView)child).setText(String.valueOf(integer));
					}
					break;
				case 10:
					if(numberOfPlayers < 4){
						child.setVisibility(View.INVISIBLE);
						break;
					}
					// Player 4 has no null check before reading the list; the count check above
					// decides everything.
					integer = players.get(3).scores.get(holeNumber).score;
					if(integer == -1) 
						((EditText)child).setText("-");
					else 
						if(integer!=0) ((EditText)child).setText(String.valueOf(integer));
					child.setId(holeNumber*10+4);
					((EditText)child).addTextChangedListener(new CustomTextWatcher((EditText) child));
					((EditText)child).setOnFocusChangeListener(new View.OnFocusChangeListener() { 
				        public void onFocusChange(View v, boolean hasFocus) {
				        	
				        	int viewID = child.getId();
							String scoreString = ((EditText)child).getText().toString();
							Log.d("A", "CLICK ON ONE BUTTON " + viewID + " ON FOCUS CHANGE CASE 10" );
							if(scoreString.equals("-")) {
								scoreString = "-"; Log.d("a", "EQUALS - catch,viewID:" + viewID);
							}
							if(scoreString.contains("-")){
								scoreString = "-";
								Log.d("a", "CONTAIN - catch,viewID:" + viewID);
							}
							int score=0, _hole=0, _player = 0;
							try {
								_player = viewID%10;
							    _hole = (viewID - _player)/10;
							    _player--;
							    score = Integer.parseInt(scoreString); Log.d("a","Score:" + score);
							} catch (NumberFormatException nfe) {
							  System.out.println("Could not parse " + nfe);
							}
							
				        	if(hasFocus){
				        		Log.e(TAG,"change4:" + indexHulPortral + " to " + _hole);
				        		indexHulPortral = _hole;
				        		focusEditText = (EditText)child;
				        		focusEditText.setTag(Integer.valueOf(4));
				        	}
				        } 
				    });
					
					if(holeNumber < endNumber-1){
						((EditText)child).setNextFocusDownId((holeNumber)*10+11);
					}
					else {
						((EditText)child).setImeOptions(EditorInfo.IME_ACTION_DONE);
					}
					
					break;
				case 11:
					if(numberOfPlayers < 4){
						child.setVisibility(View.INVISIBLE);
						break;
					}
					if(players.get(3)!=null){								
						integer = players.get(3).scores.get(holeNumber).point;							
						if(integer == -1) 
							((TextView)child).setText("-");
						else 
							if(integer!=0) ((TextView)child).setText(String.valueOf(integer));
					}
					break;
				// Column 12 carries the row's 0-based hole for the stats screen.
				case 12:
					LinearLayout scoreButtonRow = (LinearLayout)child;
					View scoreButton = scoreButtonRow.getChildAt(0);
					scoreButton.setTag(Integer.valueOf(holeNumber));
					break;
				
				}
			}
		}
	}
	/**
	 * Builds five summary rows (front nine, back nine, total, playing handicap, net). Each has a
	 * name, par, hcp and extras value plus two strings of four ';'-separated values, one for
	 * scores and one for points, and writes them into rows 9-13 of the table. Any exception is
	 * printed and leaves the rows filled so far.
	 */
	public void updateFooter() {
		try{
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<String> pars = new ArrayList<String>();
			ArrayList<String> hcps = new ArrayList<String>();
			ArrayList<String> extras = new ArrayList<String>();
			ArrayList<String> scores = new ArrayList<String>();
			ArrayList<String> stbs = new ArrayList<String>();
			
			// For 9
			names.add(this.getString(R.string.for9));
			pars.add(String.valueOf(globalVariable.getData().totalFor9Par));
			hcps.add("-");
			extras.add(String.valueOf(players.get(0).getFor9SHCP()));	
			// A missing player adds " ;" so the split always gives four entries: scores 40 and 45
			// for two players give "40;45; ; ;", which splits into "40", "45", " ", " ". A space
			// is kept, while empty trailing entries would be dropped.
			String score = String.valueOf(players.get(0).getFor9Score()) + ";";
			if(numberOfPlayers > 1)
				{
					if(players.get(1)!=null){
						score += String.valueOf(players.get(1).getFor9Score()) + ";";
					}
				} 
			else{
					score += " ;";
				}
			if(numberOfPlayers > 2 && players.get(2)!=null)
				score += String.valueOf(players.get(2).getFor9Score()) + ";";
			else score += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				score += String.valueOf(players.get(3).getFor9Score()) + ";";
			else score += " ;";
			scores.add(score);
			
			String stb = String.valueOf(players.get(0).getFor9Point()) + ";";
			if(numberOfPlayers > 1 && players.get(1)!=null)
				stb += String.valueOf(players.get(1).getFor9Point()) + ";";
			else stb += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				stb += String.valueOf(players.get(2).getFor9Point()) + ";";
			else stb += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				stb += String.valueOf(players.get(3).getFor9Point()) + ";";
			else stb += " ;";
			stbs.add(stb);
			
			// Bag 9
			names.add(this.getString(R.string.bag9));
			pars.add(String.valueOf(globalVariable.getData().totalBag9Par));
			hcps.add("-");
			extras.add(String.valueOf(players.get(0).getBag9SHCP()));
			score = String.valueOf(players.get(0).getBag9Score()) + ";";
			if(numberOfPlayers > 1 && players.get(1)!=null)
				score += String.valueOf(players.get(1).getBag9Score()) + ";";
			else score += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				score += String.valueOf(players.get(2).getBag9Score()) + ";";
			else score += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				score += String.valueOf(players.get(3).getBag9Score()) + ";";
			else score += " ;";
			scores.add(score);
			
			stb = String.valueOf(players.get(0).getBag9Point()) + ";";
			if(numberOfPlayers > 1 && players.get(1)!=null)
				stb += String.valueOf(players.get(1).getBag9Point()) + ";";
			else stb += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				stb += String.valueOf(players.get(2).getBag9Point()) + ";";
			else stb += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				stb += String.valueOf(players.get(3).getBag9Point()) + ";";
			else stb += " ;";
			stbs.add(stb);

			// For 18
			names.add("Score");
			hcps.add("-");
			pars.add(String.valueOf(globalVariable.getData().totalPar));
			// The total row's extras value adds the front and back SHCP of player 1.
			extras.add(String.valueOf(players.get(0).getFor9SHCP() + players.get(0).getBag9SHCP()));	
			score = String.valueOf(players.get(0).getTotalScore()) + ";";
			if(numberOfPlayers > 1 && players.get(1)!=null)
				score += String.valueOf(players.get(1).getTotalScore()) + ";";
			else score += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				score += String.valueOf(players.get(2).getTotalScore()) + ";";
			else score += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				score += String.valueOf(players.get(3).getTotalScore()) + ";";
			else score += " ;";
			scores.add(score);
			
			stb = String.valueOf(players.get(0).getTotalPoint()) + ";";
			if(numberOfPlayers > 1 && players.get(1)!=null)
				stb += String.valueOf(players.get(1).getTotalPoint()) + ";";
			else stb += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				stb += String.valueOf(players.get(2).getTotalPoint()) + ";";
			else stb += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				stb += String.valueOf(players.get(3).getTotalPoint()) + ";";
			else stb += " ;";
			stbs.add(stb);
			

			// For Shcp
			names.add("Shcp");
			hcps.add("-");
			pars.add("-");
			extras.add("-");
			score = String.valueOf((int)players.get(0).spillehandicap) + ";";
			if(numberOfPlayers > 1 && players.get(1)!=null)
				score += String.valueOf((int)players.get(1).spillehandicap) + ";";
			else score += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				score += String.valueOf((int)players.get(2).spillehandicap) + ";";
			else score += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				score += String.valueOf((int)players.get(3).spillehandicap) + ";";
			else score += " ;";
			scores.add(score);
			// The handicap row has no points, so each present player gets "-".
			stb = "-;";
			if(numberOfPlayers > 1)
				stb += "-;";
			else stb += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				stb += "-;";
			else stb += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				stb += "-;";
			else stb += " ;";
			stbs.add(stb);
			
			// For Netto
			names.add("Netto");
			hcps.add("-");
			pars.add("-");
			extras.add("-");			
			// Net is the total score minus the truncated playing handicap, e.g. 92 - 18 = 74.
			score = String.valueOf(players.get(0).getTotalScore() - (int)players.get(0).spillehandicap) + ";";
			if(numberOfPlayers > 1 && players.get(1)!=null)
				score += String.valueOf(players.get(1).getTotalScore() - (int)players.get(1).spillehandicap) + ";";
			else score += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				score += String.valueOf(players.get(2).getTotalScore() - (int)players.get(2).spillehandicap) + ";";
			else score += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				score += String.valueOf(players.get(3).getTotalScore() - (int)players.get(3).spillehandicap) + ";";
			else score += " ;";
			scores.add(score);
			
			// The net row's points repeat the total points.
			stb = String.valueOf(players.get(0).getTotalPoint()) + ";";
			if(numberOfPlayers > 1 && players.get(1)!=null)
				stb += String.valueOf(players.get(1).getTotalPoint()) + ";";
			else stb += " ;";
			if(numberOfPlayers > 2 && players.get(2)!=null)
				stb += String.valueOf(players.get(2).getTotalPoint()) + ";";
			else stb += " ;";
			if(numberOfPlayers > 3 && players.get(3)!=null)
				stb += String.valueOf(players.get(3).getTotalPoint()) + ";";
			else stb += " ;";
			stbs.add(stb);

		LinearLayout layout = (LinearLayout) findViewById(R.id.content);
		// Footer rows come right after the nine hole rows, so row index i+9 holds summary i.
		for(int i=0; i<5; i++) {
			LinearLayout row = (LinearLayout)layout.getChildAt(i+9);
			
			String[] scs = scores.get(i).split(";");
			String[] stbs2 = stbs.get(i).split(";");
				
			// Only columns 0-11 are written; column 12 of a footer row stays unchanged.
			for(int j=0; j<12; j++) {
				View child = row.getChildAt(j);
				
				switch(j){
				case 0:
					((TextView)child).setText(names.get(i));
					break;
				case 1:
					((TextView)child).setText(pars.get(i));
					break;
				case 2:
					((TextView)child).setText(hcps.get(i));
					break;	
				case 3:
					((TextView)child).setText(extras.get(i));
					break;
				case 4:
					((TextView)child).setText(scs[0]);
					break;																															
				case 5:
					((TextView)child).setText(stbs2[0]);
					break;	
				case 6:							
						((TextView)child).setText(scs[1]);											
					break;
				case 7:						
						((TextView)child).setText(stbs2[1]);										
					break;
				case 8:						
						((TextView)child).setText(scs[2]);	
					break;
				case 9:						
						((TextView)child).setText(stbs2[2]);					
					break;
				case 10:						
						((TextView)child).setText(scs[3]);									
					break;
				case 11:						
						((TextView)child).setText(stbs2[3]);		
					break;
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
				
	}
	
	@Override
	public void onBackPressed() {
	    backButtonClicked(null);
	}
	
	/**
	 * On the second nine, back closes the screen at once. On the first nine, a dialog whose text
	 * depends on the data's Type (2 or other) must be confirmed first.
	 */
	public void backButtonClicked(View view) {
		if(secondRound){
			super.onBackPressed();
			overridePendingTransition(R.anim.back_in, R.anim.back_out);
		} else {
		String text;
		if(globalVariable.getData().Type == 2) {
			text = this.getString(R.string.back_warning_eds);
		} else {
			text = this.getString(R.string.back_warning);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(text)
			       .setCancelable(false)
			       .setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // Calling the superclass method skips this class's onBackPressed, which
			        	   // would otherwise open the dialog again.
			        	   InputScoreActivity.super.onBackPressed();
			        	    overridePendingTransition(R.anim.back_in, R.anim.back_out);
			           }
			       })
			       .setNegativeButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
   }
	public void linkButtonClicked(View view) {
		// Opens a fixed web page with ACTION_VIEW in whatever app handles it, using the push
		// animation.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scorecard-app.example/golfregler"));
		startActivity(i);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
   }
	/**
	 * Opens the map for the hole in the clicked row; the view must be the column 0 TextView with a
	 * numeric text.
	 */
	public void holeNumberClicked(View view) {
		Intent intent = new Intent(this, NewGameMapActivity.class);
		// The clicked text is the 1-based hole number; the map takes the 0-based index.
		intent.putExtra("hole_id", String.valueOf(Integer.parseInt(((TextView)view).getText().toString()) - 1));
		startActivity(intent);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	
	/**
	 * The view must be the stats button whose tag loadData or resumeLandScape set, or getTag() is
	 * null and this throws.
	 */
	public void registerButtonClicked(View view) {
		Intent intent = new Intent(this, InputScoreStatsActivity.class);
		// hole_id is the 0-based index from the row tag.
		intent.putExtra("hole_id", view.getTag().toString());
		Log.d(TAG, "hole_id" + view.getTag().toString());
		startActivity(intent);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	/**
	 * Toggles the button and stores the new state as player 1's green flag for currentHole.
	 */
	public void greensButtonClicked(View view) {
		Button button = (Button)view;
		button.setSelected(!button.isSelected());
		players.get(0).scores.get(currentHole).green = button.isSelected();
	}
	/**
	 * Same toggle pattern, stored as player 1's fairway flag for currentHole.
	 */
	public void fairwayButtonClicked(View view) {
		Button button = (Button)view;
		button.setSelected(!button.isSelected());
		players.get(0).scores.get(currentHole).fairway = button.isSelected();
	}
	/**
	 * Requires alertDialog to hold a dialog that contains the R.id.antalPut field. Non-numeric or
	 * empty input stores 0 putts, and the dialog then closes.
	 */
	public void gemButtonClicked(View view) {
		EditText editText = (EditText)alertDialog.findViewById(R.id.antalPut);
		try {
			players.get(0).scores.get(currentHole).antalput = Integer.parseInt(editText.getText().toString());
		} catch (NumberFormatException e) {	
			players.get(0).scores.get(currentHole).antalput = 0;
		}
		alertDialog.dismiss();
	}
	/**
	 * If the data's check passes, this goes straight on; otherwise a warning lets the user
	 * continue anyway with OK or stay with Back. Either way the next screen is a second-round
	 * InputScoreActivity when the tee has more than nine holes and this is the first nine, and
	 * ScoreResultActivity otherwise.
	 */
	public void nextButtonClicked(View view) {
		if(globalVariable.getData().checkValidScore(secondRound)){
			Intent intent;
			if(globalVariable.getData().tee.Holes.size() > 9 && !secondRound){
				intent = new Intent(this, InputScoreActivity.class);
				intent.putExtra("secondRound", true);
			} else {
				intent = new Intent(this, ScoreResultActivity.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(this.getString(R.string.score_zero_warning))
			       .setCancelable(false)
			       .setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   Intent intent;
			   			// Same destination rule as the valid branch, repeated inside the dialog
			   			// callback.
			   			if(globalVariable.getData().tee.Holes.size() > 9 && !secondRound){
			   				intent = new Intent(InputScoreActivity.this, InputScoreActivity.class);
			   				intent.putExtra("secondRound", true);
			   			} else {
			   				intent = new Intent(InputScoreActivity.this, ScoreResultActivity.class);
			   			}
			   			startActivity(intent);
			   			overridePendingTransition(R.anim.push_in, R.anim.push_out);
			           }
			       })
			       .setNegativeButton(this.getString(R.string.back), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	/**
	 * Bundle given to onCreate, kept for callers; null on a fresh start.
	 */
	public Bundle getSavedInstanceState() {
		return savedInstanceState;
	}
	public void setSavedInstanceState(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG,"ON CONFIGURATION CHANGED IN PORTRAIT VIEW ----------------");
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	ipSwitcher.showNext();
        	Log.d(TAG, "resumeLandScape: indexHulPortral:" + indexHulPortral);
        	try{
        		// resumeLandScape can throw ArrayIndexOutOfBoundsException; it is printed so the
        		// rotation still completes.
        		resumeLandScape();
    		} catch (ArrayIndexOutOfBoundsException e)
    		{
     			e.printStackTrace();
    		}
        }
        else {	
        	ipSwitcher.showPrevious();
        	resumePortralData();
        }
    }
}
