/*
 * Holds the signed-in member's profile parsed from JSON and queries the service about that member.
 * EDSAvailable and getPreviousCourses both strip braces from MemberGUID and send it to the
 * service, so MemberGUID must be set before either is called.
 */
package ralrolia.digitalGolf.objects;

import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class User implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String MemberGUID;
	public String CountryIsoCode;
	public String ClubName;
	public String FirstName;
	public String LastName;
	public String Fullname;
	public String Birthdate;
	public String MemberNumber;
	public int ClubNumber;
	public String Sex;
	public int Hcp;
	public int MemberType;
	public float ActualHcp;
	public boolean Anonymous;
	public boolean RightToPlay;
	public Club club;
	
	/**
	 * Each key is read only when present, so absent keys leave their defaults; a value of the
	 * wrong type stops parsing at that key.
	 */
	public User(JSONObject obj)
	{
		try {
			if (obj.has("MemberGUID")){
				MemberGUID = obj.getString("MemberGUID");
			}
			if (obj.has("CountryIsoCode")){
				CountryIsoCode = obj.getString("CountryIsoCode");
			}
			if (obj.has("ClubName")){
				ClubName = obj.getString("ClubName");
			}
			if (obj.has("FirstName")){
				FirstName = obj.getString("FirstName");
			}
			if (obj.has("LastName")){
				LastName = obj.getString("LastName");
			}
			if (obj.has("Fullname")){
				Fullname = obj.getString("Fullname");
			}
			if (obj.has("Birthdate")){
				Birthdate = obj.getString("Birthdate");
			}
			if (obj.has("MemberNumber")){
				MemberNumber = obj.getString("MemberNumber");
			}
			if (obj.has("ClubNumber")){
				ClubNumber = obj.getInt("ClubNumber");
			}
			if (obj.has("Sex")){
				Sex = obj.getString("Sex");
			}
			if (obj.has("Hcp")){
				Hcp = obj.getInt("Hcp");
			}
			if (obj.has("MemberType")){
				MemberType = obj.getInt("MemberType");
			}
			if (obj.has("ActualHcp")){
				// ActualHcp arrives as a string that may use a decimal comma, so "12,3" becomes
				// 12.3.
				Float f = Float.valueOf(obj.getString("ActualHcp").replace(',', '.'));
				ActualHcp = f;
			}
			if (obj.has("Anonymous")){
				Anonymous = obj.getBoolean("Anonymous");
			}
			if (obj.has("RightToPlay")){
				RightToPlay = obj.getBoolean("RightToPlay");
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public User currentUser()
	{
		return this;
	}
	
	/**
	 * Defaults to true, and stays true for an empty array reply, a reply that is not a JSON array,
	 * or a first element without a boolean EDSAvailable. MemberGUID must be non-null, since it is
	 * used before the try block.
	 */
	public boolean EDSAvailable(String serviceURL)
	{
		boolean availble = true;
		String url = serviceURL + "Get.aspx?get=EDS&Member_GUID=" + this.MemberGUID.replace("{", "").replace("}","");
		String respStr = Global.readJSON(url); 
		respStr = Global.removeDebugString(respStr);
		try {
			if (!respStr.equals("[]"))
			{
				JSONArray arr = new JSONArray(respStr); 
				JSONObject jobj = arr.getJSONObject(0);
				try {
					availble = jobj.getBoolean("EDSAvailable");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return availble;
	}
	
	/**
	 * Uses the same ScoreCard query as Statistic.getStatistic but builds a Course from each card
	 * instead. Only the first card per course Name is kept, in reply order. On failure, the
	 * courses gathered so far are returned.
	 */
	public ArrayList<Course> getPreviousCourses(String serviceURL){
		ArrayList<Course> retCourses = new ArrayList<Course>();
		try{
			String url = serviceURL + "Get.aspx?get=ScoreCard&Member_GUID=" + MemberGUID.replace("{", "").replace("}","");
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
			
			JSONArray arr = new JSONArray(respStr);
			
			int len = arr.length();
			for (int i=0;i<len;i++){
				
				JSONObject obj = arr.getJSONObject(i);
				Course course = new Course(obj,true);
				boolean exist = false;
				
				// This linear scan keeps the list distinct by Name, so n cards cost up to n
				// squared comparisons.
				for(Course aCourse : retCourses){
					if (aCourse.Name.equals(course.Name)){
						exist = true;
						break;
					}
				}
				if (!exist){
					retCourses.add(course);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retCourses;
	}
}
