/*
 * Callback that reports the end of a search and whether anything matched.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

public interface ShortTestSearcher {

	void searchComplete(boolean found);

}
