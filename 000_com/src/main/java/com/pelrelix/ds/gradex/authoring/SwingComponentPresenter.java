package com.pelrelix.ds.gradex.authoring;

public interface SwingComponentPresenter
{
}
