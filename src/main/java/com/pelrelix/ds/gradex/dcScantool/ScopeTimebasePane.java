package com.pelrelix.ds.gradex.dcScantool;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Draws the time axis labels of the scope: the negative time range on the left
 * and zero on the right.
 */
public class ScopeTimebasePane extends JComponent {

    @Override
    public Dimension getPreferredSize() {
        // Height is one line of text plus two pixels; the width of 10 leaves the layout to stretch
        // it.
        return new Dimension(10, getFont().getSize() + 2);
    }
    private long scopeTime;

    public void setGraphTimeRange(long scopeTime) {
        this.scopeTime = scopeTime;
    }

    private String getTimeString(long timeMillis) {
        // Integer division drops the fraction, so 1500 ms shows as "1s" and 999 ms as "0s".
        return Long.toString(timeMillis / 1000) + "s";
    }

    @Override
    protected void paintComponent(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int textY = fm.getAscent();
        // The axis reads from minus the whole range at the left edge to zero at the right, both
        // two pixels in from the border.
        g.drawString("-" + getTimeString(scopeTime), 2, textY);

        String zero = getTimeString(0);
        int textWidth = fm.stringWidth(zero);
        g.drawString(zero, getWidth() - textWidth - 2, textY);
    }
}
