/*
 * Checked exception raised while preparing flash keys, either with a message, a wrapped cause, or
 * both.
 */
package com.pelrelix.ds.gradex.dcFlash;

class DCFlashSupportException extends Exception {
	public DCFlashSupportException(String message, Throwable cause) {
		super(message, cause);
	}
	public DCFlashSupportException(String message) {
		super(message);
	}
	public DCFlashSupportException(Throwable cause) {
		super(cause);
	}
}
