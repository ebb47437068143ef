package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.gradex.atom.picture.ImageViewer;
import com.pelrelix.ds.gradex.atom.picture.ImageViewerListener;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.customizers.Viewer;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.service.customizer.CustomizerService;

import java.awt.Component;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * Customised non-visual presenter which creates customised visual components.
 * Resulting presenter is a ObjectSwingPresenter which contains one of the
 * Customised components as a sub-component.
 */
public class ImageObjectSwingPresenter extends PresenterSupport implements
	ImageViewerListener
{
	/**
	 * Created in present() and only added to the component tree later on the Swing event thread,
	 * so it may be non-null before it is visible; dispose() releases it whether or not it was ever
	 * added.
	 */
	private Viewer viewer;

	/**
	 * Called by the presentation after the visual components have been
	 * created and the presenter is in a position to perform its own
	 * initialisation.
	 */
	protected void present()
	{
		// A presenter disposed before the presentation calls this must not create a viewer it
		// would never add or release.
		if (!disposed)
		{
			CustomizerService cs = (CustomizerService)context.getSession().
				getService(CustomizerService.serviceSelector);		
			
			// Create the viewer now, but add it to the presenter later on the
			// Swing event thread.
			viewer = (Viewer) cs.createCustomizer(model, Viewer.class);
			// The viewer is created on the calling thread, but adding components must happen on
			// the Swing event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					addContent();
				}
			});
		}
	}

	private void addContent()
	{
		try
		{
			// Checked again because dispose() can run between present() queuing this task and the
			// task running.
			if (!disposed)
			{
				viewer.setTacticContext(context.getTacticContext());
				// Only image viewers report image loads and navigation requests, so other viewers
				// are added without a listener.
				if (viewer instanceof ImageViewer)
				{
					((ImageViewer)viewer).addImageViewerListener(this);
				}
				addContent((Component) viewer);
			}
		}
		catch (Exception e)
		{
			// A failure while wiring up the viewer goes to the context instead of escaping onto
			// the event thread.
			context.handleException(e);
		}
	}
	
	/**
	 * Disposes the viewer and this presenter.
	 */
	public void dispose()
	{
		// The viewer is released before the superclass is disposed.
		Base.dispose(viewer);
		super.dispose();
	}

	/**
	 * @see com.pelrelix.ds.gradex.atom.picture.ImageViewerListener#imageLoaded(boolean)
	 */
	public void imageLoaded(boolean success)
	{
		// Nothing to do
	}

	/**
	 * @see com.pelrelix.ds.gradex.atom.picture.ImageViewerListener#requestNavigate(URL)
	 */
	public void requestNavigate(URL target)
	{
		// The abort callbacks do nothing, so navigation goes ahead or stops with no further action
		// here.
		getPresentation().navigate(target, 0, new AbortListener()
		{
			/**
			 * User has accepted abort.
			 * @see com.pelrelix.ds.gradex.exception.AbortListener#abortComplete()
			 */
			public void abortComplete()
			{
				// Nothing to do
			}

			/**
			 * User has vetoed the abort.
			 * @see com.pelrelix.ds.gradex.exception.AbortListener#abortVetoed()
			 */
			public void abortVetoed()
			{
				// Nothing to do
			}
		});
	}

	/**
	 * Return the viewer.
	 */
	public Viewer getViewer()
	{
		return viewer;
	}
}
