package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen that shows a Double value.
 */
public class PresenterDoubleFieldItem extends PresenterFieldItem {
}
