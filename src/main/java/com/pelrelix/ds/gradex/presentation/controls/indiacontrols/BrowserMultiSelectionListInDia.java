/*
 * Presents a list where each row carries a check box, and a click toggles that row's selection
 * without touching the others. init installs rememberSelectionModel on the list and gives the same
 * model to CheckListCellRenderer, so each check box mirrors the selection. It then strips the
 * mouse listeners already on the list and adds MyMouseListener, so mouse clicks change selection
 * through toggleSelection.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserListCellRenderer;
import com.pelrelix.ds.gradex.presentation.controls.BrowserMultiSelectionList;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BrowserMultiSelectionListInDia
	extends BrowserMultiSelectionList
	implements ListSelectionListener
{
	/**
	 * A model separate from the one installed on the list; init registers this list as its
	 * listener, which is what calls valueChanged.
	 */
	private ListSelectionModel selectionModel = new DefaultListSelectionModel();

	private ListSelectionModel rememberSelectionModel = new DefaultListSelectionModel();

	public BrowserMultiSelectionListInDia()
	{
		init();
	}

	public BrowserMultiSelectionListInDia(Object[] listData)
	{
		super(listData);
		init();
	}

	public BrowserMultiSelectionListInDia(Vector listData)
	{
		super(listData);
		init();
	}

	public BrowserMultiSelectionListInDia(ListModel dataModel)
	{
		super(dataModel);
		init();
	}

	private void init()
	{
		setFont(SwingDeliveryUI.getStandardFont());

		BrowserListCellRenderer renderer = new BrowserListCellRenderer();
		setSelectionModel(this.rememberSelectionModel);

		CheckListCellRenderer rend = new CheckListCellRenderer(renderer, this.rememberSelectionModel);

		setCellRenderer(rend);
		// Every row gets the SwingDeliveryUI row height, so rows are not sized from the renderer.
		setFixedCellHeight(SwingDeliveryUI.getRowHeight());
		// Must run before MyMouseListener is added, because it removes every mouse and mouse
		// motion listener present at that moment, including those that select rows on press and
		// drag.
		removeMouseListeners();

		this.selectionModel.addListSelectionListener(this);
		addMouseListener(new MyMouseListener());

		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private void removeMouseListeners()
	{
		MouseMotionListener[] listeners1 = getMouseMotionListeners();
		for (int i = 0; i < listeners1.length; i++)
		{
			removeMouseMotionListener(listeners1[i]);
		}

		MouseListener[] listeners = getMouseListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			removeMouseListener(listeners[i]);
		}
	}

	/**
	 * Negative indexes are ignored. A DefaultListSelectionModel allows multiple intervals by
	 * default, so toggling one row keeps the others: with rows 1 and 3 selected, toggling 3 leaves
	 * only row 1.
	 */
	private void toggleSelection(int index)
	{
		if (index < 0)
			return;

		if (this.rememberSelectionModel.isSelectedIndex(index))
		{
			this.rememberSelectionModel.removeSelectionInterval(index, index);
		}
		else
		{
			this.rememberSelectionModel.addSelectionInterval(index, index);
		}
	}

	public void valueChanged(ListSelectionEvent e)
	{
		repaint(getCellBounds(e.getFirstIndex(), e.getLastIndex()));
	}

	private class MyMouseListener
		extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// locationToIndex gives -1 when no row exists, as in an empty list; a click below the
			// last row maps to the closest row, the last one.
			int index = BrowserMultiSelectionListInDia.this.locationToIndex(e.getPoint());
			if (index < 0)
				return;
			BrowserMultiSelectionListInDia.this.toggleSelection(index);
		}

		public void mousePressed(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}
	}

	private static class CheckListCellRenderer extends JPanel implements ListCellRenderer
	{
		private ListCellRenderer delegate;

		private ListSelectionModel mySelectionModel;

		private JPanel checkBoxPanel = new JPanel();

		private JCheckBox checkBox = new JCheckBox();

		public CheckListCellRenderer(ListCellRenderer renderer, ListSelectionModel selectionModel)
		{
			this.delegate = renderer;
			this.mySelectionModel = selectionModel;
			setLayout(new BorderLayout());
			setOpaque(false);

			this.checkBox.setOpaque(false);
			this.checkBoxPanel.add(this.checkBox);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Component renderer = this.delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			this.checkBox.setSelected(this.mySelectionModel.isSelectedIndex(index));

			// The panel is reused for every row, so its children are cleared before the check box
			// panel and the delegate's component are added again.
			removeAll();
			add(this.checkBoxPanel, "West");

			add(renderer, "Center");

			if (isSelected)
			{
				this.checkBoxPanel.setForeground(SwingDeliveryUI.getSelectedTextForeground());
				this.checkBoxPanel.setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());
			}
			else
			{
				this.checkBoxPanel.setForeground(SwingDeliveryUI.getDefaultTextForeground());
				// Counting starts at zero: index 0, the first row, gets the odd-row background and
				// index 1 the even-row one.
				if (index % 2 == 0)
				{
					this.checkBoxPanel.setBackground(SwingDeliveryUI.getOddRowBackground());
				}
				else
				{
					this.checkBoxPanel.setBackground(SwingDeliveryUI.getEvenRowBackground());
				}
			}
			return this;
		}
	}
}
