/*
 * Paints each list cell as a label with striped or selected colors, a shared cell border and the
 * standard font, then greys the text of items that a DisabledItemListModel reports as disabled.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.border.Border;

/**
 * Renders the items of a list in the browser list box
 *
 */
public class BrowserListCellRenderer extends DefaultListCellRenderer 
{
	private static final long serialVersionUID = -7398174217588777799L;
	
	/**
	 * Built once per renderer and reused for every cell it paints, using the vertical separator
	 * color.
	 */
	Border border = AbstractBrowserFactoryProvider.getFactory().createBrowserCellBorder(SwingDeliveryUI.getVerticalSeparatorColor(),5,0);
	
	public BrowserListCellRenderer()
	{
		this.setFont(SwingDeliveryUI.getStandardFont());
	}
	
	protected String getText(Object value) 
	{
		// A null value renders as an empty string rather than the text "null"; subclasses can
		// override this to change the shown text.
		return (value == null) ? "" : value.toString();	
	}
	
    public Component getListCellRendererComponent(
    		JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
        if (isSelected)
        {
            setForeground(SwingDeliveryUI.getSelectedTextForeground());
            setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());
        }
        else
        {
            setForeground(SwingDeliveryUI.getDefaultTextForeground());
            // Unselected rows alternate by index: indexes 0, 2, 4 take the color from
            // getOddRowBackground and indexes 1, 3, 5 the one from getEvenRowBackground.
            if (index % 2 == 0)
            {
                setBackground(SwingDeliveryUI.getOddRowBackground());
            }
            else
            {
                setBackground(SwingDeliveryUI.getEvenRowBackground());
            }
        }
        setText(getText(value));
        setBorder(border);
        ListModel mod=list.getModel();
		// Runs after the selection colors, so a disabled item shows grey text even while selected,
		// while its background stays as set above.
		if(mod instanceof DisabledItemListModel)
		{
			DisabledItemListModel model =(DisabledItemListModel) mod;
			if(model.isItemEnabled(index)==false)
			{
				this.setForeground(SwingDeliveryUI.getDCX_NOBLE_GRAY_30());				
			}
		}
        // The same renderer instance is returned for every cell, so each call must reset every
        // property it changes.
        return this;
    }
    
}
