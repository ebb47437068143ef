package com.pelrelix.ds.gradex.customercomplaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptom;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * M5 complaint screen: a complaint found by symptom search is added with its description, refined to a deeper
 * symptom and deleted after the confirmation, the list following each step.
 */
@Tag("display")
class CustomerComplaintToolScreenTest {

    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        TestKernel.stop();
    }

    @Test
    void addBySearchRefineAndDelete(@TempDir Path dir) throws Exception {
        new TestKernel(dir, "", "");
        java.nio.file.Files.copy(Path.of("config/SessionServices.properties"), dir.resolve("SessionServices.properties"));
        IntegrationFrameManager.getInstance();
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        Session session = new Session();
        CustomerComplaintService service = session.getService(CustomerComplaintService.class);
        SwingPresentation p = SwingPresentation.createTopLevelPresentation(session, null, "BrowserPresentation");
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("complaints");
            frame.add(p.getPresentationPane());
            frame.setSize(1000, 700);
            frame.setVisible(true);
        });
        HierarchicalSymptom root = symptom("1", "Symptoms");
        HierarchicalSymptom engine = symptom("100", "Engine");
        HierarchicalSymptom noise = symptom("110", "Knocking noise");
        noise.add(symptom("111", "When cold"));
        noise.add(symptom("112", "When warm"));
        engine.add(noise);
        root.add(engine);
        root.add(symptom("200", "Brakes"));
        CustomerComplaintTool tool = new CustomerComplaintTool();
        tool.setHsTree(root);
        tool.setSession(session);   // as a model loaded by the session
        WorkUtilities.runLater(() -> {
            try {
                tool.execute(p.getTacticContext(), (TacticListener) null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        click(await(frame, c -> isAction(c, "NewComplaintAction")));
        JTextField search = (JTextField) await(frame, c -> c instanceof JTextField && c.isShowing());
        SwingUtilities.invokeAndWait(() -> search.setText("knock"));
        click(await(frame, c -> isAction(c, "SaveNewComplaintAction") && c.isEnabled()));
        JTextArea description = (JTextArea) awaitDialog(c -> c instanceof JTextArea);
        SwingUtilities.invokeAndWait(() -> description.setText("knocks at idle"));
        click(awaitDialog(c -> c instanceof AbstractButton && "6717.0".equals(((AbstractButton) c).getText())));   // save

        // the list shows the new complaint
        CustomerComplaintPanel listed = (CustomerComplaintPanel) await(frame, c -> c instanceof CustomerComplaintPanel && c.isShowing()
                && ((CustomerComplaintPanel) c).getCustomerComplaint() != null);
        CustomerComplaint added = listed.getCustomerComplaint();
        assertEquals(List.of(added), service.getCustomerComplaints());
        assertEquals("110", added.getSpassId());
        assertEquals("knocks at idle", added.getDescription());
        assertEquals("Engine > Knocking noise", added.getFormattedPath());

        // refine: the panel chosen, the deeper symptom picked in the wizard
        select(listed);
        click(await(frame, c -> isAction(c, "RefineComplaintAction") && c.isEnabled()));
        JTable deeper = (JTable) await(frame, c -> c instanceof JTable && c.isShowing() && ((JTable) c).getRowCount() == 2
                && String.valueOf(((JTable) c).getValueAt(0, 0)).contains("When cold"));
        SwingUtilities.invokeAndWait(() -> deeper.setRowSelectionInterval(0, 0));
        click(await(frame, c -> isAction(c, "SaveRefinedComplaintAction") && c.isEnabled()));
        listed = (CustomerComplaintPanel) await(frame, c -> c instanceof CustomerComplaintPanel && c.isShowing()
                && ((CustomerComplaintPanel) c).getCustomerComplaint() != null);
        assertEquals(1, service.getCustomerComplaints().size());
        assertEquals("111", added.getSpassId());
        assertEquals("Engine > Knocking noise > When cold", added.getFormattedPath());

        // delete after the confirmation
        select(listed);
        AbstractButton delete = (AbstractButton) await(frame, c -> isAction(c, "DeleteComplaintAction") && c.isEnabled());
        SwingUtilities.invokeLater(delete::doClick);
        click(awaitDialog(c -> c instanceof AbstractButton && c.isShowing() && ((AbstractButton) c).getText().equals(UIManager.getString("OptionPane.okButtonText"))));
        await(frame, c -> c instanceof CustomerComplaintPanel && c.isShowing() && ((CustomerComplaintPanel) c).getCustomerComplaint() == null);
        assertTrue(service.getCustomerComplaints().isEmpty());
    }

    /** A selected row taller than the view, and a table not shown, end their scrolling to the selection. */
    @Test
    void scrollToSelectionEndsForATallRowAndATableNotShown() throws Exception {
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        HierarchicalSymptom root = symptom("1", "Symptoms");
        root.add(symptom("100", "Engine"));
        root.add(symptom("200", "Squeal when braking ".repeat(40)));
        AtomicInteger calls = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("symptoms");
            frame.setSize(250, 120);
            for (int i = 0; i < 2; i++) {
                HierarchicalSymptomsTable table = new HierarchicalSymptomsTable(root, new InsertComplaintPanel.SearchContext()) {
                    @Override
                    public void scrollToSelection() {
                        calls.incrementAndGet();
                        super.scrollToSelection();
                    }
                };
                if (i == 0) {
                    frame.add(table);
                    frame.setVisible(true);
                }
                table.setRowSelection("200", false);
                table.scrollToSelection();
            }
        });
        Thread.sleep(1500);
        int settled = calls.get();
        Thread.sleep(500);
        assertEquals(settled, calls.get());
    }

    /** What a click on the complaint's title hands to its panel. */
    private static void select(CustomerComplaintPanel panel) throws Exception {
        SwingUtilities.invokeAndWait(() -> panel.containerChildEventOccured(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "")));
    }

    /** A symptom whose identifier is its SPASS id (as the loader maps complaints to symptoms). */
    private static HierarchicalSymptom symptom(String id, String name) {
        HierarchicalSymptom s = new HierarchicalSymptom();
        s.setIdentifier(id);
        s.setSpassIdentifier(id);
        s.setNameValue(name);
        return s;
    }

    private static boolean isAction(Component c, String action) {
        return c instanceof AbstractButton && c.isShowing() && ((AbstractButton) c).getAction() != null
                && ((AbstractButton) c).getAction().getClass().getSimpleName().equals(action);
    }

    private static void click(Component button) throws Exception {
        SwingUtilities.invokeAndWait(((AbstractButton) button)::doClick);
    }

    private static Component awaitDialog(Predicate<Component> test) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<Component> found = find(w, test);
                    if (!found.isEmpty()) {
                        return found.get(0);
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown in time");
    }

    private static Component await(Container root, Predicate<Component> test) throws Exception {
        for (int i = 0; i < 200; i++) {
            List<Component> found = find(root, test);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown in time");
    }

    private static List<Component> find(Container root, Predicate<Component> test) throws Exception {
        List<Component> found = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> collect(root, test, found));
        return found;
    }

    private static void collect(Container root, Predicate<Component> test, List<Component> found) {
        for (Component c : root.getComponents()) {
            if (test.test(c)) {
                found.add(c);
            }
            if (c instanceof Container) {
                collect((Container) c, test, found);
            }
        }
    }
}
