package com.pelrelix.ds.gradex.fullscreen;

import com.pelrelix.ds.gradex.presentation.Presentation;

/**
 * A presentation where nodes can be activated so that they will fill the whole presentation
 * area.
 * 
 * @doc.context java
 */
public interface FullScreenPresentation extends Presentation {
}
