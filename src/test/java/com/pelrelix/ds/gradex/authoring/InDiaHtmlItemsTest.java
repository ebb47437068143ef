package com.pelrelix.ds.gradex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.value.BooleanVariable;
import com.pelrelix.ds.gradex.value.string.StringValueAtom;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/**
 * P2: a page with the InDia HTML items and presenter controls: the string field's regex refuses a
 * bad value and saves a good one, the right-aligned check box saves its state, the caution shows
 * its heading, and the controls' button hides its text.
 */
class InDiaHtmlItemsTest {

	@Test
	void pageValidatesAndSavesItsFields() throws Exception {
		Session session = new Session();
		// The browser factory is global and is set before the presentation is made.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "P2");
		PresenterTactic tactic = new PresenterTactic();
		PresenterStringFieldItemDc code = new PresenterStringFieldItemDc();
		StringValueAtom text = new StringValueAtom();
		text.setStringValue("abc");
		StringValueAtom regex = new StringValueAtom();
		regex.setStringValue("[0-9]+");
		code.setStringVariable(text);
		code.setRegExStringVariable(regex);
		tactic.add(code);
		PresenterBooleanFieldItemInDia check = new PresenterBooleanFieldItemInDia();
		check.setRightTextAlignment(true);
		Flag flag = new Flag();
		check.setBooleanVariable(flag);
		tactic.add(check);
		tactic.add(new PresenterCautionIndiaItemBean());
		InDiaPresenterControls controls = new InDiaPresenterControls();
		controls.setHideText(true);
		PresenterTactic next = new PresenterTactic();
		next.setNameValue("Next");
		controls.add(next);
		tactic.add(controls);

		// The tactic runs on the work thread. A checked exception is rethrown there as unchecked
		// and does not reach the test.
		WorkUtilities.runLater(() -> {
			try {
				tactic.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Polls up to 200 times 50 ms, or 10 seconds, for the first presenter, then polls again
		// for the Next button.
		for (int i = 0; i < 200 && presentation.getPresenterCount() == 0; i++) {
			Thread.sleep(50);
		}
		PresenterTacticSwingPresenter presenter = (PresenterTacticSwingPresenter) presentation.getTopPresenter();
		for (int i = 0; i < 200 && find(presenter.getContent(), BrowserButton.class, "Next") == null; i++) {
			Thread.sleep(50);
		}
		HtmlSection page = presenter.htmlSection;
		// There are three item presenters for the four items added; the controls are checked
		// through their Next button.
		assertEquals(3, page.getItemPresenters().size());
		assertTrue(page.getItemPresenters().get(1) instanceof PresenterBooleanFieldItemHtmlItemInDiaPresenter);
		assertTrue(page.viewer.getEditPaneBrowser().getText().contains("3480.1"));
		BrowserButton button = find(presenter.getContent(), BrowserButton.class, "Next");
		assertTrue(button.getHideActionText());

		Document field = (Document) page.getItemPresenters().get(0).getModel();
		// The value is replaced through the document model, as typing would. "12x" contains digits
		// yet is refused, so the whole value must match [0-9]+.
		field.remove(0, field.getLength());
		field.insertString(0, "12x", null);
		assertThrows(InputErrorException.class, page::validate);
		field.remove(0, field.getLength());
		field.insertString(0, "42", null);
		page.validate();
		((ButtonModel) page.getItemPresenters().get(1).getModel()).setSelected(true);
		// The variables are checked only after saveInput.
		page.saveInput();
		assertEquals("42", text.getStringValue());
		assertEquals(Boolean.TRUE, flag.value);
	}

	/**
	 * Depth-first search: any other component of the type is returned at once. A BrowserButton
	 * matches only when its action's name equals action, and a button with no action is skipped.
	 * Returns null when nothing matches.
	 */
	static <T extends Component> T find(Component c, Class<T> type, String action) {
		if (type.isInstance(c) && (!(c instanceof BrowserButton) || ((BrowserButton) c).getAction() != null && action.equals(((BrowserButton) c).getAction().getValue(Action.NAME)))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type, action);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * A minimal BooleanVariable whose value the test reads directly. Listeners are ignored. It
	 * starts FALSE, so TRUE after saving shows the check box wrote to it.
	 */
	static class Flag implements BooleanVariable {
		Boolean value = Boolean.FALSE;

		public Boolean getBooleanValue() {
			return value;
		}

		public void setBooleanValue(Boolean v) {
			value = v;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object v) {
			value = (Boolean) v;
		}

		public void clearValue() {
			value = null;
		}

		public void addPropertyChangeListener(String name, PropertyChangeListener l) {
		}

		public void removePropertyChangeListener(String name, PropertyChangeListener l) {
		}
	}
}
