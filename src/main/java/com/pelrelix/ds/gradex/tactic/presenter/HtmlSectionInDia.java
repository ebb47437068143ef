package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.authoring.HtmlItemPresenter;
import com.pelrelix.ds.gradex.authoring.HtmlSection;
import com.pelrelix.ds.gradex.authoring.PresenterMenuItemBean;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;

import java.util.Map;

public class HtmlSectionInDia extends HtmlSection {
	


	private Map<String, String> highlightMapping;

	public HtmlSectionInDia(PresenterContext context,
	                        PresenterTactic tactic) {
		super(context, tactic);
	}

	/**
	 * We set the viewer text as the accessible name of the browser pane. This will be used by screen readers.
	 * 
	 * @see com.pelrelix.ds.gradex.authoring.HtmlSection#setViewerText(java.lang.String)
	 */
	@Override
	protected void setViewerText(String text) {
		viewer.getEditPaneBrowser().getAccessibleContext().setAccessibleName(text);
		super.setViewerText(text);
	}
	
	protected void appendPipElementToDocument(StringBuilder document,
			HtmlItemPresenter itemPresenter) {
		String elemenhtml = itemPresenter.getDocumentElement();
		// Menu items are appended without turning highlightable elements into links
		if (itemPresenter.getItem() instanceof PresenterMenuItemBean) {
			document.append(elemenhtml);
		} else {
			// Replacements run in map order, so a key contained in another key or in an earlier
			// link's markup can be rewritten again.
			for (Map.Entry<String, String> e : highlightMapping.entrySet()) {
				elemenhtml = elemenhtml.replace(e.getKey(),
				                "<A HREF=\"callWithSpk://" + e.getValue() + "\">" + e.getKey() + "</A>");
			}
			document.append(elemenhtml);
		}
	}

	/**
	 * The map is kept as given, not copied; an empty map leaves element HTML unchanged.
	 */
	public void setHighlightableMapping(Map<String, String> highlightMapping) {
		this.highlightMapping = highlightMapping;
		
	}

	
}
