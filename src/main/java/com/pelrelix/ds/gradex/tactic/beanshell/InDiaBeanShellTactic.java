/*
 * A BeanShell tactic variant with its own XML tag and nucleus type, whose authorship check depends
 * on the beanShellUser entitlement.
 */
package com.pelrelix.ds.gradex.tactic.beanshell;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.service.entitlement.EntitlementService;

public class InDiaBeanShellTactic extends BeanShellTactic
{
	public static final String INDIA_XML_TAG = "INDIA-BEANSHELL-TACTIC";
	
	protected Nucleus createNucleus()
	{
		return new InDiaBeanShellTacticNucleus();
	}
	
	public String getXmlTag()
	{
		return INDIA_XML_TAG;
	}
	
	public boolean isBeanShellAuthor()
	{
		// The entitlement is looked up on the development-environment session, not through a
		// tactic context.
		EntitlementService es = (EntitlementService) Base.getDevelopmentEnvironment().getService( EntitlementService.serviceSelector );
		return es.isEntitled( "beanShellUser" );	
	}	
}
