package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.base.Named;

/**
 * A model that a presenter shows in a presentation (a screen of a tactic).
 */
public interface PresenterModel extends Named
{
}
