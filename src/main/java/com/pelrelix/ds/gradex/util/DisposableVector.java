package com.pelrelix.ds.gradex.util;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.util.Disposable;

import java.util.Iterator;
import java.util.Vector;

/**
 * A Vector that passes each of its elements to Base.dispose when it
 * is disposed.
 */
public class DisposableVector<E> extends Vector<E> implements Disposable {
	private static final long serialVersionUID = -2149535510566870474L;

  @Override
  public void dispose() {
    // Elements are disposed but never removed, so the vector still holds them afterwards.
    for (Iterator<E> i = iterator(); i.hasNext();) {
      Base.dispose(i.next());
    }
  }
}
