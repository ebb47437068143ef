package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen that shows a ByteArray value.
 */
public class PresenterByteArrayFieldItem extends PresenterFieldItem {
}
