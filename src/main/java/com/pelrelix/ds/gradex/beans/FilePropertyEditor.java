/*
 * Property editor whose value is a java.io.File and whose text form is, where possible, relative
 * to the owning atom. setAsText resolves the text against the bean's XML base to get a File.
 * getAsText turns the File back into a path relative to that base when it lies under the
 * development session's root, and into an absolute path otherwise. Its custom editor is a
 * FileCustomEditor bound to this editor.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.beans.ExtendedPropertyEditorSupport;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.util.FileUrlUtilities;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.Component;
import java.io.File;
import java.net.URI;
import java.net.URL;

public class FilePropertyEditor extends ExtendedPropertyEditorSupport {
    /**
     * The root test compares URL external forms without regard to case. A file outside the root,
     * or the lack of a development session, yields the absolute path. Passing the relative path
     * through URI makes a result that is not a valid URI throw.
     */
    public static String getAsRelativePath(File f, GrAtom atom) throws Exception {

	URL url = FileUrlUtilities.toURL(f);

	Session s = Base.getDevelopmentEnvironment();
	if (s != null) {

	    File file = new File(UrlUtilities.decode(s.getRoot().getFile()));
	    URL root = FileUrlUtilities.toURL(file);
	    
	    if (url.toExternalForm().toLowerCase().startsWith(root.toExternalForm().toLowerCase())) {
	        String atomFileString = UrlUtilities.decode(atom.getXmlBase().getFile());
	        URL xmlBase = FileUrlUtilities.toURL(new File(atomFileString));
	        // path relative to the atom's xml base
	        return new URI(UrlUtilities.getRelativePath(xmlBase, url)).toString();
	    }
	}	
	
	return f.getAbsolutePath();	
    }

    public FilePropertyEditor() {
    }

    public Component getCustomEditor() {
	return new FileCustomEditor(this);
    }

    public boolean supportsCustomEditor() {
	return true;
    }

    // Assume possible escaped characters
    public void setAsText(String text) {
	// Text that isEmptyString accepts clears the value to null.
	if(!StringUtilities.isEmptyString(text)) {
	    try {
		// Backslashes become slashes and each whitespace character becomes %20, so "docs\My
		// file.txt" is parsed as the URI "docs/My%20file.txt".
		String replaced = text.replace('\\', '/');
		replaced = replaced.replaceAll("\\s", "%20");
		URI uri = new URI(replaced);
		// Relative text resolves against the atom's XML base; a bean that is not a GrAtom throws
		// ClassCastException here, which also leads to the fallback.
		URL url = new URL(((GrAtom)bean).getXmlBase(), uri.toString());

		File f = UrlUtilities.toFile(url);
		setValue(f);            
	    } catch (Exception e) {
		// fall back to a plain file path
		File f = new File(text).getAbsoluteFile();
		// Any failure while parsing or resolving falls back to the raw text as a path, made
		// absolute against the working directory.
		setValue(f);
	    }
	} else
	    setValue(null);
    }    
    
    public String getAsText() {
	return asString(getValue(), bean);
    }

    /**
     * A value that is not a File, null included, gives an empty string, and a GrAtom bean gets the
     * relative form. Any failure is rethrown as an IllegalArgumentException that keeps the
     * original exception as its cause.
     */
    public static String asString(Object value, Object bean) {
	try {
	    if (!(value instanceof File))
		return "";
	    
	    if (bean instanceof GrAtom)
		return getAsRelativePath((File) value, (GrAtom) bean);

	    return ((File) value).getAbsolutePath();

	} catch (Exception me) {
	    IllegalArgumentException exception = new IllegalArgumentException(me.toString());
	    exception.initCause(me);
	    throw exception;
	}
    }
}
