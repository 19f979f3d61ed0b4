/*
 * Represents a golf club parsed from JSON and fetches related lists from the service. getClubs
 * loads every club from the ClubSearch request. getClubCourses uses this club's GUID to load its
 * courses as Course summaries. Each reply passes through Global.removeDebugString before it is
 * parsed as a JSON array. Any exception is printed, and the list built so far is returned.
 */
package ralrolia.digitalGolf.objects;

import android.util.Log;

import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Club implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Name;
	public String GUID;
	public String Country;
	public double GPSLongitude;
	public double GPSLatitude;
	public int ID;
	
	/**
	 * Several key spellings are accepted, and later checks overwrite earlier ones. GUID therefore
	 * prefers clubguid, then GUID, then Club_GUID. An object with both Name and clubname keeps
	 * clubname, and clubid beats ID.
	 */
	public Club(JSONObject obj){
		if (obj != null)
		{
			try
			{
				if (obj.has("Club_GUID")) this.GUID = obj.getString("Club_GUID");
				if (obj.has("GUID")) this.GUID = obj.getString("GUID");
				if (obj.has("Name")) this.Name = obj.getString("Name");
				if (obj.has("ID")) this.ID = obj.getInt("ID");
				
				if (obj.has("clubname")) this.Name = obj.getString("clubname");
				if (obj.has("clubguid")) this.GUID = obj.getString("clubguid");
				if (obj.has("clubid")) this.ID = obj.getInt("clubid");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public static ArrayList<Club> getClubs(String serviceURL)
	{
		ArrayList<Club> clubs = new ArrayList<Club>();
		
		try{
			String url = serviceURL + "Get.aspx?get=ClubSearch&s=";
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
		    JSONArray arr = new JSONArray(respStr);
		    
		    int len = arr.length();
		    // An element that is not an object throws and ends the loop, but the clubs added
		    // before it are still returned.
		    for(int i = 0;i < len; i++)
		    {
		    	JSONObject obj = arr.getJSONObject(i);
		    	Club club = new Club(obj);
	    		clubs.add(club);
		    }
		    
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return clubs;
	}
	
	public ArrayList<Course> getClubCourses(String serviceURL)
	{
		ArrayList<Course> retCourses = new ArrayList<Course>();
		Log.d("a", "ClubCourse get called");
		int size = retCourses.size();
		
		try
		{
			if (size == 0)
			{
				// A null GUID is replaced by a fixed GUID and stored in the field, so later calls
				// on this object reuse it.
				if (GUID == null){
					GUID = "CC17EDC4-CFD7-4733-8904-1010CE10E921";
					Log.d("a", "GUID NULL, REPLACE BY A FIX CODE");
				}
				else{
					Log.d("a", "GUID NOT NULL, and is:" + GUID);
				}
				String url = serviceURL + "Get.aspx?get=Courses&id=" + URLEncoder.encode(this.GUID, "utf-8");
				
				Log.d("a", "url:" + url);
				
				String respStr = Global.readJSON(url);
				
				Log.d("a", "DEMO COURSE, respStr:" + respStr);
				
				respStr = Global.removeDebugString(respStr);
				Log.d("a", "abc");		 
			    JSONArray arr = new JSONArray(respStr);
			    
			    int len = arr.length();
			    for(int i = 0;i < len; i++)
			    {
			    	JSONObject obj = arr.getJSONObject(i);
			    	// The summary constructor leaves Tees empty until Course.getDetail is called
			    	// on the course.
			    	Course course = new Course(obj);
			    	retCourses.add(course);
			    	Log.d("a", "course :" + course.toString());
			    }
			}
		}
		catch(Exception ex)
		{
			Log.d("a", "ERROR :" + ex.toString());
			ex.printStackTrace();
		}
		return retCourses;
	}
}
