package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a Real field item.
 */
public class PresenterRealFieldItemHtmlItemPresenter extends PresenterFieldItemHtmlItemPresenter {
}
