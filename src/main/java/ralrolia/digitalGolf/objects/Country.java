/*
 * Represents a country parsed from JSON and loads related lists from the service. getCountries
 * builds the full country list from the Countries request. getRegions asks for the regions of this
 * country by its CountryCode and creates a Region per array element. Exceptions are printed, and
 * the list parsed so far is returned.
 */
package ralrolia.digitalGolf.objects;

import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	public Country(JSONObject obj){
		if (obj != null)
		{
			try
			{
				// All five keys are required and are read in order. If one is missing, getString
				// throws, and that field and every field after it stay null.
				this.InternationalName = obj.getString("InternationalName");
				this.LocalName = obj.getString("LocalName");
				this.Alpha2Code = obj.getString("Alpha2Code");
				this.Alpha3Code = obj.getString("Alpha3Code");
				this.CountryCode = obj.getString("CountryCode");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public static ArrayList<Country> getCountries(String serviceURL)
	{
		ArrayList<Country> countries = new ArrayList<Country>();
		
		try{
			String url = serviceURL + "Get.aspx?get=Countries";
		    
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
		    
		    JSONArray arr = new JSONArray(respStr);
		    
		    int len = arr.length();
		    // An element that is not an object stops the loop, but the countries added before it
		    // are kept.
		    for(int i = 0;i < len; i++)
		    {
		    	JSONObject obj = arr.getJSONObject(i);
		    	Country country = new Country(obj);
	    		countries.add(country);
		    }
		    
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return countries;
	}
	
	public ArrayList<Region> getRegions(String serviceURL){
		ArrayList<Region> regions = new ArrayList<Region>(); 
		
		try{
			// A null CountryCode makes URLEncoder.encode throw, so getRegions then returns an
			// empty list.
			String url = serviceURL + "Get.aspx?get=Regions&countrycode=" + URLEncoder.encode(this.CountryCode, "utf-8");
			
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
		    
		    JSONArray arr = new JSONArray(respStr);
		    
		    int len = arr.length();
		    for(int i = 0;i < len; i++)
		    {
		    	JSONObject obj = arr.getJSONObject(i);
		    	Region region = new Region(obj);
	    		regions.add(region);
		    }
		    
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return regions; 
	}
	
	public String InternationalName;
	public String LocalName;
	public String Alpha2Code;
	public String Alpha3Code;
	public String CountryCode;
}
