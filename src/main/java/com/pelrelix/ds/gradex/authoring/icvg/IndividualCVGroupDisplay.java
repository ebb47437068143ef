package com.pelrelix.ds.gradex.authoring.icvg;

import com.pelrelix.ds.gradex.dcScantool.DCScantool;
import com.pelrelix.ds.gradex.dcScantool.DCScantoolModel;
import com.pelrelix.ds.gradex.dcScantool.ModelExceptionEvent;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * The screen that shows a saved user's value group as current values; it reads and shows them as
 * the scan tool above the control does (continuous reading in a table where there is none).
 */
public class IndividualCVGroupDisplay extends IndividualCVGroupTactic implements DCScantoolModel {

	public IndividualCVGroupDisplay(IndividualCVGroupControl control, NavigationTree navigationTree, String groupName) {
		super(control, navigationTree, groupName);
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception {
		Presentation p = context.getPresentation();
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}

	/** Named after the group it shows. */
	@Override
	protected MessageModel getDefaultName() {
		return new SimpleMessage(getGroupName());
	}

	/**
	 * Null when no DCScantool is a parent of the control; each getter below then falls back to a
	 * fixed default.
	 */
	private DCScantool getScantool() {
		return getIndividualCVGroupControl().getParent(DCScantool.class);
	}

	public ScanningStrategy getScanningStrategy() {
		DCScantool s = getScantool();
		return s != null ? s.getScanningStrategy() : ScanningStrategy.CONTINUOUS_READING;
	}

	/**
	 * Defaults without a scan tool are repeat time 500, x range 60, no unified y axis, and every
	 * exception propagated.
	 */
	public int getRepeatTime() {
		DCScantool s = getScantool();
		return s != null ? s.getRepeatTime() : 500;
	}

	public int getRuntimeView() {
		return 0;
	}

	/**
	 * The header stays hidden, though getHeaderValue still supplies the group name.
	 */
	public boolean showHeader() {
		return false;
	}

	public String getHeaderValue() {
		return getGroupName();
	}

	public int getXRange() {
		DCScantool s = getScantool();
		return s != null ? s.getXRange() : 60;
	}

	public boolean unifiedYAxis() {
		DCScantool s = getScantool();
		return s != null && s.unifiedYAxis();
	}

	public boolean propagateException(Exception e) {
		DCScantool s = getScantool();
		return s == null || s.propagateException(e);
	}

	/**
	 * The event carries this tactic as its source, so the exception listener the display presenter
	 * adds receives it.
	 */
	public void fireExceptionEvent(Exception e, String atomIdentifier) {
		fireModelEvent(new ModelExceptionEvent(this, e, atomIdentifier));
	}
}
