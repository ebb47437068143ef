package com.pelrelix.ds.gradex.atom.picture;

/**
* Interface used to decide whether
* the tool bar is shown or not.
*/
public interface ToolBarProvider
{
/**
* show the tool bar?
*/
boolean isShowToolBar ();
}
