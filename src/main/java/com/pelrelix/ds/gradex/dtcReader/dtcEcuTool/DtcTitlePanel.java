/*
 * Builds the title row for one DTC: a name label and an HTML description pane share a
 * GridBagLayout block, followed by a status text label and a status icon panel. When the presenter
 * shows environment data, this row is handed to a PlusMinusButtonPanel that handles expanding.
 * Otherwise it sits in a TableLayout container, and clicks on it are passed up through
 * containerChildEventOccured. updateData replaces only the parts that changed, and setSelected
 * recolours every part through the overridden setBackground and setForeground. dispose releases
 * the child panels once and nulls the fields that the null checks elsewhere rely on.
 */
package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.dtcReader.common.ContainerChildEventReceiver;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusIconPanel;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.common.MultiMouseListenerJPanel;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.swing.CustomStyledEditorKit;
import com.pelrelix.ds.util.Disposable;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class DtcTitlePanel extends JPanel implements ContainerChildEventReceiver, Disposable
{
    /**
     * Read-only JTextPane that renders HTML through CustomStyledEditorKit with the delivery
     * stylesheet added, and keeps the exact string last passed to setText.
     */
    private static class ToolTipTextPane extends JTextPane
    {

        private Font tooltipsFont;
        private JToolTip customToolTip;
        private ToolTipListener toolTipListener;
        /**
         * Raw input kept for comparison, because getText on an HTML pane returns the document
         * serialised again, which would rarely equal the incoming description even when nothing
         * changed.
         */
        private String unformattedText;

        public void setText(String t)
        {
            unformattedText = t;
            super.setText(t);
        }

        /**
         * Returns "" rather than null before any setText, so callers can call equals on the result
         * directly.
         */
        public String getUnformattedText()
        {
            if(unformattedText == null)
            {
                return "";
            } else
            {
                return unformattedText;
            }
        }

        ToolTipTextPane()
        {
            // Can be null, and createToolTip then falls back to the default tooltip.
            tooltipsFont = SwingDeliveryUI.getTooltipFont();
            customToolTip = null;
            toolTipListener = null;
            unformattedText = null;
            StyleSheet styleSheet = new StyleSheet();
            styleSheet.importStyleSheet(SwingDeliveryUI.getStyleSheetURL());
            HTMLEditorKit kit = new CustomStyledEditorKit();
            kit.getStyleSheet().addStyleSheet(styleSheet);
            setEditorKit(kit);
            setEditable(false);
            setFont(SwingDeliveryUI.getStandardFont());
            // Hiding the caret keeps the non-editable pane looking like a label.
            getCaret().setVisible(false);
        }

        /**
         * When a tooltip font is configured, each call builds a new JToolTip in that font with a
         * click listener attached.
         */
        public JToolTip createToolTip()
        {
            if(tooltipsFont != null)
            {
                if(toolTipListener != null && customToolTip != null)
                {
                    // Detaching the listener from the previous tooltip stops that tooltip from
                    // still forwarding clicks to this pane.
                    customToolTip.removeMouseListener(toolTipListener);
                }
                customToolTip = new JToolTip();
                customToolTip.setFont(tooltipsFont);
                toolTipListener = new ToolTipListener();
                customToolTip.addMouseListener(toolTipListener);
                return customToolTip;
            } else
            {
                return super.createToolTip();
            }
        }

        // Forwards clicks on the tooltip to the text pane
        private class ToolTipListener extends MouseAdapter
        {

            public void mouseClicked(MouseEvent e)
            {
                // Redispatches the click through the pane's own processMouseEvent, so the pane's
                // mouse listeners react as if the pane itself had been clicked.
                processMouseEvent(e);
            }
        }
    }


    /**
     * Base style for the foreground style that setForeground adds to the description document.
     */
    private static final Style DEFAULT_STYLE = StyleContext.getDefaultStyleContext().getStyle("default");
    private static final double BORDER = 5D;
    /**
     * TableLayout sizes, where -1 means fill and -2 means preferred: column 0 takes all the width
     * and column 1 is a 5-pixel gap.
     */
    private static final double COLUMN_SIZE[] = {
        -1D, 5D
    };
    /**
     * Rows are preferred height with 5-pixel gaps, and only cell 0,0 is used.
     */
    private static final double ROW_SIZE[] = {
        -2D, 5D, -2D, 5D
    };
    private PlusMinusButtonPanel plusMinusButtonPanel;
    private BrowserLabel statustextLabel;
    private JPanel dtcTextPanel;
    private ToolTipTextPane descriptionPane;
    private BrowserLabelInDia dtcNameLabel;
    private DtcStatusIconPanel iconPanel;
    private boolean isDisposed;
    private MultiMouseListenerJPanel textPanel;
    private final DtcReadingToolPresenterAttributes presenterAttributes;

    public DtcTitlePanel(DtcResult dtc, DtcReadingToolPresenterAttributes presenterAttributes)
    {
        isDisposed = false;
        this.presenterAttributes = presenterAttributes;
        setLayout(new BorderLayout());
        // The label shows the localised text for the DTC's status, and updateData keeps it in
        // step.
        statustextLabel = new BrowserLabelInDia(DtcStatusUtilities.getDtcStatusText(dtc.getStatus()).getLocalisedString());
        statustextLabel.setAlignmentX(0.0F);
        iconPanel = new DtcStatusIconPanel(dtc.getStatus(), false);
        String dtcName = DtcUtility.getDtcResultName(dtc, presenterAttributes.isShowPriorities());
        dtcNameLabel = new BrowserLabelInDia(dtcName);
        descriptionPane = new ToolTipTextPane();
        // Goes through the ToolTipTextPane override, so the raw HTML is recorded for updateData's
        // comparison.
        descriptionPane.setText(dtc.getDescriptionHtml());
        descriptionPane.setAlignmentX(0.0F);
        descriptionPane.setSelectionColor(SwingDeliveryUI.getSelectedTextBackgroundColor());
        descriptionPane.setEditable(false);
        descriptionPane.setHighlighter(null);
        dtcTextPanel = new JPanel();
        dtcTextPanel.setLayout(new GridBagLayout());
        // The name keeps its preferred size in column 0 with a 2-pixel top inset, while the
        // description in column 1 takes all spare width and height with 6-pixel side margins.
        dtcTextPanel.add(dtcNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
        dtcTextPanel.add(descriptionPane, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 6, 0, 6), 0, 0));
        dtcNameLabel.setToolTipText(dtc.getTooltipText());
        descriptionPane.setToolTipText(dtc.getTooltipText());
        textPanel = new MultiMouseListenerJPanel(new GridBagLayout());
        textPanel.addAdditionallyListeningComponent(dtcTextPanel);
        textPanel.addAdditionallyListeningComponent(iconPanel);
        textPanel.addAdditionallyListeningComponent(descriptionPane);
        // Row layout: the text block grows, and the status label and icon keep their preferred
        // size to its right, all anchored to the top.
        textPanel.add(dtcTextPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        textPanel.add(statustextLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
        textPanel.add(iconPanel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // With environment data on, the plus/minus panel wraps textPanel and takes over its
        // behaviour, so no click listener is added here.
        if(presenterAttributes.isShowEnvData())
        {
            plusMinusButtonPanel = new PlusMinusButtonPanel(dtc, textPanel);
            add(plusMinusButtonPanel, "North");
        } else
        {
            JPanel dtcTitleContainerPanel = new JPanel();
            dtcTitleContainerPanel.setLayout(new TableLayout(COLUMN_SIZE, ROW_SIZE));
            dtcTitleContainerPanel.add(textPanel, "0,0");
            dtcTitleContainerPanel.setBackground(SwingDeliveryUI.getPresenterBackgroundColor());
            add(dtcTitleContainerPanel, "North");
            // Clicks on the text row bubble up the container chain, since this panel is itself a
            // ContainerChildEventReceiver.
            MouseAdapter mouseClickListener = new MouseAdapter() {

                public void mouseClicked(MouseEvent e)
                {
                    containerChildEventOccured(e);
                }

            };
            textPanel.addMouseListener(mouseClickListener);
        }
        iconPanel.setOpaque(false);
    }

    /**
     * Each part is replaced only when its value differs, which avoids reloading the HTML and
     * re-laying out for unchanged data. The null checks skip parts that dispose dropped, such as
     * descriptionPane, and the plus/minus panel when environment data is off.
     */
    public void updateData(DtcResult dtc)
    {
        String newStatusText = DtcStatusUtilities.getDtcStatusText(dtc.getStatus()).getLocalisedString();
        if(statustextLabel != null && !newStatusText.equals(statustextLabel.getText()))
        {
            statustextLabel.setText(newStatusText);
        }
        String newDtcName = DtcUtility.getDtcResultName(dtc, presenterAttributes.isShowPriorities());
        if(dtcNameLabel != null && !dtcNameLabel.getText().equals(newDtcName))
        {
            dtcNameLabel.setText(newDtcName);
        }
        if(descriptionPane != null && !descriptionPane.getUnformattedText().equals(dtc.getDescriptionHtml()))
        {
            descriptionPane.setText(dtc.getDescriptionHtml());
        }
        if(iconPanel != null && !iconPanel.getCurrentStatus().equals(dtc.getStatus()))
        {
            iconPanel.setStatus(dtc.getStatus());
        }
        if(plusMinusButtonPanel != null)
        {
            plusMinusButtonPanel.updateData(dtc);
        }
    }

    /**
     * The null checks are needed because JPanel's constructor installs look-and-feel colours
     * through this override before any field is assigned.
     */
    public void setBackground(Color color)
    {
        super.setBackground(color);
        if(plusMinusButtonPanel != null)
        {
            plusMinusButtonPanel.setBackground(color);
        }
        if(dtcTextPanel != null)
        {
            dtcTextPanel.setBackground(color);
            descriptionPane.setBackground(color);
            dtcNameLabel.setBackground(color);
        }
        if(textPanel != null)
        {
            textPanel.setBackground(color);
        }
    }

    public void setForeground(Color color)
    {
        super.setForeground(color);
        if(dtcTextPanel != null)
        {
            // HTML text carries its own colour attributes, so a style holding the new foreground
            // is applied over the whole document. Passing false merges it into the existing
            // attributes instead of replacing them; on an empty document the length is 0 and
            // nothing changes.
            StyledDocument sd = descriptionPane.getStyledDocument();
            Style textStyle = sd.addStyle("textStyle", DEFAULT_STYLE);
            StyleConstants.setForeground(textStyle, color);
            sd.setCharacterAttributes(0, sd.getLength(), textStyle, false);
            dtcNameLabel.setForeground(color);
        }
        if(statustextLabel != null)
        {
            statustextLabel.setForeground(color);
        }
        if(iconPanel != null)
        {
            iconPanel.setForeground(color);
        }
        if(descriptionPane != null)
        {
            descriptionPane.setForeground(color);
        }
    }

    public boolean isExpanded()
    {
        // Without a plus/minus panel the row can never expand, so this reports false.
        return plusMinusButtonPanel == null ? false : plusMinusButtonPanel.isExpanded();
    }

    public void setExpanded(boolean expanded, boolean spreadEvent)
    {
        // No-op when environment data is off.
        if(plusMinusButtonPanel != null)
        {
            plusMinusButtonPanel.setExpanded(expanded, spreadEvent, true);
        }
    }

    /**
     * Selection colours come from SwingDeliveryUI; deselected rows use the column heading
     * background and default text colour.
     */
    public void setSelected(boolean selected)
    {
        iconPanel.setSelected(selected);
        if(selected)
        {
            setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());
            setForeground(SwingDeliveryUI.getSelectedTextForeground());
        } else
        {
            setBackground(SwingDeliveryUI.getColumnHeadingBackground());
            setForeground(SwingDeliveryUI.getDefaultTextForeground());
        }
    }

    public void containerChildEventOccured(EventObject e)
    {
        // The event is dropped when the parent does not implement ContainerChildEventReceiver.
        if(getParent() instanceof ContainerChildEventReceiver)
        {
            ((ContainerChildEventReceiver)getParent()).containerChildEventOccured(e);
        }
    }

    public void dispose()
    {
        // Repeated calls return at once, so children are disposed only the first time.
        if(isDisposed)
        {
            return;
        } else
        {
            isDisposed = true;
            if(plusMinusButtonPanel != null)
            {
                plusMinusButtonPanel.dispose();
            }
            // Nulling descriptionPane and textPanel makes later updateData and setBackground calls
            // skip those parts.
            descriptionPane = null;
            if(textPanel != null)
            {
                textPanel.dispose();
                textPanel = null;
            }
            return;
        }
    }

    public void updateStatusIcons()
    {
        // Delegates to the icon panel; the status text label is not touched here.
        iconPanel.updateStatusIcons();
    }



}
