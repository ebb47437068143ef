/*
 * Builds the DTC table shown by the state-test pane. A tactic model set through
 * setDtcStateTestTactic is read by the inner DtcTableRenderer. Its fillTable turns each enabled
 * DtcStateTest into a DTC and lets the session's ignore support drop it. It then loads the
 * remaining rows into a three-column DtcTableModel. The model must be set before fillTable runs,
 * since the renderer reads it through its enclosing instance.
 */
package com.pelrelix.ds.gradex.dtcStateTest;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.DtcTableSupport;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.errorcodes.AutomatedIgnorationSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.table.TableColumn;

public class DtcStateTestTableSupport extends DtcTableSupport {

    /** CLSID. */
    private static final int CLSID = 3813;

    /**
     * StateTest model.
     */
    private DtcStateTestTactic bean;

    /**
     * set the DtcStateTestTactic model.
     * 
     * @param model Model. 
     */
    public void setDtcStateTestTactic(Object model) {
        // The cast throws ClassCastException for any other type; renderers created from this
        // instance read the field only when fillTable runs.
        bean = (DtcStateTestTactic) model;
    }

    /**
     * DtcTableRenderer class. 
     */
    public class DtcTableRenderer extends DtcTableSupport.DtcTableRenderer {

        /**
         * default constructor.
         */
        public DtcTableRenderer() {

            super();

            // This runs after super(), so the table built here replaces any table the base
            // constructor set.
            browserTable = AbstractBrowserFactoryProvider.getFactory()
                    .createBrowserTable(TABLE_COLUMN_WIDTH_PERCENT);
            browserTable.setRowSelectionAllowed(false);
            browserTable.setBorder(BorderFactory.createLineBorder(SwingDeliveryUI.getVerticalSeparatorColor()));

        }

        /**
         * fill the table with dtc and state.
         */
        public void fillTable() {

            // This may be null, and then no DTC is filtered and every converted DTC gets a row.
            AutomatedIgnorationSupport ais = AutomatedIgnorationSupport.getAISupport(bean.getSession());
            List data = new ArrayList();

            Collection<DtcStateTest> list = bean.getEnabledContents(DtcStateTest.class);
            for (DtcStateTest dtcStateTest : list) {

                // A null DTC from the tactic is skipped: no filtering and no row.
                ICAsam3dDcxDtc dtcICT = getAsam3dDcxDtc(dtcStateTest);
                if ((ais != null) && (dtcICT != null)) {
                    DtcResultStatus status = DtcResultStatus.createDtcResultStatus(dtcICT);
                    // The filter result replaces the DTC, and a null return leaves this DTC out of
                    // the table.
                    dtcICT = ais.filterIgnoreDtc(dtcICT, status);
                }

                if (dtcICT != null) {
                    data.add(createTableData(dtcICT));
                }
            }

            DtcTableModel drtm = new DtcTableModel(data);
            // Each call installs a new model built from the collected rows, so the table shows
            // only the latest fill; with no rows the model is empty.
            browserTable.setModel(drtm, false);

            // Icon renderer for the first column
            TableColumn col = browserTable.getColumnModel().getColumn(0);
            col.setCellRenderer( new IconCellRenderer());
        }

        /**
         * @param dataset Dataset.
         * @return DTC.
         */
        protected ICAsam3dDcxDtc getAsam3dDcxDtc(DtcStateTest dataset) {

            // Delegates the conversion to the tactic, and subclasses can override it to supply
            // DTCs another way.
            return bean.getDtcAsAsam3dDcxDtc(dataset);
        }

        /**
         * DtcTableModel describes the DTC code and state for the table in table format.
         */
        protected class DtcTableModel extends DtcTableSupport.DtcTableRenderer.DtcTableModel {
            private String[] columns;

            /**
             * Default Constructor.
             * 
             * @param list Data.
             */
            public DtcTableModel(List list) {
                super(list);
                // Headers come from resources under CLSID 3813, keys 1 to 3, and are fixed at
                // construction.
                setupColumns();
            }

            private void setupColumns() {
                columns = new String[3];
                columns[0] = Res.get(DtcStateTestTableSupport.CLSID, 1);
                columns[1] = Res.get(DtcStateTestTableSupport.CLSID, 2);
                columns[2] = Res.get(DtcStateTestTableSupport.CLSID, 3);
            }

            @Override
            public String getColumnName(int column) {
                // Only indexes 0 to 2 are valid, and any other index throws
                // ArrayIndexOutOfBoundsException.
                return columns[column];
            }

        }

    }

}
