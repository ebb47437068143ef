package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a caution item: the renderer's heading, then the item's text between the
 * renderer's item tags.
 */
public class PresenterCautionItemBeanHtmlItemPresenter extends HtmlItemPresenter {

	/**
	 * Default tags: an H1 "Caution" heading and the text in bold, with no icon because getGifName
	 * returns null.
	 */
	private static final PresenterItemMessageTag DEFAULT_TAGS = new PresenterItemMessageTag() {
		public String getActualName() {
			return "Caution";
		}

		public String getGifName() {
			return null;
		}

		public String getPreTag() {
			return "<H1>" + getActualName() + "</H1>";
		}

		public String getPostTag() {
			return "";
		}

		public String getPreItemTag() {
			return "<p><strong>";
		}

		public String getPostItemTag() {
			return "</strong></p>";
		}
	};

	/**
	 * A subclass that replaces these tags also changes the heading name, since getActualName reads
	 * it from here.
	 */
	public PresenterItemMessageTag getDefaultTagRenderer() {
		return DEFAULT_TAGS;
	}

	public String getActualName() {
		return getDefaultTagRenderer().getActualName();
	}

	/**
	 * For the title "Low oil" this gives "  <tr><td colspan=2><H1>Caution</H1><p><strong>Low
	 * oil</strong></p></td></tr>" and a line separator.
	 */
	@Override
	public String getDocumentElement() {
		PresenterItemMessageTag t = getDefaultTagRenderer();
		return "  <tr><td colspan=2>" + t.getPreTag() + t.getPreItemTag() + getTitle() + t.getPostItemTag()
				+ t.getPostTag() + "</td></tr>" + LINE_SEPARATOR;
	}
}
