/*
 * Holds one tee read from course JSON, with its list of Hole objects, and spreads a player's
 * handicap strokes over those holes by each hole's Index.
 */
package ralrolia.digitalGolf.objects;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tee  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public ArrayList<Hole> Holes = new ArrayList<Hole>();
	public int type = 4; 	//0 = white, 1 = blue, 2 = yellow, 3 = red, 4 = other
	public String Color;
	public String Guid;
	public String Name;
	
	/**
	 * A Name of SYSTEM_WHITE, SYSTEM_BLUE, SYSTEM_YELLOW or SYSTEM_RED sets type 0 to 3, and any
	 * other name keeps 4. A missing key stops parsing, leaving Holes empty or only partly filled.
	 */
	public Tee(JSONObject obj){
		try {
			this.Color = obj.getString("Color");
			this.Guid = obj.getString("Guid");
			this.Name = obj.getString("Name");
			
			if (this.Name.equals("SYSTEM_WHITE")){
				this.type = 0;
			}
			else if (this.Name.equals("SYSTEM_BLUE")){
				this.type = 1;
			}
			else if (this.Name.equals("SYSTEM_YELLOW")){
				this.type = 2;
			}
			else if (this.Name.equals("SYSTEM_RED")){
				this.type = 3;
			}
			
			Holes = new  ArrayList<Hole>();
			JSONArray jHoles = obj.getJSONArray("Holes");
			for (int i = 0; i < jHoles.length(); i++){
				JSONObject hObj = jHoles.getJSONObject(i);
				Holes.add(new Hole(hObj));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Writes Extra on every hole. For example, 20 strokes over 18 holes gives eachExtra 1 and
	 * hardExta 2, so holes with Index 1 and 2 get 2 and the rest get 1. With no holes, nothing
	 * happens.
	 */
	public void resetPlayerHandicap(int player_handicap){
		int numHoles = this.Holes.size();
		if (numHoles > 0){
			int eachExtra = player_handicap / numHoles;
			int hardExta = player_handicap - eachExtra * numHoles;

			for(Hole aHole : Holes){

				if (aHole.Index <= hardExta){
					aHole.Extra = eachExtra + 1;
				}
				else{
					aHole.Extra = eachExtra;
				}
			}
		}
	}
	
	/**
	 * Returns the first hole whose Index matches, or null if none does.
	 */
	public Hole getHoleByIndex(int index){
		if (this.Holes.size() > 0){
			for(Hole hole : this.Holes){
				if (hole.Index == index){
					return hole;
				}
			}
		}
		return null;
	}
}
