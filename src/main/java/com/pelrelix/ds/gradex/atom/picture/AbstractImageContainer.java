package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.beans.CustomizerSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.awt.Point;
import java.net.URL;

/** Provides base functionalities of the <tt>ImageContainer</tt> class.
 */
public abstract class AbstractImageContainer extends CustomizerSupport implements
    ImageContainer {

  /**
   * Set by the framework through setImageViewer and cleared by dispose; every protected helper
   * below dereferences it without a check, so call checkImageViewer first where it may be unset.
   */
  private ImageViewer imageViewer;

  /** For internal use only.. */
  public void setImageViewer(ImageViewer imageViewer) {
    this.imageViewer = imageViewer;
  }

  /** For internal use only. */
  public void setTacticContext(com.pelrelix.ds.gradex.tactic.TacticContext context) {}

  /** For internal use only. */
  public void dispose() {
    // Cleared before the superclass dispose, so any later helper call fails with a
    // NullPointerException rather than reaching a disposed viewer.
    this.imageViewer = null;
    super.dispose();
  }

  /** Throws an <tt>IllegalStateException</tt> if the image viewer has not been set.
   */
  protected void checkImageViewer() {
    if (this.imageViewer == null) {
      throw new IllegalStateException(
              "Cannot get the image component unless the image viewer has been set");
    }
  }

  /** Call when image loading complete. */
  protected void imageLoadingComplete(boolean success) {
    this.imageViewer.imageLoadingComplete(success);
  }

  /** Call when navigate mode completed. */
  protected final void navigateModeComplete() {
    // Mode 0 is passed as a plain number; it must stay in step with the mode values ImageViewer
    // accepts.
    this.imageViewer.setMode(0);
  }

  /** Get the current mouse position. */
  protected final Point getMousePoition() {
    return this.imageViewer.getCurrentMousePosition();
  }

  /** The tactic context currently used by the image container. */
  protected final TacticContext getTacticContext() {
    return this.imageViewer.getTacticContext();
  }

  /** Fire the request navigate event. */
  protected final void requestNavigate(URL url) {
    this.imageViewer.getEventSupport().fireRequestNavigate(url);
  }

  /**
   * Is being called by the framework when zoom functionality is being turned off or on.
   * <p>
   * The default behaviour does nothing. Subclasses may override to take action when called.
   *
   * @param zoomAllowed
   *          tells whether the zoom functionality shall be turned on (<code>true</code>) or off
   *          (<code>false</code>).
   */
  public void setZoomAllowed(boolean zoomAllowed) {
  }
}
