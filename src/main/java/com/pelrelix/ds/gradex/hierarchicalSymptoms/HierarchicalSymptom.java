package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.tactic.Executable;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;

/**
 * A symptom of a hierarchical symptom tree: a question to the user ("Is ... the case?") whose answer
 * selects it, with the function that diagnoses it and the more specific symptoms below it. As the step
 * of a diagnosis tree it is asked: a symptom without an authored question that has symptoms below it
 * groups them, and they are asked in turn; any other is asked itself. The answer is the symptom's value;
 * the first symptom answered yes is selected, and the symptoms below it are asked in their turn.
 */
public class HierarchicalSymptom extends Component implements HierarchicalSymptomModel, PresenterModel, Executable {

	public static final String PROPERTY_BOOLEAN_VALUE = "booleanValue";

	/**
	 * The answer is kept in this object, not in the nucleus.
	 */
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
		// The nucleus setter returns the previous value, which becomes the event's old value.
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
		// Runnable only when the function reference resolves to a HierarchicalSymptom.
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
		// A non-Boolean value throws ClassCastException, and null clears the answer.
		setBooleanValue((Boolean) value);
	}

	public void execute(TacticContext context, TacticListener listener) {
		boolean group = getQuestion() == null && !getChildSymptoms().isEmpty();
		// A group is not asked itself, so its own value stays unchanged. A symptom with a
		// question, or with neither a question nor children, is asked itself.
		ask(context, listener, group ? getChildSymptoms().iterator() : Collections.<HierarchicalSymptomModel>singletonList(this).iterator());
	}

	/** Asks the symptoms in turn until one is answered yes, then the symptoms below that one. */
	private static void ask(final TacticContext context, final TacticListener listener, final Iterator<HierarchicalSymptomModel> symptoms) {
		// The walk ends here in two cases: a list is used up without a yes, or a selected symptom
		// has no children.
		if (!symptoms.hasNext()) {
			listener.tacticComplete(TacticModel.defaultResult);
			return;
		}
		final HierarchicalSymptomModel symptom = symptoms.next();
		// Each symptom must also be a PresenterModel, or this cast fails.
		context.getPresentation().addPresenterModel((PresenterModel) symptom, new PresenterListener() {
			public void notifyResult(PresenterResultEvent event) {
				symptom.setValue(event.getResult());
				// A yes drops the remaining siblings and descends. Any other answer moves on to
				// the next sibling. With children A, B and C and B answered yes, C is never asked
				// and B's children come next.
				ask(context, listener, Boolean.TRUE.equals(symptom.getBooleanValue()) ? symptom.getChildSymptoms().iterator() : symptoms);
			}

			public void presenterException(ExceptionEvent event) {
				// An exception ends the walk, and no further symptoms are asked.
				listener.tacticException(event);
			}
		});
	}

	/** Clears the answer of this symptom and of all symptoms below it. */
	public void clearValue() {
		setBooleanValue(null);
		// getContents, not getEnabledContents, so disabled children are cleared too.
		for (HierarchicalSymptomModel child : getContents(HierarchicalSymptomModel.class)) {
			child.clearValue();
		}
	}
}
