/*
 * Groups three toggle buttons, one each for plain, bold and italic, that each draw a letter in the
 * chosen family and style and report their style constant to a shared StyleListener when clicked.
 * setSelected mirrors a font back onto the group by selecting the matching button and switching
 * every icon to the font's family, so the buttons preview that family.
 */
package com.bosch.gradex.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class FontButtonGroup extends ButtonGroup {
    private static final long serialVersionUID = 5742589884563941622L;

    public FontButtonGroup(StyleListener styleListener, String fontFamilyName) {
        super();
        add(new FontButton(styleListener, Font.PLAIN, fontFamilyName, "plain style"));
        add(new FontButton(styleListener, Font.BOLD, fontFamilyName, "bold style"));
        add(new FontButton(styleListener, Font.ITALIC, fontFamilyName, "italic style"));
    }

    public void setSelected(Font font) {
        // Indexes buttons by the style value, which relies on the insertion order above: PLAIN=0,
        // BOLD=1 and ITALIC=2. BOLD|ITALIC=3 has no button of its own, so none is selected.
        if (font.getStyle() < buttons.size()) {
            buttons.get(font.getStyle()).setSelected(true);
        } else {
            clearSelection();
        }
        // Each icon is rebuilt for the new family even when no style button is selected.
        buttons.stream().map(FontButton.class::cast).forEach(b -> b.setFamily(font.getFamily()));
    }

    /**
     * A fixed 20 by 30 button with no border, focus ring or filled background, so only its icon
     * shows.
     */
    private static class FontButton extends JToggleButton {
        private static final long serialVersionUID = 1292647401141113961L;
        private static final Dimension size = new Dimension(20, 30);

        private FontButton(StyleListener styleListener, int fontStyle, String fontFamilyName, String tooltip) {
            super(new FontIcon(fontStyle, fontFamilyName));
            setToolTipText(tooltip);
            setAlignmentX(Component.CENTER_ALIGNMENT);
            setAlignmentY(Component.CENTER_ALIGNMENT);
            setPreferredSize(size);
            setMaximumSize(size);
            setMinimumSize(size);
            setBorderPainted(false);
            setFocusPainted(false);
            setContentAreaFilled(false);

            // Reports the button's own style constant, never a combination such as bold italic.
            addActionListener(e -> styleListener.styleChanged(fontStyle));
        }

        private void setFamily(String family) {
            ((FontIcon) getIcon()).setFamily(family);
        }
    }

    @FunctionalInterface
    public interface StyleListener {
        void styleChanged(int fontStyle);
    }

    private static class FontIcon implements Icon {
        private Font font;
        private static final int HEIGHT = 30;

        private FontIcon(int fontStyle, String fontFamilyName) {
            super();
            // Icons draw at size 24 whatever size the edited font has.
            this.font = new Font(fontFamilyName, fontStyle, 24);
        }

        private void setFamily(String family) {
            // Only the family changes; the style and size 24 are kept.
            font = new Font(family, font.getStyle(), 24);
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Other components get nothing painted, since pressed or selected state is read from
            // the toggle button's model.
            if (c instanceof JToggleButton) {
                Font oldFont = g.getFont();
                g.setFont(font);
                if (isActive((JToggleButton) c)) {
                    g.setColor(Color.black);
                } else {
                    g.setColor(Color.gray);
                }
                // Baseline at y + 30 - 7, so for y = 0 the letter sits at 23 inside the 30 pixel
                // icon.
                g.drawString("A", x, y + HEIGHT - 7);
                // The previous font is restored so later painting with this Graphics is
                // unaffected.
                g.setFont(oldFont);
            }
        }

        private boolean isActive(JToggleButton button) {
            ButtonModel buttonModel = button.getModel();
            // Black while pressed or selected, gray otherwise.
            if (buttonModel.isPressed() || buttonModel.isSelected()) {
                return true;
            }
            return false;
        }

        @Override
        public int getIconWidth() {
            return 20;
        }

        @Override
        public int getIconHeight() {
            return HEIGHT;
        }
    }
}
