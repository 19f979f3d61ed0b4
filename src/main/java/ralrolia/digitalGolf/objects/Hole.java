/*
 * Holds one hole's data parsed from JSON together with a separate InputStats instance for each
 * hole.
 */
package ralrolia.digitalGolf.objects;

import java.io.Serializable;

import org.json.JSONObject;

public class Hole implements Serializable {

	private static final long serialVersionUID = 1L;

	public Hole(JSONObject obj) {
		try {
			// All six keys are required and are read in order. A missing key stops parsing,
			// leaving the later fields at zero or null.
			this.Number = obj.getInt("Number");
			this.Name = obj.getString("Name");
			this.Par = obj.getInt("Par");
			this.Index = obj.getInt("Index");
			this.Length = obj.getInt("Length");
			this.Idealtime = obj.getInt("Idealtime");
			this.Extra = 0;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int Number;
	public String Name;
	public int Par;
	public int Index;
	public int Length;
	public int Idealtime;
	public int Extra;
	
	public InputStats stats = new InputStats();
}
