/*
 * Title bar for a signal. The left label shows the name, units and nominal value, and the right
 * label shows the minimum and maximum values when the signal asks for them. Setting the signal
 * refreshes both labels, while setting the name refreshes only the left one.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Title bar of a signal: name, units and nominal value on the left,
 * optionally the minimum and maximum values on the right.
 */
public class SignalTitlePane extends JPanel {
    
    /**
     * Container indexes of the two labels. The constructor adds them in this order, and the update
     * methods look them up by these indexes.
     */
    private static final int VALUE_LABEL = 0;
    private static final int BOUNDS_LABEL = 1;
    private SignalData signal;
    private String name;
    /**
     * Also used for the preferred height, so the bar grows with the font.
     */
    private final Font titleFont = SwingDeliveryUI.getSelectedTabFont();

    public SignalTitlePane() {
        super();
        setLayout(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

        JLabel valueLabel = new JLabel();
        JLabel boundsLabel = new JLabel();

        // The third argument is the component's index in the container, which makes
        // getComponent(VALUE_LABEL) return this label.
        add(valueLabel, BorderLayout.WEST, VALUE_LABEL);
        add(boundsLabel, BorderLayout.EAST, BOUNDS_LABEL);
        
        valueLabel.setOpaque(false);
        valueLabel.setFont(titleFont);
        valueLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

        boundsLabel.setOpaque(false);
        boundsLabel.setFont(titleFont);
        boundsLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    }

    public void setSignalData(SignalData signal) {
        this.signal = signal;
        updateValueLabel();
        updateBoundsLabel();
    }

    public void setValueName(String name) {
        this.name = name;
        updateValueLabel();
    }

    @Override
    public Dimension getPreferredSize() {
        // The extra 12 pixels cover the 6-pixel top border plus some margin around the text.
        return new Dimension(100, titleFont.getSize() + 12);
    }

    /**
     * Shows "name [ units ] : nominal value" as HTML in the value label.
     */
    private void updateValueLabel() {
        // For example, name "Speed", units "km/h" and nominal text "50" give "<html>Speed [ km/h ]
        // : 50</html>". Without a name the text starts with " : ".
        StringBuffer valueText = new StringBuffer();
        if (name != null) {
            valueText.append(name);
        }
        if (signal != null) {
            String units = signal.getUnits();
            // Empty units are left out together with their brackets.
            if (!Util.emptyString(units)) {
                valueText.append(" [ ").append(units).append(" ]");
            }
            valueText.append(" : ");
            valueText.append(signal.getNominalValueText(false));  
        }
        // The html wrapper makes the JLabel render its text as HTML.
        valueText.insert(0, "<html>");
        valueText.append("</html>");
        ((JLabel) getComponent(VALUE_LABEL)).setText(valueText.toString());
    }

    private void updateBoundsLabel() {
        StringBuffer minMaxText = new StringBuffer();
        // When min/max display is off or no signal is set, the right label gets an empty text,
        // which clears any earlier min/max.
        if (signal != null && signal.getShowMinMax()) {
            minMaxText.append("MIN: ");
            minMaxText.append(signal.getMinimumValueText(false)); 
            minMaxText.append(" / MAX: ");
            minMaxText.append(signal.getMaximumValueText(false));
        }
        ((JLabel) getComponent(BOUNDS_LABEL)).setText(minMaxText.toString());
    }
}
