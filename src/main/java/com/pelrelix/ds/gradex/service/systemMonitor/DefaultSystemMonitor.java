package com.pelrelix.ds.gradex.service.systemMonitor;

import com.pelrelix.ds.gradex.base.SystemMonitor;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.systemMonitor.presentation.PresentationTreeModel;
import com.pelrelix.ds.gradex.service.systemMonitor.resource.ResourceTreeModel;

/**
 * The developer's system monitor service: keeps the trees of live presentations and of loaded
 * resources that its monitor pages show.
 */
public class DefaultSystemMonitor extends AbstractService implements SystemMonitor {

	/**
	 * Made with the service so presentations are tracked from the first one created.
	 */
	private final PresentationTreeModel presentationTreeModel = new PresentationTreeModel();
	private ResourceTreeModel resourceTreeModel;

	/** The tree of resources, made when first asked for (it reads the development session's repository). */
	public synchronized ResourceTreeModel getResourceTreeModel() {
		if (resourceTreeModel == null) {
			// Made once under the lock, so concurrent first calls share one model.
			resourceTreeModel = new ResourceTreeModel();
		}
		return resourceTreeModel;
	}

	@Override
	public void presentationCreated(Presentation presentation) {
		// Only Swing presentations appear in the tree; others are ignored both when created and
		// when disposed.
		if (presentation instanceof SwingPresentation) {
			presentationTreeModel.presentationCreated((SwingPresentation) presentation);
		}
	}

	@Override
	public void presentationDisposed(Presentation presentation) {
		if (presentation instanceof SwingPresentation) {
			presentationTreeModel.presentationDisposed((SwingPresentation) presentation);
		}
	}
}
