/*
 * Builds the function-overview view: a title bar above a vertical split whose top holds an SVG
 * image viewer, or a text label when the model has no SVG, and whose bottom holds the description
 * presentation. setModel queues the top component onto the event thread and runs the description
 * tactic straight away on the calling thread. The SVG-ready listener learns the outcome after the
 * image loads, or gets false at once when there is no SVG. The svgFull flag, flipped by
 * toggleSvgView, decides where resizeDescription puts the divider, and that placement is reapplied
 * after each resize, top-component change and image load.
 */
package com.pelrelix.ds.gradex.functionOverview;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.picture.ImageViewerListener;
import com.pelrelix.ds.gradex.atom.picture.InDiaImageViewer;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.svg.SvgOverlayIndiaAtom;
import com.pelrelix.ds.gradex.svg.events.SvgDocumentReadyListener;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class FunctionOverviewTacticPane
		extends JPanel
		implements Disposable {

	/**
	 * Keys this class's Res lookups: index 0 is the description title, 1 the no-SVG label and 2
	 * the window title.
	 */
	private static final int CLSID = 2163;

   private final SwingPresentation descriptionPresentation;

	private JSplitPane splitPane;
	/**
	 * False means split view; read by resizeDescription to place the divider.
	 */
	private boolean svgFull = false;
	/**
	 * Stays null until setModel's queued task runs with an SVG, and becomes null again after
	 * dispose, so callers must check it.
	 */
	private InDiaImageViewer svgPanel;
	private SvgDocumentReadyListener svgListener;

	/**
	 *  Constructor for the FunctionOverviewTacticPane object
	 */
	public FunctionOverviewTacticPane( SwingPresentation descriptionPresentation ) {

      this.descriptionPresentation = descriptionPresentation;
      setLayout ( new BorderLayout ( ) );

      splitPane = AbstractBrowserFactoryProvider.getFactory ( ).createBrowserSplitPane ( JSplitPane.VERTICAL_SPLIT );
      // The user cannot drag the divider; only resizeDescription moves it.
      splitPane.setEnabled ( false );
      splitPane.setBottomComponent ( createDescriptionPanel ( ) );
      splitPane.addComponentListener ( new FunctionOverviewTacticPane.ResizeListener ( ) );

		add( createTitleBar( ), BorderLayout.NORTH );
		add( splitPane, BorderLayout.CENTER );
   }

	/**
	 * The top component is built later on the event thread, so svgPanel can still be null when
	 * this returns, while the description tactic has already run.
	 */
	public void setModel( PresenterContext context, final FunctionOverviewTactic model, final SvgDocumentReadyListener svgListener ) {

      this.svgListener = svgListener;
		final SvgOverlayIndiaAtom svg = model.getSvgAsSvgOverlayIndiaAtom();
		if ( svg != null ) {
			SwingUtilities.invokeLater( new Runnable ( ) {

					@Override
				public void run() {
					svgPanel = new InDiaImageViewer ( );
					svgPanel.setSession ( context.getSession ( ) );
					// The listener removes itself after the first load event, so the SVG listener
					// is told only once.
					svgPanel.addImageViewerListener( new FunctionOverviewTacticPane.ImageLoadListener ( ) );
					svgPanel.setObject ( svg );
					splitPane.setTopComponent( svgPanel );
					resizeDescription();
				}
			} );
		}
		else {
			SwingUtilities.invokeLater( new Runnable ( ) {

					@Override
				public void run() {
					splitPane.setTopComponent ( AbstractBrowserFactoryProvider.getFactory ( ).createBrowserLabel ( Res.getWithErrorID ( CLSID, 1 ) ) );
					resizeDescription();
					// Without an SVG the listener hears false at once, so no image load is waited
					// for.
					svgListener.svgDocumentReady ( false );
				}
			} );
		}

      try {
         // A null lookup leaves the bottom pane empty.
         PresenterTactic desc = model.getRefObject ( model.getFunctionDescription ( ), PresenterTactic.class );
         if ( desc != null )
            desc.execute ( this.descriptionPresentation.getTacticContext ( ), new FunctionOverviewTacticPane.EmptyTacticListener ( ) );
      } catch ( Exception e ) {
         // Failures are only logged at debug level; the top component is still shown.
         ApplicationLogger.getLogger ( getClass ( ) ).debug ( e, e );
      }
   }

	private JPanel createTitleBar() {
		JPanel panel = new JPanel( new BorderLayout() );
		BrowserLabel label = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
		label.setText( Res.get( CLSID, 2 ) );

		panel.add( label, BorderLayout.CENTER );

      return panel;
   }

   public void dispose() {
		// Queued tasks run in order, so an svgPanel created by an earlier setModel task exists by
		// the time this runs and is disposed too.
		SwingUtilities.invokeLater(
				new Runnable ( ) {

						@Override
					public void run() {
						splitPane.removeAll();
						Base.dispose( svgPanel );
						svgPanel = null;
               }
         } );
   }

	/**
	 *  Toggles between the full svg view and the split view.
	 *
	 * @return   true if the svg view is not maximized
	 */
	public boolean toggleSvgView() {
		// The flag flips even when svgPanel is null, so the return value and later resizes follow
		// it.
		svgFull = !svgFull;
		if ( svgPanel != null ) {
			svgPanel.setLegendVisible( !svgFull );
			resizeDescription();
      }

		return !svgFull;
   }

	/**
	 *  Create a panel containing the functional description of the function overview
	 *
	 *@return A JPanel that is a container for the description text and its title
	 */
	private JPanel createDescriptionPanel() {
		BrowserLabel descriptionTitle = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel( Res.get( CLSID, 0 ) );
      JPanel panel = new JPanel( new BorderLayout() );

		panel.setBackground( Color.WHITE );
      panel.add( descriptionTitle, BorderLayout.NORTH );

      panel.add( descriptionPresentation.getPresentationPane ( ), BorderLayout.CENTER );

      return panel;
   }

	private void resizeDescription() {
		if ( svgFull ) {
			// try to cause the inner svg panel to be rendered in full
			splitPane.setDividerLocation ( 0 );
			Rectangle rect = splitPane.getBounds();
			splitPane.setDividerLocation( (int) rect.getHeight() );
      }
		else {
			// make the svg panel only take 2/3 of the height
			Rectangle rect = splitPane.getBounds();
			// A split pane 600 pixels high gives 600 / 1.5 = 400, leaving the bottom 200 for the
			// description.
			int legendWidth = (int) ( 		rect.height / 1.5 );
			splitPane.setDividerLocation( legendWidth );
      }
   }

	/**
	 * Ignores completion; an AbortException is acknowledged through abortComplete.
	 */
	private static final class EmptyTacticListener
			implements TacticListener {

		@Override
		public void tacticComplete( TacticResult result ) {
      }

		@Override
		public void tacticException( ExceptionEvent event ) {
			Exception e = event.getException();
			if ( e instanceof AbortException ) {
				( ( AbortException ) e ).abortComplete();
         }
      }
   }

	private final class ResizeListener
			extends ComponentAdapter {

      @Override
      public void componentResized( ComponentEvent e ) {
         resizeDescription ( );
      }
   }

   private class ImageLoadListener implements ImageViewerListener {
      public void imageLoaded( boolean success ) {
			SwingUtilities.invokeLater( new Runnable ( ) {

					@Override
				public void run() {
               resizeDescription ( );
               }
         } );
			svgPanel.removeImageViewerListener( this );
			svgListener.svgDocumentReady( success );
      }

		/**
		 * Hyperlinks clicked in the SVG are navigated by the parent presentation, whose abort
		 * callbacks do nothing here.
		 */
		public void requestNavigate( URL target ) {
         descriptionPresentation.getParent ( ).navigate ( target, 0, new AbortListener ( ) {

				public void abortComplete() { }

				public void abortVetoed() { }
            } );
      }
   }

}
