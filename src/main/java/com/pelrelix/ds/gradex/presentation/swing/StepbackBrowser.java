/*
 * Browser view that reports its current URL and can return to an earlier one.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import java.net.URL;

public interface StepbackBrowser {

	URL getCurrentViewURL();

	void stepbackTo(URL url);
}
