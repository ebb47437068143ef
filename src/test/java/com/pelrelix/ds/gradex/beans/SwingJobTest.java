package com.pelrelix.ds.gradex.beans;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.bosch.gradex.swing.FontButtonGroup;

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
}
