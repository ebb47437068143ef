package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.net.URL;

/**
 * HTML presenter of a menu item: a row with the item's title as a link to the item's tactic (its first
 * enabled tactic); the page's hyperlink listener aborts the screen and runs the tactic in its context.
 * An item without a tactic shows its title only.
 */
public class PresenterMenuItemBeanHtmlItemPresenter extends HtmlItemPresenter {

	@Override
	public String getDocumentElement() {
		PresenterItemBean item = getItem();
		// With no item, or when no URL results from its first enabled tactic, the row shows the
		// plain title.
		URL target = item == null ? null : Base.getUrl(item.getEnabledContentItem(TacticModel.class));
		// For example: <a href="...">Title</a>, with the href set to the tactic's external URL
		// form.
		String title = target == null ? getTitle() : "<a href=\"" + target.toExternalForm() + "\">" + getTitle() + "</a>";
		return "  <tr><td colspan=2>" + title + "</td></tr>" + LINE_SEPARATOR;
	}
}
