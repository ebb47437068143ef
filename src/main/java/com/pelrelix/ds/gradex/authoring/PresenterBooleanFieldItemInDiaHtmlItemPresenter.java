package com.pelrelix.ds.gradex.authoring;

/**
 * The name under which the session finds the HTML presenter of PresenterBooleanFieldItemInDia
 * (&lt;Model&gt;HtmlItemPresenter); the presenter itself is PresenterBooleanFieldItemHtmlItemInDiaPresenter.
 */
public class PresenterBooleanFieldItemInDiaHtmlItemPresenter extends PresenterBooleanFieldItemHtmlItemInDiaPresenter {
}
