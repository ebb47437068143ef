/*
 * Supplies the standard objects behind the control-factory methods: each call builds a new
 * SimplePresenterListener or PersistentSession directly from its arguments and returns it. The
 * class has no fields, so nothing is cached or shared between calls and instances are
 * interchangeable.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.base.PersistentSession;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.presentation.controls.AbstractControlFactoryProvider;
import com.pelrelix.ds.gradex.tactic.TacticListener;

public class ControlFactoryStandard extends AbstractControlFactoryProvider
{

    /**
     * @see com.pelrelix.ds.gradex.presentation.controls.ControlFactory#createSimplePresenterListener(com.pelrelix.ds.gradex.presentation.Presentation, com.pelrelix.ds.gradex.presentation.PresenterModel)
     */
    public SimplePresenterListener createSimplePresenterListener( Presentation pres,
                                                                  PresenterModel model )
    {
        // A fresh listener is returned on every call; two calls with the same presentation and
        // model yield two distinct listeners.
        return new SimplePresenterListener( pres, model );
    }

    /**
     * @see com.pelrelix.ds.gradex.presentation.controls.ControlFactory#createSimplePresenterListener(com.pelrelix.ds.gradex.presentation.Presentation, com.pelrelix.ds.gradex.presentation.PresenterModel, com.pelrelix.ds.gradex.tactic.TacticListener)
     */
    public SimplePresenterListener createSimplePresenterListener( Presentation pres,
                                                                  PresenterModel model,
                                                                  TacticListener tactic )
    {
        // Same as the two-argument form, but the tactic listener is also passed through to the new
        // SimplePresenterListener.
        return new SimplePresenterListener( pres, model, tactic );
    }

    /**
     * @see com.pelrelix.ds.gradex.presentation.controls.ControlFactory#createPersistenSession(com.pelrelix.ds.gradex.base.Session)
     */
    public PersistentSession createPersistenSession( Session session )
    {
        // Wraps the given session in a new PersistentSession each time; the method name is spelled
        // as it stands and must match the factory contract it implements.
        return new PersistentSession( session );
    }
}
