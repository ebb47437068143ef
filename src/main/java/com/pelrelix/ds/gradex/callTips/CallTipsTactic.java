package com.pelrelix.ds.gradex.callTips;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;
import com.beltefen.indiaes.service.interfaces.globalsettings.ServerConfig;
import com.beltefen.indiaes.service.interfaces.globalsettings.StarModeSettingsService;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.dtctips.TipsTopicDocument;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Desktop;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Calls the technical tips application (TIPS, a web application whose server the settings name): with
 * the DTCs of the short test (second level), or with one tips document.
 */
public final class CallTipsTactic
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CallTipsTactic.class);

	private CallTipsTactic()
	{
	}

	/** Opens TIPS with the DTCs of the short test's current result. */
	public static void callTipsSecondLevel(ShortTestTool tool)
	{
		// Entries are "name:identifier" pairs joined by commas, for example "A:1,A:2,B:3"; the
		// comma is left out before the first entry.
		StringBuilder dtcs = new StringBuilder();
		for (DtcContainer c : tool.getAppropriateDtcContainer())
		{
			for (DtcResult d : c.getDtcs())
			{
				dtcs.append(dtcs.length() == 0 ? "" : ",").append(c.getDiogenesName()).append(':').append(d.getIdentifier());
			}
		}
		// The whole list is encoded as one value, so its commas and colons are escaped; with no
		// DTCs the query is just "dtcs=".
		open("dtcs=" + URLEncoder.encode(dtcs.toString(), StandardCharsets.UTF_8));
	}

	/** Opens TIPS at the document. */
	public static void callTipsWithTipsDocument(ShortTestTool tool, TipsTopicDocument document)
	{
		// String.valueOf turns a null tips value into the text "null" instead of throwing.
		open("document=" + URLEncoder.encode(String.valueOf(document.getTips()), StandardCharsets.UTF_8));
	}

	private static void open(String query)
	{
		try
		{
			StarModeSettingsService settings = (StarModeSettingsService) IntegrationFrameManager.getInstance()
					.getService("StarModeSettingsService");
			ServerConfig server = settings.getServerConfig(ApplicationIdProvider.getTipsAppId());
			// The query is joined with '&' when the server address already has a query part, else
			// with '?'.
			URI uri = new URI(server.getAddress() + (server.getAddress().contains("?") ? "&" : "?") + query);
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(uri);
			}
			else
			{
				LOGGER.warn("XENTRY.CALLTIPS.0001", "cannot open " + uri);
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing service or a malformed address, is logged here and
			// never reaches the caller.
			LOGGER.error("XENTRY.CALLTIPS.0002", "TIPS cannot be called", e);
		}
	}
}
