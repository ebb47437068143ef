package com.pelrelix.ds.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.gradex.swing.FontFamilyCombo;
import com.bosch.gradex.swing.GrFontEditor;
import com.pelrelix.ds.gradex.atom.picture.shapes.TextShape;
import com.pelrelix.ds.gradex.beans.FileCustomEditor;
import com.pelrelix.ds.gradex.cobra.ProductionCodeMapTactic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** G2: the sheet edits a text shape's own properties, its font with the program's font editor, and a file property with the file editor. */
@Tag("display")
class SheetEditorsTest {

	/**
	 * Loads the bean into a new sheet and waits up to 10 seconds for its property views; the
	 * ordered list is read only after the loaded listener has fired.
	 */
	private static List<EditProperty> sheet(Object bean) throws Exception {
		PropertySheet sheet = new PropertySheet();
		CountDownLatch loaded = new CountDownLatch(1);
		// The listener is added before setObject, so a load that finishes at once still counts the
		// latch down.
		sheet.addPropertyViewsLoadedListener(loaded::countDown);
		sheet.setObject(bean);
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		return sheet.getOrderedProperties();
	}

	private static EditProperty find(List<EditProperty> properties, String name) {
		return properties.stream().filter(p -> name.equals(p.getPropertyDescriptor().getName())).findFirst().orElseThrow();
	}

	/**
	 * Depth-first search of the component tree; it returns the first match at any depth, or null
	 * when there is none.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			Object found = type.isInstance(k) ? k : k instanceof Container ? find((Container) k, type) : null;
			if (found != null) {
				return type.cast(found);
			}
		}
		return null;
	}

	@Test
	void textShapeFontAndFileName() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		TextShape text = new TextShape();
		text.setFont(new Font("SansSerif", Font.BOLD, 14));
		List<EditProperty> properties = sheet(text);
		// The names are sorted before comparing, so the check does not depend on the order the
		// sheet shows them in.
		assertEquals(List.of("font", "text", "textColourValue", "textLocation"),
				properties.stream().map(p -> p.getPropertyDescriptor().getName()).sorted().collect(Collectors.toList()));
		EditProperty font = find(properties, "font");
		assertInstanceOf(GrFontEditor.class, font.getPropertyEditor());
		FontFamilyCombo family = find((Container) font.getPropertyView(), FontFamilyCombo.class);
		// setSelectedItem runs on the event thread and invokeAndWait returns after it, so the font
		// can be checked at once.
		SwingUtilities.invokeAndWait(() -> family.setSelectedItem("Monospaced"));
		// Only the family changes; bold and size 14 are kept.
		assertEquals(new Font("Monospaced", Font.BOLD, 14), text.getFont());

		ProductionCodeMapTactic codes = new ProductionCodeMapTactic();
		codes.setUrl(new java.io.File("model.xml").toURI().toURL());
		codes.setFileName("codes.txt");
		EditProperty file = find(sheet(codes), "fileName");
		assertInstanceOf(FileCustomEditor.class, file.getPropertyView());
		// Only the ending is checked, so the editor may add a prefix, such as one resolved from
		// the URL set above.
		assertTrue(file.getPropertyEditor().getAsText().endsWith("codes.txt"), file.getPropertyEditor().getAsText());
	}
}
