/*
 * Opens the short test view from the status-bar toolbar when it is clicked.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar;

import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.statusbar.StatusBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class VerticalMenuNavigationListener extends MouseAdapter {
    private final ShortTestTool shorttestTool;
    private ShortTestToolStatusBar toolbar;

    public VerticalMenuNavigationListener(ShortTestToolStatusBar toolbar, ShortTestTool shorttestTool) {
        this.toolbar = toolbar;
        this.shorttestTool = shorttestTool;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks do nothing without a ShortTestTool, or while StatusBar navigation is disabled;
        // StatusBarShorttestListener enables navigation again when a short test finishes or fails.
        if (shorttestTool != null && StatusBar.isNavigationallowed()) {
            toolbar.preselectShorttestView();
        }
    }

}
