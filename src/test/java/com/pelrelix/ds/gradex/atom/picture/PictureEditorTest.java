package com.pelrelix.ds.gradex.atom.picture;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.customizers.Editor;
import com.pelrelix.ds.gradex.base.customizers.Viewer;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The picture viewer and editor the naming rule finds for a picture: only the editor edits; a shape dragged in the
 * editor's view moves. The view needs a display (run under xvfb-run).
 */
@Tag("display")
class PictureEditorTest {

	/**
	 * The frame is kept in a field so close can dispose of it even if the test fails part way.
	 */
	private JFrame frame;

	@AfterEach
	void close() {
		// This is null when the display assumption skipped the test or it failed before the frame
		// was made.
		if (frame != null) {
			frame.dispose();
		}
		Base.setDevelopmentEnvironment(null);
	}

	@Test
	void editorMovesADraggedShape() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		Session session = new Session();
		Base.setDevelopmentEnvironment(session);
		AbstractPicture picture = new AbstractPicture();
		picture.setSession(session);
		BoxShape box = new BoxShape();
		box.setIdentifier("box");
		box.setX(10);
		box.setY(10);
		box.setW(60);
		box.setH(40);
		picture.add(box);

		assertFalse(((PictureCustomizer) session.createCustomizer(picture, Viewer.class)).isEditor());
		AbstractPictureEditor editor = assertInstanceOf(AbstractPictureEditor.class, session.createCustomizer(picture, Editor.class));
		assertTrue(editor.isEditor());
		// The frame is built and shown on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			frame.add(editor);
			frame.setSize(500, 400);
			frame.setVisible(true);
		});
		// Gives the frame time to be shown and laid out before picture points are mapped to the
		// screen.
		Thread.sleep(1000);

		// drag the box by 100 screen points to the right with the editor's select tool
		SwingUtilities.invokeAndWait(() -> {
			PictureView view = editor.getPictureView();
			PictureView.PictureCanvas canvas = view.getPictureCanvas();
			// The point (40, 30) lies inside the box, which spans x 10 to 70 and y 10 to 50, so
			// the press hits it.
			Point p = view.toScreen(new Point(40, 30));
			// The events go straight to the canvas's process methods, not the event queue, so they
			// are handled before invokeAndWait returns.
			canvas.processMouseEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, p.x, p.y));
			canvas.processMouseMotionEvent(mouse(canvas, MouseEvent.MOUSE_DRAGGED, p.x + 50, p.y));
			canvas.processMouseMotionEvent(mouse(canvas, MouseEvent.MOUSE_DRAGGED, p.x + 100, p.y));
			canvas.processMouseEvent(mouse(canvas, MouseEvent.MOUSE_RELEASED, p.x + 100, p.y));
		});
		// Only a larger x is checked. Screen points need not equal picture units, so the exact
		// offset is not asserted.
		assertTrue(box.getX() > 10, "box at " + box.getX());
	}

	private static MouseEvent mouse(java.awt.Component c, int id, int x, int y) {
		// Left button held, click count 1, and not a popup trigger.
		return new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	}
}
