/*
 * Row-sharing and optional flags a toolbar exposes to its container.
 */
package com.pelrelix.ds.swing.toolbar;

public interface ToolBarExtension
{
    public void setCanShareRow(boolean canShareRow);
    public boolean getCanShareRow();
    public boolean isOptional();
    public void updateLayout();
}
