/*
 * Builds sponsor ads for a club: getAds requests the Sponsors list for one club ID and parses the
 * reply as a JSON array. It then turns each element into an Ad through the JSONObject constructor.
 * Failures are printed and swallowed, so callers get an empty or partial list instead of an
 * exception.
 */
package ralrolia.digitalGolf.objects;

import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ad implements Serializable{

	private static final long serialVersionUID = 1L;

	public Ad(JSONObject obj){
		try
		{
			// Spaces in both URLs become %20. A missing key makes getString throw, leaving that
			// field and every later one null.
			this.ImageURL = obj.getString("ImageURL").replace(" ", "%20");
			this.Link = obj.getString("Link").replace(" ", "%20");
			this.Type = obj.getString("Type");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static ArrayList<Ad> getAds(int clubId, String serviceURL){
		ArrayList<Ad> ads = new ArrayList<Ad>();
		
		try{
			String url = serviceURL + "Get.aspx?get=Sponsors&ClubID=" + clubId;
		    
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
		    
		    JSONArray arr = new JSONArray(respStr);
		    
		    int len = arr.length();
		    for(int i = 0;i < len; i++)
		    {
		    	JSONObject obj = arr.getJSONObject(i);
		    	try{
		    		Ad ad = new Ad(obj);
		    		ads.add(ad);
		    	}catch(Exception ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ads;
	}
	
	public String ImageURL;
	public String Link;
	public String Type;
}
