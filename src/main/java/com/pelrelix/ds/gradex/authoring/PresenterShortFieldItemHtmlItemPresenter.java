package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a Short field item.
 */
public class PresenterShortFieldItemHtmlItemPresenter extends PresenterFieldItemHtmlItemPresenter {
}
