package com.pelrelix.ds.swing;

import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class GraphicsUtilities {

	private static final Color SELECTION_AREA_FILL = new Color(73, 121, 208,
			33);
	private static final Color SELECTION_AREA_LINE = new Color(73, 121, 208);

	private GraphicsUtilities() {
	}

	public static void drawUnderlinedString(Graphics g, String str,
			int x, int y) {
		FontMetrics fm = g.getFontMetrics();
		int textWidth = fm.stringWidth(str);
		g.drawString(str, x, y);
		// The underline is drawn one pixel above the bottom of the descent, so it stays inside the
		// text's line height.
		int lineY = y + fm.getDescent() - 1;
		g.drawLine(x, lineY, x + textWidth, lineY);
	}

	/**
	 * Changes the given rectangle in place. Example: x=10, width=-4 gives x=6, width=4.
	 */
	public static Rectangle makePositiveRectangle(Rectangle rectangle) {
		int width = rectangle.width;
		int height = rectangle.height;

		if (width < 0) {
			rectangle.width = -width;
			rectangle.x -= rectangle.width;
		}
		if (height < 0) {
			rectangle.height = -height;
			rectangle.y -= rectangle.height;
		}
		
		return rectangle;
	}

	public static Rectangle transformRectangleToIdentity(
			AffineTransform transform, Rectangle rect) {
		
		/*
		 * Define the top left and bottom right points of the rectangle
		 */
		float x = rect.x;
		float y = rect.y;
		float width = rect.width;
		float height = rect.height;

		Point2D.Float topLeftPoint = new Point2D.Float(x, y);
		Point2D.Float bottomRightPoint = new Point2D.Float(x + width, y + height);

		Point2D.Float newTopLeft = new Point2D.Float();
		Point2D.Float newBottomRight = new Point2D.Float();
		
		/*
		 * Tranform the points to identity co-ordinates
		 */
		try {
			// Only the two corners are mapped, which is correct for scale and translate but not
			// for rotation or shear.
			AffineTransform toIdentity = transform.createInverse();
			toIdentity.transform(topLeftPoint, newTopLeft);
			toIdentity.transform(bottomRightPoint, newBottomRight);
		} catch (NoninvertibleTransformException e) {
			ApplicationLogger.getLogger(GraphicsUtilities.class).warn(
				"GRADEX.SWGDLYBASE.0129",
				"Could not transform rectangle to identity", e);
			// On a non-invertible transform, the input rectangle is returned unchanged.
			return rect;
		}
		
		/*
		 * Calculate the new rectangle with identity co-ordinates
		 */
		Rectangle transformedRect = new Rectangle();
		// Casting truncates toward zero, so fractional coordinates can lose up to one pixel.
		transformedRect.x = (int) newTopLeft.x;
		transformedRect.y = (int) newTopLeft.y;
		transformedRect.width = (int) (newBottomRight.x - newTopLeft.x);
		transformedRect.height = (int) (newBottomRight.y - newTopLeft.y);
		
		return transformedRect;
	}
	
	public static Rectangle2D transformRectangleToIdentity(
		AffineTransform transform, Rectangle2D rect) {
		try {
			/*
			 * Define the top left and bottom right points of the rectangle
			 */
			Point2D.Double topLeft = new Point2D.Double(rect.getX(),
				rect.getY());
			Point2D.Double bottomRight = new Point2D.Double(rect.getX()
				+ rect.getWidth(), rect.getY() + rect.getHeight());
			Point2D.Double newTopLeft = new Point2D.Double();
			Point2D.Double newBottomRight = new Point2D.Double();
			/*
			 * Tranform the points to identity co-ordinates
			 */
			AffineTransform toIdentity = transform.createInverse();
			toIdentity.transform(topLeft, newTopLeft);
			toIdentity.transform(bottomRight, newBottomRight);
			/*
			 * Calculate the new rectangle with identity co-ordinates
			 */
			return new Rectangle2D.Double(newTopLeft.getX(), newTopLeft.getY(),
				newBottomRight.getX() - newTopLeft.getX(), newBottomRight
					.getY()
					- newTopLeft.getY());
		} catch (NoninvertibleTransformException e) {
			ApplicationLogger.getLogger(GraphicsUtilities.class).warn(
				"GRADEX.SWGDLYBASE.0129",
				"Could not transform rectangle to identity", e);
			return rect;
		}
	}

	public static void drawSelectionRectangle(Graphics2D graphics,
			Rectangle rect) {
		graphics.setColor(SELECTION_AREA_FILL);
		graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
		graphics.setColor(SELECTION_AREA_LINE);
		graphics.setStroke(new BasicStroke(2.0f));
		graphics.drawRect(rect.x, rect.y, rect.width, rect.height);
	}
	
	/**
	 * Get our zoom transform for a graph
	 * 
	 * @param imgSize
	 * 		The size of the current graph
	 * @param currentTransform
	 * 		The current graph transform
	 * @param zoomFactor
	 * 		The zoom factor
	 * @return
	 * 		The new affine transform for the desired zoom factor
	 */
	public static AffineTransform getZoomTransform(Dimension imgSize, AffineTransform currentTransform, double zoomFactor) {
		/*
		 * Get the affine transform for the image
		 */
		AffineTransform transform = (AffineTransform) currentTransform.clone();
		
		/*
		 * Calculate the image's current centre
		 */
		Point2D.Double imgCentre = new Point2D.Double(imgSize.getWidth() / 2d, imgSize.getHeight() / 2d);
		transform.transform(imgCentre, imgCentre);
		
		/*
		 * Scale the transform
		 */
		transform.scale(zoomFactor, zoomFactor);
		
		/*
		 * Re calculate the image's new centre (using the same calculation above)
		 */
		Point2D.Double newImgCentre = new Point2D.Double(imgSize.getWidth() / 2d, imgSize.getHeight() / 2d);
		transform.transform(newImgCentre, newImgCentre);
		
		/*
		 * Translate the new affine transform to maintain the centre point
		 */
		double xDiff = newImgCentre.getX() - imgCentre.getX();
		double yDiff = newImgCentre.getY() - imgCentre.getY();
		// Shifts the result so the image centre stays on screen. Example: a 100x100 image at
		// identity zoomed by 2 moves its centre from 50 to 100, so it is translated by -50.
		transform.preConcatenate(AffineTransform.getTranslateInstance(-xDiff, -yDiff));
		
		return transform;
	}
	
	/**
	 * Get the zoom transform that will zoom to fit a specified area
	 * 
	 * @param zoomArea
	 * 		The zoom area to fit
	 * @param currentTransform
	 * 		The current affine transform
	 * @param visibleArea
	 * 		The visible area available to zoom in
	 * @return
	 * 		The new affine transform required
	 */
	public static AffineTransform getZoomToAreaTransform(Rectangle zoomArea, AffineTransform currentTransform, Rectangle visibleArea) {
		AffineTransform transform = new AffineTransform();
		
		/*
		 * Transform the zoom area to an identity
		 */
		Rectangle2D identityZoomArea = transformRectangleToIdentity(currentTransform, (Rectangle2D) zoomArea);
		
		/*
		 * Use the smaller of the two scales so the whole area fits
		 */
		double scale = 0;
		double scaleX = 0;
		double scaleY = 0;
		
		scaleX = (double) visibleArea.width
			/ identityZoomArea.getWidth();
		scaleY = (double) visibleArea.height
			/ identityZoomArea.getHeight();
		// Uses the smaller scale so the whole area fits. A zero-width or zero-height area divides
		// by zero and gives an infinite scale.
		scale = (scaleX < scaleY) ? scaleX : scaleY;
		
		/*
		 * Define a new transform to display the identity zoom area to the
		 * desired scale
		 */
		transform.setToIdentity();
		// The translate is applied after the scale, in identity units, so the area's top left
		// corner is mapped to the origin.
		transform.scale(scale, scale);
		
		/*
		 * Translate so that we see a particular part of the identity area
		 */
		transform.translate(-identityZoomArea.getX(), -identityZoomArea.getY());
		
		return transform;
	}
	
	public static final int FIT_HEIGHT = 0;
	public static final int FIT_WIDTH = 1;
	public static final int FIT_BEST = 2;
	
	/**
	 * Get the zoom fit transform for an image
	 * 
	 * @param imageSize
	 * 		The image size
	 * @param visibleRect
	 * 		The size of the display area available to show the image
	 * @param fit
	 * 		The fit type ({@link #FIT_HEIGHT}, {@link #FIT_WIDTH} or {@link #FIT_BEST})
	 * @return
	 * 		The desired affine transform
	 */
	public static AffineTransform getZoomFitTransform(Rectangle2D imageSize, Rectangle visibleRect, int fit) {
		int useFit = fit;
		if (fit == FIT_BEST) {
			// An image taller in proportion than the visible area fits by height; otherwise it fits by width.
			if (imageSize.getHeight() * visibleRect.getWidth() > imageSize.getWidth() * visibleRect.getHeight()) {
				useFit = FIT_HEIGHT;
			}
			else {
				useFit = FIT_WIDTH;
			}
		}
		
		AffineTransform transform = null;
		if (useFit == FIT_HEIGHT) {
			/*
			 * Calculate how much it is necessary to scale to fit the height
			 */
			double scale = visibleRect.height / imageSize.getHeight();
			
			/*
			 * Create the scale transform
			 */
			transform = AffineTransform.getScaleInstance(scale, scale);
			
			/*
			 * Calculate the size of the transformed image
			 */
			Rectangle2D scaledSize = transform.createTransformedShape(imageSize).getBounds2D();
			
			/*
			 * Create a translate to centre horizontally
			 */
			double x = (visibleRect.width - scaledSize.getWidth()) / 2.0;
			
			/*
			 * Concatenate this on
			 */
			transform.preConcatenate(AffineTransform.getTranslateInstance(x, 0));
		}
		else if (useFit == FIT_WIDTH) {
			/*
			 * Calculate how much it is necessary to scale to fit the width
			 */
			double scale = visibleRect.width / imageSize.getWidth();
			/*
			 * Create the scale transform
			 */
			transform = AffineTransform.getScaleInstance(scale, scale);
			/*
			 * Calculate the size of the transformed image
			 */
			Rectangle2D scaledSize = transform.createTransformedShape(imageSize).getBounds2D();
			/*
			 * Create a translate to centre vertically
			 */
			double y = (visibleRect.height - scaledSize.getHeight()) / 2.0;
			/*
			 * Concatenate this on
			 */
			transform.preConcatenate(AffineTransform.getTranslateInstance(0, y));
		}
		else {
			// Any fit value other than the three constants is rejected.
			throw new IllegalArgumentException("Unknown fit type " + fit);
		}
		return transform;
	}
}
