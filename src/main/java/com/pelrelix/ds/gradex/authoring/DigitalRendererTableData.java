package com.pelrelix.ds.gradex.authoring;

/**
 * Class represents a Observer Item in InDia digital renderer table
 */
public class DigitalRendererTableData {

	/**
	 * The observer is fixed for the row's lifetime; only the signal data is replaced as new values
	 * arrive.
	 */
	private InDiaPresenterObserverItem observer;
	/**
	 * May be null until a first value is set; the table model checks for null before using it.
	 */
	private SignalData signalData;

	/**
	 * Constructor
	 *
	 * @param observer
	 * @param data
	 */
	public DigitalRendererTableData(InDiaPresenterObserverItem observer, SignalData data) {
		this.observer = observer;
		this.signalData = data;
	}

	/**
	 * Get the InDia presenter observer item
	 *
	 * @return the presenter observer item
	 */
	public InDiaPresenterObserverItem getPresenterObserverItem() {
		return observer;
	}

	/**
	 * Get Signal Data associated with table row
	 *
	 * @return Signal Data
	 */
	public SignalData getSignalData() {
		return signalData;
	}

	/**
	 * Set Signal Data associated with table row
	 *
	 * @param data The signal data
	 */
	public void setSignalData(SignalData data) {
		signalData = data;
	}

}
