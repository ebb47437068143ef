/*
 * Builds the progress bar. Its text comes from the bean's progress source when no browser label is
 * given, the bean asks for source text and a source exists; otherwise the browser label is used as
 * it is.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.util.StringUtilities;

public class InDiaPresenterProgressItemSwingComponentPresenter extends PresenterProgressItemSwingComponentPresenter {

    protected ContainedProgressBar createProgressBar(int max, int step, Boolean ppc, String browserLabel, boolean indeterminate) {
        String progressString = browserLabel;
        if (StringUtilities.isEmptyString(browserLabel) && getBean() != null && getBean().getProgressSourceText() && getBean().getProgressSourceAsProgressSource() != null ) {
            progressString = getBean().getProgressSourceAsProgressSource().getProgressString();
        }
        return new InDiaContainedProgressBar(max, step, indeterminate, progressString, isDisplayUserText(), isDisplayProgressText());
    }
}
