/*
 * Shows a title label above a scrolling FunctionTree whose hidden root holds one EcuNode per
 * DtcContainer, each carrying the container's name, its navigation target and a fixed status of
 * 64. When a path is added to the tree's selection, it goes to the FunctionSelectionListener's
 * changeSelection; a double press on a row goes to doubleClickSelection. EcuNode implements
 * FunctionTreeNode with mostly inert members: no CCI data, no bookmarks, never found. dispose
 * detaches the two listeners the constructor added.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui;

import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.LimitedScrollingPanel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.FunctionSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This panel is used for displaying the ecus that did not answer. A tree is used to display
 * the ecus but in this case the root element is not displayed.
 * 
 */
public class NotAnsweringEcusTreePanel extends JPanel implements Disposable {

  private FunctionTree tree;

  /**
   * Kept so that dispose can remove it.
   */
  private FunctionTreeSelectionListener treeSelectionListener;

  /**
   * May be null; the mouse listener checks for that before forwarding double clicks.
   */
  private FunctionSelectionListener functionSelectionListener;

  private MouseListener treeMouseListener;

  public NotAnsweringEcusTreePanel(String myTitle, List<DtcContainer> dtcContainerList,
      FunctionSelectionListener functionSelectionListener) {
    super(new BorderLayout());

    setLayout(new BorderLayout());
    this.functionSelectionListener = functionSelectionListener;

    JLabel titleLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
    titleLabel.setText(myTitle);
    add(titleLabel, BorderLayout.NORTH);

    EcuNode rootNode = new EcuNode("", null, 0); //$NON-NLS-1$

    // Containers are added in list order; an empty list leaves a tree holding only the hidden
    // root.
    Iterator<DtcContainer> iter = dtcContainerList.iterator();
    DtcContainer container;
    while (iter.hasNext()) {
      container = iter.next();
      // Every ECU row gets status 64, which FunctionTreeUI paints as a status panel when the
      // model's filter matches, and which the tooltip shows.
      EcuNode node = new EcuNode(container.getName(), container.getNavigationTarget(), 64);
      rootNode.add(node);
    }

    FunctionTreeModel treeModel = new FunctionTreeModel(rootNode);
    tree = new FunctionTree(treeModel);
    tree.setRootVisible(false);

    BrowserScrollPane ecusScrollPane = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane();

    LimitedScrollingPanel somePanel = new LimitedScrollingPanel(LimitedScrollingPanel.POLICY_VERTICAL_ONLY);
    somePanel.setLayout(new BorderLayout());
    somePanel.add(tree, BorderLayout.CENTER);

    // With more than two ECUs the scroll pane is sized to 2.5 rows, e.g. 85 pixels for 34-pixel
    // rows, so the third row shows half; with two or fewer the inner panel does not scroll.
    boolean treeIsScrollable = rootNode.getChildCount() > 2;
    int maxSize = (int) (2.5 * tree.getRowHeight());

    if (!treeIsScrollable) {
      somePanel.setLimitedScrollingPolicy(LimitedScrollingPanel.POLICY_NO_SCROLLLING);
    }
    else {
      ecusScrollPane.setPreferredSize(new Dimension(10, maxSize));
    }

    ecusScrollPane.setViewportView(somePanel);
    add(ecusScrollPane, BorderLayout.CENTER);

    tree.expandRow(0);

    treeSelectionListener = new FunctionTreeSelectionListener(functionSelectionListener);
    tree.addTreeSelectionListener(treeSelectionListener);

    // Only presses with click count 2 that land on a row reach doubleClickSelection.
    treeMouseListener = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        int selRow = tree.getRowForLocation(e.getX(), e.getY());

        if (selRow != -1) {
          if (e.getClickCount() == 2) {
            if (NotAnsweringEcusTreePanel.this.functionSelectionListener != null) {
              NotAnsweringEcusTreePanel.this.functionSelectionListener.doubleClickSelection();
            }
          }
        }
      }
    };
    tree.addMouseListener(treeMouseListener);
  }

  /**
   * Clearing removes paths only, and the selection listener forwards added paths only, so this
   * does not reach changeSelection.
   */
  public void forceTreeDeselect() {
    if (tree != null) {
      tree.getSelectionModel().clearSelection();
    }
  }

  private static class FunctionTreeSelectionListener implements TreeSelectionListener {
    private FunctionSelectionListener functionListener = null;

    public FunctionTreeSelectionListener(FunctionSelectionListener listener) {
      functionListener = listener;
    }

    /**
     * Forwards only the event's first path, and only when that path was added; removals are not
     * reported.
     */
    public void valueChanged(TreeSelectionEvent e) {
      if (e.isAddedPath()) {
        functionListener.changeSelection(e.getPath());
      }
    }

  }

  /**
   * Detaches the selection and mouse listeners added by the constructor.
   */
  public void dispose() {
    tree.removeTreeSelectionListener(treeSelectionListener);
    tree.removeMouseListener(treeMouseListener);
  }

  /**
   * Holds display text and a fixed status; the DefaultMutableTreeNode user object carries the
   * navigation target, which getNavigationTarget casts back to Component.
   */
  private static class EcuNode extends DefaultMutableTreeNode implements FunctionTreeNode {

    private final int status;

    private final String nodeText;

    EcuNode(String text, Component navigationTarget, int status) {
      super(navigationTarget);

      this.status = status;
      nodeText = text;
    }

    /**
     * unsupported
     */
    public int addBookmarkNode(FunctionTreeNode bookmarkNode, FunctionTreeNode bookmarkFor) {
      throw new IllegalStateException("A bookmark node cannot be added to an ECU node"); //$NON-NLS-1$
    }

    public void getNodesToBookmark(Collection bookmarkableNodes) {
    }

    /**
     * returns the status given at construction
     */
    public int getDtcStatus() {
      return status;
    }

    public void addDtcResult(DtcResult dtcResult) {

    }

    public void addDtcResults(DtcContainer dtcCont) {

    }

    /**
     * No DTC results are kept; callers get null, not an empty collection.
     */
    public Collection getDtcResults() {
      return null;
    }

    /**
     * unsupported
     */
    public void removeDtcResults() {

    }

    public boolean hasNavigationTarget() {
      // Returns true for every EcuNode, including the root, which is built with a null target.
      return true;
    }

    /**
     * returns the user object as reference to the target.
     */
    public Component getNavigationTarget() {
      return (Component) getUserObject();
    }

    /**
     * returns the text to display in the function tree.
     */
    public String getNodeText() {
      return nodeText;
    }

    public HierarchicalSymptomModel getUserSymptom() {
      return null;
    }

    /**
     * Return false
     */
    public boolean isBookmark() {
      return false;
    }

    /**
     * Always returns false, an ECU node is never found.
     */
    public boolean isFound() {
      return false;
    }

    /**
     * Does nothing.
     */
    public void reset() {
    }

    /**
     * Unsupported
     */
    public void resetBookmarks() {
    }

    /**
     * unsupported operation.
     */
    public void resetFound() {
    }

    public void setFound(boolean found) {

    }

    /**
     * For this node type it is assumed that it does not contain DTCs.
     */
    public boolean hasFault() {
      return false;
    }

    public void setFault(boolean faultFound) {

    }

    /**
     * unsupported
     */
    public void removeBookmarkNode(FunctionTreeNode node) {

    }

    /**
     * There are no searchable children.
     */
    public Collection<TreeNode> getSearchableChildren() {
      return Collections.emptyList();
    }

    public CCIFunctionItemData getCCIData() {
      // Null CCI data means FunctionTreeUI paints no CCI icon on these rows and getCciForLocation
      // finds none.
      return null;
    }

    public void setCCIData(CCIFunctionItemData cciData) {
    }

  }
}
