package com.pelrelix.ds.swing;

import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Swing helpers: placing windows and popups, modal dialogs from any thread, wrapping text.
 */
public final class SwingUtils
{
	private SwingUtils()
	{
	}

	/** Places the window in the middle of the parent (of the screen without a parent). */
	public static void centerChild(Window child, Component parent)
	{
		Dimension size = child.getSize();
		Rectangle area;
		// A parent that is not showing has no screen location, so the screen is used instead.
		if (parent != null && parent.isShowing())
		{
			area = new Rectangle(parent.getLocationOnScreen(), parent.getSize());
		}
		else
		{
			area = new Rectangle(new Point(0, 0), Toolkit.getDefaultToolkit().getScreenSize());
		}
		// Math.max keeps a child larger than the area at the area's top-left; e.g. area 800 wide,
		// child 1000 gives offset 0, not -100.
		child.setLocation(area.x + Math.max(0, (area.width - size.width) / 2), area.y + Math.max(0, (area.height - size.height) / 2));
	}

	/** Shows the popup at the point of the invoker, moved so that it stays on the screen. */
	public static void showPopup(JPopupMenu menu, Component invoker, int x, int y)
	{
		Dimension size = menu.getPreferredSize();
		// Only a showing invoker can be converted to screen coordinates; otherwise x and y are
		// used unchanged.
		if (invoker.isShowing())
		{
			Point p = new Point(x, y);
			SwingUtilities.convertPointToScreen(p, invoker);
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			if (p.x + size.width > screen.width)
			{
				// Shifted back by the overflow, in invoker coordinates; e.g. screen 1920, p.x
				// 1800, width 200 moves x left by 80.
				x -= p.x + size.width - screen.width;
			}
			if (p.y + size.height > screen.height)
			{
				y -= p.y + size.height - screen.height;
			}
		}
		menu.show(invoker, x, y);
	}

	/**
	 * Shows the option pane as a modal dialog and waits until it is closed, on the event thread
	 * whatever thread calls; answers whether the user chose OK (or Yes). Headless, nothing is shown
	 * and the answer is false.
	 */
	public static boolean showModalDialog(JOptionPane pane)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			return false;
		}
		// The lambda can only capture effectively final locals, so the answer comes back through
		// this array.
		Object[] result = new Object[1];
		Runnable show = () -> {
			if (pane instanceof BrowserOptionPane)
			{
				result[0] = ((BrowserOptionPane) pane).showDlg();
			}
			else
			{
				JDialog dialog = pane.createDialog(null, null);
				dialog.setModal(true);
				dialog.setVisible(true);
				result[0] = pane.getValue();
			}
		};
		// invokeAndWait throws when called on the event thread itself, so the dialog is run
		// directly there.
		if (SwingUtilities.isEventDispatchThread())
		{
			show.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(show);
			}
			catch (InterruptedException e)
			{
				// On interrupt result stays null, so the answer is false; the interrupt flag is
				// restored for the caller.
				Thread.currentThread().interrupt();
			}
			catch (InvocationTargetException e)
			{
				throw new IllegalStateException(e.getCause());
			}
		}
		Object value = result[0];
		// Closing the dialog yields CLOSED_OPTION or no Integer at all, both answered as false.
		return value instanceof Integer && ((Integer) value == JOptionPane.OK_OPTION || (Integer) value == JOptionPane.YES_OPTION);
	}

	/** The size of the text (lines split at '\n') in the font. */
	public static Dimension getPreferredSize(Graphics g, Font font, String text)
	{
		// JComponent is abstract, so an empty anonymous subclass supplies font metrics when no
		// Graphics is given.
		FontMetrics fm = g != null ? g.getFontMetrics(font) : new JComponent()
		{
			private static final long serialVersionUID = 1L;
		}.getFontMetrics(font);
		int width = 0;
		// Limit -1 keeps trailing empty lines: "a\n" counts as two lines of height; null text
		// counts as one empty line.
		String[] lines = (text == null ? "" : text).split("\n", -1);
		for (String line : lines)
		{
			width = Math.max(width, fm.stringWidth(line));
		}
		return new Dimension(width, fm.getHeight() * lines.length);
	}

	/** The text with line breaks ('\n') put between words so that no line is wider than maxWidth. */
	public static String wrapText(Graphics g, String text, int maxWidth)
	{
		if (text == null)
		{
			return "";
		}
		// Unlike getPreferredSize, g must not be null here.
		FontMetrics fm = g.getFontMetrics();
		StringBuilder out = new StringBuilder();
		for (String paragraph : text.split("\n", -1))
		{
			if (out.length() > 0)
			{
				out.append('\n');
			}
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" "))
			{
				String candidate = line.length() == 0 ? word : line + " " + word;
				// The first word of a line is always placed, so a word wider than maxWidth stays
				// whole on its own line.
				if (line.length() > 0 && fm.stringWidth(candidate) > maxWidth)
				{
					out.append(line).append('\n');
					line = new StringBuilder(word);
				}
				else
				{
					line = new StringBuilder(candidate);
				}
			}
			out.append(line);
		}
		return out.toString();
	}
}
