/*
 * Services a presenter can reach from where it runs: the session, the owning presentation, tactic
 * contexts and exception handling.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.tactic.TacticContext;

public interface PresenterContext {

    Session getSession();

    SwingPresentation getPresentation();

    TacticContext newTacticContext();

    TacticContext getTacticContext();

    void handleException(Throwable e);


}
