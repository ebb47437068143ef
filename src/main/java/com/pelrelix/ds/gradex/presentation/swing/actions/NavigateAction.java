package com.pelrelix.ds.gradex.presentation.swing.actions;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.component.InformationElement;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.swing.SimpleAction;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Class for navigation actions. When a navigation action is invoked the navigation destination is shown in the main
 * view.
 * 
 */
public class NavigateAction extends SimpleAction {

    private static final long serialVersionUID = 4788716311195761653L;
    private final SwingPresentation presentation;
    private final URL url;

    /**
     * The element must have a name and a description, as both are read without null checks.
     */
    public NavigateAction(SwingPresentation presentation, InformationElement ie) {
        this(presentation, ie.getName().getLocalisedString(), Base.getIcon(ie, SwingDeliveryUI.getIconKind()), Base.getUrl(ie));
        setShortDescription(ie.getDescription().getLocalisedString());
    }
    /**
     * Construct a <code>NavigateAction</code> with a name, an icon and 
     * that navigates to the given url.
     * 
     * @param presentation
     *            that performs the navigation.
     * @param name
     *            of the action.
     * @param image
     *            representing the action.
     * @param navigateTo
     *            the url to navigate to when the action is invoked.
     */
    public NavigateAction(SwingPresentation presentation, String name, Image image, URL navigateTo) {
        super(name);
        this.presentation = presentation;
        this.url = navigateTo;
        // A null image leaves the action without an icon instead of failing.
        if (image != null) {
            setIcon(new ImageIcon(image), SwingDeliveryUI.getIconKind());
        }
    }

    public void actionPerformed(ActionEvent arg0) {
        // Navigation is handed to WorkUtilities.runLater rather than run inside the event handler;
        // the URL may be null if the element had none.
        WorkUtilities.runLater(new Runnable() {
            public void run() {
                presentation.navigate(url, 0, new NullAbortListener());
            }
        });
       
    }
}
