/*
 * Callback given a SwingPresenter and whether input is now required.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;

public interface InputRequiredChangeListener {
	public void inputRequiredChanged(SwingPresenter source, boolean required);

}
