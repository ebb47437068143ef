/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; the view shows pages in Swing's HTML view, without a script engine. */
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.LoadUrlParams;
import com.teamdev.jxbrowser.navigation.NavigationEntry;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.net.FormData;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.FormSubmitEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The Swing view of a browser: shows the page the browser loaded last (text, links, forms) in a JEditorPane with
 * its HTML kit. A link loads through the browser's navigation; a form's submit sends its fields through it (POST
 * as form data, GET in the url). Scripts are not run.
 */
public class BrowserView extends JPanel {
    private static final long serialVersionUID = 1L;

    private final transient Browser browser;
    private final JEditorPane page = new JEditorPane();
    private final HTMLEditorKit kit = new HTMLEditorKit();

    private BrowserView(Browser browser) {
        super(new BorderLayout());
        this.browser = browser;
        kit.setAutoFormSubmission(false);
        page.setEditorKit(kit);
        page.setEditable(false);
        page.addHyperlinkListener(this::follow);
        add(new JScrollPane(page), BorderLayout.CENTER);
        browser.navigation().on(LoadFinished.class, e -> SwingUtilities.invokeLater(this::showPage));
        showPage();
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    public Browser getBrowser() {
        return browser;
    }

    private void showPage() {
        NavigationEntry entry = browser.navigation().entryAtIndex(browser.navigation().currentEntryIndex());
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        try {
            if (entry != null) {
                doc.setBase(new URL(entry.url()));
            }
        } catch (MalformedURLException e) {
            // a url Java does not know (about:blank): relative links stay unresolved
        }
        try {
            kit.read(new StringReader(entry == null || entry.html() == null ? "" : entry.html()), doc, 0);
        } catch (IOException | BadLocationException e) {
            throw new IllegalStateException(e);
        }
        page.setDocument(doc);
        page.setCaretPosition(0);
    }

    /** A clicked link or a submitted form: loaded through the browser on a thread of its own. */
    private void follow(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED || e.getURL() == null) {
            return;
        }
        LoadUrlParams params;
        // Here the view turns a clicked link or form submit into a loadUrl call on the browser; in
        // JxBrowser the Chromium engine follows links and submits forms itself.
        if (e instanceof FormSubmitEvent && ((FormSubmitEvent) e).getMethod() == FormSubmitEvent.MethodType.POST) {
            List<FormData.Pair> fields = new ArrayList<>();
            for (String pair : ((FormSubmitEvent) e).getData().split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    fields.add(FormData.Pair.of(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : ""));
                }
            }
            params = LoadUrlParams.newBuilder(e.getURL().toString()).uploadData(FormData.of(fields)).build();
        } else if (e instanceof FormSubmitEvent) {
            String url = e.getURL().toString().replaceFirst("\\?.*", "");
            params = LoadUrlParams.newBuilder(url + "?" + ((FormSubmitEvent) e).getData()).build();
        } else {
            params = LoadUrlParams.newBuilder(e.getURL().toString()).build();
        }
        new Thread(() -> browser.navigation().loadUrl(params), "Browser load").start();
    }
}
