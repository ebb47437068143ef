/*
 * Mirrors an Action's property changes onto a button while holding the button only weakly. Once
 * the button is collected, the listener unregisters from the action on its next event, or when a
 * later construction drains the shared reference queue. Updates run on the event dispatch thread.
 */
package com.pelrelix.ds.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class GrTogglePropertyChangeListener implements PropertyChangeListener {
	
	/**
	 * Chooses which icon property updates the button: 1 for SmallIcon, 5 for mediumIcon, 2 for
	 * largeIcon.
	 */
	int iconKind;

	/**
	 * Shared by all instances; the JVM enqueues references here after their buttons are collected.
	 */
	private static final ReferenceQueue<AbstractButton> queue = 
        new ReferenceQueue<AbstractButton>();
    private final GrToggleWeakReference<AbstractButton> buttonRef; 
    
    GrTogglePropertyChangeListener(AbstractButton button, Action action,int icon) {
        // Each new listener first cleans up listeners whose buttons are gone.
        clearOldReferences();
        this.iconKind = icon;
        // The action is kept so the reference can later unregister this listener.
        buttonRef = new GrToggleWeakReference<AbstractButton>(this, action, button);
    }
    
    private static void clearOldReferences() {
        GrToggleWeakReference<? extends AbstractButton> oldRef = 
            (GrToggleWeakReference<? extends AbstractButton>) queue.poll();
        while (oldRef != null) {
            oldRef.removeListener();
            oldRef = (GrToggleWeakReference<? extends AbstractButton>) queue.poll();
        }
    }

    public void propertyChange(final PropertyChangeEvent event) {
        /*
         * Get AbstractButton from the weak reference
         */
        final AbstractButton button = buttonRef.get();
        /*
         * If null, then the button has been cleared up, so remove the listener
         * from the action
         */
        if (button == null) {
            // Assumes the event source is the action this listener is registered on.
            Action action = (Action)event.getSource();
            action.removePropertyChangeListener(this);
        }
        else {
        	// The local variable keeps the button strongly reachable until the deferred update
        	// runs.
        	if(SwingUtilities.isEventDispatchThread()){
        		setButton(event,button);
        		
        	}else{
        		SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                	setButton(event,button);
	                }
	            });
        	}
        }
    }
    
    private void setButton(PropertyChangeEvent event,AbstractButton button){
    	
    	String propertyName = event.getPropertyName();
        if (propertyName.equals("selected")) {
            button.setSelected((Boolean)event.getNewValue());
        }
        else if (propertyName.equals("enabled")) {
            button.setEnabled((Boolean)event.getNewValue());
        }
        else if (propertyName.equals("Name")) {
            button.setText((String)event.getNewValue());
            // A name change also refreshes the tooltip from the action's ShortDescription.
            Action action = (Action) event.getSource();
            button.setToolTipText((String)action.getValue("ShortDescription"));
        }
        else if (propertyName.equals("ShortDescription")) {
            button.setToolTipText((String)event.getNewValue());
        }else if (isCorrectIconKind(propertyName)) {
        	button.setIcon((Icon)event.getNewValue());
        }
    	
    }
  
    /**
     * Matching is exact and case-sensitive; any other name or kind gives false.
     */
    private boolean isCorrectIconKind(String propertyName){
    	if("SmallIcon".equals(propertyName)){
    		if(iconKind == 1){
    			return true;
    		}
    		return false;
    	}
    	else if("mediumIcon".equals(propertyName)){
    		if(iconKind == 5){
    			return true;
    		}
    		return false;
    	}else if("largeIcon".equals(propertyName)){
    		if(iconKind == 2){
    			return true;
    		}
    		return false;
    	}else{
    		return false;
    	}
    }
    
    /**
     * Pairs the weak button with the listener and action, so a dequeued reference can unregister
     * without the button.
     */
    private static class GrToggleWeakReference<T extends AbstractButton> extends WeakReference<T> {
        
        private final GrTogglePropertyChangeListener listener;
        
        private final Action action;
        
        private GrToggleWeakReference(
            GrTogglePropertyChangeListener listener, 
            Action action,
            T t
        ) {
            super(t, GrTogglePropertyChangeListener.queue);
            this.listener = listener;
            this.action = action;
        }
        
        private void removeListener() {
            // With no action, there is nothing to unregister.
            if (action != null) {
                action.removePropertyChangeListener(listener);
            }
        }
        
    }

}
