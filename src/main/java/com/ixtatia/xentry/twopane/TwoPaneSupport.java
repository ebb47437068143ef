package com.ixtatia.xentry.twopane;

import com.ixtatia.xentry.ui.common.SwitchSplitPane;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.customizer.ObjectCustomizer;
import com.pelrelix.ds.gradex.authoring.InputErrorException;
import com.pelrelix.ds.gradex.authoring.PresenterTacticSwingPresenter;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.customizers.Viewer;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortStepException;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.service.customizer.CustomizerService;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.swing.SwingUtils;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Support class for two-pane presenters, managing the left content and the
 * switchable right presentation contents.
 */
public class TwoPaneSupport implements Disposable {
   private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(TwoPaneSupport.class);
   private static final int CLSID = 7031;
   private static final int RES_NO_OBJECT = 2;
   private static final int RES_NO_CONTENT = 3;
   private static final int RES_VALIDATION_ERROR = 4;
   private static final BrowserLabel NO_RIGHT_CONTENT_LABEL = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(Res.get(7031, 3));

   private JPanel mainContentPane;
   private JPanel rightRootPane;
   private JPanel rightContentPane;
   private JSplitPane splitPane;
   private List<Entry<Model, SwingPresentation>> rightPresentationList;
   private final AtomicInteger rightContentIndex;
   private Entry<Model, SwingPresentation> currentRightPresentationEntry;
   private TwoPanePresenter presenter;
   private RightContent rightContent;
   private Session session;

   /**
    * Create a new instance of <code>TwoPaneSupport</code>
    * 
    * @param presenter which will provide utilities for this support
    * @param session session of View
    * @param skipFirstEnabled passed on to the right content
    */
   public TwoPaneSupport( final TwoPanePresenter presenter, final Session session, final boolean skipFirstEnabled ) {
      super();
      this.mainContentPane = new JPanel( new BorderLayout() );
      this.rightRootPane = new JPanel( new BorderLayout() );
      this.rightContentPane = new JPanel( new GridBagLayout() );
      // Each entry pairs the model with the child presentation built for it; list order is the
      // order in which right contents were created and the order the switch action cycles through.
      this.rightPresentationList = new ArrayList<Entry<Model, SwingPresentation>>();
      // Index of the right content currently shown, shared with the switch action; an
      // AtomicInteger so both classes work on the same mutable value.
      this.rightContentIndex = new AtomicInteger( 0 );
      this.presenter = presenter;
      this.session = session;
      this.rightContent = new RightContent( presenter, skipFirstEnabled );
   }

   /**
    * Create the two-pane GUI content
    * 
    * @return the main content pane
    */
   public JPanel createGuiContent() {
      mainContentPane.add( createContentPanel(), BorderLayout.CENTER );
      // The label is added before any child presentation; children use gridy index + 1, so row 0
      // stays free for it.
      this.rightContentPane.add( NO_RIGHT_CONTENT_LABEL );
      checkRightPresentationContent();
      return mainContentPane;
   }

   /**
    * Check if the right content is visible or not.
    * Display or hide the warning message depending on how many right content is available
    * 
    * @return true if the right content is well displayed, false otherwise
    */
   private boolean checkRightPresentationContent() {
      // The label is a static instance shared by every TwoPaneSupport, so its visibility is reset
      // on each check rather than kept per instance.
      NO_RIGHT_CONTENT_LABEL.setVisible( false );
      if ( rightPresentationList.isEmpty() ) {
         LOGGER.error( "XENTRY.UI.0014", "No content to display in the right part of TwoPaneTreeViewer at this time. " );
         NO_RIGHT_CONTENT_LABEL.setVisible( true );
      }
      // Switching only makes sense with a second content to go to, whether already shown or still
      // pending in the right content.
      presenter.getSwitchAction().setEnabled( rightPresentationList.size() > 1 || rightContent.getEnabledCount() > 1 );
      this.rightContentPane.revalidate();
      this.rightContentPane.repaint();
      return !NO_RIGHT_CONTENT_LABEL.isVisible();
   }

   /**
    * Create the main content.
    * 
    * @return the main content pane, which contains the left content and the right content panel if the
    *         iteration is not finished
    */
   protected JComponent createContentPanel() {
      PresentationPane presentationPane = presenter.getLeftPresentation().getPresentationPane();
      // Without a pending right tactic no split pane is built, splitPane stays null and only the
      // left presentation is shown in a scroll pane.
      if ( rightContent.hasNextRightTactic() ) {
         rightRootPane.add( rightContentPane, BorderLayout.CENTER );
         splitPane = new SwitchSplitPane( presentationPane, rightRootPane ).getComponent();
         return splitPane;
      }
      else {
         return AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane( presentationPane );
      }
   }

   /**
    * Add the given child presentation content.<br>
    * This call is always on EDT.
    * 
    * @param tree to add in the list of right presentation content
    * @param childPresentation to add
    */
   public void addChildPresentationContent( final Model tree, final SwingPresentation childPresentation ) {
      SwingUtilities.invokeLater( () -> {
         GridBagConstraints c = new GridBagConstraints();
         c.fill = GridBagConstraints.BOTH;
         c.weightx = 1.0;
         c.weighty = 1.0;
         // Row 0 holds the no-content label, so child presentations start at row 1.
         c.gridy = rightContentIndex.get() + 1;
         rightContentPane.add( childPresentation.getPresentationPane(), c );

         LOGGER.debug( "Adding right child presentation to GUI - index: " + rightContentIndex.get() );

         // Index 0 means this is the first right content and there is no earlier pane to hide.
         if ( rightContentIndex.get() > 0 ) {
            //Hide current showing tactic presentation content
            int currentPresentationIndex = rightPresentationList.indexOf( currentRightPresentationEntry );
            LOGGER.debug( "Hiding right GUI presentation - index: " + currentPresentationIndex );
            rightPresentationList.get( currentPresentationIndex ).getValue().getPresentationPane().setVisible( false );
         }
         // Must follow the hide step, which looks up the previous current entry before it is
         // replaced here.
         setCurrentRightPresentationEntry( new SimpleEntry<>( tree, childPresentation ) );
         rightContent.setPresentation( tree, childPresentation );
         checkRightPresentationContent();
      } );
   }

   /**
    * This will remove the given right presentation
    * 
    * @param twoPaneRightPresentation to remove
    */
   public void removeRightPresentation( final SwingPresentation twoPaneRightPresentation ) {
      Entry<Model, SwingPresentation> entry = findPresentationEntry( twoPaneRightPresentation );
      if ( entry != null ) {
         int twoPaneIndex = rightPresentationList.indexOf( entry );
         rightPresentationList.remove( entry );
         this.rightContentPane.remove( entry.getValue().getPresentationPane() );
         // Compares list positions, so it only holds while the index still matches the position
         // the removed entry had.
         if ( rightContentIndex.get() == twoPaneIndex ) { //The removed content was the one currently shown
            LOGGER.debug( "Removing currently shown two pane right content at index: " + twoPaneIndex );
            showFirstRightContent();
         }
         else if ( twoPaneIndex < rightContentIndex.get() ) {
            rightContentIndex.decrementAndGet();
         }
         LOGGER.debug( "Removed two pane right content" );
         checkRightPresentationContent();
      }
   }

   /**
    * Find the presentation entry in the list.
    * 
    * @param presentation of the entry to find
    * @return the presentation entry if found, null otherwise
    */
   private Entry<Model, SwingPresentation> findPresentationEntry( final SwingPresentation presentation ) {
      for ( Entry<Model, SwingPresentation> iterator : rightPresentationList ) {
         if ( iterator.getValue().equals( presentation ) ) {
            return iterator;
         }
      }
      return null;
   }

   /**
    * This will show the first right content
    */
   private void showFirstRightContent() {
      // With nothing left, a pending right tactic is processed so the right side is not left
      // empty.
      if ( !rightPresentationList.isEmpty() ) {
         LOGGER.debug( "Showing the first right GUI content" );
         rightContentIndex.set( 0 );
         Entry<Model, SwingPresentation> presentationAtIndex = rightPresentationList.get( 0 );
         presentationAtIndex.getValue().getPresentationPane().setVisible( true );
         setCurrentRightPresentationEntry( presentationAtIndex );
      }
      else {
         if ( rightContent.hasNextRightTactic() ) {
            processRightTactic();
         }
         checkRightPresentationContent();
      }
   }

   /**
    * Gives if there is remaining right tactics to process.
    * 
    * @return true if there is remaining right tactic to process, false otherwise
    */
   public boolean hasNextRightContent() {
      return rightContent.hasNextRightTactic();
   }

   /**
    * This will execute the remaining right tactic
    */
   public void processRightTactic() {
      // Set before the next tactic is fetched so the child presentation name and grid row use the
      // position the new entry gets, e.g. two entries give index 2 and name suffix 2.
      this.rightContentIndex.set( rightPresentationList.size() );
      Model tree = rightContent.getNextRightTactic();
      if ( tree != null ) {
         SwingPresentation modelPresentation =
               presenter.getPresentation().createChildPresentation( "2PaneViewer-right-" + rightContentIndex.get(), false, false, false );
         // The entry is added before the content is built on the EDT, so the list may already hold
         // it while its pane is not yet in the GUI.
         rightPresentationList.add( new SimpleEntry<Model, SwingPresentation>( tree, modelPresentation ) );
         if ( tree instanceof TacticModel ) {
            addRightTacticPresentation( (TacticModel) tree, modelPresentation );
         }
         else {
            addRightCustomizerPresentation( tree, modelPresentation );
         }
      }
      else {
         LOGGER.error( "XENTRY.UI.0015", "No more right tactic to be executed." );
      }
   }

   /**
    * This will add the right tactic presentations.
    * 
    * @param tree of the tactic
    * @param modelPresentation to add
    */
   private void addRightTacticPresentation( final TacticModel tree, final SwingPresentation modelPresentation ) {
      try {
         // A failed tactic is only logged; its presentation is still added so the list and GUI
         // stay in step.
         tree.execute( modelPresentation.getTacticContext(), new BackgroundTacticListener( presenter ) );
      }
      catch ( Exception e ) {
         LOGGER.error( "XENTRY.UI.0016", "Error during execution of the child presentation (right content). ", e );
      }
      addChildPresentationContent( tree, modelPresentation );
   }

   /**
    * This will add the right customizer presentations.
    * 
    * @param model displayed by Viewer
    * @param modelPresentation to add
    */
   private void addRightCustomizerPresentation( final Model model, final SwingPresentation modelPresentation ) {
      CustomizerService customizerService = (CustomizerService) session.getService( CustomizerService.serviceSelector );
      Viewer objectCustomizer = (Viewer) customizerService.createCustomizer( model, Viewer.class );
      objectCustomizer.setTacticContext( presenter.getPresentation().getTacticContext() );
      // Only an ObjectCustomizer is a component that can go into the pane; any other viewer gets a
      // message label instead.
      if ( objectCustomizer instanceof ObjectCustomizer ) {
         SwingUtilities.invokeLater( () -> {
            modelPresentation.getPresentationPane().add( (ObjectCustomizer) objectCustomizer, BorderLayout.CENTER );
         } );
      }
      else {
         SwingUtilities.invokeLater( () -> {
            modelPresentation.getPresentationPane().add( AbstractBrowserFactoryProvider.getFactory().createBrowserLabel( Res.get( 7031, 2 ) ), BorderLayout.CENTER );
         } );
      }
      addChildPresentationContent( model, modelPresentation );
   }

   /**
    * @return the right content
    */
   public RightContent getRightContent() {
      return rightContent;
   }

   /**
    * Remove invalid presentation. For example if you're in the customizer
    * and you want to change it, then you have to remove the old customizer
    * from the right panel
    * 
    * @return the removed presentations, empty if nothing was removed
    */
   public List<Entry<Model, SwingPresentation>> removeInvalidPresentations() {
      List<Entry<Model, SwingPresentation>> toBeRemoved = new ArrayList<>();
      // Panes are collected first and removed from the list after the loop, since removing during
      // iteration would throw ConcurrentModificationException.
      for ( final Entry<Model, SwingPresentation> rightPresentationEntry : rightPresentationList ) {
         if ( !rightContent.hasModel( rightPresentationEntry.getKey() ) ) {
            toBeRemoved.add( rightPresentationEntry );
            this.rightContentPane.remove( rightPresentationEntry.getValue().getPresentationPane() );
         }
      }
      rightPresentationList.removeAll( toBeRemoved );

      final int twoPaneIndex = rightPresentationList.indexOf( currentRightPresentationEntry );
      // A null current entry also gives -1, so the first content is shown then as well.
      if ( twoPaneIndex == -1 ) { //The currently shown content was removed
         LOGGER.debug( "Removing currently shown two pane right content at index: " + twoPaneIndex );
         showFirstRightContent();
      }
      LOGGER.debug( "Removed two pane right content" );
      checkRightPresentationContent();

      return toBeRemoved;
   }

   @Override
   public void dispose() {
      // Unregisters the right content from configuration changes so it no longer receives them
      // once this support is disposed.
      if ( rightContent != null ) {
         Configuration configuration = session.getService( Configuration.class );
         configuration.removeConfigurationListener( rightContent );
      }

      for ( final Entry<Model, SwingPresentation> entry : rightPresentationList ) {
         disposeChildPresentation( entry.getValue() );
      }
   }

   /**
    * Disposes the given child presentation and the Viewer shown in it.
    * @param childPresentation to dispose
    */
   public void disposeChildPresentation( final SwingPresentation childPresentation ) {
      Component comp;
      //get the child from the presentation panel
      if ( childPresentation.getPresentationPane().getComponentCount() > 0 ) {
         // The first component of the pane is taken before dispose, since disposing the
         // presentation may clear the pane.
         comp = childPresentation.getPresentationPane().getComponent( 0 );
      }
      else {
         comp = null;
      }

      childPresentation.dispose();

      // Only viewers are disposed here; other components, such as the message label, are left to
      // the presentation.
      if ( comp instanceof Viewer ) {
         Base.dispose( comp );
      }
   }

   /**
    * Process the validation of the given presenter and save its input if the validation was successful
    * 
    * @param presenterToValidate to validate before saving data
    * @return true if the validation was successful, false otherwise
    */
   public boolean validateAndSavePresenter( final SwingPresenter presenterToValidate ) {
      //Validate input on InputPresenter
      if ( presenterToValidate instanceof PresenterTacticSwingPresenter ) {
         final PresenterTacticSwingPresenter presTactSP = (PresenterTacticSwingPresenter) presenterToValidate;
         try {
            presTactSP.validate();
            // Input is saved only after validation succeeds; a validation error skips saving and
            // the caller does not switch.
            presTactSP.saveInput();
         }
         catch ( final InputErrorException e ) {
            showErrorDialog( e );
            return false;
         }
      }
      return true;
   }

   /**
    * Show an error dialog
    * 
    * @param e error to show
    */
   private void showErrorDialog( final InputErrorException e ) {
      // The dialog must be built on the EDT; from other threads the call is re-posted there.
      if ( SwingUtilities.isEventDispatchThread() ) {
         // create the dialog box using the browser look & feel
         final BrowserOptionPane op =
               AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane( rightContentPane, e.getMessage(), Res.get( 7031, 4 ), JOptionPane.ERROR_MESSAGE );
         SwingUtils.showModalDialog( op );
      }
      else {
         SwingUtilities.invokeLater( () -> {
            showErrorDialog( e );
         } );
      }
   }

   /**
    * @return the rightContentIndex
    */
   public AtomicInteger getRightContentIndex() {
      return rightContentIndex;
   }

   /**
    * @return the rightPresentationList
    */
   public List<Entry<Model, SwingPresentation>> getRightPresentationEntryList() {
      return rightPresentationList;
   }

   /**
    * @return the currentRightPresentationEntry
    */
   public Entry<Model, SwingPresentation> getCurrentRightPresentationEntry() {
      return currentRightPresentationEntry;
   }

   /**
    * Set the right presentation entry which is currently shown.
    * 
    * @param currentRightPresentationEntry the currentRightPresentationEntry to set
    */
   public void setCurrentRightPresentationEntry( final Entry<Model, SwingPresentation> currentRightPresentationEntry ) {
      this.currentRightPresentationEntry = currentRightPresentationEntry;
      // Callers must pass a non-null entry, since its value is read immediately.
      presenter.onRightPresentationChange( this.currentRightPresentationEntry.getValue() );
   }

   /**
    * @return the splitPane
    */
   public JSplitPane getSplitPane() {
      return splitPane;
   }

   public void abort( final AbortException exception ) {
      // A copy is taken so the wrapper can consume entries one by one without changing the live
      // list.
      final LinkedList<Entry<Model, SwingPresentation>> toAbort = new LinkedList<>( getRightPresentationEntryList() );
      // Send an abort to the predecessor/left presentation for aborting and returning to last valid step
      if ( presenter.getLeftPresentation() != null ) {
         // When there is a left presentation, the abort goes there first and the wrapper carries
         // the remaining right presentations.
         presenter.getLeftPresentation().abort( new AbortStepException( presenter, new TwoPaneAbortWrapper( presenter, toAbort, exception ) ) );
      }
      else {
         if ( !toAbort.isEmpty() ) {
            // abort first
            final SwingPresentation sp = toAbort.removeFirst().getValue();
            sp.abort( new AbortStepException( presenter, new TwoPaneAbortWrapper( presenter, toAbort, exception ) ) );
         }
         else {
            // Finally send back to old presenter if no more right tactics for abort
            presenter.presenterException( exception );
         }
      }
   }

}
