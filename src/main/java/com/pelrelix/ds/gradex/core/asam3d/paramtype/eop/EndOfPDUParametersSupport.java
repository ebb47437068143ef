/*
 * Static helpers shared by end-of-PDU response parameters. They delegate database lookups and link
 * retrieval to the original parameter and tolerate a null original. They also build the bean
 * property descriptors for the two extra properties, propagate the not-in-response state to child
 * parameters, and resolve the localised not-available message. The descriptors take their display
 * names and descriptions from resources under one class id, at indices 0 to 3.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.MessagePropertyDescriptor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Iterator;

/**
 * This class adds support for EOP response parameters.
 * 
 */
public final class EndOfPDUParametersSupport {
	/**
	 * "originalParameter"
	 */
	public static final String PROPERTY_ORIGINAL_PARAMETER = "originalParameter";

	/**
	 * "notAvailableText"
	 */
	public static final String PROPERTY_NOTAVILABLE_TEXT = "notAvailableText";

	/**
	 * Resource class id; together with the index constants below it selects the localised display
	 * name and description strings.
	 */
	private static final int CLSID = 7191;

	private static final int RES_ORIGINAL_PROPERTY_NAME = 0;

	private static final int RES_ORIGINAL_PROPERTY_DECS = 1;

	private static final int RES_NOTAVILABLE_TEXT_PROPERTY_NAME = 2;

	private static final int RES_NOTAVILABLE_TEXT_PROPERTY_DECS = 3;

	private EndOfPDUParametersSupport() {
	}

    /**
     * This lookup and the two that follow return null when the original parameter is null instead
     * of failing.
     */
    public static <T extends MCDDbObject> T getMCDDbObject(String variant, Class<T> requestedClass,
			Asam3dResponseParameterSupport original) {
		return original != null ? original.getMCDDbObject(variant, requestedClass)
				: null;
	}

    public static <T extends MCDDbObject> T findMCDDbObject(Class<T> aClass,
			Asam3dResponseParameterSupport original) {
		return original != null ? (original.findMCDDbObject(aClass)) : null;

	}

	public static IAsam3dLink getIAsam3dLink(
			Asam3dResponseParameterSupport original) {
		return original != null ? original.getIAsam3dLink() : null;
	}

	/**
	 * Returns the not-available text descriptor first, then the original-parameter descriptor.
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(Class<?> beanClass)
			throws IntrospectionException {
		return new PropertyDescriptor[] {
				new NotAvailableTextDescriptor(beanClass),
				new EnvironmentalDataMultiplexerDescriptor(beanClass) };
	}

	/**
	 * Describes the originalParameter property and restricts its values to response parameters
	 * through setObjectClass.
	 */
	public static class EnvironmentalDataMultiplexerDescriptor extends
			ObjectPropertyDescriptor {

		public EnvironmentalDataMultiplexerDescriptor(final Class<?> beanClass)
				throws IntrospectionException {
			super(PROPERTY_ORIGINAL_PARAMETER, beanClass);
			setDisplayName(Res.get(CLSID, RES_ORIGINAL_PROPERTY_NAME));
			setShortDescription(Res.get(CLSID, RES_ORIGINAL_PROPERTY_DECS));
			setObjectClass(Asam3dResponseParameterSupport.class);
		}
	}

	public static class NotAvailableTextDescriptor extends
			MessagePropertyDescriptor {

		public NotAvailableTextDescriptor(final Class<?> beanClass)
				throws IntrospectionException {
			super(PROPERTY_NOTAVILABLE_TEXT, beanClass);
			setDisplayName(Res.get(CLSID, RES_NOTAVILABLE_TEXT_PROPERTY_NAME));
			setShortDescription(Res
					.get(CLSID, RES_NOTAVILABLE_TEXT_PROPERTY_DECS));
		}
	}

    /**
     * Visits the given parameter's children and calls setNotInResponse on each one that is an
     * end-of-PDU parameter, skipping the others. For implementations that cascade like the string
     * parameter, this recurses through the nested end-of-PDU children.
     */
    public static void setNotInResponse(String variant, ObserverAttributes attributes,
            RowForTableMap rowForTableMap,
            Asam3dResponseParameterSupport eopResponseParameter) {

        Iterator<?> it = eopResponseParameter.iterator();
        while (it.hasNext()) {
            Object child = it.next();
            if (child instanceof IEndOfPDUResponseParameter) {
                ((IEndOfPDUResponseParameter) child).setNotInResponse(variant, attributes, rowForTableMap);
            }
        }
    }

    public static <T extends Asam3dResponseParameterSupport & IEndOfPDUResponseParameter> String getNotInResponseMessage(
			T eopResponseParameter) {
        MessageModel message = eopResponseParameter
                .getRefObject(eopResponseParameter.getNotAvailableText(), MessageModel.class);
		// Falls back to "---" when the not-available text does not resolve to a message model.
		String errorMessage = "---";
		if (message != null) {
			errorMessage = message.getLocalisedString();
		}
		return errorMessage;
	}

}
