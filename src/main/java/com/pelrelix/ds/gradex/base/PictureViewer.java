/*
 * Marker type joining the display component, Customizer2 and Closable contracts; it declares no
 * members of its own.
 */
package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.base.customizers.DisplayComponent;
import com.pelrelix.ds.gradex.base.features.Closable;

public interface PictureViewer extends DisplayComponent, Customizer2, Closable
{
}
