/*
 * Presents a plain string field as an HTML INPUT inside a table row and writes edits back to the
 * item's string variable. getDocumentElement builds the markup from the item's current value.
 * validateInput checks the edited text against the item's regular expression, and saveInput stores
 * that text; both read it from the Swing Document model. When isReadOnly holds, the value is shown
 * as a hidden input plus plain text, and saveInput does nothing.
 */
package com.pelrelix.ds.gradex.authoring;

import com.belralix.xentry.logids.PresenterUiLogIDs;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.gradex.value.StringVariable;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Document;

/**
 * Class to handle presentation of a very basic string field.
 * Field is assumed to be in a table.
 */
public class PresenterStringFieldItemDcHtmlItemPresenter extends PresenterStringFieldItemHtmlItemPresenter {
    
    /** Field width used when the item defines none */
    private final static int DEFAULT_FIELD_WIDTH=12;
    
    /**
     * @see com.pelrelix.ds.gradex.authoring.PresenterItemHtmlItemPresenter#getVariable()
     */
    protected Object getVariable(){
        // Hands the base class the item's string value instead of a generic variable.
        PresenterStringFieldItemDc field  = (PresenterStringFieldItemDc)getItem();
        return field.getStringVariable();
    }
    public String getDocumentElement(){
        PresenterStringFieldItemDc field   = (PresenterStringFieldItemDc)getItem();
        StringValue v    = field.getStringVariable();
        StringBuffer s=new StringBuffer(getRowStart());
        int fieldWidth = field.getFieldWidth();
        // A zero or negative width falls back to the default; for example, width 0 gives size=12.
        if (fieldWidth<=0) fieldWidth = DEFAULT_FIELD_WIDTH;
        s.append("<INPUT size=" + fieldWidth + " id=" + getId()); //$NON-NLS-1$
        String sv = v.getStringValue();
        // A null value renders as value="" rather than the text "null".
        String str = (sv==null?"":sv);  //$NON-NLS-1$

        // Entities are encoded so that quotes or angle brackets in the value cannot end the
        // attribute early.
        s.append(" value=\"" + StringUtilities.encodeEntities(str)+"\""); //$NON-NLS-1$
        if(isReadOnly())
        {
            // A read-only field still carries its value in the hidden input, and the encoded text
            // is shown after it for reading.
            s.append(" TYPE=HIDDEN> " + StringUtilities.encodeEntities(str)); //$NON-NLS-1$
        }
        else
        {
            s.append(">"); //$NON-NLS-1$
        }
        s.append(getRowEnd());   
        return s.toString();
    }
    
    /**
     * Reports whether the field is read-only
     * @return Read-only flag
     */
    protected boolean isReadOnly()
    {
        PresenterStringFieldItemDc sitem = (PresenterStringFieldItemDc)getItem();
        // The field is read-only when the item's display flag is set or when its value is not a
        // StringVariable; saveInput relies on this to cast safely.
        if(   sitem.getDisplayAsReadOnlyAsBool() || !( sitem.getStringVariable() instanceof StringVariable))
            return true;
        else
        {
            return false;
        }
    }    
    /** (non-Javadoc)
     * @see com.pelrelix.ds.gradex.authoring.PresenterItemHtmlItemPresenter#validateInput()
     */
    public void validateInput() throws InputErrorException {
        PresenterStringFieldItemDc field   = (PresenterStringFieldItemDc)getItem();
        String s         = getString();
        String regex     = field.getRegExStringVariable().getStringValue();
        // A null or empty pattern means no check is made.
        if(!(regex == null || regex.length() == 0)){
            // matches() needs the whole text to match; for example, "\d+" accepts "123" but
            // rejects "12a".
            if(!( matchRegExp(s, regex) ) )
                reportBadRegEx(regex);
        }
    }
    private boolean matchRegExp(String matchString, String regex){
        // The pattern is compiled on every call, so an invalid expression throws
        // PatternSyntaxException here.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(matchString);
        return m.matches();
    }
    private String getString() {
        return getModelText();
    }

    protected String getModelText(){
        try{
            // The model must be a Swing Document; reading the whole text runs from offset 0 for
            // its full length.
            Document content = (Document)getModel();
            return content.getText(0,content.getLength());
        }catch(Exception e){
            // Any failure, such as a wrong model type, is logged under PRESENTERUI0000 and
            // rethrown unchecked with only its message.
            ApplicationLogger.getLogger(this.getClass()).error(PresenterUiLogIDs.PRESENTERUI0000, e,e);
            throw new RuntimeException(e.getMessage());
        }
    }	
	/**
     * @see com.pelrelix.ds.gradex.authoring.IPresenterItemPresenter#saveInput()
     */
    public void saveInput() {
        // Read-only fields are skipped, so the StringVariable cast below runs only when isReadOnly
        // confirmed that type.
        if(!isReadOnly()){    
            PresenterStringFieldItemDc ifi  = (PresenterStringFieldItemDc)getItem();
            ((StringVariable)ifi.getStringVariable()).setStringValue(getModelText());
        }
    }    
}
