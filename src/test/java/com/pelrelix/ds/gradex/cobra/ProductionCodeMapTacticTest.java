package com.pelrelix.ds.gradex.cobra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.WrongFormatException;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.value.StringVariable;

class ProductionCodeMapTacticTest {

    /** The string variable of the model that receives the code. */
    static class CodeVariable extends GrAtom implements StringVariable {
        String value;
        public String getStringValue() { return value; }
        public void setStringValue(String v) { value = v; }
        public Object getValue() { return value; }
        public void setValue(Object v) { value = (String) v; }
        public void clearValue() { value = null; }
    }

    /**
     * Runs the tactic and collects what the listener receives: a TacticResult on success, the
     * exception on failure.
     */
    static List<Object> run(ProductionCodeMapTactic tactic) throws Exception {
        List<Object> outcome = new ArrayList<>();
        tactic.execute(null, new TacticListener() {
            public void tacticComplete(TacticResult result) { outcome.add(result); }
            public void tacticException(ExceptionEvent event) { outcome.add(event.getException()); }
        });
        return outcome;
    }

    @Test
    void finGivesTheProductionCodeOfItsMapFileAndATooShortFinIsRefused(@TempDir File dir) throws Exception {
        File map = new File(dir, "prodcodes.txt");
        // Each line under the WMI section gives the 11th FIN character, the production code, the
        // listed 10th characters or * for any, and a text.
        Files.writeString(map.toPath(), "# WMI sections\n[WDD]\nA;X17;1,2;plant one\nA;X99;*;other plants\n");
        CodeVariable code = new CodeVariable();
        ProductionCodeMapTactic tactic = new ProductionCodeMapTactic();
        tactic.setFileName(map.getPath());
        // The code is read back from this variable, not from the result.
        tactic.setCodeVariable(code);

        tactic.setFin("WDD2110421A123456");   // WMI WDD, guidance (10th) '1', 11th 'A'
        assertInstanceOf(TacticResult.class, run(tactic).get(0));
        assertEquals("X17", code.value);

        tactic.setFin("WDD2110427A123456");   // guidance '7' is not listed: the '*' line
        run(tactic);
        // The variable still held X17 from the run before, so X99 shows that it was overwritten.
        assertEquals("X99", code.value);

        tactic.setFin("WDD2110421");          // no 11th character
        assertInstanceOf(WrongFormatException.class, run(tactic).get(0));
    }
}
