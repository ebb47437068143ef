/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.navigation.event.FrameDocumentLoadFinished;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.navigation.event.LoadStarted;
import com.teamdev.jxbrowser.navigation.event.NavigationFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.NetError;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.UploadData;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The navigation of a browser: loading a url asks the StartNavigationCallback, fetches an http(s) url through the
 * engine's network (following redirects, each asked of the callback again), then records the url in the history
 * and fires the navigation and load events. The navigation and load start before the request is sent, so the
 * network's events of the request come between start and finish. A server that cannot be reached gives an error
 * page. The entry keeps the page (HTML or text of an answer, a file or a data url) for the BrowserView; other urls
 * (about) are only recorded.
 */
public class Navigation extends Observable {
    private final Browser browser;
    private final List<NavigationEntry> entries = new ArrayList<>();
    private int current = -1;

    public Navigation(Browser browser) {
        this.browser = browser;
    }

    public void loadUrl(String url) {
        loadUrl(LoadUrlParams.newBuilder(url).build());
    }

    /**
     * Blocks until the page is fetched and shown, unlike JxBrowser, whose loadUrl returns at once
     * and loads in the background.
     */
    public synchronized void loadUrl(LoadUrlParams params) {
        String url = params.url();
        UploadData data = params.uploadData();
        List<HttpHeader> headers = params.extraHeaders();
        for (int redirects = 0; redirects < 20; redirects++) {
            StartNavigationCallback cb = callback(StartNavigationCallback.class);
            if (cb != null && !cb.on(new StartNavigationCallback.Params(url)).isStart()) {
                return;
            }
            if (redirects == 0) {
                start(url);
            }
            boolean error = false;
            String html = null;
            if (url.startsWith("http:") || url.startsWith("https:")) {
                try {
                    Network.Answer answer = browser.engine().network().send(url, data, headers, browser.engine().cookieStore());
                    if (answer.status >= 300 && answer.status < 400 && answer.location != null) {
                        url = URI.create(url).resolve(answer.location).toString();
                        data = null;
                        headers = List.of();
                        continue;
                    }
                    html = page(answer.body, answer.type);
                } catch (IOException | IllegalArgumentException e) {
                    error = true;
                    html = "<html><body><h1>This page can't be reached</h1>" + escape(url) + "</body></html>";
                    fire(FrameLoadFailed.class, new FrameLoadFailed(url, new NetError(-102)));
                }
            } else if (url.startsWith("file:") || url.startsWith("data:")) {
                html = local(url);
            }
            while (entries.size() > current + 1) {
                entries.remove(entries.size() - 1);
            }
            entries.add(new NavigationEntry(url, html));
            current = entries.size() - 1;
            show(url, error);
            return;
        }
    }

    /** The page of an answer: HTML as it came, other text shown as plain text; null for other content. */
    private static String page(byte[] body, String type) {
        String t = type == null ? "text/html" : type.toLowerCase(Locale.ROOT);
        Matcher charset = Pattern.compile("charset=\"?([^\";]+)").matcher(t);
        String text = new String(body, charset.find() && Charset.isSupported(charset.group(1))
                ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8);
        return t.startsWith("text/html") ? text
                : t.startsWith("text/") ? "<html><body><pre>" + escape(text) + "</pre></body></html>" : null;
    }

    /** A file's page, or a data url's (base64 or url encoded). */
    private static String local(String url) {
        try {
            if (url.startsWith("file:")) {
                return page(Files.readAllBytes(Paths.get(URI.create(url))),
                        url.endsWith(".html") || url.endsWith(".htm") ? "text/html" : "text/plain");
            }
            int comma = url.indexOf(',');
            String head = url.substring(5, comma);
            byte[] body = head.endsWith(";base64") ? Base64.getDecoder().decode(url.substring(comma + 1))
                    : URLDecoder.decode(url.substring(comma + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            return page(body, head.isEmpty() ? "text/plain" : head.replace(";base64", ""));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Replays the stored entry without sending a request, so reload and history moves fetch
     * nothing, unlike JxBrowser.
     */
    private void show(String url) {
        start(url);
        show(url, false);
    }

    /** The navigation to the url starts (before its request is sent). */
    private void start(String url) {
        fire(NavigationStarted.class, new NavigationStarted(this, url));
        fire(LoadStarted.class, new LoadStarted(this));
    }

    /** The page at the url is shown (after its request came back). */
    private void show(String url, boolean errorPage) {
        browser.setUrl(url);
        fire(NavigationFinished.class, new NavigationFinished(url, errorPage));
        fire(FrameDocumentLoadFinished.class, new FrameDocumentLoadFinished(browser.mainFrame()));
        fire(LoadFinished.class, new LoadFinished(this));
    }

    public synchronized boolean canGoBack() {
        return current > 0;
    }

    public synchronized boolean canGoForward() {
        return current < entries.size() - 1;
    }

    public synchronized void goBack() {
        if (canGoBack()) {
            current--;
            show(entries.get(current).url());
        }
    }

    public synchronized void goForward() {
        if (canGoForward()) {
            current++;
            show(entries.get(current).url());
        }
    }

    public synchronized void reload() {
        if (current >= 0) {
            show(entries.get(current).url());
        }
    }

    /**
     * Does nothing, unlike JxBrowser, which cancels a load in progress.
     */
    public void stop() {
        // loading is immediate
    }

    public synchronized int currentEntryIndex() {
        return current;
    }

    public synchronized NavigationEntry entryAtIndex(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }
}
