/*
 * Defines the single shared tactic result type labelled "Basic", built once through the private
 * constructor. Its display name is resource entry 1 under the class ID. Persistence writes and
 * reads no fields; readResolve instead returns the shared instance for use in place of the object
 * just read.
 */
package com.pelrelix.ds.gradex.cobra;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.tactic.AbstractTacticResultType;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.io.PersistentModel;
import com.pelrelix.ds.io.ReadResolver;

import java.io.IOException;

/**
 * Tactic result type for Basic hardware.
 */
public final class BasicResultType extends AbstractTacticResultType implements PersistentModel, ReadResolver {
    // Class ID
    private static final int CLSID = 2165;

    /**
     * The singleton instance of this result type.
     */
    public static final BasicResultType BASIC_RESULT_TYPE = new BasicResultType();

    private BasicResultType() {
        super("Basic", "Basic");
    }

    public MessageModel getName() {
        return new SimpleMessage(Res.get(CLSID, 1));
    }

    /**
     * Empty because the type carries no state beyond the shared instance.
     */
    public void readObject(ModelInput in) throws IOException {
    }

    public Object readResolve(ModelInput in) {
        return BASIC_RESULT_TYPE;
    }

    public void writeObject(ModelOutput out) throws IOException {
    }
}
