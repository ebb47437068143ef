/*
 * Tracks a rubber-band rectangle between the press point and the pointer, drawn in XOR mode so
 * that drawing it a second time erases it. Subclasses read the final m_x, m_y, m_w and m_h after
 * the drag. They may raise getDither, the size both sides must exceed before the rectangle is
 * drawn.
 */
package com.pelrelix.ds.gradex.atom.picture.tools;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.AbstractPictureTool;
import com.pelrelix.ds.gradex.atom.picture.PictureView;

import java.awt.Point;
import java.awt.event.MouseEvent;

public abstract class RectTool extends AbstractPictureTool
{

    protected boolean m_tempDrawn = false;
    protected int xo, yo;
    protected int m_x, m_y, m_w, m_h;

    protected int getDither()
    {
        return 1;
    }

    protected boolean isValid()
    {
        if (m_w > getDither() && m_h > getDither())
        {
            return true;
        }
        return false;
    }

    protected void drawTemp(GrGraphics g)
    {
        if (isValid())
        {
            g.drawRectXor(m_x, m_y, m_w, m_h);
            m_tempDrawn = true;
        }
    }

    /**
     * This only works while the rectangle is unchanged since it was drawn, which is why
     * onMouseMove erases before calling setRect.
     */
    protected void eraseTemp(GrGraphics g)
    {
        if (m_tempDrawn)
        {
            drawTemp(g);
        }
        m_tempDrawn = false;
    }

    private void setRect(Point p)
    {
        // Normalises to a positive size: press (50,80) and pointer (20,100) give x 20, y 80, width
        // 30 and height 20.
        m_x = Math.min(xo, p.x);
        m_y = Math.min(yo, p.y);
        m_w = Math.max(xo, p.x) - m_x;
        m_h = Math.max(yo, p.y) - m_y;
    }

    public int onAbort(PictureView view)
    {
        eraseTemp(view.getGrGraphics());
        return 1;
    }

    public int onMouseDown(PictureView view, Point p, MouseEvent event)
    {
        xo = p.x;
        yo = p.y;
        return 0; // in progress
    }

    public int onMouseMove(PictureView view, Point p, MouseEvent event)
    {
        GrGraphics g = view.getGrGraphics();
        eraseTemp(g);
        setRect(p);
        drawTemp(g);
        return 0;// in progress 
    }

    public int onMouseUp(PictureView view, Point p, MouseEvent event)
    {
        eraseTemp(view.getGrGraphics());
        setRect(p);
        return 2; // done
    }

}
