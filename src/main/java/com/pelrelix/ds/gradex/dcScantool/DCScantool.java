package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;
import java.util.Collection;

/**
 * The scan tool: a screen of current values (its DCQuantityDisplayProxy children, read from the
 * vehicle) in a table, bar graphs, scopes, a plot or a schematic, with an optional selection tree
 * (its DCScantoolQuantitySelectionFolder) of further values and value groups.
 */
public class DCScantool extends ContainerTacticSupport implements DCScantoolModel {

	/**
	 * These defaults apply only to a new scan tool; readObject overwrites every field below.
	 */
	private ScanningStrategy scanningStrategy = ScanningStrategy.CONTINUOUS_READING;
	private int repeatTime = 500;
	private int runtimeView;
	private boolean showHeader = true;
	private String headerValue;
	private int xRange = 60;
	private boolean unifiedYAxis;
	private boolean propagateExceptions = true;
	private boolean displayECUShortName;
	private boolean showLimitColumn = true;
	private int idColumnWidth = 60;
	private Object captionText;
	private int caesarCacheTime;
	private boolean renderHTML;

	public String getXmlTag() {
		return "DC-SCANTOOL";
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception {
		Presentation p = context.getPresentation();
		// This registers the scan tool as a presenter model. The tactic listener is handed to the
		// presenter listener rather than called here.
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}

	/** The values shown at start: the enabled value proxies directly below the scan tool. */
	public Collection<DCQuantityDisplayProxy> getDisplayProxies() {
		return getEnabledContents(DCQuantityDisplayProxy.class);
	}

	/** The selection tree; null if the scan tool has none. */
	public DCScantoolQuantitySelectionFolder getQuantitySelectionFolder() {
		return getEnabledContentItem(DCScantoolQuantitySelectionFolder.class);
	}

	public ScanningStrategy getScanningStrategy() {
		return scanningStrategy;
	}

	public void setScanningStrategy(ScanningStrategy scanningStrategy) {
		this.scanningStrategy = scanningStrategy;
	}

	public int getRepeatTime() {
		return repeatTime;
	}

	public int getRuntimeView() {
		return runtimeView;
	}

	public void setRuntimeView(int runtimeView) {
		this.runtimeView = runtimeView;
	}

	public boolean showHeader() {
		return showHeader;
	}

	public String getHeaderValue() {
		return headerValue;
	}

	public int getXRange() {
		return xRange;
	}

	public boolean unifiedYAxis() {
		return unifiedYAxis;
	}

	public boolean propagateException(Exception e) {
		// The answer depends only on the flag, never on the exception passed in.
		return propagateExceptions;
	}

	public void fireExceptionEvent(Exception e, String atomIdentifier) {
		fireModelEvent(new ModelExceptionEvent(this, e, atomIdentifier));
	}

	public boolean getDisplayECUShortName() {
		return displayECUShortName;
	}

	public void setDisplayECUShortName(boolean displayECUShortName) {
		this.displayECUShortName = displayECUShortName;
	}

	public boolean getShowLimitColumnAsBool() {
		return showLimitColumn;
	}

	public int getIdColumnWidth() {
		return idColumnWidth;
	}

	public void setIdColumnWidth(int idColumnWidth) {
		this.idColumnWidth = idColumnWidth;
	}

	/** The caption above the table: a text, a message atom or a reference to one; or null. */
	public MessageModel getCaptionTextAsMessageModel() {
		if (captionText instanceof String) {
			// A plain string is wrapped in a new message on each call. Anything else is resolved
			// as a reference to a MessageModel, which is null if it resolves to nothing.
			return new com.pelrelix.ds.gradex.message.SimpleMessage((String) captionText);
		}
		return getRefObject(captionText, MessageModel.class);
	}

	/** How long the ECU's answers are reused (ms); 0 for no cache. */
	public int getCaesarCacheTime() {
		return caesarCacheTime;
	}

	public void setCaesarCacheTime(int caesarCacheTime) {
		this.caesarCacheTime = caesarCacheTime;
	}

	/** Whether the names of the values are shown as HTML. */
	public boolean shouldRenderHTML() {
		return renderHTML;
	}

	public void writeObject(ModelOutput out) throws IOException {
		// The field order must match readObject exactly.
		super.writeObject(out);
		// The strategy is stored by constant name, so renaming a ScanningStrategy constant makes
		// saved models unreadable. A null strategy fails here on name().
		out.writeString(scanningStrategy.name());
		out.writeInteger(repeatTime);
		out.writeInteger(runtimeView);
		out.writeBoolean(showHeader);
		out.writeString(headerValue);
		out.writeInteger(xRange);
		out.writeBoolean(unifiedYAxis);
		out.writeBoolean(propagateExceptions);
		out.writeBoolean(displayECUShortName);
		out.writeBoolean(showLimitColumn);
		out.writeInteger(idColumnWidth);
		out.writeReference(this, captionText);
		out.writeInteger(caesarCacheTime);
		out.writeBoolean(renderHTML);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		// valueOf throws IllegalArgumentException for a name with no matching constant, and
		// NullPointerException for null.
		scanningStrategy = ScanningStrategy.valueOf(in.readString());
		repeatTime = in.readInteger();
		runtimeView = in.readInteger();
		showHeader = in.readBoolean();
		headerValue = in.readString();
		xRange = in.readInteger();
		unifiedYAxis = in.readBoolean();
		propagateExceptions = in.readBoolean();
		displayECUShortName = in.readBoolean();
		showLimitColumn = in.readBoolean();
		idColumnWidth = in.readInteger();
		captionText = in.readObject();
		caesarCacheTime = in.readInteger();
		renderHTML = in.readBoolean();
	}
}
