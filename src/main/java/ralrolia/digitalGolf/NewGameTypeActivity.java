/*
 * Lets the user pick one of three game types with toggle buttons, then stores it as the numeric
 * Type in the shared data: 0 for turnering, 1 for private, 2 for special. Use Current opens the
 * course screen and Find Other opens the country screen; both clear selectedClub first. For a
 * private match, a user whose ActualHcp is under 36 first sees a notice, and the move to the next
 * screen happens only from its OK button. globalVariable is set before super.onCreate so that
 * initLayoutContentId, which reads isFree, has it ready.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;

public class NewGameTypeActivity extends ActivityWithAds {
	Global globalVariable;
	
	private Button turneringMatchButton;
	private Button privateMatchButton;
	private Button specialMatchButton;
	
	@Override
	public void onStop() {
		super.onStop();
		globalVariable.getData().saveObject();
	}
	
	@Override	
    public void initLayoutContentId() {
		// Free games use their own layout; both layouts are expected to hold the three type
		// buttons looked up in onCreate.
		if (globalVariable.getData().isFree) {
			idLayoutContent = R.layout.freegame_type;
		} else
			idLayoutContent = R.layout.newgame_type;	
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        globalVariable = (Global)getApplicationContext();
    	super.onCreate(savedInstanceState);
        
        turneringMatchButton = (Button)layoutContent.findViewById(R.id.turneringMatchButton);
		privateMatchButton = (Button)layoutContent.findViewById(R.id.privateMatchButton);
		specialMatchButton = (Button)layoutContent.findViewById(R.id.specialMatchButton);
		
		// Private match is the default, so exactly one button is selected from the start.
		privateMatchButton.setSelected(true);
    }
    
    /**
     * Keeps the three buttons mutually exclusive by selecting the tapped one and clearing the
     * other two; any other id leaves the state unchanged.
     */
    public void switchType(View v) {
		
    	Button currentButton = (Button)v;
    	switch (currentButton.getId()) {
		case R.id.turneringMatchButton: 
			turneringMatchButton.setSelected(true);
			privateMatchButton.setSelected(false);
			specialMatchButton.setSelected(false);
			break;
		case R.id.privateMatchButton: 
			turneringMatchButton.setSelected(false);
			privateMatchButton.setSelected(true);
			specialMatchButton.setSelected(false);
			break;
		case R.id.specialMatchButton: 
			turneringMatchButton.setSelected(false);
			privateMatchButton.setSelected(false);
			specialMatchButton.setSelected(true);
			break;	
		default:
			break;
		}
		
    }
    
    public void useCurrentButtonClicked(View v) {
    	// The first selected button sets Type; if none were selected, Type would keep its earlier
    	// value.
    	if (turneringMatchButton.isSelected()) {
    		globalVariable.getData().Type = 0;
    	} else if (privateMatchButton.isSelected()) {
    		
    		// Kiểm tra HCP của user
    		if (globalVariable.getData().user != null
    				&& globalVariable.getData().user.ActualHcp < 36) {
    			// With a known user and ActualHcp below 36 (for example 20) a notice is shown and
    			// navigation waits for OK; at 36 or more, or with no user, the code goes straight
    			// on.
    			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    			alertDialog.setTitle(getString(R.string.app_name));
    			alertDialog.setMessage(getString(R.string.handicap_less_than_36));
    			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {	      
    					globalVariable.getData().selectedClub = null;
    					//-- chon load theo Club
    					globalVariable.getData().Type = 1;
    					
    					Intent i = new Intent(NewGameTypeActivity.this, NewGameCourseActivity.class);
    					startActivity(i);	
    					overridePendingTransition(R.anim.push_in, R.anim.push_out);
    				} });
    			alertDialog.show();
    			// The message view is looked up after show, once the dialog has built its content,
    			// and is centred.
    			TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
    			messageText.setGravity(Gravity.CENTER);
    			
    			// Returns so the shared code below does not open the next screen while the notice
    			// is still showing.
    			return;
    		}
    		
    		//-- chon load theo Club
    		globalVariable.getData().Type = 1;
    		
    	} else if (specialMatchButton.isSelected()) {
    		globalVariable.getData().Type = 2;
    	}
    	
    	//-- chon load theo Club
    	globalVariable.getData().selectedClub = null;
    	
    	// selectedClub was cleared just above, so the course screen starts without an earlier club
    	// choice.
    	Intent i = new Intent(NewGameTypeActivity.this, NewGameCourseActivity.class);
		startActivity(i);		
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }
    
    /**
     * Same type and handicap logic as useCurrentButtonClicked, but it leads to the country screen
     * so the user can search for another club.
     */
    public void findOtherButtonClicked(View v) {      
    	if (turneringMatchButton.isSelected()) {
			globalVariable.getData().Type = 0;
		} else if (privateMatchButton.isSelected()) {
			// Kiểm tra HCP của user
    		if (globalVariable.getData().user != null
    				&& globalVariable.getData().user.ActualHcp < 36) {
    			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    			alertDialog.setTitle(getString(R.string.app_name));
    			alertDialog.setMessage(getString(R.string.handicap_less_than_36));
    			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {	      
    					globalVariable.getData().selectedClub = null;
    					//-- chon load theo Club
    					globalVariable.getData().Type = 1;
    					
    					// The OK button repeats the shared steps below, because the early return
    					// skips them.
    					Intent i = new Intent(NewGameTypeActivity.this, NewGameCountryActivity.class);
    					startActivity(i);
    					overridePendingTransition(R.anim.push_in, R.anim.push_out);
    				} });
    			alertDialog.show();
    			
    			return;
    		}
    		
    		//-- chon load theo Club
    		globalVariable.getData().Type = 1;
    		
		} else if (specialMatchButton.isSelected()) {
			globalVariable.getData().Type = 2;
		}
    	
    	//-- chon load theo Club
    	globalVariable.getData().selectedClub = null;
    	
    	//-- next step: chon Country
    	Intent i = new Intent(NewGameTypeActivity.this, NewGameCountryActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }
    
    @Override 
	public void onBackPressed() {
    	super.onBackPressed();
    	// Plays the back animation instead of the default transition.
    	overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
    
    public void backButtonClicked(View v) {
    	onBackPressed();
    }
}
