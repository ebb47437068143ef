package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a Double field item.
 */
public class PresenterDoubleFieldItemHtmlItemPresenter extends PresenterFieldItemHtmlItemPresenter {
}
