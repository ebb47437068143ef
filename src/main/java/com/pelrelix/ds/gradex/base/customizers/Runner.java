/*
 * Viewer subtype whose only addition is merge order 2, which RunnerBeanInfo stores in its bean
 * descriptor.
 */
package com.pelrelix.ds.gradex.base.customizers;

public interface Runner extends Viewer {
    int MERGE_ORDER = 2;
}
