/*
 * On release of a rectangle drag, builds a box shape from the rectangle RectTool tracked. It
 * installs the box in the picture under the identifier zoomArea, replacing any earlier one, and
 * also sets it as the picture's zoomArea property.
 */
package com.pelrelix.ds.gradex.atom.picture.tools;

import com.pelrelix.ds.beans.PropertyUtilities;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.picture.AbstractPicture;
import com.pelrelix.ds.gradex.atom.picture.PictureView;
import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.net.ClassLoaderManager;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class CreateZoomAreaTool extends RectTool {

    private static final String ZOOM_AREA_ID = "zoomArea";

    public int onMouseUp(PictureView view, Point p, MouseEvent event) {
        // This method does not call setRect, so the box takes m_x, m_y, m_w and m_h as the last
        // mouse move left them; erasing first removes the XOR preview.
        eraseTemp(view.getGrGraphics());
        try {
            // The class is loaded by name and must be a BoxShape; any exception in this block is
            // caught, and the tool still returns 2.
            Class cls = ClassLoaderManager
                    .loadClass("com.pelrelix.ds.gradex.picture.Box");
            BoxShape box = (BoxShape) cls.newInstance();
            box.setX(m_x);
            box.setY(m_y);
            box.setW(m_w);
            box.setH(m_h);
            box.setFillColourValue(null);
            box.setStrokeColourValue(null);
            box.setIdentifier(ZOOM_AREA_ID);
            AbstractPicture picture = view.getPicture();
            GrAtom oldZoomArea = picture.findChild(ZOOM_AREA_ID);
            // remove any existing zoom area
            if (oldZoomArea != null) {
                picture.remove(oldZoomArea);
            }
            // add new zoom area
            box.setPersistent(true);
            box.setOwner(picture);
            box.setAttached();
            picture.add(box);
            PropertyUtilities.setProperty(picture, ZOOM_AREA_ID, box);
        } catch (Exception e) {
        }
        return 2; // done
    }
}
