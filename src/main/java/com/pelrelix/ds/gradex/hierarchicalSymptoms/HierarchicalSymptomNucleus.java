package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import java.io.IOException;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

/**
 * Persistent state of a HierarchicalSymptom: its SPASS id, the question asked for it and the
 * reference to its function.
 */
public class HierarchicalSymptomNucleus extends ContainerNucleus {

	private String spassIdentifier;
	private Object question;
	private Object function;

	public String getSpassIdentifier() {
		return spassIdentifier;
	}

	/**
	 * Returns the value it replaces; the other setters of this class do the same.
	 */
	public String setSpassIdentifier(String value) {
		String old = spassIdentifier;
		spassIdentifier = value;
		return old;
	}

	public Object getQuestion() {
		return question;
	}

	public Object setQuestion(Object value) {
		Object old = question;
		question = value;
		return old;
	}

	public Object getFunction() {
		return function;
	}

	public Object setFunction(Object value) {
		Object old = function;
		function = value;
		return old;
	}

	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		// The fields follow the container state in this order: SPASS id, question, function.
		// readObject reads them back in the same order, so both methods must change together.
		super.writeObject(out, owner);
		out.writeObject(spassIdentifier);
		writeReference(out, owner, question);
		writeReference(out, owner, function);
	}

	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		spassIdentifier = (String) in.readObject();
		question = in.readObject();
		function = in.readObject();
	}
}
