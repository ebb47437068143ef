/*
 * Edits a file property through a text field and a browse button. The text field writes through
 * the shared FilePropertyEditor, and the browse button opens a JFileChooser that is seeded from
 * the editor's current value and set up from a FilePropertyDescriptor's selection and open/save
 * modes; an approved choice goes back through setAsText. awtBrowse offers the same through an AWT
 * FileDialog and reads the modes from either descriptor type.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.Util;
import com.pelrelix.ds.beans.PropertyTextField;
import com.pelrelix.ds.net.UrlUtilities;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Swing JFileChooser path used by the browse button; awtBrowse is an alternative that browse does
 * not call.
 */
public class FileCustomEditor extends BrowserPropertyView {
	private static final long serialVersionUID = 2324318161076209897L;

	private final PropertyTextField filenameField;

	public FileCustomEditor(FilePropertyEditor editor) {
		super(editor);

		filenameField = new PropertyTextField(editor);
		filenameField.setBorder(null);
		filenameField.setReadOnly(isReadOnly());
		// Clearing the drop target means the text field does not accept drops.
		filenameField.setDropTarget(null);

		add(filenameField, BorderLayout.CENTER);
	}

	/**
	 * Passes the flag on to the text field as well, since the superclass only updates the browse
	 * button.
	 */
	public void setReadOnly(boolean b) {
		super.setReadOnly(b);
		filenameField.setReadOnly(b);
	}

	protected void browse() {
		swingBrowse();
	}

	/**
	 * Seeds the dialog by splitting the current text into a directory and a file name; text that
	 * names an existing directory becomes the directory, with an empty name.
	 */
	protected void awtBrowse() {
		FileDialog fd;
		fd = new FileDialog(JOptionPane.getFrameForComponent(this), getPropertyDescriptor().getDisplayName());

		File f = new File(editor.getAsText());

		String name = "";
		String directory = "";

		if (f.isDirectory()) {
			name = "";
			directory = f.getAbsolutePath();
		} else {
			name = f.getName();
			directory = f.getParent();
		}

		fd.setDirectory(directory);

		boolean selectDirectory = false;

		// Both modes stay 0 without a file descriptor, which means files only and a load dialog.
		int filemode = 0;
		int savemode = 0;

		if (getPropertyDescriptor() instanceof FilePropertyDescriptor) {
			FilePropertyDescriptor fpd;

			fpd = (FilePropertyDescriptor) getPropertyDescriptor();

			filemode = fpd.getFileSelectionMode();
			savemode = fpd.getMode();
		} else if (getPropertyDescriptor() instanceof FileObjectPropertyDescriptor) {
			FileObjectPropertyDescriptor fpd;

			fpd = (FileObjectPropertyDescriptor) getPropertyDescriptor();

			filemode = fpd.getFileSelectionMode();
			savemode = fpd.getMode();
		}

		switch (filemode) {
		case JFileChooser.FILES_ONLY:
			fd.setFile(name);
			break;
		case JFileChooser.DIRECTORIES_ONLY:
			selectDirectory = true;
			// In directory mode the file name is set to a non-breaking space, the filter passes
			// only directories, and the chosen directory alone is written back instead of the
			// directory plus the name.
			fd.setFile("\u00A0");
			fd.setFilenameFilter(new FilenameFilter() {
				public boolean accept(File file, String name) {
					return file.isDirectory();
				}
			});
			break;
		case JFileChooser.FILES_AND_DIRECTORIES:
			fd.setFile(name);
			break;
		}

		// --- Choose the right mode (OPEN/SAVE) ---
		switch (savemode) {
		case 0:
			fd.setMode(FileDialog.LOAD);
			break;
		case 1:
			fd.setMode(FileDialog.SAVE);
			break;
		}

		fd.setVisible(true);

		// A read-only view still shows the dialog but discards the choice; a cancelled dialog
		// returns a null name and leaves the value unchanged.
		if (!isReadOnly()) {
			name = fd.getFile();
			directory = fd.getDirectory();

			if (name != null) {
				if (selectDirectory) {
					editor.setAsText(directory);
				} else {
					// The directory and the name are joined as they are, with no separator added.
					editor.setAsText(directory + name);
				}
			}
		}
	}

	private void swingBrowse() {
		JFileChooser fd = new JFileChooser();

		Object value = editor.getValue();

		String filename = "";
		// A File value supplies its absolute path; any other value supplies the editor's text
		// form, which may be relative to the atom.
		if (value instanceof File) {
			filename = ((File) value).getAbsolutePath();
		} else {
			filename = editor.getAsText();
		}

		// Percent escapes are decoded first. Text starting with "file" is then parsed as a URL so
		// that only its path is kept, e.g. "file:/home/u/a.txt" becomes "/home/u/a.txt"; if
		// parsing fails, the text is used as it is.
		filename = UrlUtilities.decode(filename);

		if (!Util.emptyString(filename)) {

			if (filename.startsWith("file")) {
				try {
					URL url = new URL(filename);
					filename = url.getPath();
				} catch (MalformedURLException ex) {
					// not a URL, use the name as it is
				}

			}

			File current = new File(filename);
			fd.setSelectedFile(current);
			// JFileChooser uses the parent folder when the file given as the current directory is
			// not a directory.
			fd.setCurrentDirectory(current);
		}

		// --- Choose the right mode (OPEN/SAVE) ---
		int reply = JFileChooser.ERROR_OPTION;
		// Only a FilePropertyDescriptor sets the selection mode and open/save mode; other
		// descriptors get a plain open dialog in the chooser's default files-only mode. A mode
		// other than 0 or 1 leaves reply as ERROR_OPTION, so nothing is written.
		if (getPropertyDescriptor() instanceof FilePropertyDescriptor) {
			FilePropertyDescriptor fpd;
			fpd = (FilePropertyDescriptor) getPropertyDescriptor();
			switch (fpd.getFileSelectionMode()) {
			case 0:
				fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
				break;
			case 1:
				fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				break;
			case 2:
				fd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				break;
			}

			switch (fpd.getMode()) {
			case 0:
				reply = fd.showOpenDialog(this);
				break;
			case 1:
				reply = fd.showSaveDialog(this);
				break;
			}
		} else {
			reply = fd.showOpenDialog(this);
		}

		// An approved file is written back as an absolute path through setAsText, which turns it
		// back into a File value.
		if (reply == JFileChooser.APPROVE_OPTION) {
			File f = fd.getSelectedFile();
			editor.setAsText(f.getAbsolutePath());
		}
	}
}
