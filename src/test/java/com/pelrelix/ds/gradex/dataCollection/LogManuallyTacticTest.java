package com.pelrelix.ds.gradex.dataCollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * The tactic writes function, item and value as one log record joined by ";", then completes with
 * the default result.
 */
class LogManuallyTacticTest {

    @Test
    void logsFunctionItemAndValueAsOneRecordAndCompletes() throws Exception {
        List<String> logged = new ArrayList<>();
        // Collects the raw messages of the tactic's logger.
        Handler handler = new Handler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger log = Logger.getLogger(LogManuallyTactic.class.getName());
        log.addHandler(handler);
        try {
            LogManuallyTactic tactic = new LogManuallyTactic();
            tactic.setFunction(new SimpleMessage("Battery test"));
            tactic.setItem(new SimpleMessage("Voltage"));
            tactic.setValue(new SimpleMessage("12.4 V"));
            List<TacticResult> results = new ArrayList<>();
            // Every method of this context returns null. The tactic must need nothing from it, and
            // a method returning a primitive would fail here.
            TacticContext context = (TacticContext) Proxy.newProxyInstance(TacticContext.class.getClassLoader(),
                    new Class<?>[] { TacticContext.class }, (p, m, a) -> null);
            tactic.execute(context, new TacticListener() {
                public void tacticComplete(TacticResult result) { results.add(result); }
                public void tacticException(ExceptionEvent event) { }
            });

            // The listener must be called before execute returns, or results.get(0) fails.
            assertEquals(TacticModel.defaultResult.getTacticResultType(), results.get(0).getTacticResultType());
            // The record must carry the message code and the three values in order: "Battery
            // test;Voltage;12.4 V".
            assertTrue(logged.stream().anyMatch(m -> m.contains("XENTRY.TACTICCORE.0017") && m.contains("Battery test;Voltage;12.4 V")), logged.toString());
        } finally {
            // Loggers are JVM-wide, so the handler is removed even when an assertion fails.
            log.removeHandler(handler);
        }
    }
}
