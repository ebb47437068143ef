package com.pelrelix.ds.gradex.fontcharacter;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class FontCharacterBeanInfo extends GrAtomBeanInfo {
	/**
	 * The class id combined with the RES_ indexes selects the localized texts through Res.get.
	 */
	private static final int CLSID = 0x0938;

	/**
	 * Provide some language dependent texts.
	 */
	private static final int RES_FONT_CHARACTER = 0;
	/**
	 * The display name of the html text property.
	 */
	private static final int RES_VALUE = 1;
	/**
	 * Gets the class data for the <code>FontCharacter</code>.
	 */
	protected Class getBeanClass() {
		return FontCharacter.class;
	}
	/**
	 * Override, because we have to set the translated font character name.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return getBeanDescriptor(Res.get(CLSID,RES_FONT_CHARACTER),GROUP_MESSAGE);
	}

    /**
     * Samples for the special property descriptors for the <code>FontCharacter</code>.
     */
    public PropertyDescriptor[] getPropertyDescriptors(){
        try{
        	// beanClass is assumed to be set by the superclass, presumably to FontCharacter.
        	FontCharacterPropertyDescriptor pdHTMLTxt = new FontCharacterPropertyDescriptor(FontCharacter.PROPERTY_HTML_TEXT,beanClass);
        	pdHTMLTxt.setDisplayName(Res.get(CLSID,RES_VALUE));
        	// The html text descriptor is appended after the inherited descriptors.
        	return addPropertyDescriptors(super.getPropertyDescriptors(),
        			new PropertyDescriptor[] {pdHTMLTxt});
        } catch(IntrospectionException e) {
        	// If introspection fails, an empty array is returned, so the bean shows no properties
        	// at all, including the inherited ones.
        	ApplicationLogger.getLogger(getClass()).error("XENTRY.MESSAGESCORE.0000", e, e);
        	return new PropertyDescriptor[0];
        }
    }

	public static class FontCharacterPropertyDescriptor extends StringPropertyDescriptor {
		public FontCharacterPropertyDescriptor(String propertyName, Class beanClass)throws IntrospectionException{
			super(propertyName,beanClass);
		}

		/**
		 * Returns the special property editor class for the font character html text.
		 */
		public Class getDefaultPropertyEditorClass() throws Exception {
			// Unlike LocaleTextBlockPropertyDescriptor, this does not catch
			// ClassNotFoundException, so a missing editor class propagates to the caller.
			return loadPropertyEditorClass("com.pelrelix.ds.gradex.fontcharacter.FontCharacterPropertyEditor");
		}

	}
}
