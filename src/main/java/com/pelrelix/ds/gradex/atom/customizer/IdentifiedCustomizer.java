/*
 * Shows a read-only HTML summary of one object: its class name, its name and its description, each
 * as a formatted resource message in its own paragraph. The constructor builds a non-editable
 * browser pane styled with the shared style sheet and places it in the centre of the panel.
 * setObject stores the object and replaces the pane's text. Activated hyperlinks are only logged.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserEditorPane;
import com.pelrelix.ds.gradex.swing.CustomStyledEditorKit;
import com.pelrelix.ds.gradex.util.HtmlTextAssembler;
import com.pelrelix.ds.gradex.util.StyleSheetFactory;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class IdentifiedCustomizer extends ObjectEditor {

	private static final long serialVersionUID = 5061342312011599393L;

	private static final int CLSID = 447;
	
	private final BrowserEditorPane editor;
	private       Object object;
	private final AbstractBrowserFactoryProvider factory;
	
	private class HtmlListener implements HyperlinkListener {
		@Override
		public void hyperlinkUpdate(HyperlinkEvent e) {
			// Only activated (clicked) links are logged; entered and exited events fall through
			// unhandled.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				Object args[] ={e.getURL()};
				ApplicationLogger.getLogger(getClass()).debug(Res.get(CLSID, 4, args));
			}
		}
	}
	
	public IdentifiedCustomizer() {
		factory = AbstractBrowserFactoryProvider.getFactory();
		
		final CustomStyledEditorKit kit = new CustomStyledEditorKit();
		// The style sheet is applied to the kit before the kit is installed on the pane.
		StyleSheetFactory.useOurStyleSheet(kit);
		
		editor = factory.createBrowserEditorPane();
		editor.setEditorKit(kit);
		editor.setEditable(false);
		editor.setBackground(Color.lightGray);

		editor.addHyperlinkListener(new HtmlListener());
		factory.createBrowserScrollPane(editor);
		add(editor, BorderLayout.CENTER);
	}

	protected String getHtmlText() {
		final HtmlTextAssembler h = new HtmlTextAssembler();
		h.setFont("Arial Unicode", 4);
		final Object args1[] = {Base.getClassName(object)};
		final Object args2[] = {Base.getName(object)};
		final Object args3[] = {Base.getDescription(object)};
		
		h.text(Res.get(CLSID, 1, args1));
		h.paragraph();
		h.text(Res.get(CLSID, 2, args2));
		h.paragraph();
		h.text(Res.get(CLSID, 3, args3));

		return h.getHtmlText();		
	}
	
	/** {@inheritDoc} */
	@Override
	public void setObject(Object object) {
		// The field must be set before the text is rebuilt, because getHtmlText reads it.
		this.object = object;
		editor.setText(getHtmlText());
	}
}
