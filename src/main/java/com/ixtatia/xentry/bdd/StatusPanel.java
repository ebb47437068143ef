package com.ixtatia.xentry.bdd;

import com.ixtatia.xentry.bdd.service.BddService;
import com.ixtatia.xentry.bdd.service.BddServiceListener;
import com.ixtatia.xentry.bdd.service.BddStatusHolder;
import com.pelrelix.ds.gradex.atom.GrAtom;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The BDD state of the current short test in the status bar: an icon, listening to the session's
 * BDD service (hidden without one).
 */
public abstract class StatusPanel implements BddServiceListener
{
	private final JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final JLabel label = new JLabel();
	private BddService service;

	/** A panel of the class for the status bar item. */
	public static <T extends StatusPanel> T newInstance(GrAtom statusBarItem, Class<T> c)
	{
		try
		{
			// Each subclass needs an accessible no-argument constructor. init runs before the
			// panel is handed out.
			T panel = c.getDeclaredConstructor().newInstance();
			panel.init(statusBarItem);
			return panel;
		}
		catch (ReflectiveOperationException e)
		{
			// Reflection failures surface as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	void init(GrAtom statusBarItem)
	{
		content.setOpaque(false);
		content.add(label);
		// Without a session or a BDD service the panel stays hidden and unregistered, and dispose
		// does nothing.
		service = statusBarItem.getSession() == null ? null
				: (BddService) statusBarItem.getSession().getService(BddService.SERVICE_SELECTOR);
		content.setVisible(service != null);
		if (service != null)
		{
			service.addListener(this);
		}
	}

	/** Whether the state concerns this panel (BDD proposals or instructions). */
	protected abstract boolean isShown(BddStatusHolder status);

	public void stateChanged(BddService.BddDataType type, BddStatusHolder status, BddService.ErrorDetail errorDetail)
	{
		// Only the current test's state is shown. Other data types are ignored.
		if (type == BddService.BddDataType.CURRENT)
		{
			// Service calls may come from any thread, so the icon is set on the event thread.
			// Error and processing show on every panel; other states show only when isShown
			// accepts them, otherwise the icon is cleared.
			SwingUtilities.invokeLater(() -> label.setIcon(isShown(status) || status.isError() || status.isProcessing()
					? BddStatusImageLoader.getInstance().loadIcon(status) : null));
		}
	}

	public JPanel getContent()
	{
		return content;
	}

	public void dispose()
	{
		if (service != null)
		{
			// Removes the listener added in init, so the service no longer calls this panel.
			service.removeListener(this);
		}
	}
}
