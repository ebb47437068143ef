/*
 * Builds a Swing table for an observer item's signal: an icon column, optional short-name and ID
 * columns, description and value columns, and an optional limits column, all chosen from the
 * observer's flags. The constructor first derives the column definitions. It then either reuses
 * the panel passed in as the last component, when its table, header and column definitions all
 * match, or builds a new table, model, cell renderers and bordered panel. In both cases it adds an
 * entry for the observer to the model, which setValue later updates; getDisplay returns the panel.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Displays Digital signals in a two-dimensional table.
 */
public class InDiaDigitalTableRenderer implements SwingDisplayRenderer {

    /**
     * Column type codes stored in each ColumnDefinition and searched by findColumnIndex; they are
     * not positions, because optional columns shift the positions of later columns.
     */
    static final int COL_TYPE_ICON = 0;

    static final int COL_TYPE_ECUNAME = 1;

    static final int COL_TYPE_ID = 2;

    static final int COL_TYPE_NAME = 3;

    static final int COL_TYPE_VALUE = 4;

    static final int COL_TYPE_LIMITS = 5;

    /**
     * Pixel widths of the empty outer border around the table panel, horizontally and vertically.
     */
    static final int GAP_X = 5;

    static final int GAP_Y = 5;

    /**
     * First argument passed to Res.get, together with each of the *_COL_NAME indices below, to
     * fetch the header texts.
     */
    private static final int CLSID = 3390;

    private static final int SHORTNAME_COL_NAME = 0;

    private static final int IDNUM_COL_NAME = 1;

    private static final int DESCRIPTION_COL_NAME = 2;

    private static final int VALUE_COL_NAME = 3;

    private static final int TARGET_COL_NAME = 4;


    /**
     * Fixed columns use weight 0 with a pixel size, while description, value and limits use pixel
     * size 0 with weights 45, 18 and 18; these values reach createBrowserTable as two parallel
     * arrays.
     */
    private static final ColumnDefinition ICON_COLUMNDEF = new ColumnDefinition("", COL_TYPE_ICON, 0, 35);

    /**
     * Header texts are resolved once, when the class is loaded, because these definitions are
     * static.
     */
    private static final ColumnDefinition ECU_NAME_COLUMNDEF = new ColumnDefinition(Res.get(CLSID, SHORTNAME_COL_NAME),
            COL_TYPE_ECUNAME, 0, 120);

    private static final ColumnDefinition ID_COLUMNDEF = new ColumnDefinition(Res.get(CLSID, IDNUM_COL_NAME),
            COL_TYPE_ID, 0, 48);

    private static final ColumnDefinition NAME_COLUMNDEF = new ColumnDefinition(Res.get(CLSID,
            DESCRIPTION_COL_NAME), COL_TYPE_NAME, 45, 0);

    private static final ColumnDefinition VALUE_COLUMNDEF = new ColumnDefinition(Res.get(CLSID, VALUE_COL_NAME),
            COL_TYPE_VALUE, 18, 0);

    private static final ColumnDefinition LIMITS_COLUMNDEF = new ColumnDefinition(Res.get(CLSID, TARGET_COL_NAME),
            COL_TYPE_LIMITS, 18, 0);


    /**
     * Supplies the column flags, the ID width and the heading flag, and is the key under which
     * setValue updates the model.
     */
    private InDiaPresenterObserverItem observer;

    /**
     * Either the reused last component or a newly built panel; always the component returned by
     * getDisplay.
     */
    private final JComponent tableDisplayPanel;

    /**
     * When the panel is reused, this is the model of the existing table, so it may already hold
     * entries added by earlier renderers.
     */
    private DigitalRendererTableModel tableModel;


    /**
     * Default renderer for every column except the icon column. A SignalData value is replaced by
     * its nominal value text before the base renderer runs, then the foreground is set to the
     * signal's value colour; any other value renders with the base colours.
     */
    private static class IsValidColoringCellRenderer extends BrowserTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            SignalData signal = null;

            if (value instanceof SignalData) {
                signal = (SignalData) value;
                value = signal.getNominalValueText(true);
            }

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (signal != null) {
                // Runs after the base call, so this colour is the last foreground applied to the
                // cell.
                setForeground(signal.getValueColour());
            }

            return this;
        }

    }

    /**
     * Centred label for the icon column; it is opaque so the background set by setCellColor is
     * painted.
     */
    private static class IconCellRenderer extends BrowserLabel implements TableCellRenderer {

        IconCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalAlignment(SwingConstants.CENTER);
            setOpaque(true);
        }


        
        public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected,
                boolean hasFocus, int row, int column) {
            BrowserTableCellRenderer.setCellColor(this, isSelected, row);
            BrowserTableCellRenderer.setCellBorder(this, table, isSelected);
            // Values in the icon column must be Icon or null; any other type throws
            // ClassCastException here.
            setIcon((Icon) object);
            return this;
        }

    }

    public static class ColumnDefinition {
        private String name;

        private int type;

        private int weight;

        private int pixelSize;

        public ColumnDefinition(String name, int type, int weight, int pixelSize) {
            this.name = name;
            this.type = type;
            this.weight = weight;
            this.pixelSize = pixelSize;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getWeight() {
            return weight;
        }

        public int getPixelSize() {
            return pixelSize;
        }

        /**
         * Compares type, weight and pixel size but not the name, so two definitions that differ
         * only in header text are compatible. An ID column with an observer width of 60 is not
         * compatible with the default 48 px one.
         */
        public boolean isCompatibleWith(ColumnDefinition otherDefinition) {
            if (this.type == otherDefinition.type && this.weight == otherDefinition.weight
                    && this.pixelSize == otherDefinition.pixelSize) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * lastComponent may be any component or null; only a JPanel can pass canReuseTable.
     */
    public InDiaDigitalTableRenderer(InDiaPresenterObserverItemSwingComponentPresenter itemPresenter, Component lastComponent) {

        this.observer = itemPresenter.getObserverItem();

        ColumnDefinition[] colDefs = initializeColumnDefinitions();

        if (canReuseTable(lastComponent, observer, colDefs)) {
            tableDisplayPanel = (JComponent) lastComponent;
            // Not null here, and the cast below holds, because canReuseTable has already checked
            // both.
            BrowserTable table = findTableInPanel(tableDisplayPanel);
            tableModel = (DigitalRendererTableModel) table.getBaseModel();
        } else {
            BrowserTable table = AbstractBrowserFactoryProvider.getFactory().createBrowserTable(
                    getWeightsFromColumnDefinitions(colDefs), getPixelSizesFromColumnDefinitions(colDefs));
            table.setRowSelectionAllowed(false);
            table.setDefaultRenderer(Object.class, new IsValidColoringCellRenderer());
            tableModel = new DigitalRendererTableModel(colDefs);
            table.setModel(tableModel);
            // The icon definition is always added first, so this index is 0 and never -1.
            TableColumn iconColumn = table.getColumnModel().getColumn(findColumnIndex(colDefs, COL_TYPE_ICON));
            iconColumn.setCellRenderer(new IconCellRenderer());

            this.tableDisplayPanel = new JPanel(new BorderLayout());
            tableDisplayPanel.setOpaque(false);
            // The outer empty border gives the GAP_Y/GAP_X margin, and the inner line border uses
            // the separator colour.
            tableDisplayPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(GAP_Y, GAP_X, GAP_Y, GAP_X), BorderFactory
                            .createLineBorder(SwingDeliveryUI.getVerticalSeparatorColor())));
            // The table is added directly rather than in a scroll pane, so its header appears only
            // when added NORTH below; canReuseTable checks for exactly this header child.
            tableDisplayPanel.add(table, BorderLayout.CENTER);
            if (observer.isShowHeading()) {
                tableDisplayPanel.add(table.getTableHeader(), BorderLayout.NORTH);
            }
        }

        // Runs in both branches; on reuse, this adds another entry beside those already in the
        // shared model, with a null signal until setValue is called.
        tableModel.addSignal(new DigitalRendererTableData(observer, null));
    }


    /**
     * Order is icon, [short name], [ID], description, value, [limits]. Example: short name off, ID
     * on with width 60, limits on gives icon, ID(0,60), description, value, limits, which is five
     * definitions. A width of 0 or less keeps the default 48 px.
     */
    private ColumnDefinition[] initializeColumnDefinitions() {
        List<ColumnDefinition> columnDefs = new ArrayList<ColumnDefinition>();
        columnDefs.add(ICON_COLUMNDEF);
        if (observer.isShowShortnameCol()) {
            columnDefs.add((ECU_NAME_COLUMNDEF));
        }
        if (observer.isShowIDNumCol()) {
            if (observer.getIdColumnWidth() <= 0) {
                columnDefs.add(ID_COLUMNDEF);
            } else {
                columnDefs.add(new ColumnDefinition(ID_COLUMNDEF.getName(), ID_COLUMNDEF.getType(), 0, observer
                        .getIdColumnWidth()));
            }

        }
        columnDefs.add(NAME_COLUMNDEF);
        columnDefs.add(VALUE_COLUMNDEF);
        if (observer.getShowLimitsColumn()) {
            columnDefs.add(LIMITS_COLUMNDEF);
        }

        return columnDefs.toArray(new ColumnDefinition[columnDefs.size()]);
    }


    /**
     * Returns the first BrowserTable among the panel's direct children only, or null if there is
     * none.
     */
    private BrowserTable findTableInPanel(JComponent panel) {
        Component[] components = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof BrowserTable) {
                return (BrowserTable) components[i];
            }
        }

        return null;
    }

    private JTableHeader findTableHeaderInPanel(JComponent panel) {
        Component[] components = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JTableHeader) {
                return (JTableHeader) components[i];
            }
        }

        return null;
    }

    /**
     * True only when the old component is a JPanel with a BrowserTable child, has a header child
     * exactly when the new item shows a heading, has a DigitalRendererTableModel as base model,
     * and has definitions of the same count that are pairwise compatible in order.
     */
    private boolean canReuseTable(Component existingTablePanel, InDiaPresenterObserverItem newItem,
            ColumnDefinition[] newDefinitions) {

        if (existingTablePanel instanceof JPanel) {
            BrowserTable table = findTableInPanel((JPanel) existingTablePanel);
            if (table == null)
                return false;

            if (newItem.isShowHeading()) {
                if (findTableHeaderInPanel((JPanel) existingTablePanel) == null) {
                    return false;
                }
            } else {
                if (findTableHeaderInPanel((JPanel) existingTablePanel) != null) {
                    return false;
                }

            }

            TableModel tm = table.getBaseModel();
            if (tm instanceof DigitalRendererTableModel) {
                ColumnDefinition[] oldDefinitions = ((DigitalRendererTableModel) tm).getColumnDefinitions();

                if (newDefinitions.length != oldDefinitions.length) {
                    return false;
                }

                for (int i = 0; i < newDefinitions.length; i++) {
                    if (!newDefinitions[i].isCompatibleWith(oldDefinitions[i])) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    
    /**
     * Synchronized on this renderer; the model stores the signal under this renderer's observer.
     */
    public synchronized void setValue(final SignalData signal) {
        tableModel.setValue(this.observer, signal);
    }


    
   
    public JComponent getDisplay() {
        return tableDisplayPanel;
    }

    

    /**
     * Returns the weights in column order, parallel to getPixelSizesFromColumnDefinitions.
     */
    private int[] getWeightsFromColumnDefinitions(ColumnDefinition[] columnDefs) {
        int[] weights = new int[columnDefs.length];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = columnDefs[i].getWeight();
        }
        return weights;
    }

    private int[] getPixelSizesFromColumnDefinitions(ColumnDefinition[] columnDefs) {
        int[] pixelSizes = new int[columnDefs.length];
        for (int i = 0; i < pixelSizes.length; i++) {
            pixelSizes[i] = columnDefs[i].getPixelSize();
        }
        return pixelSizes;
    }

    /**
     * Returns the index of the first definition with the given type, or -1 when none has it.
     */
    private int findColumnIndex(ColumnDefinition[] columnDefs, int columnType) {
        for (int i = 0; i < columnDefs.length; i++) {
            if (columnDefs[i].getType() == columnType) {
                return i;
            }
        }
        return -1;
    }

}
