/*
 * Holds app-wide state for the golf app as the Android Application object: the chosen service base
 * URL, the preferences name, the user's names, a free flag and the current round data in a
 * DataHelper. It also provides static helpers for HTTP GET and POST, today's date string, alerts
 * and connectivity checks. uploadScore reads the tee's holes and the first player's scores from
 * that data and sends them as a GET query through readJSON. It then trims the reply with
 * removeDebugString, builds a per-hole JSON stats object and POSTs it with postStats to the same
 * base URL. All requests use prefixServiceURL, which onCreate sets and the set*ServiceURL methods
 * replace.
 */
package ralrolia.digitalGolf.libs;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import ralrolia.digitalGolf.R;
import ralrolia.digitalGolf.Util;
import ralrolia.digitalGolf.objects.Hole;
import ralrolia.digitalGolf.objects.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Global extends Application
{

	/**
	 * Public and accessed directly by callers; no method in this class reads or writes it.
	 */
	public boolean playVideoPromotion = false;
	/**
	 * Base URL that uploadScore prepends to both of its requests and that getPrefixServiceURL
	 * hands out; the set*ServiceURL methods overwrite it with one of the three fields below.
	 */
	private String prefixServiceURL;
	private String normalServiceURL;
	private String betaServiceURL;
	private String testServiceURL;
	
	private String logoURL;
	private String prefsName;
	/**
	 * Current round state. It stays null until setUserInfo, createNewData, clearData, setData or
	 * getData assigns it, so uploadScore must not run before one of these.
	 */
	private DataHelper data;
	private String username;
	private String fullName;
	
	/**
	 * Reset to false by clearData together with the round data.
	 */
	private boolean isFree = false;
	
	@Override
    public void onCreate() {
		 // Application.onCreate runs before any activity starts, so these URLs are in place before
		 // other components ask for them.
		 prefixServiceURL = "http://live3.scoreservice.example/";
		 normalServiceURL = "http://live3.scoreservice.example/";
		 betaServiceURL = "http://beta.scoreservice.example/";
		 testServiceURL = "http://test.scoreservice.example/";
   	 	
        logoURL = "http://www.scoreservice.example/";
        prefsName = "digital_golf";
        super.onCreate();

	}
	
	/**
	 * Needs data with a tee, course and user, and at least one player whose scores list has at
	 * least one entry per tee hole; a shorter list throws IndexOutOfBoundsException. It makes two
	 * blocking HTTP calls, so it belongs off the UI thread. It returns the trimmed GET reply, and
	 * the stats POST reply is discarded.
	 */
	public String uploadScore(Boolean markerSigned,String markerGUID)
	{
		// The tee's hole count bounds every per-hole loop below, for the score lists as well as
		// the hole lists.
		int numberOfHoles = data.tee.Holes.size();
		 String service = prefixServiceURL + "Set.aspx?set=ScoreCard";
		 service += "&Course_GUID=" + data.course.Guid;
		 // The one-argument URLEncoder.encode uses the platform default charset, so a tee name
		 // with spaces is sent with "+" in their place.
		 service += "&Tee=" + URLEncoder.encode(data.tee.Name);
		 service += "&DateOfPlay=" + todayDateString();
		 service += "&Member_GUID=" + data.user.MemberGUID;
		 service += "&MarkerHasSigned=" + markerSigned.toString();
		 // The marker GUID is added only for a signed card; an unsigned card sends just
		 // MarkerHasSigned=false.
		 if(markerSigned)
		 {
		 service += "&MarkerMember_GUID=" +markerGUID;
		 }
		 service += "&Scores=";
		 
		 for(int i = 0; i < numberOfHoles; i++) {
		
			 String currScore;
			 // A negative score is sent as 0. For example, scores 4, -1, 5 produce "Scores=4,0,5".
			 if (data.players.get(0).scores.get(i).score >= 0)
			 {
			 currScore =  String.valueOf(data.players.get(0).scores.get(i).score);
			 service += currScore + ",";
			 }
			else
			{
			service += "0" + ",";
			}
			 
		 }
		 
		 // Drops the comma the loop leaves after the last hole, so "4,0,5," becomes "4,0,5"; each
		 // list below ends with the same trim.
		 service = service.substring(0, service.length() - 1);

		 
		 service += "&HF=";
		 for(int i = 0; i < numberOfHoles; i++) {
			 // Only the exact, case-sensitive string "True" counts as a hit. Any other value,
			 // including null, is sent as 0.
			 service += ("True".equals(data.tee.Holes.get(i).stats.fairway) ? "1" : "0")
				+ ",";
		 }
		 
		 service = service.substring(0, service.length() - 1);

		 service += "&GIR=";
		 for(int i = 0; i < numberOfHoles; i++) {
			 service += ("True".equals(data.tee.Holes.get(i).stats.greens) ? "1" : "0")
				+ ",";
		 }
		 service = service.substring(0, service.length() - 1);

		 service += "&Puts=";
		 for(int i = 0; i < numberOfHoles; i++) {
			 // An empty putt count becomes 0. Any other value, including null, is appended
			 // unchanged, so null would be sent as the text "null".
			 if (!"".equals(data.tee.Holes.get(i).stats.antalPuts))
			 {
			 service += data.tee.Holes.get(i).stats.antalPuts + ",";
			 }
			 else
			 {
			 service += "0,";
			 }
		 }
		 service = service.substring(0, service.length() - 1);

		 // Handicaps are single values, not per-hole lists, so they need no trailing-comma trim.
		 service += "&PHCP=" + String.valueOf(data.players.get(0).spillehandicap);
		 service += "&HCP=" + String.valueOf(data.user.ActualHcp);
		 
		 service += "&par=";
		 for(int i = 0; i < numberOfHoles; i++) {
			 if (data.tee.Holes.get(i).Par >= 0)
			 {   
			 service += String.valueOf(data.tee.Holes.get(i).Par) + ",";
			 }
			 else
			 {
			 service += "0" + ",";
			 }
			 
		 }
		 
		 service = service.substring(0, service.length() - 1);
		 
		 service += "&index=";
		 for(int i = 0; i < numberOfHoles; i++) {
			 if( data.tee.Holes.get(i).Index >= 0)
			 {
			 service += String.valueOf(data.tee.Holes.get(i).Index) + ",";
			 }
			 else
			 {
			 service += "0" + ",";
			 }
			 
			 
		 }
		 
		 service = service.substring(0, service.length() - 1);
		 
		 service += "&strokes=";
		 for(int i = 0; i < numberOfHoles; i++) {
			 if (data.players.get(0).scores.get(i).shcp >= 0)
			 {
				 service += String.valueOf(data.players.get(0).scores.get(i).shcp) + ",";
			 }
			 else
			 {
				 service += "0" + ",";
			 }
			 
		 }
		 service = service.substring(0, service.length() - 1);

		 service += "&points=";
		 
		 for(int i = 0; i < numberOfHoles; i++) {
			 if (data.players.get(0).scores.get(i).point >= 0)
			 {
			 service += String.valueOf(data.players.get(0).scores.get(i).point)+ ",";
			 }
			 else
			 {
			 service += "0,";
			 }
				 
		 }
		 
		 service = service.substring(0, service.length() - 1);
		 
		  // Maps the round type to the query value: 2 gives eds, 0 gives tournament, and every
		  // other value, such as 1, gives normal.
		  if(data.Type ==2)
		  {
			  service +="&type=eds"; 
		  }
		  else if(data.Type ==0)
		  {

			  service +="&type=tournament";  
		  }
		  else
		  {
			  service +="&type=normal";
		  }
		  
		  // Strips every literal brace from the whole URL, which removes the braces around the
		  // GUIDs. The encoded tee name is unaffected, because URLEncoder has already turned its
		  // braces into %7B and %7D.
		  service = service.replace("{", "");
		  service = service.replace("}", "");
		  // readJSON returns an empty string when the request fails or the reply has no body, and
		  // removeDebugString then returns that empty string unchanged.
		  String jsonStr = readJSON(service);
		  
		  
		  jsonStr = removeDebugString(jsonStr);

		  JSONObject jObjectData = new JSONObject();
		  JSONArray aJSONArray = new JSONArray();
		  JSONObject tmp_j = null;

		  // Gives 1-based hole numbers in the order of the tee's hole list, independent of any
		  // number stored on the hole.
		  int counter = 0;

			for(Hole hole : data.tee.Holes) {
		
				counter++;
				  tmp_j = new JSONObject();
				  // Each put is wrapped on its own so that a JSONException on one key still leaves
				  // the other keys in the hole object.
				  try {
					  tmp_j.put("Number",counter);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  try {
					  tmp_j.put("Par",hole.Par);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("Index",hole.Index);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("Length",hole.Length);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  // Replaces the Unicode replacement character with "oe". A null club string
					  // throws NullPointerException, which these JSONException handlers do not
					  // catch.
					  String cl = hole.stats.teeClub.replace("\ufffd", "oe");
				      tmp_j.put("TeeClub",cl);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  String cl2 = hole.stats.club2.replace("\ufffd", "oe");
					  tmp_j.put("2ndClub",cl2);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  String cl3 = hole.stats.club3.replace("\ufffd", "oe");
					  tmp_j.put("3rdClub",cl3);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("StrokeLength",hole.stats.langde);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("Fairway",hole.stats.fairway);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("DistGreen",hole.stats.distGreen);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("GIR",hole.stats.greens);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("Sand",hole.stats.sand);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("SandSave",hole.stats.sandSaves);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("DistFlag",hole.stats.distPind);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("Puts",hole.stats.antalPuts);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  try {
					  tmp_j.put("ShortOrLong",hole.stats.kortLang);
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
				  
				  aJSONArray.put(tmp_j);
			}
			
			
			try {
				jObjectData.put("Holes",aJSONArray); 
				// GUIDs lose their braces here too, matching what the query string sent.
				jObjectData.put("Member_GUID",  data.user.MemberGUID.replace("{", "").replace("}", ""));
				jObjectData.put("Course_GUID",  data.course.Guid.replace("{", "").replace("}", ""));
				// The tee name is URL-encoded inside the JSON as well, so it matches the Tee value
				// in the query.
				jObjectData.put("Tee",  URLEncoder.encode(data.tee.Name));
				jObjectData.put("DateOfPlay",  todayDateString());  
			} catch (JSONException e1) { 
				e1.printStackTrace();
			}
			  
		  
			  // Sent after the score GET has returned; any failure is only printed, and
			  // uploadScore still returns the GET reply.
			  postStats(prefixServiceURL, jObjectData);
		return jsonStr;
	}
	
	/**
	 * Creates the round data if there is none, then replaces its user with one parsed from jObject
	 * and calls getClub. A JSONException from parsing reaches the caller before getClub runs.
	 */
	public void setUserInfo(Context context, JSONObject jObject) throws JSONException
	{
		if(data == null)
			this.data = new DataHelper();
		data.user = null;
		data.user = new User(jObject); 
		data.getClub();
	}
	
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String value) {
		this.fullName = value;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String value) {
		this.username = value;
	}
	
	
	public String getPrefixServiceURL() {
		return prefixServiceURL;
	}
	
	/**
	 * Every later request and every later getPrefixServiceURL call uses the URL chosen here;
	 * requests already built keep the old one.
	 */
	public void setNormalServiceURL() {
		prefixServiceURL = this.normalServiceURL;
	}
	
	public void setBetaServiceURL() {
		prefixServiceURL = this.betaServiceURL;
	}
	
	public void setTestServiceURL() {
		prefixServiceURL = this.testServiceURL;
	}	
	
	public String getLogoURL() {
		return logoURL;
	}
	
	public String getPrefsName() {
		return prefsName;
	}

	public Boolean getFree() {
		return isFree;
	}
	
	public void setFree(Boolean value) {
		isFree = value;
	}
	
	public void createNewData() {
		data = new DataHelper();
	}
	
	/**
	 * When data is null it falls back to DataHelper.getObject() and stores the result, so later
	 * calls return the same instance.
	 */
	public DataHelper getData() {
		if (data == null) {
			Log.d("a", "data is null");
			data = DataHelper.getObject();
		}
		return data;
	}
	 
	public void setData(DataHelper value) {
		data = value;
	}
	
	/**
	 * Replaces the round data with an empty DataHelper and clears the free flag; the user names
	 * and service URL stay as they are.
	 */
	public void clearData() {
		isFree = false;
		data = new DataHelper();
	}
	/**
	 * Formats the current time as a four-digit year, two-digit month and two-digit day with no
	 * separators, in the device's time zone.
	 */
	public static String todayDateString() {  

       Date dateTime = new Date();  
       SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());  
       format.setTimeZone(TimeZone.getDefault());  
       String retStr = format.format( dateTime );  
               
       return retStr;  
   }
	
	/**
	 * The OK button only closes the dialog. The message view is looked up after show() because a
	 * dialog's content views exist only once it has been shown.
	 */
	public static void showAlert(Context context, String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(context.getString(R.string.app_name));
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
		TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
	    messageText.setGravity(Gravity.CENTER);
	    
		AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.alert_message,
                                       null);
        
        TextView myMsg  = new TextView(context); 
        myMsg.setText("Custom Centered Title");
        myMsg.setPadding(10, 10, 10, 10);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextSize(20);
               
        builder2.setCustomTitle(myMsg);
	     
	}
	
	/**
	 * Returns true when an active network exists and is connected or still connecting, and false
	 * when there is no active network.
	 */
	public static boolean checkInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}

	   // Keeps only the part of the response before the first line break and before a "<!" marker
	   public static String removeDebugString(String str) {
		   if( str != null) {
			   int i = str.indexOf("\n");
			   
			   // The check is i > 0, so a line break or marker at index 0 cuts nothing. For
			   // example, "OK\n<html>" becomes "OK", and "{..}<!DOCTYPE" becomes "{..}".
			   if( i > 0) {
				   str = str.substring(0, i);
			   }
			   i = str.indexOf("<!");
			   
			   if( i > 0 ) {
				   str = str.substring(0, i);
			   }
		   }
	    	
	    	return str;
	    }
	   
	   /**
	    * Joins every line with "\n" appended after each, so a non-empty result always ends in a
	    * line break. It decodes with the default charset and closes the stream in finally; after a
	    * read error it returns what was read so far.
	    */
	   private static String convertStreamToString(InputStream is) {
			 
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		    StringBuilder sb = new StringBuilder();
		 
		    String line = null;
		    try {
		        while ((line = reader.readLine()) != null) {
		            sb.append(line + "\n");
		        }
		    } catch (IOException e) {
		        e.printStackTrace();
		    } finally {
		        try {
		            is.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		 
		    return sb.toString();
		}

		/**
		 * Sends a GET for the full URL and returns the body as text, or an empty string when there
		 * is no entity or an IOException occurs.
		 */
		public static String readJSON(String service) {
			String result = "";
			 Log.d("a", "READ JSON FOR URL:" + service);
		    // Create Http Get Request
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpGet httpget = new HttpGet(service);
		        try {
		        	Util.Debug("GLOBAL", "READ JSON STRING FOR URL: " + service);
		            HttpResponse response = httpclient.execute(httpget);
		                HttpEntity entity = response.getEntity();
		            if (entity != null) {
		             InputStream instream = entity.getContent();
		                result = convertStreamToString(instream);
		                Util.Debug("GLOBAL", "READ JSON STRING FOR result:" + result);
		                 
		                // The stream is already closed by convertStreamToString, so this second
		                // close repeats it.
		                instream.close();
		            }
		        } catch (ClientProtocolException e) {
		        	Util.Debug("GLOBAL", "READ JSON STRING FOR URL ERROR 1 :" + e.toString());
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		            Util.Debug("GLOBAL", "READ JSON STRING FOR URL ERROR 2 :" + e.toString());
		        }
		    
		        return result;
		}
		
		// Sends the fields in a form body, so that a password stays out of the URL and the logs
		// that keep it.
		public static String readJSON(String service, List<NameValuePair> form) {
			String result = "";
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost(service);
		        try {
		            // Fields are form-encoded as UTF-8. Encoding and protocol errors are both
		            // IOExceptions, so any failure returns an empty string.
		            httppost.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		            HttpEntity entity = httpclient.execute(httppost).getEntity();
		            if (entity != null) {
		                result = convertStreamToString(entity.getContent());
		            }
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        return result;
		}
		
		/**
		 * POSTs the JSON text to the fixed stats path under baseUrl and ignores the response;
		 * errors are printed, not passed to the caller.
		 */
		public static void postStats(String baseUrl, JSONObject jsonObject) {
	    	String postUrl = baseUrl + "Post/Stats/Default.aspx";
	    	 
		    // Create Http Post Request
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httpost = new HttpPost(postUrl);
		        try {
		            // The body is the object's compact toString form, and the headers mark both
		            // the request and the expected reply as JSON.
		            StringEntity se = new StringEntity(jsonObject.toString());
		            httpost.setEntity(se);
		            httpost.setHeader("Accept", "application/json");
		            httpost.setHeader("Content-Type", "application/json");   
		             
		            httpclient.execute(httpost);
		             
		        } catch (ClientProtocolException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }

	    
	}
	
}
