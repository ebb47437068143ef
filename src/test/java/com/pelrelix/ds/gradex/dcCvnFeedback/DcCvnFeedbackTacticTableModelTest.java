package com.pelrelix.ds.gradex.dcCvnFeedback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.pelrelix.ds.gradex.dcCRC32.DcCrc32;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.AbstractTableSorter;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.MessagePanelInDia;

class DcCvnFeedbackTacticTableModelTest {

    @Test
    void aTypedClearCodeThatDoesNotMatchIsRefusedAndTheCvnStays(@TempDir File dir) throws Exception {
        File cvn = new File(dir, "cvn.ini");
        Files.writeString(cvn.toPath(), "[ECU1]\nFIN=WDD2110421A123456\nSG_MBS=2129001234\nSG_CVN=1A2B3C4D\n"
                + "SG_PZ3=0815\nDAS_NAME=MOTOR\n[ECU2]\nFIN=WDD2110421A123456\nSG_MBS=2129005678\nDAS_NAME=GETRIEBE\n");
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        MessagePanelInDia messages = new MessagePanelInDia();
        DcCvnFeedbackTacticTableModel model = new DcCvnFeedbackTacticTableModel(dir.getPath(), "cvn.ini", "MOTOR", messages);
        BrowserTable table = AbstractBrowserFactoryProvider.getFactory().createBrowserTable(new int[] { 20, 25, 10, 13, 12, 10, 10 });
        table.setModel(model);
        model.setTable(table);
        new JScrollPane(table);
        assertEquals(1, model.getRowCount());   // only the ECU of data assignment MOTOR

        model.setValueAt("DEADBEEF", 0, DcCvnFeedbackTacticTableModel.CLEARCODE);
        model.setValueAt("00000000", 0, DcCvnFeedbackTacticTableModel.PZ4);
        model.clearSections();

        assertEquals(1, model.getRowCount());
        assertTrue(Files.readString(cvn.toPath()).contains("[ECU1]"));
        assertTrue(messages.isVisible());
    }

    @Test
    void aSectionLackingAKeyTakesNoValueOfTheSectionBefore(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, "cvn.ini").toPath(), "[ECU1]\nFIN=F1\nSG_MBS=M1\nSG_PZ3=0815\nDAS_NAME=MOTOR\n"
                + "[ECU2]\nFIN=F1\nSG_MBS=M2\n");
        assertEquals(1, new DcCvnFeedbackTacticTableModel(dir.getPath(), "cvn.ini", "MOTOR", new MessagePanelInDia()).getRowCount());
        DcCvnFeedbackTacticTableModel all = new DcCvnFeedbackTacticTableModel(dir.getPath(), "cvn.ini", null, new MessagePanelInDia());
        assertEquals(null, all.getValueAt(1, DcCvnFeedbackTacticTableModel.PZ3));
    }

    @Test
    void aSortedTableShowsTheRowsLeftAfterAClearedSectionIsDeleted(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, "cvn.ini").toPath(), "[ECU1]\nFIN=F1\nSG_MBS=M1\n[ECU2]\nFIN=F1\nSG_MBS=M2\n");
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        DcCvnFeedbackTacticTableModel model = new DcCvnFeedbackTacticTableModel(dir.getPath(), "cvn.ini", null, new MessagePanelInDia());
        BrowserTable table = AbstractBrowserFactoryProvider.getFactory().createBrowserTable(new int[] { 20, 25, 10, 13, 12, 10, 10 });
        table.setModel(model, true);
        model.setTable(table);
        new JScrollPane(table);
        table.getTableSorter().setSortingStatus(DcCvnFeedbackTacticTableModel.ECU, AbstractTableSorter.DESCENDING);
        assertTrue(((String) table.getValueAt(0, DcCvnFeedbackTacticTableModel.ECU)).startsWith("ECU2"));
        table.setRowSelectionInterval(1, 1);   // ECU1

        String clearCode = new DcCrc32().getValue("F1M1");
        model.setValueAt(clearCode, 0, DcCvnFeedbackTacticTableModel.CLEARCODE);
        model.setValueAt(new DcCrc32().getValue("F1M1" + clearCode), 0, DcCvnFeedbackTacticTableModel.PZ4);
        model.clearSections();

        assertEquals(1, table.getRowCount());
        assertTrue(((String) table.getValueAt(0, DcCvnFeedbackTacticTableModel.ECU)).startsWith("ECU2"));
    }
}
