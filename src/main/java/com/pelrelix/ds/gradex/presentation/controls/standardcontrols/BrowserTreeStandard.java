package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTree;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.ImageIcon;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;

/**
 * Tree that adapts expand/collapse icons, indents, font and row height to the configured icon
 * size.
 */
public class BrowserTreeStandard extends BrowserTree 
{
	private static final long serialVersionUID = 7187368577744901593L;
	
	/**
	 * Loaded once per class and shared by every instance; used only when the icon size is 32.
	 */
	private static ImageIcon expanded32 = new ImageIcon(IconUtilities.loadIcon(BrowserTree.class, "Expanded32.gif"));
    private static ImageIcon collapsed32 = new ImageIcon(IconUtilities.loadIcon(BrowserTree.class, "Collapsed32.gif"));

    /** BrowserTree Constructor
     *
     */
    public BrowserTreeStandard()
    {
        super();
        init();
    }
    
    public BrowserTreeStandard(TreeModel newModel)
    {
        super(newModel);
        init();
    }
    
    private void init()
    {
        // Only a size of exactly 32 swaps the icons; every other size keeps the look-and-feel
        // icons.
        int iconSize = SwingDeliveryUI.getIconSize();
        if (iconSize == 32)
        {
            try
            {
                // Set the look&feel icons used by the tree
                BasicTreeUI ui = (BasicTreeUI)getUI();
                ui.setExpandedIcon(expanded32);
                ui.setCollapsedIcon(collapsed32);
                //  Make the branch lines extend further to accomodate
                //  the larger icons
                ui.setRightChildIndent(ui.getRightChildIndent() + 8);
                ui.setLeftChildIndent(ui.getLeftChildIndent() + 8);
            }
            catch (ClassCastException cce)
            {
            	// ignore this exception, this just means we are not using a Basic TreeUI. 
            }
        }
        // Set the font so as to ensure the entire tree
        // gets drawn OK
        setFont(SwingDeliveryUI.getStandardFont());
        
        // Set the row height based on font size
        // and icon size
        int height = Math.max(iconSize,
                                   getFont().getSize());
        // Row height is the larger of icon size and font size plus 2, e.g. 32 and 12 give 34.
        setRowHeight(height + 2);
    }
}
