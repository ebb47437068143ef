package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

import java.net.URL;

/**
 * A tactic that goes on with another model: it loads the tactic at its target's URL and runs it in
 * its own place (that tactic's result is this tactic's result).
 */
public class NavigateTactic extends TacticSupport {

    public static final String PROPERTY_TARGET = "target";

    protected Nucleus createNucleus() {
        return new NavigateTacticNucleus();
    }

    public String getXmlTag() {
        return "NAVIGATE-TACTIC";
    }

    public Object getTarget() {
        return ((NavigateTacticNucleus) getNucleus()).getTarget();
    }

    public void setTarget(Object target) {
        // The nucleus returns the previous target, which becomes the event's old value.
        firePropertyChange(PROPERTY_TARGET, ((NavigateTacticNucleus) getNucleus()).setTarget(target), target);
    }

    /** @return the URL of the target model, or null when the target names none */
    public URL getNavigateUrl() {
        // The stored target may be a reference; anything that resolves to no HasUrl yields null.
        Object target = getRefObject(getTarget(), Object.class);
        return target instanceof HasUrl ? ((HasUrl) target).getUrl() : null;
    }

    public void execute(TacticContext context, TacticListener listener) throws Exception {
        URL url = getNavigateUrl();
        Object model = url == null ? null : getSession().getContent(url, this);
        // The loaded tactic gets this tactic's listener, so its outcome is this tactic's outcome.
        if (model instanceof TacticModel) {
            ((TacticModel) model).execute(context, listener);
        } else {
            // Reported through the listener, not thrown; with no URL the message reads "No tactic
            // at null".
            listener.tacticException(new ExceptionEvent(this, new IllegalStateException("No tactic at " + url)));
        }
    }
}
