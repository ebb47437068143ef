package com.pelrelix.ds.gradex.tactic.script;

import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean info of ScriptTactic: the tactic's properties plus the script and its result type.
 */
public class ScriptTacticBeanInfo extends TacticSupportBeanInfo
{
	protected Class getBeanClass()
	{
		return ScriptTactic.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// Adds the script and result type descriptors to the inherited ones. Each needs a
			// matching getter and setter on the bean class.
			return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
					new PropertyDescriptor(ScriptTactic.PROPERTY_SCRIPT, beanClass),
					new PropertyDescriptor(ScriptTactic.PROPERTY_RESULT_TYPE, beanClass) });
		}
		catch (IntrospectionException e)
		{
			ApplicationLogger.getLogger(getClass()).error("GRADEX.MDLCORE.0001", e, e);
			// If introspection fails, only the inherited descriptors are offered, so script and
			// result type are not editable.
			return super.getPropertyDescriptors();
		}
	}
}
