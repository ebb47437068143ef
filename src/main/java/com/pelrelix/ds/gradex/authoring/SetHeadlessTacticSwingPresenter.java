/*
 * Applies the headless flag of the SetHeadlessTactic model to Swing presentations, then always
 * reports the default result, even when there is no presentation. Clearing the flag walks up the
 * whole parent chain, while setting it affects only one pane. The current tactic context's
 * presentation gets the same value in both cases.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ApplicationException;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticModel;

public class SetHeadlessTacticSwingPresenter extends PresenterSupport {
	
	
	protected void present() throws ApplicationException {
		
		SetHeadlessTactic headlessTactic = (SetHeadlessTactic) (Object) model;
		SwingPresentation p = context.getPresentation();
		
		if (p != null) {
			if (!headlessTactic.getHeadless()) {
				// Un-hiding must reach every ancestor, since a headless parent would otherwise
				// still hide this presentation.
				for (SwingPresentation sp = p; sp != null; sp = sp.getParent()) {
					sp.setHeadless(false);
				}
			} else {
				// When headless, only the "ComponentContainerPane" found from p is switched,
				// falling back to p itself if that lookup returns null.
				SwingPresentation sp = p.findPresentationByID("ComponentContainerPane");
				if (sp == null)
					sp = p;
				sp.setHeadless(true);
			}
			//also set headless on the presentation of the current tactic context
			SwingPresentation updateBarPres = (SwingPresentation)WorkUtilities.getInstance().getCurrentTacticContext().getPresentation();
			updateBarPres.setHeadless(headlessTactic.getHeadless());
		}
		notifyResult(new PresenterResultEvent(this,TacticModel.defaultResult));
	}
}
