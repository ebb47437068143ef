package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDResult;
import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.asam3d.gal.Asam3dStartCommunicationServiceInDia;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.configuration.EcuRefusalHandler;
import com.pelrelix.ds.gradex.diagTree.Tree;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A7: the start-communication service runs; the ECU first refuses it (NRC 0x22), the server's refusal
 * handler for that code runs its diagnostic tree and the service is run again; one usage-log entry
 * (ID 0028) is written for the run.
 */
class Asam3dStartCommunicationRetryTest
{
	@TempDir
	Path dir;

	private Asam3dDcxServer server;

	@AfterEach
	void resetRuntime()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
	}

	@Test
	void refusedStartIsRetriedAfterTheHandlerTree() throws Exception
	{
		// The ECU refuses the first request with 0x22 (count 1) and answers ok afterwards.
		String xml = "<mcd-simulation><project shortName='P1'><logicalLink shortName='LL_ME' location='ME_V1'/>"
				+ "<location shortName='ME_V1'><service shortName='StartCommunication' negativeResponse='0x22' negativeResponseCount='1'>"
				+ "<response><param shortName='Answer' dataType='1' value='ok'/></response></service></location>"
				+ "</project></mcd-simulation>";
		File f = dir.resolve("sim.xml").toFile();
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		System.setProperty(MCDSimulation.PROPERTY_FILE, f.getPath());

		server = new Asam3dDcxServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		server.setSession(new Session());
		// The tree is kept in the server's configuration folder, so the saved model holds it next
		// to the handler that refers to it.
		Tree tree = new Tree();
		tree.setIdentifier("WaitForEcu");
		server.getAsam3dConfigurationFolder().add(tree);
		EcuRefusalHandler handler = new EcuRefusalHandler();
		handler.setIdentifier("BusyRepeat");
		// The handler's code must equal the simulated refusal 0x22 for the tree to run and the
		// service to be repeated.
		handler.setResponseCode((byte) 0x22);
		handler.setDiagnosticTree(tree);
		server.getAsam3dConfigurationFolder().add(handler);
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);
		Asam3dStartCommunicationServiceInDia start = new Asam3dStartCommunicationServiceInDia();
		start.setIdentifier("StartCommunication");
		link.add(start);
		// the model as the program reads it: the service comes back from its tag
		File model = dir.resolve("model.xml").toFile();
		// Save and read back, so the service under test is the one ModelInput builds from its tag.
		ModelOutput.save(server, model);
		try (FileInputStream in = new FileInputStream(model))
		{
			server = (Asam3dDcxServer) new ModelInput(in, model.toURI().toURL()).readObject();
		}
		// The server read back gets a session of its own.
		server.setSession(new Session());
		// Looked up again, because the earlier reference points to the object that was saved, not
		// the one read.
		start = (Asam3dStartCommunicationServiceInDia) server.findChild("ME", Asam3dContainerAtom.class).findChild("StartCommunication");

		final List<String> log = new ArrayList<>();
		Handler capture = new Handler()
		{
			public void publish(LogRecord r)
			{
				log.add(r.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		};
		// The handler is attached to the service class's logger before the run, so only records of
		// this run are captured.
		Logger logger = Logger.getLogger(Asam3dStartCommunicationServiceInDia.class.getName());
		logger.addHandler(capture);
		// Either callback counts the latch down, so one outcome ends the wait.
		final CountDownLatch done = new CountDownLatch(1);
		// Index 0 holds the result and index 1 the exception.
		final Object[] outcome = new Object[2];
		ObserverAttributes attributes = new DefaultObserverAttributes(null, new DeviceContext(start, null), null);
		start.executeAsync(attributes, new ICAsam3dExecuteAsyncListener()
		{
			public void notifyResult(ObserverAttributes a, MCDResult result)
			{
				outcome[0] = result;
				done.countDown();
			}

			public void notifyException(ObserverAttributes a, Exception exception)
			{
				outcome[1] = exception;
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertNull(outcome[1]);
		assertNotNull(outcome[0]);
		logger.removeHandler(capture);
		// Exactly one usage-log entry, although the service was sent twice.
		assertEquals(1, log.size());
		// The entry starts with the message id 0028 followed by the service name.
		assertTrue(log.get(0).startsWith("XENTRY.ASAM3DGALCORE.0028 StartCommunication "), log.get(0));
	}
}
