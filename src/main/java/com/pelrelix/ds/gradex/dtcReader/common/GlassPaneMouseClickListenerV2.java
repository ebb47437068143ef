/*
 * Lets a component tell a single click from a double click by covering its frame with the glass
 * pane for one multi-click interval after a single click. Subclasses supply singleClick and
 * doubleClick. mousePressed and mouseReleased turn a slightly moved press and release into a
 * click. mouseClicked then restarts the shared timer and shows the glass pane, whose
 * GlassPaneListener forwards events near the first click to the original source and all others to
 * the component beneath. Apart from the press event, all state is static, so every instance shares
 * one timer, one frame and one glass pane listener.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Abstract base class for mouse listener (with additional capabilities for mouse double clicking)
 */
public abstract class GlassPaneMouseClickListenerV2 extends MouseAdapter {

    /**
     * Half the side length of the area in which a second click counts as the same click position.
     */
    private static final int DOUBLE_CLICK_OFFSET = 10;

    // ------ Private fields: ------
    private static MouseEvent lastEvent;
    /**
     * Created once by the first constructor. It fires timerOut after the system multi-click
     * interval unless it is restarted or stopped first.
     */
    private static Timer timer;
    /**
     * Resolved from the window of each single-clicked component.
     */
    private static JFrame frame;
    /**
     * The listener currently added to the frame's glass pane; hideGlassPane removes exactly this
     * instance.
     */
    private static GlassPaneListener gpListener;
    /**
     * Set by a press on the glass pane and cleared by the matching release, so timerOut keeps the
     * glass pane up while a button is held.
     */
    private static boolean followPress;
    /**
     * Read once when the class loads; later changes to the logger level do not affect debug().
     */
    private static boolean debug = ApplicationLogger.getLogger(GlassPaneMouseClickListenerV2.class).isDebugEnabled();

    // Default value of multi-click interval from system
    private final static int MULTICLICK_INTERVAL = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval");
    private static final String DEBUG_SAME_AREA_MSG = " - Dispatching event in the same area from GlassPane";
    private static final String DEBUG_OUT_OF_AREA_MSG = " - Out of defined area - dispatching event ...";
    /**
     * Per instance: the last press on this component, read by mouseReleased.
     */
    private MouseEvent initialPressEvent;

    public GlassPaneMouseClickListenerV2() {
        initTimer();
        debug("Constructor: " + getInfo() + ", multi-click interval: " + MULTICLICK_INTERVAL);
    }

    private static void initTimer() {
        if (timer == null) {
            timer = new Timer(MULTICLICK_INTERVAL, e -> timerOut());
        }
    }

    private static void showGlassPane(final MouseEvent e) {
        lastEvent = e;

        // Uses the window that directly contains the source; if that is not a JFrame no glass pane
        // is shown.
        Component src = (Component) e.getSource();
        Window w = src instanceof Window ? (Window) src : SwingUtilities.getWindowAncestor(src);
        JFrame current = w instanceof JFrame ? (JFrame) w : null;
        // A click in another frame first hides the glass pane and listener left on the previous
        // frame.
        if (frame != null && frame != current) {
            hideGlassPane();
        }
        frame = current;
        // Without a JFrame there is nothing to cover, so the timer that mouseClicked just
        // restarted is stopped again.
        if (frame == null) {
            timer.stop();
            return;
        }

        JComponent gp = (JComponent) frame.getGlassPane();
        GlassPaneListener l = null;
        // Only the first GlassPaneListener found is removed, so one stale listener from an earlier
        // click is dropped before the new one is added.
        for (MouseListener ml : gp.getMouseListeners()) {
            if (ml instanceof GlassPaneListener) {
                l = (GlassPaneListener) ml;
                break;
            }
        }

        if (l != null) {
            gp.removeMouseListener(l);
        }

        // The new listener's area is centred on the screen position of this single click.
        gpListener = new GlassPaneListener(lastEvent.getXOnScreen(), lastEvent.getYOnScreen());
        gp.addMouseListener(gpListener);

        gp.setVisible(true);
        debug("Showing glass pane: " + gp.hashCode() + ", mouseListeners: " + gp.getMouseListeners().length);
    }

    private static void hideGlassPane() {
        debug("Hiding GlassPane");
        Component gp = frame.getGlassPane();
        gp.removeMouseListener(gpListener);
        gp.setVisible(false);
    }

    public void mousePressed(final MouseEvent e) {
        initialPressEvent = e;
    }

    public void mouseReleased(MouseEvent e) {
        int size = 2 * DOUBLE_CLICK_OFFSET;
        // Example: a press at screen (100, 100) gives an area from x 90 to 109 and y 90 to 109. A
        // release at (105, 97) lies inside and is handled as a click; a release at (115, 100) does
        // not.
        Rectangle clickArea = new Rectangle(initialPressEvent.getXOnScreen() - DOUBLE_CLICK_OFFSET, initialPressEvent.getYOnScreen()
                - DOUBLE_CLICK_OFFSET, size, size);

        // A release at exactly the press position returns early and leaves AWT to deliver its own
        // MOUSE_CLICKED. Calling mouseClicked here as well would handle that click twice.
        if (initialPressEvent.getXOnScreen() == e.getXOnScreen() && initialPressEvent.getYOnScreen() == e.getYOnScreen()) return;

        if (clickArea.contains(e.getXOnScreen(), e.getYOnScreen())) {
            mouseClicked(e);
        }
        initialPressEvent = null;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        debug("Component's mouseClicked(e) invoked: " + getInfo());

        // Only click counts 1 and 2 are handled; a third quick click does nothing.
        switch (e.getClickCount()) {
            case 1:
                singleClick(e);

                // The timer is restarted before the glass pane is shown, so showGlassPane can stop
                // it again when the source has no JFrame.
                timer.restart();
                showGlassPane(e);
                break;

            case 2:
                doubleClick(e);
                break;
        }
    }

    /**
     * Method called when a single-click occurs on the component. Implementation should call the actual part of the code which is expected
     * to behave differently on a single click.
     * @param e the mouse event
     */
    public abstract void singleClick(MouseEvent e);

    /**
     * Method called when a double-click occurs on the component. Implementation should call the actual part of the code which is expected
     * to behave differently on a double click.
     * @param e the mouse event
     */
    public abstract void doubleClick(MouseEvent e);

    private static JFrame findFrame(Component source) {
        if (source == null) return null;
        if (source instanceof JFrame) return (JFrame) source;
        return findFrame(source.getParent());

    }

    private static void timerOut() {
        debug("Timers out: " + getInfo());
        // A button held on the glass pane postpones hiding by one full interval each time the
        // timer fires.
        if (followPress) {
            debug("Extending timer");
            timer.restart();
            return;
        }

        timer.stop();
        hideGlassPane();
    }

    /**
     * Installed on the glass pane after one single click. Its clickArea is the same 20 by 20 box
     * that mouseReleased uses, centred on the first click's screen position.
     */
    private static class GlassPaneListener extends MouseAdapter {

        private final Rectangle clickArea;

        GlassPaneListener(int x, int y) {
            int size = 2 * DOUBLE_CLICK_OFFSET;

            clickArea = new Rectangle(x - DOUBLE_CLICK_OFFSET, y - DOUBLE_CLICK_OFFSET, size, size);
        }

        private boolean checkClickArea(MouseEvent e) {
            // lastEvent is cleared after a click on the glass pane, so a stale listener never
            // treats later events as inside the area.
            if (lastEvent != null && clickArea.contains(e.getXOnScreen(), e.getYOnScreen())) {
                return true;
            }
            return false;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            debug("MouseClicked(e) invoked on GlassPane: " + getInfo() + "; " + "e: " + getEventDetail(e));

            // A second click inside the area while the timer still runs is sent to the original
            // component, where it reaches mouseClicked with the glass pane event's click count.
            // Any other click is passed through to the component below.
            if (timer.isRunning() && checkClickArea(e)) {
                debug(DEBUG_SAME_AREA_MSG);
                Component c = (Component) lastEvent.getSource();
                c.dispatchEvent(createMouseEvent(e, c));
            } else {
                debug(DEBUG_OUT_OF_AREA_MSG);
                frame.getGlassPane().setVisible(false);
                dispatchGpEvent(e);
            }

            // Any click on the glass pane ends the double-click window, whatever its target was.
            timer.stop();
            lastEvent = null;
            hideGlassPane();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            debug("MouseReleased(e) invoked on GlassPane" + getInfo() + "; " + "e: " + getEventDetail(e));
            if (checkClickArea(e)) {
                debug(DEBUG_SAME_AREA_MSG);
                Component c = (Component) lastEvent.getSource();
                c.dispatchEvent(createMouseEvent(e, c));
            } else {
                debug(DEBUG_OUT_OF_AREA_MSG);
                dispatchGpEvent(e);
            }
            followPress = false;
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            debug("MousePressed(e) invoked on GlassPane" + getInfo());
            debug(" - e: " + getEventDetail(e));
            if (checkClickArea(e)) {
                debug(DEBUG_SAME_AREA_MSG);
                Component c = (Component) lastEvent.getSource();
                c.dispatchEvent(createMouseEvent(e, c));
            } else {
                debug(DEBUG_OUT_OF_AREA_MSG);
                dispatchGpEvent(e);
            }
            // Marks the press as ongoing so timerOut extends the timer until mouseReleased clears
            // the flag.
            followPress = true;
        }


        private void dispatchGpEvent(final MouseEvent e) {
            // The glass pane is hidden while the component under the point is looked up, so the
            // lookup does not return the glass pane itself. It is then shown again.
            frame.getGlassPane().setVisible(false);
            Component c = SwingUtilities.getDeepestComponentAt(frame.getRootPane(), e.getPoint().x, e.getPoint().y);
            frame.getGlassPane().setVisible(true);
            if (c != null) {
                c.dispatchEvent(createMouseEvent(e, c));
            }
        }

        private MouseEvent createMouseEvent(MouseEvent e, Component c) {
            // Converts screen coordinates into c's space. For example, a click at screen x 510 on
            // a component at screen x 500 gives x 10.
            int x = e.getXOnScreen() - c.getLocationOnScreen().x;
            int y = e.getYOnScreen() - c.getLocationOnScreen().y;
            return new MouseEvent(c, e.getID(), e.getWhen(), e.getModifiersEx(), x, y, e.getXOnScreen(), e.getYOnScreen(),
                    e.getClickCount(), e.isPopupTrigger(), e.getButton());
        }
    }


    /**
     * Used only to build debug messages.
     */
    private static String getInfo() {
        return "gp listener: " + (gpListener == null ? null : gpListener.hashCode()) + ", lastEvent="
                + (lastEvent == null ? null : getEventDetail(lastEvent));
    }

    private static String getEventDetail(MouseEvent e) {
        int id = e.getID();
        StringBuilder str = new StringBuilder();
        switch (id) {
            case MouseEvent.MOUSE_CLICKED:
                str.append("MOUSE_CLICKED");
                break;

            case MouseEvent.MOUSE_PRESSED:
                str.append("MOUSE_PRESSED");
                break;

            case MouseEvent.MOUSE_RELEASED:
                str.append("MOUSE_RELEASED");
                break;

            default:
                str.append("unknown type");
        }

        str.append("[").append(e.getXOnScreen()).append(", ").append(e.getYOnScreen()).append("]");
        str.append(", clickCount=").append(e.getClickCount());
        return str.toString();
    }

    private static void debug(String str) {
        if (debug) {
            ApplicationLogger.getLogger(GlassPaneMouseClickListenerV2.class).debug(str);
        }
    }
}
