package com.beltefen.indiaes.iframe;

import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * This class is a wrapper that takes a Gradex TacticContext and a TacticListener and helps the Annotations in IFM to work properly. <br>
 * Due to initialization ordering the wrapper is needed, so that ServiceInvocationHandler does not have to be a TacticListener
 */
public class XentryContextGrdx implements XentryContext {
    private TacticContext context;
    private TacticListener listener;

    /**
     * Both values are held as given, with no null checks.
     */
    public XentryContextGrdx(final TacticContext context, final TacticListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    public TacticContext getContext() {
        return context;
    }

    public TacticListener getListener() {
        return listener;
    }
}
