/*
 * Panel for a scroll pane view whose scrollingPolicy decides which axes may scroll: tracking the
 * viewport width leaves only vertical scrolling, tracking the height leaves only horizontal, and
 * tracking both leaves none. Horizontal increments are always 0.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class LimitedScrollingPanel extends JPanel implements Scrollable {

  public static final int POLICY_VERTICAL_ONLY = 0;
  public static final int POLICY_HORIZONTAL_ONLY = 1;
  public static final int POLICY_BOTH_DIRECTIONS = 2;

  /**
   * Tracking both width and height makes the viewport size the panel on both axes, so the
   * both-directions policy scrolls in neither, which this alias names.
   */
  public static final int POLICY_NO_SCROLLLING = POLICY_BOTH_DIRECTIONS;

  private int scrollingPolicy;

  public LimitedScrollingPanel(int scrollingPolicy) {
    super();
    this.scrollingPolicy = scrollingPolicy; 
  }

  public LimitedScrollingPanel(LayoutManager layout, int scrollingPolicy) {
    super(layout);
    this.scrollingPolicy = scrollingPolicy; 
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return orientation == SwingConstants.HORIZONTAL ? 0 : 20;
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    // Half the visible height, e.g. 300 pixels gives a block step of 150.
    return orientation == SwingConstants.HORIZONTAL ? 0 : visibleRect.height / 2; 
  }

  @Override
  public boolean getScrollableTracksViewportWidth() {
    // Any value other than the three constants tracks neither dimension, so both axes scroll.
    if (scrollingPolicy == POLICY_BOTH_DIRECTIONS || scrollingPolicy == POLICY_VERTICAL_ONLY) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    if (scrollingPolicy == POLICY_BOTH_DIRECTIONS || scrollingPolicy == POLICY_HORIZONTAL_ONLY) {
      return true;
    } else {
      return false;
    }
  }

  public void setLimitedScrollingPolicy(int scrollingPolicy) {
    this.scrollingPolicy = scrollingPolicy;
  }
}
