/*
 * Represents a green fee association and the clubs that belong to it. getGreenfees builds one
 * entry per element of the Associations reply. getClubs requests one association by its Id and
 * builds Club objects with the shared Club constructor. Errors are printed, and the list parsed so
 * far is returned.
 */
package ralrolia.digitalGolf.objects;

import android.util.Log;

import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Greenfee implements Serializable {

	private static final long serialVersionUID = 1L;

	public Greenfee(JSONObject obj)
	{
		if (obj != null)
		{
			try
			{
				this.Name = obj.getString("Name");
				// The association identifier arrives under the Aid key and is kept as a string for
				// the aid query parameter.
				this.Id = obj.getString("Aid");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
				
		}
	}
	
	public static ArrayList<Greenfee> getGreenfees(String serviceURL)
	{
		ArrayList<Greenfee> greenfees = new ArrayList<Greenfee>();
		try{
			String url = serviceURL + "Get.aspx?get=Associations";
			Log.d("a", "GET FREEN FEE, URL FOR REQUEST:" + url);
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
		    JSONArray arr = new JSONArray(respStr);
		    
		    int len = arr.length();
		    for(int i = 0;i < len; i++)
		    {
		    	JSONObject obj = arr.getJSONObject(i);
		    	Greenfee greenfee = new Greenfee(obj);
	    		greenfees.add(greenfee);
		    }
		    
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return greenfees;
	}
	
	public ArrayList<Club> getClubs(String serviceURL)
	{
		ArrayList<Club> clubs = new ArrayList<Club>();
		
		try{
			// A null Id makes URLEncoder.encode throw, so the result is an empty list.
			String url = serviceURL + "Get.aspx?get=Association&aid=" + URLEncoder.encode(this.Id, "utf-8");
		    
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
		    
		    JSONArray arr = new JSONArray(respStr);
		    
		    int len = arr.length();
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
	
	public String Name;
	public String Id;
}
