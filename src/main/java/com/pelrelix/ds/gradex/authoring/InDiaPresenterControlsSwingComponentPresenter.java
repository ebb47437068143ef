package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.swing.WorkButtonGroup;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * SDN Presenter for InDia Service Nutzungs Präsenter Controls
 */

public class InDiaPresenterControlsSwingComponentPresenter extends PresenterControlsSwingComponentPresenter {

	/**
	 * This method will create an <code>Action</code> for the specified <code>TacticModel</code>. 
	 * When the controls bean asks to hide text, the action is marked not to show its text.
	 * 
	 * @param context The current context for which this action is created and added to.
	 * @param model The current model for which this action is created and added to.
	 * @param defaultIcon The default Icon to be used in case the model does not supply an icon.
	 * @param buttonGroup The <code>ButtonGroup</code> to which this action is eventually added to.
	 * @return Action a newly instantiated Action
	 */
	protected Action getTacticModelAction(TacticContext context, TacticModel model, Icon defaultIcon, WorkButtonGroup buttonGroup){
		Action a = super.getTacticModelAction(context,model,defaultIcon,buttonGroup);

		// Only hides text, never forces it on; otherwise the action keeps whatever the superclass
		// set.
		if (getPresenterControlsBean().isHideText()) {
			a.putValue("showText", Boolean.FALSE);
		}
		return a;
	}
	
	/**
	 * Narrows the bean type; fails with ClassCastException if the bean is not
	 * InDiaPresenterControls.
	 */
	protected InDiaPresenterControls getPresenterControlsBean(){
		return (InDiaPresenterControls) super.getPresenterControlsBean();
	}
}
