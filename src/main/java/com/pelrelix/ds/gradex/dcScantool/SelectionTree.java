/*
 * Browser tree that installs SelectionTreeUI. When the UI icon size is 32, it also switches to
 * 32-pixel expand/collapse icons and changes the child indents. It sets the UI font, hides
 * connecting lines and lets the renderer size each row.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTree;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTreeInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.util.ApplicationLogger;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

/**
 * Tree using SelectionTreeUI, with larger expand/collapse icons and indents
 * when the UI icon size is 32.
 */
public class SelectionTree extends BrowserTreeInDia {

    /**
     * Loaded once when the class loads, from resources next to the BrowserTree class.
     */
    private static ImageIcon expanded32 = new ImageIcon(BrowserTree.class.getResource("Expanded32.gif"));
    private static ImageIcon collapsed32 = new ImageIcon(BrowserTree.class.getResource("Collapsed32.gif"));

    public SelectionTree() {
        super();
        init();
    }

    public SelectionTree(TreeModel model) {
        super(model);
        init();
    }

    private void init() {
        setUI(new SelectionTreeUI());

        if (SwingDeliveryUI.getIconSize() == 32) {
            try {
                // If the installed UI is not a SelectionTreeUI, the error is logged and the
                // default icons and indents stay.
                SelectionTreeUI myui = (SelectionTreeUI) getUI();
                myui.setExpandedIcon(expanded32);
                myui.setCollapsedIcon(collapsed32);
                myui.setRightChildIndent(myui.getRightChildIndent() + 8);
                myui.setLeftChildIndent(myui.getLeftChildIndent() + 8);
                myui.setLeftChildIndent(0);
            }
            catch (ClassCastException e) {
                ApplicationLogger.getLogger(this.getClass()).error("XENTRY.SCANTOOLUI.0008", "SelectionTree> ", e);
            }
        }
        setFont(SwingDeliveryUI.getFont());
        // Tells the look and feel not to draw lines between nodes.
        putClientProperty("JTree.lineStyle", "None");
    }

    @Override
    public int getRowHeight() {
        // A row height of zero or less makes JTree ask the renderer for each row's height, so rows
        // follow the font and icon size.
        return 0;
    }
}
