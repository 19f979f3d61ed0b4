/*
 * Sets up the players for a new golf round: player 1 comes from the signed-in user, and players 2
 * to 4 are looked up by member number, each with a tee chosen from the course. onCreate starts
 * loadData on a worker thread. loadData fetches the course detail, builds player 1 and fills the
 * tee adapter, then posts updateUI to bind the four spinners. Each search button runs a lookup off
 * the main thread, and finishSearchPlayer then fills that player's row. Continue checks the
 * lookups, copies the edited names and handicaps into the shared players list in the global data,
 * and loads each player's strokes before a tee summary dialog leads on to NewGameVideoActivity.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Player;
import ralrolia.digitalGolf.objects.Tee;

public class NewGamePlayersActivity extends ActivityWithAds{
	/**
	 * Inline progress bar used as the busy indicator; its visibility also stops a second Continue
	 * while a search or an earlier Continue is still running.
	 */
	private ProgressBar pb;
	private ProgressDialog progressDialog;
	private LinearLayout player1View, player2View, player3View, player4View;
	/**
	 * player1 is built from the signed-in user; player2 to player4 start as empty players and are
	 * replaced by search results, which may be null when a lookup finds nobody.
	 */
	private Player player1 ,player2, player3, player4;
	/**
	 * The search button last pressed; the worker thread and finishSearchPlayer both read its id to
	 * know which row (2, 3 or 4) they work on.
	 */
	private View currentView;
	private String player1Id = "", player2Id = "", player3Id = "", player4Id = "";
	/**
	 * Tee names in the same order as course.Tees, shared by all four spinners, so spinner position
	 * i always means Tees.get(i).
	 */
	private ArrayAdapter<CharSequence> adapter;
	private Spinner teeSelect1, teeSelect2, teeSelect3, teeSelect4;
	private EditText shcTextField1, shcTextField2, shcTextField3, shcTextField4;
	Global globalVariable;
	/**
	 * Number of rows Continue's worker thread reads into the players list; onPlayerChanged keeps
	 * it equal to numberOfPlayerChoose.
	 */
	private int numberOfPlayers;
	private Button button1, button2, button3, button4;  // verschiedene Buttons mit denen man bestimmen kann, ob es sich beim Spiel um ein 1, 2, 3 oder 4er-Flight handeln soll.
	/**
	 * Player count the validation in continueButtonClicked checks against; it starts at 2 to match
	 * the preselected two-player button.
	 */
	private int numberOfPlayerChoose = 2;
	private final String TAG = "NewGamePlayersActivity";

	/**
	 * Set by the search thread after each lookup: true only when the lookup returned a player.
	 * Continue requires true for every row in use.
	 */
	private boolean player2Success = false , player3Success = false, player4Success= false;

	private boolean findUserSuccess = true;
	
	/**
	 * Set true when Continue starts its worker and cleared as soon as a required name or handicap
	 * is empty; the worker and its UI callback both read it to choose between the tee summary and
	 * the field_required alert.
	 */
	private boolean flag;
	
	
	/**
	 * Only shows the inline progress bar; callers run it on the UI thread, and the worker threads
	 * go through runOnUiThread to hide it.
	 */
	public void ShowProgressDialog(){
		pb.setVisibility(ProgressBar.VISIBLE);
	}
	
	public void HideProgressDialog(){
		 pb.setVisibility(ProgressBar.GONE);
	}

	/**
	 * Saves the shared global data every time the screen leaves the foreground, so the player
	 * setup survives the activity being stopped.
	 */
	@Override
	public void onStop(){
		super.onStop();
		globalVariable.getData().saveObject();
	}


	@Override
	  public void initLayoutContentId(){
	    idLayoutContent = R.layout.newgame_players;
	  }
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs before any lookup in layoutContent below.
		super.onCreate(savedInstanceState);

		// The application object is the Global that holds the shared game data (user, course,
		// players, tee, type).
		globalVariable = (Global) getApplicationContext();
		
		// Two players is the starting count, matching button2 being marked selected below.
		numberOfPlayers = 2;

		/* INIT VIEW */
		pb = ( ProgressBar)layoutContent.findViewById(R.id.progressBar1);
		player1View = (LinearLayout) layoutContent.findViewById(R.id.player1);
		player2View = (LinearLayout) layoutContent.findViewById(R.id.player2);
		player3View = (LinearLayout) layoutContent.findViewById(R.id.player3);
		player4View = (LinearLayout) layoutContent.findViewById(R.id.player4);
		teeSelect1 = (Spinner) layoutContent.findViewById(R.id.teeSelect1);
		teeSelect2 = (Spinner) layoutContent.findViewById(R.id.teeSelect2);
		teeSelect3 = (Spinner) layoutContent.findViewById(R.id.teeSelect3);
		teeSelect4 = (Spinner) layoutContent.findViewById(R.id.teeSelect4);
		
		shcTextField1 = (EditText) layoutContent.findViewById(R.id.spilleHandicapTextField1);
		shcTextField2 = (EditText) layoutContent.findViewById(R.id.spilleHandicapTextField2);
		shcTextField3 = (EditText) layoutContent.findViewById(R.id.spilleHandicapTextField3);
		shcTextField4 = (EditText) layoutContent.findViewById(R.id.spilleHandicapTextField4);
		button1 = (Button) layoutContent.findViewById(R.id.onePlayerButton);
		button2 = (Button) layoutContent.findViewById(R.id.twoPlayersButton);
		button3 = (Button) layoutContent.findViewById(R.id.threePlayersButton);
		button4 = (Button) layoutContent.findViewById(R.id.fourPlayersButton);
		
		// With two rows showing, the keyboard's Next on row 1's playing-handicap field jumps to
		// row 2's member number field.
		shcTextField1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		shcTextField1.setNextFocusDownId(R.id.medlemsnummerField2);
		
		// Bei Spieltyp 2 gibt es die Auswahl mit nur einem Spieler nicht
		if (globalVariable.getData().Type == 2) button1.setVisibility(View.GONE);
		
		// Marks the two-player button as selected, to match the starting count of two.
		button2.setSelected(true);
		// With a connection, the course data loads on a worker thread while the progress bar
		// shows. Without one, an alert is shown, and its OK leaves the screen with the back
		// animation.
		if (Global.checkInternet(this)){
			
			ShowProgressDialog();
			// loadData fetches the course detail through the service URL prefix, so it runs off
			// the main thread and posts its own UI work back with runOnUiThread.
			new Thread(new Runnable(){
					public void run(){
						loadData();
					}
				}).start();
		}else{
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.no_internet));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						NewGamePlayersActivity.this.onBackPressed();
					}
				});
			alertDialog.show();	
		}
		
	}
	
	/**
	 * Worker-thread setup. It copies the user into player1, creates placeholder players 2 to 4,
	 * fetches the course detail and fills the tee adapter. Only after that does it post updateUI,
	 * which needs both the adapter and player1.
	 */
	private void  loadData(){
		player1 = new Player(null);
		player1.Name = globalVariable.getData().user.Fullname;
		// The user's handicap is stored scaled by 10000: for example, Hcp 154000 becomes 15.4f,
		// which is what row 1's handicap field later shows.
		player1.handicap = (float) (globalVariable.getData().user.Hcp/ 10000.0);
		player1.spillehandicap = globalVariable.getData().user.ActualHcp;
		player1.MemberNumber = globalVariable.getData().user.MemberNumber;
		player1.Guid = globalVariable.getData().user.MemberGUID;
		player1.Sex = globalVariable.getData().user.Sex;
		// Placeholder players give the tee listener something to assign to before any search has
		// run.
		player2 = new Player(null);
		player3 = new Player(null);
		player4 = new Player(null);
		// The adapter is filled here off the UI thread, but it is attached to the spinners only in
		// updateUI.
		adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_layout );
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		try{
			globalVariable.getData().course.getDetail(globalVariable.getPrefixServiceURL());
		}catch(Exception e){
			// Without course details there are no tees to offer, so the screen leaves from the UI
			// thread.
			runOnUiThread(new Runnable(){
				public void run(){
					HideProgressDialog();
					onBackPressed();
				}
			});
			return;
		}
		
		// Adds one entry per tee, in list order, keeping spinner positions equal to Tees indexes.
		// The four SYSTEM_ names (any letter case) are shown with their localized strings; any
		// other name is shown as it is.
		for(int i=0;i<globalVariable.getData().course.Tees.size();i++){
			Tee tee = globalVariable.getData().course.Tees.get(i);
			if(tee.Name.equalsIgnoreCase("SYSTEM_YELLOW")) adapter.add(getString(R.string.SYSTEM_YELLOW));
			else
				if(tee.Name.equalsIgnoreCase("SYSTEM_WHITE")) adapter.add(getString(R.string.SYSTEM_WHITE));
				else 
					if(tee.Name.equalsIgnoreCase("SYSTEM_BLUE")) adapter.add(getString(R.string.SYSTEM_BLUE));
					else
						if(tee.Name.equalsIgnoreCase("SYSTEM_RED")) adapter.add(getString(R.string.SYSTEM_RED));
						else adapter.add(tee.Name);
			
		}
		// Binding the spinners and writing the text fields must happen on the UI thread.
		runOnUiThread(updateUI);
	}
	
	/**
	 * Runs on the UI thread after loadData. It binds the adapter and listener to all four
	 * spinners, preselects player 1's default tee and writes player 1's member number, name and
	 * handicap into row 1.
	 */
	private Runnable updateUI = new Runnable(){
		public void run(){
			// One listener serves all four spinners and tells them apart by spinner id.
			MyOnItemSelectedListener selectedListener = new MyOnItemSelectedListener();
			 int i=0;
			teeSelect1.setAdapter(adapter);
			teeSelect1.setOnItemSelectedListener(selectedListener);
			// When the course has a men's default tee and the user's Sex is "1" or "M", the
			// spinner moves to the index whose Guid matches. The women's default works the same
			// way with "0" or "F". With any other Sex value, or an empty default, the spinner
			// stays at position 0.
			if(!globalVariable.getData().course.DefaultTee_Men.equals(""))
			if(globalVariable.getData().user.Sex.equals("1")|| globalVariable.getData().user.Sex.equals("M"))
				for(i=0; i< globalVariable.getData().course.Tees.size(); i++)
					if(globalVariable.getData().course.Tees.get(i).Guid.equals(globalVariable.getData().course.DefaultTee_Men))
						teeSelect1.setSelection(i);
			if(!globalVariable.getData().course.DefaultTee_Woman.equals(""))
			if(globalVariable.getData().user.Sex.equals("0")|| globalVariable.getData().user.Sex.equals("F"))
				for(i=0; i< globalVariable.getData().course.Tees.size(); i++)
					if(globalVariable.getData().course.Tees.get(i).Guid.equals(globalVariable.getData().course.DefaultTee_Woman))
						teeSelect1.setSelection(i);
						
		
		
			// Rows 2 to 4 share the same adapter, so every player picks from the same list of
			// tees.
			teeSelect2.setAdapter(adapter);
			teeSelect2.setOnItemSelectedListener(selectedListener);
			teeSelect3.setAdapter(adapter);
			teeSelect3.setOnItemSelectedListener(selectedListener);
			teeSelect4.setAdapter(adapter);
			teeSelect4.setOnItemSelectedListener(selectedListener);
				
			// Row 1 is filled only from player1; its handicap shows as the float's text, for
			// example "15.4".
			EditText textField = (EditText) player1View.findViewById(R.id.medlemsnummerField1);
			textField.setText(player1.MemberNumber);
			textField = (EditText) player1View.findViewById(R.id.nameTextField1);
			textField.setText(player1.Name);
			textField = (EditText) player1View.findViewById(R.id.handicapTextField1);
			textField.setText(String.valueOf(player1.handicap));
			HideProgressDialog();
		}
	};
	
	/**
	 * UI-thread follow-up to searchButtonClicked. It uses currentView's id to pick the row. A null
	 * player shows user_not_found; otherwise it writes the name and handicap, assigns a tee, and
	 * may move the spinner to the course default for the player's sex.
	 */
	private Runnable finishSearchPlayer = new Runnable(){
		public void run(){
			EditText textField;
			
			// currentView is still the button that started this search, unless another search was
			// started in the meantime.
			switch(currentView.getId()){
				case R.id.sogButton2:		
					if(player2==null){
						Global.showAlert(NewGamePlayersActivity.this,getString(R.string.user_not_found));
					}else{
						textField = (EditText) player2View.findViewById(R.id.nameTextField2);
						textField.setText(player2.Name);
						textField = (EditText) player2View.findViewById(R.id.handicapTextField2);
						
						textField.setText(String.valueOf(player2.handicap));
						// The found player takes the tee the spinner shows; a default tee below
						// may choose another.
						new MyOnItemSelectedListener().onItemSelected(teeSelect2, null, teeSelect2.getSelectedItemPosition(), 0);
						// Same default-tee rule as for player 1, using the found player's Sex.
						// With several matching Guids the last index wins.
						if(!globalVariable.getData().course.DefaultTee_Men.equals(""))
						if(player2.Sex.equals("1")|| player2.Sex.equals("M"))
							for(int i=0; i< globalVariable.getData().course.Tees.size(); i++)
								if(globalVariable.getData().course.Tees.get(i).Guid.equals(globalVariable.getData().course.DefaultTee_Men))
									teeSelect2.setSelection(i);
						if(!globalVariable.getData().course.DefaultTee_Woman.equals(""))
						if(player2.Sex.equals("0")|| player2.Sex.equals("F"))
							for(int i=0; i< globalVariable.getData().course.Tees.size(); i++)
								if(globalVariable.getData().course.Tees.get(i).Guid.equals(globalVariable.getData().course.DefaultTee_Woman))
									teeSelect2.setSelection(i);
					}
					break;
				case R.id.sogButton3:	
					if(player3==null){
						Global.showAlert(NewGamePlayersActivity.this,getString(R.string.user_not_found));
					}else{
						textField = (EditText) player3View.findViewById(R.id.nameTextField3);
						textField.setText(player3.Name);
						textField = (EditText) player3View.findViewById(R.id.handicapTextField3);
						textField.setText(String.valueOf(player3.handicap));
						// The listener is called by hand because a spinner reports a selection
						// only when its position changes, and the looked-up player is a new object
						// that still needs the current tee.
						new MyOnItemSelectedListener().onItemSelected(teeSelect3, null, teeSelect3.getSelectedItemPosition(), 0);
						if(!globalVariable.getData().course.DefaultTee_Men.equals(""))
						if(player3.Sex.equals("1")|| player3.Sex.equals("M"))
							for(int i=0; i< globalVariable.getData().course.Tees.size(); i++)
								if(globalVariable.getData().course.Tees.get(i).Guid.equals(globalVariable.getData().course.DefaultTee_Men))
									teeSelect3.setSelection(i);
						if(!globalVariable.getData().course.DefaultTee_Woman.equals(""))
						if(player3.Sex.equals("0")|| player3.Sex.equals("F"))
							for(int i=0; i< globalVariable.getData().course.Tees.size(); i++)
								if(globalVariable.getData().course.Tees.get(i).Guid.equals(globalVariable.getData().course.DefaultTee_Woman))
									teeSelect3.setSelection(i);
					}
					break;
				case R.id.sogButton4:	
					if(player4==null){
						Global.showAlert(NewGamePlayersActivity.this,getString(R.string.user_not_found));
					}else{
						textField = (EditText) player4View.findViewById(R.id.nameTextField4);
						textField.setText(player4.Name);
						textField = (EditText) player4View.findViewById(R.id.handicapTextField4);
						textField.setText(String.valueOf(player4.handicap));
						new MyOnItemSelectedListener().onItemSelected(teeSelect4, null, teeSelect4.getSelectedItemPosition(), 0);
						if(!globalVariable.getData().course.DefaultTee_Men.equals(""))
						if(player4.Sex.equals("1")|| player4.Sex.equals("M"))
							for(int i=0; i< globalVariable.getData().course.Tees.size(); i++)
								if(globalVariable.getData().course.Tees.get(i).Guid.equals(globalVariable.getData().course.DefaultTee_Men))
									teeSelect4.setSelection(i);
						if(!globalVariable.getData().course.DefaultTee_Woman.equals(""))
						if(player4.Sex.equals("0")|| player4.Sex.equals("F"))
							for(int i=0; i< globalVariable.getData().course.Tees.size(); i++)
								if(globalVariable.getData().course.Tees.get(i).Guid.equals(globalVariable.getData().course.DefaultTee_Woman))
									teeSelect4.setSelection(i);
					}
					break;
				
			}
			// The progress bar is hidden on every path, including the not-found alert.
			HideProgressDialog();
			
		}
	};
	
	/**
	 * Click handler for the three search buttons. It shows the progress bar, stores the pressed
	 * button in currentView and does the lookup on a worker thread. Blank or duplicate member
	 * numbers end early with an alert; all other paths post finishSearchPlayer.
	 */
	public void searchButtonClicked(View view) {
		ShowProgressDialog();
		currentView = view;
		new Thread(new Runnable(){
				public void run()
				{
					EditText textField;
					
					switch(currentView.getId()){
					case R.id.sogButton2: {
						textField = (EditText) player2View.findViewById(R.id.medlemsnummerField2);
						EditText textField1 = (EditText) player1View.findViewById(R.id.medlemsnummerField1);
						// An empty member-number field gets the blank_player_id_warning alert, and
						// no lookup is made.
						if(textField.getText().length()>0){
							String player2Id = textField.getText().toString();
							String player1Id = textField1.getText().toString();
							// Row 2 is compared only with row 1's typed text: for example, "12345"
							// in both fields gives the duplicate alert and no lookup.
							if(player2Id.equals(player1Id)){ // player2 and player 1 has the same ids
								runOnUiThread(new Runnable(){
									public void run(){
										HideProgressDialog();
										Util.Debug(TAG, "NO PLAYER 1 ");
										Global.showAlert(NewGamePlayersActivity.this,getString(R.string.player_choose_duplicate_id));
									}
								});
								return;
							}else{
								Util.Debug("a", "TEXT IN GET PLALER :" + textField.getText().toString());
								try{
									// A null result clears player2Success, and finishSearchPlayer
									// then shows user_not_found for row 2.
									player2 = Player.getPlayer(textField.getText().toString(), globalVariable.getPrefixServiceURL());
									if(player2==null){
										Util.Debug(TAG, "GOT NULL WHEN GET PLAYER 2 , then numberOfPlayers should be 1");
										player2Success = false;
									}
									else{
										player2Success = true;
									}
									// This break leaves the switch and reaches finishSearchPlayer.
									// After a caught exception, the break below leads there too,
									// with player2 left as it was.
									break;
								}catch(Exception e){
									Util.Debug("a", "ERROR GET PLAYER " + e.toString());
								}
								
								
							}	
							
						}else{
							runOnUiThread(new Runnable(){
								public void run(){
									HideProgressDialog();
									Util.Debug(TAG, "NO PLAYER 1 ");
									Global.showAlert(NewGamePlayersActivity.this,getString(R.string.blank_player_id_warning));
								}
							});
							return;
						}	
						break;
					}
					case R.id.sogButton3: {
						textField = (EditText) player3View.findViewById(R.id.medlemsnummerField3);
						if(textField.getText().length()>0){
							EditText textField2 = (EditText) player2View.findViewById(R.id.medlemsnummerField2);
							EditText textField1 = (EditText) player1View.findViewById(R.id.medlemsnummerField1);
							String player1Id = textField1.getText().toString();
							String player2Id = textField2.getText().toString();
							String player3Id = textField.getText().toString();
							// Every pair among the three typed numbers is compared: for example,
							// rows "11", "22", "11" give the duplicate alert before any lookup.
							if(player2Id.equals(player1Id)|| player3Id.equals(player1Id) || player2Id.equals(player3Id)){ // duplicate ids
								runOnUiThread(new Runnable(){
									public void run(){
										HideProgressDialog();
										Util.Debug(TAG, "NO PLAYER 1 ");
										Global.showAlert(NewGamePlayersActivity.this,getString(R.string.player_choose_duplicate_id));
									}
								});
								return;
							}else{
								// Player 3 is looked up only after the duplicate check passes; its
								// success flag follows whether the result is null.
								player3 = Player.getPlayer(textField.getText().toString(), globalVariable.getPrefixServiceURL());
								if(player3==null){
									Util.Debug(TAG, "GOT NULL WHEN GET PLAYER 3 , then numberOfPlayers should be 1");
									player3Success = false;
								}
								else{
									player3Success = true;
								}
							}
							
						}else{
							runOnUiThread(new Runnable(){
								public void run(){
									HideProgressDialog();
									Util.Debug(TAG, "NO PLAYER 2 ");
									Global.showAlert(NewGamePlayersActivity.this,getString(R.string.blank_player_id_warning));
								}
							});
							return;
						}	
						
						break;
					}
					case R.id.sogButton4: {
						textField = (EditText) player4View.findViewById(R.id.medlemsnummerField4);
						if(textField.getText().length()>0){
							EditText textField2 = (EditText) player2View.findViewById(R.id.medlemsnummerField2);
							EditText textField3 = (EditText) player3View.findViewById(R.id.medlemsnummerField3);
							EditText textField1 = (EditText) player1View.findViewById(R.id.medlemsnummerField1);
							String player1Id = textField1.getText().toString();
							String player2Id = textField2.getText().toString();
							String player3Id = textField3.getText().toString();
							String player4Id = textField.getText().toString();
							// All six pairs among the four typed member numbers are compared
							// before player 4 is looked up; rows 2 and 3 left empty are no pair.
							if(player2Id.equals(player1Id)|| player3Id.equals(player1Id)|| player4Id.equals(player1Id) || 
									(player2Id.length() > 0 && player2Id.equals(player3Id)) || player2Id.equals(player4Id) || player3Id.equals(player4Id)){ // duplicate ids
								runOnUiThread(new Runnable(){
									public void run(){
										HideProgressDialog();
										Util.Debug(TAG, "NO PLAYER 1 ");
										Global.showAlert(NewGamePlayersActivity.this,getString(R.string.player_choose_duplicate_id));
									}
								});
								return;
							}else{
								// The result replaces player4; the success flag records whether
								// anybody was found.
								player4 = Player.getPlayer(textField.getText().toString(), globalVariable.getPrefixServiceURL());
								if(player4==null){
									Util.Debug(TAG, "GOT NULL WHEN GET PLAYER 4 , then numberOfPlayers should be 1");
									player4Success = false;
								}
								else{
									player4Success = true;
								}
							}
							
						}else{
							runOnUiThread(new Runnable(){
								public void run(){
									HideProgressDialog();
									Util.Debug(TAG, "NO PLAYER 3 ");
									Global.showAlert(NewGamePlayersActivity.this,getString(R.string.blank_player_id_warning));
								}
							});
							return;
						}	
						
						break;
					}
					}
					// Reached only when no early return fired, so the UI follow-up runs once per
					// completed lookup.
					runOnUiThread(finishSearchPlayer);
					
				}
			}).start();
		
	}
	
	/**
	 * Click handler for the four count buttons. It marks exactly one button selected, sets both
	 * count fields, shows only the first N rows, and chains the keyboard's Next action through the
	 * visible playing-handicap fields. The last visible field gets Done.
	 */
	public void onPlayerChanged(View view) {
		switch(view.getId()){
		case R.id.onePlayerButton:
			button1.setSelected(true);
			button2.setSelected(false);
			button3.setSelected(false);
			button4.setSelected(false);
			numberOfPlayerChoose = 1;
			player2View.setVisibility(View.GONE);
			player3View.setVisibility(View.GONE);
			player4View.setVisibility(View.GONE);
			numberOfPlayers = 1;
			// Choosing a single player always shows the one_player_warning alert.
			Global.showAlert(NewGamePlayersActivity.this,getString(R.string.one_player_warning));
			shcTextField1.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// -1 is View.NO_ID, which removes the explicit next-focus target.
			shcTextField1.setNextFocusDownId(-1);
			break;
		case R.id.twoPlayersButton:
			button1.setSelected(false);
			button2.setSelected(true);
			button3.setSelected(false);
			button4.setSelected(false);
			numberOfPlayerChoose = 2;
			player2View.setVisibility(View.VISIBLE);
			// Hidden rows keep their text and their looked-up players; Continue simply reads no
			// further than numberOfPlayers rows.
			player3View.setVisibility(View.GONE);
			player4View.setVisibility(View.GONE);
			shcTextField1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField1.setNextFocusDownId(R.id.medlemsnummerField2);
			shcTextField2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			shcTextField2.setNextFocusDownId(-1);
			numberOfPlayers = 2;
			break;
		case R.id.threePlayersButton:
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(true);
			button4.setSelected(false);
			numberOfPlayerChoose = 3;
			player2View.setVisibility(View.VISIBLE);
			player3View.setVisibility(View.VISIBLE);
			player4View.setVisibility(View.GONE);
			shcTextField1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField1.setNextFocusDownId(R.id.medlemsnummerField2);
			shcTextField2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField2.setNextFocusDownId(R.id.medlemsnummerField3);
			shcTextField3.setImeOptions(EditorInfo.IME_ACTION_DONE);
			shcTextField3.setNextFocusDownId(-1);
			numberOfPlayers = 3;
			break;
		case R.id.fourPlayersButton:
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(false);
			button4.setSelected(true);
			numberOfPlayerChoose = 4;
			player2View.setVisibility(View.VISIBLE);
			player3View.setVisibility(View.VISIBLE);
			player4View.setVisibility(View.VISIBLE);
			shcTextField1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField1.setNextFocusDownId(R.id.medlemsnummerField2);
			shcTextField2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField2.setNextFocusDownId(R.id.medlemsnummerField3);
			shcTextField3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField3.setNextFocusDownId(R.id.medlemsnummerField4);
			shcTextField4.setImeOptions(EditorInfo.IME_ACTION_DONE);
			numberOfPlayers = 4;
			break;
		}
	}
	
	
	
	
	/**
	 * Two phases. First, on the UI thread, it checks the search results against the chosen count.
	 * Then a worker thread rebuilds the players list from the row fields, loads each player's
	 * strokes and posts either the tee summary or the field_required alert.
	 */
	public void continueButtonClicked(View view) {
		
				if(!Global.checkInternet(NewGamePlayersActivity.this)){
					Global.showAlert(NewGamePlayersActivity.this,getString(R.string.no_internet));
				}else{  // kiem tra tinh hop le cua so id cua user
					
							// With one player nothing is checked and suc stays true. With two, row
							// 2's lookup must have succeeded and its MemberNumber must differ from
							// player 1's: for example, both "12345" gives false.
							boolean suc = true;
							if(numberOfPlayerChoose ==2){
								if(player2Success == false) suc = false;
								else
								{
									// These checks compare the looked-up players' MemberNumber,
									// not the typed text, so they also catch a field that was
									// edited after a search.
									if(player1.MemberNumber.equals(player2.MemberNumber)){ // player2 and player 1 has the same ids
										suc = false;
										
									}
								}
							}
							if(numberOfPlayerChoose ==3){
								if(player2Success && player3Success ){
									if(player1.MemberNumber.equals(player2.MemberNumber) || player1.MemberNumber.equals(player3.MemberNumber)
											|| player2.MemberNumber.equals(player3.MemberNumber) ){ // duplicate ids
										suc = false;
										
									} 
									
								}else{
									suc = false;
								}
							}
							if(numberOfPlayerChoose ==4){
								if(player2Success && player3Success && player4Success){
									if(player1.MemberNumber.equals(player2.MemberNumber) || player1.MemberNumber.equals(player3.MemberNumber)
											|| player1.MemberNumber.equals(player4.MemberNumber)){ // player1 shares an id with another player
										suc = false;
										
									}else{
										if(player2.MemberNumber.equals(player3.MemberNumber) || player2.MemberNumber.equals(player4.MemberNumber)
												|| player3.MemberNumber.equals(player4.MemberNumber)){ // duplicate ids
											suc = false;
											
										}
									}
								}else{
									suc = false;
								}
							}
							
							
							// Any failed check gives the single number_of_player_missing alert,
							// and nothing changes in the shared data.
							if(suc==false){
								Global.showAlert(NewGamePlayersActivity.this,getString(R.string.number_of_player_missing));
							}
							else{
								// While the progress bar shows, a search or an earlier Continue
								// is still at work on these players: this press waits for it.
								if(pb.getVisibility() == ProgressBar.VISIBLE) return;
								// flag starts true and stays true only while every required row
								// field is filled.
								flag = true;
								try{
									// The list is emptied before the worker adds player1 first, so
									// index 0 is always player 1.
									globalVariable.getData().players.clear();
									ShowProgressDialog();
								}catch(Exception e){
								}
								// Loading strokes uses the service URL prefix, so this work runs
								// off the main thread.
								new Thread(new Runnable(){
									public void run(){
										
										// Player1 is always selected
										globalVariable.getData().players.add(player1);
										// The game's tee is set from player 1's tee before any
										// other player is added.
										globalVariable.getData().setTee(player1.tee);
										EditText name, handicap, spilleHandicap;
										
										// Name and handicap are required for row 2; an empty one
										// clears flag and player 2 is not added. The playing
										// handicap is optional: empty or unreadable text becomes
										// 0.
										if(numberOfPlayers > 1){
											Util.Debug(TAG, "NUmber Of user > 1");
											name = (EditText) layoutContent.findViewById(R.id.nameTextField2);
											handicap = (EditText) layoutContent.findViewById(R.id.handicapTextField2);
											spilleHandicap = (EditText) layoutContent.findViewById(R.id.spilleHandicapTextField2);
												if(name.getText().toString().equals("") ||handicap.getText().toString().equals("")){ // Some required informations are missing
													flag = false;
											}else{
												try{
													player2.Name = name.getText().toString();
													// Commas become dots and minus signs are removed
													// before parsing: "-3,5" becomes "3.5", which gives
													// 3.5f. Text that still fails to parse gives 0.
													player2.handicap = Float.parseFloat(handicap.getText().toString().replace(",", ".").replace("-", ""));
												}catch(Exception e){
													if(e != null) Util.Debug(TAG, "ERROR GETTING PLAYER INFORMATION : " + e.toString());
													if(player2!=null) player2.handicap = 0;
												}
												
												try{
													player2.spillehandicap = Float.parseFloat(spilleHandicap.getText().toString().replace(",", ".").replace("-", ""));
												}catch(Exception e){
													Util.Debug(TAG, "ERROR GETTING PLAYER INFORMATION :" + e.toString());
													if(player2 != null) player2.spillehandicap =0;
												}
												globalVariable.getData().players.add(player2);
											}
										}
										
										if(numberOfPlayers   > 2){
											Util.Debug(TAG, "NUmber Of user > 2");
											name = (EditText) layoutContent.findViewById(R.id.nameTextField3);
											handicap = (EditText) layoutContent.findViewById(R.id.handicapTextField3);
											spilleHandicap = (EditText) layoutContent.findViewById(R.id.spilleHandicapTextField3);
												// Once an earlier row has failed, later rows are
												// skipped too, so a failed Continue never builds a
												// full list.
												if(!flag || name.getText().toString().equals("") ||handicap.getText().toString().equals("")){ // Some required informations are missing
												flag = false;
											}else{
												try{
													player3.Name = name.getText().toString();
													player3.handicap = Float.parseFloat(handicap.getText().toString().replace(",", ".").replace("-", ""));
												}catch(Exception e){
													Util.Debug(TAG, "ERROR GETTING PLAYER INFOR FOR MORE 2 PLAYER, e:" + e.toString());
													if(player3!=null)player3.handicap = 0;
												}
												
												try{
													player3.spillehandicap = Float.parseFloat(spilleHandicap.getText().toString().replace(",", ".").replace("-", ""));
												
												}catch(Exception e){
													Util.Debug(TAG, "ERROR GETTING PLAYER INFOR FOR MORE 2 PLAYER2, e:" + e.toString());
													if(player3!=null) player3.spillehandicap = 0;
												}
												globalVariable.getData().players.add(player3);
											}
										}
										if(numberOfPlayers   > 3){
											name = (EditText) layoutContent.findViewById(R.id.nameTextField4);
											handicap = (EditText) layoutContent.findViewById(R.id.handicapTextField4);
											spilleHandicap = (EditText) layoutContent.findViewById(R.id.spilleHandicapTextField4);
												if(!flag || name.getText().toString().equals("") ||handicap.getText().toString().equals("")){ // Some required informations are missing
												flag = false;
											}else{
												try{
													player4.Name = name.getText().toString();
													player4.handicap = Float.parseFloat(handicap.getText().toString().replace(",", ".").replace("-", ""));
												}catch(Exception e){
													Util.Debug(TAG, "ERROR GETTING PLAYER INFOR FOR MORE 3 PLAYER, e:" + e.toString());
													if(player4 !=null) player4.handicap = 0;
												}
												
												try{
													player4.spillehandicap = Float.parseFloat(spilleHandicap.getText().toString().replace(",", ".").replace("-", ""));
												}catch(Exception e){
													Util.Debug(TAG, "ERROR GETTING PLAYER INFOR FOR MORE 3 PLAYER, e:" + e.toString());
													if(player4!=null) player4.spillehandicap = 0;
												}
												globalVariable.getData().players.add(player4);
											}
										}
										
										// lay du lieu cac luot choi
										if(flag){
											// The game tee is player 1's tee, and any player still
											// without a tee takes it before the strokes are
											// loaded.
											globalVariable.getData().tee = globalVariable.getData().players.get(0).tee;
											int i= 0; 
											for(Player _player: globalVariable.getData().players){
												if(_player != null){
													if(_player.tee == null) _player.tee = globalVariable.getData().tee;
													// Only the first player, and only when the game Type
													// is 2, loads strokes with true; every other call
													// passes false.
													if(i == 0){
														if(globalVariable.getData().Type ==2) _player.loadAntalSlag(globalVariable.getPrefixServiceURL(), globalVariable.getData().course.Guid, true);
														else _player.loadAntalSlag(globalVariable.getPrefixServiceURL(), globalVariable.getData().course.Guid, false);
													}
													else 
														_player.loadAntalSlag(globalVariable.getPrefixServiceURL(), globalVariable.getData().course.Guid,false);
													i++;
												}
												
											}
										}
										
										// Dialogs and the progress bar are only touched back on
										// the UI thread.
										runOnUiThread(new Runnable(){
											public void run(){
												HideProgressDialog();
												if(flag){
													AlertDialog.Builder builder = new AlertDialog.Builder(NewGamePlayersActivity.this);
													String msg = NewGamePlayersActivity.this.getString(R.string.tee_warning);
													// Adds one line per player to the tee_warning text,
													// as "Name : tee", using the same localized names
													// for the SYSTEM_ tees as the spinners.
													for(Player player: globalVariable.getData().players){
														if(player != null ){
															String teeName = player.tee.Name;
															if(teeName.equalsIgnoreCase("SYSTEM_YELLOW")) teeName = NewGamePlayersActivity.this.getString(R.string.SYSTEM_YELLOW);
															else
																if(teeName.equalsIgnoreCase("SYSTEM_WHITE")) teeName = NewGamePlayersActivity.this.getString(R.string.SYSTEM_WHITE);
																else
																	if(teeName.equalsIgnoreCase("SYSTEM_BLUE")) teeName = NewGamePlayersActivity.this.getString(R.string.SYSTEM_BLUE);
																	else
																		if(teeName.equalsIgnoreCase("SYSTEM_RED")) teeName = NewGamePlayersActivity.this.getString(R.string.SYSTEM_RED);
															
															msg += "\n" +  player.Name + " : " + teeName;
														}
														
													}
													
													builder.setMessage(msg)
													       .setCancelable(false)
													       .setPositiveButton(NewGamePlayersActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
													           public void onClick(DialogInterface dialog, int id) {
																	// OK opens NewGameVideoActivity, and the filled
																	// players list and tee stay in the shared data for
																	// it to use.
																	Intent intent = new Intent(NewGamePlayersActivity.this, NewGameVideoActivity.class);
																	startActivity(intent);
																	overridePendingTransition(R.anim.push_in, R.anim.push_out);
													           }
													       })
													       .setNegativeButton(NewGamePlayersActivity.this.getString(R.string.back), new DialogInterface.OnClickListener() {
													           public void onClick(DialogInterface dialog, int id) {
													                // Back only closes the dialog. The list stays filled
													                // until the next Continue clears it.
													                dialog.cancel();
													           }
													       });
													AlertDialog alert = builder.create();
													alert.show();
												}
												
												// A missing name or handicap in any row in use ends
												// in field_required; its OK just closes the alert.
												if(!flag){
						
													AlertDialog alertDialog = new AlertDialog.Builder( NewGamePlayersActivity.this ).create();
										            
										            alertDialog.setTitle( NewGamePlayersActivity.this.getString(R.string.app_name));
										            alertDialog.setMessage( NewGamePlayersActivity.this.getString(R.string.field_required));
										            alertDialog.setButton( NewGamePlayersActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {		
										                    public void onClick(DialogInterface dialog,int which) {
										                   
										                    } 
										            }); 
										            alertDialog.show();
				
												}
											}
										});
										
									}
								}).start();
							}
												    	  			
				}
		
	}
	
	
	/**
	 * The back animation runs after the activity finishes; the no-internet alert and a failed
	 * course load also leave through here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
	
	/**
	 * Layout click handler that leaves the same way as the system back key.
	 */
	public void backButtonClicked(View view) {
		onBackPressed();
	}
	
	/**
	 * Maps a spinner's position to the course tee at the same index and gives it to that spinner's
	 * player. This relies on the adapter listing the tees in Tees order.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	// Any exception is logged and the tee is left unchanged, for example when a search has
        	// set that row's player to null.
        	try{
        		switch(parent.getId()){
					case R.id.teeSelect1:
						player1.tee =   globalVariable.getData().course.Tees.get(pos);
	        			break;
					case R.id.teeSelect2:
						player2.tee =   globalVariable.getData().course.Tees.get(pos);
	        			break;
					case R.id.teeSelect3:
						player3.tee =   globalVariable.getData().course.Tees.get(pos);
	        			break;
					case R.id.teeSelect4:
						player4.tee =   globalVariable.getData().course.Tees.get(pos);
	        			break;
				}
        	}catch(Exception e){
				Util.Debug(TAG, "ERROR GET POS " + e.toString());
			}
        }

        /**
         * With no selection, the spinner's player falls back to the first tee in the course list.
         */
        public void onNothingSelected(AdapterView<?> parent) {
        	 switch(parent.getId()){
				case R.id.teeSelect1:
					player1.tee =   globalVariable.getData().course.Tees.get(0);
        			break;
				case R.id.teeSelect2:
					player2.tee =   globalVariable.getData().course.Tees.get(0);
					
        			break;
				case R.id.teeSelect3:
					player3.tee =   globalVariable.getData().course.Tees.get(0);
        			break;
				case R.id.teeSelect4:
					player4.tee =   globalVariable.getData().course.Tees.get(0);
        			break;
			}
        }

    }
}
