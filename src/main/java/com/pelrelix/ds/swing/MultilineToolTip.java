/*
 * Tooltip that wraps long text over several lines. getPreferredSize measures the text with the
 * owning component's graphics and font, wrapping at maxWidth when one line would be wider, then
 * adds insets. The private UI class paints by wrapping again at the tooltip's actual width and
 * drawing one line per newline.
 */
package com.pelrelix.ds.swing;

import com.pelrelix.ds.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicToolTipUI;

public class MultilineToolTip extends JToolTip
{
///////////////////////////////////////
//
// Constructors
//

	private static final long serialVersionUID = 6346840951982063676L;

	public MultilineToolTip(JComponent component)
	{
		setUI(new MultilineToolTipUI());
		setComponent(component);
		// Copies the component's font so painting uses the font that getPreferredSize measures
		// with.
		setFont(component.getFont());
	}

///////////////////////////////////////
//
// Property accessors
//

	private int maxWidth = DEFAULT_MAX_WIDTH;

	public int getMaxWidth()
	{
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth)
	{
		this.maxWidth = maxWidth;
	}

	public Dimension getPreferredSize()
	{
		String s = getTipText();
		if (!Util.emptyString(s))
		{
			Component c = getComponent();
			Dimension d =
				SwingUtils.getPreferredSize(c.getGraphics(), c.getFont(), s);

			// Only text wider than maxWidth (default 500) is wrapped and measured again.
			if (d.width > getMaxWidth())
			{
				String wrapped =
					SwingUtils.wrapText(c.getGraphics(), s, getMaxWidth());

				d =
					SwingUtils.getPreferredSize(
						c.getGraphics(),
						c.getFont(),
						wrapped);
			}

			// E.g. text measured at 120x15 gives 120+4*2+12=140 by 15+2*2=19; paint then wraps at
			// 140-8=132, which is the measured width plus SLOP.
			Dimension preferred =
				new Dimension(
					d.width + (INSET_X * 2) + SLOP,
					d.height + INSET_Y * 2);

			return preferred;
		}

		// Empty tip text yields a zero size.
		return new Dimension(0, 0);
	}

///////////////////////////////////////
//
// MultilineToolTip.MultilineToolTipUI
//

	private class MultilineToolTipUI extends BasicToolTipUI
	{
		public void paint(Graphics g, JComponent c)
		{
			Font font = c.getFont();
			FontMetrics metrics = c.getFontMetrics(font);
			Dimension size = c.getSize();

			if (c.isOpaque())
			{
				g.setColor(c.getBackground());
				g.fillRect(0, 0, size.width, size.height);
			}

			String text = ((JToolTip) c).getTipText();
			if (Util.emptyString(text))
			{
				return;
			}

			g.setColor(c.getForeground());
			g.setFont(font);

			String wrappedText =
				SwingUtils.wrapText(g, text, size.width - (INSET_X * 2));

			// The first baseline sits one ascent below the top inset; each newline in the wrapped
			// text moves it down by the font's line height.
			int y = metrics.getAscent() + INSET_Y;
			while (wrappedText.length() > 0)
			{
				int ix = wrappedText.indexOf('\n');

				String t;
				if (ix >= 0)
				{
					t = wrappedText.substring(0, ix);
					wrappedText = wrappedText.substring(ix + 1);
				}
				else
				{
					t = wrappedText;
					wrappedText = "";
				}

				g.drawString(t, INSET_X, y);
				y += metrics.getHeight();
			}
		}
	}

///////////////////////////////////////
//
// Class Constants.
//

	private static final int DEFAULT_MAX_WIDTH = 500;

	private static final int SLOP = 12;

	private static final int INSET_X = 4;
	private static final int INSET_Y = 2;
}
