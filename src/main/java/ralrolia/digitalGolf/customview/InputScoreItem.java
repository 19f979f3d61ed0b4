/*
 * Shows one hole's score entry page for up to four players, with its own numeric keypad, the
 * hole's course info, a map thumbnail and hole statistics fetched in the background. newInstance
 * stores the context, the 0-based hole index and the shared player and hole lists. onCreateView
 * inflates the layout and calls loadControl, which wires the fields, buttons, map, names and
 * keypad and then starts GetStreamTask. currentTag (1-based) picks the field that keypad input
 * goes to; keyPress and the delete key write each change straight into that player's Score for
 * this hole. GetStreamTask fills holeStat through parseJSON, and onPostExecute copies it into the
 * statistics views.
 */
package ralrolia.digitalGolf.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrolia.digitalGolf.InputScoreStatsActivity;
import ralrolia.digitalGolf.NewGameMapActivity;
import ralrolia.digitalGolf.R;
import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.libs.ImageDownloader;
import ralrolia.digitalGolf.objects.Hole;
import ralrolia.digitalGolf.objects.HoleStats;
import ralrolia.digitalGolf.objects.Player;
import ralrolia.digitalGolf.objects.Score;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment per hole; all state below is plain fields set through setters, and onResume
 * rebuilds the view from them.
 */
public class InputScoreItem extends Fragment {

	/**
	 * Cast to Activity for transitions and used for the Global application object, so it must be
	 * an Activity context.
	 */
	private Context mContext;
	/**
	 * 0-based index into listHoles and into each player's scores list; shown to the user as
	 * indexHul + 1.
	 */
	private int indexHul;
	/**
	 * Position i in this list matches field i+1, name view i and form i; only four fields exist,
	 * so at most four players can be shown.
	 */
	private ArrayList<Player> players;
	private ArrayList<Hole> listHoles;
	private ViewGroup root;
	private final String TAG = "InputScoreItem";

	private EditText etPlayer1, etPlayer2, etPlayer3, etPlayer4;
	private ArrayList<TextView> listPlayerName;
	private ArrayList<LinearLayout> listPlayerForm;
	private RelativeLayout keyboardLayout;
	/**
	 * Built in loadControl in player order: index 0 is etPlayer1, up to index 3 for etPlayer4.
	 */
	private ArrayList<EditText> listPlayerScore;
	/**
	 * 1-based number of the player field that keypad keys edit, 1 to 4; set by touch and focus on
	 * a field and stepped by key_next.
	 */
	private int currentTag;

	private TextView tvPlayer1Name, tvPlayer2Name, tvPlayer3Name,
			tvPlayer4Name;
	private TextView tvip_TeeClub, tvip_fairwayPercent, tvip_girPercent,
	tvip_Lengthaverage, tvip_PutsAverage, tvip_sandPercent,
	tvip_sandSavePercent, tvip_secondClub;
	/**
	 * Null until parseJSON succeeds; written on the background thread and read in onPostExecute.
	 */
	private HoleStats holeStat;
	private Button btn_statistick;

	/**
	 * Values go into fields through setters rather than an arguments Bundle, so they exist only on
	 * this instance.
	 */
	public static Fragment newInstance(Context context, int position,
			ArrayList<Player> players, ArrayList<Hole> listHoles) {

		Log.i("sad", "newInstance");

		InputScoreItem f = new InputScoreItem();
		f.setmContext(context);
		f.setIndexHul(position);
		f.setPlayers(players);
		f.setListHoles(listHoles);
		return f;
	}


    LinearLayout layoutDetails;   
    Button buttonShowMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 // Inflated with a null parent, so the root's layout_* attributes are not applied against
		 // the container.
		 root = (ViewGroup) inflater.inflate(
				R.layout.inputscore_portral_item, null);
		 Log.d("a","INPUT SCORE IN CUSTOME VIEW CALLED");
		 // Any exception in loadControl is only logged, and the partly wired view is still
		 // returned.
		 try {
		 setRoot(root);
		 	 		 
		 loadControl(root);
		 }
		 catch(Exception e)
		 {
			 Log.d("a","ERROR INPUT SCORE ITEM :"+e.toString());
		 }

		return root;
	}

    
    
    /**
     * Rebuilds every listener and list on each call, and it runs again from onResume, so each call
     * also starts a new GetStreamTask. It needs listHoles to hold index indexHul and every player
     * to have a score at indexHul.
     */
    public void loadControl(ViewGroup root)
    {
    	Log.d("a","LOAD CONTROL IN INPUTSCOREITEM");
    	// The details panel starts hidden and buttonShowMore flips it between VISIBLE and
    	// INVISIBLE, so it keeps its space while hidden.
    	layoutDetails = (LinearLayout) root.findViewById(R.id.layoutDetails);
    	layoutDetails.setVisibility(View.INVISIBLE);
    	buttonShowMore = (Button) root.findViewById(R.id.buttonShowMore);
        buttonShowMore.setOnClickListener(new View.OnClickListener() {
  
		public void onClick(View v) {
        	if(layoutDetails.getVisibility() == View.VISIBLE)
        	{
        		layoutDetails.setVisibility(View.INVISIBLE);
        	}
        	else
        	{
				layoutDetails.setVisibility(View.VISIBLE);
        	}
        	        	 
			}
		});


        TextView tv_ClubInfoLine1 = (TextView) root.findViewById(R.id.tv_clubInfoLine1);
        TextView tv_ClubInfoLine2 = (TextView) root.findViewById(R.id.tv_clubInfoLine2);
        
    	Global globalVariable = (Global) mContext.getApplicationContext();
    	
    	// Example: a course named "Vej" with 18 holes gives "Vej - 18 huller" followed by a
    	// newline.
    	String clubInfoLine1 = globalVariable.getData().course.Name + " - "+ listHoles.size()+ " huller \n";
		// indexHul 0 gives realIndex 1, so the line reads "Hull 1 - Par ...".
		int realIndex = indexHul+1; 
		String clubInfoLine2 = "Hull "+ realIndex + " - Par "+ listHoles.get(indexHul).Par +" - Længde "+ listHoles.get(indexHul).Length +" - Index "+listHoles.get(indexHul).Index; 
    	
		tv_ClubInfoLine1.setText(clubInfoLine1);
		tv_ClubInfoLine2.setText(clubInfoLine2);
		
		TextView tvstatitiskInfo = (TextView) root.findViewById(R.id.statitiskInfo);
		tvstatitiskInfo.setText("Statistik for hul "+realIndex+" de sidste 5 runder");
		
		RelativeLayout focuslayout = (RelativeLayout) root.findViewById(R.id.inputscore_navigation);
		// Moves focus onto the navigation layout and away from the score fields, whose focus
		// listeners show the keypad.
		focuslayout.requestFocus();
		
		keyboardLayout = (RelativeLayout) root
				.findViewById(R.id.keyboardlayout);

		Log.d("InputScoreItem", "loadControl");

		// Until another field is touched or focused, keypad input goes to player 1.
		currentTag = 1;
		etPlayer1 = (EditText) root.findViewById(R.id.et_player1Input);
		// TYPE_NULL keeps the system soft keyboard from opening; digits arrive only through the
		// custom keypad and keyPress.
		etPlayer1.setInputType(InputType.TYPE_NULL);
		// Returning false lets the EditText still handle the touch itself, so it can also take
		// focus.
		etPlayer1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				currentTag = 1;
				Log.d("InputScoreItem", "" + currentTag);
				keyboardLayout.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// Covers focus that arrives without a touch, such as key_next calling requestFocus.
		etPlayer1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					currentTag = 1;
					Log.d("InputScoreItem", "" + currentTag);
					keyboardLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		etPlayer2 = (EditText) root.findViewById(R.id.et_player2Input);
		etPlayer2.setInputType(InputType.TYPE_NULL);
		etPlayer2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				currentTag = 2;
				keyboardLayout.setVisibility(View.VISIBLE);
				return false;
			}
		});
		etPlayer2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					currentTag = 2;
					Log.d("InputScoreItem", "" + currentTag);
					keyboardLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		etPlayer3 = (EditText) root.findViewById(R.id.et_player3Input);
		etPlayer3.setInputType(InputType.TYPE_NULL);
		etPlayer3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					currentTag = 3;
					Log.d("InputScoreItem", "" + currentTag);
					keyboardLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		etPlayer3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				currentTag = 3;
				keyboardLayout.setVisibility(View.VISIBLE);
				return false;
			}
		});

		etPlayer4 = (EditText) root.findViewById(R.id.et_player4Input);
		etPlayer4.setInputType(InputType.TYPE_NULL);
		etPlayer4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					currentTag = 4;
					Log.d("InputScoreItem", "" + currentTag);
					keyboardLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		etPlayer4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				currentTag = 4;
				keyboardLayout.setVisibility(View.VISIBLE);
				return false;
			}
		});

		listPlayerScore = new ArrayList<EditText>();
		listPlayerScore.add(etPlayer1);
		listPlayerScore.add(etPlayer2);
		listPlayerScore.add(etPlayer3);
		listPlayerScore.add(etPlayer4);

		// Score mapping, shared with setlistScore: a positive score shows as digits (5 gives "5"),
		// a negative one as "-", and 0 as an empty field.
		for (int i = 0; i < players.size(); i++) {
			
			Log.d("InputScoreItem", "score" + players.get(i).scores.get(indexHul).score);
			if (players.get(i).scores.get(indexHul).score > 0) {
				listPlayerScore.get(i).setText(
						"" + players.get(i).scores.get(indexHul).score );
			} 
			else if (players.get(i).scores.get(indexHul).score < 0) {
				listPlayerScore.get(i).setText(
						"-");
			}

			else  {
				listPlayerScore.get(i).setText(
						"" );
			}
		}

		tvPlayer1Name = (TextView) root.findViewById(R.id.tvplayer1Name);
		tvPlayer2Name = (TextView) root.findViewById(R.id.tvplayer2Name);
		tvPlayer3Name = (TextView) root.findViewById(R.id.tvplayer3Name);
		tvPlayer4Name = (TextView) root.findViewById(R.id.tvplayer4Name);
		
		listPlayerName = new ArrayList<TextView>();
		listPlayerName.add(tvPlayer1Name);
		listPlayerName.add(tvPlayer2Name);
		listPlayerName.add(tvPlayer3Name);
		listPlayerName.add(tvPlayer4Name);

		listPlayerForm = new ArrayList<LinearLayout>();
		// Forms beyond the number of players are set to GONE in loadData.
		listPlayerForm.add((LinearLayout) root
				.findViewById(R.id.player1Input));
		listPlayerForm.add((LinearLayout) root
				.findViewById(R.id.player2Input));
		listPlayerForm.add((LinearLayout) root
				.findViewById(R.id.player3Input));
		listPlayerForm.add((LinearLayout) root
				.findViewById(R.id.player4Input));
		
		
		btn_statistick = (Button) root.findViewById(R.id.btn_statistick);

		
		// Opens the statistics screen with request code 123; onActivityResult reacts to its
		// result.
		btn_statistick.setOnClickListener ( new View.OnClickListener() {
		public void onClick(View v) {
				
				Intent intent = new Intent(mContext, InputScoreStatsActivity.class);
				// The hole id is passed as the 0-based index in text, so the first hole sends "0".
				intent.putExtra("hole_id", "" + indexHul);
				startActivityForResult(intent, 123);
				((Activity)mContext).overridePendingTransition(R.anim.push_in,R.anim.push_out );
			}
		});
		
		// LOAD MAP
		loadMapThumb(root);
		
		// load data
		loadData(root);
		
		// Handle keyboard event
		initKeyboard(root);
		
		// Runs after loadData so that the statistics views it fills in onPostExecute are already
		// looked up.
		new GetStreamTask(mContext).execute();
    	
    	
    }
    
    
   
    /**
     * Swaps the statistics button background; called when the statistics screen returns isSave
     * true.
     */
    public void ActiveBtnStatistic()
    {
    	btn_statistick.setBackgroundResource(R.drawable.hul_stat_on);
    }
    /**
     * The map click listener and download are set only when Global reports a connection; otherwise
     * an alert is shown and the thumbnail stays without a listener.
     */
    public void  loadMapThumb(ViewGroup root)
    {
		if (Global.checkInternet(mContext)) {

			Global globalVariable = (Global) mContext.getApplicationContext();
			// The image name is the 1-based hole number, so indexHul 2 loads "3.jpg".
			String imageName= "" + (indexHul +1);
			String clubID = "";
			if(globalVariable.getData().selectedClub != null){
				clubID = String.valueOf(globalVariable.getData().selectedClub.ID);
			}
			else{
				clubID = String.valueOf(globalVariable.getData().club.ID);
			}
			// Built from the logo base URL, then "course/", the course Guid, then the hole image
			// name.
			String mapUrl = globalVariable.getLogoURL() + "course/"+ globalVariable.getData().course.Guid +"/"+imageName+".jpg";
			Log.i("InputScoreItem",mapUrl);

			// click to map
			ImageView imv_thumbMap = (ImageView) root.findViewById(R.id.imv_thumbMap);
			imv_thumbMap.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {

					Intent intent = new Intent(mContext, NewGameMapActivity.class);
					intent.putExtra("hole_id", "" + indexHul);
					startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_in,R.anim.push_out );
				}
			});
			// download map
			ImageDownloader imageDownloader = new ImageDownloader();
			imageDownloader.download(mapUrl, imv_thumbMap);
		}
		else
		{
			AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.no_internet));

			// The OK button only closes the dialog.
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				} }); 

			alertDialog.show();
		}
    }
    
    
    /**
     * Must run after loadControl has built listPlayerName and listPlayerForm. With two players,
     * names go to views 0 and 1 and forms 2 and 3 are hidden.
     */
    public void loadData(ViewGroup root)
    {
    	Log.d("a","On Load Data in Input Score Item IN PORTRAIT");
  
		if(players != null)
	    {
	    for (int i = 0; i < players.size(); i++) {
			listPlayerName.get(i).setText(players.get(i).Name);
		}
		
		for (int i = players.size(); i < 4; i++) {
			listPlayerForm.get(i).setVisibility(View.GONE);
	    }
	    
	    }
		
		// The statistics views are looked up here; onPostExecute writes into them later.
		tvip_TeeClub = (TextView) root.findViewById(R.id.tvip_teeclub);
		tvip_fairwayPercent = (TextView) root.findViewById(R.id.tvip_fairwayPercent);
		tvip_girPercent = (TextView) root.findViewById(R.id.tvip_girPercent);
		tvip_Lengthaverage = (TextView) root.findViewById(R.id.tvip_lengthaverage);
		tvip_PutsAverage = (TextView) root.findViewById(R.id.tvip_PutsAverage);
		tvip_sandPercent = (TextView) root.findViewById(R.id.tvip_sandPercent);
		tvip_sandSavePercent = (TextView) root.findViewById(R.id.tvip_sandSavePercent);
		tvip_secondClub = (TextView) root.findViewById(R.id.tvip_secondClub);
		
		// Writes the stored scores into the fields again, after the names are set.
		setlistScore();
    }
    
    
    /**
     * All twelve digit and sign keys share keypressListener, which passes each button's tag text
     * to keyPress; delete, next and hide have their own listeners.
     */
    public void initKeyboard(ViewGroup root)
    {
    	Log.d("a","INIT KEYBOARD CALLED IN InputScoreItem");
		
		Button key_ = (Button) root.findViewById(R.id.key_);
		key_.setOnClickListener(keypressListener);

		Button key_0 = (Button) root.findViewById(R.id.key_0);
		key_0.setOnClickListener(keypressListener);
		
		Button key_1 = (Button) root.findViewById(R.id.key_1);
		key_1.setOnClickListener(keypressListener);

		Button key_2 = (Button) root.findViewById(R.id.key_2);
		key_2.setOnClickListener(keypressListener);

		Button key_3 = (Button) root.findViewById(R.id.key_3);
		key_3.setOnClickListener(keypressListener);

		Button key_4 = (Button) root.findViewById(R.id.key_4);
		key_4.setOnClickListener(keypressListener);

		Button key_5 = (Button) root.findViewById(R.id.key_5);
		key_5.setOnClickListener(keypressListener);

		Button key_6 = (Button) root.findViewById(R.id.key_6);
		key_6.setOnClickListener(keypressListener);

		Button key_7 = (Button) root.findViewById(R.id.key_7);
		key_7.setOnClickListener(keypressListener);

		Button key_8 = (Button) root.findViewById(R.id.key_8);
		key_8.setOnClickListener(keypressListener);

		Button key_9 = (Button) root.findViewById(R.id.key_9);
		key_9.setOnClickListener(keypressListener);

		Button key_del = (Button) root.findViewById(R.id.key_del);
		key_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the last character of the current field, if it has one. Example: "12"
				// becomes "1"; an empty field stays empty.
				switch (currentTag) {
				case 1:
					// update text
					String valString = etPlayer1.getText().toString();
					Log.d("a","1ValString:"+valString);
					if (valString != null && valString.length() > 0) {
						String newString = valString.substring(0,
								valString.length() - 1);
						etPlayer1.setText(newString);
						Log.d("a","1Text value newString:"+newString);
					}

					break;

				case 2:
					// update text
					String val2String = etPlayer2.getText().toString();
					Log.d("a","2ValString:"+val2String);
					if (val2String != null && val2String.length() > 0) {
						String newString = val2String.substring(0,
								val2String.length() - 1);
						etPlayer2.setText(newString);
						Log.d("a","2Text value newString:"+newString);
					}

					break;

				case 3:
					// update text
					String val3String = etPlayer3.getText().toString();
					if (val3String != null && val3String.length() > 0) {
						String newString = val3String.substring(0,
								val3String.length() - 1);
						etPlayer3.setText(newString);
					}

					break;

				case 4:
					// update text
					String val4String = etPlayer4.getText().toString();
					if (val4String != null && val4String.length() > 0) {
						String newString = val4String.substring(0,
								val4String.length() - 1);
						etPlayer4.setText(newString);
					}

					break;

				default:
					break;
				}
				// The shortened field is stored too; an emptied field is no score (0).
				if (currentTag - 1 < players.size()) {
					// Example: "12" trimmed to "1" stores 1, and "-" trimmed to "" stores 0. The
					// guard skips fields that have no player.
					String left = listPlayerScore.get(currentTag - 1).getText().toString();
					players.get(currentTag - 1).scores.get(indexHul).setScore(
							left.length() == 0 ? 0 : Integer.parseInt(left));
				}
			}
		});

		// Moves to the next player's field, stopping at the last player. The tag is stepped before
		// the focus moves, as the field's focus listener sets the same tag.
		Button key_next = (Button) root.findViewById(R.id.key_next);
		key_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentTag is 1-based, so the last player has tag players.size()
				if (currentTag < players.size()) {
					// Example with two players: tag 1 becomes 2 and focus moves to etPlayer2;
					// pressing next again leaves everything as it is.
					switch (currentTag) {
					case 1:
						currentTag++;
						etPlayer2.requestFocus();
						break;

					case 2:
						currentTag++;
						etPlayer3.requestFocus();
						break;

					case 3:
						currentTag++;
						etPlayer4.requestFocus();
						break;

					default:
						break;
					}
				}
			}
		});

		// Hides the keypad; touching or focusing any score field shows it again.
		Button key_hide = (Button) root.findViewById(R.id.key_hide);
		key_hide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("InputScoreItem", "hide keylayout");
				keyboardLayout.setVisibility(View.GONE);
			}
		});
    }
    

	/**
	 * Get keyboard event
	 */
	View.OnClickListener keypressListener = new View.OnClickListener() {

		// Every key using this listener needs a tag, or toString on a null tag throws.
		public void onClick(View v) {
			keyPress(v.getTag().toString());
		}
	};
	
	
	/**
	 * Picks the field from currentTag, falling back to player 1 for any other value, updates its
	 * text and then writes the model score at once, on every key press. Text rule: the "-" key
	 * replaces the text with "-"; a field that already holds "-" stays "-" whatever digit is
	 * pressed; otherwise the digit is appended. Example: "1" then key "2" gives "12", stored as
	 * 12.
	 */
	public void keyPress(String val) {
		EditText etPlayer = etPlayer1;
		switch (currentTag) {
		case 1:
			etPlayer = etPlayer1;
			break;
		case 2:
			etPlayer = etPlayer2;
			break;
		case 3:
			etPlayer = etPlayer3;
			break;
		case 4:
			etPlayer = etPlayer4;
			break;
		default:
			etPlayer = etPlayer1;
			break;
		}
		Log.d("a","Tex value 1:" + etPlayer.getText().toString()+ " value :" + val +" IN:InputScoreItem");
		
		Log.d("a","Text value:" + etPlayer.getText().toString() + val  +" IN :InputScoreItem");
		// update text
		if(val.contains("-"))
		{
			etPlayer.setText("-");
		}
		else if (etPlayer.getText().toString().contains("-")) {
			etPlayer.setText("-");
		} else {
			etPlayer.setText(etPlayer.getText().toString() + val);
		}
		
		int _hole = 0;
		int _player = 0;

		try {
			_hole = indexHul;
			_player = currentTag - 1;
		
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
		}

		// update player in model
		int numberOfPlayers = players.size();
		// Fields without a matching player change their text but never touch the model.
		if (_player < numberOfPlayers) {
			Log.i("InputScoreItem", "addscore");
			Score _score = players.get(_player).scores.get(_hole);


			if (etPlayer.getText().toString().contains("-")) {
				// A "-" entry is stored as -1, which the display mapping shows as "-" again.
				_score.setScore(-1);
			} else {
				// The text holds only digits here; a digit string beyond int range makes parseInt
				// throw NumberFormatException, which is not caught in this method.
				_score.setScore(Integer.parseInt(etPlayer.getText().toString()));
			}

			Log.d("InputScoreItem", "score in view:"
					+ players.get(_player).scores.get(_hole).score);
		}
	}

	/**
	 * Neither requestCode nor resultCode is checked; any returned Intent with isSave true marks
	 * the statistics button.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,resultCode, data);
		if(data != null)
		{		
			Boolean isSave = data.getBooleanExtra("isSave", false);
			if(isSave)
			{
			ActiveBtnStatistic();
			}
		}
	}
	
	
	/**
	 * Hides the keypad and runs loadControl again on the kept root. On a first start this follows
	 * onCreateView, so loadControl runs twice and starts two statistics tasks. Exceptions here are
	 * dropped without logging.
	 */
	@Override
	public void onResume() {
		try {
		super.onResume();
		Log.i("InputScoreItem","onResume IN InputScoreItem");
		if(keyboardLayout != null)
		{
		keyboardLayout.setVisibility(View.GONE);
		}
		
		if(root != null)
		{
		loadControl(root);	
		}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Sets only player 1's field text; the model score is not changed.
	 */
	public void updateData(String val) {
		
		try{
			etPlayer1.setText(val);}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------- GET SET
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public int getIndexHul() {
		return indexHul;
	}

	public void setIndexHul(int indexHul) {
		this.indexHul = indexHul;
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	public void setPlayers(ArrayList<Player> players) {
		this.players = players;
		Log.i("InputScoreItem","setPlayers");
	}

	public ArrayList<Hole> getListHoles() {
		return listHoles;
	}

	public void setListHoles(ArrayList<Hole> listHoles) {
		this.listHoles = listHoles;

	}

	public ViewGroup getRoot() {
		return root;
	}

	public void setRoot(ViewGroup root) {
		this.root = root;
	}
	
	/**
	 * Only portrait redraws the fields, and only for nonzero scores; a zero score leaves the field
	 * text as it was, unlike setlistScore, which clears it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.d("InputScoreItem", "onConfigurationChanged:" + indexHul);

		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			for (int i = 0; i < players.size(); i++) {
				
				Log.d("InputScoreItem", "score" + players.get(i).scores.get(indexHul).score);
				if (players.get(i).scores.get(indexHul).score > 0) {
					listPlayerScore.get(i).setText(
							"" + players.get(i).scores.get(indexHul).score );
				} 
				else if (players.get(i).scores.get(indexHul).score < 0) {
					listPlayerScore.get(i).setText(
							"-");
				}


			}
			break;
		default:
			break;

		}
	}
	
	/**
	 * Inner class, so it reads the fragment's mContext and writes holeStat, which onPostExecute
	 * then copies into the fragment's views on the UI thread.
	 */
	public class GetStreamTask extends AsyncTask<Void, Void, Void> {

        
        private Context context;

        public GetStreamTask(Context c) {
                this.context = c;
        }

        protected void onPreExecute() {
        	
        	Log.i("PostTask", "start");
        }           

        
    	@Override
        protected Void doInBackground(Void... urls) {
            // Any failure makes it return early: a request exception or a status other than 200
            // ends the task before the body is read, and holeStat keeps its earlier value.
            DefaultHttpClient httpclient = new DefaultHttpClient();
            Global globalVariable = (Global) mContext.getApplicationContext();
            String strURLTest = "https://www.scorecard.example/Get.aspx?get=HoleStats&Member_GUID="+ globalVariable.getData().user.MemberGUID +"&Course_GUID=" + globalVariable.getData().course.Guid +"&Number=1";
            String userid = "00000000-0000-0000-0000-000000000000";
            String courseGuid = "E3E0D57E-5D31-4B50-ABD2-BE21E11F3C08";
            String urlFull1 = "http://live.scorecard.example//Get.aspx?get=HoleStats&Member_GUID="+ userid +"&Course_GUID=" + courseGuid +"&Number=1";
    		HttpGet httpget = new HttpGet(urlFull1);
            
            httpget.addHeader("Content-type", "application/json");
            HttpResponse response;
            StringBuilder stringBuilder;
            try {
                    response = httpclient.execute(httpget);
                    if (response.getStatusLine().getStatusCode() == 200) {
                            
                            stringBuilder = new StringBuilder();
                    } else {
                            return null;}
            } catch (Exception e) {
                    return null; }
            try {
                    // The body is read in 1024-byte chunks, and each chunk is turned into a String
                    // and appended.
                    InputStream inputStream = response.getEntity().getContent();
                    byte[] data = new byte[1024];
                    int bytesRead;
                    while (-1 != (bytesRead = inputStream.read(data))) {
                            stringBuilder.append(new String(data, 0, bytesRead));
                    }
                    String ret = stringBuilder.toString();
                    
                    // Errors from reading or parsing are dropped by the empty catch, so the views
                    // are not updated.
                    parseJSON(ret);
                    
            } catch (Exception e) {}
    		return null;
            
    }

        protected void onPostExecute(Void result) {
        	
        	// the request or the parsing failed
        	if(holeStat == null)
        	{
        		return;
        	}
        	// Each statistic is shown as-is, and an empty string is shown as "-".
        	if(holeStat.getTeeClub().length() > 0)
            {
                tvip_TeeClub.setText(holeStat.getTeeClub());
            }
            else
            {
            	tvip_TeeClub.setText("-");
            }
            if(holeStat.getFairwayPercentage().length() > 0)
            {
                tvip_fairwayPercent.setText(holeStat.getFairwayPercentage());
            }
            else
            {
            	tvip_fairwayPercent.setText("-");
            }
            if(holeStat.getgIRPercentage().length() > 0)
            {
                tvip_girPercent.setText(holeStat.getgIRPercentage());
            }
            else
            {
            	tvip_girPercent.setText("-");
            }        
            if(holeStat.getLengthAverage().length() > 0)
            {
                tvip_Lengthaverage.setText(holeStat.getLengthAverage());
            }
            else
            {
            	tvip_Lengthaverage.setText("-");
            }
            if(holeStat.getPutsAverage().length() > 0)
            {
                tvip_PutsAverage.setText(holeStat.getPutsAverage());
            }
            else
            {
            	tvip_PutsAverage.setText("-");
            }
            if(holeStat.getSandPercentage().length() > 0)
            {
                tvip_sandPercent.setText(holeStat.getSandPercentage());
            }
            else
            {
            	tvip_sandPercent.setText("-");
            }
            if(holeStat.getSandSavePercentage().length() > 0)
            {
                tvip_sandSavePercent.setText(holeStat.getSandSavePercentage());
            }
            else
            {
            	tvip_sandSavePercent.setText("-");
            }
            
            
            if(holeStat.getSecondClub().length() > 0)
            {
                tvip_secondClub.setText(holeStat.getSecondClub());
            }
            else
            {
            	tvip_secondClub.setText("-");
            }
         
    	}
    }
	
	/**
	 * Needs a JSON object with all eight keys; any missing key makes getString throw JSONException
	 * before holeStat is assigned, so a failed parse keeps the earlier value.
	 */
	public void parseJSON(String jsonString) throws JSONException
    {
    	Log.i("InputScoreItem",jsonString);
    	JSONObject obj = new JSONObject(jsonString);
		holeStat = new HoleStats(
				obj.getString("LengthAverage"),		//0
				obj.getString("PutsAverage"),		//1
				obj.getString("FairwayPercentage"),	//2
				obj.getString("GIRPercentage"),		//3
				obj.getString("SandPercentage"), //4
				obj.getString("SandSavePercentage"), //5
				obj.getString("TeeClub"),			//6
				obj.getString("SecondClub"));		//7
		
    }
	
	public ArrayList<EditText> getListPlayerScore() {
		return listPlayerScore;
	}

	public void setListPlayerScore(ArrayList<EditText> listPlayerScore) {
		this.listPlayerScore = listPlayerScore;
	}

	/**
	 * Exposes the 1-based target field; a value outside 1 to 4 sends keyPress text to player 1 and
	 * makes the delete key do nothing.
	 */
	public int getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(int currentTag) {
		this.currentTag = currentTag;
	}
	
	/**
	 * Applies to each player's score at indexHul the same text mapping as loadControl. It needs
	 * listPlayerScore to exist and to have at least players.size() entries.
	 */
	public void setlistScore()
	{
		
		Log.d("InputScoreItem", "SET SCORE IN PORTRAIT VIEW FOR HOLES, player size:"+players.size());
			
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).scores.get(indexHul).score > 0) {
				Log.d("InputScoreItem", "i= "+i+" setlistScore>0: "+players.get(i).scores.get(indexHul).score);
				listPlayerScore.get(i).setText(
						"" + players.get(i).scores.get(indexHul).score );
			} 
			else if (players.get(i).scores.get(indexHul).score < 0) {
				Log.d("InputScoreItem", "i= "+i+" setlistScore<0: "+players.get(i).scores.get(indexHul).score);
				listPlayerScore.get(i).setText(
						"-");
			}

			else{
				Log.d("InputScoreItem", "i= "+i+" setlistScore0, null: "+players.get(i).scores.get(indexHul).score);
				listPlayerScore.get(i).setText(
						"" );
			}
		}
		
		
	}
	

}
