/*
 * Draws and hit-tests a text shape. setObject stores the shape, and every other method reads its
 * text, font and location from it, so setObject must run first. setBounds derives the box that
 * select and drawHandles then use.
 */
package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.awt.TextPoint;
import com.pelrelix.ds.gradex.atom.picture.DrawOptions;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;

import java.awt.Color;
import java.awt.Rectangle;

public class TextShapeShapePresenter extends StyledShapeShapePresenter {

    protected TextShape text;

    public void drawHandles(GrGraphics g, DrawOptions options, Color colour, int mask) {
        drawBounds(g, colour, 1);
    }

    public void drawShape(GrGraphics g, DrawOptions options) {
        g.setFont(text.getFont());
        g.setTextColour(getTextColour(options));
        g.drawString(text.getText(), text.getTextLocation());
    }

    public void select(SelectControl sel) {
        sel.rectSelect(1, getBounds());
    }

    public void setBounds() {
        String t = text.getText();
        TextPoint location = text.getTextLocation();
        Rectangle r;
        if (t.length() == 0) {
            r = new Rectangle(location.getX(), location.getY(), 0, 0);
        } else {
            r = GrGraphics.getTextBounds(t, text.getFont(), location);
        }
        // Pads the box by 2 on every side, so empty text at (10,20) gives a 4 by 4 box at (8,18).
        r.grow(2, 2);
        setBounds(r);
    }

    public void setObject(Object object) {
        super.setObject(object);
        text = (TextShape) object;
    }

}
