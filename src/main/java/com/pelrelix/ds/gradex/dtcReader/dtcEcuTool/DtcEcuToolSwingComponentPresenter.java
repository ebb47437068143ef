package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.authoring.SwingComponentPresenter;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * The DTC ECU tool component presenter.
 */
public class DtcEcuToolSwingComponentPresenter
  extends DtcEcuToolSwingPresenter
  implements SwingComponentPresenter, Disposable, PropertyChangeListener {

  private PresenterContext presenterContext;

  private PresenterSupport presenterSupport;

  /**
   * This presenter cannot be refreshed.
   */
  public boolean canRefresh() {
    return false;
  }

  /**
   * Return the content of the presenter as provided by the parent class.
   *
   * @return the content of the presenter
   */
  public JComponent getContent(TacticModel requester) {
    return (JComponent) super.getContent();
  }

  /**
   * Return the content of the presenter, ignoring the one of the parent class.
   *
   * @return the content of the presenter
   */
  public JComponent getContent(
      TacticModel requester,
      Component lastComponent) {
    // The inherited context field is set here, before setModel runs later.
    context = presenterContext;

    // When the tool is disabled a 1x1 placeholder label is returned, so no ECU panel or model is
    // built.
    if (!getEcuTool().isEnabled()) {
      BrowserLabel bl = AbstractBrowserFactoryProvider.getFactory().
          createBrowserLabel();
      bl.setSize(1, 1);
      return bl;
    }

    DtcReadingToolPresenterAttributes presenterAttributes =
        new DtcReadingToolPresenterAttributes(getEcuTool());

    mainEcuPane = new EcuPanel(presenterAttributes);

    // Initialize the model later
    WorkUtilities.runLater(new Runnable() {
      public void run() {
        setModel();
      }
    });

    return mainEcuPane;
  }

  /**
   * Return the presentation.
   *
   * @return the presentation
   */
  public PresenterContext getPresenterContext() {
    return presenterContext;
  }

  /**
   * Set the presenter context.
   *
   * @param presentation the presentation
   */
  public void setContext(PresenterContext presentation) {
    this.presenterContext = presentation;
  }

  /**
   * {@inheritDoc}.
   */
  public PresenterSupport getParentSwingPresenter() {
    return presenterSupport;
  }

  /**
   * {@inheritDoc}.
   */
  public void setParentSwingPresenter(PresenterSupport ps) {
    presenterSupport = ps;
  }

  public void refresh() {
    // This matches canRefresh returning false; callers must check it before calling refresh.
    throw new UnsupportedOperationException(
        "This item cannot be refreshed");
  }

  /**
   * {@inheritDoc}.
   */
  public void propertyChange(PropertyChangeEvent evt) {
  }

  /**
   * @see com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuToolSwingPresenter#aquaLogAllowed()
   */
  protected boolean aquaLogAllowed() {
    return false;
  }

  /**
   * This presenter is not an input component.
   */
  public boolean isInputComponent() {
    return false;
  }
}
