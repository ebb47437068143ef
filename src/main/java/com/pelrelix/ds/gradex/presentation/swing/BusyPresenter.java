package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.presentation.swing.presenters.SimpleTextPresenter;
import com.pelrelix.ds.gradex.service.trace.Traceable;

import java.awt.Image;
import java.net.URL;

/**
 * Presents a standard "busy" message, usually while waiting for another
 * action to complete.  Optionally, you can allow 'Back' just as if the 
 * busy message was not there, which gives the impression it didn't do anything.
 */
public class BusyPresenter extends SimpleTextPresenter implements PresenterModel, Traceable
{

    private final MessageModel reason;
    private boolean allowStepback = true;
    private BrowserPresenterControlPane controlPane;

    public BusyPresenter(MessageModel reason)
    {
        // The presenter is its own model, supplying name, description and icon.
        this.model = this;
        this.reason = reason;
    }

    /**
     * Configures the busy sign. If the allow step back is false, the back button 
     * will be disabled.
     * 
     * @param reason
     * @param allowStepback true to allow stepping back (default), false otherwise
     */
    public BusyPresenter(MessageModel reason, boolean allowStepback)
    {
        this(reason);
        this.allowStepback = allowStepback;
    }

    public MessageModel getName()
    {
        // The name and description are always the fixed text "Busy".
        return new SimpleMessage("Busy", false);
    }

    public MessageModel getDescription()
    {
        return getName();
    }

    public Image getIcon(int type)
    {
        return IconUtilities.getIcon(getClass(), type);
    }

    protected String getHtmlText(PresenterContext c, PresenterModel model)
    {
        URL hourglass = BusyPresenter.class.getResource("hourglass.gif");
        // Image source is the resource URL string; it becomes "null" if the GIF is missing.
        return "<H2><IMG SRC=\"" + hourglass + "\">" + reason.getLocalisedHtml(null) + "</H2>";
    }

    protected void present()
    {
            controlPane = presentHtml(context, model);
            // Disable back if stepping back is not allowed.
            if ( ! allowStepback )
            {
                // Only back is disabled; OK stays available to end the busy state.
                controlPane.setBackEnabled(false);
            }
            controlPane.addPresenterControlListener(new PresenterSupport.SimpleOkListener());
    }

    /**
     * Ends the busy state by firing the OK action.
     */
    public void endBlock()
    {
        // Must follow present(); before that controlPane is null.
        controlPane.fireOkAction(new PresenterControlEvent(this));
    }

    public MessageModel getTraceEntry() {
        // do not trace trivial message.
        return null;
    }
    
    protected BrowserPresenterControlPane getControlPane() {
        return controlPane;
    }
}
