package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.AbortStepException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used by the parent to abort its children 
 * (sequentially), and then when all the children have been aborted, 
 * it fires an abort exception for the original abort.
 */
final class Aborter implements AbortListener {

	/**
	 * Children are aborted one at a time: each finished or skipped child advances the index, and
	 * the parent's own abort runs only after the last one.
	 */
	static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(AbortListener.class);
	
	/**
	 * The list of child presentations to be aborted
	 */
	private final List<SwingPresentation> childPresentations;
	
	/**
	 * The presentation calling the abort
	 */
	private final SwingPresentation parent;
	
	/**
	 * The abort exception that caused the abort
	 */
	private final AbortException originalAbort;
	
	/**
	 * Index into the children that we are currently aborting
	 */
	private int currentIndex = 0;

	/**
	 * Constructor.
	 * Constructs the sequential aborter.
	 * 
	 * @param aborter the parent presentation
	 * @param childPresentations the child presentations to be aborted
	 * @param abort the abort exception that caused the abort
	 */
	public Aborter(SwingPresentation aborter, List<SwingPresentation> childPresentations, AbortException abort ) {
		super();
		// Copied so later changes to the caller's list do not alter the abort sequence.
		this.childPresentations = new ArrayList<SwingPresentation>(childPresentations);
		this.parent = aborter;
		this.originalAbort = abort;
	}

	/**
	 * Aborts a child step (as given by the current index).
	 * This is a "safe" version of doAbort().
	 */
	public void abort() {
		try {
			doAbort();
		} catch(Exception ex) {
			LOGGER.error("GRADEX.SWGDLYBASE.0165", "Unable to abort child presentation.", ex);
		}
	}

	/**
	 * Aborts a child step (as given by the current index).
	 */
	private void doAbort() {
		if(this.currentIndex < this.childPresentations.size()) {
			SwingPresentation presentation = this.childPresentations.get(this.currentIndex);
			// A null entry stops the sequence here; the parent abort is then never sent.
			if(presentation == null) return; // checked for safety
			LOGGER.debug("Trying to abort child presentation: " + presentation.getIdentifier() + " at " + this.currentIndex);
			if(presentation.requiresAbort()){
				LOGGER.debug("Sending abort to child " + presentation.getIdentifier());
				// This object is passed as the listener, so the child's completion calls
				// abortComplete and moves to the next index.
				presentation.abort( new AbortStepException(this.parent, this) );
			} else {
				LOGGER.debug(presentation.getIdentifier() + " does not want to be aborted, skipping");
				// Synchronous recursion; a long run of skipped children nests one call deeper per
				// child.
				this.abortComplete();
			}	
		} else {
			LOGGER.debug("Sending original abort back to abort presenters");
			// Reached once the index passes the last child, including at once for an empty list.
			this.parent.abortPresenters(this.originalAbort);
		}
	}

	/**
	 * Abort completed.
	 * Increments the index and continues with the next child.
	 * 
	 * @see com.pelrelix.ds.gradex.exception.AbortListener#abortComplete()
	 */
	public void abortComplete() {
		this.currentIndex++;
		this.abort();
	}

	/**
	 * Abort vetoed.
	 * Continues to propagate the veto to the original caller.
	 * 
	 * @see com.pelrelix.ds.gradex.exception.AbortListener#abortVetoed()
	 */
	public void abortVetoed() {
		// A single child's veto ends the sequence and no further children are aborted.
		this.originalAbort.abortVetoed();
	}
}
