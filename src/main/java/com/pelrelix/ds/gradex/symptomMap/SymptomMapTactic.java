package com.pelrelix.ds.gradex.symptomMap;

import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * A symptom map: a screen offering the tests (child tactics) of the symptoms; the test chosen
 * runs, and its result is the map's result.
 */
public class SymptomMapTactic extends ContainerTacticSupport {

	public String getXmlTag() {
		return "SYMPTOM-MAP-TACTIC";
	}

	/**
	 * Only registers the map with the presentation. The listener is handed on, so the map ends
	 * when its presenter reports, not when execute returns.
	 */
	public void execute(TacticContext context, TacticListener listener) throws Exception {
		Presentation p = context.getPresentation();
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}
}
