/*
 * Describes the InDia start-communication bean to the bean tooling by taking the superclass's
 * property descriptors and adding one for the protocol-parameters service reference. That
 * descriptor takes its display name and description from resource entries under one class ID and
 * limits the reference to Asam3dProtocolParamSetService.
 */
package com.pelrelix.ds.gradex.asam3d.gal;

import com.belralix.xentry.logids.Asam3dGalCoreLogIDs;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dProtocolParamSetService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dStartCommunicationServiceBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Asam3dStartCommunicationServiceInDiaBeanInfo extends Asam3dStartCommunicationServiceBeanInfo
{

	/**
	 * Resource class ID; together with the two indices below it selects the texts passed to
	 * Res.get.
	 */
	private static final int CLSID = 6371;
	private static final int RES_PROTOKOL_SERVICE = 2;
	private static final int RES_PROTOKOL_SERVICE_DESCRIPTION = 3;
	
	protected Class getBeanClass() {
		return Asam3dStartCommunicationServiceInDia.class;
	}
	
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			return addPropertyDescriptors(
					super.getPropertyDescriptors(), 
					new PropertyDescriptor[] {new ProtokolParametersServicePropertyDescriptor(beanClass)});
		} catch (IntrospectionException e) {
			// On failure the error is logged and an empty array is returned, which drops the
			// inherited descriptors as well.
			ApplicationLogger.getLogger(getClass()).error( Asam3dGalCoreLogIDs.ASAM3DGALCORE0021, e, e);  
		}
		return new PropertyDescriptor[0];
	}
	
	protected class ProtokolParametersServicePropertyDescriptor extends ObjectPropertyDescriptor {

		public ProtokolParametersServicePropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
            // Uses the service's property name constant, so this descriptor and the setter's
            // property change events share one name.
            super(Asam3dStartCommunicationServiceInDia.PROPERTY_PROTOCOL_PARAMETERS_SERVICE, beanClass);
            setDisplayName(Res.get(CLSID, RES_PROTOKOL_SERVICE));
            setShortDescription(Res.get(CLSID, RES_PROTOKOL_SERVICE_DESCRIPTION));
            setReferenceClass(Asam3dProtocolParamSetService.class);
            setMandatory(2);
        }
	}
}
