package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.textblock.TextBlockException;

/**
 * Used when text block can not be found.
 */
public class TextBlockNotFoundException extends TextBlockException {

	/**
	 * Constructor.
	 */
	public TextBlockNotFoundException(String aMsg) {
		// A subtype, so callers catching TextBlockException also catch not-found cases.
		super(aMsg);
	}

}
