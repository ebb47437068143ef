package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen that shows a Long value.
 */
public class PresenterLongFieldItem extends PresenterFieldItem {
}
