package com.pelrelix.ds.gradex.printing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Prints what the session shows: a snapshot of the active window, taken when the screen is complete
 * (cacheComponentToPrint) or at printing, scaled onto one page of the default printer.
 */
public class XentryPrint {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(XentryPrint.class);

	private final Session session;
	private BufferedImage cached;

	public XentryPrint(Session session) {
		this.session = session;
	}

	/** Takes the snapshot that the next printout prints; none where no window is shown. */
	public void cacheComponentToPrint() {
		cached = snapshot();
	}

	/** Prints the content without asking, optionally after the print dialog. */
	public void automatedPrintout(InDiaPrintContentTypes.InDiaPrintTypes type, boolean showDialog) {
		print(type, showDialog);
	}

	/** Prints the content without the print dialog; nothing goes to paper unless toPaper is set. */
	public void printWithoutDialog(InDiaPrintContentTypes.InDiaPrintTypes type, boolean toPaper) {
		if (toPaper) {
			print(type, false);
		} else {
			LOGGER.debug("Printout of " + type + " not sent to paper");
		}
	}

	/** Paints the active window into an image on the event thread (Swing paints there only). */
	private static BufferedImage snapshot() {
		// A headless environment has no window to paint, so there is nothing to snapshot.
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		// Off the event thread, the method runs itself again on that thread and waits. On
		// interruption or failure it returns null.
		if (!SwingUtilities.isEventDispatchThread()) {
			BufferedImage[] image = new BufferedImage[1];
			try {
				SwingUtilities.invokeAndWait(() -> image[0] = snapshot());
			} catch (InterruptedException e) {
				// Restores the interrupt flag. The method then goes on to return null.
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				LOGGER.error("Snapshot failed", e.getCause());
			}
			return image[0];
		}
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		// A missing or zero-size window gives null, because a BufferedImage cannot have a zero
		// width or height.
		if (w == null || w.getWidth() <= 0 || w.getHeight() <= 0) {
			return null;
		}
		BufferedImage image = new BufferedImage(w.getWidth(), w.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		try {
			w.printAll(g);
		} finally {
			g.dispose();
		}
		return image;
	}

	private void print(InDiaPrintContentTypes.InDiaPrintTypes type, boolean showDialog) {
		// A cached snapshot is printed only once. It is cleared here, so the next printout takes a
		// fresh snapshot unless cacheComponentToPrint runs again first.
		final BufferedImage image = cached != null ? cached : snapshot();
		cached = null;
		if (image == null) {
			LOGGER.warn("Nothing to print for " + type);
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		// Without a printer service the printout is dropped and only logged.
		if (job.getPrintService() == null) {
			LOGGER.warn("No printer to print " + type);
			return;
		}
		job.setPrintable(new Printable() {
			public int print(Graphics g, PageFormat pf, int page) {
				// The whole snapshot fits on one page, so any page index above zero ends the job.
				if (page > 0) {
					return NO_SUCH_PAGE;
				}
				Graphics2D g2 = (Graphics2D) g;
				g2.translate(pf.getImageableX(), pf.getImageableY());
				// The snapshot is only ever shrunk, never enlarged. A 1600x1200 window on a
				// 500x700 imageable area gives min(1, 0.3125, 0.583) = 0.3125.
				double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / image.getWidth(),
						pf.getImageableHeight() / image.getHeight()));
				g2.scale(scale, scale);
				g2.drawImage(image, 0, 0, null);
				return PAGE_EXISTS;
			}
		});
		try {
			// Without the dialog the job prints at once. With it, the job prints only if the user
			// confirms.
			if (!showDialog || job.printDialog()) {
				job.print();
			}
		} catch (PrinterException e) {
			LOGGER.error("Printing " + type + " failed", e);
		}
	}
}
