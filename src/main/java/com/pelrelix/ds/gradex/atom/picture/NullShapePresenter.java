package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.picture.RepaintEvent;
import com.pelrelix.ds.gradex.picture.RepaintListener;

import java.awt.Color;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/* 
 * A Null implementation is provided here, for use when
 * initialiser shapes are used.  We never want to draw, select etc the shape,
 * since it can never be modified, and can never be visible.
 * This is the fallback for any place when we require a shape presenter, and
 * we didn't get one given to us.
 */
public class NullShapePresenter extends AbstractShapePresenter {
    public void dispose() {}
    public void select(SelectControl sel) {}
    public void drawShape(GrGraphics g, DrawOptions options) {}
    protected void drawBounds(GrGraphics g, Color colour, int lineWidth) {}
    public void drawHandle(GrGraphics g, Color colour, int mask, int handle, int x, int y) {}
    protected void drawHandles(GrGraphics g, DrawOptions options, Color color, int mask) {}
    public void drawHandles(GrGraphics g, DrawOptions options) {}
    public void drawCaret(GrGraphics g, DrawOptions options){}
    public void getGravityPoints(GravityControl control) {}
    /**
     * The colour getters return the caller's default, so callers need no null check.
     */
    public Color getFillColour(DrawOptions options, Color defaultColour) { return defaultColour; }
    public Color getStrokeColour(DrawOptions options, Color defaultColour) { return defaultColour; }
    public Color getTextColour(DrawOptions options, Color defaultColour) { return defaultColour; }
    /**
     * Empty bounds at the origin, so area and hit tests never include this shape.
     */
    public Rectangle getBounds(){ return new Rectangle(0, 0, 0, 0); }
    /**
     * Returns null; callers asking for the shape must cope with it.
     */
    public Shape getShape() { return null; }
    public void propertyChange(PropertyChangeEvent event) {}
    public void refresh() {}
    public void repaint() {}
    public void repaint(Rectangle area) {}
    public void secondSelect(SelectControl sel) {}
    public boolean selectAttached() { return false; }
    public void setBounds() {}
    public void setObject(Object object) {}
    /**
     * Listeners are dropped, so no events are ever sent.
     */
    public void addPropertyChangeListener(String name, PropertyChangeListener listener) {}
    public void removePropertyChangeListener(String name, PropertyChangeListener listener) {}
    public void addPropertyChangeListener(PropertyChangeListener listener) {}
    public void removePropertyChangeListener(PropertyChangeListener listener) {}
	public void addRepaintListener(RepaintListener listener) {}
	public void removeRepaintListener(RepaintListener listener) {}
	public void repaintArea(RepaintEvent ev) {}

    public String toString() {
        return super.toString() + " for null shape (probably an Initializer)";
    }
}
