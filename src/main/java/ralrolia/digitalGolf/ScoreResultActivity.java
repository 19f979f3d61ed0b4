/*
 * Shows the finished round as a scorecard for up to four players, and offers ways to end the round
 * or share it as an image. onCreate reads the players and the tee from the shared Global
 * application object, then loadData turns them into per-row strings and writes them into the
 * table's rows. endButtonClicked builds an end-of-round menu whose choices either leave for the
 * ads screen, open the confirm screen, or upload the score on a worker thread. The hole-by-hole
 * card for the first player is rendered off-screen into a bitmap in two places: scoreBitmap feeds
 * the share chooser, and UploadScreenshot posts it as a JPEG and keeps the server's reply in
 * imageName. progressDialog, handler, imageName and publishTo are the state that these paths
 * share.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Player;

import com.android.internal.http.multipart.ByteArrayPartSource;
import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ScoreResultActivity extends ActivityWithAds implements OnClickListener {
	public static final String TAG = "ScoreResultActivity";
    private int numberOfHoles;
    private int numberOfPlayers;
    private ArrayList<Player> players;
    private ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the upload thread run on the UI thread.
     */
    Handler handler = new Handler();
    Global globalVariable;
    String FILENAME = "AndroidSSO_data";
	private SharedPreferences mPrefs;
	/**
	 * Set from the first argument of each UploadScreenshot run, for example "Twitter" or
	 * "Facebook".
	 */
	String publishTo = "";
	/**
	 * Empty until an upload succeeds; then it holds the server's whole reply, and later
	 * UploadScreenshot runs skip both rendering and upload.
	 */
	private String imageName = "";
	
	@Override
	public void onStop() {
		super.onStop();
		// Calls saveObject on the shared data each time the activity stops, including when it goes
		// to the background.
		globalVariable.getData().saveObject();
	}
	
	@Override
	public void initLayoutContentId() {
		// Exactly 18 holes selects the full-card layout; any other count, such as 9, selects the
		// 9-hole layout.
		if(numberOfHoles == 18)
            idLayoutContent = R.layout.scoreresult;
        else
            idLayoutContent = R.layout.scoreresult_9;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        globalVariable = (Global) getApplicationContext();
        Log.d(TAG, "ON CREATED");
        // These counts are read before super.onCreate, so numberOfHoles is already set whenever
        // initLayoutContentId runs during or after that call.
        players = globalVariable.getData().players;
        numberOfHoles = globalVariable.getData().tee.Holes.size();
        numberOfPlayers = players.size();
        
            
        super.onCreate(savedInstanceState);
        
        // loadData needs layoutContent, so it can only run after super.onCreate.
        loadData();
        findViews();
    }
    
    public void findViews(){
        
    }
    
	public void onClick(View v) {
        switch (v.getId()) {
	        // Unlike facebookButtonClicked, this path starts the upload without checking the
	        // connection first.
	        case R.id.btnShareTwitter:
	        	(new UploadScreenshot()).execute("Twitter");
	        	break;
	    }
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns true for an empty subset, and false at the first element that superset.contains
	 * rejects.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}
	
    /**
     * Builds six parallel lists with one entry per table row: one row per hole, then "For 9", "Bag
     * 9", "Score", "Shcp" and "Netto". The scores and stbs entries each join four player slots
     * with ";". A missing player gets " " and an unplayed hole (score below 0) gets "-". Each slot
     * ends with ";", so a blank slot is " " rather than empty; without that, split would drop
     * trailing empty slots and sArr[3] would fail. Example with two players scoring 5 and -1:
     * "5;-; ; ;" splits to ["5","-"," "," "].
     */
    public void loadData() {
        Log.d(TAG, "LOAD DATA");
        ArrayList<String> names;
        ArrayList<String> pars;
        ArrayList<String> hcps;
        ArrayList<String> extras;
        ArrayList<String> scores;
        ArrayList<String> stbs;
        names = new ArrayList<String>();
        pars = new ArrayList<String>();
        hcps = new ArrayList<String>();
        extras = new ArrayList<String>();
        scores = new ArrayList<String>();
        stbs = new ArrayList<String>();
        
        TextView txtView = (TextView)layoutContent.findViewById(R.id.userName);
        txtView.setText(globalVariable.getData().user.Fullname);
        
        TextView tv = (TextView)layoutContent.findViewById(R.id.medlesnr);
        // Appends the value after a space to the label text already in the layout, so each call to
        // loadData would append again.
        tv.setText(tv.getText() + " " + globalVariable.getData().user.MemberNumber);
        
        tv = (TextView)layoutContent.findViewById(R.id.handicap);
        tv.setText(tv.getText() + " " + String.valueOf(globalVariable.getData().user.ActualHcp));
        
        tv = (TextView)layoutContent.findViewById(R.id.spillehandicap);
        // The cast truncates the playing handicap toward zero; for example, 18.7 shows as 18.
        tv.setText(tv.getText() + " " + String.valueOf((int)players.get(0).spillehandicap));
        
        tv = (TextView) layoutContent.findViewById(R.id.player1);
        tv.setText(players.get(0).Name);
        if(numberOfPlayers > 1) {
	        tv = (TextView) layoutContent.findViewById(R.id.player2);
	        tv.setText(players.get(1).Name);
        }
        if(numberOfPlayers > 2) {
	        tv = (TextView) layoutContent.findViewById(R.id.player3);
	        tv.setText(players.get(2).Name);
        }
        if(numberOfPlayers > 3) {
	        tv = (TextView) layoutContent.findViewById(R.id.player4);
	        tv.setText(players.get(3).Name);
        }
	        
        // Each player's scores list must have at least numberOfHoles entries, and the tee's Holes
        // list supplies par and index per hole.
        for(int i=0;i<numberOfHoles;i++)
        {
        	
        	names.add(String.valueOf(i+1));
        	pars.add(String.valueOf(globalVariable.getData().tee.Holes.get(i).Par));
        	hcps.add(String.valueOf(globalVariable.getData().tee.Holes.get(i).Index));
        	// The extra-strokes column always shows the first player's shcp for the hole.
        	extras.add(String.valueOf(players.get(0).scores.get(i).shcp));
        	String score = "";
        	if(players.get(0).scores.get(i).score >= 0) {
    			score += String.valueOf(players.get(0).scores.get(i).score) + ";";
        	}else {
    			score += "-;";
        	}
        	if(numberOfPlayers > 1)
        	{
        		if(players.get(1).scores.get(i).score >= 0) {
        			score += String.valueOf(players.get(1).scores.get(i).score) + ";";
            	}else {
            		score += "-;";
            	}
        	}
        	else {
            		score += " ;";
            	}
        	if(numberOfPlayers > 2)
        	{
        		if(players.get(2).scores.get(i).score >= 0) {
        			score += String.valueOf(players.get(2).scores.get(i).score) + ";";
            	}else {
            		score += "-;";
            	}
        	}else {
    			score += " ;";
	    		}
        	if(numberOfPlayers > 3)
        	{
        		if(players.get(3).scores.get(i).score >= 0) {
        			score += String.valueOf(players.get(3).scores.get(i).score) + ";";
            	}else {
            		score += "-;";
            	}
        	}
        	else {
    			score += " ;";
	    		}
	        scores.add(score);
        	
        	String stb = "";
        	// A hole's points are shown only when that player's score on it is 0 or more;
        	// otherwise the slot gets "-", the same as in the score column.
        	if(players.get(0).scores.get(i).score >= 0) {
    			stb += String.valueOf(players.get(0).scores.get(i).point) + ";";
        	}else {
    			stb += "-;";
        	}
        	if(numberOfPlayers > 1)
        	{
        		if(players.get(1).scores.get(i).score >= 0) {
        			stb += String.valueOf(players.get(1).scores.get(i).point) + ";";
            	}else {
    	    			stb += "-;";
            	}
        	}
        	else {
    			stb += " ;";
	    		}
        	if(numberOfPlayers > 2)
        	{
        		if(players.get(2).scores.get(i).score >= 0) {
        			stb += String.valueOf(players.get(2).scores.get(i).point) + ";";
            	}else {
    	    			stb += "-;";
            	}
        	}
        	else {
    			stb += " ;";
	    		}
        	if(numberOfPlayers > 3)
        	{
        		if(players.get(3).scores.get(i).score >= 0) {
        			stb += String.valueOf(players.get(3).scores.get(i).point) + ";";
            	}else {
    	    			stb += "-;";
            	}
        	}
        	else {
    			stb += " ;";
	    		}
	        stbs.add(stb);
        	
        }
        
    	// The summary rows use the first player's half totals for the extra-strokes column and
    	// each present player's half totals in the score and point slots.
    	names.add("For 9");
    	pars.add(String.valueOf(globalVariable.getData().totalFor9Par));
    	hcps.add("-");
    	extras.add(String.valueOf(players.get(0).getFor9SHCP()));
    	String s = String.valueOf(players.get(0).getFor9Score()) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf(players.get(1).getFor9Score()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf(players.get(2).getFor9Score()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf(players.get(3).getFor9Score()) + ";";
    	else {
			s += " ;";
		}
    		
    	scores.add(s);
    			
    			
    	s = String.valueOf(players.get(0).getFor9Point()) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf(players.get(1).getFor9Point()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf(players.get(2).getFor9Point()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf(players.get(3).getFor9Point()) + ";";
    	else {
			s += " ;";
		}
		stbs.add(s);
    	
		names.add("Bag 9");
		pars.add(String.valueOf(globalVariable.getData().totalBag9Par));
		hcps.add("-");
    	extras.add(String.valueOf(players.get(0).getBag9SHCP()));
    	s = String.valueOf(players.get(0).getBag9Score()) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf(players.get(1).getBag9Score()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf(players.get(2).getBag9Score()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf(players.get(3).getBag9Score()) + ";";
    	else {
			s += " ;";
		}
    		
    	scores.add(s);
    	
    	s = String.valueOf(players.get(0).getBag9Point()) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf(players.get(1).getBag9Point()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf(players.get(2).getBag9Point()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf(players.get(3).getBag9Point()) + ";";
    	else {
			s += " ;";
		}
		stbs.add(s);
		
		names.add("Score");
		hcps.add("-");
		pars.add(String.valueOf(globalVariable.getData().totalPar));
		int for9SHCP = players.get(0).getFor9SHCP();
		// The total extra strokes are the sum of both halves, for example 9 + 8 = 17.
		extras.add(String.valueOf(players.get(0).getBag9SHCP() + for9SHCP));
		s = String.valueOf(players.get(0).getTotalScore()) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf(players.get(1).getTotalScore()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf(players.get(2).getTotalScore()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf(players.get(3).getTotalScore()) + ";";
    	else {
			s += " ;";
		}
		scores.add(s);
		
    	s = String.valueOf(players.get(0).getTotalPoint()) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf(players.get(1).getTotalPoint()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf(players.get(2).getTotalPoint()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf(players.get(3).getTotalPoint()) + ";";
    	else {
			s += " ;";
		}
		stbs.add(s);
			
		names.add("Shcp");
		hcps.add("-");
		pars.add("-");
		extras.add("-");
		// The Shcp row shows each player's playing handicap truncated to int, and "-" in the point
		// slots of present players.
		s = String.valueOf((int)players.get(0).spillehandicap) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf((int)players.get(1).spillehandicap) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf((int)players.get(2).spillehandicap) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf((int)players.get(3).spillehandicap) + ";";
    	else {
			s += " ;";
		}
		scores.add(s);
		
		s = "-" + ";";
    	if(numberOfPlayers > 1)
    		s += "-;";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += "-;";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += "-;";
    	else {
			s += " ;";
		}
	    stbs.add(s);
			
		names.add("Netto");
		hcps.add("-");
		pars.add("-");
		extras.add("-");
		// Netto is the total score minus the truncated playing handicap; for example, a total of
		// 90 with a handicap of 18.4 gives 90 - 18 = 72.
		s = String.valueOf(players.get(0).getTotalScore()-(int)players.get(0).spillehandicap) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf(players.get(1).getTotalScore()-(int)players.get(1).spillehandicap) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf(players.get(2).getTotalScore()-(int)players.get(2).spillehandicap) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf(players.get(3).getTotalScore()-(int)players.get(3).spillehandicap) + ";";
    	else {
			s += " ;";
		}
		scores.add(s);
		
		// The Netto row repeats the total points in its point slots.
		s = String.valueOf(players.get(0).getTotalPoint()) + ";";
    	if(numberOfPlayers > 1)
    		s += String.valueOf(players.get(1).getTotalPoint()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 2)
    		s += String.valueOf(players.get(2).getTotalPoint()) + ";";
    	else {
			s += " ;";
		}
    	if(numberOfPlayers > 3)
    		s += String.valueOf(players.get(3).getTotalPoint()) + ";";
    	else {
			s += " ;";
		}
		stbs.add(s);
		
		// Fill the score table rows
		int i = names.size();
		
		View view;
		LinearLayout horizontalView;

		LinearLayout contentView = (LinearLayout)layoutContent.findViewById(R.id.content);
		String[] sArr;
		String[] sArr2;
		for(int o=0;o<i;o++){
			// Row o of the content layout takes list entry o, so the layout needs at least
			// numberOfHoles + 5 LinearLayout children (23 for 18 holes); any other kind of child
			// fails the cast.
			horizontalView = (LinearLayout)contentView.getChildAt(o);
			sArr = scores.get(o).split(";");
			sArr2 = stbs.get(o).split(";");
			for(int k=0;k<horizontalView.getChildCount();k++){
				view = horizontalView.getChildAt(k);
				
				// Every row reuses the same cell ids, so switching on the id chooses which list or
				// slot fills the cell; children with other ids are left as they are.
				switch(view.getId()){
				case R.id.hul1:
					((TextView)view).setText(names.get(o));
					break;
				case R.id.par1:
					((TextView)view).setText(pars.get(o));
					break;
				case R.id.nogel1:
					((TextView)view).setText(hcps.get(o));
					break;
				case R.id.slag1:
					((TextView)view).setText(extras.get(o));
					break;
				case R.id.sp1Score1:
					((TextView)view).setText(sArr[0]);
					break;
				case R.id.sp2Score1:
					((TextView)view).setText(sArr[1]);
					break;
				case R.id.sp3Score1:
					((TextView)view).setText(sArr[2]);
					break;
				case R.id.sp4Score1:
					((TextView)view).setText(sArr[3]);
					break;
				case R.id.sp1Point1:
					((TextView)view).setText(sArr2[0]);
					break;
				case R.id.sp2Point1:
					((TextView)view).setText(sArr2[1]);
					break;
				case R.id.sp3Point1:
					((TextView)view).setText(sArr2[2]);
					break;
				case R.id.sp4Point1:
					((TextView)view).setText(sArr2[3]);
					break;
				}
			}
		}
    }
    

	public void backButtonClicked(View v) {
		onBackPressed();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so the reverse animation applies to the transition that
		// finish starts.
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
	
	public void facebookButtonClicked(View v) {
		// Starts the screenshot upload only when Global reports a connection; otherwise it shows
		// an alert and does nothing else.
		if (Global.checkInternet(this)) {
			Log.d(TAG, "FACEBOOK CLICKED");
			(new UploadScreenshot()).execute("Facebook");
		} else {
			Log.d(TAG, "NO INTERNET");
			Global.showAlert(this, getString(R.string.no_internet));
		}
		return;
	}
	
	public void endButtonClicked(View v) {
        // Menu positions shift with these conditions, so the click handler works by index. Index 0
        // is cancel and index 1 is don't-save. Index 2 is "don't send" when Type is not 2; when
        // Type is 2, index 2 is "send", which appears only with more than one player. Index 3
        // exists only when both optional items are added.
        ArrayList<CharSequence> charSequenceArray = new ArrayList<CharSequence>();
        charSequenceArray.add(getString(R.string.cancel));
        charSequenceArray.add(getString(R.string.dont_save));
        if(globalVariable.getData().Type != 2)
        	charSequenceArray.add(getString(R.string.dont_sent_to_golfbox));
        if(numberOfPlayers > 1)
        	charSequenceArray.add(getString(R.string.send_to_golfbox));
        
        // Uses CustomAdapter, whose getView inflates custom_cell for every row.
        ArrayAdapter<CharSequence> adapter = new CustomAdapter(this, R.layout.dialog_cell, charSequenceArray);
        
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.approval));
        alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int item) {
                 //On item click
                 if (item == 0) {
                     // Closes the menu and stays on the scorecard.
                     dialog.cancel();
                 }
                 else if (item == 1) {
             		Intent myIntent;
             		// Leaves for the ads screen without uploading, and finishes this activity so
             		// Back does not return to it.
             		myIntent = new Intent(ScoreResultActivity.this, AdsActivity.class);
                 	ScoreResultActivity.this.startActivity(myIntent);
                 	overridePendingTransition(R.anim.push_in, R.anim.push_out);
             		finish();
                 }
                 else if (item == 2) {
  	     			// When Type is 2, index 2 is the "send" item, so it opens the confirmation
  	     			// screen just as index 3 does in the other case.
  	     			if(globalVariable.getData().Type == 2) {
  	     				//show dialog to confirm all is ok
        		     	Intent myIntent2;
        		     	myIntent2 = new Intent(ScoreResultActivity.this, UserConfirmActivity.class);
        		     	ScoreResultActivity.this.startActivity(myIntent2);
        		     	overridePendingTransition(R.anim.push_in, R.anim.push_out);
  	     			}else {
	           			String s = getString(R.string.dont_sent_to_golfbox_warning);
			     		AlertDialog.Builder builder = new AlertDialog.Builder(ScoreResultActivity.this);
			     		builder.setMessage(s)
			     		       .setCancelable(false)
			     		       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			     		           public void onClick(DialogInterface dialog, int id) {
			     		        	  // The connection is checked again at confirm time, because
			     		        	  // it may have dropped since the menu opened.
			     		        	  if (Global.checkInternet(ScoreResultActivity.this)) {
			     		        		 // Modal and not cancelable, so the user cannot act until
			     		        		 // one of the posted runnables below dismisses it.
			     		        		 progressDialog = ProgressDialog.show(ScoreResultActivity.this, "", getString(R.string.loading), true, false);
			     		        		 new Thread(new Runnable() {
				     		     	        public void run() {
                                                 // The network call runs on this worker thread; both
                                                 // outcomes are posted through handler so that
                                                 // dismissing the dialog, showing alerts and
                                                 // navigating all happen on the UI thread.
                                                 final String returnStr = globalVariable.uploadScore(false, "");
                                                 // A reply counts as success only if it starts with
                                                 // "ok", ignoring case. Any other reply is shown, and
                                                 // the screen stays.
                                                 if (!returnStr.toLowerCase().startsWith("ok")) {
                                                     handler.post(new Runnable() {
                                                         public void run() {
                                                             // Setting progressDialog to null lets other paths
                                                             // that check it skip a second dismiss.
                                                             if (progressDialog != null) {
                                                                 progressDialog.dismiss();
                                                                 progressDialog = null;
                                                             }
                                                             Global.showAlert(ScoreResultActivity.this, returnStr);
                                                         }});
                                                 } else {
			     		     	        	 handler.post(new Runnable() {
											        	public void run() {
											        		if (progressDialog != null) {
											            		progressDialog.dismiss();
											            		progressDialog = null;
											            	}    
				     		     	        		// On success the user goes to the ads screen and
				     		     	        		// this activity finishes.
				     		     	        		Intent myIntent;
	                                                    myIntent = new Intent(ScoreResultActivity.this, AdsActivity.class);
	                                                 	ScoreResultActivity.this.startActivity(myIntent);
	                                                 	overridePendingTransition(R.anim.push_in, R.anim.push_out);
	                                             		finish();
									        	}});
			     		     	         }}}).start();
			     		        	  }
			     		        	  else {
			 		       					// The OK button's listener does nothing, so pressing
			 		       					// it only closes the alert.
			 		       					AlertDialog alertDialog = new AlertDialog.Builder(ScoreResultActivity.this).create();
			 		       					alertDialog.setTitle(getString(R.string.app_name));
			 		       					alertDialog.setMessage(getString(R.string.no_internet));
			 		       					alertDialog.setButton("OK", new DialogInterface.OnClickListener(){
			 		       					  public void onClick(DialogInterface dialog, int which) {
			 		       						  
			 		       					}});
			 		       					alertDialog.show();
			 		       			}
			 		        		 	 // Closes the yes/no dialog right away, while any upload
			 		        		 	 // already started goes on in its thread.
			 		        		 	 dialog.cancel();
			 		        	  }
			 		           });
			     		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			     		           public void onClick(DialogInterface dialog, int id) {
			     		                dialog.cancel();
			     		           }
			     		       });
			     		AlertDialog alert = builder.create();
			     		alert.show();
  	     			}
                 }
                 else {
                 	// Index 3 is "send", reached only when Type is not 2 and there is more than
                 	// one player; it opens the confirm screen without uploading here.
                 	Intent myIntent3;
                 	myIntent3 = new Intent(ScoreResultActivity.this, UserConfirmActivity.class);
                 	ScoreResultActivity.this.startActivity(myIntent3);
                 	overridePendingTransition(R.anim.push_in, R.anim.push_out);
                 }
             }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }
	
    /**
     * Inflates custom_cell itself in getView, reusing convertView when one is given, and sets the
     * item's text on its title view.
     */
    private class CustomAdapter extends ArrayAdapter<CharSequence> {
        public CustomAdapter(Context context, int textViewResourceId,
                           ArrayList<CharSequence> items) {
           super(context, textViewResourceId, items);
       }

       @Override
       public View getView(int position, View convertView, ViewGroup parent) {
          View v = convertView;
          if (v == null) {
              LayoutInflater vi = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              v = vi.inflate(R.layout.custom_cell, null);
          }
          CharSequence curItem = getItem(position);
          TextView tt = (TextView) v.findViewById(R.id.title);
          tt.setText(curItem);
          return v;
       }
    }
    
    /**
     * Renders the first player's hole-by-hole card off-screen and returns it as a bitmap, or null
     * if any step throws. The card must be attached to a layout that is on screen and measured
     * before it can be drawn; it is removed again afterwards.
     */
    private Bitmap scoreBitmap() {
        Bitmap bm = null;
        try {
	       	 LayoutInflater vi = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	    	 
	    	 RelativeLayout mainViewLayout = (RelativeLayout)layoutContent.findViewById(R.id.mainView);
	         // The view is inflated with a null parent, so it has no layout params until it is
	         // added to mainViewLayout below, where they become wrap_content; it is measured
	         // unconstrained, to the size of its content.
	         View v = vi.inflate(R.layout.export_score_card, null);
	         LinearLayout mainView = (LinearLayout)v;
	    	 
	         LinearLayout resultView = new LinearLayout(this);
	     	 resultView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
       	 	 resultView.setOrientation(LinearLayout.VERTICAL);
	    	 
	     	 TextView txtView = (TextView)mainView.findViewById(R.id.userName);
	         txtView.setText(globalVariable.getData().user.Fullname);
	         
	         txtView = (TextView)mainView.findViewById(R.id.handicap);
	         txtView.setText(txtView.getText() + " " + String.valueOf(globalVariable.getData().user.ActualHcp));
	         
	         txtView = (TextView)mainView.findViewById(R.id.spillehandicap);
	         txtView.setText(txtView.getText() + " " + String.valueOf((int)players.get(0).spillehandicap));
	    	 
	         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	         DisplayMetrics metrics2 = getResources().getDisplayMetrics();
	         // Converts 2 dp to pixels: 2 × densityDpi / 160, truncated; for example, 320 dpi
	         // gives 4 px and 240 dpi gives 3 px.
	         int margin = (int) (2 * (metrics2.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	         lp.setMargins(0, margin, 0, margin);
	         // SETUP RESULT INFO
	         for(int i=0;i<numberOfHoles;i++)
	         {
	        	 LinearLayout view = (LinearLayout)vi.inflate(R.layout.export_score_card_entry, null);
	           	 view.setLayoutParams(lp);
	         	 resultView.addView(view);
	         	 
	         	 for(int k=0;k<view.getChildCount();k++){
	     			View innerView = view.getChildAt(k);
	     			// Columns are chosen by child position in export_score_card_entry: 0 hole
	     			// number, 1 par, 2 index, 3 score, 4 green marker, 5 fairway marker, 6 putts.
	     			// Unlike loadData, the score is written as it is, so a negative value appears
	     			// as that number.
	     			switch(k) {
		     			case 0:
		     				((TextView)innerView).setText(String.valueOf(i+1));
		     				break;
		     			case 1:
		     				((TextView)innerView).setText(String.valueOf(globalVariable.getData().tee.Holes.get(i).Par));
		     				break;
		     			case 2:
		     				((TextView)innerView).setText(String.valueOf(globalVariable.getData().tee.Holes.get(i).Index));
		     				break;
		     			case 3:
		     				((TextView)innerView).setText(String.valueOf(players.get(0).scores.get(i).score));
		     				break;
		     			case 4:
		     				if(players.get(0).scores.get(i).green)
		     					innerView.setVisibility(View.VISIBLE);
		     				else 
		     					innerView.setVisibility(View.INVISIBLE);
		     				break;
		     			case 5:
		     				if(players.get(0).scores.get(i).fairway)
		     					innerView.setVisibility(View.VISIBLE);
		     				else 
		     					innerView.setVisibility(View.INVISIBLE);
		     				break;
		     			case 6:
		     				((TextView)innerView).setText(String.valueOf(players.get(0).scores.get(i).antalput));
		     				break;
	     			}
	     		 }
	         }
	         
	         ScrollView scrollView = (ScrollView)mainView.findViewById(R.id.scrollView);
	         scrollView.addView(resultView);
	         
	         mainViewLayout.addView(mainView);
	         
	         // Measuring with UNSPECIFIED lets the card take its full content height, including
	         // every hole row inside the ScrollView, rather than the screen's height.
	         mainView.measure(MeasureSpec.makeMeasureSpec(mainView.getLayoutParams().width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mainView.getLayoutParams().height, MeasureSpec.UNSPECIFIED));
		     mainView.layout(0, 0, mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
		     
		     	// The bitmap matches the laid-out size; RGB_565 uses 2 bytes per pixel and has no
		     	// alpha, so a 720 × 3000 card takes about 4.3 MB.
		     	bm = Bitmap.createBitmap(mainView.getWidth(), mainView.getHeight(), Config.RGB_565);
		     	Canvas c = new Canvas(bm);
		     	mainView.draw(c);
		     	
		     	// Detaches the card so it does not stay in the visible layout after it has been
		     	// captured.
		     	mainViewLayout.removeView(mainView);
		     	return bm;
     	 }
         catch(Exception ignored)
         {
         	
         }
        // Reached only after an exception, with bm still null; callers must check for null.
        return bm;
    }
    
    /**
     * Renders the scorecard on the UI thread in onPreExecute, uploads it in doInBackground, and
     * dismisses the shared progressDialog in onPostExecute. doInBackground returns false when the
     * upload throws; onPostExecute ignores the result.
     */
    private class UploadScreenshot extends AsyncTask <String, Void, Boolean>{
		/**
		 * Written in onPreExecute and read in doInBackground; it stays null when imageName is
		 * already set, and that path never reads it.
		 */
		Bitmap bm;
        private boolean UpdateTwitterMessageDone = false;
        
        @Override
        protected void onPreExecute() {
        	Log.d(TAG, "UPLOAD SCREEN SHOT CALLED, imageName:"+imageName);
    	// Shown on every run, even when nothing will be uploaded, and dismissed in onPostExecute.
    	progressDialog = ProgressDialog.show(ScoreResultActivity.this, "", getString(R.string.loading), true, false);
        if( !(imageName.equals("")))
        {
        	Log.d("a","ON PRE EXECUTE, IMAGE NOT NULL");
        }
        else if(imageName.equals("")) {
        	// Views must be built on the UI thread, so rendering happens here rather than in
        	// doInBackground; the steps match scoreBitmap, but without its catch-all.
        	LayoutInflater vi = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
       	 	RelativeLayout mainViewLayout = (RelativeLayout)layoutContent.findViewById(R.id.mainView);
       	 	View v = vi.inflate(R.layout.export_score_card, null);
       	 	LinearLayout mainView = (LinearLayout)v;
       	 
        	LinearLayout resultView = new LinearLayout(ScoreResultActivity.this);
        	resultView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        	resultView.setOrientation(LinearLayout.VERTICAL);
        	
        	 TextView txtView = (TextView)mainView.findViewById(R.id.userName);
	         txtView.setText(globalVariable.getData().user.Fullname);
	         
	         txtView = (TextView)mainView.findViewById(R.id.handicap);
	         txtView.setText(txtView.getText() + " " + String.valueOf(globalVariable.getData().user.ActualHcp));
	         
	         txtView = (TextView)mainView.findViewById(R.id.spillehandicap);
	         txtView.setText(txtView.getText() + " " + String.valueOf((int)players.get(0).spillehandicap));
  	 
	         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	         Resources r = getResources();
	         DisplayMetrics metrics2 = r.getDisplayMetrics();
	         int margin = (int) (2 * (metrics2.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	         lp.setMargins(0, margin, 0, margin);
	         // SETUP RESULT INFO
	         for(int i=0;i<numberOfHoles;i++)
	         {
	        	 LinearLayout view = (LinearLayout)vi.inflate(R.layout.export_score_card_entry, null);
	           	 view.setLayoutParams(lp);
	         	 resultView.addView(view);
	         	 
	         	 
	         	 
	         	 for(int k=0;k<view.getChildCount();k++){
	     			View innerView = view.getChildAt(k);
	     			switch(k) {
		     			case 0:
		     				((TextView)innerView).setText(String.valueOf(i+1));
		     				break;
		     			case 1:
		     				((TextView)innerView).setText(String.valueOf(globalVariable.getData().tee.Holes.get(i).Par));
		     				break;
		     			case 2:
		     				((TextView)innerView).setText(String.valueOf(globalVariable.getData().tee.Holes.get(i).Index));
		     				break;
		     			case 3:
		     				((TextView)innerView).setText(String.valueOf(players.get(0).scores.get(i).score));
		     				break;
		     			case 4:
		     				if(players.get(0).scores.get(i).green)
		     					innerView.setVisibility(View.VISIBLE);
		     				else 
		     					innerView.setVisibility(View.INVISIBLE);
		     				break;
		     			case 5:
		     				if(players.get(0).scores.get(i).fairway)
		     					innerView.setVisibility(View.VISIBLE);
		     				else 
		     					innerView.setVisibility(View.INVISIBLE);
		     				break;
		     			case 6:
		     				((TextView)innerView).setText(String.valueOf(players.get(0).scores.get(i).antalput));
		     				break;
	     			}
	     		 }
	         }
	         
	         ScrollView scrollView = (ScrollView)mainView.findViewById(R.id.scrollView);
	         scrollView.addView(resultView);
        	
        	mainViewLayout.addView(mainView);
        	
        	mainView.measure(MeasureSpec.makeMeasureSpec(mainView.getLayoutParams().width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mainView.getLayoutParams().height, MeasureSpec.UNSPECIFIED));
		    mainView.layout(0, 0, mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
		     
		     	// Stored in the task's field so doInBackground can compress it off the UI thread.
		     	bm = Bitmap.createBitmap(mainView.getWidth(), mainView.getHeight(), Config.RGB_565);
		     	Canvas c = new Canvas(bm);
		     	mainView.draw(c);
		     	mainViewLayout.removeView(mainView);
        }
        }

        @Override
		protected Boolean doInBackground(String... strings) {
        if(!(imageName.equals("")))
        {
        	Log.d("a","DO IN BACKGROUND, IMAGE NOT NULL");
        	
        }
    	// Uses only the first argument; execute must pass at least one string.
    	publishTo = strings[0];
    	Log.d(TAG, "DO THINGS IN UPLOAD IMAGE BACKGROUND");
        if(imageName.equals(""))
        {
            try {
            	Log.d(TAG, "IN UPLOAD IMAGE, IMAGE NAME NOTHING");
            	HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                // Posts the card as a multipart request; BasicResponseHandler throws on a status
                // of 300 or above, which lands in the catch and returns false.
                HttpPost httpPost = new HttpPost("http://resource.scoreupload.example/DigitalGolf/upload.php");
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG quality 90 keeps the upload smaller than the quality-100 file written by
				// uploadButtonClicked.
				bm.compress(CompressFormat.JPEG, 90, baos); 
				byte[] imageByteArray = baos.toByteArray();
				
            	// The image is sent as a multipart part named "file" with a JPEG content type and
            	// no charset.
            	FilePart image = new FilePart("file", new ByteArrayPartSource("file", imageByteArray));
            	image.setContentType("image/jpeg");
            	image.setCharSet(null);
            	Part[] partArray={image};
            	MultipartEntity entity = new MultipartEntity(partArray);
            	
            	httpPost.setEntity(entity);

                HttpResponse response = httpClient.execute(httpPost, localContext);
                BasicResponseHandler myHandler = new BasicResponseHandler();
                String respStr = myHandler.handleResponse(response);
                // Keeping the reply marks the card as uploaded, so later runs from either button
                // skip both rendering and upload.
                imageName = respStr;
				// Recycled only after compress has copied the pixels into baos.
				bm.recycle();
                baos.close();
                if(publishTo.equals("Twitter")) {
                }
            } catch (Exception e) {
            	e.printStackTrace();
            	return false;
            }
        }
        return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
        	// Runs on the UI thread whether or not the upload succeeded; clearing the field keeps
        	// later null checks from dismissing it twice.
        	if (progressDialog != null) {
        		progressDialog.dismiss();
        		progressDialog = null;
        	}
        }
    }

	
	/**
	 * Renders the card, writes it as a JPEG file on external storage, adds it to the media store,
	 * and opens a share chooser with the resulting content Uri. If rendering returns null or the
	 * file or media store step throws, the method ends without showing anything.
	 */
	public void uploadButtonClicked(View v) {
		if (Global.checkInternet(this)) {
			Bitmap bitmap = scoreBitmap();
			if(bitmap != null) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// Quality 100 keeps the full detail of the shared image, at the cost of a larger
				// file.
				bitmap.compress(CompressFormat.JPEG, 100, bytes);

				String path = null;
				// The same file name is used each time: createNewFile leaves an existing file in
				// place, and FileOutputStream truncates it before writing.
				File f = new File(Environment.getExternalStorageDirectory() + File.separator + "funny_photo.jpg");
				try {
					f.createNewFile();
					FileOutputStream fo;
					fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
					path = f.toString();
				} catch (Exception e) {
					e.printStackTrace();
					path = null;
				}

				if (path != null) {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					Uri uri = null;
					try {
						//path is a file location in sdcard
						String url = MediaStore.Images.Media.insertImage(getContentResolver(), path, "title", null);
						uri = Uri.parse(url);
						shareIntent.setData(uri);
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						shareIntent.setType("image/*");
						startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.app_name)));
					} catch (Exception e) {
						e.printStackTrace();
						uri = null;
					}
					
				}
			}
		}
		else {
  			Log.d(TAG, "NO INTERNET");
   			Global.showAlert(this, getString(R.string.no_internet));
  	    }
	}
}
