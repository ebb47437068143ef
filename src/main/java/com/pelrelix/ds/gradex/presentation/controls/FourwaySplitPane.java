/*
 * Lays out up to four children in a two-by-two grid whose column and row boundaries are fractions
 * of the inner width and height, and lets the user drag those boundaries with the mouse. Children
 * are placed by a corner constraint string passed to add, which addImpl records in one field per
 * corner; remove clears the matching field. doLayout turns splitX and splitY into pixel bounds,
 * shifts them on resize by the resize weights, and records the splitter pixel positions that the
 * inner mouse listener uses for hit testing and cursors. Setting a maximised component hides the
 * other corners and gives it the whole inner area.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * Multi-directional split pane with four parts, split in any combination of
 * horizontal and vertical, arranged two by two much like a JSplitPane.
 */
public class FourwaySplitPane extends JComponent {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 3626114000342244502L;

    /**
     * Constraint values for add; a child added with any other constraint gets no corner field, so
     * doLayout never sizes it.
     */
    public static final String TOP_LEFT = "topLeft";
    public static final String TOP_RIGHT = "topRight";
    public static final String BOTTOM_LEFT = "bottomLeft";
    public static final String BOTTOM_RIGHT = "bottomRight";

    private Component topLeft, topRight, bottomLeft, bottomRight;

    public FourwaySplitPane() {
        FourwayMouseListener ml = new FourwayMouseListener();
        addMouseListener(ml);
        addMouseMotionListener(ml);
    }

    public FourwaySplitPane(Component topLeft, Component topRight,
                            Component bottomLeft, Component bottomRight) {
        this();
        add(topLeft, TOP_LEFT);
        add(topRight, TOP_RIGHT);
        add(bottomLeft, BOTTOM_LEFT);
        add(bottomRight, BOTTOM_RIGHT);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        // Adding a second component with the same constraint only replaces the field; the earlier
        // one stays a child but is no longer laid out.
        if (TOP_LEFT.equals(constraints)) topLeft = comp;
        if (TOP_RIGHT.equals(constraints)) topRight = comp;
        if (BOTTOM_LEFT.equals(constraints)) bottomLeft = comp;
        if (BOTTOM_RIGHT.equals(constraints)) bottomRight = comp;
    }

    public void remove(Component comp) {
        super.remove(comp);
        if (comp == topLeft) topLeft = null;
        else if (comp == topRight) topRight = null;
        else if (comp == bottomLeft) bottomLeft = null;
        else if (comp == bottomRight) bottomRight = null;

        // Clearing maximised here makes the next layout use the grid branch instead of sizing a
        // removed component.
        if (comp == maximised) maximised = null;
    }

    /**
     * Pixel gap between columns and between rows, and also the width of the mouse hit zone for
     * each splitter.
     */
    private int dividerSize = 6;

    public static final String PROPERTY_DIVIDER_SIZE = "dividerSize";

    public int getDividerSize() {
        return dividerSize;
    }

    /**
     * Unlike the split setters, no clamping is applied; a change fires the property event and
     * requests a new layout.
     */
    public void setDividerSize(int newSize) {
        int oldSize = dividerSize;
        if (oldSize != newSize) {
            dividerSize = newSize;
            firePropertyChange(PROPERTY_DIVIDER_SIZE, oldSize, newSize);
            revalidate();
        }
    }

    private double splitX = 0.5;

    public static final String PROPERTY_SPLIT_X = "splitX";

    public double getSplitX() {
        return splitX;
    }

    /**
     * Values are clamped to 0..1 by limit before storing, and the event reports the clamped value.
     */
    public void setSplitX(double split) {
        double old = getSplitX();
        if (old != split) {
            splitX = limit(split);
            firePropertyChange(PROPERTY_SPLIT_X, old, splitX);
            revalidate();
        }
    }

    private double splitY = 0.5;

    public static final String PROPERTY_SPLIT_Y = "splitY";

    public double getSplitY() {
        return splitY;
    }

    public void setSplitY(double split) {
        double old = getSplitY();
        if (old != split) {
            splitY = limit(split);
            firePropertyChange(PROPERTY_SPLIT_Y, old, splitY);
            revalidate();
        }
    }

    private double resizeWeightX = 0.5;

    public static final String PROPERTY_RESIZE_WEIGHT_X = "resizeWeightX";

    public double getResizeWeightX() {
        return resizeWeightX;
    }

    /**
     * The weight is the share of a width change that goes to the right column: doLayout moves the
     * splitter by change times one minus weight, so 0 gives all growth to the left column and 1
     * keeps the splitter fixed.
     */
    public void setResizeWeightX(double weight) {
        double old = getResizeWeightX();
        if (old != weight) {
            resizeWeightX = limit(weight);
            firePropertyChange(PROPERTY_RESIZE_WEIGHT_X, old, weight);
        }
    }

    private double resizeWeightY = 0.5;

    public static final String PROPERTY_RESIZE_WEIGHT_Y = "resizeWeightY";

    public double getResizeWeightY() {
        return resizeWeightY;
    }

    public void setResizeWeightY(double weight) {
        double old = getResizeWeightY();
        if (old != weight) {
            resizeWeightY = limit(weight);
            firePropertyChange(PROPERTY_RESIZE_WEIGHT_Y, old, weight);
        }
    }

    private Component maximised;

    public Component getMaximisedComponent() {
        return maximised;
    }

    /**
     * Sets one of the components to fill the complete space in this component.
     * A null parameter restores the normal display of all four components.
     *
     * @param comp the component to maximise, or null
     */
    public void setMaximisedComponent(Component comp) {
        // Each corner is then shown only if nothing is maximised or it is the maximised one.
        maximised = comp;
        setVisible(topLeft);
        setVisible(topRight);
        setVisible(bottomLeft);
        setVisible(bottomRight);
        revalidate();
    }

    private void setVisible(Component comp) {
        if (comp != null)
            comp.setVisible(maximised == null || maximised == comp);
    }

    private double limit(double value) {
        if (value < 0) value = 0;
        if (value > 1) value = 1;
        return value;
    }

    /**
     * splitterX and splitterY are the pixel left and top edges of the dividers from the last
     * layout; oldWidth and oldHeight are the last laid-out size, zero before the first layout.
     */
    private int splitterX, splitterY;
    private int oldWidth, oldHeight;

    public void doLayout() {
        Insets i = getInsets();
        int availableX = getWidth() - (i.left + i.right);
        int availableY = getHeight() - (i.top + i.bottom);

        int div1 = getDividerSize() / 2;
        int dX = getWidth() - oldWidth;
        // Skipped on the first layout so a split set beforehand is kept. Example with no insets,
        // divider 6, split 0.5, weight 0.5: width 400 gives splitterX 197; growing to 500 moves it
        // by 50 to 247, and (247 + 3) / 500 keeps the split at 0.5.
        if (oldWidth != 0 && dX != 0) {
            int toLeft = (int) (dX * (1 - getResizeWeightX()));
            int x1 = splitterX + toLeft;
            splitX = limit((double) (x1 + div1) / (double) availableX);
        }
        oldWidth = getWidth();

        int dY = getHeight() - oldHeight;
        if (oldHeight != 0 && dY != 0) {
            int toTop = (int) (dY * (1 - getResizeWeightY()));
            int y1 = splitterY + toTop;
            splitY = limit((double) (y1 + div1) / (double) availableY);
        }
        oldHeight = getHeight();

        if (maximised == null) {
            // Half the divider is taken from each side of the split line. With inner width 400,
            // split 0.5 and divider 6: leftWidth 197, rightWidth 197, and the right column starts
            // at 203, leaving pixels 197 to 202 as the divider.
            int leftWidth = (int) (availableX * getSplitX()) - div1;
            int rightWidth = availableX - leftWidth
                    - getDividerSize();
            int topHeight = (int) (availableY * getSplitY()) - div1;
            int bottomHeight = availableY - topHeight
                    - getDividerSize();

            splitterX = i.left + leftWidth;
            splitterY = i.top + topHeight;
            int xr = getWidth() - (i.right + rightWidth);
            int yb = getHeight() - (i.bottom + bottomHeight);
            if (topLeft != null) topLeft.setBounds(i.left, i.top, leftWidth,
                    topHeight);
            if (topRight != null) topRight.setBounds(xr, i.top, rightWidth,
                    topHeight);
            if (bottomLeft != null) bottomLeft.setBounds(i.left, yb, leftWidth,
                    bottomHeight);
            if (bottomRight != null) bottomRight.setBounds(xr, yb, rightWidth,
                    bottomHeight);
        } else {
            // The maximised component fills the inner area; the hidden corners keep their old
            // bounds.
            maximised.setBounds(i.left, i.top, getWidth()
                    - (i.left + i.right), getHeight() - (i.top + i.bottom));
        }
    }

    /**
     * Moves the splitters when dragged and shows a resize cursor over them.
     */
    private class FourwayMouseListener extends MouseAdapter
            implements MouseMotionListener {

        private java.awt.Point clickPoint = null;
        private int moveType;

        private static final int MOVE_NONE = 0, MOVE_X = 1, MOVE_Y = 2,
                MOVE_BOTH = MOVE_X | MOVE_Y;

        /**
         * Pixel positions of the splits captured at press time; they shadow the outer fractional
         * fields of the same names.
         */
        private int splitX, splitY;

        private int getSplitterType(Point p) {
            int type = MOVE_NONE;
            // Both bounds are inclusive, so the hit zone is dividerSize plus one pixels wide, and
            // a point where both zones cross gives MOVE_BOTH.
            if ((p.x >= splitterX)
                    && (p.x <= splitterX + getDividerSize())) type |= MOVE_X;
            if ((p.y >= splitterY)
                    && (p.y <= splitterY + getDividerSize())) type |= MOVE_Y;
            return type;
        }

        public void mousePressed(MouseEvent e) {
            clickPoint = e.getPoint();
            moveType = getSplitterType(clickPoint);
            // The start position is taken from the full width and height, not the inner area.
            splitX = (int) (getWidth() * getSplitX());
            splitY = (int) (getHeight() * getSplitY());
        }

        public void mouseDragged(MouseEvent e) {
            // A press off both splitters leaves moveType at MOVE_NONE, so dragging does nothing.
            // Example: width 400 and split 0.5 give 200 at press; a drag of 40 pixels right gives
            // 240 and a split of 0.6.
            if ((moveType & MOVE_X) > 0) {
                int newX = splitX + (e.getX() - clickPoint.x);
                if (newX < 0)
                    newX = 0;
                else if (newX > getWidth())
                    newX = getWidth();
                setSplitX(((double) newX) / ((double) getWidth()));
            }

            if ((moveType & MOVE_Y) > 0) {
                int newY = splitY + (e.getY() - clickPoint.y);
                if (newY < 0)
                    newY = 0;
                else if (newY > getHeight())
                    newY = getHeight();
                setSplitY(((double) newY) / ((double) getHeight()));
            }
        }

        /**
         * -1 means the shown cursor is unknown, which forces the next mouseMoved to set one.
         */
        private int oldCursor = -1;

        public void mouseMoved(MouseEvent e) {
            int newCursor = -1;
            switch (getSplitterType(e.getPoint())) {
                case MOVE_NONE:
                    newCursor = Cursor.DEFAULT_CURSOR;
                    break;
                case MOVE_X:
                    newCursor = Cursor.E_RESIZE_CURSOR;
                    break;
                case MOVE_Y:
                    newCursor = Cursor.S_RESIZE_CURSOR;
                    break;
                case MOVE_BOTH:
                    newCursor = Cursor.CROSSHAIR_CURSOR;
                    break;
            }

            // The cursor is changed only when the splitter type under the mouse changes, not on
            // every move.
            if (oldCursor != newCursor) {
                setCursor(Cursor.getPredefinedCursor(newCursor));
                oldCursor = newCursor;
            }
        }

        public void mouseEntered(MouseEvent e) {
            // If mouse has just re-entered then the cursor should be
            // correct, but this flag is needed to set the cursor again
            // as and when it needs to be.
            oldCursor = -1;
        }

        public void mouseExited(MouseEvent e) {
            // Leaving the pane puts the default cursor back so a resize cursor is not left
            // showing.
            if (oldCursor != Cursor.DEFAULT_CURSOR) {
                oldCursor = Cursor.DEFAULT_CURSOR;
                setCursor(Cursor.getPredefinedCursor(oldCursor));
            }
        }
    }
}
