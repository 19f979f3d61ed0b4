/*
 * Holds a region parsed from JSON and fetches its clubs from the service by RegionCode.
 */
package ralrolia.digitalGolf.objects;

import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Region implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String Name;
	public String RegionCode;
	public String CountryCode;
	
	/**
	 * A missing key stops parsing, leaving the later fields null.
	 */
	public Region(JSONObject obj)
	{	
		try {
			if (obj != null){
				Name = obj.getString("Name");
				RegionCode = obj.getString("RegionCode");
				CountryCode = obj.getString("CountryCode");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds one Club per array element. On any failure the clubs parsed so far are returned, so
	 * an unreachable service gives an empty list.
	 */
	public ArrayList<Club> getClubs(String serviceURL)
	{
		ArrayList<Club> clubs = new ArrayList<Club>();
		try {
			String url = serviceURL + "Get.aspx?get=Region&s=" + URLEncoder.encode(RegionCode, "utf-8");
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
			JSONArray arr = new JSONArray(respStr);
			int len = arr.length();
			for (int i=0;i<len;i++)
			{
				JSONObject obj = arr.getJSONObject(i); 
				Club club = new Club(obj);
				clubs.add(club);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return clubs;
	}
}
