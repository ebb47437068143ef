/*
 * Search field that delays each search until typing pauses, with a clear button beside it. Every
 * typed key restarts a 150 ms Swing timer. When the timer fires, the current text goes to the
 * SearchActionListener. Clearing empties the field and searches at once.
 */
package com.ixtatia.xentry.ui.search;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserButtonInDia;
import com.pelrelix.ds.swing.SimpleAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class ReducingSearchPanel extends JPanel implements ActionListener {

	private static final int START_SEARCH_DELAY = 150;

	private JTextField searchField;

	private transient SearchActionListener searchListener;

	private final Timer timer;

	public ReducingSearchPanel(SearchActionListener searchListener) {
		this.searchListener = searchListener;
		timer = new Timer(START_SEARCH_DELAY, this);
		init();
	}

	private void init() {
		setLayout(new BorderLayout());
		searchField = AbstractBrowserFactoryProvider.getFactory().createBrowserTextField();

		JButton clearBtn = new ClearButton(new ClearAction("<html>&nbsp;X&nbsp;</html>"));
		clearBtn.setContentAreaFilled(false);
		clearBtn.setFocusPainted(false);
		clearBtn.setBorderPainted(false);

		add(searchField, BorderLayout.CENTER);
		add(clearBtn, BorderLayout.EAST);

		addChangeFieldListener();
	}

	private void addChangeFieldListener() {
		searchField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				ReducingSearchPanel.this.searchTextChanged();
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A Swing Timer repeats by default, so stopping it keeps this search from firing more than
		// once per pause.
		timer.stop();
		searchListener.startSearch(searchField.getText());
	}

	private void searchTextChanged() {
		timer.restart();
	}

	private class ClearAction extends SimpleAction {

		ClearAction(String name) {
			setName(name);
		}

		public void actionPerformed(ActionEvent e) {
			searchField.setText("");
			searchField.requestFocus();
			// This search runs immediately with the empty text and skips the timer delay.
			searchListener.startSearch(searchField.getText());
		}
	}

	private class ClearButton extends BrowserButtonInDia {

		ClearButton(Action action) {
			super(action);
		}

		@Override
		public Dimension getPreferredSize() {
			return getOriginalPreferredSize();
		}
	}
}
