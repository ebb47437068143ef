package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter of a BigInteger field item.
 */
public class PresenterBigIntegerFieldItemHtmlItemPresenter extends PresenterFieldItemHtmlItemPresenter {
}
