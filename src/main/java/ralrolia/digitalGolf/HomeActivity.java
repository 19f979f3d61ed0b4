/*
 * Shows the home screen, whose layout depends on whether the shared data is in free mode. Free
 * mode shows the first player's name and ads. Otherwise it shows the user's full name and, when
 * the global flag is set, a promotional video overlay. The layout is built in onResume, not in
 * onCreate, so it is rebuilt each time the screen returns. Pressing back either dismisses a
 * playing video or clears the shared data and leaves.
 */
package ralrolia.digitalGolf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import ralrolia.digitalGolf.libs.Global;

public class HomeActivity  extends ActivityWithAds {
	
	private TextView userNameText;
	Global globalVariable;
	
	 VideoView mVideoView;
  	 RelativeLayout relativeLayout;

	@Override
	public void onStop() {

		super.onStop();

		globalVariable.getData().saveObject();
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate, because the layout is chosen later in onResume.
    	ignoreLoadViewOncreate=true;
        super.onCreate(savedInstanceState);
    }
   
    @Override
	public void initLayoutContentId() {
    	//see onResume
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		
		globalVariable = (Global) getApplicationContext();
		// The isFree flag decides which layout is shown and whose name fills userNameText.
		if(globalVariable.getData().isFree){
			idLayoutContent = R.layout.freegame_home;
	    	initMainLayout();
	        
	        userNameText = (TextView) layoutContent.findViewById(R.id.userNameText);
			userNameText.setText(globalVariable.getData().players.get(0).Name);
		showAds();	
		}
		else{
			try
			{
				idLayoutContent = R.layout.home;
		    	initMainLayout();
				
				userNameText = (TextView) layoutContent.findViewById(R.id.userNameText);
				userNameText.setText(globalVariable.getData().user.Fullname);
				
				if(globalVariable.playVideoPromotion){
					relativeLayout = (RelativeLayout) findViewById(R.id.layoutVideo);
					relativeLayout.setVisibility(View.VISIBLE);
					setupPlayVideo();
					// The flag is cleared after the video starts, so later resumes skip it until
					// something sets the flag again.
					globalVariable.playVideoPromotion=false;
				}
			}
			catch (NullPointerException e)
			{
			}
		}
	}
    
    public void setupPlayVideo(){
    	 mVideoView =  (VideoView) findViewById(R.id.videoView);
   	    // The video is addressed as a raw resource URI built from the package name and a numeric
   	    // resource id.
   	    String uriPath = "android.resource://ralrolia.digitalGolf/2131034112";
   	    mVideoView.setVideoURI(Uri.parse(uriPath));
   	    if(relativeLayout.getVisibility()==View.VISIBLE){
   	    	mVideoView.start();
   	    }
   	    // Any touch on the video dismisses it; returning true consumes the event.
   	    mVideoView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideVideoPromotion();
				return true;
			}
		});
   	    
   	mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			hideVideoPromotion();
			
		}
	});
    }
    
    /**
     * GONE removes the overlay from the layout entirely, so the home buttons underneath take its
     * place.
     */
    private void hideVideoPromotion() {
    	try {
			if (mVideoView != null && mVideoView.isPlaying()) {
				mVideoView.stopPlayback();
			}
			relativeLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public void startNewRoundButtonClicked(View v){
    	Intent intent = new Intent(this, NewGameTypeActivity.class);

		startActivity(intent);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }
    public void statisticsButtonClicked(View v){
    	Intent intent = new Intent(this, StatisticsActivity.class);

		startActivity(intent);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }
    public void scorecardButtonClicked(View v){
    	Intent intent = new Intent(this, ScoreBoardFilterActivity.class);

		startActivity(intent);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }
    
    public void backButtonClicked(View v){
    	onBackPressed();
    }
    
    @Override
	public void onBackPressed() {
    	// While the video is playing, back only closes the video and stays on this screen.
    	if(mVideoView!=null && mVideoView.isPlaying()){
    		hideVideoPromotion();
    	}else{
		// The shared game data is cleared before leaving the home screen.
		globalVariable.clearData();
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
    	}
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer that shows ads for this activity when it is destroyed.
		Util.stopTimerShowAds(this);
	}

}
