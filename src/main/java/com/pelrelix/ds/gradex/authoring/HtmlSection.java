package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.component.ComponentChild;
import com.pelrelix.ds.gradex.presentation.controls.DocumentViewer;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.statusbar.StatusBar;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * The page of a presenter tactic: one HTML form holding a row per item of the tactic. Each item
 * is rendered by its HtmlItemPresenter (found by the session's naming rule); the form fields the
 * page creates are handed back to the item presenters by their id, which validate and save them.
 * Items shown as Swing components (a SwingComponentPresenter), and the component children of the
 * tactic (but its status bar items), stand below the page.
 */
public class HtmlSection implements Disposable {

	protected final PresenterContext context;
	protected final PresenterTactic tactic;
	protected final DocumentViewer viewer;
	protected final List<HtmlItemPresenter> itemPresenters = new ArrayList<HtmlItemPresenter>();
	/** Presenters of the items shown as Swing components, below the page. */
	protected final List<SwingComponentPresenter> componentPresenters = new ArrayList<SwingComponentPresenter>();
	private Component component;

	public HtmlSection(PresenterContext context, PresenterTactic tactic) {
		this.context = context;
		this.tactic = tactic;
		viewer = new DocumentViewer(context.getPresentation());
		// Only HTML item presenters take a number, giving ids item0, item1, … without gaps.
		// setViewerText matches form fields by these ids, so they must stay unique.
		int n = 0;
		for (Object child : tactic.getEnabledContents()) {
			// component children stand on the page as Swing components; status bar items are the status area's
			Object item = child instanceof ComponentChild && !(child instanceof StatusBar) ? child
					: Base.getInstanceOf(child, PresenterTacticChild.class);
			// A child that is neither a component child nor a tactic child is skipped.
			if (item == null) {
				continue;
			}
			// An HTML presenter is preferred; a Swing presenter is asked for only when none
			// exists.
			Object p = context.getSession().createCustomizer(item, HtmlItemPresenter.class);
			if (p instanceof HtmlItemPresenter) {
				((HtmlItemPresenter) p).setId("item" + n++);
				itemPresenters.add((HtmlItemPresenter) p);
			} else {
				p = context.getSession().createCustomizer(item, SwingComponentPresenter.class);
				// A presenter that fits neither case is dropped, and its item is not shown.
				if (p instanceof AbstractSwingComponentPresenter) {
					((AbstractSwingComponentPresenter) p).setObject(item);
					((AbstractSwingComponentPresenter) p).setContext(context);
					componentPresenters.add((AbstractSwingComponentPresenter) p);
				} else if (p instanceof SwingComponentPresenter && p instanceof PresenterSupport) {
					// a tool's screen shown on the page (e.g. the DTC tool of one ECU)
					((PresenterSupport) p).setObject(item);
					((SwingComponentPresenter) p).setContext(context);
					componentPresenters.add((SwingComponentPresenter) p);
				}
			}
		}
	}

	public void addHyperlinkListener(HyperlinkListener listener) {
		viewer.setHyperlinkListener(listener);
	}

	/** The page; built on the first call, when subclasses have been set up. */
	public Component getComponent() {
		// Built only once; presenters added after the first call never appear.
		if (component == null) {
			component = viewer;
			StringBuilder document = new StringBuilder("<html><body><form><table>");
			document.append(HtmlItemPresenter.LINE_SEPARATOR);
			for (HtmlItemPresenter p : itemPresenters) {
				appendPipElementToDocument(document, p);
			}
			document.append("</table></form></body></html>");
			// Fills the form first, so the item presenters have their models before any Swing
			// component is created.
			setViewerText(document.toString());
			if (!componentPresenters.isEmpty()) {
				JPanel components = new JPanel();
				components.setLayout(new BoxLayout(components, BoxLayout.Y_AXIS));
				Component last = null;
				for (SwingComponentPresenter p : componentPresenters) {
					// consecutive items may share one component (a table of rows)
					Component c = p.getContent(tactic, last);
					// A presenter returning the previous component joins it rather than adding a
					// second copy.
					if (c != last) {
						components.add(c);
					}
					last = c;
				}
				JPanel page = new JPanel(new BorderLayout());
				page.add(viewer, BorderLayout.CENTER);
				page.add(components, BorderLayout.SOUTH);
				// Without Swing items the viewer alone is the page; otherwise both sit in one
				// panel with the components below.
				component = page;
			}
		}
		return component;
	}

	public List<HtmlItemPresenter> getItemPresenters() {
		return itemPresenters;
	}

	protected void appendPipElementToDocument(StringBuilder document, HtmlItemPresenter itemPresenter) {
		document.append(itemPresenter.getDocumentElement());
	}

	/** Shows the text and hands the form fields it creates to their item presenters. */
	protected void setViewerText(String text) {
		viewer.getEditPaneBrowser().setText(text);
		Document document = viewer.getEditPaneBrowser().getDocument();
		ElementIterator it = new ElementIterator(document);
		// Walks every element in document order. Only elements carrying both an id and a model,
		// which are form fields, are matched.
		for (Element e = it.first(); e != null; e = it.next()) {
			AttributeSet a = e.getAttributes();
			Object id = a.getAttribute(HTML.Attribute.ID);
			Object model = a.getAttribute(StyleConstants.ModelAttribute);
			if (id != null && model != null) {
				// No break: every presenter with that id receives the model.
				for (HtmlItemPresenter p : itemPresenters) {
					if (id.toString().equals(p.getId())) {
						p.setModel(model);
					}
				}
			}
		}
	}

	public void validate() throws InputErrorException {
		// Stops at the first presenter that throws, so later items go unchecked.
		for (HtmlItemPresenter p : itemPresenters) {
			p.validateInput();
		}
	}

	public void saveInput() {
		for (HtmlItemPresenter p : itemPresenters) {
			p.saveInput();
		}
	}

	public void dispose() {
		viewer.dispose();
	}
}
