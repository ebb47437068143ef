package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen that shows a Short value.
 */
public class PresenterShortFieldItem extends PresenterFieldItem {
}
