/*
 * Shows the active schematic linked to one scan tool signal in an embedded browser, and pushes
 * that signal's actual and target values into the page through a JavaScript call. setRowFilter
 * picks the row and its schematic link and notes whether the link changed. addedToPresenter then
 * creates the browser on first use or navigates the existing one. scantoolDataChanged forwards
 * values only for the shown row, and only after the browser reports the SVG as visible. The same
 * link supplies raw SVG for printing.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.ixtatia.activeschematic.ActiveSchematicService;
import com.ixtatia.activeschematic.browser.ActiveSchematicBrowser;
import com.ixtatia.activeschematic.browser.IContentChangeListener;
import com.ixtatia.activeschematic.browser.MessageRouterHandler;
import com.ixtatia.activeschematic.print.ActiveSchematicDisplayListener;
import com.ixtatia.activeschematic.viewer.ActiveSchematicViewerLink;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent;
import com.pelrelix.ds.gradex.printing.SvgPrintSupport;
import com.pelrelix.ds.gradex.printing.SvgPrintable;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class DCScantoolSchematicsView extends JPanel implements
    DCScantoolDataView, SvgPrintable, IContentChangeListener {
  /**
   * Page function that receives two single-quoted string arguments: the actual value, then the
   * targets and limits.
   */
  private static final String JS_FUNCTION_NAME_TO_SET_DIAGNOSTIC_VALUES = "window.dasxShowDiagnosticValues";
  private final transient Session session;
  private transient DCScantoolQuantityStorage dcsQuantityStorage;
  private static final ApplicationLogger LOGGER = ApplicationLogger
      .getLogger(DCScantoolSchematicsView.class);
  /**
   * Row chosen by setRowFilter. Only changes to this row reach the schematic.
   */
  private transient int shownSignalIndex;
  private transient ActiveSchematicViewerLink link;
  private transient ActiveSchematicBrowser browser;
  /**
   * Set by setRowFilter and read by addedToPresenter to decide whether to navigate.
   */
  private boolean linkChanged;
  /**
   * Cleared before each navigation and set by browserContentChange. It blocks value updates until
   * the new page shows its SVG.
   */
  private boolean svgVisible;

  public DCScantoolSchematicsView(Session session) {
    this.session = session;
    this.setLayout(new BorderLayout());
  }

  @Override
  public void setScantoolData(DCScantoolQuantityStorage dcsqs) {
    dcsQuantityStorage = dcsqs;
  }

  @Override
  public void scantoolDataChanged(SignalData signal,
      DCScantoolDataChangeEvent sdcEvent) {
    // Changes to other rows, or changes arriving before the SVG is visible, are dropped.
    if (shownSignalIndex == sdcEvent.getChangedIndex() && svgVisible) {
      final String actualValue = signal.getNominalValueText(true);
      final String targetValue = signal.getTargetsAndLimitsForDisplay();
      setActualAndTargetValuesInSchematic(actualValue, targetValue);
    }
  }

  /**
   * Synchronized so that concurrent updates build and send their JavaScript calls one at a time.
   */
  private synchronized void setActualAndTargetValuesInSchematic(String actualValue,
                                                                String targetValue) {
    if (browser != null) {
      browser.jsFunctionExists(
          JS_FUNCTION_NAME_TO_SET_DIAGNOSTIC_VALUES);

      // A null value becomes an empty argument. For example, actual "12.5 V" with a null target
      // produces "window.dasxShowDiagnosticValues('12.5 V','');".
      String firstParameter = (actualValue != null) ? escapeForJsString(actualValue) : "";
      String secondParameter = (targetValue != null) ? escapeForJsString(targetValue) : "";
      final String jsCall =
          JS_FUNCTION_NAME_TO_SET_DIAGNOSTIC_VALUES + "('" + firstParameter
              + "','" + secondParameter + "');";

      browser.executeJavaScript(jsCall);
    }
  }

  // Escapes text for use inside a single-quoted JavaScript string literal
  private static String escapeForJsString(String text) {
    // Backslashes are escaped first so the backslashes added for quotes and line breaks are not
    // doubled. For example, it's becomes it\'s.
    return text.replace("\\", "\\\\").replace("'", "\\'")
        .replace("\n", "\\n").replace("\r", "\\r");
  }

  @Override
  public void addedToPresenter(boolean playing) {
    if (playing) {
      play();
    } else {
      pause();
    }
    // Refreshes the signals before any navigation happens.
    dcsQuantityStorage.updateSignals(false);
    // An unchanged link skips navigation, so the page already loaded stays in place.
    if (link != null && linkChanged) {
      String url = link.getNavigationTarget();

      if (browser == null) {
        createBrowser(url);
      } else {
        // Cleared so values are not pushed into the old page while the new one loads.
        svgVisible = false;
        browser.navigate(url);
      }
    }
  }

  @Override
  public void removedFromPresenter(boolean playing) {
    // not used

  }

  @Override
  public void pause() {
    // not used

  }

  @Override
  public void play() {
    // not used

  }

  @Override
  public void setRowFilter(int[] filter) {
    // Only the first filtered row is used; an empty filter (schematics as the starting view) uses row 0.
    int row = filter.length > 0 ? filter[0] : 0;
    // The link may be null. In that case no navigation happens and the view is not ready to print.
    ActiveSchematicViewerLink linkFromFilter = dcsQuantityStorage
        .getSignalActiveSchematic(row);

    if (link != null && link.equals(linkFromFilter)) {
      linkChanged = false;
    } else {
      linkChanged = true;
    }
    shownSignalIndex = row;
    link = linkFromFilter;
  }

  @Override
  public void dispose() {
    // Only unregisters this view from SVG print support.
    SvgPrintSupport.getInstance().removeSvgViewer(this);
  }

  @Override
  public Component getViewerComponent() {
    return this;
  }

  protected ActiveSchematicService getActiveSchematicService() {
    return session
        .getService(ActiveSchematicService.class);
  }

  @Override
  public String getSvgSource() {
    // Fetches the raw SVG for the current link from the session's schematic service.
    return getActiveSchematicService().getRawSvg(link);
  }

  public SvgPrintable.SourceType getSourceType() {
    return SvgPrintable.SourceType.STRING;
  }

  /**
   * Printing is possible once setRowFilter has set a link.
   */
  public boolean isReadyToPrint() {
    if (link != null) {
      return true;
    }
    return false;
  }

  /**
   * Registers this view for content messages before the UI is added, so the SVG_VISIBLE notice can
   * reach it.
   */
  private void createBrowser(String url) {
    browser = new ActiveSchematicBrowser(session, url);
    browser.addContentChangeListener(this);

    ActiveSchematicBrowser.ASUIComponent uiComponent = browser
        .getUiComponent();
    this.add(uiComponent, BorderLayout.CENTER);

    this.addHierarchyListener(
        new ActiveSchematicDisplayListener(this, uiComponent));
  }

  /**
   * Only SVG_VISIBLE is acted on. All other messages are ignored.
   */
  public void browserContentChange(MessageRouterHandler.MessageSubHeader e) {
    if (e == MessageRouterHandler.MessageSubHeader.SVG_VISIBLE) {
      svgVisible = true;
    }

  }

}
