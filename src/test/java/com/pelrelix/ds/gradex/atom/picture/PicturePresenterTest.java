package com.pelrelix.ds.gradex.atom.picture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.atom.picture.shapes.LineShape;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.picture.PicturePresenter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The picture presenter draws a picture's shapes; a shape selected and moved by the editor is drawn where it went; a shape
 * added after the presenter opened is drawn too.
 */
class PicturePresenterTest {

	/**
	 * Draws onto a 100 by 100 white image, so any pixel no shape paints reads white.
	 */
	private static BufferedImage draw(PicturePresenter pp) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 100, 100);
		GrGraphics g = new GrGraphics();
		g.setGraphics(g2);
		pp.drawPicture(g, new DrawOptions());
		g2.dispose();
		return image;
	}

	@Test
	void drawsSelectsAndRedrawsChangedShape() {
		Session session = new Session();
		AbstractPicture picture = new AbstractPicture();
		picture.setSession(session);
		BoxShape box = new BoxShape();
		// The box covers x 10 to 40 and y 10 to 30, so (20, 20) is inside it.
		box.setX(10);
		box.setY(10);
		box.setW(30);
		box.setH(20);
		box.setFillColourValue(Color.red);
		picture.add(box);
		LineShape line = new LineShape();
		// A horizontal line at y 90 from x 0 to 90; (50, 90) lies on it.
		line.setX1(0);
		line.setY1(90);
		line.setX2(90);
		line.setY2(90);
		line.setStrokeColourValue(Color.blue);
		picture.add(line);

		PicturePresenter pp = (PicturePresenter) session.createCustomizer(picture, PicturePresenter.class);
		assertInstanceOf(AbstractPicturePicturePresenter.class, pp);

		BufferedImage before = draw(pp);
		assertEquals(Color.red.getRGB(), before.getRGB(20, 20));
		assertEquals(Color.blue.getRGB(), before.getRGB(50, 90));

		// A click inside the box selects it.
		((AbstractPicturePicturePresenter) pp).selectPicture(new DrawOptions(), new SelectControl(picture, new Point(20, 20)));
		assertTrue(box.isSelected());
		assertEquals(box, picture.getSingleShapeSelection());

		// The editor moves the selection by (40, 0), as the move tool does.
		PictureManipulator editor = (PictureManipulator) session.getCustomizer(picture, Manipulator.class);
		// The offset (40, 0) takes x from 10 to 50. The box then spans x 50 to 80, so (60, 20) is
		// red and (20, 20) no longer is.
		editor.startMove(null);
		editor.move(null, null, new Point(40, 0));
		editor.endMove(null);
		assertEquals(50, box.getX());
		BufferedImage after = draw(pp);
		assertEquals(Color.red.getRGB(), after.getRGB(60, 20));
		assertNotEquals(Color.red.getRGB(), after.getRGB(20, 20));
	}

	@Test
	void drawsAShapeAddedAfterThePresenterOpened() throws Exception {
		Session session = new Session();
		AbstractPicture picture = new AbstractPicture();
		picture.setSession(session);
		// The presenter is created before the box is added, which is the case under test.
		PicturePresenter pp = (PicturePresenter) session.createCustomizer(picture, PicturePresenter.class);
		BoxShape box = new BoxShape();
		box.setX(10);
		box.setY(10);
		box.setW(30);
		box.setH(20);
		box.setFillColourValue(Color.red);
		picture.add(box);
		// the presenter takes the added shape in on a work thread
		long end = System.currentTimeMillis() + 5000;
		// Redraws every 20 ms for up to 5 seconds. The assertion after the loop fails if the box
		// never shows.
		while (draw(pp).getRGB(20, 20) != Color.red.getRGB() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(Color.red.getRGB(), draw(pp).getRGB(20, 20));
	}
}
