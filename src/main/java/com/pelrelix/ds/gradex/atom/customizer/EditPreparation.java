package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.features.CloneContext;

import java.util.Collection;

/**
 * An EditPreparation prepares operations on delete, cut, copy and paste.
 */
public interface EditPreparation {
	/**
	 * Get ready to delete the given models.
	 * 
	 * @param models objects to delete
	 * @param confirm confirmation flag for the delete
	 */
	public void prepareDelete(Collection<Model> models, boolean confirm);

	/** Get ready to cut the selected atoms.
	 * @param models the models involved
	 */
	public void prepareCut(Collection<Model> models) throws AtomException;

	/** Get ready to copy the selected atoms.
	 * @param models the models involved
	 * @param mode the mode for cloning
	 * @param cloneContext the clone context
	 * @return the prepared copy
	 */
	public Object prepareCopy(Collection<Model> models, int mode, CloneContext cloneContext) throws AtomException;

	/**
	 * @param container the component to paste the data into
	 * @param models the models involved
	 */
	public void preparePaste(ContainerAtom container, Collection<Model> models);
}
