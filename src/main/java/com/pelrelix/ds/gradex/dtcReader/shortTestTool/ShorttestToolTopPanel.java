/*
 * Provides two GridBagLayout panels that place components in the order they are added. The top
 * panel puts each component one column further right in a single row, using one shared set of
 * constraints whose anchor is set per call. TitleBoxPanel puts a bold title in row 0 across
 * columns plus one cells, then places components from row 1 downward or rightward, depending on
 * its orientation.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserToggleButtonInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class ShorttestToolTopPanel extends JPanel {
    /**
     * Reusing one constraints object is possible because GridBagLayout copies the constraints on
     * each add.
     */
    private final GridBagConstraints c = new GridBagConstraints();

    public ShorttestToolTopPanel() {
        super(new GridBagLayout());
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.VERTICAL;
        setBackground(SwingDeliveryUI.getPanelBackground());
    }

    public void addComponent(Component comp, int anchor) {
        c.anchor = anchor;
        // The column is incremented before adding, so the first component lands at gridx 1 and
        // column 0 stays empty.
        c.gridx++;
        add(comp, c);
    }

    public static class TitleBoxPanel extends JPanel {

        private final BrowserLabelInDia title;
        private final GridBagConstraints c;
        private final int orientation;

        public static final int VERTICAL = 1;
        public static final int HORIZONTAL = 2;

        public TitleBoxPanel(String title, int boxOrientation, int columns) {
            super(new GridBagLayout());
            orientation = boxOrientation;
            setBackground(SwingDeliveryUI.getPanelBackground());
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            c.weighty = 1.0;
            // The title spans one more cell than the given column count; for example, columns 2
            // gives a gridwidth of 3.
            c.gridwidth = columns + 1;
            c.insets = new Insets(0, 5, 0, 0);
            this.title = new BrowserLabelInDia("<html><b>" + title + "</b></html>");
            add(this.title, c);

            // The content starts on the row below the title, one cell wide, at gridx 0.
            c.gridy++;
            c.weighty = 1.0;
            c.gridwidth = 1;
        }

        /**
         * Adds the component to the panel and moves to the next row or column, depending on the orientation
         * 
         * @param comp
         */
        public void addComponent(Component comp) {
            add(comp, c);
            // Any orientation other than VERTICAL, HORIZONTAL included, advances the column
            // instead of the row.
            if (orientation == VERTICAL) {
                c.gridy++;
            } else {
                c.gridx++;
            }
        }

        /**
         * Sets the title, shown in bold.
         * 
         * @param title
         */
        public void setTitle(String title) {
            this.title.setText("<html><b>" + title + "</b></html>");
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Applies the flag to every direct child, the title label included, but does not call
            // super.setEnabled, so the panel's own enabled state does not change.
            for (Component component : getComponents()) {
                if (component instanceof BrowserToggleButtonInDia) {
                    ((BrowserToggleButtonInDia) component).setEnabled(enabled);
                } else {
                    component.setEnabled(enabled);
                }
            }
        }
    }
}
