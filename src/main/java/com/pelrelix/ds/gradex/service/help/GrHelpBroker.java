/*
 * Shows help topics by opening their URLs in an external HTML browser instead of a help window.
 * initHelpSet builds one shared instance from a root URL and reads the page index of its
 * GrHelpSet. showTopic turns a topic into a key, setCurrentID stores the matching URL, and
 * setDisplayed then opens it. After the first display, each new current URL opens at once. The
 * menu actions send their topics back through the registered Help service.
 */
package com.pelrelix.ds.gradex.service.help;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.customizer.action.HelpAction;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.util.ProductUtils;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.HtmlBrowser;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Collection;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.InvalidHelpSetContextException;
import javax.help.Map;

/**
 * Help broker that shows help pages in an external HTML browser.
 */
public class GrHelpBroker
        extends DefaultHelpBroker
        implements SwingHelp {

    /**
     * First argument to every Res.get call for the action labels, which use indexes 1 to 4.
     */
    private static int CLSID = 907; // resource bundle key identifier

    /**
     * Shared instance set by initHelpSet and returned by getBroker. It stays null until
     * initHelpSet runs.
     */
    private static GrHelpBroker broker;

    /**
     * Set true by the first setDisplayed(true) that has a URL to show. No code shown here clears
     * it again.
     */
    private boolean displayed = false;

    /**
     * Last URL passed to setCurrentURL, kept so that setDisplayed can open it later.
     */
    private URL currentUrl = null;

    private final GrHelpSet helpSet;

    // Private so that instances are only created through initHelpSet().
    private GrHelpBroker(URL helpRoot) {
        helpSet = new GrHelpSet(helpRoot);
        // The page index is read once for each broker, when initHelpSet builds it.
        helpSet.readPageIndex();
        setHelpSet(helpSet);
    }

    private abstract class AbstractHelpAction
            extends HelpAction {
		private static final long serialVersionUID = -1983717860455188280L;
		
		private final String topic;

        AbstractHelpAction(String text, String topic) {
            super(text, 700);
            this.topic = topic;
        }

        public void actionPerformed(ActionEvent event) {
            // The topic goes to whichever Help service Base returns, which is not necessarily this
            // broker.
            Help help = (Help) Base.getService(Help.serviceSelector);
            help.showTopic(topic);
        }
    }

    private class HelpTopicsAction
            extends AbstractHelpAction {
        private static final long serialVersionUID = 7981167969508493364L;

        HelpTopicsAction() {
            super(Res.get(CLSID, 1), "default.htm");
            setMnemonic(KeyEvent.VK_H);
        }
    }

    private class GettingHelpAction
            extends AbstractHelpAction {
        private static final long serialVersionUID = -3709738447610210811L;

        GettingHelpAction() {
            super(Res.get(CLSID, 2), "IDEHelp.htm");
        }
    }

    private class EnvironmentHelpAction
            extends AbstractHelpAction {
        private static final long serialVersionUID = 206833005735083193L;

        EnvironmentHelpAction() {
            super(Res.get(CLSID, 3, new Object[]{ProductUtils.getProductName()}),
                    "AuthoringEnvironment/AuthoringEnvironment.htm");
        }
    }

    private class LibraryHelpAction
            extends AbstractHelpAction {
        private static final long serialVersionUID = -790146561896163965L;

        LibraryHelpAction() {
            super(Res.get(CLSID, 4), "lib/index.html");
        }
    }

    public Collection getActions() {
        Collection c = new Vector();
        c.add(new HelpTopicsAction());
        c.add(new GettingHelpAction());
        c.add(new EnvironmentHelpAction());
        c.add(new LibraryHelpAction());
        return c;
    }

    /**
     * Returns the static shared broker, which can differ from this instance after a later
     * initHelpSet call.
     */
    public HelpBroker getBroker() {
        return broker;
    }

    public void showTopic(Object topic, Window window) {
        showTopic(topic);
    }

    public void showTopicInBrowser(Object topic) {
        showTopic(topic);
    }

    @Override
    public void setDisplayed(boolean displayed) {
        // Only a change from false to true, with a URL already stored, opens the browser. A false
        // argument leaves the flag set. For example, the first showTopic("a") stores a's URL and
        // then opens it here. A later showTopic("b") opens b inside setCurrentURL, and the call to
        // this method then does nothing.
        if (displayed && !this.displayed && currentUrl != null) {
            this.displayed = displayed;
            displayHelp(currentUrl);
        }
    }

    public boolean isDisplayed() {
        return this.displayed;
    }

    /**
     * This method never calls setDisplayed(), so the caller must pop up the
     * help before the URL is actually loaded!
     */
    @Override
    public void setCurrentID(Map.ID id) throws InvalidHelpSetContextException {
        setCurrentURL(helpSet.getTopicUrl(id));
    }

    public void setCurrentURL(URL url) {
        currentUrl = url;
        // Before the first display, only the URL is stored. After it, every new URL opens the
        // browser at once.
        if (isDisplayed()) {
            displayHelp(url);
        }
    }

    private void displayHelp(URL url) {
        ApplicationLogger.getLogger(getClass()).trace("GrHelpBroker> Display help " + url);
        HtmlBrowser.viewHtml(url.toExternalForm(), true);
    }

    private String getTopicKey(Object topic) {
        // A Class is mapped to a topic id through the help set. Null stays null, and any other
        // object becomes its toString, such as "default.htm" from showRootTopic.
        if (topic instanceof Class<?>) {
            return helpSet.getClassId((Class<?>) topic);
        }
        return topic == null ? null : topic.toString();
    }

    public void showTopic(Object topic) {
        setCurrentID(getTopicKey(topic));
        setDisplayed(true);
    }

    public void showRootTopic() {
        showTopic("default.htm");
    }

    /**
     * Creates the shared help broker.
     *
     * @param rootUrl The root location of the HTML files.
     */
    public static void initHelpSet(URL rootUrl) {
        broker = new GrHelpBroker(rootUrl);
    }

    public void enableHelpKey(Component component, Object topic) {
        enableHelpKey(component, getTopicKey(topic), getHelpSet());
    }

    public void enableHelp(Component comp, Object topic) {
        enableHelp(comp, getTopicKey(topic), getHelpSet());
    }

    /**
     * Uses the component's runtime class, so the topic is the help set's id for that class.
     */
    public void enableHelp(Component component) {
        enableHelp(component, component.getClass());
    }

    public void enableHelpOnButton(Component c, Object id) {
        enableHelpOnButton(c, getTopicKey(id), getHelpSet());
    }

    public void enableHelp(MenuItem item, Object topic) {
        enableHelp(item, getTopicKey(topic), getHelpSet());
    }

    /**
     * This popup variant and enableHelpKeyPopup map onto the plain button and key bindings, so no
     * popup is involved.
     */
    public void enableHelpPopupOnButton(Component obj, Object topic) {
        enableHelpOnButton(obj, topic);
    }

    public void enableHelpKeyPopup(Component component, Object topic) {
        enableHelpKey(component, topic);
    }

    public void setSession(Session session) {
        // Ignored.
    }

    /**
     * Reports every topic as present, whatever its id.
     */
    public boolean isTopicInToc(Object topicId) {
        return true;
    }

    // 0 = uninitialized, 1 = started, 3 = disposed
    private int state = 0;

    public int getState() {
        return state;
    }

    /**
     * True only in state 1. States 0 and 3 both report not started.
     */
    public boolean isStarted() {
        if (getState() == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * Only moves to state 3. The shared broker and the displayed flag are left as they are.
     */
    public void dispose() {
        setState(3);
    }
}
