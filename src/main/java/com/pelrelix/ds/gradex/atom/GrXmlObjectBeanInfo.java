package com.pelrelix.ds.gradex.atom;

/**
 * Editor metadata of GrXmlObject.
 */
public class GrXmlObjectBeanInfo extends ContainerAtomBeanInfo
{
	protected Class getBeanClass()
	{
		// Only the bean class changes; the container descriptors are inherited.
		return GrXmlObject.class;
	}
}
