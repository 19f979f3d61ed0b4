/*
 * Parses stored score cards from the service into Statistic objects, each holding one Score per
 * hole taken from comma-separated strings. Both getStatistic overloads fetch a JSON array of cards
 * for a member and build each card through the constructor. The second overload narrows the query
 * by a play-date range and, when one is given, a course. Failures are logged and yield partial or
 * empty lists rather than exceptions.
 */
package ralrolia.digitalGolf.objects;

import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Statistic implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String Course_GUID;
	public String Member_GUID;
	public String MarkerMember_GUID;
	public String CourseName;
	public String DateOfPlay;
	public boolean MarkerHasSigned;
	public float PHCP;
	public float HCP;
	
	//Additional
	public String formatedDate; //"dd/MM - yyyy"
	public ArrayList<Score> scores;
	
	/**
	 * Member_GUID, Course_GUID and MarkerMember_GUID are required; a missing one ends parsing at
	 * that point, although scores is already an empty list by then.
	 */
	public Statistic(JSONObject obj){
		scores = new ArrayList<Score>();
		try {
			Member_GUID = obj.getString("Member_GUID");
			Course_GUID = obj.getString("Course_GUID");
			MarkerMember_GUID = obj.getString("MarkerMember_GUID");
			
			if (obj.has("CourseName"))
			{
				CourseName = obj.getString("CourseName");
			}
			else
			{
				CourseName = "No Course Name";
			}
			
			// DateOfPlay must be in yyyyMMdd form; it is reformatted into formatedDate, and a date
			// that cannot be parsed ends the constructor with the later fields unset.
			DateOfPlay = obj.getString("DateOfPlay");
			
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyyMMdd");
			Date dateObj = curFormater.parse(DateOfPlay);
			SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM - yyyy");
			formatedDate = postFormater.format(dateObj);
			
			MarkerHasSigned = obj.getBoolean("MarkerHasSigned");
			
			PHCP = Float.parseFloat(obj.getString("PHCP"));
			HCP = Float.parseFloat(obj.getString("HCP"));
			
			// The four lists are matched by position. A hole whose entry in Scores, HitFairway or
			// GreensInReg is missing or not a number ends the loop through the outer catch,
			// keeping the holes already added.
			String[] Scores = obj.getString("Scores").split(",");
			String[] HitFairway = obj.getString("HitFairway").split(",");
			String[] GreensInReg = obj.getString("GreensInReg").split(",");
			String[] Puts = obj.getString("Puts").split(",");
			
			for(int i = 0; i<Scores.length;i++){
				Score score = new Score();
				// Hole numbers here start at zero.
				score.hole = i;
				score.score = Integer.parseInt(Scores[i]);
				// Any nonzero value means hit.
				score.green = Integer.parseInt(GreensInReg[i]) == 0 ? false : true; 
				score.fairway = Integer.parseInt(HitFairway[i]) == 0 ? false : true;
				
				try{
					// A bad put count on its own becomes 0 instead of ending parsing.
					score.antalput = Integer.parseInt(Puts[i]);
				}catch(Exception ex){
					score.antalput = 0;
				}
				scores.add(score);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static ArrayList<Statistic> getStatistic(String userGUID, String serviceURL){
		ArrayList<Statistic> statistics = new ArrayList<Statistic>();
		try{
			String url = serviceURL + "Get.aspx?get=ScoreCard&Member_GUID=" + userGUID.replace("{", "").replace("}","");
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
			JSONArray arr = new JSONArray(respStr);
			for (int i=0;i<arr.length();i++){
				
				JSONObject obj = arr.getJSONObject(i);
				Statistic stat = new Statistic(obj);
				statistics.add(stat);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return statistics;
	}
	
	/**
	 * fromDate and toDate are appended exactly as given; Course_GUID is added only when it is
	 * non-empty.
	 */
	public static ArrayList<Statistic> getStatistic(String userGUID, String fromDate, String toDate, String courseGUID, String serviceURL){
		ArrayList<Statistic> statistics = new ArrayList<Statistic>();
		try{
			String url = serviceURL + "/Get.aspx?get=ScoreCard&Member_GUID=" + userGUID.replace("{", "").replace("}","");
			url += "&DateOfPlayStart=" + fromDate;
			url += "&DateOfPlayEnd=" + toDate;
			
			if (courseGUID != null && !courseGUID.equals("")){
				url += "&Course_GUID=" + courseGUID;
			}
			
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
			JSONArray arr = new JSONArray(respStr);
			for (int i=0;i<arr.length();i++){
				
				JSONObject obj = arr.getJSONObject(i);
				Statistic stat = new Statistic(obj);
				statistics.add(stat);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return statistics;
	}

}
