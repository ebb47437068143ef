/*
 * Callback notified through dialogCancelled when a progress dialog is cancelled.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

public interface ProgressDialogCancelListener {

	void dialogCancelled();

}
