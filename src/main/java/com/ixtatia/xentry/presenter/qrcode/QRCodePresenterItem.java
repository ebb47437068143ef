package com.ixtatia.xentry.presenter.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelrelix.ds.gradex.authoring.PresenterItemBean;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collections;

import javax.swing.ImageIcon;

/**
 * An item of a presenter tactic's page that shows its text as a QR code.
 */
public class QRCodePresenterItem extends PresenterItemBean {

	/**
	 * Property name fired by setText.
	 */
	public static final String PROPERTY_TEXT = "text";

	/** Width and height of the image in pixels. */
	private static final int SIZE = 200;

	private String text;

	public String getXmlTag() {
		return "QRCODE-PRESENTER-ITEM";
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		String old = this.text;
		this.text = text;
		// Listeners receive both the old and the new text.
		firePropertyChange(PROPERTY_TEXT, old, text);
	}

	/** The text encoded as a QR code (black on white); null if it cannot be encoded (as an empty text). */
	public ImageIcon generateQRCodeImage() {
		try {
			// A null text is encoded as an empty one. The UTF-8 hint keeps characters outside
			// ISO-8859-1, which ZXing uses by default.
			BitMatrix matrix = new QRCodeWriter().encode(text == null ? "" : text, BarcodeFormat.QR_CODE, SIZE, SIZE,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			// The image takes the matrix size, which can exceed SIZE when the code needs more
			// modules.
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					// Set modules are black and the rest white.
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			return new ImageIcon(image);
		} catch (WriterException | IllegalArgumentException e) {
			ApplicationLogger.getLogger(getClass()).warn("XENTRY.PRESENTERUI.0001", e);
			return null;
		}
	}

	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		// Written after the superclass data; readObject must read in the same order.
		out.writeString(text);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		text = in.readString();
	}
}
