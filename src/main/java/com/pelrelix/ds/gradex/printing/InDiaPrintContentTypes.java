package com.pelrelix.ds.gradex.printing;

/**
 * What a printout holds.
 */
public final class InDiaPrintContentTypes {

	/** The contents a printout can be made of. */
	public enum InDiaPrintTypes {
		/** The whole screen as shown. */
		ENTIREPAGE,
		/** The result of the first short test. */
		INITIALSHORTTEST,
		/** The result of the first short test with the environment data. */
		INITIALSHORTTESTENV,
		/** The result of the latest short test. */
		CURRENTSHORTEST,
		/** The result of the latest short test with the environment data. */
		CURRENTSHORTTESTENV
	}

	/**
	 * Private, so this holder of the enum is never instantiated.
	 */
	private InDiaPrintContentTypes() {
	}
}
