package com.pelrelix.ds.gradex.service.systemMonitor.presentation;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.BaseIcon;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.customizers.Editor;
import com.pelrelix.ds.gradex.exception.AbortToHereException;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.service.debug.CodeContainer;
import com.pelrelix.ds.gradex.service.debug.GxBreakpoint;
import com.pelrelix.ds.gradex.service.desktop.DesktopService;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.systemMonitor.Node;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.Beans;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * Leaf node that shows one presenter, labelled with its model's design path.
 */
public class PresenterNode extends Node {

	private final SwingPresenter presenter;

	public PresenterNode(PresentationTreeModel treeModel, PresentationNode node, SwingPresenter p) {
		super(treeModel, node);
		this.presenter = p;
	}
	
	/**
	 * Opens an editor on the model's code container, if it has one, and then selects and reveals
	 * the model in the session.
	 */
	public void goToAction() {
		PresenterModel pm = presenter.getModel();
		Session session = presenter.getPresentation().getSession();
		openEditor(pm, session);
		Selection s = (Selection)session.getService(Selection.serviceSelector);
		s.setSelection(pm);
		s.showSelection(false);
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public String toString() {
		return presenter.toString();
	}

	public SwingPresenter getPresenter() {
		return presenter;
	}

	public Icon getIcon() {
		PresenterModel pm = presenter.getModel();
		return BaseIcon.getImageIcon(pm,1);
	}


	public String getText() {
		return Base.getDesignPath(presenter.getModel());
	}
	
	public JPopupMenu getContextMenu() {
		JPopupMenu popup = new JPopupMenu();
		// "Go to" is offered only at design time.
		if (Beans.isDesignTime()) {
			popup.add(new GotoModelAction(presenter));
		}
		// Abort is offered only while the presenter is waiting for input.
		if (presenter.requiresInput())
			popup.add(new AbortToHereAction(presenter));
		return popup;
	}
	
	private class GotoModelAction extends SimpleAction {
		private static final long serialVersionUID = 1973651655261826369L;
		private final SwingPresenter presenter;
		public GotoModelAction(SwingPresenter presenter) {
			super("Go to");
			this.presenter = presenter;
		}
		public void actionPerformed(ActionEvent e) {
			goToAction();
		}
	}

	private class AbortToHereAction extends SimpleAction {
		private static final long serialVersionUID = 6457939665665367168L;
		private final SwingPresenter presenter;
		public AbortToHereAction(SwingPresenter presenter) {
			super("Abort to here");
			this.presenter = presenter;
		}
		public void actionPerformed(ActionEvent e) {
			// The abort is passed to requiredRun instead of being called here directly.
			presenter.getPresentation().requiredRun(new Runnable() {
				public void run() {
					presenter.getPresentation().abort(new AbortToHereException(presenter));
				}
			});
		}
	}

	//--------------------------------------------------------------------------
	// Utility methods
	//--------------------------------------------------------------------------

	/**
	 * Attempts to open an editor on the code-container of the given model, which
	 * is either the model itself or its nearest code-container ancestor. Focus is
	 * returned to the previously active component afterwards.
	 * 
	 * @param pm the presenter model whose code-container is to be opened
	 * @param session the session whose desktop service is used
	 * @return true, if an editor was opened
	 */
	private boolean openEditor(PresenterModel pm, Session session) {
		// Only models that are atoms and are either breakpoints or code containers can be opened;
		// any other model returns false.
		if ((pm instanceof GxBreakpoint || pm instanceof CodeContainer) && pm instanceof GrAtom) {
			GrAtom atom = (GrAtom)pm;
			CodeContainer container = 
				(atom instanceof CodeContainer) ? (CodeContainer)atom : atom.getAncestor(CodeContainer.class);
			if (container != null) {
				// Attempt to open or reveal an editor on the code-container.
				DesktopService desktopService = getDesktopService(session);
				if (desktopService != null) {
					// The active component is read before openObject so focus can go back to it
					// afterwards.
					Component comp = desktopService.getActiveComponent();
					desktopService.openObject(
							container,
							Editor.class,
							-1);
					refreshFocus(comp);
					return true;
				}
			}
		}
		return false;
	}

	private void refreshFocus(Component comp) {
		if (comp != null) {
			comp.requestFocus();
		} else {
			ApplicationLogger.getLogger(PresenterNode.class).debug("Active component not found");
		}		
	}

	/**
	 * Cached from the first session that supplies one; later calls with another session still get
	 * this instance.
	 */
	DesktopService desktopService;

	/**
	 * Returns a reference to the desktop service of the given session, cached
	 * after the first lookup.
	 * 
	 * @return the desk-top service
	 */
	private DesktopService getDesktopService(Session session) {
		// A null session with nothing cached returns null, and openEditor then does nothing.
		if (desktopService == null && session != null) {
			desktopService = (DesktopService)session.getService(DesktopService.serviceSelector);
		}
		return desktopService;
	}
}
