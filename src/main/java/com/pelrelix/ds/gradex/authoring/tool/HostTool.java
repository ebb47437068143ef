package com.pelrelix.ds.gradex.authoring.tool;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.AbstractTool;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;

/**
 * A tool that starts a program of the host with the command line it gives (getCommand) and
 * completes with the default result once the program is started.
 */
public class HostTool extends AbstractTool {

    public static final String PROPERTY_COMMAND = "command";

    protected Nucleus createNucleus() {
        return new HostToolNucleus();
    }

    public String getXmlTag() {
        return "HOST-TOOL";
    }

    public String getCommand() {
        return ((HostToolNucleus) getNucleus()).getCommand();
    }

    public void setCommand(String command) {
        // The nucleus hands back the previous command, so the event carries old and new values
        // after the store.
        String old = ((HostToolNucleus) getNucleus()).setCommand(command);
        firePropertyChange(PROPERTY_COMMAND, old, command);
    }

    public void execute(TacticContext context, TacticListener listener) throws Exception {
        String command = getCommand();
        try {
            ApplicationLogger.getLogger(HostTool.class).info("XENTRY.TACTICCORE.0000", "Starting host program: " + command);
            // exec splits the command at whitespace into program and arguments and does not wait
            // for the program to end.
            Runtime.getRuntime().exec(command);
            listener.tacticComplete(defaultResult);
        } catch (IOException | RuntimeException e) {
            listener.tacticException(new ExceptionEvent(this, e));
        }
    }
}
