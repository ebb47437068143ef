package com.pelrelix.ds.gradex.fullscreen;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.ExceptionHandler;
import com.pelrelix.ds.gradex.tactic.NoActionExceptionHandler;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Image;

/**
 * A control context where each node in the context can be maximized to fill the full
 * presentation window.
 * <p>
 * Displayed as an icon, it selects a node to be fully open to/maximized in the workspace.
 * </p>
 * 
 * @doc.context java
 */
public class FullScreenTactic extends ContainerTacticSupport implements ExceptionHandler {
   
   /**
    * Values stored by the full screen property; the bean info lists their display tags in this
    * same index order, so reordering these changes what saved files mean.
    */
   public static final int FULL_SCREEN_VIEW = 0;
   public static final int FULL_WIDTH_VIEW = 1;

   /**
    * The property ID for the type of view selected.
    */
   public static final String PROPERTY_FULL_SCREEN_SELECTION = "fullScreen";

   /** Property ID for the step back point. Deprecated. */
   @Deprecated
   public static final String PROPERTY_STEP_BACK_POINT = "stepBackPoint";

   /**
    * Creates the nucleus for this object.
    */
   protected Nucleus createNucleus() {
      return new FullScreenTacticNucleus();
   }

   /**
    * Returns nucleus for this object.
    */
   @Override
   public FullScreenTacticNucleus getNucleus() {
      return (FullScreenTacticNucleus) super.getNucleus();
   }

   /**
    * Returns the tag for XML serialization.
    */
   public String getXmlTag() {
      return "FULL-SCREEN-Tactic";
   }

   /**
    * Executes this context. It posts itself to the presentation.
    */
   public void execute(TacticContext context, TacticListener listener) throws Exception {
      Presentation p = context.getPresentation();
      // Execution only registers this tactic with the presentation; the listener is passed on and
      // notified through the presenter listener, not here.
      p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
   }

   /**
    * Return the icon.
    */
   public Image getIcon(int kind) {
      return getDefaultIcon(kind);
   }

   /**
    * Returns the type of view selected.
    */
   public int getFullScreen() {
      return getNucleus().getFullScreen();
   }

   /**
    * Sets the type of view selected.
    */
   public void setFullScreen(int size) {
      // The nucleus returns the previous value, so listeners get the real old value even when it
      // equals the new one.
      int old = getNucleus().setFullScreen(size);
      firePropertyChange(PROPERTY_FULL_SCREEN_SELECTION, old, size);
   }

   /**
    * Handle the given exception.
    */
   @Override
   public boolean handleException(TacticContext context, TacticListener listener, TacticResult result, ExceptionEvent event) throws Exception {
      // Only the first enabled tactic child takes part in exception handling; with none, or when
      // this tactic is disabled, false is returned.
      TacticModel tactic = getEnabledContentItem(TacticModel.class);

      if (tactic != null && isEnabled()) {
         if (tactic instanceof ExceptionHandler) {
            // The child handles the exception in the context of the last full screen child
            // presentation, so it acts within the maximized view.
            boolean ret = ((ExceptionHandler) tactic).handleException(findFullScreenContext(context), listener, result, event);
            // A no-action handler's answer is ignored so the step back handling below still runs
            // for it.
            if (!(tactic instanceof NoActionExceptionHandler)) {
               return ret;
            }
         }
         if (tactic instanceof PresenterModel && context != null) {
            Presentation presentation = context.getPresentation();
            if (presentation != null) {
               // Step back entries up to and including the child tactic are dropped before any
               // step back is tried.
               presentation.removeStepbacksIncluding((PresenterModel) tactic);
            }
         }
         if (event.getException() instanceof StepbackException && context != null) {
            StepbackException se = (StepbackException) event.getException();
            ApplicationLogger.getLogger(getClass()).trace("TacticNode>handleException> StepBack to " + se.getStepbackTo());
            PresenterModel pm = se.getStepbackTo();
            // A step back aimed at the child reruns this tactic, posting it to the presentation
            // again, and counts as handled.
            if (pm != null && pm.equals(tactic)) {
               execute(context, listener);
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Returns the context of the last full screen child presentation, or the given context if
    * there is none.
    */
   private TacticContext findFullScreenContext(TacticContext context) {
      // Later matches overwrite earlier ones, so the last full screen child in iteration order
      // wins.
      TacticContext fullScreenContext = null;
      if (context != null && context.getPresentation() != null) {
         for (Object p : context.getPresentation().getChildren()) {
            if (p instanceof FullScreenPresentation) {
               fullScreenContext = ((FullScreenPresentation) p).getTacticContext();
            }
         }
      }
      // Falls back to the given context, which may itself be null.
      return fullScreenContext != null ? fullScreenContext : context;
   }
}
