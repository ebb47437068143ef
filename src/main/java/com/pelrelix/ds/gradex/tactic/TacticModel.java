package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.cost.Cost;

/**
 * A tactic: a step of a diagnosis that the engine runs (execute) and that ends with one of its results.
 */
public interface TacticModel extends Executable, Named, Model
{
	/** The result of tactics that have no other outcome. */
	TacticResult defaultResult = new SimpleTacticResult(DefaultResultType.defaultResultType);

	/** The results this tactic can end with. */
	TacticResult[] getResults();

	/** The result of the tactic when it is disabled. */
	TacticResult getDisabledResult();

	/** Shows a result on the model (for example marks the chosen branch). */
	void setModelState(TacticContext context, TacticResult result, TacticListener listener);

	/**
	 * Null when there is no help; leaf tactics ask their owner, containers search their contents.
	 */
	TacticModel getContextHelpAsTacticModel();

	/**
	 * Null means no cost, as both support classes return.
	 */
	Cost getCost();
}
