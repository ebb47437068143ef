/*
 * Builds the toolbars declared under the extension point and returns them sorted by order. For
 * each element it instantiates the class attribute, then takes visibility and order from
 * UserPreferences, falling back to the element's visible and merge attributes. An element that
 * fails to load is logged and skipped. A TreeMap keyed by order does the sorting, and getUnusedKey
 * resolves collisions.
 */
package com.pelrelix.ds.swing.toolbar;

import com.pelrelix.ds.properties.UserPreferences;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.core.AbstractExtensionPoint;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JToolBar;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Builds the toolbars declared as extensions of "com.pelrelix.gradex.core" "toolbars".
 */
public class ToolBarExtensionPoint extends AbstractExtensionPoint
{    
    public static JToolBar[] createToolBars()
    {
        return new ToolBarExtensionPoint().createToolbarsImpl();
    }
    
    private JToolBar[] createToolbarsImpl()
    {
        Map toolbars = new TreeMap();
        final IConfigurationElement[] elements = getConfigurationElements("com.pelrelix.gradex.core", "toolbars");//$NON-NLS-1$
        for(int i = 0; i < elements.length; i++)
        {
            try
            {
                JToolBar toolBar = (JToolBar)createExecutableExtension(elements[i], "class", JToolBar.class);
                Boolean defVisible = getBooleanAttribute(elements[i], "visible");//$NON-NLS-1$

                // A missing visible attribute counts as hidden.
                boolean visible = UserPreferences.getBooleanOption(toolBar.getClass(), ToolBarContainer.PROPERTY_VISIBLE, Boolean.TRUE.equals(defVisible)); 

                Integer defMergeOrder = getIntegerAttribute(elements[i], "merge");//$NON-NLS-1$

                // Without a merge attribute, the element's position becomes the default order; for
                // example, the third element gets 2.
                int order = UserPreferences.getIntegerOption(toolBar.getClass(), ToolBarContainer.PROPERTY_ORDER, defMergeOrder == null ? i : defMergeOrder.intValue());

                String name = elements[i].getAttribute("name");//$NON-NLS-1$

                if(toolBar.getName() == null && name != null)
                    toolBar.setName(name);

                toolBar.setVisible(visible);

                toolbars.put(getUnusedKey(toolbars, new Integer(order)), toolBar);
            }
            catch(CoreException e)
            {
                ApplicationLogger.getLogger(getClass()).debug(e);
            }
        }
        
        return (JToolBar[])toolbars.values().toArray(new JToolBar[toolbars.size()]);
    }
    
    private Integer getUnusedKey(Map map, Integer key)
    {
        // A free key is kept as it is; on a collision the key becomes the largest key plus one,
        // since a TreeMap's key set is ascending. With keys 0 and 5 present, a second 0 becomes 6.
        if(!map.containsKey(key))
            return key;
        else
            return new Integer(((Integer)map.keySet().toArray()[map.size() - 1]).intValue() + 1);
    }
}
