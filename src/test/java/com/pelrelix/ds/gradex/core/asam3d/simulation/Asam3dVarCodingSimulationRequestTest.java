package com.pelrelix.ds.gradex.core.asam3d.simulation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxServer;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomainTestSupport;
import com.pelrelix.ds.gradex.core.simulation.VarCodingSimulationRequest;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A5: in a device-less run the coding string of a domain comes from the simulated request authored
 * below the link, not from the ECU.
 */
class Asam3dVarCodingSimulationRequestTest
{
	/**
	 * JUnit gives each test a fresh directory, so the model files of one test never reach another.
	 */
	@TempDir
	Path dir;

	private Asam3dDcxServer server;

	/**
	 * Runtime state is reset after each test. The null check covers a test that failed before it
	 * built the server.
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
	void domainReadIsAnsweredBySimulation() throws Exception
	{
		server = new Asam3dDcxServer();
		Asam3dDcxConfigurableLink link = Asam3dDcxVarCodingDomainTestSupport.createModel(dir, server);
		Asam3dDcxVarCodingDomain domain = (Asam3dDcxVarCodingDomain) link.getAsam3dDcxVarCodingFolder()
				.findChild("VC_Write_Dom1");

		Asam3dVarCodingSimulationRequest request = new Asam3dVarCodingSimulationRequest();
		request.setIdentifier("ReadDom1");
		request.setVarCodingDomain(domain);
		request.setVCType(VarCodingSimulationRequest.Type.DOMAIN_READ);
		Asam3dSimulationVarCodingDomainReadResponse response = new Asam3dSimulationVarCodingDomainReadResponse();
		response.setIdentifier("Answer");
		response.setValue(new byte[] { 0x01, 0x02, 0x03 });
		// The response must sit in the request, and the request below the link, before the read.
		// The coder answers from what is authored there.
		request.add(response);
		link.add(request);

		// The read must return exactly the response's three bytes, in the same order.
		byte[] read = domain.getAsam3dVCCoder().readDomain(
				new DefaultObserverAttributes(null, new DeviceContext(domain, null), null));
		assertArrayEquals(new byte[] { 0x01, 0x02, 0x03 }, read);
	}
}
