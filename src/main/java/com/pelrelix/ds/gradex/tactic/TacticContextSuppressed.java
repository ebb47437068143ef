package com.pelrelix.ds.gradex.tactic;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * While open, marks a thread as running without a tactic context (for example, an editor
 * refreshing a picture at design time). Used in try-with-resources.
 */
public class TacticContextSuppressed implements AutoCloseable {
	/**
	 * Weakly keyed, so a thread that ends unclosed is not kept; synchronized, as any thread may
	 * check.
	 */
	private static final Set<Thread> SUPPRESSED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	private final Thread thread;
	private final boolean added;

	public TacticContextSuppressed(Thread thread, boolean suppress) {
		this.thread = thread;
		// added is true only when this instance put the thread in; a nested one for an already
		// marked thread leaves the mark to the outer one.
		this.added = suppress && SUPPRESSED.add(thread);
	}

	public static boolean isSuppressed(Thread thread) {
		return SUPPRESSED.contains(thread);
	}

	@Override
	public void close() {
		if (added) {
			SUPPRESSED.remove(thread);
		}
	}
}
