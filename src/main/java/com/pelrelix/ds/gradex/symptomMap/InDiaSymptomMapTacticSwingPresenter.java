/*
 * Gives the symptom map presenter the InDia variant of the browser test menu pane in place of the
 * base one.
 */
package com.pelrelix.ds.gradex.symptomMap;

import com.pelrelix.ds.gradex.authoring.tool.BrowserTestMenuPaneInDia;
import com.pelrelix.ds.gradex.authoring.tool.TestMenuPane;

public class InDiaSymptomMapTacticSwingPresenter
		extends SymptomMapTacticSwingPresenter {

	protected TestMenuPane createBrowserTestMenuPane() {
		return new BrowserTestMenuPaneInDia();
	}

}
