package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.protocol.Dtc;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A3: clearing a single DTC (DTC_Number) and then the whole fault memory with the DCX DTC clearer.
 */
class Asam3dDcxClearDtcsServiceTest
{
	@TempDir
	Path dir;

	private Asam3dServer server;

	/**
	 * Frees the server's runtime before the next test; this is skipped when setup failed before a
	 * server existed.
	 */
	@AfterEach
	void resetRuntime()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
	}

	@Test
	void clearsSingleDtcThenGroup() throws Exception
	{
		// Two records in fault memory, and a clear service whose DTC_Number picks out the record
		// with that Diagnostic_Trouble_Code.
		Asam3dDcxReadDtcsServiceTest.writeSimulation(dir,
				Asam3dDcxReadDtcsServiceTest.record("DTC_P0100", "P0100", 0x0100, true, true)
						+ Asam3dDcxReadDtcsServiceTest.record("DTC_X", "P0999", 0x0999, true, true),
				"<service shortName='JobClearDTC' clears='JobDiagnosticTroubleCodes' match='Diagnostic_Trouble_Code' single='DTC_Number'>"
						+ "<requestParam shortName='Group_Of_DTC' dataType='1' default='All DTCs'/>"
						+ "<requestParam shortName='DTC_Number' dataType='11'/></service>");
		Asam3dDcxClearDtcsService singleClearer = new Asam3dDcxClearDtcsService();
		// Only this identifier sets this clearer apart; the unnamed one is found later as
		// ClearDTCsGX.
		singleClearer.setIdentifier("ClearSingleDTCGX");
		server = Asam3dDcxReadDtcsServiceTest.createServer(dir, new Asam3dDcxReadDtcsService(), singleClearer,
				new Asam3dDcxClearDtcsService());
		// The children are looked up again because createServer returns the model read back from
		// file, not the objects built above.
		Asam3dDcxReadDtcsService reader = Asam3dDcxReadDtcsServiceTest.linkChild(server, "JobDiagnosticTroubleCodesGX",
				Asam3dDcxReadDtcsService.class);
		Asam3dDcxClearDtcsService single = Asam3dDcxReadDtcsServiceTest.linkChild(server, "ClearSingleDTCGX",
				Asam3dDcxClearDtcsService.class);
		Asam3dDcxClearDtcsService all = Asam3dDcxReadDtcsServiceTest.linkChild(server, "ClearDTCsGX",
				Asam3dDcxClearDtcsService.class);
		ObserverAttributes attributes = new DefaultObserverAttributes(null, new DeviceContext(reader, null), null);
		// Both records are present before any clearing.
		assertEquals(2, reader.readDtcs(attributes).getLoggedDtcs().getDtcs().size());

		// 0x0999 is the code of DTC_X, so only that record may go.
		single.getAsam3dRequestParameterFolder().findChild("DTC_Number", Asam3dParameter.class)
				.setValue(0x0999L);
		assertEquals("singleDtc", single.getClearDtcType());
		single.executeSync(attributes);
		// Reading again refreshes the observation, so getObservation on the next line holds the
		// same single DTC.
		Dtc left = reader.readDtcs(attributes).getLoggedDtcs().getDtcs().iterator().next();
		assertEquals(1, reader.getObservation().getLoggedDtcs().getDtcs().size());
		assertEquals("DTC_P0100", ((Asam3dDcxDtc) left).getIdentifier());

		assertEquals("dtcGroup", all.getClearDtcType());
		// The group clear takes no DTC number and empties the fault memory.
		all.executeSync(attributes);
		assertEquals(0, reader.readDtcs(attributes).getLoggedDtcs().getDtcs().size());
	}

}
