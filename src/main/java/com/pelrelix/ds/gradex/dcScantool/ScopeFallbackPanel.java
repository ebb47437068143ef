/*
 * Shows a fixed localized message, centered in a trace panel, in place of a signal trace inside
 * the display panel of ScopePanelSupport. The panel's preferred height comes from the font's
 * maximum character height times 1.3 plus a small gap, and getMaximumSize returns the preferred
 * size so layouts do not stretch the panel beyond it.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The ScopeFallbackPanel display the current signal value for a non-numeric signal.
 */
public class ScopeFallbackPanel extends ScopePanelSupport
{
	private static final int	CLSID			= 4051;

	private static final int	DUMMY_WIDTH		= 10;

	/**
	 * Index passed with CLSID to Res.get for the label text.
	 */
	private static final int	DEFAULT_STRING	= 0;

	private ScopeTracePanel	tracePane;

	private static final Font					CONTENT_FONT				= SwingDeliveryUI.getFont();
	private static final FontRenderContext	FRC							= new FontRenderContext(null, false, false);
	private static final int					GAP							= 2;

	/**
	 * Example: a maximum character height of 15 gives 15 * 1.3 + 2 = 21.5, which the cast
	 * truncates to 21.
	 */
	private final int									barContentPanelHeight		= (int) (CONTENT_FONT.getMaxCharBounds(FRC).getHeight() * 1.3 + GAP);

	/**
	 * Create the new ScopeFallbackPanel
	 */
	public ScopeFallbackPanel()
	{
		super();
		init();
	}

	private void init()
	{
		getDisplayPanel().setLayout(new BorderLayout());

		JLabel text = new JLabel(Res.get(CLSID, DEFAULT_STRING));
		text.setFont(CONTENT_FONT);
		text.setHorizontalAlignment(SwingConstants.CENTER);
		tracePane = new ScopeTracePanel();

		// Only the height matters here, because the center slot of the BorderLayout stretches the
		// width.
		tracePane.setPreferredSize(new Dimension(DUMMY_WIDTH, barContentPanelHeight));
		tracePane.setLayout(new BorderLayout());
		tracePane.add(text);

		getDisplayPanel().add(tracePane, BorderLayout.CENTER);

	}

	/**
	 * The panel never grows past its preferred height, which is one line of text.
	 */
	@Override
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}
}
