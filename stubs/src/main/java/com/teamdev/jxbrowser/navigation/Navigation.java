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
import java.util.ArrayList;
import java.util.List;

/**
 * The navigation of a browser: loading a url asks the StartNavigationCallback, fetches an http(s) url through the
 * engine's network (following redirects, each asked of the callback again), then records the url in the history
 * and fires the navigation and load events. A server that cannot be reached gives an error page. Nothing is
 * rendered; other urls (file, data, about) are only recorded.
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

    public synchronized void loadUrl(LoadUrlParams params) {
        String url = params.url();
        UploadData data = params.uploadData();
        List<HttpHeader> headers = params.extraHeaders();
        for (int redirects = 0; redirects < 20; redirects++) {
            StartNavigationCallback cb = callback(StartNavigationCallback.class);
            if (cb != null && !cb.on(new StartNavigationCallback.Params(url)).isStart()) {
                return;
            }
            boolean error = false;
            if (url.startsWith("http:") || url.startsWith("https:")) {
                try {
                    Network.Answer answer = browser.engine().network().send(url, data, headers, browser.engine().cookieStore());
                    if (answer.status >= 300 && answer.status < 400 && answer.location != null) {
                        url = URI.create(url).resolve(answer.location).toString();
                        data = null;
                        headers = List.of();
                        continue;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    error = true;
                    fire(FrameLoadFailed.class, new FrameLoadFailed(url, new NetError(-102)));
                }
            }
            while (entries.size() > current + 1) {
                entries.remove(entries.size() - 1);
            }
            entries.add(new NavigationEntry(url));
            current = entries.size() - 1;
            show(url, error);
            return;
        }
    }

    private void show(String url) {
        show(url, false);
    }

    private void show(String url, boolean errorPage) {
        browser.setUrl(url);
        fire(NavigationStarted.class, new NavigationStarted(this, url));
        fire(LoadStarted.class, new LoadStarted(this));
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
