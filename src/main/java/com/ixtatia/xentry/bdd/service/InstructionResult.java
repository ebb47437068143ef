package com.ixtatia.xentry.bdd.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The instructions for a short test result: one text per instruction.
 */
public class InstructionResult
{
	private final List<String> instructions = new ArrayList<>();

	/**
	 * Returns the live list, not a copy, so callers fill and change it through this getter.
	 */
	public List<String> getInstructions()
	{
		return instructions;
	}
}
