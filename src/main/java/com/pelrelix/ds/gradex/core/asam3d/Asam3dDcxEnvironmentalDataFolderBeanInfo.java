package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.MultiplexerResponseParameter;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for {@link Asam3dDcxEnvironmentalDataFolder}.
 */
public class Asam3dDcxEnvironmentalDataFolderBeanInfo extends Asam3dEnvironmentalDataFolderBeanInfo {
	/**
	 * Resource class id.
	 */
	private static final int CLSID = 5756;
	
	/**
	 * Resource id for display name of envDataMultiplexer property.
	 */
	private static final int RES_ENV_DATA_MULTIPLEXER_NAME           = 1;
	/**
	 * Resource id for description of envDataMultiplexer property.
	 */
	private static final int RES_ENV_DATA_MULTIPLEXER_DESCRIPTION    = 2;
	/**
	 * Resource id for display name of snapshotDataMultiplexer property.
	 */
	private static final int RES_SNAPSHOT_DATA_MULTIPLEXER_NAME           = 3;
	/**
	 * Resource id for description of snapshotDataMultiplexer property.
	 */
	private static final int RES_SNAPSHOT_DATA_MULTIPLEXER_DESCRIPTION    = 4;
	

	
	
	@Override
	protected Class<?> getBeanClass() {
		return Asam3dDcxEnvironmentalDataFolder.class;
	}
	
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The two multiplexer descriptors are added to those of the superclass.
			return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
				createEnvironmentalDataMultiplexerDescriptor(),
				createSnapshotDataMultiplexerDescriptor()
			});
		} catch (IntrospectionException is) {
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.ASAM3DGALCORE.0012", is, is);
			// An introspection failure is logged and the method returns null instead of any
			// descriptors.
			return null;
		}
	}
	
	/**
	 * Creates the property descriptor for the env data multiplexer property
	 * @return The property descriptor
	 * @throws IntrospectionException on failure
	 */
	protected PropertyDescriptor createEnvironmentalDataMultiplexerDescriptor() throws IntrospectionException {
		return new EnvironmentalDataMultiplexerDescriptor(beanClass);
	}
	
	
	/**
	 * Creates the property descriptor for the snapshot data multiplexer property
	 * @return The property descriptor
	 * @throws IntrospectionException on failure
	 */
	protected PropertyDescriptor createSnapshotDataMultiplexerDescriptor() throws IntrospectionException {
		return new SnapshotDataMultiplexerDescriptor(beanClass);
	}

	
	/**
	 * Descriptor for envDataMultiplexer property
	 */
	public static class EnvironmentalDataMultiplexerDescriptor extends ObjectPropertyDescriptor {

		/**
		 * Constructor
		 * @param beanClass the bean class
		 * @throws IntrospectionException on failure
		 * 
		 */
		public EnvironmentalDataMultiplexerDescriptor(Class<?> beanClass) throws IntrospectionException {
			super(Asam3dDcxEnvironmentalDataFolder.ENV_DATA_MULTIPLEXER, beanClass);
			setDisplayName(Res.get(CLSID, RES_ENV_DATA_MULTIPLEXER_NAME));
			setShortDescription(Res.get(CLSID, RES_ENV_DATA_MULTIPLEXER_DESCRIPTION));
			setObjectClass(MultiplexerResponseParameter.class);
			// Both multiplexer properties use the same mandatory level, 2, and the same object
			// class restriction.
			setMandatory(2);
		}
	}
	
	/**
	 * Descriptor for snapshotDataMultiplexer property
	 */
	public static class SnapshotDataMultiplexerDescriptor extends ObjectPropertyDescriptor {

		/**
		 * Constructor
		 * @param beanClass the bean class
		 * @throws IntrospectionException on failure
		 * 
		 */
		public SnapshotDataMultiplexerDescriptor(Class<?> beanClass) throws IntrospectionException {
			super(Asam3dDcxEnvironmentalDataFolder.PROPERTY_SNAPSHOT_MULTIPLEXER, beanClass);
			setDisplayName(Res.get(CLSID, RES_SNAPSHOT_DATA_MULTIPLEXER_NAME));
			setShortDescription(Res.get(CLSID, RES_SNAPSHOT_DATA_MULTIPLEXER_DESCRIPTION));
			setObjectClass(MultiplexerResponseParameter.class);
			setMandatory(2);
		}
	}
}
