package com.pelrelix.ds.gradex.customercomplaint.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.pelrelix.ds.gradex.atom.GrXmlObject;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.io.ModelOutput;

/** M5 print-out part: the complaints part of a print-out model is saved and loaded by its tag, its heading resolved. */
class CustomerComplaintsTest {

    @Test
    void partIsReadFromTheModelWithItsHeading(@TempDir Path dir) throws Exception {
        // The part refers to the heading message of the same model. The reloaded part must still
        // resolve that message to its text.
        GrXmlObject printout = new GrXmlObject();
        Message heading = new Message("Customer complaints");
        heading.setIdentifier("heading");
        printout.add(heading);
        CustomerComplaints part = new CustomerComplaints();
        part.setIdentifier("complaints");
        part.setHeadingText(heading);
        printout.add(part);
        // The model is saved before the session is built, so the session reads it back from the
        // file.
        ModelOutput.save(printout, dir.resolve("Printout.xml").toFile());

        Session session = new Session(dir.toUri().toURL());
        GrXmlObject loaded = (GrXmlObject) session.getContent(dir.resolve("Printout.xml").toUri().toURL(), null);
        // The part is found by its class among the model's enabled content.
        CustomerComplaints read = loaded.getEnabledContentItem(CustomerComplaints.class);
        assertEquals("complaints", read.getIdentifier());
        assertEquals("Customer complaints", read.getHeadingTextAsMessageModel().getLocalisedString());
    }
}
