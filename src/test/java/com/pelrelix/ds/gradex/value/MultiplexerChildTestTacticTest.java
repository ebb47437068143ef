package com.pelrelix.ds.gradex.value;

import static org.junit.jupiter.api.Assertions.assertEquals;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.MultiplexerResponseParameter;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * M6: the multiplexer-child test reads the multiplexer's service from a simulated ECU and passes
 * for the branch that the response holds, fails for another.
 */
class MultiplexerChildTestTacticTest {

	@TempDir
	Path dir;

	private Asam3dServer server;

	/**
	 * Resets the simulated runtime so it does not carry into other tests. server is null if the
	 * test failed before creating it.
	 */
	@AfterEach
	void resetRuntime() {
		if (server != null) {
			server.resetRuntime();
		}
	}

	@Test
	void passesForTheBranchInTheResponse() throws Exception {
		File sim = dir.resolve("sim.xml").toFile();
		// The simulated response holds only the Case_Diesel branch of Fuel_Mux, with Rail_Pressure
		// 1200.
		Files.write(sim.toPath(), ("<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/>"
				+ "<project shortName='P1'><logicalLink shortName='LL_ME' location='ME_V1'/>"
				+ "<location shortName='ME_V1'><service shortName='ReadInjection'><response>"
				+ "<param shortName='Fuel_Mux' dataType='19'><param shortName='Case_Diesel' dataType='17'>"
				+ "<param shortName='Rail_Pressure' dataType='5' value='1200'/></param></param>"
				+ "</response></service></location></project></mcd-simulation>").getBytes("UTF-8"));
		// Must be set before the server is created; the property stays set for the rest of the
		// JVM.
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.getPath());
		server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		Asam3dConfigurableLink link = new Asam3dConfigurableLink();
		// LL_ME matches the simulated logical link, whose location ME_V1 holds ReadInjection.
		link.setDefaultLogicalLinkName("LL_ME");
		Asam3dMCDContainerSupport.add(server, link, "ME");
		Asam3dContainerAtom response = (Asam3dContainerAtom) link.getAsam3dAllServicesFolder()
				.findChild("ReadInjection").findChild("Response");
		MultiplexerResponseParameter mux = new MultiplexerResponseParameter();
		Asam3dMCDContainerSupport.add(response, mux, "Fuel_Mux");
		Asam3dPrimitiveResponseParameter diesel = new Asam3dPrimitiveResponseParameter();
		Asam3dMCDContainerSupport.add(mux, diesel, "Case_Diesel");
		// Case_Petrol exists in the authored model but not in the simulated response, which gives
		// the Fail case.
		Asam3dPrimitiveResponseParameter petrol = new Asam3dPrimitiveResponseParameter();
		Asam3dMCDContainerSupport.add(mux, petrol, "Case_Petrol");
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		TacticContext context = SwingPresentation.createTopLevelPresentation(new Session(), null, "M6").getTacticContext();

		MultiplexerChildTestTactic dieselTest = new MultiplexerChildTestTactic();
		dieselTest.setMultiplexerChild(diesel);
		// Asks for a new read of the service for this test.
		dieselTest.setRefresh(true);
		assertEquals("Pass", run(dieselTest, context));
		MultiplexerChildTestTactic petrolTest = new MultiplexerChildTestTactic();
		petrolTest.setMultiplexerChild(petrol);
		petrolTest.setRefresh(true);
		assertEquals("Fail", run(petrolTest, context));
	}

	/**
	 * Runs the tactic and waits up to 20 s. An exception becomes the text "exception:...", so the
	 * assertion shows it instead of a timeout.
	 */
	private static String run(MultiplexerChildTestTactic tactic, TacticContext context) throws Exception {
		CompletableFuture<String> outcome = new CompletableFuture<>();
		tactic.execute(context, new TacticListener() {
			public void tacticComplete(TacticResult result) {
				outcome.complete(result.getTacticResultType().getIdentifier());
			}

			public void tacticException(ExceptionEvent event) {
				outcome.complete("exception:" + event.getException());
			}
		});
		return outcome.get(20, TimeUnit.SECONDS);
	}
}
