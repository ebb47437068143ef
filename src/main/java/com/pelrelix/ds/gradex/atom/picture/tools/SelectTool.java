/*
 * Selects picture content by click or drag once RectTool has finished the rectangle. If the far
 * corner stays inside the view's dither rectangle around the near corner, it selects at that
 * point; otherwise it selects everything in the rectangle. Without Shift, if no child ends up
 * selected, the picture itself is selected.
 */
package com.pelrelix.ds.gradex.atom.picture.tools;

import com.pelrelix.ds.gradex.atom.picture.AbstractPicture;
import com.pelrelix.ds.gradex.atom.picture.PictureView;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class SelectTool extends RectTool
{

    public SelectTool()
    {
    }

    public SelectTool(PictureView view)
    {
    }

    public boolean getRounding()
    {
        return false;
    }

    public int onMouseUp(PictureView view, Point p, MouseEvent event)
    {
        int reply = super.onMouseUp(view, p, event);
        // Only a finished drag, reported as 2, leads to a selection.
        if (reply == 2)
        {
            SelectControl sel;
            Point po = new Point(m_x, m_y);
            Rectangle dither = view.getDitherRectangle(po);
            if (dither.contains(new Point(m_x + m_w, m_y + m_h)))
            {
                sel = new SelectControl(view.getPicture(), po, dither);
            } else
            {
                sel = new SelectControl(view.getPicture(), new Rectangle(m_x, m_y, m_w, m_h));
            }
            AbstractPicture pic = view.getPicture();
            view.selectPicture(sel);
            if (!event.isShiftDown() && pic.getNumChildrenSelected() == 0)
            {
                pic.setSelected(true);
            }
        }
        return reply;
    }
}
