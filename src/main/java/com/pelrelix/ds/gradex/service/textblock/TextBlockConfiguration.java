package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.textblock.util.ArrayHelper;

import java.util.Locale;

/**
 * Holds configuration data.
 */
public class TextBlockConfiguration {

	/** Special value to indicate that the associated value is not set. */
	public static final int NULL_DURATION = -1;

	/** Options for the category field. */
	private String[] categoryOptions = null;

	/** Options for the language field. */
	private Locale[] languageOptions = null;

	/** Duration of sync blockage in order to raise a warning */
	private int nextSyncWarningDuration = NULL_DURATION;

	/**
	 * Returns options for the category field.
	 * 
	 * @return options for the category field.
	 */
	public String[] getCategoryOptions() {
		// The stored array is returned as is, so changes made by the caller show up in this
		// configuration; only the setter copies.
		return categoryOptions;
	}

	/**
	 * Sets options for the category field. The given array is copied.
	 * 
	 * @param aOptions
	 *            the options to set.
	 */
	public void setCategoryOptions(String[] aOptions) {
		// The copy keeps later changes to the caller's array out of this configuration.
		categoryOptions = ArrayHelper.duplicateArray(aOptions);
	}

	/**
	 * Returns options for the language field.
	 * 
	 * @return options for the language field.
	 */
	public Locale[] getLanguageOptions() {
		return languageOptions;
	}

	/**
	 * Sets options for the language field. The given array is copied.
	 * 
	 * @param aOptions
	 *            options to set.
	 */
	public void setLanguageOptions(Locale[] aOptions) {
		// The cast is needed because the copy helper's result is not typed as Locale[].
		languageOptions = (Locale[]) ArrayHelper.duplicateArray(aOptions);
	}

	/**
	 * Returns the duration of sync blockage in order to raise a warning.
	 * 
	 * @return duration of sync blockage in order to raise a warning, or
	 *         {@link #NULL_DURATION} if not set.
	 */
	public int getNextSyncWarningDuration() {
		// Callers must check for NULL_DURATION (-1) before treating the value as a duration.
		return nextSyncWarningDuration;
	}

	/**
	 * Sets the duration of sync blockage in order to raise a warning.
	 * 
	 * @param aDuration
	 *            duration to set.
	 */
	public void setNextSyncWarningDuration(int aDuration) {
		// Any int is accepted, including NULL_DURATION to mark the value as not set again.
		nextSyncWarningDuration = aDuration;
	}
}
