/*
 * Swing table model that shows the sections of an INI-style CVN feedback file, one row per
 * section, with the section name as the ECU column and only the clear code and PZ4 columns
 * editable. getSections reads the file through IniUtilities and can keep only sections whose
 * DAS_NAME matches the filter. On a reload it carries entered clear codes, PZ4 values and error
 * flags over to matching new rows. clearSections checks each row's entries against CRC32 values,
 * deletes the sections that pass from the file, flags the rest, then reloads and updates the
 * message panel. setTable must run before clearSections, which uses the stored table.
 */
package com.pelrelix.ds.gradex.dcCvnFeedback;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.dcCRC32.DcCrc32;
import com.pelrelix.ds.gradex.iniFileStorage.IniUtilities;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.controls.TableSorter;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.MessagePanelInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class DcCvnFeedbackTacticTableModel extends AbstractTableModel {
	/**
	 * Key passed to Res for the column headers (entries 1 to 7) and the error message (entry 8).
	 */
	private static final int CLSID = 1490;
	private String pathToCvnFile;
	private String nameOfCvnFile;
	private String groupNameToFilter = null;
	private IniUtilities util = new IniUtilities();
	/**
	 * Maps each section name to a HashMap of that section's keys and values; getSections replaces
	 * it on each read.
	 */
	private HashMap data;
	private final DcCrc32 crc32CheckUtil = new DcCrc32();
	private BrowserTable table;
	/**
	 * Rows in model order; a model row index points straight into this array.
	 */
	private transient Section[] sections;
	private static ApplicationLogger logger = ApplicationLogger.getLogger(DcCvnFeedbackTacticTableModel.class);
	private MessagePanelInDia messagePanel;
	private TableSorter sorter = null;

	protected String[] columns;
	/**
	 * Each index is a position in columns and is also passed to Section.get for that cell's value.
	 */
	protected static final int ECU = 0;
	protected static final int FIN = 1;
	protected static final int MBS = 2;
	protected static final int CVN = 3;
	protected static final int PZ3 = 4;
	protected static final int CLEARCODE = 5;
	protected static final int PZ4 = 6;

	/**
	 * @param groupNameToFilter - if this is specified, then only the ECUs which have this data assignment (DAS) will be shown.
	 */
	protected DcCvnFeedbackTacticTableModel(String pathToCvnFile, String nameOfCvnFile,
			String groupNameToFilter, MessagePanelInDia messageP) {
		setupColumns();
		this.pathToCvnFile = pathToCvnFile;
		this.nameOfCvnFile = nameOfCvnFile;
		this.groupNameToFilter = groupNameToFilter;
		this.messagePanel = messageP;
		// sections is still null here, so getSections does a fresh read and does not merge old
		// rows.
		this.sections = getSections();
	}

	public void setTable(BrowserTable table) {
		this.table = table;
		// The renderer uses this sorter to map a view row back to its Section by ECU name.
		this.sorter = table.getTableSorter();
	}

	/**
	 * initialize the table headers and set them
	 */
	private void setupColumns() {
		columns = new String[7];
		columns[ECU] = Res.get(CLSID, 1);
		columns[FIN] = Res.get(CLSID, 2);
		columns[MBS] = Res.get(CLSID, 3);
		columns[CVN] = Res.get(CLSID, 4);
		columns[PZ3] = Res.get(CLSID, 5);
		columns[CLEARCODE] = Res.get(CLSID, 6);
		columns[PZ4] = Res.get(CLSID, 7);

	}

	public void reloadSections() {
		sections = getSections();
		fireTableDataChanged();
	}

	protected void clearSections() {
		// Stopping the editor commits a value still being typed through setValueAt, so the checks
		// below see it.
		if (table.getSelectedRow() > -1) {
			TableCellEditor editor = table.getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}
		}

		for (int i = 0; i < sections.length; i++) {
			Section toClear = sections[i];
			// A row that fails the check keeps its entries, and is flagged unless both the clear
			// code and PZ4 are blank.
			if (isChecksumOk(toClear)) {
				deleteFromFile(toClear);
			} else {
				/*
				 * set notOk-flag if checksum not ok and something was entered
				 */
				if (isEmpty(sections[i])) {
					sections[i].setCheckNotOk(false);
				} else {
					sections[i].setCheckNotOk(true);
				}
			}
		}
		// Re-reading the file drops the deleted sections; the rows that remain keep their entries
		// and flags through the merge in getSections.
		reloadSections();
		checkMessgePanel();
		table.repaint();
		table.revalidate();
		table.getParent().validate();
	}

	private boolean isEmpty(Section sect) {
		// Blank means null or only whitespace.
		boolean pz4HasNoInput = sect.getPz4() == null || sect.getPz4().trim().equals("");
		boolean toClearHasNoInput = sect.getClearcode() == null || sect.getClearcode().trim().equals("");
		return pz4HasNoInput & toClearHasNoInput;
	}

	private boolean isChecksumOk(Section toClear) {
		// If either field is null the row fails, but empty strings go on to be compared.
		if (toClear.getPz4() != null && toClear.getClearcode() != null) {
			// first check clearcode
			String crcClearcode = crc32CheckUtil.getValue(toClear.getFin() + toClear.getMbs());
			boolean clearCodeOk = crcClearcode.equalsIgnoreCase(toClear.getClearcode());

			// check PZ4
			String crcPZ4 = crc32CheckUtil.getValue(toClear.getFin() + toClear.getMbs() + toClear.getClearcode());
			boolean pz4Ok = crcPZ4.equalsIgnoreCase(toClear.getPz4());
			// The non-short-circuit & evaluates both results, and both must hold.
			return clearCodeOk & pz4Ok;
		} else
			return false;
	}

	private boolean deleteFromFile(Section sectionToDelete) {
		// The ECU value is the INI section name, because getSections uses the section name as ecu.
		boolean ret = util.deleteSection(pathToCvnFile, nameOfCvnFile, sectionToDelete.getEcu(),
				"DcCvnFeedbackTacticSwingPresenter");
		return ret;

	}

	private Section[] getSections() {
		String fin = null;
		String ecu = null;
		String mbs = null;
		String cvn = null;
		String pz3 = null;
		String dasName = null;
		String vpdNumber = null;
		ArrayList retList = new ArrayList();

		Section[] oldSections = sections;
		boolean isReload = (oldSections != null);

		// A backslash is appended to the directory before the file name.
		data = util.readKeysFromDisk(pathToCvnFile + "\\", nameOfCvnFile, "DcCvnFeedbackTacticSwingPresenter");

		Set dataSections = data.keySet();
		for (Iterator iter = dataSections.iterator(); iter.hasNext();) {
			Object sectionName = iter.next();
			ecu = (String) sectionName;
			// Resetting per section stops values from the previous section leaking into one that
			// lacks a key.
			fin = mbs = cvn = pz3 = dasName = vpdNumber = null;
			HashMap keysAndValuesInSection = (HashMap) data.get(sectionName);

			Set test = keysAndValuesInSection.entrySet();
			// Sections with no keys produce no row.
			if (test.isEmpty())
				continue;

			for (Iterator iterator = test.iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String value = (String) keysAndValuesInSection.get(key);

				if (key.equalsIgnoreCase("FIN"))

					fin = value;
				else if (key.equalsIgnoreCase("SG_MBS"))
					mbs = value;
				else if (key.equalsIgnoreCase("SG_CVN"))
					cvn = value;
				else if (key.equalsIgnoreCase("SG_PZ3"))
					pz3 = value;
				else if (key.equalsIgnoreCase("DAS_NAME"))
					dasName = value;
				else if (key.equalsIgnoreCase("SCN_VPD"))
					vpdNumber = value;
				else {
					// Unknown keys are logged and otherwise ignored.
					logger.error("XENTRY.TACTICUI.0007", "error - no entry for section: " + key);
				}

			}
			// check if we show only the sections of the given DAS

			if (groupNameToFilter == null || groupNameToFilter.equals("")) {
				// no filter, we adding all section to the array of sections to show
				Section section = new Section(fin, ecu, mbs, cvn, pz3, vpdNumber);
				retList.add(section);
			} else {
				if (dasName != null && dasName.equalsIgnoreCase(groupNameToFilter)) {
					Section section = new Section(fin, ecu, mbs, cvn, pz3, vpdNumber);
					retList.add(section);
				}

			}
		}

		// Old rows are matched to new ones by indexOf, that is by Section's equals, so user input
		// survives a re-read. A true error flag is carried over, but a false one does not reset
		// the new row.
		if (isReload) {
			for (int i = 0; i < oldSections.length; i++) {
				Section oldSect = oldSections[i];
				int index = retList.indexOf(oldSect);
				if (index > -1) {
					Section newSect = (Section) retList.get(index);
					newSect.setClearcode(oldSect.getClearcode());
					newSect.setPz4(oldSect.getPz4());
					if (oldSect.isCheckNotOk()) {
						newSect.setCheckNotOk(true);
					}
				}

			}
		}

		return (Section[]) retList.toArray(new Section[retList.size()]);
	}

	public String getColumnName(int column) {

		return columns[column];
	}

	public void setValueAt(Object aValue, int row, int column) {
		// Values for other columns are dropped, and no change event is fired here.
		if (column == CLEARCODE) {
			sections[row].setClearcode((String) aValue);
		} else if (column == PZ4) {
			sections[row].setPz4((String) aValue);
		}
	}

	public boolean isCellEditable(int row, int column) {
		// Only the two user input columns can be edited.
		return column == PZ4 | column == CLEARCODE;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public int getRowCount() {
		return sections.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		Section sec = sections[rowIndex];

		return sec.get(columnIndex);
	}

	public ColumnRenderer getColumnRenderer() {
		return new ColumnRenderer();
	}

	private void checkMessgePanel() {
		// Builds a list of the flagged rows' toString values, separated by " , ", for the error
		// message.
		StringBuffer notOkSections = new StringBuffer();
		boolean hasErrors = false;

		for (int i = 0; i < sections.length; i++) {
			if (sections[i].isCheckNotOk()) {
				if (notOkSections.length() > 0) {
					notOkSections.append(" , ");
				}
				notOkSections.append(sections[i].toString());
				hasErrors = true;
			}
		}

		if (hasErrors) {
			messagePanel.setVisible(true);
			messagePanel.showMessage(Res.getWithErrorID(CLSID, 8), notOkSections.toString());
		} else {
			messagePanel.setVisible(false);
		}

	}

	private class ColumnRenderer extends BrowserTableCellRenderer {
		ColumnRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// With a sorter the row is a view row, so the Section is looked up by the ECU value
			// the sorter shows instead of by index.
			if (column == CLEARCODE || column == PZ4) {
				Section sec = sections[row];
				if (sorter != null) {
					Object val = sorter.getValueAt(row, ECU);
					if (val != null) {
						String name = (String) sorter.getValueAt(row, ECU);
						sec = getSectionFromName(name);
					}
				}
				// Only a flagged row's clear code and PZ4 cells get the not-ok color; a failed
				// lookup leaves the default foreground.
				if (sec != null && sec.isCheckNotOk()) {
					setForeground(SwingDeliveryUI.getNotOkColor());
				}
			} else {
				// The other columns get the selected or the default foreground color.
				if (isSelected) {
					setForeground(SwingDeliveryUI.getSelectedTextForeground());
				} else {
					setForeground(SwingDeliveryUI.getDefaultTextForeground());
				}
			}
			return this;
		}

	}

	/**
	 * Linear search comparing getEcuForDisplay without case; it returns the first match, or null
	 * when none match.
	 */
	private Section getSectionFromName(String name) {
		for (int i = 0; i < this.sections.length; i++) {
			if (sections[i].getEcuForDisplay().equalsIgnoreCase(name))
				return sections[i];
		}
		return null;
	}

}
