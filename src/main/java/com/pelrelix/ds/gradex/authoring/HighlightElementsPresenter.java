package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.Map;

/**
 * A screen whose terms may be highlighted as links: each term (a text) maps to the key (PSK) the
 * link's menu starts other applications with.
 */
public interface HighlightElementsPresenter {

	/**
	 * Maps each highlightable term to the PSK that its link's menu passes on.
	 */
	Map<MessageModel, String> getHighlightableMapping();
}
