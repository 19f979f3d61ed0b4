/*
 * Plain holder for eight string-valued hole statistics. The constructor sets them all together,
 * and getters and setters read or replace them one at a time.
 */
package ralrolia.digitalGolf.objects;

import java.io.Serializable;

public class HoleStats implements Serializable {

	/**
	 * Arguments are assigned in declaration order. Because all eight are strings, swapping two at
	 * a call site compiles and silently mixes the fields.
	 */
	public HoleStats(String lengthAverage, String putsAverage,
			String fairwayPercentage, String gIRPercentage,
			String sandPercentage, String sandSavePercentage, String teeClub, String secondClub) {
		this.lengthAverage = lengthAverage;
		this.putsAverage = putsAverage;
		this.fairwayPercentage = fairwayPercentage;
		this.gIRPercentage = gIRPercentage;
		this.sandPercentage = sandPercentage;
		this.sandSavePercentage = sandSavePercentage;
		this.teeClub = teeClub;
		this.secondClub = secondClub;
	}

	/**
	 * Values are stored exactly as given, with no parsing or number formatting, so any rounding or
	 * units must be applied before they are passed in.
	 */
	private String lengthAverage;
	private String putsAverage;
	private String fairwayPercentage;
	private String gIRPercentage;
	private String sandPercentage;
	private String sandSavePercentage;
	
	/**
	 * The two club fields sit apart from the averages and percentages and are not computed from
	 * them.
	 */
	private String teeClub;
	private String secondClub;

	public String getLengthAverage() {
		return lengthAverage;
	}

	public void setLengthAverage(String lengthAverage) {
		this.lengthAverage = lengthAverage;
	}

	public String getPutsAverage() {
		return putsAverage;
	}

	public void setPutsAverage(String putsAverage) {
		this.putsAverage = putsAverage;
	}

	public String getFairwayPercentage() {
		return fairwayPercentage;
	}

	public void setFairwayPercentage(String fairwayPercentage) {
		this.fairwayPercentage = fairwayPercentage;
	}

	/**
	 * The accessor names keep the lowercase g of the field name gIRPercentage.
	 */
	public String getgIRPercentage() {
		return gIRPercentage;
	}

	public void setgIRPercentage(String gIRPercentage) {
		this.gIRPercentage = gIRPercentage;
	}

	public String getSandPercentage() {
		return sandPercentage;
	}

	public void setSandPercentage(String sandPercentage) {
		this.sandPercentage = sandPercentage;
	}

	public String getSandSavePercentage() {
		return sandSavePercentage;
	}

	public void setSandSavePercentage(String sandSavePercentage) {
		this.sandSavePercentage = sandSavePercentage;
	}

	public String getTeeClub() {
		return teeClub;
	}

	public void setTeeClub(String teeClub) {
		this.teeClub = teeClub;
	}

	public String getSecondClub() {
		return secondClub;
	}

	public void setSecondClub(String secondClub) {
		this.secondClub = secondClub;
	}

}
