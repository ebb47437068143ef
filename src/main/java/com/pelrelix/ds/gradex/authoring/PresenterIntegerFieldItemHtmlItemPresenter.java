package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a Integer field item.
 */
public class PresenterIntegerFieldItemHtmlItemPresenter extends PresenterFieldItemHtmlItemPresenter {
}
