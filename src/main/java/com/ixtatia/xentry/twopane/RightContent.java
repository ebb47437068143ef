package com.ixtatia.xentry.twopane;

import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.configuration.ConfigurationChangeEvent;
import com.pelrelix.ds.gradex.service.configuration.ConfigurationListener;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The structure for right content processing.
 */
public class RightContent implements ConfigurationListener {
	/**
	 * Hosting presenter.
	 */
	private final TwoPanePresenter presenter;
	/**
	 * Content to presentation associations.
	 */
	private final Map<Model, SwingPresentation> contentMap;
	/**
	 * Content to enabled state associations.
	 */
	private final Map<Model, Boolean> stateMap;
	/**
	 * Backup of contentMap.
	 */
	private Map<Model, SwingPresentation> originalContentMap;
	/**
	 * BackUp of stateMap.
	 */
	private Map<Model, Boolean> originalStateMap;
	/**
	 * Whether the first enabled model is skipped.
	 */
	private boolean skipFirstEnabled;
	/**
	 * The model skipped at load, null if none.
	 */
	private Model skippedModel;

	/**
	 * Creates new right content process helper.
	 * 
	 * @param presenter        hosting presenter
	 * @param skipFirstEnabled skip the first model that is enabled
	 */
	public RightContent(final TwoPanePresenter presenter,
			final boolean skipFirstEnabled) {
		super();
		this.presenter = presenter;
		this.skipFirstEnabled = skipFirstEnabled;
		// using maps instead of lists, because a model may appear in there only
		// as disabled (until it is enabled at some point) and we will have to know about
		// them.
		this.contentMap = new LinkedHashMap<>();
		this.stateMap = new LinkedHashMap<>();
		loadRightAuthoredContent();
	}

	/**
	 * Initially loads all authored content and marks as disabled all not
	 * configuration enabled ones.
	 */
	private void loadRightAuthoredContent() {
		// Local copy so the field stays unchanged; only the first enabled model in authored order
		// is dropped, and only once.
		boolean skip = this.skipFirstEnabled;

		Collection<Model> authoredContent = this.presenter.getContainerAtom()
				.getContents(Model.class);
		Collection<Model> enabledContent = this.presenter.getContainerAtom()
				.getEnabledContents(Model.class);
		for (Model m : authoredContent) {
			// Authored but disabled models are kept in the maps as false, so a later configuration
			// change can enable them.
			Boolean isEnabled = enabledContent.contains(m);
			if (skip && isEnabled) {
				// skip the first enabled model
				skip = false;
				this.skippedModel = m;
			} else {
				// add model to both maps
				this.stateMap.put(m, isEnabled);
				// content is null for new entries (not executed yet)
				this.contentMap.put(m, null);
			}
		}

		// namely also any configuration enabled models that were not
		// authored, as we only iterate on authored content above.
		ensureEnabledAreInMaps(enabledContent, Boolean.TRUE);
	}

	/**
	 * Ensure enabled content are represented in maps - if not add them with
	 * argument state.
	 * 
	 * @param enabledContent enabled content for current loading
	 * @param stateForAddedModels state for new models added
	 */
	private void ensureEnabledAreInMaps(Collection<Model> enabledContent, Boolean stateForAddedModels) {
		// The model skipped at load is skipped again here, to stay consistent with the skip in
		// loadRightAuthoredContent.
		boolean skip = this.skipFirstEnabled;
		for (Model m : enabledContent) {
			if (skip && (this.skippedModel == null || this.skippedModel.equals(m))) {
				skip = false;
				this.skippedModel = m;
				continue;
			}
			// Skipping first enabled content from comparison!
			if (!this.stateMap.containsKey(m)) {
				this.stateMap.put(m, stateForAddedModels);
				// content is null for new entries (not executed yet)
				this.contentMap.put(m, null);
			}
		}
	}

	/**
	 * Merges argument right content to current one, keeping the current content
	 * as backup.
	 * 
	 * @param contentToMerge content structure to be merged with current one (cannot
	 *                       be null)
	 */
	public void mergeRightContent(final RightContent contentToMerge) {
		// Copies, not references, because both live maps are cleared next.
		this.originalContentMap = new LinkedHashMap<>(this.contentMap);
		this.originalStateMap = new LinkedHashMap<>(this.stateMap);

		this.contentMap.clear();
		this.stateMap.clear();
		// Merged entries are put first and originals second, so merged models come first in
		// iteration order and an original model's entry overwrites a merged entry for the same
		// model.
		this.contentMap.putAll(contentToMerge.contentMap);
		this.stateMap.putAll(contentToMerge.stateMap);
		this.contentMap.putAll(this.originalContentMap);
		this.stateMap.putAll(this.originalStateMap);
	}

	/**
	 * Reverts to initial right content. Calling on a not merged state will have no
	 * effect.
	 */
	public void revertRightContent() {
		// originalContentMap stays null until a merge, so on an unmerged instance this does
		// nothing; clearing the backups afterwards makes a second revert do nothing as well.
		if (Objects.nonNull(this.originalContentMap) && Objects.nonNull(this.originalStateMap)) {
			this.contentMap.clear();
			this.stateMap.clear();
			this.contentMap.putAll(this.originalContentMap);
			this.stateMap.putAll(this.originalStateMap);

			this.originalContentMap = null;
			this.originalStateMap = null;
		}
	}

	/**
	 * Evaluates any modifications in enabled state and updates map doing proper
	 * presentation processing.
	 */
	private void evaluateStateChange() {
		boolean tacticExecuted = false;

		Collection<Model> enabledContent = this.presenter.getContainerAtom()
				.getEnabledContents(Model.class);
		// add any configuration enabled models not known yet, initially as
		// disabled so the loop below picks them up.
		ensureEnabledAreInMaps(enabledContent, Boolean.FALSE);

		for (Map.Entry<Model, SwingPresentation> entry : this.contentMap.entrySet()) {
			SwingPresentation presentation = entry.getValue();
			Model model = entry.getKey();
			boolean isEnabled = enabledContent.contains(model);

			// Only models whose recorded state differs from the current configuration are
			// processed.
			if (this.stateMap.get(model).booleanValue() != isEnabled) {
				// merged models are left untouched
				if (!isMerged(model)) {
					this.stateMap.put(model, Boolean.valueOf(isEnabled));
					// keep in sync
					putToOriginalState(model, isEnabled);
					// At most one right tactic is started per evaluation, even if several models
					// become enabled at once.
					if (isEnabled && (presentation == null) && !tacticExecuted) {
						this.presenter.getSupport().processRightTactic();
						tacticExecuted = true;
					} else if (!isEnabled && (presentation != null)) {
						this.presenter.getSupport()
								.removeRightPresentation(presentation);
						this.presenter.getSupport()
								.disposeChildPresentation(presentation);

						// The model's entry is kept with a null presentation so it can be rebuilt
						// if it is enabled again.
						this.contentMap.put(model, null);
						// keep in sync
						putToOriginalContent(model, null);
					}
				}
			}
		}
	}

	/**
	 * A model counts as merged only while a merge backup exists and the model is missing from it;
	 * with no backup nothing is merged.
	 */
	private boolean isMerged(final Model model) {
		return (Objects.nonNull(this.originalContentMap)) ? !this.originalContentMap.containsKey(model)
				: false;
	}

	/**
	 * Mirrors changes into the backup so a later revert does not bring back a disposed
	 * presentation.
	 */
	private void putToOriginalContent(final Model model, final SwingPresentation presentation) {
		if (Objects.nonNull(this.originalContentMap)) {
			this.originalContentMap.put(model, presentation);
		}
	}

	private void putToOriginalState(final Model model, final Boolean state) {
		if (Objects.nonNull(this.originalStateMap)) {
			this.originalStateMap.put(model, state);
		}
	}

	/**
	 * Computes the number of enabled contents.
	 * 
	 * @return the number of enabled content
	 */
	public int getEnabledCount() {
		int enabledContentCount = 0;
		for (Boolean enabled : this.stateMap.values()) {
			// Auto-unboxing; stateMap values are never null here because every put uses a non-null
			// Boolean.
			if (enabled)
				enabledContentCount++;
		}

		return enabledContentCount;
	}

	/**
	 * Returns the model representing the next (from an empty, enabled right content
	 * pull) tactic to process, null if none.
	 * 
	 * @return first enabled model without a presentation associated
	 */
	public Model getNextRightTactic() {
		Model result = null;

		for (Map.Entry<Model, SwingPresentation> entry : this.contentMap.entrySet()) {
			// Insertion order decides which model is next, for example merged models before
			// original ones after a merge.
			if ((this.stateMap.get(entry.getKey()).booleanValue())
					&& (entry.getValue() == null)) {
				result = entry.getKey();
				break;
			}
		}

		return result;
	}

	/**
	 * Indicates if next tactic process will require right content creation.
	 * 
	 * @return does have an empty enabled model
	 */
	public boolean hasNextRightTactic() {
		if (getNextRightTactic() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Associates argument presentation with right content model. Content map should
	 * be already pre-filled (e.g. at creation). Setting a null model will have no
	 * effect.
	 * 
	 * @param model        model to set presentation to
	 * @param presentation presentation to set
	 */
	public void setPresentation(final Model model, final SwingPresentation presentation) {
		if (model != null) {
			this.contentMap.put(model, presentation);
		}
	}

	/**
	 * {@inheritDoc} Re-evaluates the enabled states later.
	 * 
	 * @see com.pelrelix.ds.gradex.service.configuration.ConfigurationListener
	 *      #configurationChanged(com.pelrelix.ds.gradex.service.configuration.ConfigurationChangeEvent)
	 */
	@Override
	public void configurationChanged(final ConfigurationChangeEvent event) {
		// Deferred through WorkUtilities so the evaluation runs outside the listener callback.
		WorkUtilities.runLater(this::evaluateStateChange);
	}

	/**
	 * Whether this right content knows anything about the argument model.
	 * 
	 * @param model model whom existence is to be checked (cannot be null)
	 * @return if this right content has knowledge on this model
	 */
	public boolean hasModel(final Model model) {
		return this.contentMap.containsKey(model);
	}

}
