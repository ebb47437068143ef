/*
 * Builds and updates a three-column Swing table of diagnostic trouble codes taken from a bean set
 * through setObject. Each DtcTableRenderer constructor reads the bean's DTC, passes it through
 * AutomatedIgnorationSupport filtering when that support exists, and then either appends it as a
 * row to a given BrowserTable's model, skipping duplicates, or builds a new table holding that one
 * row. DtcTableModel maps each DtcTableData to an icon value, an "id 'name'" string and a status
 * text, and IconCellRenderer draws the icon column. setObject must be called before any renderer
 * is constructed, because the constructor dereferences the bean.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusGuiUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusUtilities;
import com.pelrelix.ds.gradex.errorcodes.AutomatedIgnorationSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.protocol.DtcPresence;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A class to centralize the DTC Table management code.
 * 
 * The columns in the rendered table are: Error Status Icon, DTC Name, Error Status Text.
 */
public class DtcTableSupport {

    /**
     * Passed to Res.get with index 1 to fetch the status text shown for rows whose DTC is not
     * logged.
     */
    static private final int CLSID                   = 3985;

    /**
     * Shared by every DtcTableRenderer created from this instance; only setObject assigns it.
     */
    private PresenterFaultcodeObserver bean;
    /**
     * Sentinel put in the icon column for not-logged rows; as a plain Object it equals only
     * itself, so IconCellRenderer recognises it exactly.
     */
    private static final Object   NOT_LOGGED_STATUS_ICON = new Object();
    /**
     * Loaded once, when the class is initialised, from a resource next to this class.
     */
    private static final Icon     NOT_LOGGED_ICON        = new ImageIcon(DtcTableSupport.class.getResource("notPresent.gif"));

    /**
     * Set the bean to be rendered.
     */
    public void setObject(Object bean) {
        // A bean that is not a PresenterFaultcodeObserver fails here with ClassCastException, not
        // later when rendering.
        this.bean = (PresenterFaultcodeObserver) bean;
    }

    /**
     * Renders the DTC of the bean as a row of a DTC table.
     */
    public class DtcTableRenderer {

        /**
         * Column indexes used by the model, the renderer setup and the width array below.
         */
        protected static final int STATUS_ICON_COL  = 0;
        protected static final int DTC_NAME_COL     = 1;
        protected static final int STATUS_TEXT_COL  = 2;
        /**
         * Returned as the model's column count.
         */
        protected static final int MAX_COL          = 3;

        /**
         * Width share per column in index order, summing to 100: icon 5, name 80, status text 15.
         */
        protected final int[] TABLE_COLUMN_WIDTH_PERCENT = { 5, 80, 15 };

        protected BrowserTable browserTable;

        public DtcTableRenderer() {
        }

        /**
         * Create a new DtcTableRenderer.
         * 
         * @param existingTable the existing table (can be null).
         */
        public DtcTableRenderer(Component existingTable) {

            // May be null; each later step checks for that.
            ICAsam3dDcxDtc dtc = getAsam3dDcxDtc();
            AutomatedIgnorationSupport ais = AutomatedIgnorationSupport.getAISupport(bean.getSession());
            if (ais != null && dtc != null) {
                // The filtered result replaces the DTC, so the row is built from what the
                // ignoration support returns.
                dtc = ais.filterIgnoreDtc(dtc, DtcResultStatus.createDtcResultStatus(dtc));
            }

            // instanceof is false for null, so a null or foreign component always leads to a brand
            // new table.
            if (existingTable instanceof BrowserTable) {
                browserTable = (BrowserTable) existingTable;
                if (dtc != null) {
                    DtcTableData newData = createTableData(dtc);
                    // Assumes the table's model was set by initNewTable, which installs a
                    // DtcTableModel.
                    DtcTableModel tm = (DtcTableModel) browserTable.getModel();
                    // contains relies on DtcTableData.equals, which compares only id and name, so
                    // a DTC already shown keeps its old row even when its status or presence
                    // differs.
                    if (!tm.getData().contains(newData)) {
                        // The row goes straight into the model's backing list; revalidate then
                        // asks Swing to lay the table out again.
                        tm.getData().add(newData);
                        browserTable.revalidate();
                    }
                }
            } else {
                initNewTable(dtc);
            }
        }

        private void initNewTable(ICAsam3dDcxDtc dtc) {
            browserTable = AbstractBrowserFactoryProvider.getFactory().createBrowserTable(TABLE_COLUMN_WIDTH_PERCENT);
            // Rows are display-only and cannot be selected.
            browserTable.setRowSelectionAllowed(false);
            browserTable.setBorder(BorderFactory.createLineBorder(SwingDeliveryUI.getVerticalSeparatorColor()));

            // create new table
            List<DtcTableData> data = new ArrayList<DtcTableData>();
            // With a null DTC the table starts with no rows but still gets its model and icon
            // renderer.
            if (dtc != null) {
                data.add(createTableData(dtc));
            }
            DtcTableModel drtm = new DtcTableModel(data);
            browserTable.setModel(drtm, false);
            TableColumn iconColumn = browserTable.getColumnModel().getColumn(STATUS_ICON_COL);
            // Only the icon column gets a custom renderer; the other two columns use the table's
            // own renderer for their strings.
            iconColumn.setCellRenderer(new IconCellRenderer());
        }

        /**
         * Overridable source of the DTC; by default it is read from the bean each time a renderer
         * is built.
         */
        protected ICAsam3dDcxDtc getAsam3dDcxDtc() {
            return bean.getDtcAsAsam3dDcxDtc();
        }

        protected DtcTableData createTableData(ICAsam3dDcxDtc dtc) {
            String dtcId = dtc.getIdentifier();
            String dtcName = dtc.getName().getLocalisedString();
            DtcResultStatus status = DtcResultStatus.createDtcResultStatus(dtc);
            // Logged only when the presence equals DtcPresence.logged; a null presence counts as
            // not logged.
            boolean logged = ((Object) DtcPresence.logged).equals(dtc.getPresence());
            return new DtcTableData(dtcId, dtcName, status, logged);
        }

        public JComponent getDisplay() {
            return browserTable;
        }

        /**
         * Instance of the minimal data needed to show one row in the table.
         */
        protected class DtcTableData {

            private String          dtcId;
            private String          dtcName;
            private DtcResultStatus dtcStatus;
            private boolean         isLogged;

            public DtcTableData(String dtcId, String dtcName, DtcResultStatus dtcStatus, boolean isLogged) {
                this.dtcId = dtcId;
                this.dtcName = dtcName;
                this.dtcStatus = dtcStatus;
                this.isLogged = isLogged;
            }

            public String getDtcId() {
                return dtcId;
            }

            public String getDtcName() {
                return dtcName;
            }

            public DtcResultStatus getDtcStatus() {
                return dtcStatus;
            }

            public boolean isLogged() {
                return isLogged;
            }

            @Override
            public boolean equals(Object obj) {
                // two DtcData objects are equal if they represent the same dtc
                if (obj instanceof DtcTableData) {
                    DtcTableData other = (DtcTableData) obj;
                    // Status and logged flag are ignored, so rows for the same DTC in different
                    // states count as equal; a null dtcId would throw here.
                    if (dtcId.equals(other.getDtcId()) && dtcName.equals(other.dtcName)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public int hashCode() {
                // Uses the same two fields as equals, keeping hashing consistent with equality.
                return (dtcId.hashCode() + dtcName.hashCode());
            }
        }

        /**
         * The table model used for this table.
         */
        protected class DtcTableModel extends AbstractTableModel {

            protected List<DtcTableData> data;

            /**
             * Create a table model with the data passed in.
             * 
             * @param data
             *            the list of data to insert in to the table model. One row for each DtcData element.
             */
            public DtcTableModel(List<DtcTableData> data) {
                this.data = data;
            }

            @Override
            public int getColumnCount() {
                return MAX_COL;
            }

            @Override
            public int getRowCount() {
                // A null list gives an empty table rather than an exception.
                if (data != null) {
                    return data.size();
                }
                return 0;
            }

            @Override
            public Object getValueAt(int row, int col) {
                DtcTableData element = data.get(row);
                switch (col) {
                case STATUS_ICON_COL:
                    // Returns the DtcResultStatus itself for logged rows so the icon renderer can
                    // draw it, otherwise the sentinel.
                    return element.isLogged() ? (Object) element.getDtcStatus() : (Object) NOT_LOGGED_STATUS_ICON;
                case DTC_NAME_COL:
                    // For id "A1" and name "Pump" this yields A1 'Pump'.
                    return new StringBuilder().append(element.getDtcId()).append(" '").append(element.dtcName).append("'").toString();
                case STATUS_TEXT_COL:
                    return element.isLogged() ? (Object) DtcStatusUtilities.getDtcStatusText(element.getDtcStatus()) : (Object) Res.get(CLSID, 1);
                default:
                    return "";
                }
            }

            public List<DtcTableData> getData() {
                return data;
            }
        }

        /**
         * Renders the icon box with the appropriate dtc status icon in it.
         */
        protected class IconCellRenderer extends JPanel implements TableCellRenderer {

            public IconCellRenderer() {
            }

            public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
                // Colour and border depend on selection and row, matching the other cells of the
                // table.
                BrowserTableCellRenderer.setCellColor(this, isSelected, row);
                BrowserTableCellRenderer.setCellBorder(this, table, isSelected);
                setAlignmentX(1);
                setAlignmentY(0);
                setOpaque(true);
                // The same panel serves every cell, so its old child is removed before the new one
                // is added; without this, children would pile up. For any other value the panel
                // keeps the children left from the previous cell.
                if (object instanceof DtcResultStatus) {
                    DtcResultStatus status = (DtcResultStatus) object;
                    removeAll();
                    // The even-row flag lets the status panel follow the table's alternating row
                    // shading.
                    add(DtcStatusGuiUtilities.getDtcResultStatusPanel(status, (row % 2) == 0, isSelected));
                }
                if (NOT_LOGGED_STATUS_ICON.equals(object)) {
                    BrowserLabel statusLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
                    statusLabel.setIcon(NOT_LOGGED_ICON);
                    // A single-row grid lets the label fill the cell; transparency lets the cell
                    // colour set above show through.
                    JPanel statusPanel = new JPanel(new GridLayout(1, 0, 0, 0));
                    statusPanel.add(statusLabel);
                    statusPanel.setOpaque(false);
                    removeAll();
                    add(statusPanel);
                }
                return (this);
            }
        }
    }
}
