package com.pelrelix.ds.gradex.authoring;

/**
 * HTML presenter for Boolean Field Item
 */
public class PresenterBooleanFieldItemHtmlItemInDiaPresenter extends PresenterBooleanFieldItemHtmlItemPresenter {
    
    private static final String TAG_OPEN_TR = "  <tr>";          //$NON-NLS-1$
    private static final String TAG_CLOSE_TR = "  </tr>";       //$NON-NLS-1$
    private static final String TAG_CLOSE_TD = "</td>";         //$NON-NLS-1$

    /**
     * Override to return the item as its specific class
     */
    @Override
    public PresenterBooleanFieldItemInDia getObject() {
        return (PresenterBooleanFieldItemInDia)super.getObject();
    }

    /**
     * <p>
     * Returns an HTML form input containing the
     * boolean parameters</p>
     * 
     * @return HTML table row with the checkbox input
     * cell followed by the label text on the right, or
     * the default rendering when the text is not
     * right aligned.
     */
    @Override
    public String getDocumentElement() {
        // Only right-aligned text gets this custom row; all other cases fall back to the inherited
        // rendering.
        if(getObject().getRightTextAlignmentAsBool()) {
            StringBuilder s = new StringBuilder();
            StringBuilder image = new StringBuilder();
            
            s.append(TAG_OPEN_TR);
            s.append(LINE_SEPARATOR);
            
            if(getItem().getImage() != null) {
                image.append(openTdTag("image"))
                    .append(getImageHtml()).append(TAG_CLOSE_TD)
                    .append(LINE_SEPARATOR);
                
                // When not inline, the image gets its own row above the input: an empty cell, the
                // image cell, then a new row is opened for the checkbox.
                if(!getIsInline()) {
                    s.append(openTdTag())
                        .append(TAG_CLOSE_TD)
                        .append(LINE_SEPARATOR)
                        .append(image.toString())
                        .append(TAG_CLOSE_TR)
                        .append(LINE_SEPARATOR)
                        .append(TAG_OPEN_TR)
                        .append(LINE_SEPARATOR);
                }
            }
            
            this.appendCellWithInputField(s);
            
            // Inline images sit between the checkbox cell and the label cell in the same row.
            if(getItem().getImage() != null && getIsInline()) {
                s.append(image.toString());
            }
            
            s.append(openTdTag("label-on-right"));
            s.append(getTitle());
            s.append(TAG_CLOSE_TD);
            s.append(LINE_SEPARATOR);
            
            // The row is left open: no closing tr is appended here.
            return s.toString();
        } else {
            return super.getDocumentElement();
        }
    }
    
    protected void appendCellWithInputField(StringBuilder s) {
        s.append(openTdTag("input-on-left"));
          
        s.append("<INPUT type=checkbox " + "id=" + getId()); //$NON-NLS-1$ //$NON-NLS-2$
          
        // Without a variable the checkbox gets no state and the INPUT tag is never closed with a
        // bracket.
        if(getVariable() != null){
            boolean checked = Boolean.parseBoolean(getDocumentElementStringValue());
            if(checked){
                s.append(" checked"); //$NON-NLS-1$
            }
              
            if(!isReadOnly()){
                s.append(">");
            } else {
                // Read-only checkboxes are hidden and shown as the true or false icon instead, so
                // the user sees the state but cannot change it.
                s.append(" TYPE=HIDDEN>");
                if (checked) {
                    s.append(" <IMG SRC=\"" + trueIcon + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    s.append(" <IMG SRC=\"" + falseIcon + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
        s.append(TAG_CLOSE_TD);
        s.append(LINE_SEPARATOR);
    }
}
