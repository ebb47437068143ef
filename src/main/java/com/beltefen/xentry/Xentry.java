package com.beltefen.xentry;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.XentryContext;
import com.beltefen.indiaes.iframe.XentryContextGrdx;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.XentryPlugin;
import com.bosch.gradex.component.ComponentSwingPresenter;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import java.net.URL;
import com.pelrelix.ds.gradex.service.navigation.NavigationHandler;
import com.pelrelix.ds.gradex.service.help.ContextHelp;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.service.help.RuntimeHelp;
import com.pelrelix.ds.gradex.service.help.RuntimeJavaHelpService;
import com.pelrelix.ds.gradex.service.reporting.RuntimeReporting;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.statusbar.StatusBar;
import com.pelrelix.gradex.ui.GxUIPluginActivator;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.util.workmanager.MbosUnifiedWorkManager;
import com.pelrelix.ds.properties.InDiaUserPreferences;
import com.pelrelix.ds.properties.UserPreferences;
import com.pelrelix.ds.swing.SwingUtils;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The main program: the main window over the kernel (IntegrationFrameManager with XentryServices.xml of the
 * configuration directory) and a diagnosis session; it runs the top tactic of the model file named on the
 * command line in the window's presentation and shows the kernel's plugins (changePlugin) over it. Closing the
 * window ends the program (terminateXentry).
 * <p>
 * Usage: {@code Xentry [model.xml]}; the model's directory is the content root of the session.
 */
public class Xentry implements IXentry, IXentryGUIManager, NavigationHandler {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Xentry.class);

    private JFrame frame;
    private JLabel status;
    /** The status area: the status label and the presentation of the running model's status bar items. */
    private JPanel statusArea;
    private SwingPresentation statusBar;
    private Session session;
    private SwingPresentation presentation;
    /**
     * Keyed by identity, so two plugins that are equal() still get separate contexts. Guarded by
     * this object's monitor.
     */
    private final Map<XentryPlugin, XentryContextGrdx> contexts = new IdentityHashMap<>();
    /**
     * Counted down once, at the end of terminateXentry; awaitEnd blocks on it.
     */
    private final CountDownLatch end = new CountDownLatch(1);
    /**
     * Set by the first terminateXentry call, so closing the window, fail and a plugin's end can
     * all call it without tearing down twice.
     */
    private final AtomicBoolean terminated = new AtomicBoolean();
    /**
     * Written by fail on the work thread and read by the main thread in awaitEnd. Stays 0 unless
     * fail sets 1.
     */
    private volatile int exitStatus;

    public static void main(String[] args) {
        int status;
        try {
            // Without an argument no model runs; the window and kernel still start and the program
            // waits for the window to close.
            status = start(args.length > 0 ? args[0] : null).awaitEnd();
        } catch (Exception e) {
            LOGGER.error("XENTRY.MAIN.0005", "Xentry did not start", e);
            status = 1;
        }
        // The status from awaitEnd, or 1 when start threw.
        System.exit(status);
    }

    /** Opens the main window, starts the kernel and the session, and runs the model file's top tactic (if given). */
    public static Xentry start(String modelFile) throws Exception {
        Xentry xentry = new Xentry();
        // one client: a single work thread for the tactics (not the per-client work managers of a server)
        WorkUtilities.setInstance(new MbosUnifiedWorkManager("Xentry"));
        // Run to completion on the event thread, because openSession and fail use the frame right
        // after.
        SwingUtilities.invokeAndWait(xentry::openWindow);
        XentryGUIManager.setInstance(xentry);
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        new GxUIPluginActivator().start(null);   // the HTML editor kit of the InDia input views, as the OSGi start installs it
        IntegrationFrameManager.createInstance(Xentry::openUserPreferences, "XentryServices.xml");
        // Example: "models/Diag.xml" becomes absolute, and its parent "models" directory is the
        // session root. Without a model, the current directory is the root.
        File model = modelFile == null ? null : new File(modelFile).getAbsoluteFile();
        xentry.openSession(model == null ? new File(".").getAbsoluteFile() : model.getParentFile());
        // When earlyLogin has queued the login, that job runs the model after it. Running it here
        // too would run it twice.
        if (!xentry.earlyLogin(model) && model != null) {
            xentry.run(model);
        }
        return xentry;
    }

    /**
     * The early login (setting system.india.earlylogin.enable): the login service logs in on the work thread, then
     * the model file (if given) runs. A session that is already offline authenticated is not logged in again (the
     * service says so by its exception). Answers false where there is no early login.
     */
    private boolean earlyLogin(File model) throws ServiceNotFoundException {
        LoginService login = IntegrationFrameManager.getInstance().getServiceSafe("LoginService", LoginService.class);
        // This checks only that the setting exists. Whether the login starts is decided later by
        // isEarlyLoginEnabled on the work thread.
        if (login == null
                || IntegrationFrameManager.getSettingsService().getSystemSetting("system.india.earlylogin.enable") == null) {
            return false;
        }
        WorkUtilities.runLater(() -> {
            try {
                if (login.isEarlyLoginEnabled()) {
                    login.start();
                }
            } catch (XentryServiceException e) {
                // A failed or refused login is logged only; the model still runs after it.
                LOGGER.info("XENTRY.MAIN.0006", e.getMessage());
            }
            try {
                // The window may have been closed during the login; nothing runs after the
                // teardown.
                if (model != null && !terminated.get()) {
                    run(model);
                }
            } catch (Exception e) {
                // Any failure to run the model ends the program with status 1.
                fail(e.getMessage());
            }
        });
        return true;
    }

    /** The user preferences: gradex.ini.xml of the configuration directory, the user's options in the GSS user folder. */
    private static void openUserPreferences() {
        InDiaUserPreferences preferences = new InDiaUserPreferences();
        preferences.open(Base.getConfigurationDirURL());
        UserPreferences.setInstance(preferences);
    }

    private void openWindow() {
        frame = new JFrame("Xentry");
        // Closing goes through terminateXentry, which shuts the kernel down first and disposes the
        // frame itself.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                terminateXentry();
            }
        });
        // A space, not empty text, so the label keeps one line of height before the first status
        // arrives.
        status = new JLabel(" ");
        statusArea = new JPanel(new BorderLayout());
        statusArea.add(status, BorderLayout.SOUTH);
        frame.getContentPane().add(statusArea, BorderLayout.SOUTH);
        frame.setSize(1024, 768);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private void openSession(File root) throws Exception {
        session = new Session(root.toURI().toURL());
        session.addService(new RuntimeReporting(frame));
        RuntimeHelp help = RuntimeJavaHelpService.createHelpService(session, "help");
        if (help != null) {
            session.addService(help);
            // The cast relies on createHelpService returning a RuntimeJavaHelpService. F1 opens
            // the current topic from any focused component of the window.
            frame.getRootPane().registerKeyboardAction(((RuntimeJavaHelpService) help).getCurrentTopicAction(),
                    KeyStroke.getKeyStroke("F1"), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        // Reset to null in terminateXentry.
        Base.setDevelopmentEnvironment(session);
        // the window's browser presentation: full-screen tactics (008) and the short test (003) find it by this id
        presentation = SwingPresentation.createTopLevelPresentation(session, this, "BrowserPresentation");
        statusBar = SwingPresentation.createTopLevelPresentation(session, this, "StatusBar");
        // The panes are added on the event thread and are in place before any tactic runs.
        SwingUtilities.invokeAndWait(() -> {
            show(presentation.getPresentationPane());
            statusArea.add(statusBar.getPresentationPane(), BorderLayout.CENTER);
        });
    }

    /** Loads the model file and runs its top tactic (the model itself, or its first enabled tactic). */
    private void run(File file) throws Exception {
        run(file.toURI().toURL(), true);
    }

    /** Runs the tactic at the URL; where there is none, a start ends the program, a navigation shows the error. */
    private void run(URL url, boolean start) throws Exception {
        Object model;
        try {
            model = session.getContent(url, null);
        } catch (TargetNotFoundException e) {
            if (start) {
                fail(e.getMessage());
            } else {
                setStatus("Error: " + e.getMessage());
            }
            return;
        }
        // The top tactic is the model itself if it is a tactic, else the first enabled TacticModel
        // child of a container, else none.
        TacticModel tactic = model instanceof TacticModel ? (TacticModel) model
                : model instanceof ContainerAtom ? ((ContainerAtom) model).getEnabledContents(TacticModel.class).stream().findFirst().orElse(null) : null;
        if (tactic == null) {
            if (start) {
                fail("no tactic in " + url);
            } else {
                setStatus("Error: no tactic in " + url);
            }
            return;
        }
        // Example: ".../models/Diag.xml" gives the title "Xentry - Diag.xml".
        SwingUtilities.invokeLater(() -> frame.setTitle("Xentry - " + new File(url.getPath()).getName()));
        // Only the start fills the status area; a navigation reuses it, so items are not added
        // twice.
        if (start) {
            WorkUtilities.runLater(() -> showStatusBar(model));
        }
        TacticListener listener = new TacticListener() {
            public void tacticComplete(TacticResult result) {
                setStatus("Finished: " + (result == null || result.getTacticResultType() == null ? "" : result.getTacticResultType().getIdentifier()));
            }

            public void tacticException(ExceptionEvent event) {
                if (event.getException() instanceof AbortException) {
                    // an abort (a navigation) has reached the top: it is complete
                    ((AbortException) event.getException()).abortComplete();
                    return;
                }
                LOGGER.error("XENTRY.MAIN.0001", "The tactic ended with an error", event.getException());
                setStatus("Error: " + event.getException().getMessage());
            }
        };
        WorkUtilities.runLater(() -> {
            try {
                // the current tactic context of the work thread (read by SetHeadlessTacticSwingPresenter, TextBlockReference)
                WorkUtilities.getInstance().setTacticContext(presentation.getTacticContext());
                tactic.execute(presentation.getTacticContext(), listener);
            } catch (Exception e) {
                // A synchronous failure of execute goes to the same listener, so it is logged and
                // shown like an asynchronous one.
                listener.tacticException(new ExceptionEvent(tactic, e));
            }
        });
    }

    /** Shows the status bar items of the model's components in the status area, through the session's component browser. */
    private void showStatusBar(Object atom) {
        if (!(atom instanceof ContainerAtom)) {
            return;
        }
        // Only presenter models with StatusBar children are presented; all go into the same status
        // bar presentation.
        if (atom instanceof PresenterModel && !((ContainerAtom) atom).getEnabledContents(StatusBar.class).isEmpty()) {
            ComponentSwingPresenter component = new ComponentSwingPresenter();
            component.setObject(atom);
            try {
                component.getDelegateSwingPresenter(statusBar).present(statusBar, new PresenterListener() {
                    public void notifyResult(PresenterResultEvent event) {
                    }

                    public void presenterException(ExceptionEvent event) {
                        LOGGER.error("XENTRY.MAIN.0006", "The status bar failed", event.getException());
                    }
                });
            } catch (Exception e) {
                LOGGER.error("XENTRY.MAIN.0006", "The status bar failed", e);
            }
        }
        // Children are searched even after a parent was presented, so nested components add their
        // own items.
        for (Object child : ((ContainerAtom) atom).getEnabledContents()) {
            showStatusBar(child);
        }
    }

    /** Navigation from a screen (a link, a chosen ECU): the screens shown are aborted, then the target runs. */
    public void navigate(URL url, int openOption, AbortListener abortListener) {
        // The shown screens are aborted first. Only after abortComplete does the target run, with
        // start false, so a missing target shows an error instead of ending the program. A veto
        // leaves the target unrun.
        presentation.abort(new AbortException(this, new AbortListener() {
            public void abortComplete() {
                abortListener.abortComplete();
                try {
                    run(url, false);
                } catch (Exception e) {
                    setStatus("Error: " + e.getMessage());
                }
            }

            public void abortVetoed() {
                abortListener.abortVetoed();
            }
        }));
    }

    public boolean showHelp(ContextHelp contextHelp) {
        // Help is not handled here.
        return false;
    }

    /** Shows the error (the model cannot be run), then ends the program with status 1. */
    private void fail(String message) {
        LOGGER.error("XENTRY.MAIN.0002", message);
        setStatus(message);
        // The modal dialog blocks this thread until it is closed; the program ends only after
        // that.
        SwingUtils.showModalDialog(AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(frame, message, "Xentry",
                JOptionPane.ERROR_MESSAGE));
        // Set before terminateXentry counts the latch down, so awaitEnd returns 1.
        exitStatus = 1;
        terminateXentry();
    }

    private void setStatus(String text) {
        // Callable from any thread; the text changes on the event thread.
        SwingUtilities.invokeLater(() -> status.setText(text));
    }

    /** Shows the component in the middle of the window, in place of the one shown before. */
    private void show(Component view) {
        // Must run on the event thread. Only the CENTER component is replaced; the status area in
        // SOUTH stays.
        Component old = ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        if (old != null) {
            frame.getContentPane().remove(old);
        }
        frame.getContentPane().add(view, BorderLayout.CENTER);
        // A visible container whose children changed needs revalidate and repaint to show the new
        // component.
        frame.getContentPane().revalidate();
        frame.getContentPane().repaint();
    }

    /** Waits for the end of the program; answers its exit status. */
    public int awaitEnd() throws InterruptedException {
        end.await();
        return exitStatus;
    }

    // ---- IXentryGUIManager ----------------------------------------------------------------------

    public Session getSession() {
        return session;
    }

    public Window getParentWindow() {
        return frame;
    }

    /**
     * The plugin's context: a presentation of its own, shown in the window in place of the diagnosis while the
     * plugin runs; the plugin's end (the context's listener) shows the diagnosis again.
     */
    public synchronized XentryContext getContext(XentryPlugin plugin) {
        // One context per plugin instance, created on first request and kept until closePlugin or
        // terminateXentry removes it.
        XentryContextGrdx context = contexts.get(plugin);
        if (context == null) {
            SwingPresentation view = presentation.createChildPresentation("Plugin", true, false, false);
            context = new XentryContextGrdx(view.getTacticContext(), new TacticListener() {
                public void tacticComplete(TacticResult result) {
                    // Both completion and an error close the plugin and show the diagnosis again.
                    closePlugin(plugin, view);
                }

                public void tacticException(ExceptionEvent event) {
                    LOGGER.error("XENTRY.MAIN.0003", "Plugin ended with an error", event.getException());
                    closePlugin(plugin, view);
                }
            });
            contexts.put(plugin, context);
        }
        return context;
    }

    /** The context of the plugin whose class calls (found on the stack); the diagnosis' own context otherwise. */
    public synchronized XentryContext getContext() {
        // Collects the declaring classes of every frame on the calling thread. Only a plugin's
        // exact runtime class matches. With several matches, the one found first in the map's
        // unspecified order wins.
        Set<Class<?>> callers = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass).collect(Collectors.toSet()));
        for (Map.Entry<XentryPlugin, XentryContextGrdx> e : contexts.entrySet()) {
            if (callers.contains(e.getKey().getClass())) {
                return e.getValue();
            }
        }
        // The fallback is new on each call and is not stored; its end changes nothing on screen.
        return new XentryContextGrdx(presentation.getTacticContext(), new TacticListener() {
            public void tacticComplete(TacticResult result) {
            }

            public void tacticException(ExceptionEvent event) {
                LOGGER.error("XENTRY.MAIN.0004", "Plugin ended with an error", event.getException());
            }
        });
    }

    public void changePlugin(XentryPlugin plugin, Object data, boolean saveLastImage) {
        XentryContextGrdx context = (XentryContextGrdx) getContext(plugin);
        SwingPresentation view = (SwingPresentation) context.getContext().getPresentation();
        // The pane is shown on the event thread and the plugin starts on the work thread. A start
        // failure goes to the context's listener, which closes the plugin.
        SwingUtilities.invokeLater(() -> show(view.getPresentationPane()));
        WorkUtilities.runLater(() -> {
            try {
                plugin.start(context, data);
            } catch (Exception e) {
                context.getListener().tacticException(new ExceptionEvent(plugin, e));
            }
        });
    }

    private synchronized void closePlugin(XentryPlugin plugin, SwingPresentation view) {
        // Closes only once per context. After terminateXentry has cleared the map, nothing is
        // shown or disposed here.
        if (contexts.remove(plugin) != null) {
            SwingUtilities.invokeLater(() -> {
                show(presentation.getPresentationPane());
                // Disposed after the diagnosis pane has replaced it.
                view.dispose();
            });
        }
    }

    public IXentry getXentry() {
        return this;
    }

    // ---- IXentry --------------------------------------------------------------------------------

    /** Ends the program: the plugins and the diagnosis, the session, the kernel (shutdown) and the window. */
    public void terminateXentry() {
        // Only the first call tears down; later calls return at once.
        if (terminated.getAndSet(true)) {
            return;
        }
        // The window can be closed before the kernel exists or after it has stopped.
        if (IntegrationFrameManager.isInitialized() && !IntegrationFrameManager.getInstance().isStopped()) {
            IntegrationFrameManager.getInstance().shutdown();
        }
        synchronized (this) {
            contexts.clear();
        }
        // The presentations and session are null when the program ends before openSession set
        // them.
        if (presentation != null) {
            presentation.dispose();
        }
        if (statusBar != null) {
            statusBar.dispose();
        }
        if (session != null) {
            session.dispose();
            Base.setDevelopmentEnvironment(null);
        }
        XentryGUIManager.dispose();
        SwingUtilities.invokeLater(frame::dispose);
        // Counted down last, so awaitEnd returns only after the kernel, presentations and session
        // are disposed.
        end.countDown();
    }
}
