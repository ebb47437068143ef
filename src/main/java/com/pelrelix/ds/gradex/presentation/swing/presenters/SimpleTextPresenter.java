package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.DocumentViewer;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.net.URL;

/**
 * Present a simple HTML document using a BrowserPresenterControlPane. Pressing "OK" produces a result.
 */

public abstract class SimpleTextPresenter extends PresenterSupport {

    private static final String pagePreTag1 = "<html><head>\n" + "<link rel=\"stylesheet\" type=\"text/css\" href=\"";
    private static final String pagePreTag2 = "\" />\n" + "</head><body>";
    private static final String pagePostTag = "</body>\n" + "</html>";
    private static final String pagePreTag = "<html><head></head><body>";

    
	/**
	 * Create a "pre-tag" in which a StyleSheet is linked to its HTML document.
	 * 
	 * @return a string to be placed "pre" the actual text printed.
	 */
	public static String createPagePreTag() {
		
	    StringBuffer buff = new StringBuffer();
	    
	    URL ssURL = SwingDeliveryUI.getStyleSheetURL();
	    // With no stylesheet URL, the header has no link element; otherwise the URL is put inside
	    // the href attribute between the two header fragments.
	    if(ssURL == null) {
		buff.append(pagePreTag);
	    } else {
		buff.append(pagePreTag1);
		buff.append(ssURL.toString());
		buff.append(pagePreTag2);
	    }
	    
	    return buff.toString();
	}

	/**
	 * Create a "post-tag" closing the HTML document.
	 * 
	 * @return a string to be placed "post" the actual text printed.
	 */
	public static String createPagePostTag() {
		return pagePostTag;
	}


	/**
	 * Present the HTML text in a BrowserPresenterControlPane.
	 * 
	 */
	protected BrowserPresenterControlPane presentHtml(PresenterContext context, PresenterModel model) {
		// The subclass text is inserted between the fixed header and footer as it is, without
		// escaping, so it must be HTML body markup.
		String document = createPagePreTag() + getHtmlText(context, model) + createPagePostTag();
		DocumentViewer pane = new DocumentViewer(context.getPresentation(), document);
		// The control pane is created with this presenter; addContent then records it as this
		// presenter's content, so removeContent takes it out again.
		BrowserPresenterControlPane controlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);
		controlPane.add(pane);
		addContent(controlPane);
		return controlPane;
	}

	/**
	 * Present the User Interface with a single "ok" choice.
	 */
	protected void present() {
		BrowserPresenterControlPane controlPane = presentHtml(context, model);
		// OK notifies with a null result.
		controlPane.addPresenterControlListener(new PresenterSupport.SimpleOkListener());
		controlPane.setOkEnabled(true);
	}


	/**
	 * Get the HTML text to be presented.
	 * 
	 * @param context
	 *            the presenter context.
	 * @param model
	 *            the presentation model.
	 * @return the HTML text to be presented.
	 */
	protected abstract String getHtmlText(PresenterContext context, PresenterModel model);

}
