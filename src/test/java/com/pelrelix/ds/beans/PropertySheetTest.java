package com.pelrelix.ds.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.beans.PositiveIntPropertyEditor;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyEditor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The property sheet shows an atom's properties through its BeanInfo and edits them; a bad value is
 * refused. The sheet is a drop target, which needs a display (run under xvfb-run).
 */
@Tag("display")
class PropertySheetTest {

	/**
	 * Entries without a descriptor are skipped; returns null when no property has this name.
	 */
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
		// Views load asynchronously, and the property list is read only after they have loaded.
		assertTrue(loaded.await(10, TimeUnit.SECONDS));

		EditProperty width = find(sheet, "w");
		assertNotNull(width);
		assertNotNull(width.getPropertyView());
		PropertyEditor editor = width.getPropertyEditor();
		assertInstanceOf(PositiveIntPropertyEditor.class, editor);
		assertEquals("10", editor.getAsText());

		editor.setAsText("40");
		assertEquals(40, box.getW());

		// A negative value is refused by the positive-int editor, and the width stays at 40.
		assertThrows(IllegalArgumentException.class, () -> editor.setAsText("-5"));
		assertEquals(40, box.getW());

		// a number is parsed (0x.. is hexadecimal); a text that is no number is refused
		PropertyEditor x = find(sheet, "x").getPropertyEditor();
		// "0x10" is read as hexadecimal, giving 16.
		x.setAsText("0x10");
		assertEquals(16, box.getX());
		assertThrows(NumberFormatException.class, () -> x.setAsText("abc"));
		assertEquals(16, box.getX());

		// the line style is a choice: picked from the list; a name not in the list is refused
		EditProperty style = find(sheet, "strokeStyle");
		SelectorPropertyView choice = assertInstanceOf(SelectorPropertyView.class, style.getPropertyView());
		// Selection happens on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> choice.setSelectedItem("Dashed"));
		assertEquals(GrGraphics.STROKE_DASHED, box.getStrokeStyle());
		// A refused name leaves the dashed style in place.
		assertThrows(IllegalArgumentException.class, () -> style.getPropertyEditor().setAsText("Wavy"));
		assertEquals(GrGraphics.STROKE_DASHED, box.getStrokeStyle());
	}
}
