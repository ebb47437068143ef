package com.beltefen.indiaes.service.interfaces.web.asm;

import com.beltefen.indiaes.service.interfaces.XentryService;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;

/**
 * The frame service of the web after-sales (ASM) job application: it opens the job at one of its
 * customer concerns (CCI), for an entity (ECU) or a symptom.
 */
public interface ASMService extends XentryService
{
	/**
	 * jobNumber selects the job. The other three ids choose where inside that job it opens.
	 */
	void secondLevelNavigate(String jobNumber, String cciId, String entityId, String symptomId)
			throws XentryServiceException;
}
