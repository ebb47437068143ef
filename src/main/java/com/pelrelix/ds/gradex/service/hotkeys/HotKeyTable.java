package com.pelrelix.ds.gradex.service.hotkeys;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.table.DefaultTableModel;

/**
 * <p> Table of Hot Key properties.  It has four columns representing the
 *     editor node, command, hot key, and description.</p>
 *
 */
public class HotKeyTable {
    private static final int CLSID = 1275;
    /**
     * Only the hot key column can be edited; see ReadOnlyTableModel.
     */
    private final DefaultTableModel model = new ReadOnlyTableModel();
    private Properties properties = null;
    private final BrowserTable table =
        AbstractBrowserFactoryProvider.getFactory().createBrowserTable();

    /**
     * <p>Constructor for a hot key table.</p>
     */
    public HotKeyTable() {
        table.setModel(model);
        table.setRowSelectionAllowed(false);
        table.setCellSelectionEnabled(true);
        BrowserTextField field =
            AbstractBrowserFactoryProvider.getFactory().createBrowserTextField();
        field.setFont(SwingDeliveryUI.getStandardFont());
        table.setCellEditor(new DefaultCellEditor(field));
        setUpHeaders();
    }

    /**
     * <p>Constructor for a hot key table with the selected properties.</p>
     *
     * @param properties   Properties object containing the hot key settings.
     */
    public HotKeyTable(Properties properties) {
        this();
        setProperties(properties);
    }

    /**
     * <p>Returns the table that gets displayed on the screen.</p>
     *
     * @return   The displayed <code>BrowserTable</code>.
     */
    public BrowserTable getDisplayedTable() {
        return table;
    }

    /**
     * <p>Sets the properties to display in the table.</p>
     *
     * @param properties   The properties to display.
     */
    public void setProperties(Properties properties) {
        this.properties = properties;

        // With null or empty properties the table keeps its headers and shows no rows.
        if (properties != null && !properties.isEmpty()) {
            populateTable();
        }
    }

    /**
     * <p>Returns the properties containing the hot key entries.</p>
     *
     * @return   The hot key properties.
     */
    public Properties getProperties() {
    	
        return createPropertiesFromTable();
    }

    /**
     * <p>Sets up the table headers.</p>
     */
    protected void setUpHeaders() {
        // Column order is editor, command, hot key, description, which matches the comma-separated
        // fields of each value.
        model.addColumn( Res.get(CLSID, 0) );
        model.addColumn( Res.get(CLSID, 1) );
        model.addColumn( Res.get(CLSID, 2) );
        model.addColumn( Res.get(CLSID, 3) );
    }

    /**
     * <p>Populates the table with the specified properties.</p>
     */
    protected void populateTable() {
        for (Enumeration e = properties.keys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            String value = "";

            try {
                // Comment ("//") and "Dummy-" entries are not shown as rows.
                if (!key.startsWith("Dummy-") && !key.startsWith("//")) {
                    value = properties.getProperty(key);

                    StringTokenizer tokeniser = new StringTokenizer(value, ",");
                    // A value may hold several groups of four fields, each becoming one row; for
                    // example "a,b,ctrl S,Save" gives one row. A short group throws, which ends
                    // that key only; rows already added stay.
                    while (tokeniser.hasMoreElements()) {
                        String editor = (String)tokeniser.nextElement();
                        String command = (String)tokeniser.nextElement();
                        String keys = (String)tokeniser.nextElement();
                        String description = (String)tokeniser.nextElement();                       
                        model.addRow(new String[]{editor, command, keys, description});
                    }

                }
            } catch (NoSuchElementException e1) {
                //Skip values with too few fields.
            }
        }
    }

    /**
     * <p>Returns a properties object gleaned from the data in the table.</p>
     *
     * @return   Hot key properties.
     */
    protected Properties createPropertiesFromTable() {
        // for each property key,
        // set editor to col 0,
        // command to col 1,
        // hotkey to col 2,
        // and description to col 3.
        Properties properties = this.properties;
        if (properties != null) {
            Enumeration e = properties.keys();
            // Row advances only for keys that were shown, which relies on the same enumeration
            // order as populateTable and one row per complete group of four fields. The entries
            // are written back into this.properties in place.
            for (int row = 0; e.hasMoreElements();) {
                String key = (String)e.nextElement();
                if (!key.startsWith("Dummy-") && !key.startsWith("//")) {
                    int groups = new StringTokenizer(properties.getProperty(key), ",").countTokens() / 4;
                    if (groups == 0) {
                        continue;
                    }
                    StringBuilder value = new StringBuilder();
                    for (int g = 0; g < groups; g++, row++) {
                        String editor = (String)model.getValueAt(row, 0);
                        String command = (String)model.getValueAt(row, 1);
                        String keys = (String)model.getValueAt(row, 2);
                        String description = (String)model.getValueAt(row, 3);
                        if (g > 0) {
                            value.append(",");
                        }
                        // String.valueOf turns a null editor cell into the text "null".
                        value.append(String.valueOf(editor))
                            .append(",")
                            .append(command)
                            .append(",")
                            .append(keys)
                            .append(",")
                            .append(description);
                    }
                    properties.setProperty(key, value.toString());
                }
            }
        }

        return properties;
    }

    /**
     * <p>Table model in which only the hot key column is editable.</p>
     */
    private static class ReadOnlyTableModel
        extends DefaultTableModel{

        private static final long serialVersionUID = 5957490008815002815L;

		public ReadOnlyTableModel() {
		}

		public boolean isCellEditable(int row, int column) {
            if (column == 2) {
                return true;
            } else {
                return false;
            }
        }
    }
}
