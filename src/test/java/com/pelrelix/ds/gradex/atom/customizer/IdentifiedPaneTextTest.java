package com.pelrelix.ds.gradex.atom.customizer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;

/** G3: the atom editor's pane (as the example host shows it) names the atom's class and name (its arguments) where no text is found. */
class IdentifiedPaneTextTest {

	@Test
	void paneNamesClassNameAndDescription() {
		// A browser factory is set globally before the pane is built, and it is not reset
		// afterwards.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		BoxShape box = new BoxShape();
		box.setIdentifier("gauge");
		IdentifiedCustomizer pane = new IdentifiedCustomizer();
		pane.setObject(box);
		// The text is read right after setObject with no wait, so it must be in place when
		// setObject returns.
		String text = ((JEditorPane) pane.getComponent(0)).getText();
		assertTrue(text.contains("447.1 Box"), text);
		assertTrue(text.contains("447.2 gauge"), text);
	}
}
