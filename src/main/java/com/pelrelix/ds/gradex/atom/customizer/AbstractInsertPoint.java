package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.CandidateReference;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.Placeholder;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.swing.NamedDialogPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base insert point that accepts any Model; subclasses narrow the required class and the move,
 * copy and based-on rules.
 */
public abstract class AbstractInsertPoint implements InsertPoint {
	protected EditContext context;

	protected AbstractInsertPoint() {
	}

	protected AbstractInsertPoint(EditContext context) {
		this.context = context;
	}

	@Override
	public EditContext getContext() {
		return context;
	}

	@Override
	public Class<? extends Model> getRequiredClass() {
		return Model.class;
	}

	@Override
	public Class<? extends Model> getPreferredClass() {
		return getRequiredClass();
	}

	/**
	 * By default, the new pane comes first, followed by all browse panes.
	 */
	@Override
	public List<NamedDialogPane> getDialogPanes(IInsertContext context) {
		List<NamedDialogPane> panes = new ArrayList<NamedDialogPane>();
		// The new pane is added first, so it is index 0 and the browse panes follow in their given
		// order.
		panes.add((NamedDialogPane) context.createNewPane());
		panes.addAll(context.createBrowsePanes());
		return panes;
	}

	/**
	 * Preferred tab (pane). By default, no pane is preferred (-1).
	 */
	@Override
	public int getPreferredPane() {
		// Minus one means no pane index is preferred.
		return -1;
	}

	/**
	 * By default, all objects can be moved or copied to this insert point.
	 * Override this method to restrict.
	 */
	@Override
	public boolean allowMove(Model source) {
		return true;
	}

	@Override
	public boolean allowCopy(Model source) {
		return true;
	}

	@Override
	public boolean allowBasedOn(Model source) {
		return true;
	}

	@Override
	public Collection<Class<? extends Model>> getAddClasses() {
		return getClasses();
	}

	/**
	 * Return true if the result of an insert dialog is valid for this insert
	 * point. Valid means one of
	 * <ul>
	 * <li>A instance of the required class</li>
	 * <li>A CandidateReference with a valid candidate of the required class</li>
	 * <li>A Placeholder of the required class</li>
	 * </ul>
	 */
	@Override
	public boolean isValidResult(Object result) {
		// A Placeholder with a null type is never valid, so such a result is rejected.
		boolean valid = false;
		if (result instanceof Placeholder) {
			Class<?> type = ((Placeholder) result).getType();
			if (type != null) {
				valid = getRequiredClass().isAssignableFrom(type);
			}
		} else if (result instanceof CandidateReference) {
			valid = ((CandidateReference) result).hasValidCandidate(getRequiredClass());
		} else {
			// Plain objects are valid when Base finds an instance of the required class in them.
			valid = Base.getInstanceOf(result, getRequiredClass()) != null;
		}
		return valid;
	}
}
