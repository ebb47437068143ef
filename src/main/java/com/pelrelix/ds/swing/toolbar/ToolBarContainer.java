/*
 * Panel that holds the application's toolbars, lays them out with ToolBarContainerLayout and
 * stores their state in UserPreferences, keyed by each toolbar's class. A shared locked option,
 * true by default, decides whether added toolbars are floatable. A right-click release builds a
 * fresh context menu with one visibility toggle per toolbar and a lock toggle. When a component is
 * added while the panel is showing, the current index of every toolbar is saved as its order,
 * which ToolBarExtensionPoint reads back on the next build.
 */
package com.pelrelix.ds.swing.toolbar;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.swing.DisposablePanel;
import com.pelrelix.ds.properties.UserPreferences;
import com.pelrelix.ds.swing.AbstractToggleAction;
import com.pelrelix.ds.swing.GrPopupMenu;
import com.pelrelix.ds.swing.SeparatorAction;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class ToolBarContainer extends DisposablePanel
{
    private static final long serialVersionUID = 6706388095405960256L;

    private static final int CLSID = 4677;
    private static final String PROPERTY_LOCKED = "locked";
    public static final String PROPERTY_VISIBLE = "visible";
    public static final String PROPERTY_ORDER = "order";
    
    public ToolBarContainer()
    {
        // Mouse and container events are enabled so that processMouseEvent and
        // processContainerEvent receive them even when no listeners are registered.
        super(new ToolBarContainerLayout(0));
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.CONTAINER_EVENT_MASK);
    }

    /** @see java.awt.Container#addImpl(java.awt.Component, java.lang.Object, int) */
    protected void addImpl(Component comp, Object constraints, int index)
    {
        // Each toolbar's floatability follows the stored lock state at the moment it is added;
        // lockToolBars later updates toolbars that are already present.
        if(comp instanceof JToolBar)
        {
            JToolBar toolBar = (JToolBar)comp;
            toolBar.setFloatable(!isLocked());
        }
        
        super.addImpl(comp, constraints, index);
    }

    /** @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent) */
    protected void processMouseEvent(MouseEvent e)
    {
        // Only a right-button release opens the menu, and the menu is rebuilt on each click so it
        // lists the toolbars present now.
        if(e.getID() == MouseEvent.MOUSE_RELEASED && SwingUtilities.isRightMouseButton(e))
        {
            JPopupMenu menu = createContextMenu();
            menu.show(this, e.getX(), e.getY());
        }
    }

    protected void processContainerEvent(ContainerEvent e)
    {
        super.processContainerEvent(e);

        // Order is saved only for additions made while the panel is showing, so filling the panel
        // before it is displayed writes nothing.
        if(!isShowing() || e.getID() != ContainerEvent.COMPONENT_ADDED)
            return;
        
        int cnt = getComponentCount();
        for(int i = 0; i < cnt; i++)
        {
            Component comp = getComponent(i);
            // The index i counts every child, not just toolbars, so a non-toolbar child shifts the
            // stored order of the toolbars after it.
            if(comp instanceof JToolBar)
            UserPreferences.setOption(comp.getClass(), PROPERTY_ORDER, Integer.valueOf(i));
        }
    }

    private JPopupMenu createContextMenu()
    {
        JPopupMenu menu = new GrPopupMenu();
        for(int i = 0; i < getComponentCount(); ++i)
        {
            Component c = getComponent(i);
            if(c instanceof JToolBar)
                menu.add(new ToolBarVisibilityAction((JToolBar)c));
        }
        
        menu.add(new SeparatorAction());
        menu.add(new ToolBarLockedAction(isLocked()));
        
        return menu;
    }
    
    /**
     * @return whether the toolbars are locked
     */
    private boolean isLocked()
    {
        // Defaults to locked when no preference exists, so toolbars start non-floatable.
        return UserPreferences.getBooleanOption(getClass(), PROPERTY_LOCKED, true);
    }
    
    private void lockToolBars(boolean locked)
    {
        UserPreferences.setOption(getClass(), PROPERTY_LOCKED, Boolean.valueOf(locked));
        for(int i = 0; i < getComponentCount(); i++)
        {
            Component c = getComponent(i);
            if(c instanceof JToolBar)
                ((JToolBar)c).setFloatable(!locked);            
        }
    }
    
        
    /**
     * Toggles one toolbar's visibility and is labeled with the toolbar's name; stateChanged hides
     * or shows the toolbar and stores the choice where ToolBarExtensionPoint reads its visible
     * default.
     */
    private static class ToolBarVisibilityAction extends AbstractToggleAction
    {
        private static final long serialVersionUID = -5161020330013427359L;
        private final JToolBar toolBar;

        public ToolBarVisibilityAction(JToolBar toolBar)
        {
            super(toolBar.getName(), toolBar.isVisible());
            this.toolBar = toolBar;
            if(toolBar instanceof ToolBarExtension)
            {
                setEnabled(((ToolBarExtension)toolBar).isOptional());
            }
        }

        /* (non-Javadoc)
         * @see com.pelrelix.ds.swing.AbstractToggleAction#stateChanged(boolean)
         */
        public void stateChanged(boolean selected)
        {
            toolBar.setVisible(selected);  
            UserPreferences.setOption(toolBar.getClass(), PROPERTY_VISIBLE, Boolean.valueOf(selected));
        }
    }

    private class ToolBarLockedAction extends AbstractToggleAction
    {
        private static final long serialVersionUID = 6777465596892778697L;

        ToolBarLockedAction(boolean isLocked)
        {
            super(Res.get(CLSID, 1), isLocked);       
        }
        
        /* (non-Javadoc)
         * @see com.pelrelix.ds.swing.AbstractToggleAction#stateChanged(boolean)
         */
        public void stateChanged(boolean selected)
        {
            lockToolBars(selected);
        }
    }
}
