package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen that shows a BigInteger value.
 */
public class PresenterBigIntegerFieldItem extends PresenterFieldItem {
}
