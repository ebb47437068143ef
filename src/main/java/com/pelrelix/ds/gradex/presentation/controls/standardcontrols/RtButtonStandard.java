/*
 * A browser button that can be bound to an Action: its own click listener forwards each click to
 * the bound action, and a property listener keeps the button's enabled state in step with the
 * action. Until setAction is called, clicks do nothing.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.RtButton;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class RtButtonStandard extends BrowserButtonStandard
        implements RtButton
{

    private static final long serialVersionUID = 9168775786314863300L;
    /**
     * Lets the inner listener classes refer to the enclosing button.
     */
    private final RtButtonStandard button = this; //This for the listeners to refer to
    private Action action;

    public RtButtonStandard()
    {
        super();
        setMargin( new Insets( 0, 0, 0, 0 ) );
        // Forwards clicks to the assigned action.
        addActionListener( new Listener() );
        try
        {
            // Only the no-argument constructor runs jbInit; any exception it throws is logged and
            // the button is still created.
            jbInit();
        }
        catch ( Exception ex )
        {
            ApplicationLogger.getLogger( getClass() ).error("GRADEX.SWGDLYBASE.0080", ex, ex );
        }
    }

    /**
     * This constructor skips jbInit, so it keeps the given icon and gets no fixed 39 by 39 size.
     */
    public RtButtonStandard( ImageIcon icon )
    {
        super( icon );
        setMargin( new Insets( 0, 0, 0, 0 ) );
        addActionListener( new Listener() );
    }

    public void setAction( Action a )
    {
        action = a;
        // The action must not be null, since its enabled state is read at once to initialise the
        // button.
        setEnabled( action.isEnabled() );
        a.addPropertyChangeListener( new ChangeListener() );
    }

    class ChangeListener
            implements PropertyChangeListener
    {
        public void propertyChange( PropertyChangeEvent pce )
        {
            String propName = pce.getPropertyName();
            // Only the "enabled" property is mirrored; its new value is cast to Boolean, so the
            // action must report it as one.
            if ( propName.equals( "enabled" ) )
            {
                button.setEnabled( ( ( Boolean ) pce.getNewValue() ).booleanValue() );
            }
        }
    }

    class Listener
            implements ActionListener
    {
        public void actionPerformed( ActionEvent ae )
        {
            // Clicks before setAction is called are ignored here rather than failing.
            if ( action != null )
            {
                action.actionPerformed( ae );
            }
        }
    }

    private void jbInit()
            throws Exception
    {
        // Minimum, preferred and maximum are all set to 39 by 39, so layouts cannot stretch or
        // shrink the button.
        this.setMaximumSize( new Dimension( 39, 39 ) );
        this.setMinimumSize( new Dimension( 39, 39 ) );
        this.setPreferredSize( new Dimension( 39, 39 ) );
        this.setIcon( new ImageIcon( RtButton.class.getResource( "NoIcon.gif" ) ) );
        this.setMargin( new Insets( 0, 0, 0, 0 ) );
    }
}
