/*
 * Runs a menu-tree tactic browser in which choosing a node starts the tactic behind it. Presses
 * and key releases on the inner tree reach handlePath, which logs the selection and defers
 * execute; execute either arms OK (full-screen mode) or calls requestStartTactic, which drops
 * nodes no longer attached to the live model. tacticWillStart records the running tactic and the
 * current and previous nodes. The NavigationTree methods act only for that running tactic, using
 * those nodes for sibling jumps, going back and reloading. In full-screen mode starting a tactic
 * hides the left split-pane side, and a stepback to this model shows it again.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.authoring.icvg.NavigationTree;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.swing.tree.MultiLineTree;
import com.pelrelix.ds.gradex.swing.tree.MultiLineTreeCellRenderer;
import com.pelrelix.ds.gradex.tactic.Executable;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MenuTreeTacticInDiaSwingPresenter extends MenuTreeTacticSwingPresenter
		implements NavigationTree {

	/**
	 * Volatile because refreshTree rewrites these nodes on the event dispatch thread, while the
	 * other methods read them on whatever thread calls them.
	 */
	private volatile MenuTreeNode previousTacticNode;
	private volatile MenuTreeNode currentTacticNode;
	/**
	 * Set by tacticWillStart; checkCurrentTactic compares requestors against it by identity.
	 */
	private volatile TacticModel currentRunningTactic;

	private MultiLineTreeInDia multiLineTreeInDia;

	public MenuTreeTacticInDiaSwingPresenter() {
		super();
	}

	protected BrowserPresenterControlPane createControlPane() {
		// The factory must return the InDia pane type or the cast fails. In full-screen mode OK
		// starts disabled, and execute enables it once a tactic node is selected.
		BrowserPresenterControlPaneInDia pane = (BrowserPresenterControlPaneInDia) AbstractBrowserFactoryProvider.getFactory()
				.createBrowserPresenterControlPane(this);

		if (isFullScreenMode()) {
			pane.setToolbarVisible(true);
			pane.setOkEnabled(false);
			pane.setOkVisible(1);
		} else {
			pane.setToolbarVisible(false);
		}

		return pane;
	}

	@Override
	protected TacticModel tacticWillStart(MenuTreeNode nextTacticNode) {
		// The old current node must become the previous one before the new node is stored.
		// Example: with A running, starting B gives previous A and current B; going back to A
		// makes B previous, so repeated back calls toggle between the two.
		currentRunningTactic = super.tacticWillStart(nextTacticNode);

		previousTacticNode = currentTacticNode;
		currentTacticNode = nextTacticNode;

		return currentRunningTactic;
	}
	
	@Override
	protected void requestStartTactic(MenuTreeNode nextTactic){
		// Detached nodes are neither logged nor started; null passes checkNode and still reaches
		// the superclass.
		if (checkNode(nextTactic)) {
			
			if (nextTactic != null) {
				logUsageItemExecution(nextTactic.getAtom());
			}

			super.requestStartTactic(nextTactic);
		}
	}
	
	@Override
	protected void setRightTitle(JComponent title) {
		super.setRightTitle(title);
	}
	
	@Override
	protected MultiLineTree getTree() {
		return super.getTree();
	}

	/**
	 * Only children of the current node's parent are searched, and the first whose atom equals
	 * siblingTarget is started; with no match nothing happens. In full-screen mode the left side
	 * is hidden afterwards, but only if that sibling is still attached.
	 */
	public void navigate(TacticModel requestorTactic, TacticModel siblingTarget) {
		
		if(!checkCurrentTactic(requestorTactic) || currentTacticNode == null) {
			return;
		}
		for (MenuTreeNode sibling : currentTacticNode.getParent().getChildren()) {
			if(siblingTarget.equals(sibling.getAtom())) {
				requestStartTactic(sibling);

				if (isFullScreenMode() && checkNode(sibling)) {
					showFullscreenComponents(false);
				}
				return;
			}
		}
	}

	/**
	 * With no previous node recorded yet, null is passed on, because checkNode accepts null.
	 */
	public void navigateBack(TacticModel requestorTactic) {
		if (!checkCurrentTactic(requestorTactic)) {
			return;
		}
		
		requestStartTactic(previousTacticNode);

		if (isFullScreenMode() && checkNode(previousTacticNode)) {
			showFullscreenComponents(false);
		}
	}

	/**
	 * Blocks until the event dispatch thread has run the reload, so it must not be called from
	 * that thread. Afterwards the current node is looked up again among the parent's children by
	 * its atom and reselected. If no child matches, currentTacticNode becomes null, and later
	 * navigate and refreshTree calls do nothing.
	 */
	public void refreshTree(final TacticModel requestorTactic) {

		if (!checkCurrentTactic(requestorTactic) || currentTacticNode == null) {
			return;
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				
				@Override
				public void run() {
					MenuTreeNodeInDia root = (MenuTreeNodeInDia) currentTacticNode.getParent();
					root.reload((MenuTreeTreeModel) getTree().getModel());

					currentTacticNode = findTacticNode(root, requestorTactic);
					if (currentTacticNode != null) {
						getTree().setSelectionPath(currentTacticNode.getTreePath());
					}

					if (previousTacticNode != null && previousTacticNode.getParent().equals(root)) {
						previousTacticNode = findTacticNode(root, (Executable) previousTacticNode.getAtom());
					}
				} 
			});					
		} catch (InterruptedException e) {
			// ignore
		} catch (InvocationTargetException e) {
			// Exceptions thrown inside the reload arrive wrapped, so the cause is logged; the
			// method then returns normally.
			ApplicationLogger.getLogger(MenuTreeTacticInDiaSwingPresenter.class).warn(
					"XENTRY.TACTICUI.0009", "Refreshing the menu tree failed.",
					e.getCause());
		}
	}

	public void setTacticTitle(TacticModel requestorTactic,
			final JComponent title) {

		if (!checkCurrentTactic(requestorTactic)) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				setRightTitle(title);
			}
		});
	}

	public BrowserPresenterControlPane getExternalControlPane() {
		return null;
	}

	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * The model is returned before its structure exists. Loading is deferred through
	 * WorkUtilities.runLater, and until the root stops reporting isLoading the model shows one
	 * placeholder child.
	 */
	protected TreeModel createTreeModel(MenuTreeTactic tool) {
		final MenuTreeNodeInDia node = new MenuTreeNodeInDia(this, tool, null);
		final MenuTreeTreeModel treeModel = new MenuTreeTreeModelInDia(node);
		
		Runnable loadStructureRecursively = () -> {
		node.loadStructureRecursively(treeModel);
		};
		
		WorkUtilities.runLater(loadStructureRecursively);

		return treeModel;
	}

	/**
	 * Identity, not equals: an equal but distinct TacticModel is refused, and a null requestor
	 * passes only while no tactic has started.
	 */
	private boolean checkCurrentTactic(Executable tactic) {
		if (tactic == currentRunningTactic) {
			return true;
		}
		return false;
	}

	/**
	 * Walks up to the top ancestor and fails as soon as a parent no longer lists the child,
	 * meaning getIndex is below zero. The ancestor it reaches must then be the model's current
	 * root. Null counts as valid.
	 */
	private boolean checkNode(MenuTreeNode node) {

		if (node != null) {
			while (node.getParent() != null) {
				if (node.getParent().getIndex(node) < 0) {
					return false;
				}
				node = node.getParent();
			}

			return node.equals(getTree().getModel().getRoot());
		}

		return true;
	}

	/**
	 * Checks direct children only; returns null when none holds an equal atom.
	 */
	private MenuTreeNode findTacticNode(MenuTreeNode parentNode,
			Executable tactic) {

		for (MenuTreeNode child : parentNode.getChildren()) {
			if (tactic.equals(child.getAtom())) {
				return child;
			}
		}

		return null;
	}

	/**
	 * Each index picks a child one level deeper, starting at the root. Example: {2, 0} starts the
	 * first child of the root's third child, and an empty array requests the root itself.
	 */
	public void startTacticAtPath(final int[] indexes) {
		TreeNode node = (TreeNode) getTree().getModel().getRoot();
		for (int index : indexes) {
			node = node.getChildAt(index);
		}
		requestStartTactic(node instanceof MenuTreeNode ? (MenuTreeNode) node : null);
	}

	private boolean isFullScreenMode(){
		MenuTreeTactic tool = (MenuTreeTactic) getModel();
		return tool.isFullScreenMode();
	}
	
	/**
	 * The root is hidden while its handles show, so top-level entries appear as the first level;
	 * single selection keeps one node in play.
	 */
	protected MultiLineTree createTree(MenuTreeTactic tool, JPanel parent){
		
		TreeModel treeModel = createTreeModel(tool);
        MultiLineTreeInDia tree = createMultiLineTreeInDia(treeModel, parent);
        tree.init();
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        tree.addKeyListener(new MyKeyListener());
        
        return tree;
	}

	private MultiLineTreeInDia createMultiLineTreeInDia(TreeModel treeModel, Component parent) {
		multiLineTreeInDia = new MultiLineTreeInDia(treeModel,parent);
		return multiLineTreeInDia;
	}
	private MultiLineTreeInDia getMultiLineTreeInDia() {
		return multiLineTreeInDia;
	}

	/**
	 * Enter on a leaf passes the full-screen flag as fullScreenStart, while Up and Down pass its
	 * inverse. In full-screen mode the arrows only select and arm OK, and Enter starts the tactic
	 * and hides the left side. Outside full-screen mode execute ignores the flag, so both keys
	 * start the tactic. Enter on a folder toggles it.
	 */
	private class MyKeyListener extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent event) {
            int keyCode = event.getKeyCode();
            MultiLineTreeInDia tree = (MultiLineTreeInDia) event.getSource();
            TreePath path = tree.getSelectionPath();
            if (path == null) {
                return;
            }
            Object node = path.getLastPathComponent();
            if (keyCode == KeyEvent.VK_ENTER) {
                if (tree.getModel().isLeaf(node)) {
                    setLastSelectedPath(path);
                    tree.scrollPathToVisible(path);
                    tree.handlePath(path, isFullScreenMode());
                } else {
                    if (tree.isExpanded(path)) {
                        tree.collapsePath(path);
                    } else {
                        tree.expandPath(path);
                    }
                }
            } else if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
                setLastSelectedPath(path);
                tree.scrollPathToVisible(path);
                tree.handlePath(path, !isFullScreenMode());
            }
        }
    }
	@Override
	protected synchronized TacticModel getActiveTacticModel() {
		return super.getActiveTacticModel();
	}
	@Override
	protected void setSelectedNode(MenuTreeNode node) {
		super.setSelectedNode(node);
	}
	@Override
	protected void setLastSelectedPath(TreePath path) {
		super.setLastSelectedPath(path);
	}
	
	@Override
	protected BrowserPresenterControlPane getControlPane() {
		return super.getControlPane();
	}
	
	@Override
	protected JSplitPane getSplitPane() {
		return super.getSplitPane();
	}
	
	
	
	 @Override
	    protected void runTactic(SwingPresentation presentation, TacticModel selectedTactic) {
	        // Registering this model as a stepback point lets the listener below recognise a
	        // stepback aimed at it.
	        if (isFullScreenMode()) {
	            presentation.addStepback(getModel());
	        }

	        super.runTactic(presentation, selectedTactic);
	    }
	 	
	 
	 
	 	@Override
	    protected TacticListener createRhsTacticListener() {

	        // Only a StepbackException aimed at this model restores the left side before the
	        // normal handling runs.
	        if (isFullScreenMode()) {
	            return new MenuTreeTacticSwingPresenter.RhsTacticListener(this) {

	                @Override
	                public void tacticException(ExceptionEvent event) {

	                    if ((Object) event.getException() instanceof StepbackException && ((StepbackException) (Object) event.getException()).getStepbackTo() == getModel()) {
	                       
	                    	showFullscreenComponents(true);
	                    }
	                    super.tacticException(event);
	                }

	            };
	        }

	        return super.createRhsTacticListener();
	    }
	 	
	 	 /**
	 	  * The two split-pane sides are always shown opposite to each other, and the control panel
	 	  * follows the left side.
	 	  */
	 	 protected void showFullscreenComponents(boolean leftVisible){
	 		 
	 		 getSplitPane().getLeftComponent().setVisible(leftVisible);
	         getSplitPane().getRightComponent().setVisible(!leftVisible);
	         getControlPane().setControlPanelVisibility(leftVisible);
	 	 }
	 	 
	 	private class MultiLineTreeInDia extends MultiLineTree{

			MultiLineTreeInDia(TreeModel newModel, Component parent) {
				super(newModel,parent);
			}
			
			@Override
			public void init() {
				super.init();
				// A single click expands or collapses a folder row.
				setToggleClickCount(1);
			}
			
			/**
			 * A press on empty space gives a null path, which is still stored as last selected and
			 * then ignored by handlePath. A double click sets fullScreenStart, so in full-screen
			 * mode the first click selects and the second starts.
			 */
			public void mousePressed(MouseEvent e) {

		        MultiLineTreeInDia tree = MenuTreeTacticInDiaSwingPresenter.this.getMultiLineTreeInDia();

		        if (!tree.isEnabled()) {
		            return;
		        }

		        TreePath path = getPathForLocation(e.getX(), e.getY());

		        setLastSelectedPath(path);
		        scrollPathToVisible(path);

		        handlePath(path, e.getClickCount() == 2);
		    }

			public void mouseClicked(MouseEvent e) {}

		    /**
		     * Execution is deferred only for a TacticModel other than the active one. Folders,
		     * other atoms and the active tactic instead disable OK and Not OK in full-screen mode.
		     */
		    private void handlePath(final TreePath path, final boolean fullScreenStart) {
		        if(path != null) {

		            MenuTreeNode node = (MenuTreeNode) path.getLastPathComponent();
		            final GrAtom atom = node.getAtom();
		            
		            logUsageItemSelection(atom);
		            
		            if (atom instanceof TacticModel && atom != getActiveTacticModel()) {
		                final MenuTreeNode node1 = node;
						Runnable executeTactic = new Runnable() {
		                    public void run() {
		                        execute(node1, path, fullScreenStart);
		                    }
		                };
		                WorkUtilities.runLater(executeTactic);
		            } else {
		                if (isFullScreenMode()) {
		                    BrowserPresenterControlPane pane = getControlPane();
		                    pane.setOkEnabled(false);
		                    pane.setNotOkEnabled(false);
		                }
		            }
		        }
		    }

			/**
			 * Full-screen mode selects the node and enables OK, and starts the tactic only when
			 * fullScreenStart is set. Otherwise it starts at once.
			 */
			private void execute(MenuTreeNode node, TreePath path, boolean fullScreenStart) {

				MultiLineTreeInDia tree = MenuTreeTacticInDiaSwingPresenter.this.getMultiLineTreeInDia();

		        if (isFullScreenMode()) {
		            BrowserPresenterControlPane pane = getControlPane();
					setSelectedNode(node);
		            tree.setSelectionPath(path);
		            pane.setOkEnabled(true);
		            if (fullScreenStart) {
		                requestStartTactic(node);
		                showFullscreenComponents(false);
		            }
		        } else {
		           requestStartTactic(node);
		        }
			}
			
			protected MultiLineTreeCellRenderer createTreeCellRenderer(Component parent) {
		        return new MultiLineTreeCellRenderer(parent) {

		            // Sets the accessible name to the node text on every render, so assistive
		            // tools read each row's label.
		            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		                getAccessibleContext().
		                        setAccessibleName(value.toString());
		                return super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		            }
		        };
		    }

		}

	 	/**
	 	 * Logging happens only when the model is a MenuTreeTacticInDia; other models skip it
	 	 * silently.
	 	 */
	 	private void logUsageItemExecution(GrAtom selectedAtom) {
			if((Object) getModel() instanceof MenuTreeTacticInDia){
				MenuTreeTacticInDia tactic = (MenuTreeTacticInDia) (Object) getModel();
				tactic.logUsageItemExecution(selectedAtom);
			}
		}
		
		private void logUsageItemSelection(GrAtom selectedAtom) {
			if((Object) getModel() instanceof MenuTreeTacticInDia){
				MenuTreeTacticInDia tactic = (MenuTreeTacticInDia) (Object) getModel();
				tactic.logUsageItemSelection(selectedAtom);
			}
		}
	 	

}
