package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen that shows a Integer value.
 */
public class PresenterIntegerFieldItem extends PresenterFieldItem {
}
