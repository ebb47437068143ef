package com.ixtatia.xentry.twopane;

import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.InDiaPresenterControlPaneToolBar;

/**
 * Implemented by presentations that host a two-pane tree viewer and adapt their toolbar and layout
 * to it.
 */
public interface TwoPaneTreeViewerPresentationSupport {

   /**
    * Creates a tool bar containing all action that that action providers provide. The order of
    * appearance is defined by the order of appearance of the action providers.
    *
    * @return The complete InDiaPresenterControlPaneToolBar
    */
   public InDiaPresenterControlPaneToolBar createToolBar();

   /**
    * Revert default behavior: do not display bottom panel and the scrollpane of the central presentation
    * 
    * @param twoPaneSupport the TwoPaneSupport
    */
   public void mergeTwoPane( final TwoPaneSupport twoPaneSupport );

   /**
    * Reverts what mergeTwoPane changed.
    * 
    * @param twoPaneSupport the TwoPaneSupport
    */
   public void revertTwoPane( final TwoPaneSupport twoPaneSupport );

   /**
    * Returns the two-pane support handed to mergeTwoPane and revertTwoPane.
    */
   public TwoPaneSupport getTwoPaneTreeViewerSupport();

}
