package com.pelrelix.ds.awt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.Dimension;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Draws a picture in drawing (model) coordinates on a Swing Graphics. The window transform (a stack;
 * the top one applies) maps drawing coordinates to the screen: zoom and pan. Nested drawings (a
 * picture placed in another) push a further draw transform. Fill, stroke and text colour are set
 * once and used by the fill, draw and text calls.
 */
public class GrGraphics {

	/** Solid line. */
	public static final int STROKE_SOLID = 0;
	/** Dashed line. */
	public static final int STROKE_DASHED = 1;
	/** Dotted line. */
	public static final int STROKE_DOTTED = 2;

	private static final Font DEFAULT_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	/**
	 * Text is measured with no device transform, so text bounds are in drawing units whatever the
	 * current zoom.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private Graphics2D graphics;
	private final Deque<AffineTransform> windowTransforms = new ArrayDeque<>();
	private final Deque<AffineTransform> drawTransforms = new ArrayDeque<>();
	private Color fill = Color.white;
	private Color strokeColour = Color.black;
	private Stroke stroke = new BasicStroke(1);
	private Color textColour = Color.black;
	private Color background = Color.white;
	private Font font = DEFAULT_FONT;

	public GrGraphics() {
	}

	public static Font getDefaultFont() {
		return DEFAULT_FONT;
	}

	/** The bounds, in drawing coordinates, of the text placed at the point. */
	public static Rectangle getTextBounds(String text, Font font, TextPoint location) {
		Font f = font == null ? DEFAULT_FONT : font;
		Rectangle2D r = f.getStringBounds(text == null ? "" : text, FRC);
		int w = (int) Math.ceil(r.getWidth());
		int h = (int) Math.ceil(r.getHeight());
		// Alignment 0, 1 or 2 shifts the text by 0, half or all of its size. For example, width 40
		// at x 100 with centre alignment gives x 80, and with right alignment gives x 60.
		int x = location.getX() - location.getHorizontalAlignment() * w / 2;
		int y = location.getY() - location.getVerticalAlignment() * h / 2;
		return new Rectangle(x, y, w, h);
	}

	public void setGraphics(Graphics g) {
		this.graphics = (Graphics2D) g;
	}

	public Graphics2D getGraphics() {
		return graphics;
	}

	// ---- transforms --------------------------------------------------------------------------

	public void pushWindowTransform(AffineTransform t) {
		// The transform is copied, so later changes to the caller's transform do not alter the
		// stack.
		windowTransforms.push(new AffineTransform(t));
	}

	/** Removes and returns the top window transform; null when there is none. */
	public AffineTransform popWindowTransform() {
		return windowTransforms.poll();
	}

	/** A copy of the window transform in force (the identity when none is set). */
	public AffineTransform getWindowTransform() {
		AffineTransform t = windowTransforms.peek();
		return t == null ? new AffineTransform() : new AffineTransform(t);
	}

	public void pushTransform(AffineTransform t) {
		// Each pushed transform is combined with the one below it. The top entry then holds the
		// whole nested transform, and popping it restores the outer picture's transform. The copy
		// is needed because concatenate changes its receiver.
		AffineTransform combined = new AffineTransform(getInnerTransform());
		combined.concatenate(t);
		drawTransforms.push(combined);
	}

	public AffineTransform popTransform() {
		return drawTransforms.poll();
	}

	private AffineTransform getInnerTransform() {
		AffineTransform t = drawTransforms.peek();
		// This returns the stack entry itself, so callers must not modify it.
		return t == null ? new AffineTransform() : t;
	}

	/** A copy of the whole transform from drawing to screen coordinates. */
	public AffineTransform getDrawTransform() {
		AffineTransform t = getWindowTransform();
		// The inner transform is applied to a point first and the window transform last.
		t.concatenate(getInnerTransform());
		return t;
	}

	/**
	 * Only the window transform is used here, not any pushed draw transform, so the point must be
	 * in outermost drawing coordinates.
	 */
	public Point toScreen(Point p) {
		Point2D d = getWindowTransform().transform(p, null);
		return new Point((int) Math.round(d.getX()), (int) Math.round(d.getY()));
	}

	/** A distance (not a position) in drawing coordinates, as a screen distance. */
	public Point toScreenRel(Point p) {
		Point2D d = getWindowTransform().deltaTransform(p, null);
		return new Point((int) Math.round(d.getX()), (int) Math.round(d.getY()));
	}

	public Rectangle toScreen(Rectangle r) {
		return getWindowTransform().createTransformedShape(r).getBounds();
	}

	public Point toDrawing(Point p) {
		try {
			Point2D d = getWindowTransform().inverseTransform(p, null);
			// Floor maps a screen pixel to the drawing cell that contains it, including negative
			// coordinates: -0.5 gives -1, not 0.
			return new Point((int) Math.floor(d.getX()), (int) Math.floor(d.getY()));
		} catch (NoninvertibleTransformException e) {
			// A transform that cannot be inverted, such as a zero zoom, leaves the point
			// unchanged.
			return new Point(p);
		}
	}

	public Rectangle toDrawing(Rectangle r) {
		try {
			return getWindowTransform().createInverse().createTransformedShape(r).getBounds();
		} catch (NoninvertibleTransformException e) {
			return new Rectangle(r);
		}
	}

	public Dimension toDrawing(Dimension d) {
		try {
			Point2D p = getWindowTransform().createInverse().deltaTransform(new Point(d.width, d.height), null);
			// Abs keeps the size positive under mirroring or rotation, and ceil makes it cover the
			// whole screen extent.
			return new Dimension((int) Math.ceil(Math.abs(p.getX())), (int) Math.ceil(Math.abs(p.getY())));
		} catch (NoninvertibleTransformException e) {
			return new Dimension(d);
		}
	}

	/** True when the drawing rectangle lies (partly) in the area being painted. */
	public boolean isVisible(Rectangle r) {
		if (graphics == null || r == null) {
			return false;
		}
		Rectangle clip = graphics.getClipBounds();
		// Unlike toScreen, this uses the full draw transform. With no clip, everything counts as
		// visible.
		return clip == null || clip.intersects(getDrawTransform().createTransformedShape(r).getBounds());
	}

	// ---- attributes --------------------------------------------------------------------------

	public void setFill(Color c) {
		fill = c;
	}

	public void setStroke(Color c, int lineWidth) {
		setStroke(c, lineWidth, STROKE_SOLID);
	}

	public void setStroke(Color c, int lineWidth, int style) {
		strokeColour = c;
		// Widths below 1 are raised to 1. Dash lengths scale with the width, so width 2 dashed
		// gives 8 on and 6 off.
		float w = Math.max(1, lineWidth);
		switch (style) {
		case STROKE_DASHED:
			stroke = new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4 * w, 3 * w }, 0f);
			break;
		case STROKE_DOTTED:
			stroke = new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, new float[] { w, 2 * w }, 0f);
			break;
		default:
			stroke = new BasicStroke(w);
		}
	}

	public void setTextColour(Color c) {
		textColour = c;
	}

	public void setColor(Color c) {
		strokeColour = c;
		fill = c;
		textColour = c;
	}

	public void setBackground(Color c) {
		background = c;
		if (graphics != null) {
			graphics.setBackground(c);
		}
	}

	public Color getBackground() {
		return background;
	}

	public void setFont(Font f) {
		font = f == null ? DEFAULT_FONT : f;
	}

	public Font getFont() {
		return font;
	}

	/** Clips further painting to the rectangle, in screen coordinates. */
	public void setClip(Rectangle r) {
		// clipRect intersects with the current clip, so a clip can only shrink. It applies to
		// copies made afterwards by begin.
		graphics.clipRect(r.x, r.y, r.width, r.height);
	}

	// ---- drawing -----------------------------------------------------------------------------

	private Graphics2D begin(Color c) {
		// Every drawing call works on a copy, so the transform, colour and stroke set here never
		// stay on the shared graphics. setGraphics must have been called first.
		Graphics2D g2 = (Graphics2D) graphics.create();
		g2.transform(getDrawTransform());
		g2.setColor(c);
		g2.setStroke(stroke);
		g2.setFont(font);
		return g2;
	}

	private void fillShape(Shape s) {
		Graphics2D g2 = begin(fill);
		g2.fill(s);
		g2.dispose();
	}

	public void drawShape(Shape s) {
		Graphics2D g2 = begin(strokeColour);
		g2.draw(s);
		g2.dispose();
	}

	public void fillRect(int x, int y, int w, int h) {
		fillShape(new Rectangle(x, y, w, h));
	}

	public void fillRect(Rectangle r) {
		fillShape(r);
	}

	public void drawRect(int x, int y, int w, int h) {
		drawShape(new Rectangle(x, y, w, h));
	}

	public void drawRect(Rectangle r) {
		drawShape(r);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		drawShape(new Line2D.Float(x1, y1, x2, y2));
	}

	public void fillEllipse(int x, int y, int w, int h) {
		fillShape(new Ellipse2D.Float(x, y, w, h));
	}

	public void drawEllipse(int x, int y, int w, int h) {
		drawShape(new Ellipse2D.Float(x, y, w, h));
	}

	/** Draws the text at the point, aligned to it as the point says. */
	public void drawString(String text, TextPoint location) {
		if (text == null) {
			return;
		}
		Graphics2D g2 = begin(textColour);
		Rectangle r = getTextBounds(text, font, location);
		FontMetrics fm = g2.getFontMetrics(font);
		// r.y is the top of the text and drawString takes the baseline, so the ascent is added.
		g2.drawString(text, r.x, r.y + fm.getAscent());
		g2.dispose();
	}

	/** A rubber-band rectangle, drawn in XOR mode so drawing it again removes it. */
	public void drawRectXor(int x, int y, int w, int h) {
		Graphics2D g2 = begin(Color.black);
		g2.setXORMode(background);
		// A zero-width stroke draws the thinnest line whatever the zoom.
		g2.setStroke(new BasicStroke(0));
		// Negative sizes are normalised so the band can be dragged in any direction: x 10 with
		// width -4 draws from 6 with width 4.
		g2.draw(new Rectangle(Math.min(x, x + w), Math.min(y, y + h), Math.abs(w), Math.abs(h)));
		g2.dispose();
	}

	/** A small cross of the given size (in screen pixels) at the drawing point. */
	public void drawMark(int size, Color colour, Point p) {
		Point s = toScreen(p);
		// The copy is left untransformed, so size is in screen pixels.
		Graphics2D g2 = (Graphics2D) graphics.create();
		g2.setColor(colour);
		g2.drawLine(s.x - size, s.y, s.x + size, s.y);
		g2.drawLine(s.x, s.y - size, s.x, s.y + size);
		g2.dispose();
	}

	/** Dots at every grid point (gridSize drawing units apart) in the painted area. */
	public void drawGrid(int gridSize) {
		if (gridSize <= 0 || graphics == null) {
			return;
		}
		Rectangle clip = graphics.getClipBounds();
		if (clip == null) {
			return;
		}
		Rectangle area = toDrawing(clip);
		Graphics2D g2 = (Graphics2D) graphics.create();
		g2.setColor(Color.gray);
		// floorDiv rounds toward negative infinity, so the first dot falls at or before the area
		// edge. For example, x -7 with grid 5 starts at -10.
		int x0 = Math.floorDiv(area.x, gridSize) * gridSize;
		int y0 = Math.floorDiv(area.y, gridSize) * gridSize;
		for (int x = x0; x <= area.x + area.width; x += gridSize) {
			for (int y = y0; y <= area.y + area.height; y += gridSize) {
				Point s = toScreen(new Point(x, y));
				// A zero-length line paints one pixel.
				g2.drawLine(s.x, s.y, s.x, s.y);
			}
		}
		g2.dispose();
	}

	public void dispose() {
		// The Graphics itself is not disposed here. Only the reference is dropped and both stacks
		// emptied.
		graphics = null;
		windowTransforms.clear();
		drawTransforms.clear();
	}
}
