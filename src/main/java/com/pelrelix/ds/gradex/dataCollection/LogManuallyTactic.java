package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.MessageModelEx;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticSupport;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Tactic that logs manually collected data. The properties function, item and
 * value refer to {@link MessageModel} objects, which are localized before
 * logging.
 */
public class LogManuallyTactic extends TacticSupport {

    /**
     * One shared logger; execute sends each collected record through it at info level.
     */
    private final static ApplicationLogger LOGGER =
        ApplicationLogger.getLogger(LogManuallyTactic.class);

    @Override
    protected Nucleus createNucleus() {
        return new LogManuallyTacticNucleus();
    }

    public String getXmlTag() {
        return "LOG-MANUALLY-TACTIC"; //$NON-NLS-1$
    }

    public void execute(TacticContext context, TacticListener listener)
            throws Exception {

        // Each property is resolved to a MessageModel; the helper below turns a null result into a
        // null string instead of failing.
        MessageModel functionMM =
            getRefObject(getFunction(),
                    MessageModel.class);
        MessageModel itemMM =
            getRefObject(getItem(), MessageModel.class);
        MessageModel valueMM =
            getRefObject(getValue(), MessageModel.class);

        // Strings are localized before logging, so the record holds text, not references to the
        // models.
        LogManuallyData lmData =
            new LogManuallyData(this, getMessageModelAsString(functionMM),
                    getMessageModelAsString(itemMM),
                    getMessageModelAsString(valueMM));
        // Ties the record to the running session so entries from different sessions can be told
        // apart.
        lmData.setSession(context.getSession());

        // The data is only logged; execute stores nothing and always completes with the default
        // result.
        LOGGER.info("XENTRY.TACTICCORE.0017", lmData); //$NON-NLS-1$
        // Completion is reported synchronously, after logging, on the caller's thread.
        listener.tacticComplete(new SimpleTacticResult(
                DefaultResultType.defaultResultType));
    }

    // ========================================================
    // Property management
    // --------------------------------------------------------

    /**
     * Get the function property.
     * 
     * @return the property's value or null.
     */
    public Object getFunction() {
        // Returns the raw stored reference, not the resolved MessageModel; execute does the
        // resolving.
        return ((LogManuallyTacticNucleus) getNucleus()).getFunction();
    }

    /**
     * Set a new value for the function property. This change is notified.
     * 
     */
    public void setFunction(Object function) {
        Object old =
            ((LogManuallyTacticNucleus) getNucleus()).setFunction(function);
        // The old value comes from the nucleus setter, so the event reflects the state just before
        // the change.
        firePropertyChange(PROPERTY_FUNCTION, old, function);
    }

    /**
     * Get the item property.
     * 
     * @return the property's value or null.
     */
    public Object getItem() {
        return ((LogManuallyTacticNucleus) getNucleus()).getItem();
    }

    /**
     * Set a new value for the item property. This change is notified.
     * 
     */
    public void setItem(Object item) {
        Object old =
            ((LogManuallyTacticNucleus) getNucleus()).setItem(item);
        firePropertyChange(PROPERTY_ITEM, old, item);
    }

    /**
     * Get the value property.
     * 
     * @return the property's value or null.
     */
    public Object getValue() {
        return ((LogManuallyTacticNucleus) getNucleus()).getValue();
    }

    /**
     * Set a new value for the value property. This change is notified.
     * 
     */
    public void setValue(Object value) {
        Object old =
            ((LogManuallyTacticNucleus) getNucleus()).setValue(value);
        firePropertyChange(PROPERTY_VALUE, old, value);
    }

    /**
     * A helper method to localize message model objects.
     * 
     * @return the localized text of the message model or null.
     */
    private String getMessageModelAsString(MessageModel mm) {
        String result = null;
        // MessageModelEx is checked first because it can be localized for the data locale instead
        // of the default one; the false flag is passed as it stands.
        if (mm instanceof MessageModelEx) {
            result =
                ((MessageModelEx) mm).getLocalisedString(Res.getDataLocale(),
                        false);
        } else if (mm != null) {
            // Plain models use their own default localization.
            result = mm.getLocalisedString();
        }

        // Null when the model is null, so the logged field may be empty.
        return result;
    }

    // ========================================================
    // Property names
    // --------------------------------------------------------

    public static final String PROPERTY_FUNCTION = "function"; //$NON-NLS-1$

    public static final String PROPERTY_ITEM = "item"; //$NON-NLS-1$

    public static final String PROPERTY_VALUE = "value"; //$NON-NLS-1$

}
