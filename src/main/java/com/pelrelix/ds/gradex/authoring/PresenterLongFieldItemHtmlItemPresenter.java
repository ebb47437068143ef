package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a Long field item.
 */
public class PresenterLongFieldItemHtmlItemPresenter extends PresenterFieldItemHtmlItemPresenter {
}
