package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.FunctionSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/// <summary>
/// UI element showing the Function symptom tree
/// </summary>

public class SymptomTreePanel extends JPanel   {
	private static final int CLSID = 2453;
	private static final int RES_TITLE_FUNCTION_TEXT = 102;
	private static final int RES_TITLE_STATUS_TEXT = 103;
	private static final int RES_TITLE_CONCERN_TEXT = 104;
	
	private static final float NOTIFICATION_ICONS_SPACE_SIZE = 0.13f;
	
	private FunctionTree  tree = null;
	private FunctionSelectionListener functionSelectionListener;
	
	private JPanel headingPanel = null;
	
	/**
	 * The listener is stored before the tree is built because the tree's selection listener calls
	 * it on every selection change, including the initial selection of row 0.
	 */
	public SymptomTreePanel(FunctionTreeModel treeModel, FunctionSelectionListener listener, boolean showStatusInHeading) {
		super(new BorderLayout());
		
		functionSelectionListener = listener;
		
		initFunctionTree(treeModel);
		// add tree to scroll panel and scroll panel to this panel
		final BrowserScrollPane scrollPanel = AbstractBrowserFactoryProvider.getFactory ().createBrowserScrollPane (tree);
		add(scrollPanel, BorderLayout.CENTER);
		
		// The heading's right padding equals the vertical scroll bar's preferred width, so the
		// column titles stay aligned with the tree columns whether or not the bar is showing.
		JPanel heading = getHeadingPanel(showStatusInHeading, treeModel.isCciDisplayEnabled(), 
				scrollPanel.getVerticalScrollBar().getPreferredSize().width);
		add(heading, BorderLayout.NORTH);
		// Bookmark nodes are refreshed once the tree is attached; the expansion listener repeats
		// this on every later expand or collapse below the root.
		treeModel.updateBookmarkNodes(tree);
	}

	/**
	 * Initialize function tree
	 */
	private void initFunctionTree(FunctionTreeModel treeModel) {
		tree = new FunctionTree(treeModel);
		tree.setRootVisible(true);
		// The same fraction is split in half for the status and concern title columns, so the icon
		// area and the heading columns keep the same total share.
		tree.setNodeIconAreaPortion(NOTIFICATION_ICONS_SPACE_SIZE);
		// Row 0 is selected before the selection listener is added, so this initial selection does
		// not reach the function selection listener.
		tree.setSelectionRow(0);
		tree.addTreeExpansionListener(new FunctionTreeExpansionListener(tree));
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				functionSelectionListener.changeSelection(e.getPath());
			}
		});
		tree.addMouseListener(new SymptomTreePanelMouseListener());
	}
	
	/**
	 * Creates and returns the panel section displaying the headings of the tree
	 * and details panel
	 * @param showStatusInHeading whether the status column title is shown
	 * @param showConcernInHeading whether the concern column title is shown
	 * @param rightPadding width of the padding on the right side
	 * @return the created and established heading panel 
	 */
	private JPanel getHeadingPanel(boolean showStatusInHeading, boolean showConcernInHeading, int rightPadding) {

		// The heading panel is built only once; later calls return the cached panel and ignore the
		// new arguments.
		if (headingPanel == null) {

			JLabel titleRightPadding = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
			headingPanel = new JPanel(new TableLayout(new double[] { TableLayout.FILL,
					rightPadding }, new double[] { TableLayout.FILL }));
			
			headingPanel.add(createTitleLabelArea(showStatusInHeading, showConcernInHeading), "0, 0");
			
			headingPanel.add(titleRightPadding, "1, 0");
		}
		return headingPanel;
	}

	/**
	 * Creates a panel holding the labels defining the title of the columns
	 * displayed in the tree.
	 * @param showStatusInHeading whether the status column title is shown
	 * @param showConcernInHeading whether the concern column title is shown
	 * 
	 * @return the new panel
	 */
	private JPanel createTitleLabelArea(boolean showStatusInHeading, boolean showConcernInHeading) {
		// Column widths 0.13/2 = 0.065 each are TableLayout fractions of the panel width, so each
		// icon column takes 6.5% and the function title fills the rest.
		final JPanel titleLabelArea = new JPanel(new TableLayout(new double[] {
				TableLayout.FILL, NOTIFICATION_ICONS_SPACE_SIZE/2,
				NOTIFICATION_ICONS_SPACE_SIZE/2
		}, new double[] { TableLayout.FILL }));


		final JLabel titleLeftLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
		titleLeftLabel.setText(Res.get(CLSID,RES_TITLE_FUNCTION_TEXT));
		// create label for bookmark notification column
		final JLabel titleStatusLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
		// The status label is always added so column 1 keeps its width; when hidden it simply has
		// no text and no border.
		if (showStatusInHeading) {
			titleStatusLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			titleStatusLabel.setText(Res.get(CLSID,RES_TITLE_STATUS_TEXT));
		}
		// create label for display of CCI column if enabled
		final JLabel titleConcernLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
		if (showConcernInHeading) {
			titleConcernLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			titleConcernLabel.setText(Res.get(CLSID,RES_TITLE_CONCERN_TEXT));
		}
		titleLabelArea.add(titleLeftLabel, "0, 0");
		titleLabelArea.add(titleStatusLabel, "1, 0");
		titleLabelArea.add(titleConcernLabel, "2, 0");

		return titleLabelArea;
	}
	

	/// <summary>
	/// get the symptom tree
	/// </summary>
	public JTree getTree() {
		return this.tree;
	}
	


///////////////////////////////////////////////////////////////////////////////////////////
//				Private classes
///////////////////////////////////////////////////////////////////////////////////////////


	/**
	 * Action listener implementation to check for a mouse click inside/outside
	 * of the symptom tree.
	 * 
	 */
	private class SymptomTreePanelMouseListener extends MouseAdapter {
		/**
		 * Process input mouse event
		 * @param e the MouseEvent
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			// The path is null when the press is outside any row; scrollPathToVisible is given
			// that null unchecked.
			TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
			tree.scrollPathToVisible(tp);
			// A single press only notifies for a CCI hit; a double press only notifies when it
			// lands on a real row (-1 means no row).
			if ( e.getClickCount() == 1 ) {
				CCIFunctionItemData cci = tree.getCciForLocation(e.getX(), e.getY());
				if (cci != null && functionSelectionListener != null) {
					functionSelectionListener.cciClicked(cci);
				}
			} else if ( e.getClickCount() == 2 ) {
				if(tree.getRowForLocation(e.getX(), e.getY()) != -1 && functionSelectionListener != null) {
					functionSelectionListener.doubleClickSelection();
				}
			}
		}
	}
	
	/**
	 * Expansion changes on the root itself (path count 1) are ignored; only deeper nodes trigger a
	 * bookmark refresh.
	 */
	private static class FunctionTreeExpansionListener implements TreeExpansionListener {
		private JTree tree;
		
		FunctionTreeExpansionListener(JTree tree) {
			this.tree = tree;
		}
		
		public void treeCollapsed(TreeExpansionEvent event) {
			final TreePath collapserPath = event.getPath();
			if (collapserPath.getPathCount() < 2) {
				return;
			}
			
			((FunctionTreeModel) tree.getModel()).updateBookmarkNodes(tree);
			
		}
		
		public void treeExpanded(TreeExpansionEvent event) {
			final TreePath expanderPath = event.getPath();
			if (expanderPath.getPathCount() < 2) {
				return;
			}
			
			((FunctionTreeModel) tree.getModel()).updateBookmarkNodes(tree);
		}
	}


}
