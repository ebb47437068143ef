/*
 * Maps VPD number strings to fixed name strings for display. The constructor fills the map once,
 * and getVpdName reads it, returning an empty string in place of null. Section keeps one static
 * instance and calls getVpdName whenever an ECU label is built.
 */
package com.pelrelix.ds.gradex.dcCvnFeedback;

import java.util.HashMap;

/**
 * As a HashMap, the table can still be changed by put or remove after construction, and the shared
 * instance in Section would reflect any such change.
 */
public class VpdNameStore extends HashMap<String, String> {
	private static final String MOTOR = "MOTOR";
	private static final String SONSTIGE = "SONSTIGE";
	private static final String KOMBI = "KOMBI";
	private static final String ESP = "ESP";
	private static final String GETRIEBE = "GETRIEBE";
	private static final String EDW = "EDW";
	private static final String FBS = "FBS";
	private static final String PTS = "PTS";
	private static final String KLIMA = "KLIMA";
	private static final String STANDHEIZUNG = "STANDHEIZUNG";
	private static final String ZVS = "ZVS";
	private static final String AIRBAG = "AIRBAG";
	private static final String D2B_TELEFON = "D2B TELEFON";
	private static final String NAVIGATION = "NAVIGATION";
	private static final String D2B_RADIO = "D2B RADIO";
	private static final String EWM = "EWM";
	private static final String CD = "CD";
	private static final String SITZ_LINKS = "SITZ LINKS";
	private static final String SITZ_RECHTS = "SITZ RECHTS";
	private static final String SONDERMODUL = "SONDERMODUL";
	private static final String EZS = "EZS";
	private static final String OBF = "OBF";
	private static final String ZGW = "ZGW";
	private static final String WIA = "WIA";
	private static final String WR = "WR";
	private static final String SD = "SD";

	public VpdNameStore() {
		initMap();
	}

	/**
	 * Fills 26 entries, with keys "30001" through "30026" in order, each mapped to one name
	 * constant; lookups need an exact string match, so "030001" or " 30001" finds nothing.
	 */
	private void initMap() {
		put("30001", MOTOR);
		put("30002", SONSTIGE);
		put("30003", KOMBI);
		put("30004", ESP);
		put("30005", GETRIEBE);
		put("30006", EDW);
		put("30007", FBS);
		put("30008", PTS);
		put("30009", KLIMA);
		put("30010", STANDHEIZUNG);
		put("30011", ZVS);
		put("30012", AIRBAG);
		put("30013", D2B_TELEFON);
		put("30014", NAVIGATION);
		put("30015", D2B_RADIO);
		put("30016", EWM);
		put("30017", CD);
		put("30018", SITZ_LINKS);
		put("30019", SITZ_RECHTS);
		put("30020", SONDERMODUL);
		put("30021", EZS);
		put("30022", OBF);
		put("30023", ZGW);
		put("30024", WIA);
		put("30025", WR);
		put("30026", SD);
	}

	/**
	 * A missing key, or a null one, which HashMap allows, gives "" rather than null; for example,
	 * "30012" gives "AIRBAG" and "30099" gives "".
	 */
	public String getVpdName(String vpdNumber) {
		String ret = this.get(vpdNumber);
		if (ret != null) {
			return ret;
		}
		return "";
	}
}
