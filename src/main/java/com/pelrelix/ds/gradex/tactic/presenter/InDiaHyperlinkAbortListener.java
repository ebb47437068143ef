package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.authoring.HyperlinkAbortListener;
import com.pelrelix.ds.gradex.fullscreen.FullScreenTacticSwingPresenter;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.util.ApplicationLogger;

import java.net.URL;

/**
 * In the InDia case a different behaviour is implemented for the tactic context.
 * When the presenter belongs to the left presentation of a two pane tree viewer, the
 * tool presentation (or the component container pane) has to be identified and the
 * new tactic has to be put on top of that presentation.
 * This info is provided by the <code>getExecutionTacticContext</code> method.
 * Otherwise it just returns the context of the presentation.  
 *  
 */
@SuppressWarnings("serial")
public class InDiaHyperlinkAbortListener extends HyperlinkAbortListener {
	private static ApplicationLogger logger;
	private final URL target;
	
	private final PresenterSupport presenter;
	
	public InDiaHyperlinkAbortListener(URL target,
	                                   PresenterSupport inconsistency) {
		super(target, inconsistency);
		this.target=target;
		this.presenter=inconsistency;
	}

	/**
	 * Returns the TacticContext to be used for executing tactics called on user input.
	 * @return <code>TacticContext</code> to be supplied to tactics called on user input.
	 */
	protected TacticContext getExecutionTacticContext() {
		if(presenter.getContext() instanceof IndiaTwoPanePresenterTacticSwingPresenter.LeftPresentationForTwoPaneTreeViewer){
			SwingPresentation presentation=(SwingPresentation) presenter.getContext();
			SwingPresentation pres = presentation.findPresentationByID("ToolPresentation");
			if(pres == null){
				pres = presentation.findPresentationByID("ComponentContainerPane");
			}
			if (pres != null){								
				// The child presentation is created on the left pane but displayed in the found
				// presentation, so the new tactic appears on top of it.
				SwingPresentation childPresentation=presentation.createChildPresentation(null,true ,true,false, -2,FullScreenTacticSwingPresenter.FullScreenSwingPresentation.class);
				childPresentation.setDisplayPresentation(pres);
				return	childPresentation.getTacticContext();	
			}
		}
		return presenter.getContext().getTacticContext();
	}

}
