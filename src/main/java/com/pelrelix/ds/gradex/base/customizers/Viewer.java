package com.pelrelix.ds.gradex.base.customizers;

import com.pelrelix.ds.gradex.base.Customizer2;
import com.pelrelix.ds.gradex.tactic.TacticContext;

/**
 * A customizer that shows a model object (found for it by Session.createCustomizer(object, Viewer.class)).
 */
public interface Viewer extends Customizer2, DisplayComponent
{
	/** The tactic context the viewer runs the object's tactics in. */
	void setTacticContext(TacticContext tacticContext);
}
