package com.beltefen.indiaes.service.interfaces.VCIDisplay;

import com.beltefen.indiaes.service.interfaces.XentryService;

/**
 * The frame service that shows texts, errors and progress on the display of the vehicle
 * communication interface (VCI); the second text argument is the second line.
 */
public interface VCIDisplayService extends XentryService
{
	void setText(String text) throws VCIDisplayException;

	/**
	 * Two-line form: line1 goes to the first display line, line2 to the second.
	 */
	void setText(String line1, String line2) throws VCIDisplayException;

	void setError(String text) throws VCIDisplayException;

	void setError(String line1, String line2) throws VCIDisplayException;

	/**
	 * The progress is given as a percentage of the whole task.
	 */
	void setProgress(int percent) throws VCIDisplayException;
}
