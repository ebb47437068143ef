/*
 * Hides the tactic from bean tooling unless the development environment grants the beanShellUser
 * entitlement.
 */
package com.pelrelix.ds.gradex.tactic.beanshell;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.service.entitlement.EntitlementService;

import java.beans.BeanDescriptor;

public class InDiaBeanShellTacticBeanInfo extends BeanShellTacticBeanInfo
{
	
	protected Class getBeanClass()
	{
		return InDiaBeanShellTactic.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = super.getBeanDescriptor();
		
		// Starts as not entitled, so a missing session or entitlement service also hides the bean.
		boolean isBeanShellAuthor = false;
		Session session = Base.getDevelopmentEnvironment();
		if (session != null) 
		{
			EntitlementService es = (EntitlementService) session.getService(EntitlementService.serviceSelector);
			if (es != null) 
			{
				isBeanShellAuthor = es.isEntitled("beanShellUser");
			}
		}
		if (!isBeanShellAuthor) 
		{
			// Apart from this flag, the descriptor from BeanShellTacticBeanInfo is returned
			// unchanged.
			bd.setHidden(true);
		}
		
		return bd;
	}
}
