/*
 * Pans the picture view by dragging, and aborts itself when the customizer's tree selection
 * changes. Each mouse move sends the view the change since the previous event point, and release
 * sends the last change to endPanView. setCustomizer attaches a tree selection listener, which
 * onAbort and dispose detach.
 */
package com.pelrelix.ds.gradex.atom.picture.tools;

import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.atom.picture.AbstractPictureTool;
import com.pelrelix.ds.gradex.atom.picture.PictureCustomizer;
import com.pelrelix.ds.gradex.atom.picture.PictureView;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class PanTool extends AbstractPictureTool
{

    private Point lastPoint;
    private SelectionListener selectionListener;
    private static Image panCursorImage = IconUtilities.loadIcon(ZoomInAreaTool.class, "PanCursor.gif");
    /**
     * One cursor, with its hot spot at (16,16) in the image, is shared by all instances.
     */
    private static Cursor panCursor = Toolkit.getDefaultToolkit().createCustomCursor(panCursorImage, new Point(16, 16), "Pan");

    public PanTool()
    {
    }

    public Cursor getCursor()
    {
        return panCursor;
    }

    public boolean getRounding()
    {
        return false;
    }

    public int onMouseDown(PictureView view, Point p, MouseEvent event)
    {
        view.setWindowState(JFrame.NORMAL);
        // Raw event points, not p, are tracked, and lastPoint holds the previous one so each pan
        // step is incremental: points (100,100) then (110,95) pan by (10,-5).
        lastPoint = event.getPoint();
        return 0;
    }

    public int onMouseMove(PictureView view, Point p, MouseEvent event)
    {
        Point p1 = event.getPoint();
        if (lastPoint == null)
        {
            lastPoint = p1;
        }
        view.panView(p1.x - lastPoint.x, p1.y - lastPoint.y);
        lastPoint = p1;
        return 0;
    }

    public int onMouseUp(PictureView view, Point p, MouseEvent event)
    {
        Point p1 = event.getPoint();
        view.endPanView(p1.x - lastPoint.x, p1.y - lastPoint.y);
        return 0;
    }

    public int onAbort(PictureView view)
    {
        removeTreeSelectionListener();
        return super.onAbort(view);
    }

    public void dispose()
    {
        removeTreeSelectionListener();
        super.dispose();
    }

    private void removeTreeSelectionListener()
    {
        // Does nothing while no customizer or selection is set; removal needs the same listener
        // instance that selectionListener stored when it was added.
        if (getCustomizer() != null && getCustomizer().getSelection() != null)
        {
            getCustomizer().getSelection().removeTreeSelectionListener(selectionListener);
        }
    }

    private void addTreeSelectionListener()
    {
        if (getCustomizer() != null && getCustomizer().getSelection() != null)
        {
            selectionListener = new SelectionListener();
            getCustomizer().getSelection().addTreeSelectionListener(selectionListener);
        }
    }

    public void setCustomizer(PictureCustomizer customizer)
    {
        super.setCustomizer(customizer);
        addTreeSelectionListener();
    }

    private class SelectionListener implements TreeSelectionListener
    {

        public void valueChanged(TreeSelectionEvent event)
        {
            getCustomizer().getPictureView().abortTool();
        }

    }

}
