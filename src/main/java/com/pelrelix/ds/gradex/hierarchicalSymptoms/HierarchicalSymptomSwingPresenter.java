/*
 * Renders a hierarchical symptom as a yes/no question page. The page shows the model's question,
 * or a generic resource text built from the symptom name when that question is empty, wrapped in
 * the page pre and post tags from SimpleTextPresenter. The yes and no answers map to Boolean TRUE
 * and FALSE.
 */
package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.SimpleQuestionPresenter;
import com.pelrelix.ds.gradex.presentation.swing.presenters.SimpleTextPresenter;

public class HierarchicalSymptomSwingPresenter extends SimpleQuestionPresenter
{
	/** Message class id used for resource lookups. */
	private static final int CLSID = 1131;

    protected String getHtmlText(final PresenterContext aContext, 
                                 final PresenterModel aModel)
    {
        // The cast expects only HierarchicalSymptom models here; any other model type throws
        // ClassCastException.
        final HierarchicalSymptom symptom = (HierarchicalSymptom)aModel;

        final StringBuilder text = new StringBuilder(SimpleTextPresenter.createPagePreTag());
        MessageModel m = symptom.getQuestion();
        // Fall back to a generic question built from the symptom name
        if (Message.isEmpty(m))
            m = new SimpleMessage(Res.get(CLSID, 1, new Object[]{symptom.getName().getLocalisedString()}));
        // The HTML is produced by calling getLocalisedHtml with a null argument.
        text.append(m.getLocalisedHtml(null));
        text.append(SimpleTextPresenter.createPagePostTag());
        return text.toString();
    }

	protected Object getYesResult() {
		return Boolean.TRUE;
	}

	protected Object getNoResult() {
		return Boolean.FALSE;
	}
}
