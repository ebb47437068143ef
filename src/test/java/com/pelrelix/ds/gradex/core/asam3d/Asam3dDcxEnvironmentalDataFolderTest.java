package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A2: the environment data of a DTC (structure): its parameters take the values of the DTC's record.
 */
class Asam3dDcxEnvironmentalDataFolderTest
{
	@TempDir
	Path dir;

	private Asam3dServer server;

	@AfterEach
	void resetRuntime()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
	}

	@Test
	void environmentDataOfAReadDtc() throws Exception
	{
		String record = Asam3dDcxReadDtcsServiceTest.record("DTC_P0100", "P0100", 0x0100, true, true);
		record = record.substring(0, record.length() - "</param>".length())
				+ "<param shortName='DTC_Environment_Data_Descriptor' dataType='24'>"
				+ "<param shortName='Mileage' dataType='11' value='12345'/>"
				+ "<param shortName='Voltage' dataType='5' value='12.5'/></param></param>";
		Asam3dDcxReadDtcsServiceTest.writeSimulation(dir, record,
				"<envData troubleCode='0x0100'><param shortName='Mileage' dataType='11'/>"
						+ "<param shortName='Voltage' dataType='5'/></envData>");
		server = Asam3dDcxReadDtcsServiceTest.createServer(dir, new Asam3dDcxReadDtcsService());
		Asam3dDcxReadDtcsService reader = Asam3dDcxReadDtcsServiceTest.linkChild(server, "JobDiagnosticTroubleCodesGX",
				Asam3dDcxReadDtcsService.class);

		reader.readDtcs(new DefaultObserverAttributes(null, new DeviceContext(reader, null), null));

		Asam3dDcxDtc dtc = (Asam3dDcxDtc) reader.findChild("DTC_P0100");
		Asam3dDcxEnvironmentalDataFolder envData = (Asam3dDcxEnvironmentalDataFolder) dtc.getEnvironmentalData();
		assertNotNull(envData);
		assertEquals(12345L, ((Asam3dResponseParameterSupport) envData.findChild("Mileage")).getValue());
		assertEquals(12.5, ((Asam3dResponseParameterSupport) envData.findChild("Voltage")).getValue());
	}
}
