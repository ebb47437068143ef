package com.pelrelix.ds.gradex.service.debug;

/**
 * An atom holding code that the debugger can open in an editor.
 */
public interface CodeContainer {
}
