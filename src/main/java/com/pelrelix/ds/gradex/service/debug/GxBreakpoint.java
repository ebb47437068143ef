package com.pelrelix.ds.gradex.service.debug;

/**
 * A breakpoint of the tactic debugger.
 */
public interface GxBreakpoint {
}
