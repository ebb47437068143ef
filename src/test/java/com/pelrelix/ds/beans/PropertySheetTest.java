package com.pelrelix.ds.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.beans.PositiveIntPropertyEditor;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyEditor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The property sheet shows an atom's properties through its BeanInfo and edits them; a bad value is
 * refused. The sheet is a drop target, which needs a display (run under xvfb-run).
 */
@Tag("display")
class PropertySheetTest {

	private static EditProperty find(PropertySheet sheet, String name) {
		for (EditProperty ep : sheet.getOrderedProperties()) {
			if (ep.getPropertyDescriptor() != null && name.equals(ep.getPropertyDescriptor().getName())) {
				return ep;
			}
		}
		return null;
	}

	@Test
	void editsAndRefusesBadValue() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		BoxShape box = new BoxShape();
		box.setW(10);
		PropertySheet sheet = new PropertySheet();
		CountDownLatch loaded = new CountDownLatch(1);
		sheet.addPropertyViewsLoadedListener(loaded::countDown);
		sheet.setObject(box);
		assertTrue(loaded.await(10, TimeUnit.SECONDS));

		EditProperty width = find(sheet, "w");
		assertNotNull(width);
		assertNotNull(width.getPropertyView());
		PropertyEditor editor = width.getPropertyEditor();
		assertInstanceOf(PositiveIntPropertyEditor.class, editor);
		assertEquals("10", editor.getAsText());

		editor.setAsText("40");
		assertEquals(40, box.getW());

		assertThrows(IllegalArgumentException.class, () -> editor.setAsText("-5"));
		assertEquals(40, box.getW());
	}
}
