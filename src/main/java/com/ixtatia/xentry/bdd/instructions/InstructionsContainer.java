package com.ixtatia.xentry.bdd.instructions;

import com.ixtatia.xentry.bdd.ResultViewTexts;

/**
 * The instructions part of a short test (a child of it): the texts of its result view.
 */
public class InstructionsContainer extends ResultViewTexts
{
}
