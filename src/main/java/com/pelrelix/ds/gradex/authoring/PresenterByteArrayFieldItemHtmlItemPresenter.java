package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a ByteArray field item.
 */
public class PresenterByteArrayFieldItemHtmlItemPresenter extends PresenterFieldItemHtmlItemPresenter {
}
