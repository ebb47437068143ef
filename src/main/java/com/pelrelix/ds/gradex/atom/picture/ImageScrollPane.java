package com.pelrelix.ds.gradex.atom.picture;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Image scroll panel always puts scroll bars around the image.  The scroll bar
 * will have no range if there's nothing to scroll.  The panel will sync up with the
 * image so that the scroll bars will move when the image moves.
 * The scroll bars move the image in the same way as a panning tool.
 */
public class ImageScrollPane extends JPanel implements ScrollableImage.ImageBoundsListener, AdjustmentListener {
    /**
     * Smallest thumb length in pixels, so the thumb stays visible over a long scroll range.
     */
    private static final int MIN_SCROLLBAR_SIZE = 32;
    private static final long serialVersionUID = 111380658100232173L;

    // The image panel to maintain scroll bars for.
    private final JComponent scrollableImage;
    
    // The scroll bars
    private JScrollBar hScrollbar;
    private JScrollBar vScrollbar;

    private static enum Orientation { VERTICAL, HORIZONTAL }
    
    /**
     * Creates the scrolling pane around the given scrollable image.
     * All the scroll bars are adjusted manually rather than using JScrollPane,
     * and scrolling is done through the scrollable image.
     */
    public ImageScrollPane(JComponent scrollableImage) {
        // Rejected early because every later scroll call casts to ScrollableImage.
        if (!(scrollableImage instanceof ScrollableImage)) {
            throw new IllegalArgumentException(
                "Cannot add an item to an image scroll pane that is " +
                "not a scrollable image"
            );
        }
        this.scrollableImage = scrollableImage;
        ((ScrollableImage)scrollableImage).setImageScrollListener(this);
        createGUI();
        
        // Component events are needed so that a resize recomputes the scroll bars in
        // processComponentEvent.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK
            | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
    }
    
    private void createGUI() {
        hScrollbar = new JScrollBar(JScrollBar.HORIZONTAL);
        hScrollbar.setValues(0, 0, 0, 0);
        hScrollbar.addAdjustmentListener(this);
        vScrollbar = new JScrollBar(JScrollBar.VERTICAL);
        vScrollbar.setValues(0, 0, 0, 0);
        vScrollbar.addAdjustmentListener(this);
        
        // Filler in the bottom right corner so the horizontal bar ends where the vertical bar
        // begins.
        Component box = Box.createRigidArea(
            new Dimension(
                vScrollbar.getPreferredSize().width,
                hScrollbar.getPreferredSize().height
            )
        );

        setLayout(new BorderLayout());
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(hScrollbar, BorderLayout.CENTER);
        bottomPanel.add(box, BorderLayout.EAST);
        add(bottomPanel, BorderLayout.SOUTH);
        
        add(vScrollbar, BorderLayout.EAST);
        add(scrollableImage, BorderLayout.CENTER);
    }
    
    /**
     * Extent 10 with min and max 0 leaves the bars with no range. Resets the last values so the
     * next drag starts from 0.
     */
    private void setScrollBarsNotNeeded() {
        // There's no need to have a range of values since there is
        // nothing to scroll currently.
        vScrollbar.setValues(0, 10, 0, 0);
        hScrollbar.setValues(0, 10, 0, 0);
        lastHVal = 0;
        lastVVal = 0;
    }
    
    public void imageBoundsChanged() {
        setUpScrollbars();
    }
    
    protected void processComponentEvent(ComponentEvent e) {
        super.processComponentEvent(e);
        setUpScrollbars();
    }
    
    /**
     * Flag set while we're manipulating the scroll bars.  This is needed so as not
     * to get caught up in a loop with the adjustment listener.
     */
    private boolean adjusting = false;
    
    /**
     * The size of the image as of the last time we updated the
     * scroll bars.
     */
    private Rectangle2D oldBounds;
    
    /**
     * Adjust the scrollbars so that the scroller fills the entire image and the 
     * thumb location matches the same logical position as the view point.  This is called
     * when the scroller size changes or when the view port changes
     */
    private void setUpScrollbars() {
        // adjusting stays true when the early return is taken, so later user drags are ignored
        // until a resize clears it.
        adjusting = true; // no need to listen to events caused by this

        Rectangle2D bounds = ((ScrollableImage)scrollableImage).getImageBounds();
        Rectangle visibleArea = scrollableImage.getVisibleRect();
        double scale = 1.0;
        if (oldBounds != null) {
            // The width ratio between updates rescales the thumb, e.g. bounds growing from 400 to
            // 600 gives scale 1.5.
            scale = bounds.getWidth() / oldBounds.getWidth();
        }
        oldBounds = bounds;

        if (visibleArea.contains(bounds)) {
            setScrollBarsNotNeeded();
            return;
        }
        
        // Make changes to scrollbars so that they're correct
        double hVal = updateScrollbar(hScrollbar, Orientation.HORIZONTAL, bounds, visibleArea, scale);
        double vVal = updateScrollbar(vScrollbar, Orientation.VERTICAL, bounds, visibleArea, scale);
        // Recorded so that the next user drag is turned into a pixel delta.
        lastHVal = (int)hVal;
        lastVVal = (int)vVal;
        adjusting = false;
    }
    
    private double updateScrollbar(JScrollBar scrollBar, Orientation orientatin,
        Rectangle2D bounds, Rectangle visibleArea, double scale) {
        double minPosition;
        double maxPosition;
        double available;
        if (orientatin == Orientation.VERTICAL) {
            minPosition = bounds.getMinY();
            maxPosition = bounds.getMaxY();
            available = visibleArea.getHeight();
        } else {
            minPosition = bounds.getMinX();
            maxPosition = bounds.getMaxX();
            available = visibleArea.getWidth();
        }
        return updateScrollbar(scrollBar, scale, minPosition, maxPosition, available);
    }
    
    /*
     * Make changes to scrollbars so that they're correct.
     */
    private double updateScrollbar(
        JScrollBar scrollBar, double scale, double minPosition, double maxPosition, double available) {
        
        double scrollStepCnt;
        double min;
        // Three cases: image starts right of the view, image ends before the view's end, or it
        // spans both edges. The step count is the overhang to be scrolled.
        if (minPosition > 0) {
            scrollStepCnt = maxPosition - available;
            min = 0;
        } else if (maxPosition < available) {
            scrollStepCnt = -minPosition;
            min = minPosition;
        } else {
            scrollStepCnt = (maxPosition - minPosition) - available;
            min = minPosition;
        }
        
        // We want to see a scroller extent that's same as the visible area, but
        // we limit it to a certain minimum so that it does not disappear
        // altogether for a large scroll range.
        double extent; 
        // e.g. available 200 and 50 steps gives extent 150. With 400 steps, 32*400/168 is about
        // 76.
        if (scrollStepCnt < available - MIN_SCROLLBAR_SIZE) {
            extent = available - scrollStepCnt;
        } else {
            extent = MIN_SCROLLBAR_SIZE * scrollStepCnt / (available - MIN_SCROLLBAR_SIZE);
        }
        double max  = min + scrollStepCnt;

        // Here we make sure that the thumb stays as close to the same spot as it was before.
        double val = scrollBar.getValue() * scale;
        val = Math.max(val, min); // keep within range
        val = Math.min(val, max); // keep within range
        scrollBar.setValues(
            (int)Math.round(val),
            (int)Math.round(extent),
            (int)Math.round(min),
            (int)Math.round(max + extent)
        );
        return val;
    }
    
    private int lastHVal = 0;
    private int lastVVal = 0;
    
    public void adjustmentValueChanged(AdjustmentEvent e) {
        synchronized(this) {
            if (adjusting) return;
        }

        Object src = e.getSource();
        int value = e.getValue();
        int hDiff = 0;
        int vDiff = 0;
        if (src == hScrollbar) {
            // Scrolls by the negated change, so dragging the thumb right moves the image left.
            hDiff = lastHVal - value;
            lastHVal = value;
        } else if (src == vScrollbar) {
            vDiff = lastVVal - value;
            lastVVal = value;
        }

        ((ScrollableImage)scrollableImage).scrollImage(
            hDiff, vDiff
        );
    }
    
    public JComponent getScrollableImage() {
    	return scrollableImage;
    }
    
    /**
     * See if we require scroll bars at this point in time.  The
     * numbers change as scrolling or zooming proceeds.
     * @return if scrollbars required
     */
    public boolean scrollBarsNeeded() {
        Rectangle2D bounds = ((ScrollableImage)scrollableImage).getImageBounds();
        Rectangle visibleArea = scrollableImage.getVisibleRect();
        return !visibleArea.contains(bounds);
    }    
}
