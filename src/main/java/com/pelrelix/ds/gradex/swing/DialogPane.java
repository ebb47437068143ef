/*
 * Contract for dialog panes with bound and vetoable properties. The constants name the cancel, OK,
 * result, closed and help-topic properties that match the getters, and showPane displays the pane.
 */
package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.beans.VetoableProperties;

/**
 * General dialog box interface
 */
public interface DialogPane extends BoundProperties, VetoableProperties {

    public static final String PROPERTY_CANCELLED = "cancel";

    public static final String PROPERTY_OK = "ok";

    public static final String PROPERTY_RESULT = "result";

    public static final String PROPERTY_CLOSED = "closed";
    
    public static final String PROPERTY_HELP_TOPIC = "helpTopic";
    
    boolean getOk();

    Object getResult();

    boolean isClosed();
    
    Object getHelpTopic();

    void showPane();
    
}
