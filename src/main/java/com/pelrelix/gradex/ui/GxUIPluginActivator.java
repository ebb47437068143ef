/*
 * On bundle start, registers GxHTMLEditorKit as the JEditorPane kit for text/html, passing the
 * kit's own class loader so Swing can load it; stop leaves this registration in place.
 */
package com.pelrelix.gradex.ui;

import com.bosch.gradex.swing.html.GxHTMLEditorKit;

import javax.swing.JEditorPane;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class GxUIPluginActivator implements BundleActivator
{
    public void start(BundleContext context) throws Exception
    {
        JEditorPane.registerEditorKitForContentType("text/html", GxHTMLEditorKit.class.getName(), GxHTMLEditorKit.class.getClassLoader());
    }

    public void stop(BundleContext context) throws Exception
    {
    }
}
