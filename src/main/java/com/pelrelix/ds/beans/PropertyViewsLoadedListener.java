/*
 * Callback run once property views have finished loading.
 */
package com.pelrelix.ds.beans;

@FunctionalInterface
public interface PropertyViewsLoadedListener {
  public void viewsLoaded();
}
