package com.pelrelix.ds.gradex.authoring.tool;

import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.GridLayout;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A menu of tests: one button per test tactic, named after it; choosing one hands it on.
 */
public class TestMenuPane extends JPanel {

	private static final long serialVersionUID = 1L;

	public TestMenuPane() {
		// One column, any number of rows, 4 pixel gaps.
		super(new GridLayout(0, 1, 4, 4));
	}

	public void setTests(List<TacticModel> tests, final Consumer<TacticModel> chosen) {
		// Drops earlier buttons; an empty list leaves the pane empty.
		removeAll();
		for (final TacticModel test : tests) {
			// A test without a name gets a blank label.
			AbstractButton b = createButton(test.getName() == null ? "" : test.getName().getLocalisedString());
			b.addActionListener(e -> chosen.accept(test));
			add(b);
		}
		// Lays the pane out again after its children changed.
		revalidate();
	}

	protected AbstractButton createButton(String text) {
		return new JButton(text);
	}
}
