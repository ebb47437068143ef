package com.pelrelix.ds.gradex.dcFlash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dFlashJob;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dFunctionalClassFolder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.fontcharacter.FontCharacter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * M7: the flash tactics (GAL and CAESAR), run in a presentation, flashes the authored keys of the simulated ECU's
 * flash sessions by priority and type (BOOT, CODE, DATA) and reports progress weighted by their sizes.
 */
class DCFlashGALTest {

	@TempDir
	Path dir;

	private Asam3dServer server;

	/** The flash job of the link; it notes the keys in the order they are flashed. */
	static class NotingFlashJob extends Asam3dFlashJob {
		/**
		 * Keys in the order setFlashKey is called.
		 */
		final List<String> flashed = new ArrayList<String>();

		@Override
		public void setFlashKey(String flashKey) {
			flashed.add(flashKey);
			// Calls the super method after noting, so the job still takes the key.
			super.setFlashKey(flashKey);
		}
	}

	@AfterEach
	void reset() {
		if (server != null) {
			server.resetRuntime();
		}
	}

	/**
	 * Every session has priority 1, so the flash order is decided by data block type alone.
	 */
	private static String session(String key, String type, int size) {
		return "<flashSession shortName='FS_" + key + "' flashKey='" + key + "' priority='1'><dataBlock type='" + type
				+ "'><segment uncompressedSize='" + size + "'/></dataBlock></flashSession>";
	}

	/** Runs the flash tactic in a presentation and answers the keys its job flashed, in order. */
	private List<String> flash(DCFlashSupport flash, com.pelrelix.ds.gradex.core.asam3d.Asam3dLink link,
			com.pelrelix.ds.gradex.atom.ContainerAtom jobFolder) throws Exception {
		// Sizes are 100 + 100 + 300 = 500. BOOT is 300 of 500, which is 60 %. Steps should reach
		// 60 after BOOT, 80 after CODE and 100 after DATA.
		String xml = "<mcd-simulation><interface shortName='VCI'/><project shortName='P1'><logicalLink shortName='LL_ME' location='ME_V1'/>"
				+ "<location shortName='ME_V1'>" + session("K_DATA", "DATA", 100) + session("K_CODE", "CODE", 100)
				+ session("K_BOOT", "BOOT", 300) + "</location></project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.write(sim, xml.getBytes("UTF-8"));
		// The property is global. It points the simulation at this file before the server starts
		// its runtime.
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.toString());

		Session session = new Session();
		server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);
		link.add(jobFolder);
		flash.setIdentifier("flash");
		flash.setAsamLink(link);
		// Keys are authored in DATA, CODE, BOOT order, the reverse of the expected order. The
		// result therefore shows sorting, not authored order.
		for (String key : new String[] { "K_DATA", "K_CODE", "K_BOOT" }) {
			FontCharacter k = new FontCharacter();
			k.setHTMLText(key);
			flash.add(k);
		}
		server.add(flash);
		// the model as the program reads it (the link and job folder come back from their tags)
		Path model = dir.resolve("model.xml");
		session.putContent(model.toUri().toURL(), server);
		ModelOutput.save(server, model.toFile());
		try (FileInputStream in = new FileInputStream(model.toFile())) {
			server = (Asam3dServer) new ModelInput(in, model.toUri().toURL()).readObject();
		}
		// The read-back server replaces the authored one under the same URL and is bound to the
		// session.
		server.setSession(session);
		session.putContent(model.toUri().toURL(), server);
		// The tactic is taken from the read-back model. The old reference still belongs to the
		// authored tree.
		flash = (DCFlashSupport) server.findChild("flash");
		NotingFlashJob job = new NotingFlashJob();
		job.setIdentifier("FlashJob");
		((com.pelrelix.ds.gradex.atom.ContainerAtom) server.findChild("ME", link.getClass()).findChild(jobFolder.getIdentifier(),
				jobFolder.getClass())).add(job);
		final List<Integer> steps = new ArrayList<Integer>();
		flash.addProgressListener(source -> steps.add(source.getCurrentStep()));

		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "M7");
		final CountDownLatch done = new CountDownLatch(1);
		// Slot 0 takes the result and slot 1 takes an exception. Either one opens the latch.
		final Object[] outcome = new Object[2];
		flash.execute(presentation.getTacticContext(), new TacticListener() {
			public void tacticComplete(TacticResult result) {
				outcome[0] = result;
				done.countDown();
			}

			public void tacticException(ExceptionEvent event) {
				outcome[1] = event;
				done.countDown();
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertNull(outcome[1]);
		assertEquals(Integer.valueOf(100), steps.get(steps.size() - 1));
		// with a device the server's flash job reports its progress while the first session (60 %) is flashed
		assertTrue(steps.stream().anyMatch(step -> step > 0 && step < 60), steps.toString());
		return job.flashed;
	}

	@Test
	void galFlashesTheKeysInPriorityAndTypeOrder() throws Exception {
		Asam3dFunctionalClassFolder jobs = new Asam3dFunctionalClassFolder();
		jobs.setIdentifier("Flash_Jobs");
		// GAL runs with a configurable link whose jobs sit in a functional class folder.
		assertEquals(Arrays.asList("K_BOOT", "K_CODE", "K_DATA"), flash(new DCFlashGAL(), new Asam3dConfigurableLink(), jobs));
	}

	private static com.pelrelix.ds.gradex.asam3d.Asam3dAllServicesFolder allServices() {
		com.pelrelix.ds.gradex.asam3d.Asam3dAllServicesFolder folder = new com.pelrelix.ds.gradex.asam3d.Asam3dAllServicesFolder();
		folder.setIdentifier("All services");
		return folder;
	}

	@Test
	void caesarFlashFindsItsJobInAllServices() throws Exception {
		// CAESAR runs with a plain link and looks for its job in the all-services folder.
		assertEquals(Arrays.asList("K_BOOT", "K_CODE", "K_DATA"), flash(new DCFlash(),
				new com.pelrelix.ds.gradex.asam3d.Asam3dLink(), allServices()));
	}
}
