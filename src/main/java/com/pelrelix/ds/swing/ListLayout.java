/*
 * Lays out a container's visible children in one column (VERTICAL) or, for any other orientation
 * value, one row, with xSpacing and ySpacing used both between children and as a margin inside the
 * insets. Children are stretched across the cross axis; along the main axis each gets the fixed
 * size from setPreferredHeight or setPreferredWidth when positive, otherwise its own preferred
 * size. Children are read from the container on every call, so nothing is tracked when they are
 * added or removed.
 */
package com.pelrelix.ds.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

public class ListLayout implements LayoutManager, SwingConstants
{	
	private final int orientation;
	private int xSpacing = 0;
	private int ySpacing = 0;
	
	public ListLayout()
	{
		this(VERTICAL);
	}
	
	public ListLayout(int orientation)
	{
		this.orientation = orientation;
	}

	public ListLayout(int orientation, int xSpacing, int ySpacing)
	{
		this.orientation = orientation;
		this.xSpacing = xSpacing;
		this.ySpacing = ySpacing;
	}

	public int getXSpacing() { return xSpacing; }
	public void setXSpacing(int xSpacing) { this.xSpacing = xSpacing; }
	public int getYSpacing() { return ySpacing; }
	public void setYSpacing(int ySpacing) { this.ySpacing = ySpacing; }
	
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * Sums child sizes plus one spacing each along the main axis, adds one more spacing there and
	 * two on the cross axis; e.g. vertical, children 50x20 and 80x30, xSpacing 5, ySpacing 4:
	 * height 20+4+30+4+4=62, width 80+5*2=90.
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension d = new Dimension();
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				Dimension p = c.getPreferredSize();
				if (orientation == VERTICAL)
				{
					d.height += p.height + getYSpacing();
					d.width = Math.max(d.width, p.width);
				}
				else
				{
					d.width += p.width + getXSpacing();
					d.height = Math.max(d.height, p.height);
				}
			}
		}
		
		if (orientation == VERTICAL)
		{
			d.height += getYSpacing();
			d.width += getXSpacing() * 2;
		}
		else
		{
			d.width += getXSpacing();
			d.height += getYSpacing() * 2;
		}
		
		return d;
	}

	/**
	 * Same sums as the preferred size, taken from each child's minimum size.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		Dimension d = new Dimension();
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				Dimension p = c.getMinimumSize();
				if (orientation == VERTICAL)
				{
					d.height += p.height + getYSpacing();
					d.width = Math.max(d.width, p.width);
				}
				else
				{
					d.width += p.width + getXSpacing();
					d.height = Math.max(d.height, p.height);
				}
			}
		}
		
		if (orientation == VERTICAL)
		{
			d.height += getYSpacing();
			d.width += getXSpacing() * 2;
		}
		else
		{
			d.width += getXSpacing();
			d.height += getYSpacing() * 2;
		}
		
		return d;
	}

	/**
	 * Fixed width for each child in a row; -1, or any value of zero or less, means use the child's
	 * preferred width.
	 */
	private int preferredWidth = -1;
	
	public void setPreferredWidth(int preferredWidth)
	{
		this.preferredWidth = preferredWidth;
	}
	
	public int getPreferredWidth()
	{
		return this.preferredWidth;
	}
	
	private int getPreferredWidth(Component c)
	{
		int w = getPreferredWidth();
		if (w > 0)
		{
			return w;
		}

		return c.getPreferredSize().width;
	}
	
	/**
	 * Fixed height for each child in a column; zero or less falls back to the child's preferred
	 * height.
	 */
	private int preferredHeight = -1;
	
	public void setPreferredHeight(int preferredHeight)
	{
		this.preferredHeight = preferredHeight;
	}
	
	public int getPreferredHeight()
	{
		return this.preferredHeight;
	}
	
	private int getPreferredHeight(Component c)
	{
		int w = getPreferredHeight();
		if (w > 0)
		{
			return w;
		}

		return c.getPreferredSize().height;
	}
	
	public void layoutContainer(Container parent)
	{
		Dimension alloc = parent.getSize();
		Insets in = parent.getInsets();
		// Cross-axis space for every child: container size minus insets and a spacing margin on
		// each side.
		alloc.width -= (in.left + in.right + getXSpacing() * 2);
		alloc.height -= (in.top + in.bottom + getYSpacing() * 2);
		
		int x = in.left + getXSpacing();
		int y = in.top + getYSpacing();
		// Children are never shrunk and may run past the edge; e.g. vertical, top inset 0,
		// ySpacing 4, heights 20 then 30 place them at y 4 and 28.
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				if (orientation == VERTICAL)
				{
					int h = getPreferredHeight(c);
					c.setBounds(x, y, alloc.width, h);
					y += (h + getYSpacing());
				}
				else
				{
					int w = getPreferredWidth(c);
					c.setBounds(x, y, w, alloc.height);
					x += (w + getXSpacing());
				}
			}
		}
	}
}
