/*
 * Holds twelve text fields and three club indices for a hole's statistics. One constructor starts
 * them all empty, and the other copies another instance.
 */
package ralrolia.digitalGolf.objects;

import java.io.Serializable;

public class InputStats implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every string starts as "" and every index as 0, so readers never meet null on a fresh
	 * instance.
	 */
	public InputStats() {
		this.langde = "";
		this.fairway = "";
		this.distGreen = "";
		this.greens = "";
		this.sand = "";
		this.sandSaves = "";
		this.distPind = "";
		this.antalPuts = "";
		this.kortLang = "";
		this.teeClub = "";
		this.club2 = "";
		this.club3 = "";

		this.teeClubIndex = 0;
		this.club2Index = 0;
		this.club3Index = 0;
	}

	/**
	 * Fields are copied one by one. Strings and Integers are immutable, so the copy changes
	 * independently of the original. A null argument throws.
	 */
	public InputStats(InputStats obj) {
		this.langde = obj.langde;
		this.fairway = obj.fairway;
		this.distGreen = obj.distGreen;
		this.greens = obj.greens;
		this.sand = obj.sand;
		this.sandSaves = obj.sandSaves;
		this.distPind = obj.distPind;
		this.antalPuts = obj.antalPuts;
		this.kortLang = obj.kortLang;
		this.teeClub = obj.teeClub;
		this.club2 = obj.club2;
		this.club3 = obj.club3;

		this.teeClubIndex = obj.teeClubIndex;
		this.club2Index = obj.club2Index;
		this.club3Index = obj.club3Index;
	}

	public String langde;
	public String fairway;
	public String distGreen;
	public String greens;
	public String sand;
	public String sandSaves;
	public String distPind;
	public String antalPuts;
	public String kortLang;

	public String teeClub;
	public String club2;
	public String club3;

	public Integer teeClubIndex;
	public Integer club2Index;
	public Integer club3Index;
}
