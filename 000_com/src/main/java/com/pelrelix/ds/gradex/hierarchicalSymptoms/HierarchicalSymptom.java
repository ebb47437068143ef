package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import java.util.List;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.PresenterModel;

/**
 * A symptom of a hierarchical symptom tree: a question to the user ("Is ... the case?") whose answer
 * selects it, with the function that diagnoses it and the more specific symptoms below it.
 */
public class HierarchicalSymptom extends Component implements HierarchicalSymptomModel, PresenterModel {

	public static final String PROPERTY_BOOLEAN_VALUE = "booleanValue";

	private Boolean booleanValue;

	protected Nucleus createNucleus() {
		return new HierarchicalSymptomNucleus();
	}

	private HierarchicalSymptomNucleus nucleus() {
		return (HierarchicalSymptomNucleus) getNucleus();
	}

	public String getSpassIdentifier() {
		return nucleus().getSpassIdentifier();
	}

	public void setSpassIdentifier(String spassIdentifier) {
		firePropertyChange("spassIdentifier", nucleus().setSpassIdentifier(spassIdentifier), spassIdentifier);
	}

	public Object getQuestionValue() {
		return nucleus().getQuestion();
	}

	public void setQuestionValue(Object question) {
		firePropertyChange("questionValue", nucleus().setQuestion(question), question);
	}

	/** The question asked for the symptom; null if none is authored. */
	public MessageModel getQuestion() {
		return getRefObject(getQuestionValue(), MessageModel.class);
	}

	public Object getFunctionValue() {
		return nucleus().getFunction();
	}

	public void setFunctionValue(Object function) {
		firePropertyChange("functionValue", nucleus().setFunction(function), function);
	}

	public HierarchicalSymptom getFunction() {
		return getRefObject(getFunctionValue(), HierarchicalSymptom.class);
	}

	public boolean isRunnable() {
		return getFunction() != null;
	}

	public List<HierarchicalSymptomModel> getChildSymptoms() {
		return getEnabledContents(HierarchicalSymptomModel.class);
	}

	/** TRUE when the symptom is selected, FALSE when denied, null when not answered. */
	public Boolean getBooleanValue() {
		return booleanValue;
	}

	public void setBooleanValue(Boolean value) {
		Boolean old = booleanValue;
		booleanValue = value;
		firePropertyChange(PROPERTY_BOOLEAN_VALUE, old, value);
	}

	public Object getValue() {
		return getBooleanValue();
	}

	public void setValue(Object value) {
		setBooleanValue((Boolean) value);
	}

	/** Clears the answer of this symptom and of all symptoms below it. */
	public void clearValue() {
		setBooleanValue(null);
		for (HierarchicalSymptomModel child : getContents(HierarchicalSymptomModel.class)) {
			child.clearValue();
		}
	}
}
