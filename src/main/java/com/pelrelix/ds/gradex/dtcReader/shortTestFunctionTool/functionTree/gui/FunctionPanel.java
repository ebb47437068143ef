/*
 * A Swing panel that stacks, in one TableLayout column, a symptom tree, an optional panel of ECUs
 * whose DTC reading failed above it, and an optional list of unassigned DTCs below it. The first
 * constructor shows only the tree. The second decides which parts appear, lets initLayout choose
 * the row sizes and the tree's cell, and then adds each part to its row. dispose hands the tree
 * and ECU panels to Base.dispose.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.FunctionSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.util.Disposable;

import info.clearthought.layout.TableLayout;

import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;

public class FunctionPanel extends JPanel implements Disposable {
    private static final double[] COLUMN_WIDTH = new double[] {TableLayout.FILL};
    private static final double[] TREE_ONLY = new double[] {TableLayout.FILL};
    /**
     * The ECU panel gets its preferred height and the tree takes the rest. In TREE_DTCS and
     * ECUS_TREE_DTCS, values below 1 are TableLayout fractions, so the DTC list gets a fifth of
     * the height.
     */
    private static final double[] ECUS_TREE = new double[] {TableLayout.PREFERRED, TableLayout.FILL};
    private static final double[] TREE_DTCS = new double[] {0.8, 0.2};
    private static final double[] ECUS_TREE_DTCS = new double[] {TableLayout.PREFERRED, TableLayout.FILL, 0.2};
    /**
     * Passed to Res.get to fetch the ECU panel title (index 1) and the DTC list title (index 2).
     */
    private static final int CLSID = 3091;


    private final SymptomTreePanel treePanel;
    /**
     * Stays null in the tree-only constructor and when no container carries an exception.
     */
    private NotAnsweringEcusTreePanel ecuPanel;



    public FunctionPanel(FunctionTreeModel model, FunctionSelectionListener listener) {
        TableLayout layout = new TableLayout();
        layout.setColumn(COLUMN_WIDTH);
        layout.setRow(TREE_ONLY);
        setLayout(layout);
        treePanel = new SymptomTreePanel(model, listener, false);
        add(treePanel, "0,0");
        updateUI();
    }
    
    /**
     * @return the tree of the symptom tree panel
     */
    public JTree getTree() {
		return treePanel.getTree();
    }
    
    /**
     * Collapses every row of the tree.
     */
    public void collapseTree() {
        JTree tree = getTree();
        // Runs from the last row upward, because collapsing a row removes the rows beneath it and
        // shifts every later index. The lower indices still to be visited stay valid this way.
        for(int i=tree.getRowCount()-1;i>=0;i--) {
                tree.collapseRow(i);
        }
    }

    public FunctionPanel(FunctionTreeModel model, FunctionSelectionListener listener, List<DtcContainer> dtcContainerList, List notAssignedDtcs, DtcReadingToolPresenterAttributes presenterAttributes) {
        List ecuList = collectNotAnsweredEcus(dtcContainerList);
        boolean isEcus = !ecuList.isEmpty();
        // The unassigned DTC list is shown only when it is non-empty and Beans.isDesignTime() is
        // also true.
        boolean isDtcs = !notAssignedDtcs.isEmpty() && Beans.isDesignTime();
        // The layout has to be installed before any add, because the cell strings passed to add
        // refer to its rows.
        String pos = initLayout(isEcus, isDtcs);

        if (isEcus) {
            ecuPanel = new NotAnsweringEcusTreePanel(Res.get(CLSID, 1), ecuList, listener);
            add(ecuPanel, "0,0");
        }

        treePanel = new SymptomTreePanel(model, listener, true);
        add(treePanel, pos);
        if (isDtcs) {
            JPanel dtcsPanel = new FunctionResultListPanel(Res.get(CLSID, 2), notAssignedDtcs, presenterAttributes);
            addScrollPane(isEcus, dtcsPanel);
        }
        
        updateUI();
    }

    /**
     * Row 2 is used when the ECU panel occupies row 0 and the tree occupies row 1. Otherwise row 1
     * is used, under the tree.
     */
    private void addScrollPane(boolean isEcus, JPanel dtcsPanel) {
        BrowserScrollPane dtcScrollPane = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(dtcsPanel);
        dtcScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        if (isEcus) {
            add(dtcScrollPane, "0,2");
        } else {
            add(dtcScrollPane, "0,1");
        }
    }

    /**
     * Picks the row specification for the parts present and returns the tree's cell. Example: ECUs
     * and DTCs both present give ECUS_TREE_DTCS, with the tree at "0,1". DTCs alone give
     * TREE_DTCS, with the tree at "0,0".
     */
    private String initLayout(boolean isEcus, boolean isDtcs) {
        String pos = null;
        TableLayout layout = new TableLayout();
        layout.setColumn(COLUMN_WIDTH);
        setLayout(layout);

        if (!isEcus && !isDtcs) {
            layout.setRow(TREE_ONLY);
            pos = "0,0";
        } else if (isEcus && !isDtcs) {
            layout.setRow(ECUS_TREE);
            pos = "0,1";
        } else if (!isEcus && isDtcs) {
            layout.setRow(TREE_DTCS);
            pos = "0,0";
        } else {
            layout.setRow(ECUS_TREE_DTCS);
            pos = "0,1";
        }
        return pos;
    }

    /**
     * Keeps the containers whose reading ended with an exception. An empty input list gives an
     * empty result, which hides the ECU panel.
     */
    private ArrayList collectNotAnsweredEcus(List dtcContainerList) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < dtcContainerList.size(); i++) {
            DtcContainer container = (DtcContainer) dtcContainerList.get(i);
            if (container.getException() != null) {
                result.add(container);
            }
        }
        return result;
    }

    public void dispose() {
        Base.dispose(treePanel);
        Base.dispose(ecuPanel);
    }
}
