package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen that shows a Real value.
 */
public class PresenterRealFieldItem extends PresenterFieldItem {
}
