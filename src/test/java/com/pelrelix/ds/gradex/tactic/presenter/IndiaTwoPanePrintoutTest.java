package com.pelrelix.ds.gradex.tactic.presenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.authoring.PresenterCautionIndiaItemBean;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/** M2: with automatic print-out set, OK on the two-pane screen hands a one-page snapshot of the window to the printer (here a PostScript stream). */
@Tag("display")
class IndiaTwoPanePrintoutTest {

    /** The printer: the JDK's PostScript stream service, found as the default print service. */
    static final ByteArrayOutputStream paper = new ByteArrayOutputStream();

    @BeforeAll
    static void printer() {
        // The first PostScript stream factory for printable documents writes into paper. Indexing
        // [0] relies on the JDK shipping one.
        StreamPrintService ps = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE,
                "application/postscript")[0].getPrintService(paper);
        // Registering this lookup makes the stream service the default printer, so the print-out
        // lands in paper.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService getDefaultPrintService() {
                return ps;
            }

            public PrintService[] getPrintServices() {
                return new PrintService[] { ps };
            }

            // Every flavor and attribute query gets the same single stream service.
            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
                return getPrintServices();
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
                return new MultiDocPrintService[0];
            }
        });
    }

    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void okPrintsTheWholeScreen() throws Exception {
        // setFactory is static, so this choice holds for every presentation built afterwards in
        // this JVM.
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        SwingPresentation p = SwingPresentation.createTopLevelPresentation(new Session(), null, "Top");
        // The frame is built and shown on the event thread; invokeAndWait returns only once it is
        // visible.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("two-pane");
            frame.add(p.getPresentationPane());
            frame.setSize(800, 600);
            frame.setVisible(true);
            frame.toFront();
        });
        IndiaTwoPanePresenterTactic twoPane = new IndiaTwoPanePresenterTactic();
        twoPane.setAutomaticPrintoutOfScreen(Boolean.TRUE);
        PresenterTactic left = new PresenterTactic();
        PresenterCautionIndiaItemBean caution = new PresenterCautionIndiaItemBean();
        caution.setNameValue("Disconnect the battery");
        left.add(caution);
        twoPane.add(left);
        PresenterTactic right = new PresenterTactic();
        PresenterCautionIndiaItemBean hint = new PresenterCautionIndiaItemBean();
        hint.setNameValue("Battery disconnected?");
        right.add(hint);
        twoPane.add(right);
        CompletableFuture<TacticResult> done = new CompletableFuture<>();
        // The tactic runs through WorkUtilities.runLater so this thread stays free to poll for the
        // button. Exceptions thrown by execute itself also complete the future, so get() fails at
        // once instead of timing out.
        WorkUtilities.runLater(() -> {
            try {
                twoPane.execute(p.getTacticContext(), new TacticListener() {
                    public void tacticComplete(TacticResult result) {
                        done.complete(result);
                    }

                    public void tacticException(ExceptionEvent event) {
                        done.completeExceptionally(event.getException());
                    }
                });
            } catch (Exception e) {
                done.completeExceptionally(e);
            }
        });
        AbstractButton next = null;
        // Polls up to 200 × 50 ms = 10 s for the OK button to be showing.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            next = findNext(frame.getContentPane());
        }
        assertNotNull(next, "the two-pane screen with its OK button");
        // Pause so the window is painted before OK takes its snapshot.
        Thread.sleep(500);
        // The click runs on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(next::doClick);

        assertEquals("Default", done.get(20, TimeUnit.SECONDS).getTacticResultType().getIdentifier());
        // Read as ISO-8859-1 because it maps every byte to one char, so binary image data cannot
        // break the decoding.
        String postscript = paper.toString(StandardCharsets.ISO_8859_1);
        // The DSC page comments show exactly one page was printed.
        assertTrue(postscript.contains("%%Page: 1 1") && !postscript.contains("%%Page: 2"), "one page");
        assertTrue(postscript.contains("image"), "the page holds the screenshot");
    }
    /**
     * Depth-first search for the first showing button whose action class has the simple name
     * NextAction. Returns null if none is found.
     */
    private static AbstractButton findNext(Component c) {
        if (c instanceof AbstractButton && c.isShowing() && ((AbstractButton) c).getAction() != null
                && ((AbstractButton) c).getAction().getClass().getSimpleName().equals("NextAction")) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = findNext(child);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
