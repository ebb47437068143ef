package com.pelrelix.ds.gradex.plot;

import com.ixtatia.xentry.ui.common.FileNameFilter;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.iframe.vehiclecontext.VehicleContext;
import com.beltefen.indiaes.service.interfaces.usernotification.UserMessageNotificationService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTextFieldInDia;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.ui.Layer;

/**
 * This class is responsible for exporting data from the Plot tool to the file.
 * 
 */
@SuppressWarnings("boxing")
public class PlotCSVExport implements UserMessageNotificationService.DialogCallback {
	/**
	 * Resource class id used for every Res lookup in this class.
	 */
	private static final int CLSID = 7214;
	private static final int RES_TIMESTAP = 1;
	private static final int RES_OK_BUTTON = 2;
	private static final int RES_CANCEL_BUTTON = 3;
	private static final int RES_FILE_DIALOG_TITLE = 4;
	private static final int RES_FILE_DIALOG_LABEL = 5;
	private static final int RES_GENERATING_EXPORT = 6;
	private static final int RES_MARKERS = 7;
	private static final int RES_DIRECTORY_LABEL = 8;
	private static final int RES_FILE_NAME = 9;
	private static final String FILE_DIALOG_ID = "fileDialog";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(PlotCSVExport.class);

	private static final char COLUMN_DELIMITER = ';';
	private static final char CELL_WRAP_CHAR = '"';
	private static final char NEW_LINE = '\n';
	private static final String UNKNOWN = "Unknown";
	private static final String NO_MODEL = "XXX";
	private static final String NO_MODEL_AND_RANGE = "XXXXXX";
	private static final String NO_FIN = "XXXXXXXXXXXXXXXXX";
	private static final String FILE_NAME_DELIMITER = "_";
	private static final String[] INVALID_FILE_CHARACTERS = {
			"\\", "/", ":", "*", "?", "\"", "<", ">", "|"
	};

	/** system setting key for export path */
	private static final String GSS_EXPORT_FOLDER_KEY = "plottool.export.folder";

	/** default export folder */
	private static final String DEF_EXPORT_FOLDER = "../var/export";

	/** ordered data for output to CSV file */
	private Map<Double, String[]> processedData;

	/** plot to get the data from */
	private XYPlot plot;

	/** real time plot that uses this export - used to get some values (signals) */
	private RealtimePlot realtimePlot;

	/** provider of data from enhanced plot tool */
	private IPlotDataProvider dataProvider;

	/** date of the current export */
	private Date exportDate;

	/** number of dataset items */
	private int itemCount;

	/**
	 * Creates a new instance of {@link PlotCSVExport}
	 * 
	 * @param realtimePlot
	 *            the {@link RealtimePlot} instance to get data from
	 */
	public PlotCSVExport(RealtimePlot realtimePlot) {
		this.realtimePlot = realtimePlot;
		this.plot = realtimePlot.getChart().getXYPlot();
		// TreeMap keeps rows sorted by time, so the file is written in ascending time order.
		this.processedData = new TreeMap<Double, String[]>();
		this.dataProvider = realtimePlot.getDataProvider();
		this.exportDate = new Date();
		// Computed once at construction; series added to the plot afterwards are not counted and
		// would overflow the row arrays.
		this.itemCount = getItemCount();
	}

	/**
	 * Exports the contained plot data to CSV file. Shows the file name dialog
	 * first; the export itself starts once the user confirms it.
	 */
	public void export() {
		showFileDialog("");
	}

	/**
	 * Start the actual export. This is executed in a non EDT thread by
	 * {@link WorkUtilities#runLater(Runnable)}
	 * 
	 * @param exportFileName
	 *            the name of the export file
	 */
	protected void startExport(String exportFileName) {
		UserMessageNotificationService umn = getUMNS();
		// no umns no export
		if (umn != null) {
			// show notification first
			umn.showMessage(Res.get(CLSID, RES_GENERATING_EXPORT));

			// open the output stream to the export folder and dump all the
			// data
			WorkUtilities.runLater(() -> {
				// Runs off the event thread; the writer is closed by try-with-resources even when
				// writing fails.
				try (OutputStreamWriter osw = new OutputStreamWriter(
						new FileOutputStream(new File(getExportFolder(), exportFileName)),
						StandardCharsets.UTF_8)) {
					// write the data
					osw.append(getHeader());
					// Header is written before processing, and processData must run before
					// writeData fills the rows.
					processData();
					writeData(osw);
				} catch (IOException e) {
					LOGGER.error("XENTRY.SCANTOOLUI.0015",
							"Error during exporting data from Enhanced Plot Tool.", e); //$NON-NLS-1$
				} finally {
					// The message was shown on the event thread, so hiding it is posted back
					// there.
					SwingUtilities.invokeLater(() -> {
						umn.hideMessage();
					});
				}
			});
		}
	}

	/**
	 * Writes processed data to the file output stream.
	 * 
	 * @param osw
	 *            stream writer
	 * @throws IOException
	 *             in case the writing fails
	 */
	@SuppressWarnings("boxing")
	protected void writeData(OutputStreamWriter osw) throws IOException {
		// Each row is the time, one cell per series and a final marker cell, all quoted and
		// semicolon terminated.
		for (Iterator<Map.Entry<Double, String[]>> it = processedData.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<Double, String[]> entry = it.next();
			StringBuilder row = new StringBuilder();
			// time
			appendValue(row, entry.getKey().toString());
			// data
			for (int j = 0; j < itemCount + 1; j++) {
				if (entry.getValue()[j] != null) {
					appendValue(row, entry.getValue()[j]);
				} else {
					// if null write out empty value
					appendValue(row, ""); //$NON-NLS-1$
				}
			}

			// new line
			row.append(NEW_LINE);
			osw.append(row.toString());
		}
	}

	/**
	 * Processes the series of the plot datasets so the data could be easily
	 * written out to the CSV file
	 */
	protected void processData() {
		// Running column index across all datasets, matching the header order of getHeader.
		int index = 0;
		for (int i = 0; i < plot.getDatasetCount(); i++) {
			XYDataset dataset = plot.getDataset(i);
			for (int j = 0; j < dataset.getSeriesCount(); j++) {
				XYSeries data = ((MyXYSeriesCollection) plot.getDataset(i)).getSeries(j);
				int originalSignalIndex = realtimePlot.getOriginalSignalIndexFromLookup(i, j);
				SignalData.ScaleItem[] scaleItems = dataProvider.getScaleItems(originalSignalIndex);
				for (Object item : data.getItems()) {
					double time = ((XYDataItem) item).getXValue();
					double value = ((XYDataItem) item).getYValue();
					// Series sharing an exact time value share one row; a time missing in a series
					// leaves its cell null.
					String[] values = processedData.get(time);
					if (values == null) {
						values = new String[itemCount + 1];
						processedData.put(time, values);
					}
					// Check if the signal is the text signal
					if (dataProvider.isTextSignal(originalSignalIndex)) {
						// A text signal stores the scale item index as its y value, so it is cast
						// back to pick the mark text.
						values[index] = scaleItems[(int) value].getMarkText();
					} else {
						values[index] = String.valueOf(value);
					}
				}
				index++;
			}
		}
		// Markers are added after all data so they only mark times that already have a row.
		addMarkers();
	}

	/**
	 * Return item count
	 * 
	 * @return number of dataset items
	 */
	protected int getItemCount() {
		int count = 0;
		for (int i = 0; i < plot.getDatasetCount(); i++) {
			XYDataset dataset = plot.getDataset(i);
			for (int j = 0; j < dataset.getSeriesCount(); j++) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Add markers on export
	 */
	@SuppressWarnings("unchecked")
	private void addMarkers() {
		// Only background-layer domain markers are exported.
		Collection<ValueMarker> markers = plot.getDomainMarkers(Layer.BACKGROUND);
		if (markers != null) {
			for (ValueMarker marker : markers) {
				// A marker is written only when its value exactly equals a sample time; other
				// markers are dropped.
				String[] values = processedData.get(marker.getValue());
				if (values != null) {
					// The last array slot is the marker column.
					values[values.length - 1] = "x"; //$NON-NLS-1$
				}

			}
		}
	}

	/**
	 * Gets the folder for the Enhanced Plot Tool export data
	 * 
	 * @return the intended folder for the current user
	 */
	protected File getExportFolder() {
		String path = null;

		// get path of the export folder
		try {
			// A failed lookup leaves path null so the default folder is used.
			path = IntegrationFrameManager.getSettingsService().getSystemSetting(
					GSS_EXPORT_FOLDER_KEY);
		} catch (ServiceNotFoundException e) {
			LOGGER.warn(
					"XENTRY.SCANTOOLUI.0014",
					"Can't get system settings: " + GSS_EXPORT_FOLDER_KEY + ". Default value " //$NON-NLS-1$ //$NON-NLS-2$
					+ DEF_EXPORT_FOLDER + " will be used instead.", e); //$NON-NLS-1$
		}

		// in case the path is not defined or invalid use default value
		File folder = new File(path != null ? path : DEF_EXPORT_FOLDER);

		// A failed mkdirs is only logged; the later file open then raises the IOException.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			LOGGER.warn("XENTRY.SCANTOOLUI.0014", //$NON-NLS-1$
					"Can't create folder for export: " + folder.getAbsolutePath()); //$NON-NLS-1$
		}

		return folder;
	}

	/**
	 * Shows the dialog requesting the user part of the export file name
	 * 
	 * @param hint
	 *            hint text passed to the dialog
	 */
	protected void showFileDialog(String hint) {
		// save the date for the file name, in case the user will take a time to
		// decide.
		// the file name must have the right time of the open time!
		exportDate = new Date();

		// Without the notification service no dialog appears and nothing is exported.
		UserMessageNotificationService umn = getUMNS();
		// no umns no export
		if (umn != null) {
			String[] buttons = {
					Res.get(CLSID, RES_OK_BUTTON), Res.get(CLSID, RES_CANCEL_BUTTON)
			};
			String[] iconKeys = new String[0];
			JTextField input = new BrowserTextFieldInDia();

			// Shows the fixed file name prefix; the user only supplies the trailing part.
			String filename = getExportFileName("", false); //$NON-NLS-1$
			String dialogLabel = Res.get(CLSID, RES_FILE_DIALOG_LABEL);
			String directory = Res.get(CLSID, RES_DIRECTORY_LABEL);
			String filenameLabel = Res.get(CLSID, RES_FILE_NAME);

			JPanel contentPanel = createDialogContentPanel(dialogLabel, directory, filenameLabel,
					filename, input);

			// for the username filtering control
			AbstractDocument doc = (AbstractDocument) input.getDocument();
			// Filters typed characters in the name field; isValid still checks the final text.
			doc.setDocumentFilter(new FileNameFilter(input));

			String msgToLog = "CSV Export of " + filename; //$NON-NLS-1$
			umn.customInputDialog(FILE_DIALOG_ID, Res.get(CLSID, RES_FILE_DIALOG_TITLE),
					contentPanel, msgToLog, hint, input, buttons, buttons[0], iconKeys, this);

		}
	}

	/**
	 * Creates custom panel containing the input field for output filename
	 * 
	 * @param dialogLabel
	 *            label of the dialog
	 * @param directory
	 *            label for output directory
	 * @param filenameLabel
	 *            label for the filename
	 * @param filename
	 *            default filename
	 * @param input
	 *            input field
	 * @return the panel containing the filename input
	 */
	private JPanel createDialogContentPanel(String dialogLabel, String directory,
			String filenameLabel, String filename, JTextField input) {
		// The input sits in column 1 beside the fixed prefix label in column 0 of the same row.
		input.setColumns(15);

		// North panel with the general info about the create file name
		JPanel contentPanel = new JPanel(new BorderLayout());
		JPanel innerPanel = new JPanel();
		BoxLayout boxLayout = new BoxLayout(innerPanel, BoxLayout.Y_AXIS);
		innerPanel.setLayout(boxLayout);
		innerPanel.add(new BrowserLabelInDia("<html><b>" + dialogLabel + "</b></html>")); //$NON-NLS-1$ //$NON-NLS-2$
		innerPanel.add(new BrowserLabelInDia(directory));
		// output directory path
		innerPanel.add(new BrowserLabelInDia(getExportFolder().getAbsolutePath()));
		contentPanel.add(innerPanel, BorderLayout.NORTH);

		// Center panel for chooseable part of file name
		JPanel centerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.5;
		c.gridx = 0;
		c.gridy = 0;
		centerPanel.add(new BrowserLabelInDia(filenameLabel), c);
		c.gridy = 1;
		centerPanel.add(new BrowserLabelInDia(filename), c);
		c.gridy = 1;
		c.gridx = 1;
		centerPanel.add(input, c);
		contentPanel.add(centerPanel, BorderLayout.CENTER);

		return contentPanel;
	}

	/**
	 * Get user message notification service or <code>null</code> in case it
	 * cannot be found
	 * 
	 * @return the user message notification service instance
	 */
	protected UserMessageNotificationService getUMNS() {
		try {
			return (UserMessageNotificationService) IntegrationFrameManager.getInstance()
					.getService("UserMessageNotificationService");
		} catch (ServiceNotFoundException e) {
			LOGGER.error("XENTRY.SCANTOOLUI.0016",
					"UserMessageNotification service was not found.", e); //$NON-NLS-1$

			return null;
		}
	}

	/**
	 * Appends the text to the {@link StringBuilder}, by surrounding the text
	 * with {@link #CELL_WRAP_CHAR} and by inserting {@link #COLUMN_DELIMITER}
	 * 
	 * @param builder
	 * @param text
	 */
	protected void appendValue(StringBuilder builder, String text) {
		// Text is wrapped without escaping, so a value containing a quote or semicolon breaks the
		// column layout.
		builder.append(CELL_WRAP_CHAR).append(text).append(CELL_WRAP_CHAR).append(COLUMN_DELIMITER);
	}

	protected String getHeader() {
		StringBuilder header = new StringBuilder();
		// Column order must match processData: time, then each series in dataset and series order,
		// then markers.
		appendValue(header, Res.get(CLSID, RES_TIMESTAP));

		for (int i = 0; i < plot.getDatasetCount(); i++) {
			XYDataset dataset = plot.getDataset(i);
			for (int j = 0; j < dataset.getSeriesCount(); j++) {
				XYSeries data = ((MyXYSeriesCollection) plot.getDataset(i)).getSeries(j);
				appendValue(header, data.getKey().toString());
			}
		}
		appendValue(header, Res.get(CLSID, RES_MARKERS));

		return header.append(NEW_LINE).toString();
	}

	/**
	 * Checks whether the entered callback data represents valid (file) username
	 * 
	 * @param callbackValue
	 * @return <code>true</code> if the callback value is valid
	 */
	protected boolean isValid(Object callbackValue) {
		// Rejects empty names and any character from INVALID_FILE_CHARACTERS.
		String fileName = callbackValue.toString();

		if (StringUtilities.isEmptyString(fileName)) {
			return false;
		}

		for (String invalid : INVALID_FILE_CHARACTERS) {
			if (fileName.contains(invalid)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Get the name of the file for the export. The name format is<br/>
	 * XD_PLOT_DateOfTheExport(yyyyMMdd_HHmm)_BrandModel_FIN_UserString.csv
	 * 
	 * @param userInput
	 *            the input from the user
	 * @param withExtension
	 *            <code>true</code> to append file extension (.csv)
	 * @return the file name for the plot tool export
	 */
	protected String getExportFileName(String userInput, boolean withExtension) {
		// get vehicle context information
		VehicleContext vc = IntegrationFrameManager.getInstance().getVehicleContext();
		String division = UNKNOWN;
		// Placeholders keep the name segments present when no vehicle context is known.
		String model = NO_MODEL_AND_RANGE;
		String fin = NO_FIN;
		if (vc != null) {
			division = vc.getBrand();
			if (vc.getModelList().length != 0) {
				// The first model entry is used with its dots removed.
				model = vc.getModelList()[0].replaceAll("\\.", ""); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (vc.getModelRange() != null) {
				// Only the range is known, so a model placeholder is appended after it.
				model = vc.getModelRange() + NO_MODEL;
			}
			fin = vc.getFin() != null ? vc.getFin().getFinUserValue() : NO_FIN;
		}

		// build the file name
		StringBuilder sb = new StringBuilder();
		// Example: XD_PLOT_20240131_0915_<brand><model>_<fin>_test.csv; brand and model are joined
		// without a delimiter.
		sb.append("XD_PLOT") //$NON-NLS-1$
		.append(FILE_NAME_DELIMITER)
		.append(new SimpleDateFormat("yyyyMMdd_HHmm") //$NON-NLS-1$
				.format(exportDate))
				.append(FILE_NAME_DELIMITER)
				.append(division)
				.append(model)
				.append(FILE_NAME_DELIMITER)
				.append(fin)
				.append(FILE_NAME_DELIMITER)
				.append(userInput);

		if (withExtension) {
			sb.append(".csv"); //$NON-NLS-1$
		}

		return sb.toString();
	}

	/** {@inheritDoc} */
	@Override
	public void callbackAction(String dialogID, String sourceButton, Object callbackValue) {
		// Any button other than OK, such as Cancel, ends the export with no further action.
		if (sourceButton.equals(Res.get(CLSID, RES_OK_BUTTON))) {
			if (isValid(callbackValue)) {
				// valid, continue with export
				startExport(getExportFileName(callbackValue.toString(), true));
			} else {
				// invalid, show username dialog again
				showFileDialog(callbackValue.toString());
			}
		}
	}
}
