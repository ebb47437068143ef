package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.cost.Cost;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.net.URL;

/**
 * MenuTreeTacticInDiaOneModel.
 * Model of one item when there's only one item.
 */
public class MenuTreeTacticInDiaOneModel implements TacticModel, PresenterModel, HasUrl {

	private MenuTreeTacticInDia menuTree;
	private TacticModel oneModel;

	public MenuTreeTacticInDiaOneModel( MenuTreeTacticInDia menuTree, TacticModel oneModel) {
		this.menuTree = menuTree;
		this.oneModel = oneModel;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		menuTree.addPropertyChangeListener( property, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		menuTree.removePropertyChangeListener(property, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setModelState(TacticContext context, TacticResult result, TacticListener listener) {
		// State and results apply to the menu tree, not to the single item.
		menuTree.setModelState(context, result, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void execute(TacticContext context, TacticListener listener)	throws Exception {
        // The presentation is meant to handle this model directly. If execute is still called, the
        // call is logged as an error and completes at once with defaultResult from TacticModel.
        ApplicationLogger.getLogger(MenuTreeTacticInDiaOneModel.class).error("XENTRY.TACTICCORE.0073",
                                                                        new IllegalAccessException("execute method should not be called"));
		listener.tacticComplete( defaultResult);
	}

    /**
     * {@inheritDoc}
     */
    public TacticModel getContextHelpAsTacticModel() {
        return menuTree.getContextHelpAsTacticModel();
    }

	/**
	 * {@inheritDoc}
	 */
	public Cost getCost() {
		return menuTree.getCost();
	}

	/**
	 * {@inheritDoc}
	 */
	public MessageModel getDescription() {
		return menuTree.getDescription();
	}

    /**
     * {@inheritDoc}
     */
    public TacticResult getDisabledResult() {
        return menuTree.getDisabledResult();
    }

	/**
	 * {@inheritDoc}
	 */
	public TacticResult[] getResults() {
		return menuTree.getResults();
	}

	/**
	 * {@inheritDoc}
	 */
	public Image getIcon(int iconKind) {
		return menuTree.getIcon(iconKind);
	}

	/**
	 * {@inheritDoc}
	 */
	public MessageModel getName() {
		return menuTree.getName();
	}

    /**
     * {@inheritDoc}
     */
    public URL getUrl() {
        return menuTree.getUrl();
    }

    /**
     * {@inheritDoc}
     */
    public URL getUrl(Object from) {
        return menuTree.getUrl(from);
    }

    /**
     * {@inheritDoc}
     */
    public String getIdentifier() {
        return menuTree.getIdentifier();
    }

    /**
     * Returns the model of the single item in the menu tree.
     * @return the model of the single item in the menu tree.
     */
    public TacticModel getOneModel() {
    	return this.oneModel;
    }

    /**
     * Whether the auto executed item mode should be displayed.
     * @return true if the mode should be displayed, false otherwise.
     */
    public boolean getShouldDisplayAutoExecutedItemMode() {
        return this.menuTree.isShouldDisplayAutoExecutedItemMode();
    }
}
