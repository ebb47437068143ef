package com.pelrelix.ds.gradex.passthru;

import static com.beltefen.xentry.XentryScreens.await;
import static com.beltefen.xentry.XentryScreens.button;
import static com.beltefen.xentry.XentryScreens.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.beltefen.xentry.Xentry;
import com.beltefen.xentry.XentryScreens;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S8: the ECU list of a model file in the main window lists its ECUs; OK (enabled once one is chosen)
 * navigates to the chosen ECU's target, which the main window runs.
 */
@Tag("display")
class EcuListTacticTest
{
	@TempDir
	Path dir;

	private Xentry xentry;

	@AfterEach
	void stop()
	{
		XentryScreens.stop(xentry);
	}

	@Test
	void okNavigatesToTheChosenEcu() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		xentry = XentryScreens.start(dir, "<XML-OBJECT id='m'><null/><null/><children>"
				+ "<EcuListTactic id='ecus'><null/><string>ECUs</string><children>"
				+ "<DtcItem id='ME'><null/><string>Engine electronics</string><null/><ref>../engine</ref><children/></DtcItem>"
				+ "<DtcItem id='EGS'><null/><string>Transmission control</string><null/><ref>../gearbox</ref><children/></DtcItem>"
				+ "</children></EcuListTactic>"
				+ "<Component id='engine'><null/><string>Engine</string><children/></Component>"
				+ "<Component id='gearbox'><null/><string>Gearbox</string><children><BEANSHELL-TACTIC id='check'><null/><string>Check</string>"
				+ "<string>System.setProperty(\"test.navigated\", \"gearbox\"); return true;</string><int>1</int><int>0</int></BEANSHELL-TACTIC>"
				+ "</children></Component></children></XML-OBJECT>");
		Window window = xentry.getParentWindow();
		// Waits until the list is shown with both ECUs; entries keep the authored order, so index
		// 1 is the second DtcItem.
		JList<?> list = await(window, JList.class, l -> l.isShowing() && l.getModel().getSize() == 2);
		assertEquals("Transmission control", String.valueOf(list.getModel().getElementAt(1)));
		// With no selection yet, OK is disabled.
		assertFalse(button(window, "NextAction").isEnabled(), "OK waits for a choice");

		// The selection is made on the event thread and waited for, so OK is enabled before it is
		// clicked.
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
		click(window, "NextAction");
		// the main window navigates: the chosen ECU's target tactic runs
		for (int i = 0; i < 200 && System.getProperty("test.navigated") == null; i++)
		{
			Thread.sleep(100);
		}
		// Only the script under gearbox sets this value, so it shows that the chosen ECU's target
		// ran and not the engine's.
		assertEquals("gearbox", System.getProperty("test.navigated"));
	}
}
