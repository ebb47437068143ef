/*
 * Persists only a text block id and resolves it to a text block atom on demand through
 * TextBlockAtomFolder. The session used for the lookup depends on whether the code runs at design
 * time or within a tactic context. readObject and writeObject must stay mirrored, since the stored
 * form is the single id string.
 */
package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.io.ObjectReference;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.io.PersistentModel;

import java.beans.Beans;
import java.io.IOException;

/**
 * @see com.pelrelix.ds.gradex.tactic.Tactic
 * @see com.pelrelix.ds.gradex.base.Base
 */

public class TextBlockReference implements ObjectReference, PersistentModel {
	private String tbId;

	/**
	 * At design time uses the development environment; otherwise uses the current tactic context's
	 * session, falling back to the atom's session when there is no context or it has no session.
	 */
	private Session getSession(GrAtom atom) {
		Session session = null;
		if (Beans.isDesignTime()) {
			session = Base.getDevelopmentEnvironment();
		} else {
			TacticContext tc = WorkUtilities.getInstance().getCurrentTacticContext();
			if (tc != null) {
				session = tc.getSession();
			}
			if (session == null) {
				session = atom.getSession();
			}
		}
		return session;
	}
	
	public byte getReadDeferred() {
		return 0;
	}


	public void readObject(ModelInput in) throws IOException {
		tbId = in.readString();
	}
	
	public void writeObject(ModelOutput out) throws IOException {
		out.writeString(tbId);
	}	

	public void setTextblockId(String tbId) {
		this.tbId = tbId;
	}

	/**
	 * Returns the atom that this reference points to.
	 * 
	 * @return the atom that this reference points to
	 */

	public Object getTarget(GrAtom atom) {
		// The atom is looked up again on every call rather than cached, with null passed as the
		// second argument.
		return TextBlockAtomFolder.getTextBlockAtom(getSession(atom), null, tbId);
	}	
}
