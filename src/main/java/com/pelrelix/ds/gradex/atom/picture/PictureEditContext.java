/*
 * Extends an edit context with picture geometry: the model point, its rounded form, the grid and
 * the view size.
 */
package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.base.features.EditContext;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Edit context for pictures.
 */
public interface PictureEditContext extends EditContext {
    public Point getModelPoint();
    public Point getRoundedModelPoint();
    public GridSpec getGrid();
    public Dimension getViewSize();
}
