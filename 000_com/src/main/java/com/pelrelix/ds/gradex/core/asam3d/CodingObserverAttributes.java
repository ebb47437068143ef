package com.pelrelix.ds.gradex.core.asam3d;

public interface CodingObserverAttributes extends com.pelrelix.ds.gradex.interactor.ObserverAttributes
{
}
