package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.service.job.JobContext;

import java.util.Collection;

/**
 * Pastes (or drops) a collection of objects at an insert point: first finds the existing objects
 * that the pasted ones may stand for (candidates), resolves them, then pastes.
 */
public interface Paster {

	/**
	 * Collects the existing objects the pasted ones may stand for; it runs first, before
	 * resolveCandidates and paste.
	 */
	void findCandidates(JobContext context) throws Exception;

	void resolveCandidates() throws Exception;

	/** Pastes and returns the objects pasted. */
	Collection<?> paste() throws Exception;

	/** Resolves and pastes in one step with the named transformation. */
	Collection<?> doPaste(String transformationType, boolean resolve) throws Exception;

	/** The DnDConstants action the paste really does (a move may become a copy). */
	int getTransferType();

	void selectPasted();
}
