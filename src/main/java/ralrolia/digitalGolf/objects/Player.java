/*
 * Holds one golfer's member data and, once a tee is assigned, a per-hole score list. getPlayer
 * fetches member JSON by member number and builds the Player through the constructor. The caller
 * must set tee before loadAntalSlag, which builds one Score per tee hole and fills each hole's
 * shcp. Those strokes come from the service's HoleStrokes array, or else from spreading the
 * rounded spillehandicap over the holes by hole Index. The total and nine-hole getters only read
 * the scores list, so they reflect whatever setScore has written into each Score.
 */
package ralrolia.digitalGolf.objects;

import ralrolia.digitalGolf.Util;
import ralrolia.digitalGolf.libs.Global;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Player implements Serializable {
	
	private static final long serialVersionUID = 1L;

	//For all Player
	public String Guid;
	public String MemberNumber;
	public String FirstName;
	public String LastName;
	public String Name;
	public float handicap;
	/**
	 * Starts equal to handicap; loadAntalSlag replaces it with the sum of the service's strokes
	 * when they arrive, and otherwise rounds it to spread strokes locally.
	 */
	public float spillehandicap;
	public String Sex;
	
	//For Active Player
	public Tee tee;
	public Club club;
	/**
	 * Replaced, not cleared, by loadAntalSlag; index i holds hole i + 1 of the tee.
	 */
	public ArrayList<Score> scores = new ArrayList<Score>();;
			
	/**
	 * Each key is read only when present, and an exception stops the remaining keys, leaving those
	 * fields at their defaults. A null object gives empty Guid, MemberNumber and Name, while
	 * FirstName, LastName and Sex stay null.
	 */
	public Player(JSONObject obj){
		if (obj != null)
		{
			try {
				if (obj.has("Guid")) {
					// Braces around the GUID are stripped so it can go straight into query
					// strings.
					Guid = obj.getString("Guid").replace("{", "").replace("}", "");
				}
				if (obj.has("MemberNumber")) {
					MemberNumber = obj.getString("MemberNumber");
				}
				// Name is built only when both parts exist; otherwise it stays null.
				if (obj.has("FirstName") && obj.has("LastName")) {
					FirstName = obj.getString("FirstName");
					LastName = obj.getString("LastName");
					Name = FirstName + " " + LastName;
				}
				if (obj.has("HCP")) {
					// The raw value is divided by 10000, so 154000 becomes 15.4; spillehandicap
					// starts from the same value.
					handicap = (float)(obj.getDouble("HCP") / 10000.0);
					spillehandicap = handicap;
				}
				if (obj.has("Sex")) {
					Sex = obj.getString("Sex");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		else
		{
			Guid = "";
			MemberNumber = "";
			Name = "";
		}
	}
	
	/**
	 * Returns null for any of the three sentinel replies, for a reply that is not a JSON object,
	 * and for any exception while building the URL or fetching.
	 */
	public static Player getPlayer(String number, String serviceURL)
	{
		Player player;
		try{
			String url = serviceURL + "Get.aspx?get=MemberNumber&id=" + URLEncoder.encode(number, "utf-8");
			Util.Debug("Player","REQUEST :" + url);
			String respStr = Global.readJSON(url); 
			respStr = Global.removeDebugString(respStr);
			if (!respStr.equals("NO_PLAYER_FOUND") 
					&& !respStr.equals("MEMBERNUMBER_MUST_BE_PROVIDED") 
					&& !respStr.equals("MEMBERNUMBER_IS_NOT_VALID"))
			{
				try {
					JSONObject obj = new JSONObject(respStr);
					player = new Player(obj);
				} catch (Exception e) {
					Util.Debug("Player","ERROR PARSE JSON PLAYER :" + e.toString());
					player = null;
				}
			}
			else
			{
				Util.Debug("Player","GOT NULL WHEN PARSE JSON FROM GLOBAL");
				player = null;
			}
		}
		catch(Exception ex){
				ex.printStackTrace();
				player = null;
		}
		return player;
	}
	
	/**
	 * Requires tee to be set with its Holes loaded, since every hole becomes one Score carrying
	 * its hole number and par. An empty Guid is turned into null so that such a player takes the
	 * local stroke spread below.
	 */
	public void loadAntalSlag(String serviceURL, String courseGUID, Boolean eds){
		
		if (this.Guid != null && this.Guid.length() == 0){
			this.Guid = null;
		}
		
		scores = new ArrayList<Score>();
		//Giv spilleslag til hvert hul
		for (int i=0;i<tee.Holes.size();i++){
			Score score = new Score();
			score.hole = i + 1;
			score.par = tee.Holes.get(i).Par;
			scores.add(score);
		}
		
		if (this.Guid != null){
			//Hent antal slag for logged in bruger
			String url = serviceURL + "Get.aspx?get=ScoreCardInfo&Course_GUID=" + courseGUID;
			Util.Debug("Player", "LoadAntalSlag , url :" + url);
			url += "&Tee=" + URLEncoder.encode(this.tee.Name);
			url += "&PlayingDate=" + Global.todayDateString();
			
			url += "&Member_GUID=" + this.Guid;
			// Braces are stripped from the whole URL built so far, which also covers a Guid that
			// still carries them.
			url = (url + "&Member=" + this.MemberNumber).replace("}", "").replace("{", "");
			
			if (eds){
				url += "&EDS=true";
			}
			else{
				url += "&EDS=false";
			}
			
			String respStr = Global.readJSON(url);
			respStr = Global.removeDebugString(respStr);
			JSONObject jobj;
			try {
				jobj = new JSONObject(respStr);
				
				// Each entry is one hole's stroke count, in hole order. spillehandicap is reset
				// and rebuilt as their sum, and an entry that is not an int gets zero strokes and
				// adds nothing.
				JSONArray arr = jobj.getJSONArray("HoleStrokes");
				
				int len = arr.length();
				spillehandicap = 0;
				for (int i=0;i<len;i++){
					try	 {
						int number = arr.getInt(i);
						scores.get(i).shcp = number;
						spillehandicap += (float)number;
						
					}catch (Exception ex){
						scores.get(i).shcp = 0;
						ex.printStackTrace();
					}
				}
				// Returning here skips the local spread below.
				return;
			} catch (JSONException e1) {
				// A reply that is not valid JSON, or has no HoleStrokes, falls through to the
				// local stroke split below.
				e1.printStackTrace();
			}
		}
		{
			//Not get valid Player (Anonymous), or no strokes from the service
			float shandicap = Math.round(spillehandicap);
			// With 18 holes and spillehandicap 20.4, the value rounds to 20, div is 1 and ext is
			// 2. Holes with Index 1 and 2 then get 2 strokes and the rest get 1.
			int div = (int)(shandicap / tee.Holes.size());
			int ext = (int)(shandicap - tee.Holes.size() * div);
			for (int i=0;i<tee.Holes.size();i++){
				int slag = div;
				Hole hole = tee.Holes.get(i);
				if (hole.Index <= ext){
					slag++;
				}
				scores.get(i).shcp = slag;
			}
		}
	}
	
	public int getTotalPoint(){
		int retVal = 0;
		for (Score score : scores){
			retVal += score.point;
		}
		return retVal;
	}
	
	/**
	 * An unplayed hole, marked by a negative score, counts as par + 2 + shcp, which is the stroke
	 * count at which setScore gives zero points; for example, par 4 with shcp 1 adds 7.
	 */
	public int getTotalScore(){
		int retVal = 0;
		for (Score score : scores){
			if (score.score >= 0){
				retVal += score.score;
			}
			else{
				retVal += score.par + 2 + score.shcp ;
			}
		}
		return retVal;
	}
	
	/**
	 * The For9 getters cover list indexes 0 to 8 and skip indexes past the end of scores. Scores
	 * and points below zero are left out, but shcp values are added unchecked.
	 */
	public int getFor9SHCP(){
		int retVal = 0;
		for(int i=0;i< 9; i++){
			if (i < this.scores.size()){
				retVal += this.scores.get(i).shcp;
			}
		}
		return retVal;
	}
	
	public int getFor9Score(){
		int retVal = 0;
		for(int i=0;i< 9; i++){
			if (i < this.scores.size()){
				final int score = this.scores.get(i).score;
				if (score >= 0){
					retVal += score;
				}
			}
		}
		return retVal;
	}
	
	public int getFor9Point(){
		int retVal = 0;
		for(int i=0;i< 9; i++){
			if (i < this.scores.size()){
				final int point = this.scores.get(i).point;
				if (point >= 0){
					retVal += point;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Same rules as the For9 getters, over indexes 9 to 17.
	 */
	public int getBag9SHCP(){
		int retVal = 0;
		for(int i= 9;i< 18; i++){
			if (i < this.scores.size()){
				retVal += this.scores.get(i).shcp;
			}
		}
		return retVal;
	}
	
	public int getBag9Score(){
		int retVal = 0;
		for(int i=9;i< 18; i++){
			if (i < this.scores.size()){
				final int score = this.scores.get(i).score;
				if (score >= 0){
					retVal += score;
				}
			}
		}
		return retVal;
	}
	
	public int getBag9Point(){
		int retVal = 0;
		for(int i=9;i< 18; i++){
			if (i < this.scores.size()){
				final int point = this.scores.get(i).point;
				if (point >= 0){
					retVal += point;
				}
			}
		}
		return retVal;
	}
}
