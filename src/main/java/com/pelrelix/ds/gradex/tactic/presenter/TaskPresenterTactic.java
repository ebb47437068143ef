package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.authoring.PresenterTactic;

/**
 * A presenter tactic that shows a task; in the left pane of a two-pane screen it shares the
 * two-pane control pane (kept in the session Configuration under "cp").
 */
public class TaskPresenterTactic extends PresenterTactic {

    public String getXmlTag() {
        // XML element name of this tactic in the model.
        return "TASK-PRESENTER-TACTIC";
    }
}
