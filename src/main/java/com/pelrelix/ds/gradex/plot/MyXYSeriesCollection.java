package com.pelrelix.ds.gradex.plot;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Extended Dataset for PlotMgmt to reflect displayed signals even if the signal
 * list has different signals.
 */
public class MyXYSeriesCollection extends XYSeriesCollection {

	/** new index to map dataset to signalIndex */
	private int datasetIndex;

	/**
	 * The dataset index is kept so the series can be mapped back to its signal after the signal
	 * list changes.
	 */
	public MyXYSeriesCollection(MyXYSeries seriesList, int datasetIndex) {
		super(seriesList);
		this.datasetIndex = datasetIndex;

	}

	/**
	 * 
	 * @return new index to map dataset to signalIndex
	 */
	public int getDatasetIndex() {
		return datasetIndex;
	}

	@Override
	public MyXYSeries getSeries(int series) {
		// Safe only because the constructor takes a MyXYSeries; other series types added later
		// would fail here.
		return (MyXYSeries) super.getSeries(series);
	}

}
