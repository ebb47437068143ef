/*
 * Moves the current selection by dragging or rotates it from the keyboard, or selects at the press
 * point when the pointer never leaves a small dither area. onMouseDown records the press point.
 * The first mouse move outside the view's dither rectangle, or an r key, calls startMove, and
 * later moves pass the total offset from the press point to the view. onMouseUp or onAbort ends a
 * started move with endMove.
 */
package com.pelrelix.ds.gradex.atom.picture.tools;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.picture.AbstractPicture;
import com.pelrelix.ds.gradex.atom.picture.AbstractPictureTool;
import com.pelrelix.ds.gradex.atom.picture.PictureView;
import com.pelrelix.ds.gradex.atom.picture.SelectControl;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class MoveTool extends AbstractPictureTool {

    private static final int CLSID = 453;

    protected int xo, yo;
    private boolean moving;
  /**
   * False after the no-argument constructor, so a click without a drag selects at the press point;
   * the view-only constructor sets it true, and the two-argument one takes the given value.
   */
  private boolean m_selectionDone;
  
  public MoveTool()
  {
  }
  
  public MoveTool(PictureView view, boolean selectionDone)
  {
    m_selectionDone = selectionDone;
  }
  
    public String getClassName() {
        return Res.get(CLSID, 1);
    }

    public Image getIcon(int kind) {
        return null;
    }

  public MoveTool(PictureView view)
  {
    m_selectionDone = true;
  }
  
    public int onAbort(PictureView view) {
        if (moving) {
            view.endMove();
        }
        return 1;
    }

    public int onKey(PictureView view, KeyEvent event) {
        char key = event.getKeyChar();
        if (key == 'r' || key == 'R') {
            if (!moving) {
                startMove(view);
            }
            // Passes whether Shift is held; further presses rotate again without restarting the
            // move.
            view.rotateSelection((event.getModifiers() & KeyEvent.SHIFT_MASK) > 0);
        }
        return 0; // in progress
    }

    public int onMouseDown(PictureView view, Point p, MouseEvent event) {
        xo = p.x;
        yo = p.y;
        return 0; // in progress
    }

    public int onMouseMove(PictureView view, Point p, MouseEvent event) {
        if (!moving) {
            Rectangle r =
                    view.getDitherRectangle(new Point(xo, yo));
            if (!r.contains(p)) {
                startMove(view);
            }
        }
        if (moving) {
            int x = p.x;
            int y = p.y;
            // Shift locks the drag to its longer axis: from press (10,10) to (30,15), 20 is more
            // than 5, so y stays 10 and the offset is (20,0).
            if (event.isShiftDown()) {
                if (Math.abs(p.x - xo) > Math.abs(p.y - yo)) {
                    y = yo;
                } else {
                    x = xo;
                }
            }
            int dx = x - xo;
            int dy = y - yo;
            view.move(event, new Point(dx, dy));
        }
        return 0; // in progress
    }

    public int onMouseUp(PictureView view, Point p, MouseEvent event) {
      AbstractPicture picture = view.getPicture();
      if (moving)
      {
        view.endMove();
      }
      else if (!m_selectionDone)
      {
        // tool selects
        Point po = new Point(xo, yo);
        view.selectPicture(new SelectControl(picture,po,view.getDitherRectangle(po)));
      }
      return 2; // done
    }

    private void startMove(PictureView view) {
        view.startMove();
        moving = true;
    }

}
