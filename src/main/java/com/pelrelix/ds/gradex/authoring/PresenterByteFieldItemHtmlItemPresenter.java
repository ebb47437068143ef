package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a Byte field item.
 */
public class PresenterByteFieldItemHtmlItemPresenter extends PresenterFieldItemHtmlItemPresenter {
}
