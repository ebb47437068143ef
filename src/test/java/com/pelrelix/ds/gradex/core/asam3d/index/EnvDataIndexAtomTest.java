package com.pelrelix.ds.gradex.core.asam3d.index;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataQuantityGroup;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateFolder;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxDtc;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsServiceTest;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.EnvironmentDataContainer;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.io.ModelOutput;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A2: the env-data index saved with the DTC template: a read DTC's environment data gives only the
 * template groups whose parameters were in its record, as the DTC tools show them.
 */
class EnvDataIndexAtomTest
{
	/**
	 * Two structures, each holding name_First and name_Last parameters. The group helper relies on
	 * this naming.
	 */
	private static final String ENV_DATA = "<param shortName='Engine' dataType='23'>"
			+ "<param shortName='Mileage_First' dataType='11'/><param shortName='Mileage_Last' dataType='11'/></param>"
			+ "<param shortName='Battery' dataType='23'>"
			+ "<param shortName='Voltage_First' dataType='5'/><param shortName='Voltage_Last' dataType='5'/></param>";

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
	void readDtcGetsOnlyTheIndexedGroupsOfItsRecord() throws Exception
	{
		String record = Asam3dDcxReadDtcsServiceTest.record("DTC_P0100", "P0100", 0x0100, true, true);
		// Cuts the record's last closing tag, adds an environment-data descriptor that holds only
		// Engine values, and closes the record again. This assumes the record ends in "</param>".
		record = record.substring(0, record.length() - "</param>".length())
				+ "<param shortName='DTC_Environment_Data_Descriptor' dataType='24'><param shortName='Engine' dataType='23'>"
				+ "<param shortName='Mileage_First' dataType='11' value='1000'/>"
				+ "<param shortName='Mileage_Last' dataType='11' value='1200'/></param></param></param>";
		// The ENV_DATA structure is authored under both troubleCode values.
		Asam3dDcxReadDtcsServiceTest.writeSimulation(dir, record, "<envData troubleCode='0x0100'>" + ENV_DATA
				+ "</envData><envData troubleCode='0xFFFFFFFF'>" + ENV_DATA + "</envData>");
		Asam3dServer authoring = Asam3dDcxReadDtcsServiceTest.createServer(dir, new Asam3dDcxReadDtcsService());
		Asam3dDcxDtc template = (Asam3dDcxDtc) Asam3dDcxReadDtcsServiceTest.linkChild(authoring,
				"JobDiagnosticTroubleCodesGX", Asam3dDcxReadDtcsService.class).findChild("dtc template");
		// Template and environment data are made persistent so the index is saved with the
		// template.
		template.setPersistent(true);
		ContainerAtom templateEnvData = template.getEnvironmentalData();
		templateEnvData.setPersistent(true);
		EnvDataTemplateFolder folder = new EnvDataTemplateFolder();
		folder.setIdentifier("Environment");
		folder.setEnvDataFolderType(EnvDataTemplateChildFolderType.ENVIRONMENTAL_DATA);
		templateEnvData.add(folder);
		// Each group points at the template's own parameters, so Mileage covers Engine and Voltage
		// covers Battery.
		folder.add(group(templateEnvData, "Mileage", "Engine"));
		folder.add(group(templateEnvData, "Voltage", "Battery"));
		File model = dir.resolve("model.xml").toFile();
		ModelOutput.save(authoring, model);
		// Read back through a new session, so the reader works on the saved index rather than the
		// authoring objects.
		server = (Asam3dServer) new Session().getContent(model.toURI().toURL(), null);
		Asam3dDcxReadDtcsService reader = Asam3dDcxReadDtcsServiceTest.linkChild(server, "JobDiagnosticTroubleCodesGX",
				Asam3dDcxReadDtcsService.class);

		reader.readDtcs(new DefaultObserverAttributes(null, new DeviceContext(reader, null), null));

		List<EnvironmentDataContainer> data = new DtcContainer(new SimpleMessage("ME"))
				.putDtc("P0100", null, null, (Asam3dDcxDtc) reader.findChild("DTC_P0100"), (short) 0)
				.getEcuSpecificEnvironmentData();
		// Only Mileage: the record holds Engine values only. The Voltage group is left out,
		// although the template indexes it.
		assertEquals(1, data.size());
		assertEquals("Mileage", data.get(0).getName());
		// 1000 and 1200 are the Mileage_First and Mileage_Last values of the record, given as
		// strings.
		assertEquals("1000", data.get(0).getFirstValueAsString());
		assertEquals("1200", data.get(0).getLastValueAsString());
	}

	/** A group whose first and last occurrence are the parameters name_First and name_Last of the structure. */
	private static EnvDataQuantityGroup group(ContainerAtom envData, String name, String structure)
	{
		// The structure must be a ContainerAtom child of the template's environment data.
		ContainerAtom parameters = (ContainerAtom) envData.findChild(structure);
		EnvDataQuantityGroup group = new EnvDataQuantityGroup();
		group.setIdentifier(name);
		group.setFirst(parameters.findChild(name + "_First"));
		group.setLast(parameters.findChild(name + "_Last"));
		return group;
	}
}
