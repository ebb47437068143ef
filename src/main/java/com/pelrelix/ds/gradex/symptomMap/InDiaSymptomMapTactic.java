package com.pelrelix.ds.gradex.symptomMap;

/**
 * The InDia symptom map: shown with the InDia test menu (InDiaSymptomMapTacticSwingPresenter).
 */
public class InDiaSymptomMapTactic extends SymptomMapTactic {

	/**
	 * Only the tag differs; behaviour is all inherited from SymptomMapTactic.
	 */
	public String getXmlTag() {
		return "INDIA-SYMPTOM-MAP-TACTIC";
	}
}
