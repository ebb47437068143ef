package com.pelrelix.ds.gradex.dtcReader.common;

import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * Label that shows a post-it icon and carries its item data; the tooltip is the item text.
 */
public class CCIItem extends JLabel {
    private CCIItemData data;

    /**
     * @Description: Creates a new CCI item with the specified data.
     *               This item is represented by a "Post It" icon.
     */
    public CCIItem(CCIItemData data) {
        super(DtcGuiUtility.ICON_POSTIT);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The data must not be null, because its text is read before the field is set.
        setToolTipText(data.getItemText());
        this.data = data;
    }

    public CCIItemData getData() {
        return data;
    }

}
