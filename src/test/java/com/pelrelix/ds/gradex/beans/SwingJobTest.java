package com.pelrelix.ds.gradex.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bosch.gradex.swing.FontButtonGroup;
import com.bosch.gradex.swing.GrFontEditor;
import com.bosch.gradex.swing.StyledShapeFontEditor;

import java.awt.Font;

import org.junit.jupiter.api.Test;

/** The font editor and the values list editor of the property sheet. */
class SwingJobTest {

	@Test
	void boldItalicFontSelectsNoStyleButton() {
		FontButtonGroup group = new FontButtonGroup(style -> { }, "SansSerif");
		group.setSelected(new Font("SansSerif", Font.BOLD, 12));
		group.setSelected(new Font("Serif", Font.BOLD | Font.ITALIC, 12));
		assertNull(group.getSelection());
	}

	@Test
	void fontEditorsKeepTheStyleOfTheFontSet() {
		StyledShapeFontEditor editor = new StyledShapeFontEditor();
		editor.setValue(new Font("SansSerif", Font.BOLD, 24));
		assertEquals(new Font("SansSerif", Font.BOLD, 24), editor.getValue());
		GrFontEditor grEditor = new GrFontEditor();
		grEditor.setValue(new Font("Serif", Font.ITALIC, 12));
		assertEquals(new Font("Serif", Font.ITALIC, 12), grEditor.getValue());
	}
}
