/*
 * Represents one SwingPresentation as a node in the presentation monitor tree and keeps its child
 * nodes in step with that presentation's presenters. The constructor subscribes to the
 * presentation's "presenterCount" property and dispose unsubscribes, so the two calls must be
 * paired. On each change the current presenter list is read on the notifying thread, and a
 * SyncPresenters task then updates the children on the Swing event thread. Child index i is made
 * to hold a PresenterNode for presenter i, and surplus presenter nodes are dropped. The context
 * menu dumps the card pane or disposes the presentation.
 */
package com.pelrelix.ds.gradex.service.systemMonitor.presentation;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;
import com.pelrelix.ds.gradex.presentation.swing.CardPresentationPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.systemMonitor.Node;
import com.pelrelix.ds.swing.SimpleAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class PresentationNode extends Node implements PropertyChangeListener {

	private final SwingPresentation presentation;

	public SwingPresentation getPresentation() {
		return presentation;
	}

	/**
	 * Only "presenterCount" changes reach propertyChange, and the listener stays attached until
	 * dispose is called.
	 */
	PresentationNode(PresentationTreeModel treeModel,
			Node parent, SwingPresentation presentation) {
		super(treeModel, parent);
		this.presentation = presentation;
		this.presentation.addPropertyChangeListener("presenterCount",this);
	}

	/**
	 * Without this, the presentation keeps a reference to this node and keeps notifying it.
	 */
	public void dispose() {
		presentation.removePropertyChangeListener("presenterCount",this);
	}

	private class SyncPresenters implements Runnable {
		private List presenters;
		SyncPresenters(List presenters) {
			this.presenters = presenters;
		}
		/**
		 * Example: presenters [A, B], children [PN(A), PN(C), PN(D)]. At i=0 PN(A) is kept. At
		 * i=1, C is not B, so PN(C) is removed and PN(B) is added in its place. The second loop
		 * then removes PN(D), leaving [PN(A), PN(B)].
		 */
		public synchronized void run() {
			// check the current presenters against the presenter children
			for (int i = 0; i < presenters.size(); i++) {
				SwingPresenter p = (SwingPresenter)presenters.get(i);
				PresenterNode pn = null;
				if (children.size() > i) {
					Object n = children.get(i);
					// A child that is not a PresenterNode leaves pn null, so the new node is
					// inserted before it instead of replacing it.
					if (n instanceof PresenterNode)
						pn = (PresenterNode) n;
				}
				if (pn != null) {
					// Presenters are compared by identity, not equals.
					if (pn.getPresenter() != p) {
						remove(i);
						add(i,new PresenterNode(treeModel, PresentationNode.this, p));
					}
				} else {
					add(i,new PresenterNode(treeModel, PresentationNode.this, p));
				}
			}
			// any additional presenter children are junk; removal shifts the rest down
			for (int i = presenters.size();i < children.size();) {
				Object o = children.get(i);
				if (o instanceof PresentationNode)
					break;
				remove(i);
			}
			presenters = null;
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The list is read here, when the event arrives, and is passed to the deferred task as it
		// stands.
		List presenters = presentation.getPresenters();
		// Deferring the task makes the child changes run on the Swing event thread, whatever
		// thread fired the property change.
		SwingUtilities.invokeLater(new SyncPresenters(presenters));
	}

	public Icon getIcon() {
		return null;
	}

	public String getText() {
		return presentation.toString();
	}

	public JPopupMenu getContextMenu() {
		JPopupMenu popup = new JPopupMenu();

		popup.add(new DumpPaneAction(presentation));
		popup.add(new DisposeAction(presentation));
		
		return popup;
	}

	private class DumpPaneAction extends SimpleAction {
		private static final long serialVersionUID = -5714473956803732597L;

		private final SwingPresentation presentation;

		public DumpPaneAction(SwingPresentation presentation) {
			super("Dump Presentation Pane");
			this.presentation = presentation;
		}

		public void actionPerformed(ActionEvent e) {
			PresentationPane pp = presentation.getPresentationPane();
			// Only a CardPresentationPane can be dumped; any other pane type makes this a no-op.
			if (pp instanceof CardPresentationPane)
				((CardPresentationPane)pp).dump();
		}
	}

	private class DisposeAction extends SimpleAction {
		private static final long serialVersionUID = -6542894885155481995L;

		private final SwingPresentation presentation;

		public DisposeAction(SwingPresentation presentation) {
			super("Dispose");
			this.presentation = presentation;
		}

		public void actionPerformed(ActionEvent e) {
			// This disposes the presentation itself, not this tree node.
			presentation.dispose();
		}
	}
}
