package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

/**
 * A tactic for changing the headless property.
 */
public class SetHeadlessTactic extends TacticSupport {
    
    /**
     * Name of the "headless" property.
     * @see SetHeadlessTacticBeanInfo.HeadlessDescriptor
     */
    public static final String PROPERTY_HEADLESS = "headless";

    /**
     * Returns the "headless" flag.
     * 
     * @return The flag
     */
    public boolean getHeadless() {
        // Assumes the nucleus is the one made by createNucleus.
        return ((SetHeadlessTacticNucleus)getNucleus()).getHeadless();
    }

    /**
     * Sets the new "headless" flag.
     * 
     * @param headless
     *            The new flag
     */
    public void setHeadless(boolean headless) {
        ((SetHeadlessTacticNucleus)getNucleus()).setHeadless(headless);
    }

    /**
     * @see com.pelrelix.ds.gradex.atom.GrAtom#createNucleus()
     */
    @Override
    protected Nucleus createNucleus() {
        return new SetHeadlessTacticNucleus();
    }

	@Override
	public void execute(TacticContext context, TacticListener listener) throws Exception {
	    Presentation p = context.getPresentation();
		// Nothing is changed directly here. The tactic registers itself as a presenter model with
		// the presentation, and SimplePresenterListener wraps the caller's listener.
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}


	public String getXmlTag() {
		return "SET-HEADLESS-TACTIC";
	}

}
