package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.tool.CommandDescriptor;
import com.pelrelix.ds.gradex.authoring.tool.HostToolBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean metadata shared by all measurement tools; subclasses override the descriptor and bean
 * class.
 */
public class MeasurementToolBeanInfo
extends HostToolBeanInfo
{
	private static final int CLSID = 2128;
	private static final int RES_MEASUREMENT_TOOL = 1;
	
	private static final int RES_TOOL_SUB_GROUP = 7;
	
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_MEASUREMENT_TOOL));
		bd.setValue("BeanGroup1", getGroup());
		
		return bd;
	}
	
	   /**
     * Overrides getPropertyDescriptors() of class HostToolBeanInfo
     * to filter property descriptors according to the following condtion<br>
     * <b>iff</b> property descriptor is of type CommandDescriptor.class then DO NOT include
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // let super class create descriptors
        PropertyDescriptor[] pd = super.getPropertyDescriptors();

        // A null result from the super class yields an empty array, so the result is never null.
        if (pd != null) {
            // check for each PropertyDescriptor
            List<PropertyDescriptor> pdsToReturn = new ArrayList<PropertyDescriptor>(pd.length);
            for (int i = 0; i < pd.length; i++) {
                PropertyDescriptor property = pd[i];

                // Command descriptors are dropped because the command is built from the parameters
                // and not edited by hand.
                if (!(property instanceof CommandDescriptor)) {
                    pdsToReturn.add(pd[i]);
                }
            }

            return pdsToReturn.toArray(new PropertyDescriptor[pdsToReturn.size()]);
        }

        return new PropertyDescriptor[0];
    }

	protected Class<MeasurementTool> getBeanClass() {
		return MeasurementTool.class;
	}

	/**
	 * Places every measurement tool under a sub group of the tactic group, named from resource 7
	 * of class id 2128.
	 */
	protected String getGroup() {
		return GROUP_TACTIC + "/" + Res.get(CLSID,RES_TOOL_SUB_GROUP); //$NON-NLS-1$
	}
}
