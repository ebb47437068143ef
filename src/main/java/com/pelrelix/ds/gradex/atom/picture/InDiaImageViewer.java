package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.svg.SvgOverlayIndiaAtom;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the picture of an overview atom; the listeners learn whether it could be loaded. Pictures in a
 * format that ImageIO cannot read (as SVG) fail to load.
 */
public class InDiaImageViewer extends JPanel implements Disposable
{
	private final List<ImageViewerListener> listeners = new CopyOnWriteArrayList<>();
	private final JLabel picture = new JLabel();
	private final JLabel legend = new JLabel();
	/**
	 * Bumped by each setObject; a load is dropped when its number is no longer the latest, so an
	 * older, slower load cannot replace a newer picture.
	 */
	private final AtomicInteger loadGeneration = new AtomicInteger();
	private Session session;

	public InDiaImageViewer()
	{
		super(new BorderLayout());
		add(picture, BorderLayout.CENTER);
		add(legend, BorderLayout.SOUTH);
	}

	public void setSession(Session session)
	{
		this.session = session;
	}

	public Session getSession()
	{
		return session;
	}

	public void addImageViewerListener(ImageViewerListener l)
	{
		listeners.add(l);
	}

	public void removeImageViewerListener(ImageViewerListener l)
	{
		listeners.remove(l);
	}

	public void setLegendVisible(boolean visible)
	{
		legend.setVisible(visible);
	}

	/** Loads the picture of the atom in the background and tells the listeners. */
	public void setObject(SvgOverlayIndiaAtom atom)
	{
		// A null atom or a null name gives an empty legend.
		legend.setText(atom == null || atom.getName() == null ? "" : atom.getName().getLocalisedString());
		URL url = atom == null ? null : atom.getImageUrl();
		int generation = loadGeneration.incrementAndGet();
		new Thread(() -> {
			BufferedImage image = null;
			try
			{
				// A null URL, an unreadable format and a read error all leave image null.
				image = url == null ? null : ImageIO.read(url);
			}
			catch (Exception e)
			{
				image = null;
			}
			BufferedImage loaded = image;
			if (generation != loadGeneration.get())
			{
				return;
			}
			// Checked again on the Swing thread, since another setObject may have started while
			// this was queued.
			SwingUtilities.invokeLater(() -> {
				if (generation == loadGeneration.get())
				{
					picture.setIcon(loaded == null ? null : new ImageIcon(loaded));
				}
			});
			// Listeners run on the loader thread, not the Swing thread; the copy-on-write list
			// lets them be removed during the loop.
			for (ImageViewerListener l : listeners)
			{
				l.imageLoaded(loaded != null);
			}
		}, "InDiaImageViewer").start();
	}

	public void dispose()
	{
		listeners.clear();
		picture.setIcon(null);
	}
}
