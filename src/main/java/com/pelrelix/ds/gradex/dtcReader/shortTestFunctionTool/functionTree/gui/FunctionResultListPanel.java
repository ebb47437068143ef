/*
 * A collapsible panel listing DTC results. A heading row with a minus icon shows or hides the rows
 * below it. Each DtcResult becomes a DtcPanel showing its name and description, status text and
 * status icon. Each DtcPanel is wrapped in a LinePanel with alternating backgrounds and stacked
 * vertically in a GridBagLayout. Clicking the heading makes ExpandListener remove or re-add that
 * content inside rootPanel, which occupies the second row of the outer TableLayout.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui;

import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusIconPanel;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.common.LimitedScrollingPanel;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FunctionResultListPanel extends LimitedScrollingPanel {
    /**
     * The heading takes one standard row height, and the content takes all remaining height.
     */
    private static final double[] ROW_SIZE = new double[]{SwingDeliveryUI.getRowHeight(), TableLayout.FILL};
    private static final double[] COL_SIZE = new double[]{TableLayout.FILL};

    /**
     * Width of a LinePanel's first column, which holds the expand icon on the heading row.
     */
    private static final int ICON_SIZE = 32;

    private static final Image IMAGE_MINUS = IconUtilities.loadIcon(PlusMinusButtonPanel.class, "MinusIcon.gif");

    private static final ImageIcon ICON_MINUS = new ImageIcon(IMAGE_MINUS);

    private AbstractBrowserFactoryProvider factory = BrowserFactoryInDia.getFactory();

    /**
     * A single label shared by the instance. Only the heading LinePanel, the one built with a
     * listener, puts it on screen.
     */
    private JLabel icon = new JLabel();

    private final DtcReadingToolPresenterAttributes presenterAttributes;



    /**
     * Replaced in the constructor by the built list. That instance is what ExpandListener removes
     * and re-adds.
     */
    private JPanel contentPanel = new JPanel();
    private JPanel rootPanel = new JPanel(new BorderLayout());

    public FunctionResultListPanel(String title, List elements, DtcReadingToolPresenterAttributes presenterAttributes) {
        super(0);

        this.presenterAttributes = presenterAttributes;
        // presenterAttributes must already be assigned here, because each DtcPanel reads
        // isShowPriorities from it while the content is built.
        contentPanel = createContentPanel(elements);
        TableLayout layout = new TableLayout();
        layout.setColumn(COL_SIZE);
        layout.setRow(ROW_SIZE);
        layout.setVGap(0);
        setLayout(layout);

        rootPanel.setBackground(Color.WHITE);

        rootPanel.add(contentPanel, BorderLayout.NORTH);

        BrowserLabel titleLabel = factory.createBrowserLabel(title);

        add(new LinePanel(titleLabel, new ExpandListener(), SwingDeliveryUI.getFrameHeadingBackgroundColor()), "0,0");
        add(rootPanel, "0,1");
    }

    /**
     * Each element must be a DtcResult. Rows get gridy 0, 1, 2 and so on, and odd rows get the odd
     * background. Example: three results give rows 0, 1 and 2, with row 1 odd. An empty list gives
     * an empty panel.
     */
    private JPanel createContentPanel(List elements) {
        JPanel content = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;

        int i = 0;
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            DtcResult dtc = (DtcResult) iterator.next();

            boolean odd = i % 2 != 0;
            gbc.gridy = i++;
            DtcPanel dtcPanel = new DtcPanel(dtc);
            if (odd) {
                content.add(new LinePanel(dtcPanel, null, SwingDeliveryUI.getOddRowBackground()), gbc);
            } else {
                content.add(new LinePanel(dtcPanel, null, SwingDeliveryUI.getEvenRowBackground()), gbc);
            }
        }
        return content;
    }

    private class DtcPanel extends JPanel {

        public DtcPanel(DtcResult dtc) {
            // The description label takes half the width and the status text a quarter, each
            // separated by a 5-pixel gap. The icon gets its preferred width, and column 2 absorbs
            // the remainder.
            double[] columnSize = new double[]{0.5, 5d, TableLayout.FILL, 0.25, 5d, TableLayout.PREFERRED};
            double[] rowSize = new double[]{SwingDeliveryUI.getRowHeight()};

            TableLayout panelLayout = new TableLayout();
            panelLayout.setColumn(columnSize);
            panelLayout.setRow(rowSize);
            setLayout(panelLayout);
            setOpaque(false);

            BrowserLabel statustextLabel = factory.createBrowserLabel(DtcStatusUtilities.getDtcStatusText(dtc.getStatus()).getLocalisedString());
            statustextLabel.setAlignmentX(11.0F);

            JPanel iconPanel = new DtcStatusIconPanel(dtc.getStatus(), false);
            iconPanel.setOpaque(false);

            String dtcName = DtcUtility.getDtcResultName(dtc, presenterAttributes.isShowPriorities());

            String text = dtcName + " " + dtc.getDescriptionHtml();
            BrowserLabel dtcTextlabel = factory.createBrowserLabel(text);

            add(dtcTextlabel, "0,0,L,C");
            add(statustextLabel, "3,0,R,C");
            add(iconPanel, "5,0,R,C");

        }
    }

    private class LinePanel extends JPanel {
        public LinePanel(JComponent content, ExpandListener listener, Color bgColor) {
            double[] colSize = new double[]{ICON_SIZE, TableLayout.FILL};
            double[] rowSize = new double[]{SwingDeliveryUI.getRowHeight()};
            TableLayout panelLayout = new TableLayout();
            panelLayout.setColumn(colSize);
            panelLayout.setRow(rowSize);
            setLayout(panelLayout);
            setBackground(bgColor);

            // Only the heading passes a listener, so only it gets the shared icon and the click
            // handling.
            if (listener != null) {
                icon.setIcon(ICON_MINUS);
                icon.addMouseListener(listener);
                add(icon, "0,0");
            }

            add(content, "1,0");

        }
    }

    /**
     * Starts expanded because the constructor has already added the content. Each click flips
     * between removing everything from rootPanel and putting contentPanel back in its north slot.
     */
    private class ExpandListener extends MouseAdapter {
        private boolean isExpanded = true;
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            if (isExpanded) {
                rootPanel.removeAll();
            } else {
                rootPanel.add(contentPanel, BorderLayout.NORTH);
            }
            isExpanded = !isExpanded;
            // Resolves to the enclosing panel's updateUI, since MouseAdapter has no such method.
            // This refreshes the panel after its children change.
            updateUI();
        }
    }
}
