package com.pelrelix.ds.gradex.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bosch.gradex.swing.FontButtonGroup;
import com.bosch.gradex.swing.GrFontEditor;
import com.bosch.gradex.swing.StyledShapeFontEditor;
import com.pelrelix.ds.swing.NumberField;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The font editor and the values list editor of the property sheet. */
class SwingJobTest {

	/** A bean with a choice "c" and a values method whose keys are not Comparable. */
	public static class Holder {
		private String choice = "c";

		public String getChoice() {
			return choice;
		}

		public void setChoice(String choice) {
			this.choice = choice;
		}

		public Map<Object, String> getChoices() {
			return Map.of(Locale.GERMAN, "de", Locale.FRENCH, "fr");
		}
	}

	private static ValuesListPropertyEditor editor(AbstractPropertyDescriptor pd) {
		ValuesListPropertyEditor editor = new ValuesListPropertyEditor();
		editor.setBean(new Holder());
		editor.setPropertyDescriptor(pd);
		return editor;
	}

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

	@Test
	void openingTheEditorLeavesTheDescriptorsValuesAsTheyAre() throws Exception {
		StringPropertyDescriptor pd = new StringPropertyDescriptor("choice", Holder.class);
		List<Object> values = new ArrayList<>(List.of("a", "b"));
		pd.setValue("values", values);
		editor(pd).getCustomEditor();
		editor(pd).getCustomEditor();
		assertEquals(List.of("a", "b"), values);
	}

	@Test
	void mapOfValuesWithKeysThatDoNotCompareIsShown() throws Exception {
		StringPropertyDescriptor pd = new StringPropertyDescriptor("choice", Holder.class);
		pd.setValuesProperty(Holder.class, null, "getChoices");
		ListMapCustomEditor c = (ListMapCustomEditor) editor(pd).getCustomEditor();
		assertEquals(4, c.getMap().size());
	}

	@Test
	void numberFieldHoldingANumberStillNeedsLayoutOnceInvalidated() {
		NumberField field = new NumberField();
		field.setText("12");
		field.invalidate();
		assertFalse(field.isValid());
	}
}
