/*
 * Builds the header row for one DTC container or for a named group of containers. Both
 * constructors set the name label and a status icon panel, and createTextPane lays them out. The
 * row is then wrapped in a PlusMinusButtonPanel that expands or collapses the passed component.
 * Selection, colours and icon updates are forwarded to the parts, and child events such as a CCI
 * click are passed up to the nearest receiving parent or grandparent.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.dtcReader.common.CCIItem;
import com.pelrelix.ds.gradex.dtcReader.common.ContainerChildEventReceiver;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.EcuStatusIconPanel;
import com.pelrelix.ds.gradex.dtcReader.common.GroupStatusIconPanel;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.dtcReader.common.StatusIconPanel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.util.Disposable;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class EcuTitlePanel extends JPanel implements ContainerChildEventReceiver, Disposable {
	@SuppressWarnings("unused")
	private static final double ICON_AREA_SIZE = .04d;

	/**
	 * Id of the ActionEvent raised when the CCI item is clicked, so receivers further up can tell
	 * it apart.
	 */
	public static final int ACTION_CCI = 1002;

	private PlusMinusButtonPanel plusMinusButtonPanel;
	BrowserLabel ecuNameLabel;
	private StatusIconPanel iconPanel;
	private CCIItem cciItem = null;

	private boolean isDisposed = false;
	/**
	 * Set only by the single-container constructor, while dataList is set only by the group
	 * constructor; markSearchResult picks its name source from whichever is non-null.
	 */
	private DtcContainer data = null;
	private DtcContainerList<DtcContainer> dataList;
	/**
	 * Plain name from construction, put back by restoreDefaultTitle after a search highlight.
	 */
	String defaultName;

	public EcuTitlePanel(DtcContainer data, Component toBeDisplayed, boolean showMil) {
		this.data = data;
		setLayout(new BorderLayout());
		String ecuName = data.getName();
		this.defaultName = ecuName;
		ecuNameLabel = new BrowserLabelInDia(ecuName);
		iconPanel = new EcuStatusIconPanel(data, false, showMil);
		iconPanel.setOpaque(false);
		// Only containers with CCI data get a CCI item, and its click becomes an ACTION_CCI event
		// sent up through containerChildEventOccured.
		if (data.getCCIData() != null) {
			this.cciItem = new CCIItem(data.getCCIData());
			cciItem.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					containerChildEventOccured(new ActionEvent(e.getSource(), ACTION_CCI, ""));
				}
			});
		}

		// Must run after the label, icon panel and CCI item are assigned, because createTextPane
		// adds whatever those fields hold.
		JPanel textPanel = createTextPane();
		plusMinusButtonPanel = new PlusMinusButtonPanel(textPanel, toBeDisplayed);
		add(plusMinusButtonPanel, BorderLayout.NORTH);

	}

	public EcuTitlePanel(String name, DtcContainerList<DtcContainer> dataList, Component toBeDisplayed, boolean showMil) {
		setLayout(new BorderLayout());
		this.dataList = dataList;
		this.defaultName = name;
		ecuNameLabel = new BrowserLabelInDia(this.defaultName);
		// The group case creates no CCI item, so column 4 of the text panel stays empty.
		iconPanel = new GroupStatusIconPanel(dataList, showMil);
		iconPanel.setOpaque(false);

		JPanel textPanel = createTextPane();
		plusMinusButtonPanel = new PlusMinusButtonPanel(textPanel, toBeDisplayed);
		add(plusMinusButtonPanel, BorderLayout.NORTH);

	}

	private JPanel createTextPane() {
		final int border = 5;
		// TableLayout treats 0.08 and 0.02 as fractions of the width and 5 as pixels, with FILL
		// taking the rest; at 1000 px the icons get 80, the CCI item 20, the gaps 10 and the name
		// 890.
		TableLayout layout = new TableLayout(new double[] { TableLayout.FILL, border, 0.08d, border, 0.02d },
				new double[] { SwingDeliveryUI.getRowHeight() });

		JPanel textPanel = new JPanel(layout);
		textPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 2, 2));

		// Constraints read column, row, horizontal and vertical alignment: the name sits left, the
		// icons right, both centred vertically.
		textPanel.add(ecuNameLabel, "0,0,L,C");
		textPanel.add(iconPanel, "2,0,R,C");

		if (cciItem != null)
			textPanel.add(cciItem, "4,0,L,C");
		return textPanel;
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		// The null checks cover calls that arrive before the constructor has assigned these
		// fields.
		if (ecuNameLabel != null) {
			ecuNameLabel.setForeground(color);
		}
		if (iconPanel != null) {
			iconPanel.setForeground(color);
		}
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		if (plusMinusButtonPanel != null) {
			plusMinusButtonPanel.setBackground(color);
		}
	}

	public void setExpanded(boolean expanded, boolean spreadEvent, boolean scroll) {
		plusMinusButtonPanel.setExpanded(expanded, spreadEvent, scroll);
	}

	public boolean isExpanded() {
		return plusMinusButtonPanel.isExpanded();
	}

	public void setSelected(boolean selected) {
		iconPanel.setSelected(selected);
		if (selected) {
			setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());
			setForeground(SwingDeliveryUI.getSelectedTextForeground());
		} else {
			setBackground(SwingDeliveryUI.getColumnHeadingBackground());
			setForeground(SwingDeliveryUI.getDefaultTextForeground());
		}
	}

	@Override
	public void containerChildEventOccured(EventObject e) {
		// Events go to the parent if it is a receiver, otherwise to the grandparent; if neither
		// is, the event is dropped.
		if (getParent() instanceof ContainerChildEventReceiver) {
			((ContainerChildEventReceiver) getParent()).containerChildEventOccured(e);
		} else if (getParent().getParent() instanceof ContainerChildEventReceiver) {
			((ContainerChildEventReceiver) getParent().getParent()).containerChildEventOccured(e);
		}
	}

	@Override
	public void dispose() {
		// Repeated calls do nothing, so the button panel is disposed only once.
		if (isDisposed) {
			return;
		}
		isDisposed = true;
		Base.dispose(plusMinusButtonPanel);
	}

	public void markSearchResult() {

		Pattern pat = null;
		String name = null;
		// A single container takes precedence over a list, and with neither the label is left
		// unchanged. For a group the localised group name is highlighted, not the name given to
		// the constructor.
		if (data != null) {
			pat = data.getFoundBy();
			name = data.getName();
		}
		else if (dataList != null) {
			pat = dataList.getFoundBy();
			name = dataList.getGroupName().getLocalisedString();
		} else {
			return;
		}
		String ecuName = EcuHighlightSupport.getInstance().highlightECU(pat, name);

		// The <html> wrapper makes the label render the markup returned by the highlighter.
		ecuName = new StringBuilder("<html>").append(ecuName).append("</html>").toString();
		ecuNameLabel.setText(ecuName);

	}

	public void restoreDefaultTitle() {
		ecuNameLabel.setText(defaultName);
	}

	public void scrollComponentToVisible() {
		plusMinusButtonPanel.scrollComponentToVisible();
	}

	public boolean isSelected() {
		if (iconPanel != null)
			return iconPanel.isSelected();
		return false;
	}

	public void updateStatusIcons() {
		iconPanel.updateStatusIcons();
	}

}
