/*
 * Paints a shaded frame as one-pixel lines, one line per pixel of each side's inset. Each side
 * restarts from the base color and gets every next line's color from nextColor: without an outer
 * color it scales the channels by 0.9 or 1.1, with one it steps linearly toward the outer color.
 * Line ends move by a pixel from one line to the next.
 */
package com.pelrelix.ds.gradex.presentation.browser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class SoftBorder extends AbstractBorder {

    public final static int GRADIENT_LIGHTER = 0;
    public final static int GRADIENT_DARKER = 1;

    // should be either GRADIENT_LIGHTER or GRADIENT_DARKER
    private int gradient = GRADIENT_DARKER;
    /**
     * Base color; the first line of each side is already one step away from it.
     */
    private Color color;

    public SoftBorder (Color color, int gradient) {
        this.color    = color;
        this.gradient = gradient;
    }
    
    public SoftBorder (Color color, int gradient, Insets insets) {
        this.color     = color;
        this.gradient  = gradient;
        this.insets = insets;
    }    
    
    /**
     * When non-null, nextColor interpolates toward it and ignores gradient; only the two
     * constructors taking an outer color set it.
     */
    private Color outerColor = null;
    
    public SoftBorder (Color color, Color outerColor) {
        this.color       = color;
        this.outerColor  = outerColor;
    }

    public SoftBorder (Color color, Color outerColor, Insets insets) {
        this.color       = color;
        this.outerColor  = outerColor;
        this.insets      = insets;
    }    

    private final int defaultWidth   = 3;
    /**
     * Field initializers run before each constructor body, wherever they appear, so constructors
     * taking Insets replace this 3-pixel default.
     */
    private Insets    insets         = new Insets(defaultWidth, defaultWidth, defaultWidth, defaultWidth);

    public Insets getBorderInsets(Component c) {
        return insets;
    }
    
    public void setBorderInsets(Insets insets) {
        this.insets = insets;
    }    

    private int darker(int c) {
        // Truncates, e.g. 200 becomes 180; results stay within 0..255 because the factor is below
        // one.
        return (int)(c*0.9);
    }
    private Color darker(Color c) {
        return new Color(darker(c.getRed()),
                         darker(c.getGreen()),
                         darker(c.getBlue()));
    }

    private int lighter(int c) {
        // 240 gives 264 and is clamped to 255; 0 stays 0, so pure black never gets lighter.
        int l = (int)(c*1.1);
        return l > 255 ? 255 : l;
    }
    private Color lighter(Color c) {
        return new Color(lighter(c.getRed()),
                         lighter(c.getGreen()),
                         lighter(c.getBlue()));
    }

    private Color nextColor(Color c, int width) {
        // without an outer color, simply increment/decrement current color
        if(outerColor == null) {
            return (gradient == GRADIENT_DARKER) ? darker(c) : lighter(c);
        }

        // as long an outerColor was set, use linear interpolation to create colors between inner and outer
        int redFactor   = (outerColor.getRed()   - color.getRed())   / (width + 1);
        int greenFactor = (outerColor.getGreen() - color.getGreen()) / (width + 1);
        int blueFactor  = (outerColor.getBlue()  - color.getBlue())  / (width + 1);
        
        // Built from RGB only, so the result is opaque whatever the base color's alpha.
        return new Color(c.getRed()  +redFactor,
                         c.getGreen()+greenFactor, 
                         c.getBlue() +blueFactor);
    }
    
    private Color getColor() {
        return color;
    }

    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {

        final Insets insets = getBorderInsets(c);

        // left Border
        int top = insets.top;
        int bottom = insets.bottom;
        
        // Works outward from column x + insets.left - 1 to x; with all insets 3 the lines span
        // y+3..y+h-3, y+2..y+h-4 and y+1..y+h-5.
        int left = x + insets.left - 1;
        
        Color col = getColor();
        while(left >= x) {
            col = nextColor(col, insets.left);
            g.setColor(col);
        
            g.drawLine(left, y +top, 
                    left, y +height-bottom);

            if (insets.top > 0) top--;
            if (insets.bottom > 0) bottom++;
            left--;
        }
        
        //right Border
        top = insets.top;
        bottom = insets.bottom;
        
        col = getColor();
        for(int i = 0; i < insets.right; i++) {
            // Works inward from column x + width, so here the first stepped color lands on the
            // outermost line.
            int right = x +width-i;

            col = nextColor(col, insets.right);
            g.setColor(col);
            
            g.drawLine(right, y +top, 
                    right, y +height-bottom);

            if (insets.top > 0) top--;
            if (insets.bottom > 0) bottom++;
        }

        //top Border
        left = insets.left;
        int right = insets.right;
        // With all insets 3 the rows y+2, y+1 and y span x+2..x+w-3, x+1..x+w-4 and x..x+w-5.
        int above = y + insets.top - 1;
        
        col = getColor();
        while(above >= y) {
            col = nextColor(col, insets.top);
            g.setColor(col);
            
            g.drawLine(x +left-1, above, 
                    x +width-right, above);
            
            if (insets.left > 0) left--;
            if (insets.right > 0) right++;
            above--;
        }

        //bottom Border
        left = insets.left;
        right = insets.right;
        col = getColor();
        for(int i = 0; i < insets.bottom; i++) {
            int below = y +height-i;

            col = nextColor(col, insets.bottom);
            g.setColor(col);
            
            g.drawLine(x +left, below, 
                    x +width-right, below);

            if (insets.left > 0) left--;
            if (insets.right > 0) right++;
        }
    }
}
