package com.pelrelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** C4: texts come from the text tables; an entry no table holds is shown as its id. */
class ResTest
{
	@AfterEach
	void reset()
	{
		// showID is static, so it is reset to keep later tests on plain texts.
		Res.setShowID(false);
	}

	@Test
	void answersTextsFromTheTablesAndTheIdOtherwise()
	{
		Res.setLocale(Locale.ENGLISH);
		assertEquals("Error", Res.get(498, 2));
		assertEquals("Presenting Check (url)", Res.get(498, 3, "Check", "(url)"));
		assertEquals("[498.2] Error", Res.getWithErrorID(498, 2));
		// No table holds 4711, so the id "4711.3" is returned; arguments follow it after a space.
		assertEquals("4711.3", Res.get(4711, 3));
		assertEquals("4711.3 x", Res.get(4711, 3, new Object[] { "x" }));
		Res.setShowID(true);
		// With showID set, the bracketed id precedes the text.
		assertEquals("[1150.1] mandatory", Res.get(1150, 1));
	}
}
