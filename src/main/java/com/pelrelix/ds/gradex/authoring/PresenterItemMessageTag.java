package com.pelrelix.ds.gradex.authoring;

/**
 * The tags around a message item's text (caution, warning, ...): around the item's heading
 * (pre/post tag) and around its text (pre/post item tag).
 */
public interface PresenterItemMessageTag {
	String getActualName();

	/**
	 * Null when the message has no icon, as in the caution presenter's default tags.
	 */
	String getGifName();

	String getPreTag();

	String getPostTag();

	String getPreItemTag();

	String getPostItemTag();
}
