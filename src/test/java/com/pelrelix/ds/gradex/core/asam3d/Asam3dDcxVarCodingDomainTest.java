package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.pelrelix.ds.gradex.base.DeviceAttributes;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.service.deviceAttributes.DeviceAttributesService;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dDcxPrimitiveRequestParameter;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDefaultString;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDefaultStringFolder;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.BasicObserverListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A4: the coding domains of a link, reading a domain's coding string from the ECU and writing a
 * changed one (SMR-E: the configuration record of the _VARCODE data).
 */
class Asam3dDcxVarCodingDomainTest
{
	@TempDir
	Path dir;

	private Asam3dDcxServer server;

	/**
	 * Runs even when an assertion failed, so the server's runtime is always reset after the test.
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
	void readsAndWritesTheCodingStringOfADomain() throws Exception
	{
		server = new Asam3dDcxServer();
		Asam3dDcxConfigurableLink link = Asam3dDcxVarCodingDomainTestSupport.createModel(dir, server);

		Asam3dDcxVarCodingFolder folder = link.getAsam3dDcxVarCodingFolder();
		assertNotNull(folder);
		assertTrue(Arrays.asList(folder.getRootChildIdentifiers()).contains("VC_Write_Dom1"));
		Asam3dDcxVarCodingDomain domain = (Asam3dDcxVarCodingDomain) folder.findChild("VC_Write_Dom1");
		assertNotNull(domain);

		// A fragment refuses a value out of its interval.
		Asam3dDcxPrimitiveRequestParameter country = (Asam3dDcxPrimitiveRequestParameter) domain.findChild("Country");
		// The authored interval of Country is 0 to 100, so 50 lies inside it and 150 lies outside.
		assertTrue(country.isValueInRange(50));
		assertFalse(country.isValueInRange(150));

		// The coding is requested by a tactic of the model (the coding log names it); the session's device
		// attributes say a device is there (the server has a connected interface).
		TacticModel tactic = (TacticModel) Proxy.newProxyInstance(TacticModel.class.getClassLoader(),
				new Class<?>[] { TacticModel.class }, (proxy, method, args) -> null);
		// A fresh session supplies the device attributes. Its service sees the interface VCI of
		// the simulation, so a device is required.
		ObserverAttributes device = new DefaultObserverAttributes(null, new DeviceContext(tactic,
				(DeviceAttributes) new Session().getService(DeviceAttributesService.serviceSelector)), null);
		assertTrue(device.getDeviceContext().requiresDevice());
		Asam3dDcxVCCoder coder = domain.getAsam3dVCCoder();
		// VC_Write_Dom1 has a configuration record of the same name in ME_VARCODE, so it gets the
		// SMR-E coder. VC_Write_Dom2 has none and is coded the classic way.
		assertTrue(coder instanceof Asam3dDcxVCCoderSMRE);
		// 0A0B0C is the record's ecu attribute.
		assertArrayEquals(new byte[] { 0x0A, 0x0B, 0x0C }, coder.readDomain(device));

		// Only the byte at index 1 changes (0x0B to 0x11). That is the bytePos of the Country
		// option item.
		coder.setDomainValueForWrite(new byte[] { 0x0A, 0x11, 0x0C });
		coder.doCoding(device);
		coder.finishedCoding();
		// Read back through the domain again, so the written coding must outlast the coder that
		// wrote it.
		assertArrayEquals(new byte[] { 0x0A, 0x11, 0x0C }, domain.getAsam3dVCCoder().readDomain(device));

		// The default string (data record) matching the coding read is marked as read.
		domain.getAsam3dVCCoder().setDomainValueForWrite(new byte[] { 0x0A, 0x0B, 0x0C });
		// Writing back the Default data record's bytes 0A0B0C lets the observation match that
		// record.
		domain.getAsam3dVCCoder().doCoding(device);
		domain.getAsam3dVCCoder().finishedCoding();
		// A one-element array lets the anonymous listener hand the exception out. A local variable
		// it assigns would have to be effectively final.
		final Exception[] failure = new Exception[1];
		domain.observe(device, new BasicObserverListener()
		{
			public void observation(ObserverAttributes attributes)
			{
			}

			public void observationException(Exception exception)
			{
				failure[0] = exception;
			}
		});
		// The observation reports errors to the listener instead of throwing, so this is the only
		// place a failure shows.
		assertEquals(null, failure[0]);
		Asam3dVCDefaultStringFolder defaults = (Asam3dVCDefaultStringFolder) domain
				.findChild(Asam3dVCDefaultStringFolder.getMyIdentifier());
		// The default string is named from the data record's shortName and key: Default plus
		// 4711_002.
		assertEquals(Boolean.TRUE, ((Asam3dVCDefaultString) defaults.findChild("Default_4711_002")).getReadValue());
	}

	/**
	 * A5: without a connected interface the session gives no device, and the SMR-E coder answers from the
	 * simulation authored below the link; the simulation is saved and read again first.
	 */
	@Test
	void codingWithoutDeviceIsAnsweredByTheSavedSimulation() throws Exception
	{
		server = new Asam3dDcxServer();
		Asam3dDcxVarCodingDomainTestSupport.createModel(dir, server);
		Path sim = dir.resolve("sim.xml");
		// Removing the interface element leaves the session without a device. The pattern matches
		// only a self-closing interface tag, as the support class writes it.
		Files.write(sim, new String(Files.readAllBytes(sim), "UTF-8").replaceFirst("<interface [^>]*/>", "").getBytes("UTF-8"));
		// The proxy answers every call with null. A tactic method with a primitive return type
		// would throw a NullPointerException instead.
		TacticModel tactic = (TacticModel) Proxy.newProxyInstance(TacticModel.class.getClassLoader(),
				new Class<?>[] { TacticModel.class }, (proxy, method, args) -> null);
		ObserverAttributes noDevice = new DefaultObserverAttributes(null, new DeviceContext(tactic,
				(DeviceAttributes) new Session().getService(DeviceAttributesService.serviceSelector)), null);
		assertFalse(noDevice.getDeviceContext().requiresDevice());

		String request = "<ASAM3D-VC-SIM-REQUEST-C id='%s'><null/><null/><int>%d</int><ref>Var-Coding/VC_Write_Dom1</ref><null/><children>%s</children></ASAM3D-VC-SIM-REQUEST-C>";
		String country = "<ASAM-SIMULATION-FRAGMENT-UINT8 id='Country'><null/><null/><short>%d</short></ASAM-SIMULATION-FRAGMENT-UINT8>";
		// The simulation is authored below link ME. ReadFragments answers Country 17, and
		// WriteCountry accepts the write of Country 33.
		String xml = "<ASAM3D-SERVER id='Server' project='P1'><null/><null/><children><ASAM3D-CONFIGURABLE-LINK id='ME' logicalLink='LL_ME'><null/><null/><children>"
				+ String.format(request, "ReadFragments", 2, "<ASAM3D-SIM-VARCODING-FRAGMENTS-READ-RESPONSE id='Fragments'><null/><null/><children>"
						+ String.format(country, 17) + "</children></ASAM3D-SIM-VARCODING-FRAGMENTS-READ-RESPONSE>")
				+ String.format(request, "WriteCountry", 3, String.format(country, 33)
						+ "<ASAM3D-SIM-VARCODING-WRITE-RESPONSE-C id='Written'><null/><null/></ASAM3D-SIM-VARCODING-WRITE-RESPONSE-C>")
				+ "</children></ASAM3D-CONFIGURABLE-LINK></children></ASAM3D-SERVER>";
		File model = dir.resolve("simulation.xml").toFile();
		Files.write(model.toPath(), xml.getBytes("UTF-8"));
		// Each round reads the file, registers the server under the file's URL in a new session
		// and saves it over the same file. The second round therefore reads what ModelOutput
		// wrote.
		for (int i = 0; i < 2; i++)
		{
			try (FileInputStream in = new FileInputStream(model))
			{
				server = (Asam3dDcxServer) new ModelInput(in, model.toURI().toURL()).readObject();
			}
			new Session().putContent(model.toURI().toURL(), server);
			ModelOutput.save(server, model);
		}
		Asam3dDcxVarCodingDomain domain = (Asam3dDcxVarCodingDomain) server.findChild("ME", Asam3dDcxConfigurableLink.class)
				.getAsam3dDcxVarCodingFolder().findChild("VC_Write_Dom1");
		Asam3dDcxPrimitiveRequestParameter fragment = (Asam3dDcxPrimitiveRequestParameter) domain.findChild("Country");
		domain.getAsam3dVCCoder().readFragments(noDevice);
		domain.getAsam3dVCCoder().updateFragmentValue(fragment);
		// 17 is the Country value of the ReadFragments response.
		assertEquals(Short.valueOf((short) 17), fragment.getReadValue());

		Asam3dDcxVCCoder coder = domain.getAsam3dVCCoder();
		// 33 matches the authored WriteCountry request.
		coder.setValueForWrite(fragment, Short.valueOf((short) 33));
		coder.doCoding(noDevice);
		coder.finishedCoding();
		Asam3dDcxVCCoder refused = domain.getAsam3dVCCoder();
		// 99 matches no authored request, so the coding is refused.
		refused.setValueForWrite(fragment, Short.valueOf((short) 99));
		assertThrows(Asam3dApplicationException.class, () -> refused.doCoding(noDevice));
		// The coding is finished even after the refusal.
		refused.finishedCoding();
	}

	@Test
	void classicCodingGoesThroughTheDumpServices() throws Exception
	{
		server = new Asam3dDcxServer();
		Asam3dDcxConfigurableLink link = Asam3dDcxVarCodingDomainTestSupport.createModel(dir, server);
		Asam3dDcxVarCodingDomain domain = (Asam3dDcxVarCodingDomain) link.getAsam3dDcxVarCodingFolder()
				.findChild("VC_Write_Dom2");
		TacticModel tactic = (TacticModel) Proxy.newProxyInstance(TacticModel.class.getClassLoader(),
				new Class<?>[] { TacticModel.class }, (proxy, method, args) -> null);
		// An empty DeviceAttributes implementation stands for the connected device here.
		ObserverAttributes device = new DefaultObserverAttributes(null,
				new DeviceContext(tactic, new DeviceAttributes() {}), null);

		Asam3dDcxVCCoder coder = domain.getAsam3dVCCoder();
		assertFalse(coder instanceof Asam3dDcxVCCoderSMRE);
		// Read through VC_Read_Dom2_Dump, whose Coding parameter is authored as 010203.
		assertArrayEquals(new byte[] { 0x01, 0x02, 0x03 }, coder.readDomain(device));
		coder.setDomainValueForWrite(new byte[] { 0x01, 0x07, 0x03 });
		coder.doCoding(device);
		coder.finishedCoding();
		// The write through VC_Write_Dom2_Dump must reach the memory Dom2 that the read dump
		// service reads.
		assertArrayEquals(new byte[] { 0x01, 0x07, 0x03 }, coder.readDomain(device));
	}
}
