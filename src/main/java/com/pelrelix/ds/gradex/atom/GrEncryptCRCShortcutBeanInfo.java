/*
 * Supplies JavaBeans introspection data for GrEncryptCRCShortcut. This is a bean descriptor named
 * from the Res strings under CLSID and placed in the structure group. It also adds property
 * descriptors for target, CRCChecking and encrypting, appended after those of GrXmlObjectBeanInfo.
 * Display names and short descriptions come from Res entries 1 to 6 under the same CLSID.
 */
package com.pelrelix.ds.gradex.atom;

import com.belralix.xentry.logids.TacticCoreLogIDs;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BoolPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class GrEncryptCRCShortcutBeanInfo extends GrXmlObjectBeanInfo {
	/**
	 * Key of this bean's string block in Res. Entry 1 is the bean name, 2 the target name, 3 and 4
	 * the CRC checking name and description, and 5 and 6 the encrypting name and description.
	 */
	private static final int CLSID = 2480;

	@Override
	protected Class<?> getBeanClass() {
		return GrEncryptCRCShortcut.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		final BeanDescriptor bd = super.getBeanDescriptor(Res.get(CLSID, 1));// $NON-NLS-1$
		bd.setValue("BeanGroup1", GROUP_STRUCTURE);
		return bd;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
					new TargetDescriptor(beanClass),
					new CRCCheckingDescriptor(beanClass),
					new EncryptingDescriptor(beanClass) });

		} catch (final IntrospectionException ex) {
			ApplicationLogger.getLogger(getClass()).error(TacticCoreLogIDs.TACTICCORE0000, ex, ex);
			// On failure the superclass descriptors are lost as well, because this empty array
			// replaces the whole result.
			return new PropertyDescriptor[0];
		}
	}

	public static class TargetDescriptor extends ObjectPropertyDescriptor {
		TargetDescriptor(Class<?> beanClass) throws IntrospectionException {
			// Binds to getTargetValue and setTargetValue rather than getTarget. The stored value,
			// which may be a reference, is therefore what gets edited and saved, not the resolved
			// object.
			super(GrEncryptCRCShortcut.PROPERTY_TARGET, beanClass, // $NON-NLS-1$
					"getTargetValue", "setTargetValue"); // $NON-NLS-1$ //$NON-NLS-2$
			setSaveRefAsCData(true);
			setDisplayName(Res.get(CLSID, 2));// $NON-NLS-1$
			setPreferred(true);
			setAllowEmbedded(false);
		}

	}

	public static class CRCCheckingDescriptor extends BoolPropertyDescriptor {
		CRCCheckingDescriptor(Class<?> beanClass) throws IntrospectionException {
			super(GrEncryptCRCShortcut.PROPERTY_CRC_CHECKING, beanClass);
			setDisplayName(Res.get(CLSID, 3));
			setShortDescription(Res.get(CLSID, 4));
			setPreferred(true);
		}
	}

	public static class EncryptingDescriptor extends BoolPropertyDescriptor {
		EncryptingDescriptor(Class<?> beanClass) throws IntrospectionException {
			super(GrEncryptCRCShortcut.PROPERTY_ENCRYPT, beanClass);
			setDisplayName(Res.get(CLSID, 5));
			setShortDescription(Res.get(CLSID, 6));
			setPreferred(true);
		}
	}
}
