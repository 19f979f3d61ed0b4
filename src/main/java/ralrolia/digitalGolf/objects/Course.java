/*
 * Describes a golf course and its tees. A course is first built in summary form by one of two
 * constructors. getDetail then requests the full course by Guid, overwrites the summary fields and
 * rebuilds Tees sorted by tee type through TeeComparator. Errors are printed and leave the object
 * with whatever was set before the failure.
 */
package ralrolia.digitalGolf.objects;

import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Course implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Name, Guid, Club_GUID and MeasureUnit are required. The default tees and System are read
	 * only when present, so the "" defaults survive their absence.
	 */
	public Course(JSONObject obj){
		try
		{
			if (obj != null)
			{
				this.Name = obj.getString("Name");
				this.Guid = obj.getString("Guid");
				this.Club_GUID = obj.getString("Club_GUID");
				this.MeasureUnit = obj.getString("MeasureUnit");
				if (obj.has("DefaultTee_Men")) this.DefaultTee_Men = obj.getString("DefaultTee_Men");
				if (obj.has("DefaultTee_Woman")) this.DefaultTee_Woman = obj.getString("DefaultTee_Woman");
				if (obj.has("System")) this.System = obj.getString("System");
				Tees = new ArrayList<Tee>();
			}
			else 
			{
				Tees = new ArrayList<Tee>();
			}
				
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * This overload handles objects keyed CourseName and Course_GUID, and only Name and Guid are
	 * set.
	 */
	public Course(JSONObject obj, Boolean flag){
		if (obj != null)
		{
			try
			{
				this.Name = obj.getString("CourseName");
				this.Guid = obj.getString("Course_GUID");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
				
		}
	}
	
	public void getDetail(String serviceUrl)
	{
		try
		{
			// Guid must already be set by a constructor, because a null Guid makes the encode call
			// throw.
			String url = serviceUrl + "Get.aspx?get=Course&id=" + URLEncoder.encode(Guid, "utf-8");
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
			JSONObject obj = new JSONObject(respStr);
			this.Name = obj.getString("Name");
			this.Guid = obj.getString("Guid");
			this.Club_GUID = obj.getString("Club_GUID");
			this.MeasureUnit = obj.getString("MeasureUnit");
			if(!obj.isNull("DefaultTee_Men")) this.DefaultTee_Men = obj.getString("DefaultTee_Men");
			if(!obj.isNull("DefaultTee_Woman")) this.DefaultTee_Woman = obj.getString("DefaultTee_Woman");
			if(!obj.isNull("System")) this.System = obj.getString("System");
			// Clearing before refilling keeps repeated calls from duplicating tees. A failure
			// after this point leaves a partial, unsorted list.
			this.Tees.clear(); 
			if (!obj.isNull("Tees"))
			{
				JSONArray jTees = obj.getJSONArray("Tees");
				for(int j = 0; j < jTees.length(); j++)
				{
					JSONObject tObj = jTees.getJSONObject(j);
					this.Tees.add(new Tee(tObj));
				}
			}
			Collections.sort(this.Tees, new TeeComparator());
		}
			
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	// Orders tees by ascending type.
	public class TeeComparator implements Comparator<Tee> {
	    public int compare(Tee tee1,Tee tee2) {
	        int rank1 = tee1.type;
	        int rank2 = tee2.type; 
	        // Explicit comparison cannot overflow the way subtraction can. For types 5 and 2 it
	        // returns 1, so the type 2 tee sorts first.
	        return rank1 > rank2 ? 1 : (rank1 < rank2 ? -1 : 0);
	    } 
	}
	

	public String Name;
	public String Guid;
	public String Club_GUID;
	public String MeasureUnit;
	public String DefaultTee_Men = "";
	public String DefaultTee_Woman = "";
	
	public String System;
	/**
	 * The initializer keeps Tees non-null even when a constructor stops before assigning it.
	 */
	public ArrayList<Tee> Tees = new ArrayList<Tee>();

}
