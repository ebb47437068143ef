package com.ixtatia.xentry.twopane;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.event.ActionEvent;
import java.util.Map;

/**
 * This Action controls the switch of the layer that is shown in the right part of the
 * <code>TwoPaneTreeViewer</code> by iterating through the list of content presentations.
 */
public class TwoPaneSwitchLayerAction extends SimpleAction {
   private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger( TwoPaneSwitchLayerAction.class );

   private static final int CLSID = 7072;
   private static final int SWITCH_ACTION_RES = 1;
   private static final Integer BTN_ORDER = 6;
   private static final String SWITCH_ICON_KEY = "twoPaneTreeViewer.switchButton";

   private transient TwoPaneSupport support;

   /**
    * Creates a new action switch layer action with the given parent model.
    * 
    * @param presenter which will provide utilities used in this action
    */
   public TwoPaneSwitchLayerAction( final TwoPanePresenter presenter ) {
      super();
      this.support = presenter.getSupport();
      this.putValue( "mergeOrder", BTN_ORDER );
      this.setName( Res.get( CLSID, SWITCH_ACTION_RES ) );
      this.putValue( "ActionProviderIconKey", SWITCH_ICON_KEY );
   }

   /**
    * Displays all right presentation content one by one by putting them in the right panel.
    */
   @Override
   public void actionPerformed( final ActionEvent e ) {
      // The current entry must be set, otherwise this throws; the switch action is disabled until
      // there are at least two contents.
      if ( support.validateAndSavePresenter( support.getCurrentRightPresentationEntry().getValue().getTopPresenter() ) ) {

         // Pending tactics are created first, off the EDT via runLater, before cycling through
         // already created contents.
         if ( support.hasNextRightContent() ) {
            WorkUtilities.runLater( () -> {
               support.processRightTactic();
            } );
         }
         else {
            showNextRightContent();
         }
      }
   }

   /**
    * This will show the next right content by hiding the currently shown content
    */
   private void showNextRightContent() {
      // Increase right content index
      if ( support.getRightContentIndex().get() + 1 >= support.getRightPresentationEntryList().size() ) {
         support.getRightContentIndex().set( 0 );
      }
      else {
         support.getRightContentIndex().incrementAndGet();
      }
      // Every pane is touched so exactly one stays visible, whatever state earlier adds or
      // removals left.
      for ( int i = 0; i < support.getRightPresentationEntryList().size(); i++ ) {
         Map.Entry<Model, SwingPresentation> presentationAtIndex = support.getRightPresentationEntryList().get( i );
         if ( i == support.getRightContentIndex().get() ) {
            LOGGER.debug( "Showing GUI content: " + support.getRightContentIndex().get() );
            presentationAtIndex.getValue().getPresentationPane().setVisible( true );
            support.setCurrentRightPresentationEntry( presentationAtIndex );
         }
         else {
            LOGGER.debug( "Hiding GUI content: " + i );
            presentationAtIndex.getValue().getPresentationPane().setVisible( false );
         }
      }
   }
}
