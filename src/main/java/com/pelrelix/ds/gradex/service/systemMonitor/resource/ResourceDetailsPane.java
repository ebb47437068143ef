/*
 * Shows details of one resource reference: its URL relative to the development environment root,
 * its load time and its load count. They appear in a read-only text area, or as a centred
 * placeholder label when no resource is given.
 */
package com.pelrelix.ds.gradex.service.systemMonitor.resource;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.service.objectCache.ResourceReference;
import com.pelrelix.ds.net.UrlUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ResourceDetailsPane extends JPanel {

	private static final long serialVersionUID = 7496236078289466757L;
	private Component centre;

	public ResourceDetailsPane() {
		super(new BorderLayout());
		setPreferredSize(new Dimension(100, 100));
		// Calling with null makes the placeholder appear before any selection is made.
		setResource(null);
	}

	/**
	 * The previous centre component is removed first, so the centre only ever holds one child.
	 * revalidate then lays the panel out again after the swap.
	 */
	public void setResource(ResourceReference ref) {
		if (centre != null) {
			remove(centre);
			centre = null;
		}
		if (ref != null) {
			JTextArea ta = new JTextArea();
			ta.setEditable(false);
			ta.setText(getText(ref));
			centre = new JScrollPane(ta);
		} else {
			JLabel label = new JLabel("No resource selected", JLabel.CENTER);
			centre = label;
		}
		add(centre, BorderLayout.CENTER);
		revalidate();
	}

	private String getText(ResourceReference ref) {
		StringBuffer text = new StringBuffer();
		text.append("URL: ");
		String path = UrlUtilities.getRelativePath(Base
				.getDevelopmentEnvironment().getRoot(), ref.getUrl());
		text.append(path);
		text.append('\n');
		text.append("Load time: ");
		// The timestamp is taken as milliseconds since the epoch, as java.util.Date expects.
		text.append(new Date(ref.getTimestamp()));
		text.append('\n');
		text.append("Load count: ");
		text.append(ref.getLoadCount());
		text.append('\n');
		return text.toString();
	}
}
