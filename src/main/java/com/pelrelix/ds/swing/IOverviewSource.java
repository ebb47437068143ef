/*
 * Contract for a source that an overview can show: it reports the full drawing bounds and the
 * visible part, accepts a new visible origin and zoom requests, and paints itself into a graphics
 * context. The three constants name its drawingBounds, visibleBounds and overviewClosed
 * properties; defaults mean no cache, negative coordinates allowed, scale 1.0 and no-op listener
 * registration.
 */
package com.pelrelix.ds.swing;

import com.pelrelix.ds.beans.BoundProperties;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public interface IOverviewSource extends BoundProperties
{
	public final String PROPERTY_DRAWING_BOUNDS = "drawingBounds";
	
	public final String PROPERTY_VISIBLE_BOUNDS = "visibleBounds";

	public final String PROPERTY_OVERVIEW_CLOSED = "overviewClosed";

	public Rectangle getDrawingBounds();
	
	public Rectangle getVisibleBounds();

	public void setVisibleOrigin(Point p);

	public void doZoom(Point center, int rotation);

	public void paintOverview(Graphics2D g2);

	public boolean isOverviewClosed();
	
	default boolean supportsCache() { return false; }
	default boolean allowNegativeCoordinates() { return true; }
	default double getScale() { return 1.0; }

	default void addOverviewListener(OverviewSourceListener listener) {}
	default void removeOverviewListener(OverviewSourceListener listener) {}
}
