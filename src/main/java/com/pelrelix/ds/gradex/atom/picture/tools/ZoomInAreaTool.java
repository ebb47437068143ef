/*
 * Zooms the view onto a dragged area, or onto a region around a click. RectTool draws the drag
 * preview, shown only when both sides exceed DITHER. normaliseView widens the drag to the view's
 * aspect ratio and stores it in xw, yw, ww and hw. On release, that area becomes a
 * scale-and-translate transform that is pushed onto the view's window transforms.
 */
package com.pelrelix.ds.gradex.atom.picture.tools;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.atom.picture.PictureView;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

public class ZoomInAreaTool extends RectTool {

    private static final int CLSID = 456;

    private final int DITHER = 20;
    /**
     * onMouseDown sets xo and yo here as well as RectTool's own copies; xw, yw, ww and hw hold the
     * last normalised zoom area.
     */
    private int xo, yo, xw, yw, ww, hw;

    private static Image zoomInCursorImage = IconUtilities.loadIcon(ZoomInAreaTool.class, "ZoomInCursor.gif");
    private static Cursor zoomInCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomInCursorImage, new Point(3, 3), "Zoom in");

    public Image getIcon(int kind) {
        return IconUtilities.getIcon(ZoomInAreaTool.class, kind);
    }

    public boolean getRounding() {
        return false;
    }

    protected int getDither() {
        return DITHER;
    }

    public String getClassName() {
        return Res.get(CLSID, 1);
    }

    public Cursor getCursor() {
        return zoomInCursor;
    }

    private void normaliseView(PictureView view, Point p) {
        int xl = Math.min(xo, p.x);
        int yb = Math.min(yo, p.y);
        int xr = Math.max(xo, p.x);
        int yt = Math.max(yo, p.y);
        int w  = xr - xl;
        int h  = yt - yb;
        
        // calculate fit
        final Dimension size = view.getSize();
        float aspectRatio = ((float) size.height) / ((float) size.width);
        // The drag counts as an area when this point's w and h both exceed the dither.
        if (w > getDither() && h > getDither()) {
            float inRatio = ((float) h) / ((float) w);
            // Pads the short side to match the view: an 800 by 600 view gives 0.75 and a 100 by 40
            // drag gives 0.4, so the height grows to 75 and yb drops by 35/2 = 17 to keep the drag
            // centred.
            if (aspectRatio > inRatio) {
                // pad height
                int nh = Math.round(w * aspectRatio);
                yb -= (nh - h) / 2;
                yt = yb + nh;
            } else {
                // pad width
                int nw = Math.round(h / aspectRatio);
                xl -= (nw - w) / 2;
                xr = xl + nw;
            }
        } else {
            // A small drag or a click gives an area half the view's drawing-space size, centred on
            // the press point: a 400 by 300 drawing size gives 200 by 150, spanning xo-100 to
            // xo+100.
            GrGraphics g = view.getGrGraphics();
            Dimension drawingSize = g.toDrawing(size);
            int nw = drawingSize.width / 2;
            int nh = drawingSize.height / 2;
            xl = xo - nw / 2;
            yb = yo - nh / 2;
            xr = xo + nw / 2;
            yt = yo + nh / 2;
        }
        xw = xl;
        yw = yb;
        ww = xr - xl;
        hw = yt - yb;
    }

    public int onAbort(PictureView view) {
        eraseTemp(view.getGrGraphics());
        return 2;
    }

    public int onMouseDown(PictureView view, Point p, MouseEvent event) {
        xo = p.x;
        yo = p.y;
        return super.onMouseDown(view, p, event);
    }

    public int onMouseMove(PictureView view, Point p, MouseEvent event) {
        GrGraphics g = view.getGrGraphics();
        eraseTemp(g);
        normaliseView(view, p);
        return super.onMouseMove(view, p, event);
    }

    public int onMouseUp(PictureView view, Point p, MouseEvent event) {
        GrGraphics g = view.getGrGraphics();
        eraseTemp(g);
        normaliseView(view, p);
        // zoom scale is relative to scaled size
        Point psize = g.toScreenRel(new Point(ww, hw));
        // Fits the area's screen width to the view width: 200 screen pixels in an 800 pixel view
        // give a scale of 4.
        float scale = ((float) view.getWidth()) / psize.x;
        // move zoom view area to top left
        Point ploc  = g.toScreen(new Point(xw, yw)); 
        AffineTransform t = new AffineTransform();
        // With scale set before translate, points are shifted first, so the area's top-left screen
        // corner maps to the origin before scaling.
        t.scale(scale, scale);
        t.translate(-ploc.x, -ploc.y);
        view.pushWindowTransform(t, PictureView.TransformType.ZOOM_IN, true);
        return 2;
    }


}
