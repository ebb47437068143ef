/*
 * Presents a bean's DTC as a Swing table by delegating to one DtcTableSupport: setObject stores
 * the bean there, and each getContent call with the previously returned component either appends a
 * row to that table or builds a new one. The one-argument getContent always throws, so callers
 * must use the two-argument form.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class PresenterFaultcodeObserverSwingComponentPresenter extends AbstractSwingComponentPresenter {

    private DtcTableSupport tableSupport = new DtcTableSupport();
    
    @Override
    public JComponent getContent(TacticModel requester) {
        throw new UnsupportedOperationException("Use getContent(TacticModel requester, Component lastComponent) instead");
    }
    
    /**
     * Returns content according to status of DTC.
     */
    public JComponent getContent(TacticModel requester, Component lastComponent) {
        
        DtcTableSupport.DtcTableRenderer displayRenderer = tableSupport.new DtcTableRenderer(lastComponent);
        return displayRenderer.getDisplay();
    }

    /**
     * Sets bit pos of n when b is true, for example n=4, pos=0 gives 5; when b is false, n comes
     * back unchanged.
     */
    protected int setBit(int n, int pos, boolean b) {
        if (b) {
            return (n | (1 << pos));
        }
        return n;
    }
    
    public void setObject(Object bean) {
        tableSupport.setObject(bean);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // not used
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // not used
    }
}
