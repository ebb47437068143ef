package com.pelrelix.ds.gradex.base;

import java.beans.Customizer;

/**
 * A customizer (viewer, editor, presenter) that the session creates for an object.
 */
public interface Customizer2 extends Customizer {
}
