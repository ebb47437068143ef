package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen that shows a Byte value.
 */
public class PresenterByteFieldItem extends PresenterFieldItem {
}
