/*
 * Shows a club's commercial (an image, a web page or a video) before opening the score-input
 * screen. onCreate loads the club logo, shows a loading dialog and runs loadData on a worker
 * thread. loadData fetches a JSON list, takes the media type and URL, and hands them to loadImage,
 * loadWeb or loadVideo on the UI thread. Each of these adds its view to the container, dismisses
 * the dialog and later calls goToScoreInput: images and pages after 5 seconds, videos when
 * playback completes. The club is selectedClub when set, otherwise the user's own club.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.libs.ImageDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGameVideoActivity extends ActivityWithAds {
	/**
	 * Created with the activity on the UI thread; it runs the 5-second advance after an image or
	 * web page.
	 */
	Handler handler = new Handler();
	
	Global globalVariable;
	private ProgressDialog progressDialog;
	private LinearLayout container;
	private ImageView logoImg;
	/**
	 * One downloader serves both the logo and any commercial image.
	 */
	private final ImageDownloader imageDownloader = new ImageDownloader();
	
	@Override
	public void onStop() {
		super.onStop();
		globalVariable.getData().saveObject();
	}
	
	@Override	
    public void initLayoutContentId() {
		idLayoutContent = R.layout.newgame_video;	
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		globalVariable = (Global)getApplicationContext();
    	
    	//kiem tra ket noi
		if (Global.checkInternet(NewGameVideoActivity.this)) { //if connect
			
			logoImg = (ImageView)layoutContent.findViewById(R.id.logo);
			container = (LinearLayout)layoutContent.findViewById(R.id.container);
			
			//-- hien thi loading...
			progressDialog = ProgressDialog.show(NewGameVideoActivity.this, "", 
		                getString(R.string.loading), true, false);	
			
			//-- xac dinh duong dan
			String logoURL = globalVariable.getLogoURL() + "logo/";
			// The logo address is the logo base plus "logo/" plus the club ID plus ".png", so club
			// ID 42 gives ".../logo/42.png".
			if (globalVariable.getData().selectedClub != null) {
				logoURL = logoURL + String.valueOf(globalVariable.getData().selectedClub.ID);
				logoURL = logoURL + ".png";
			} else {
				logoURL = logoURL + String.valueOf(globalVariable.getData().club.ID);
				logoURL = logoURL + ".png";
			}
			
			//-- load anh logo
			imageDownloader.download(logoURL, logoImg);
						
			//-- thuc hien load du lieu
			new Thread(new Runnable() {
				public void run() {
					loadData();
				}
			}).start();	
		} else {
			// Without a connection the commercial is skipped, and OK goes straight to score input.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.no_internet));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	goToScoreInput();      
			   } });
			alertDialog.show();
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	showAds();
    }
    
    /**
     * Empty body: the back key does nothing here, so the screen is left only through
     * goToScoreInput.
     */
    @Override 
	public void onBackPressed() {
    	
	}
    
    public void goToScoreInput() {
    	// isFree picks the free-game score screen; finish removes this screen so going back from
    	// score input does not return to the commercial.
    	if (globalVariable.getData().isFree) {
    		Intent i = new Intent(NewGameVideoActivity.this, FreeGameScoreInputActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
			finish();
    	} else {
    		Intent i = new Intent(NewGameVideoActivity.this, InputScoreActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
			finish();
		}
    }
    
    /**
     * Runs on the worker thread, so every view change is passed to the UI thread with
     * runOnUiThread.
     */
    public void loadData() {
		String clubId = "";
		if (globalVariable.getData().selectedClub != null) {
			clubId = String.valueOf(globalVariable.getData().selectedClub.ID);
		} else {
			clubId = String.valueOf(globalVariable.getData().club.ID);
		}
		// Uses the same club choice as the logo: selectedClub when set, otherwise data.club.
		String url = globalVariable.getPrefixServiceURL() + "Get.aspx?get=Commercial&ClubID=" + clubId;
		String respStr = Global.readJSON(url);
		
		respStr = Global.removeDebugString(respStr);
	    
		String mediaType = "";
		String mediaUrl = "";
	    try {
	    	JSONArray jArr = new JSONArray(respStr);
	
	        int num = jArr.length();
	        // Each entry that has MIME overwrites the earlier values, so the last such entry wins;
	        // an entry with MIME but no URL resets both values to the built-in video.
	        for (int i=0; i < num; i++) {
	        	JSONObject job = jArr.getJSONObject(i);
	        	if (job.has("MIME")) {
					mediaType = job.getString("MIME");
					if (job.has("URL")) {
						mediaUrl = job.getString("URL");
					} else {
						mediaUrl = "http://media.golfclub.example/video/video.mp4";
						mediaType = "video/mp4";
					}
	        	}
			}
	    } catch (JSONException e) {
	    	// A response that does not parse as a JSON array falls back to the built-in video.
	    	mediaUrl = "http://media.golfclub.example/video/video.mp4";
			mediaType = "video/mp4";
	        e.printStackTrace();
	    }
	    
	    // Only PNG and JPEG are shown as images and only text/html as a page; any other type,
	    // including the empty type left by an empty array, goes to loadVideo.
	    if (mediaType.equals("image/png")
	    		|| mediaType.equals("image/jpeg")) {
	    	final String finalUrl = mediaUrl;
			runOnUiThread(new Runnable() 
			{
			    public void run()
			   {
			    	  loadImage(finalUrl);
			   }
			});
	    } else if (mediaType.equals("text/html")) {
	    	final String finalUrl = mediaUrl;
			runOnUiThread(new Runnable() 
			{
			    public void run()
			   {
			    	  loadWeb(finalUrl);
			   }
			});
	    } else {
	    	final String finalUrl = mediaUrl;
			runOnUiThread(new Runnable() 
			{
			    public void run()
			   {
			    	  loadVideo(finalUrl);
			   }
			});
	    }
	}
    
    public void loadImage(String imgUrl) {
		//-- them ImageView vao
    	ImageView mediaImg = new ImageView(this);
		container.addView(mediaImg);
		//-- load anh game
		imageDownloader.download(imgUrl, mediaImg);
		
		// Dismissed right away; the 5-second timer runs whether or not the image has finished
		// loading.
		progressDialog.dismiss();
		
		handler.postDelayed(new Runnable() {
		    public void run() {
		    	goToScoreInput();
		    }
		}, 5000); // 5000 là th?i gian delay 
	}
    
    public void loadWeb(String webUrl) {
    	//-- them WebView vao
    	WebView webview = new WebView(this);
		container.addView(webview);
			
		progressDialog.dismiss();
		
		//-- load web
		webview.loadUrl(webUrl);
		
		// A page gets the same fixed 5000 ms before moving on, however far it has loaded.
		handler.postDelayed(new Runnable() {
		    public void run() {
		    	goToScoreInput();
		    }
		}, 5000); // 5000 là th?i gian delay 
	}
    
    public void loadVideo(String videoUrl) {
    	//-- them Video view vao
    	VideoView videoView = new VideoView(this);
		// Videos have no timer; the move to score input happens only when playback completes.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				goToScoreInput();
			}
		});
		container.addView(videoView);
		
		progressDialog.dismiss();
				
		//-- load video
		Uri video;
		// An empty URL, as left by an empty response array, falls back to the built-in video
		// address.
		if (!videoUrl.equals("") && videoUrl != null) {
			video = Uri.parse(videoUrl);
		} else {
			video = Uri.parse("http://media.golfclub.example/video/video.mp4");
		}
				
		videoView.setVideoURI(video);
				
		videoView.start();
	}
}
