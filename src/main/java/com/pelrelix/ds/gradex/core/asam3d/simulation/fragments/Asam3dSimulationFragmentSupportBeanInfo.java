/*
 * Builds the JavaBeans metadata shared by all fragment bean infos. The display name comes from the
 * concrete BeanInfo class name plus a resource string, and the group comes from resources. The
 * inherited property descriptors are extended by one simulation value descriptor that each
 * subclass supplies through createSimulationValueDescriptor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.PropertyUtilities;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public abstract class Asam3dSimulationFragmentSupportBeanInfo extends ContainerAtomBeanInfo {

	private static final int CLSID = 7576;
	private static final int RES_NAME = 0;
	private static final int RES_GROUP = 1;
	private static final int RES_SIMULATION_VALUE= 2;

	protected String getDisplayName() {
		String name = getClass().getSimpleName();
		// Keeps the text before "SimulationFragment" in the BeanInfo's simple name, e.g.
		// Float32SimulationFragmentBeanInfo yields "Float32", a space and the resource text. A
		// name without that substring makes substring throw StringIndexOutOfBoundsException.
		return name.substring(0, name.indexOf("SimulationFragment")) + " " + Res.get(CLSID, RES_NAME);
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return super.getBeanDescriptor(getDisplayName(), Res.get(CLSID, RES_GROUP));
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			return addPropertyDescriptors(
					super.getPropertyDescriptors(), new PropertyDescriptor[] { getSimulationValueDescrtiptor(beanClass) });
		} catch (IntrospectionException ex) {
			// On introspection failure the error is logged and an empty array is returned, which
			// drops the inherited descriptors too.
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SIMASAM3D.0022", ex, ex);
			return new PropertyDescriptor[] {};
		}
	}

	private AbstractPropertyDescriptor getSimulationValueDescrtiptor(Class beanClass) throws IntrospectionException {
		AbstractPropertyDescriptor pd = createSimulationValueDescriptor(beanClass);
		pd.setPreferred(true);
		pd.setDisplayName(Res.get(CLSID, RES_SIMULATION_VALUE));
		pd.setValue("emulation", "");
		pd.setStorageType(0);
		pd.setMandatory(2);
		PropertyUtilities.setDefaultCapable(pd, true);
		return pd;
	}

	protected abstract AbstractPropertyDescriptor createSimulationValueDescriptor(Class beanClass) throws IntrospectionException;

}
