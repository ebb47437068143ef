package com.pelrelix.ds.gradex.functionOverview;

import static com.beltefen.xentry.XentryScreens.await;
import static com.beltefen.xentry.XentryScreens.awaitStatus;
import static com.beltefen.xentry.XentryScreens.button;
import static com.beltefen.xentry.XentryScreens.click;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.beltefen.xentry.Xentry;
import com.beltefen.xentry.XentryScreens;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S8: the function overview of a model file in the main window: its picture (a file beside the model)
 * and its description (a presenter tactic it refers to); the full-screen action toggles, OK ends with OK.
 */
@Tag("display")
class FunctionOverviewTacticTest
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
	void showsPictureAndDescriptionAndEndsWithOk() throws Exception
	{
		// Skipped, not failed, without a display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		// Written next to the model under the name its file attribute uses.
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("engine.png").toFile());
		// The overview takes its description from the PresenterTactic "desc" it refers to by
		// <ref>.
		xentry = XentryScreens.start(dir, "<XML-OBJECT id='m'><null/><null/><children>"
				+ "<FunctionOverviewTactic id='overview' expertModeAllowed='true'><null/><string>Engine</string><ref>desc</ref><children>"
				+ "<SvgOverlayIndiaAtom id='svg' file='engine.png'><null/><string>Engine legend</string></SvgOverlayIndiaAtom>"
				+ "</children></FunctionOverviewTactic>"
				+ "<PresenterTactic id='desc'><null/><string>Description</string><children>"
				+ "<PRESENTER-CAUTION-ITEM id='c'><null/><string>Check the engine mounts first.</string><null/><boolean>false</boolean>"
				+ "<children/></PRESENTER-CAUTION-ITEM></children></PresenterTactic></children></XML-OBJECT>");
		Window window = xentry.getParentWindow();

		// The picture counts as shown only once an icon label inside the image viewer is visible.
		await(window, JLabel.class, l -> l.isShowing() && l.getIcon() != null && l.getParent() instanceof com.pelrelix.ds.gradex.atom.picture.InDiaImageViewer);
		await(window, JTextComponent.class, t -> t.isShowing() && t.getText().contains("Check the engine mounts first."));
		// Waits until the full-screen action is shown and enabled before clicking it.
		await(window, javax.swing.AbstractButton.class, b -> b.isShowing() && b.isEnabled() && b.getText().contains("2162.4"));
		click(window, "ShowSvgAction");
		assertTrue(button(window, "ShowSvgAction").getText().contains("2162.6"), "the action now offers the split view");

		click(window, "NextAction");
		// The next action ends the tactic, and the status line must then report OK.
		awaitStatus(xentry, "Finished: OK");
	}
}
