package com.pelrelix.ds.gradex.service.logging;

import com.pelrelix.ds.gradex.service.AbstractService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.TreePath;

/**
 * The model change log of a session. Each change that can be undone is recorded with the step that
 * undoes it; a checkpoint closes the changes made since the last one, and aborting the checkpoint
 * undoes them (latest first), so the model goes back to the last checkpoint.
 */
public class DefaultLoggingService extends AbstractService implements LoggingService {

	/**
	 * Guarded by this, as is changeRoot.
	 */
	private final List<Runnable> undoSteps = new ArrayList<>();
	/**
	 * Copy-on-write, so listeners can be notified outside the lock and may add or remove listeners
	 * while being notified.
	 */
	private final List<LoggingListener> listeners = new CopyOnWriteArrayList<>();
	private TreePath changeRoot;

	/** Records a change made since the last checkpoint, with the step that undoes it. */
	public synchronized void record(Runnable undo, TreePath changed) {
		undoSteps.add(undo);
		// For example, a root of [a, b] and a change at [a, c] give the root [a].
		if (changeRoot == null) {
			changeRoot = changed;
		} else if (changed != null && !changeRoot.isDescendant(changed)) {
			changeRoot = commonPath(changeRoot, changed);
		}
	}

	private static TreePath commonPath(TreePath a, TreePath b) {
		// Returns null when the two paths share no ancestor.
		while (a != null && !a.isDescendant(b)) {
			a = a.getParentPath();
		}
		return a;
	}

	@Override
	public void newCheckpoint(String name) {
		CheckpointEvent event;
		synchronized (this) {
			event = new CheckpointEvent(this, name, changeRoot);
			undoSteps.clear();
			changeRoot = null;
		}
		// Listeners are called after the lock is released.
		for (LoggingListener l : listeners) {
			l.newCheckpoint(event);
		}
	}

	@Override
	public void abortCheckpoint() {
		List<Runnable> steps;
		CheckpointEvent event;
		synchronized (this) {
			// Copied so that undo steps which call record again do not change the list being
			// walked.
			steps = new ArrayList<>(undoSteps);
			event = new CheckpointEvent(this, null, changeRoot);
			undoSteps.clear();
			changeRoot = null;
		}
		// Latest first, so each undo step sees the state its change left behind.
		for (int i = steps.size() - 1; i >= 0; i--) {
			steps.get(i).run();
		}
		// Undoing records the reverse changes again; they belong to no checkpoint.
		synchronized (this) {
			undoSteps.clear();
			changeRoot = null;
		}
		for (LoggingListener l : listeners) {
			l.abortCheckpoint(event);
		}
	}

	@Override
	public void addLoggingListener(LoggingListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeLoggingListener(LoggingListener listener) {
		listeners.remove(listener);
	}
}
