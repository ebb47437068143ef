package com.ixtatia.xentry.presenter.qrcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.authoring.PresenterTacticSwingPresenter;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.nio.file.Path;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * P3: a page with a QR-code item, read from its model file, shows the item's text as a QR code that
 * decodes back to the text.
 */
class QRCodePresenterItemTest {

	@TempDir
	Path dir;

	@Test
	void pageShowsTheTextAsQRCode() throws Exception {
		PresenterTactic page = new PresenterTactic();
		page.setIdentifier("Page");
		QRCodePresenterItem item = new QRCodePresenterItem();
		item.setIdentifier("Code");
		// The umlaut and the slash check that non-ASCII text survives both the model file and the
		// QR encoding.
		item.setText("Workshop order 4711 / Ölwechsel");
		page.add(item);
		Path file = dir.resolve("page.xml");
		// Saving and reading back makes the shown item come from the file, so the item's
		// persistence is under test too.
		ModelOutput.save(page, file.toFile());
		PresenterTactic read;
		try (FileInputStream in = new FileInputStream(file.toFile())) {
			// The cast fails unless the file's top object reads back as a PresenterTactic.
			read = (PresenterTactic) new ModelInput(in, file.toUri().toURL()).readObject();
		}

		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "P3");
		// execute runs later on the work thread, so its checked exception is wrapped; the test
		// thread polls for the result.
		WorkUtilities.runLater(() -> {
			try {
				read.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		JLabel label = null;
		// Polls for up to 200 × 50 ms, about 10 s, and stops as soon as a QR label appears.
		for (int i = 0; i < 200 && label == null; i++) {
			Thread.sleep(50);
			if (presentation.getPresenterCount() > 0) {
				label = find(((PresenterTacticSwingPresenter) presentation.getTopPresenter()).getContent());
			}
		}
		assertNotNull(label);
		// The cast requires the icon to hold a BufferedImage.
		BufferedImage image = (BufferedImage) ((ImageIcon) label.getIcon()).getImage();
		int w = image.getWidth();
		int h = image.getHeight();
		// With scansize w, getRGB returns packed ARGB rows, which is the layout RGBLuminanceSource
		// expects.
		RGBLuminanceSource source = new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w));
		assertEquals("Workshop order 4711 / Ölwechsel",
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	/**
	 * The first label with an ImageIcon, searched depth-first; null if there is none.
	 */
	private static JLabel find(Component c) {
		if (c instanceof JLabel && ((JLabel) c).getIcon() instanceof ImageIcon) {
			return (JLabel) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JLabel l = find(child);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
