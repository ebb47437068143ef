package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.util.ArrayList;
import java.util.List;

/**
 * AbortListener that repeatedly calls abort on a set of SwingPresentations.
 * When all the aborts complete, indicates that the presentations have completed aborting.
 *
 *
 */
class PresentationsAborter implements AbortListener {

	/**
	 * Null presentations are skipped, so the index never points at a null entry.
	 */
	private final List<SwingPresentation> childPresentations = new ArrayList<SwingPresentation>();
	private final PresenterSupport owner;
	private int currentIndex = 0;
	private final AbortException originalAbort;
	
	PresentationsAborter(PresenterSupport owner,
			AbortException originalAbort,
			SwingPresentation... childPresentations) {
		for (SwingPresentation p : childPresentations) {
			if (p != null) {
				this.childPresentations.add(p);
			}
		}
		this.owner = owner;
		this.originalAbort = originalAbort;
	}

	/**
	 * Aborts one child at a time; the next starts only when abortComplete reports the previous one
	 * done.
	 */
	void abort() {
		if (currentIndex < childPresentations.size()) {
			SwingPresentation p = childPresentations.get(currentIndex);
			// The clone reports back here, so each completion moves the sequence on.
			p.abort(originalAbort.createClone(this));
		} else {
			// All presentations aborted AND completed successfully!
			owner.finishAbort(originalAbort);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.pelrelix.ds.gradex.exception.AbortListener#abortComplete()
	 */
	public void abortComplete() {
		currentIndex++;
		abort();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.pelrelix.ds.gradex.exception.AbortListener#abortVetoed()
	 */
	public void abortVetoed() {
		// A veto from any child stops the sequence, and later children are never aborted.
		originalAbort.abortVetoed();
	}
	
}
