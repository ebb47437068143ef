package com.pelrelix.ds.gradex.atom.picture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.atom.picture.shapes.EllipseShape;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;

import java.awt.Point;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.jupiter.api.Test;

/** G4: the picture offers the shapes that can be drawn as drawing tools; a box tool draws a box by a drag. */
class PictureToolsTest {

	@Test
	void boxIsDrawnWithItsTool() {
		Session session = new Session();
		AbstractPicture picture = new AbstractPicture();
		picture.setSession(session);
		assertEquals(List.of(BoxShape.class, EllipseShape.class), List.copyOf(picture.getTools()));

		BoxShape box = new BoxShape();
		PictureTool tool = assertInstanceOf(PictureTool.class, session.getCustomizer(box, Manipulator.class));
		tool.onMouseDown(null, new Point(50, 40), null);
		tool.onMouseMove(null, new Point(20, 70), null);
		assertEquals(PictureTool.COMPLETE, tool.onMouseUp(null, new Point(10, 90), null));
		assertEquals(List.of(10, 40, 40, 50), List.of(box.getX(), box.getY(), box.getW(), box.getH()));
		assertEquals(PictureTool.ABANDONED, tool.onMouseUp(null, new Point(50, 40), null));
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void drawingToolIsNamedByItsShapeClass() {
		ToolAction action = new ToolAction(new Session(), (Class) BoxShape.class);
		assertEquals("Box", action.getValue("Name"));
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void toolIsSelectedAfterAnAbortThatThrew() {
		PictureView view = new PictureView();
		view.setCurrentTool((PictureTool) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PictureTool.class },
				(proxy, method, args) -> {
					if (method.getName().equals("onAbort")) {
						throw new IllegalStateException("abort");
					}
					return null;
				}));
		ToolAction box = new ToolAction(new Session(), (Class) BoxShape.class);
		assertThrows(IllegalStateException.class, () -> view.selectTool(box));
		view.setCurrentTool(null);
		view.selectTool(box);
		assertSame(box, view.getSelectedTool());
	}
}
