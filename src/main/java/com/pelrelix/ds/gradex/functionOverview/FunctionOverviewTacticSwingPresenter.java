/*
 * Presents a function-overview tactic: createGUI builds a child description presentation and a
 * FunctionOverviewTacticPane inside a control pane. setModel hands the model to that pane with
 * this presenter as SVG-ready listener, and svgDocumentReady turns the SVG toggle on or off.
 * getActions lazily creates toolbar actions that report tips, WIS or the default result through
 * notifyResult, plus a toggle between split and full SVG view. OK reports OK_RESULT and Back
 * raises a StepbackException. createGUI must run before setModel, getActions and dispose, because
 * they use tacticPane or controlPane.
 */
package com.pelrelix.ds.gradex.functionOverview;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.beltefen.indiaes.iframe.state.Feature;
import com.beltefen.indiaes.service.util.ServicePermittedChecker;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlListener;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.presentation.swing.presenters.AbstractSwingPresenter;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.svg.events.SvgDocumentReadyListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class FunctionOverviewTacticSwingPresenter
		extends AbstractSwingPresenter
		implements SvgDocumentReadyListener, PresenterControlListener {

	/**
	 * Keys Res lookups for action names: indices 2, 3, 4, 6 and 7.
	 */
	private static final int CLSID = 2162;

	/**
	 * Icon-provider keys for the SVG toggle; which one is shown follows the current view.
	 */
	private static final String FOTACTIC_MAXIMIZE_SVG = "functionoverview.maximize";
	private static final String FOTACTIC_MINIMIZE_SVG = "functionoverview.minimize";

	/**
	 * Stored under ActionProviderIconKey by the matching actions.
	 */
	private static final String FOTACTIC_CALLTIPS = "functionoverview.calltips";
	private static final String FOTACTIC_CALLWIS = "functionoverview.callwis";
	private static final String FOTACTIC_EXPERT = "functionoverview.expert";

	private BrowserPresenterControlPaneInDia controlPane;
	private FunctionOverviewTacticPane tacticPane;
	private ExpertAction expertAction;
	private ShowSvgAction svgAction;
	private TipsAction tipsAction;
	private WisAction wisAction;

	private class WisAction
			extends BrowserAction {

		WisAction( WorkButtonGroup bp ) {
			super( bp, Res.get( CLSID, 7 ) );
			// The mergeOrder values across the actions are 2 for SVG, 4 for WIS, 5 for tips and 7
			// for expert.
			putValue( "mergeOrder", 4 );
			putValue( "ActionProviderIconKey", FOTACTIC_CALLWIS );
		}

		@Override
		public void run() {
			notifyResult( new PresenterResultEvent( this, FunctionOverviewTactic.WIS_RESULT ) );
		}
	}

	private class TipsAction
			extends BrowserAction {

		TipsAction( WorkButtonGroup bp ) {
			super( bp, Res.get( CLSID, 2 ) );
			putValue( "mergeOrder", 5 );
			putValue( "ActionProviderIconKey", FOTACTIC_CALLTIPS );
		}

		@Override
		public void run() {
			notifyResult( new PresenterResultEvent( this, FunctionOverviewTactic.TIPS_RESULT ) );
		}
	}

	private class ExpertAction
			extends BrowserAction {

		ExpertAction( WorkButtonGroup bp ) {
			super( bp, Res.get( CLSID, 3 ) );
			putValue( "mergeOrder", 7 );
			putValue( "ActionProviderIconKey", FOTACTIC_EXPERT );
      }

		@Override
		public void run() {
			// Expert reports the tactic model's shared default result rather than a constant of
			// its own.
			notifyResult( TacticModel.defaultResult );
      }
   }

	private class ShowSvgAction
			extends BrowserAction {

		private static final int SHOW_MINI_SCREEN_TEXT = 4;
		private static final int SHOW_FULL_SCREEN_TEXT = 6;
		/**
		 * Mirrors the pane's svgFull flag inverted; it starts true because the pane starts in
		 * split view.
		 */
		private boolean isNotFullScreen = true;

		ShowSvgAction( WorkButtonGroup bp ) {
			super( bp, Res.get( CLSID, SHOW_MINI_SCREEN_TEXT ) );
			// Stays disabled until svgDocumentReady(true) arrives.
			setEnabled( false );
			putValue( "mergeOrder", 2 );
			setEnabled( false );
      }

		/**
       * {@inheritDoc}
       */
		@Override
		public void run() {
			isNotFullScreen = tacticPane.toggleSvgView();
			if ( isNotFullScreen ) {
				setName( Res.get( CLSID, SHOW_MINI_SCREEN_TEXT ) );
            }
			else {
				setName( Res.get( CLSID, SHOW_FULL_SCREEN_TEXT ) );
            }
			// The null old and new values make listeners fetch the icon again, and getIcon then
			// picks it from isNotFullScreen.
			firePropertyChange( "SwingLargeIconKey", null, null );
      }

		/**
		 * {@inheritDoc}
		 */
      @Override
		public Icon getIcon( int kind ) {
			// The maximize icon is shown while split and the minimize icon while full, always
			// scaled to 32 by 32 whatever kind asks; with no image the superclass icon is used.
			Image img = XentryIconsProvider.getInstance().getScaledImage( isNotFullScreen ? FOTACTIC_MAXIMIZE_SVG : FOTACTIC_MINIMIZE_SVG, 32, 32 );
			if ( img == null ) {
				return super.getIcon( kind );
            }
			return new ImageIcon( img );
		}
      }

	@Override
	public void dispose() {
		ApplicationLogger.getLogger( getClass() ).debug( "FunctionOverview dispose" );
		tacticPane.dispose();
		super.dispose();
	}

	/**
	 *      An svg document has reported as being ready, or not as the case may be
	 */
	@Override
	public void svgDocumentReady( final boolean valid ) {
		// The enable change is moved onto the event thread, since the ready call can come from
		// inside other listeners.
		SwingUtilities.invokeLater( new Runnable ( ) {

				@Override
			public void run() {
				svgAction.setEnabled( valid );
			}
		} );
	}

	/**
	 *  Create the main GUI element associated with the function overview
	 */
   protected void createGUI() {
		SwingPresentation descriptionPresentation = getPresentation().createChildPresentation("FunctionOverviewDescription",false,true,false);
		tacticPane = new FunctionOverviewTacticPane( descriptionPresentation );
		controlPane = new FunctionOverviewControlPane ( this );
		controlPane.add( tacticPane );
		controlPane.addPresenterControlListener(this);
		// Shows OK only when the model permits the next step.
		if (((FunctionOverviewTactic)getModel()).isNextButtonAllowed() )
		{
			controlPane.setOkVisible(1);
		}
		else
		{
			controlPane.setOkVisible(-1);
		}
		controlPane.setBackVisible(1);
        addContent( controlPane );
   }

	/**
	 *  Return the set of actions associated with the function overview
	 *
	 *  @return The actions value
	 */
	public Collection<Action> getActions() {
		// The actions are built once and reused by later calls, so their enabled state and names
		// persist.
		if (svgAction==null) {
			svgAction = new ShowSvgAction(controlPane);
			expertAction = new ExpertAction(controlPane);
			tipsAction = new TipsAction(controlPane);
			wisAction = new WisAction(controlPane);
		}
		ArrayList<Action> actions = new ArrayList<Action>();
		actions.add( svgAction );
		actions.add( tipsAction );
		actions.add( wisAction );
		// Expert is always built but listed only when the model allows expert mode.
		if (((FunctionOverviewTactic)getModel()).isExpertModeAllowed() )
		{
			actions.add( expertAction );
		}
		// Tips and WIS enablement are checked again against feature permissions on every call.
		boolean enabledTIPS = ServicePermittedChecker.isFeaturePermitted(Feature.START_TIPS);
		tipsAction.setEnabled(enabledTIPS);
		boolean enabledWIS = ServicePermittedChecker.isFeaturePermitted(Feature.START_EWANET);
		wisAction.setEnabled(enabledWIS);
		return actions;
	}

	/**
	 *  Change the presenters model
	 */
   protected void setModel() {
		// The presentation serves as the pane's context, and this presenter receives the SVG-ready
		// callbacks.
		tacticPane.setModel( getPresentation(),(FunctionOverviewTactic)model,this );
   }

	/**
	 * A not-OK event has no effect here.
	 */
	public void notOkAction(PresenterControlEvent event) {
	}

	public void okAction(PresenterControlEvent event) {
		notifyResult	( FunctionOverviewTactic.OK_RESULT );
	}

	/**
	 * This class is there to be able to handle backwards navigation and
	 * fire a back action exception of type StepbackException.
	 *
	 */
	private static class FunctionOverviewControlPane extends BrowserPresenterControlPaneInDia {

		FunctionOverviewControlPane (FunctionOverviewTacticSwingPresenter presenter) {
			super(presenter);
		}

		/**
		 * Back is reported as a StepbackException through the presenter's exception path.
		 */
		@Override
		public void fireBackAction() {
			((PresenterSupport)swingPresenter).presenterException(new StepbackException (  ) );
		}
    }

}
