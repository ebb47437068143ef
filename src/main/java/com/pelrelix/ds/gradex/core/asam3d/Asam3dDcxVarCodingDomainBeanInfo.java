/*
 * Describes the coding-domain bean to the bean introspection framework. It names the bean class
 * and gives a visible bean descriptor placed in the insert group. It also combines the inherited
 * property descriptors with this bean's own. Display texts come from Res under one class id, with
 * a different index for each text. The four service descriptors share one private base class, so
 * each subclass only supplies its property name and texts.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean descriptor for coding domains in DCX.
 */
public class Asam3dDcxVarCodingDomainBeanInfo extends Asam3dContainerAtomBeanInfo {

	/**
	 * Res class id used for every text in this file: index 0 labels the bean, and indices 1 to 10
	 * are display-name/description pairs for the properties below.
	 */
	private static final int CLSID = 5232;

	@Override
	protected Class<?> getBeanClass() {
		return Asam3dDcxVarCodingDomain.class;
	}
	
	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 0));
		bd.setValue("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP); 
		// Forces the descriptor visible, whatever the inherited helper set.
		bd.setHidden(false);
		return bd;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Every descriptor constructor can throw IntrospectionException, so a single failing
			// property aborts the whole list.
			return addPropertyDescriptors(super.getPropertyDescriptors(),
					new PropertyDescriptor[] {
							createNameDescriptor(),
							createDescriptionDescriptor(),
							new CurrentPropertyDescriptior(beanClass),
							new IgnoreChecksumOnDefaultStrings(beanClass),
							new ReadServicePropertyDescriptor(beanClass),
							new ReadDumpServicePropertyDescriptor(beanClass),
							new WriteServicePropertyDescriptor(beanClass),
							new WriteDumpServicePropertyDescriptor(beanClass),
					});
		}
		catch (IntrospectionException ie) {
			ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0000", ie, ie);
			// On failure the bean reports no properties at all rather than a partial list, after
			// the error is logged.
			return new PropertyDescriptor[0];
		}
	}
	
	/**
	 * Property "readService", with texts at indices 1 and 2; the other service descriptors follow
	 * the same pattern with the next index pairs.
	 */
	public static class ReadServicePropertyDescriptor extends ServicePropertyDescriptor {
		ReadServicePropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
			super("readService", beanClass);
			setDisplayName(Res.get(CLSID, 1));
			setShortDescription(Res.get(CLSID, 2));
		}
	}
	
	public static class ReadDumpServicePropertyDescriptor extends ServicePropertyDescriptor {
		ReadDumpServicePropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
			super("readDumpService", beanClass);
			setDisplayName(Res.get(CLSID, 3));
			setShortDescription(Res.get(CLSID, 4));
		}
	}
	
	public static class WriteServicePropertyDescriptor extends ServicePropertyDescriptor {
		WriteServicePropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
			super("writeService", beanClass);
			setDisplayName(Res.get(CLSID, 5));
			setShortDescription(Res.get(CLSID, 6));
		}
	}
	
	public static class WriteDumpServicePropertyDescriptor extends ServicePropertyDescriptor {
		WriteDumpServicePropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
			super("writeDumpService", beanClass);
			setDisplayName(Res.get(CLSID, 7));
			setShortDescription(Res.get(CLSID, 8));
		}
	}
	
	/**
	 * Common setup for all four service references: each one passes 0 to setMandatory, takes
	 * Asam3dDataPrimitiveSupport as its reference class and is marked preferred.
	 */
	private static class ServicePropertyDescriptor extends ObjectPropertyDescriptor {
		ServicePropertyDescriptor(String property, Class<?> beanClass) throws IntrospectionException {
			super(property, beanClass);
			setMandatory(0);
			setReferenceClass(Asam3dDataPrimitiveSupport.class);
			setPreferred(true);
		}
	}
	
	/**
	 * Boolean property "ignoreChecksumOnDefaultStrings", with texts at indices 9 and 10.
	 */
	public static final class IgnoreChecksumOnDefaultStrings extends BooleanPropertyDescriptor {
		IgnoreChecksumOnDefaultStrings(Class<?> beanClass) throws IntrospectionException {
			super("ignoreChecksumOnDefaultStrings", beanClass);
			setDisplayName(Res.get(CLSID, 9));
			setShortDescription(Res.get(CLSID, 10));
		}
	}

	/**
	 * Binds the "stringValue" property. Its display setup is delegated to
	 * Asam3dParameterSupport.configureCurrent instead of using Res indices.
	 */
	public static final class CurrentPropertyDescriptior extends StringPropertyDescriptor {
		CurrentPropertyDescriptior(Class<?> beanClass) throws IntrospectionException {
			super("stringValue", beanClass);
			Asam3dParameterSupport.configureCurrent(this);
		}
	}
}
