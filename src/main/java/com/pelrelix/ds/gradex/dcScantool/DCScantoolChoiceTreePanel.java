package com.pelrelix.ds.gradex.dcScantool;

import com.ixtatia.xentry.ui.common.AbstractSearchActionListener;
import com.pelrelix.ds.gradex.dtcReader.common.FindPanelAutomatic;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.authoring.GroupingFolder;
import com.pelrelix.ds.gradex.authoring.icvg.NavigationTree;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.swing.tree.MultiLineTree;
import com.pelrelix.ds.gradex.tactic.Executable;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel contains the tree the lets user choose the data, to be displayed by the scantool.
 * The panel is used inside the scantool selection pane. It only represents the GUI part
 * of the features that handles the tree.
 */
public class DCScantoolChoiceTreePanel extends JPanel implements TreeSelectionListener, NavigationTree
{
  private static final int CLSID = 2750;
  
  private final DCScantoolQuantitySelectionFolder	rootSelectionFolder;
  private final DCScantoolSelectionPane scantoolSelectionPane;
  private final MultiLineTree choiceTree;
  private volatile TreePath pathToSelectSilently;
  
  private volatile TreePath previousPath;

  private volatile TreePath currentTacticPath;

  private volatile TacticModel currentRunningTactic;
  
  
  /**
   * @param rootSelectionFolder the model where the tree nodes are taken from
   * @param scantoolSelectionPane the selection pane hosting this panel
   */
  public DCScantoolChoiceTreePanel(
      DCScantoolQuantitySelectionFolder rootSelectionFolder,
      DCScantoolSelectionPane scantoolSelectionPane)
  {
    super();
    setLayout(new BorderLayout());
    this.rootSelectionFolder = rootSelectionFolder;
    this.scantoolSelectionPane = scantoolSelectionPane;
    
    // ---------------
    // north pane
    // the north-pane contains the title and the search-field
    final JPanel topPane = new JPanel(new BorderLayout());
    add(topPane, BorderLayout.NORTH);
    final JLabel title = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
    title.setText(Res.get(CLSID, 0));
    topPane.add(title, BorderLayout.NORTH);
    if (rootSelectionFolder.isSearchEnabled()) {
      FindPanelAutomatic searchComponent = new FindPanelAutomatic(
							        32,
							        1,
							        15,
							        true);
      searchComponent.setLayout(new FlowLayout(FlowLayout.LEFT));
      searchComponent.addSearchActionListener(
          new DCScantoolSearchActionListener(searchComponent));
      topPane.add(searchComponent, BorderLayout.CENTER);
    }
    
    // init tree
    choiceTree = createTree();

    // the center component contains the tree
    final JScrollPane scrollPane = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane();
    scrollPane.getViewport().add(choiceTree);
    Color tableBackground = UIManager.getColor("Table.background");
    scrollPane.getViewport().setBackground(tableBackground);
    scrollPane.setOpaque(false);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    this.add(scrollPane, BorderLayout.CENTER);
    
    // border
    setBorder(new MatteBorder(0, 0, 0, 2, SwingDeliveryUI.getScreenSeparatorLineColor()));
  }


  /**
   * Create the selection tree containing the content model.
   * @return the tree structure of this choice
   */
  private MultiLineTree createTree()
  {
    final SelectionTreeNode 	treeRootNode = new SelectionTreeNode(this.rootSelectionFolder, ContainerAtom.class, this, scantoolSelectionPane.getModel());
    final SelectionTreeModel	treeModel 	 = new DCScantoolSelectionTreeModel(treeRootNode);
    final MultiLineTree 			tree 		 = new MultiLineTree(treeModel, this);
    tree.init();
    tree.getSelectionModel().setSelectionMode(
			        TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    tree.setRootVisible(false);
    tree.addTreeSelectionListener(this);
    return tree;
  }

  @Override
  public void valueChanged(TreeSelectionEvent e) {
	// The tree stays disabled until the pane reports the change as complete or vetoed, so a second
	// click cannot start another change while one is pending.
	choiceTree.setEnabled(false);
    final TreePath selectedPath = e.getNewLeadSelectionPath();
    // A path set by this panel itself (after a veto, a tactic navigation or a refresh) is
    // recognised through pathToSelectSilently and does not start its node again; the marker is
    // reset so the next user selection is handled normally.
    if(selectedPath!=null && !selectedPath.equals(pathToSelectSilently)) {
    	// the path shall be selected, but was not selected internally
      startNode(selectedPath, new TreeInitiatedChangeListener(e.getOldLeadSelectionPath(), selectedPath));
    }else {
      pathToSelectSilently = null;
      choiceTree.setEnabled(true);
    }
  }
  
  /**
   * Hands the selected node's quantities or tactic to the selection pane. The listener re-enables
   * the tree when the change ends; for any other element type nothing is started, so the tree is
   * re-enabled here or it would stay disabled.
   */
  private void startNode(TreePath nodePath, DCScantoolSelectionPane.TreeDataChangeListener changeListener)
  {
    final SelectionTreeNode treeNode = (SelectionTreeNode)nodePath.getLastPathComponent();
    final ContainerAtom containerAtom = treeNode.getElement();
    if (containerAtom instanceof GroupingFolder) {
        final GroupingFolder groupingFolder = (GroupingFolder) containerAtom;
      final Collection<DCQuantityDisplayProxy> quantityDisplayProxyList = groupingFolder.getEnabledContents(DCQuantityDisplayProxy.class);
      scantoolSelectionPane.choiceTreeDataChanged(quantityDisplayProxyList, changeListener);
    } else if (containerAtom instanceof DCQuantityDisplayProxy) {
      // A single quantity node is wrapped in a one-element list so the pane receives the same
      // collection shape as for a folder.
      final Collection<DCQuantityDisplayProxy> quantityDisplayProxyList = new ArrayList<DCQuantityDisplayProxy>(1);
      quantityDisplayProxyList.add((DCQuantityDisplayProxy)containerAtom);
      scantoolSelectionPane.choiceTreeDataChanged(quantityDisplayProxyList, changeListener);
    } else if(containerAtom instanceof TacticModel) {
    	final TacticModel icvgTactic = (TacticModel)containerAtom;
    	scantoolSelectionPane.choiceTreeDataChanged(icvgTactic, changeListener);
    } else {
    	choiceTree.setEnabled(true);
    }
  }


  /**
   * Will select the first presenter element inside the tree
   */
  protected void selectFirstPresenterElement()
  {
    runOnSwingThread(new Runnable() {
      public void run() {
        final TreeNode rootNode = (TreeNode) choiceTree.getModel().getRoot();
        final TreePath path;
        // With a leaf root there is no child to pick, so the root itself is selected; otherwise
        // the first child is selected, which fires valueChanged and starts that node.
        if (rootNode.isLeaf()){
          path = new TreePath(rootNode);
        } else {
          path = new TreePath(new Object[] {rootNode, rootNode.getChildAt(0)});
        }
        choiceTree.expandPath(path);
        choiceTree.setSelectionPath(path);
      }
    });
  }
  

  /**
   * Enables/disables the choice tree
   * @param enabled set to <code>true</code> if you whish to enable the choice tree
   */
  protected void setChoiceTreeEnabled(final boolean enabled)
  {
    runOnSwingThread(new Runnable() {
      public void run() {
        choiceTree.setEnabled(enabled);
      }
    });
  }
  
  /**
   * Tells whether the parent component has been disposed
   * @return <code>true</code> if the selection pane is disposed
   */
  public boolean isDisposed()
  {
    return scantoolSelectionPane.isDisposed();
  }
  

	/**
	 * Only the running tactic may move to a sibling; requests from any other tactic, or when no
	 * tactic path is known, are ignored. If the target is not among the current parent's children,
	 * the tree is re-enabled and nothing changes.
	 */
	@Override
	public void navigate(TacticModel requestorTactic, TacticModel siblingTarget) {
	  if(checkCurrentTactic(requestorTactic) && currentTacticPath != null) {
	    // ignore navigation requests if they cannot be handled by this panel
      setChoiceTreeEnabled(false);
		  final TreePath currentParentPath = this.currentTacticPath.getParentPath();
		  final SelectionTreeNode currentParentNode = (SelectionTreeNode)currentParentPath.getLastPathComponent();
		  for(SelectionTreeNode sibling : currentParentNode.getChildren()) {
			  if(siblingTarget.equals(sibling.getElement())) {
			    scantoolSelectionPane.choiceTreeDataChanged(siblingTarget, new TacticInitiatedChangeListener(currentParentPath.pathByAddingChild(sibling)));
			    return;
			  }
		  }
		  setChoiceTreeEnabled(true);
		}
	}


	@Override
	public void navigateBack(TacticModel requestorTactic) {
	  if(checkCurrentTactic(requestorTactic)) {
      setChoiceTreeEnabled(false);
  		// Without a previous path, the view is cleared with an empty quantity list and, once that
  		// completes, the first element is selected as a fresh start.
  		if(previousPath != null) {
  			startNode(previousPath, new TacticInitiatedChangeListener(previousPath));
  		}else {
  			scantoolSelectionPane.choiceTreeDataChanged(new ArrayList<DCQuantityDisplayProxy>(), new DCScantoolSelectionPane.TreeDataChangeListener() {
          
          @Override
          public void changeVetoed() {
            setChoiceTreeEnabled(true);
          }
          
          @Override
          public void changeComplete() {
            // The tactic being left becomes the previous path, so a later back request returns to
            // it.
            previousPath = currentTacticPath;
            currentRunningTactic = null;
            currentTacticPath = null;
            selectFirstPresenterElement();
          }
        });
  		}
	  }
	}


	@Override
	public void refreshTree(TacticModel requestorTactic) {
    // Reloading replaces the parent's child nodes, so the stored previous and current paths are
    // rebuilt from the new nodes matched by element; the old node objects would no longer be part
    // of the tree.
    if (checkCurrentTactic(requestorTactic) && currentTacticPath != null) {
      // ignore refresh requests if they cannot be handled by this panel
      setChoiceTreeEnabled(false);
      final TreePath currentParentPath = this.currentTacticPath.getParentPath();
      final SelectionTreeNode 
          currentParentNode = (SelectionTreeNode) currentParentPath.getLastPathComponent();
      
      currentParentNode.reload();
      
      if (previousPath != null && previousPath.getParentPath().equals(currentParentPath)) {
        final SelectionTreeNode previousNode = (SelectionTreeNode) previousPath.getLastPathComponent();
        // If the previous element is gone after reload, this yields null, and the previous path
        // is cleared.
        final SelectionTreeNode newPreviousNode = findTacticNode(currentParentNode, previousNode.getElement());
          previousPath = newPreviousNode != null ? currentParentPath.pathByAddingChild(newPreviousNode) : null;
      }
      
      final SelectionTreeNode newCurrentNode = findTacticNode(currentParentNode, requestorTactic);
      if (newCurrentNode != null) {
        currentTacticPath = currentParentPath.pathByAddingChild(newCurrentNode);
      } else {
        currentTacticPath = null;
      }
      // The path is copied into a final local because the Runnable runs later on the event thread,
      // when currentTacticPath may have changed again.
      final TreePath pathToReselect = currentTacticPath;
      
      // refresh GUI
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          ((SelectionTreeModel)choiceTree.getModel()).nodeStructureChanged(currentParentNode);
          
          if (pathToReselect != null) {
            // Reselection after a structure change must not start the tactic again, so it is
            // marked as silent first.
            pathToSelectSilently = pathToReselect;
            choiceTree.setSelectionPath(pathToReselect);
          }
        }
      });
    }
  }


  @Override
  public void setTacticTitle(TacticModel requestorTactic, final JComponent title)
  {
	  // propagate to the selection pane
    if(checkCurrentTactic(requestorTactic)) {
	    SwingUtilities.invokeLater(new Runnable() {
	      public void run() {
	        scantoolSelectionPane.setIcvgTacticTitle(title);
	      }
	    });
    }
  }


  @Override
  public BrowserPresenterControlPane getExternalControlPane()
  {
    return scantoolSelectionPane;
  }
  

  /**
   * Get scantool presenter
   */
  public DCScantoolPresenter getScantoolPresenter()
  {
    return scantoolSelectionPane.getScantoolPresenter();
  }

  /**
   * Check if a given tactic is equal to the current runnning tactic.
   * This ensures, that only events sent by the current tactic will be processed.
   * @param tactic the tactic to find
   * @return <code>true</code> if the given tactic the current running inside the tactics context
   */
  private boolean checkCurrentTactic(Executable tactic) {
    // The tree item is the running tactic, or equal to the one a navigation started in its place;
    // with no running tactic only a null requestor matches.
    if(tactic == this.currentRunningTactic || tactic != null && tactic.equals(this.currentRunningTactic)) {
      return true;
    }
    return false;
  }
  
  
  /**
   * Find the sub node of a tactic top-panel inside the given parent-node.
   * 
   * @param parentNode the node whose children are searched
   * @param tactic the tactic to find
   * @return the node inside the tree or <code>null</code> if not found
   */
  private SelectionTreeNode findTacticNode(SelectionTreeNode parentNode, Object tactic) {
    for(SelectionTreeNode child : parentNode.getChildren()) {
      // tactic must not be null, as equals is called on it.
      if(tactic.equals(child.getElement())) {
        return child;
      }
    }
    return null;
  }
  
  
  /**
   * Will run the runnable on the swing thread. If the runner 
   * is run on the swing thread it will be executed immediately.
   * 
   * @param r the runnable to run on the swing thread
   */
  private void runOnSwingThread(Runnable r)
  {
    // Avoids a needless hop when already on the event thread, so the work happens before the
    // caller returns.
    if(SwingUtilities.isEventDispatchThread()) {
      r.run();
    }else {
      SwingUtilities.invokeLater(r);
    }
  }


  /**
   * Tree change listener to handle events initiated trough the tree
   */
  private class TreeInitiatedChangeListener implements DCScantoolSelectionPane.TreeDataChangeListener {

    private final TreePath fromPath;
    private final TreePath toPath;
    
    public TreeInitiatedChangeListener(TreePath fromPath, TreePath toPath) {
      this.fromPath = fromPath;
      this.toPath = toPath;
    }
    
    @Override
    public void changeVetoed() {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // On veto the old selection is restored silently so the rejected path is not started
          // again. If fromPath is null, the selection is cleared, which also reaches the silent
          // branch and re-enables the tree.
          pathToSelectSilently = fromPath;
          choiceTree.setSelectionPath(pathToSelectSilently);
        }
      });
    }

    @Override
    public void changeComplete() {
      final SelectionTreeNode selectedNode = (SelectionTreeNode)toPath.getLastPathComponent();
      final ContainerAtom nodeElement = selectedNode.getElement();
      if(nodeElement instanceof TacticModel) {
      	currentRunningTactic = (TacticModel)nodeElement;
        currentTacticPath = toPath;
      }else {
      	currentRunningTactic = null;
        currentTacticPath = null;
      }
      previousPath = this.fromPath;
      setChoiceTreeEnabled(true);
    }
  };
  
  
  /**
   * Tree change listener to handle events initiated from tactic + buttons
   */
  private class TacticInitiatedChangeListener implements DCScantoolSelectionPane.TreeDataChangeListener {
    
    private final TreePath toPath;
    
    public TacticInitiatedChangeListener(TreePath toPath) {
      this.toPath = toPath;
    }

    @Override
    public void changeVetoed() {
      setChoiceTreeEnabled(true);
    }

    @Override
    public void changeComplete() {
      final SelectionTreeNode selectedNode = (SelectionTreeNode)toPath.getLastPathComponent();
      final ContainerAtom nodeElement = selectedNode.getElement();
      // For tactic-initiated moves the previous path is the tactic that was running, not the last
      // tree selection.
      previousPath = currentTacticPath;
      if(nodeElement instanceof TacticModel) {
        currentRunningTactic = (TacticModel)nodeElement;
        currentTacticPath = toPath;
      }else {
        currentRunningTactic = null;
        currentTacticPath = null;
      }
      
      // set the new selection to the tree
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          pathToSelectSilently = toPath;
          choiceTree.setSelectionPath(pathToSelectSilently);
        }
      });
    }
  }
  
  /**
   * Search action listener for searching inside the choice tree
   */
  private class DCScantoolSearchActionListener extends AbstractSearchActionListener<SelectionTreeNode> {

    protected DCScantoolSearchActionListener(FindPanelAutomatic searchComponent)
    {
      super(searchComponent);
    }

    protected void fillSearchResult(Pattern searchPattern)
    {
      final SelectionTreeNode root = (SelectionTreeNode)choiceTree.getModel().getRoot();
      for(SelectionTreeNode child : root.getChildren()) {
        if(hasResult(child, searchPattern)) {
          this.searchResult.add(child);
        }
      }
    }
    
    private boolean hasResult(SelectionTreeNode child, Pattern searchPattern)
    {
      // first check parent
      final Matcher mat = searchPattern.matcher(child.getName().getLocalisedString());
      // Empty matches are not counted, so a pattern that matches the empty string does not select
      // every node.
      if(mat.find() && !mat.group().isEmpty()) {
        return true;
      }
      
      // check children
      for(GrAtom atom : child.getElement().getChildren(GrAtom.class)) {
        final Matcher matChild = searchPattern.matcher(atom.getName().getLocalisedString());
        if(matChild.find() && !matChild.group().isEmpty()) {
          return true;
        }
      }
      return false;
    }
    
    protected void selectSearchResult(int cur)
    {
      final SelectionTreeNode sel = this.searchResult.get(cur);
      // The path is built as root child only, matching fillSearchResult, which collects only the
      // root's direct children.
      final TreePath pathToSelect = new TreePath(new Object[]{sel.getParent(), sel});
      choiceTree.setSelectionPath(pathToSelect);
      choiceTree.scrollPathToVisible(pathToSelect);
    }
    
  }
  
  /**
   * Select the element with the specified path indexes
   * @param indexes the path indexes to select
   */
  public void selectPathElement(final int[] indexes)
  {
    runOnSwingThread(new Runnable() {
      public void run() {
        // Each index picks a child of the previous node, e.g. {2,0} selects the first child of the
        // root's third child; an index out of range throws inside the Runnable.
        final Object[] nodes = new Object[indexes.length+1];
        nodes[0] = choiceTree.getModel().getRoot();
        int c=1;
        for(int index: indexes) {
          nodes[c] = ((TreeNode)nodes[c-1]).getChildAt(index);
          c++;
        }
        final TreePath path = new TreePath(nodes);
        choiceTree.expandPath(path);
        choiceTree.setSelectionPath(path);
      }
    });
  }

}
