/*
 * File chooser filter that shows directories and files whose extension is in a given set, compared
 * without regard to case, with a description listing those extensions.
 */
package com.pelrelix.ds.gradex.util;

import com.pelrelix.ds.Util;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;

public class ExtensionFileFilter
    extends FileFilter {
  /*
   * ============================================================================ Members
   * ============================================================================
   */
  private final Set<String>   filters     = new HashSet<String>();
  private String     description = null;

  /*
   * ============================================================================ Ctor &
   * Initialization
   * ============================================================================
   */
  public ExtensionFileFilter(String[] filters, String description) {
    // Extensions are stored lowercased and without a leading dot, so {"PNG", "jpg"} becomes png
    // and jpg.
    Stream.of(filters)
            .map(String::toLowerCase)
            .forEach(this.filters::add);
    this.description = createDescription(description);
  }

  /**
   * Builds text such as "Images (.png, .jpg)"; the extension order follows the HashSet and is not
   * fixed. Without a description, only the bracketed list is produced.
   */
  private String createDescription(String description) {
    StringBuilder sb = new StringBuilder();
    if (!Util.emptyString(description)) {
      sb.append(description)
              .append(' ');
    }

    sb.append('(');
    List<String> exts = filters.stream().map(s -> new StringBuilder(".").append(s).toString()).collect(Collectors.toList());
    sb.append(String.join(", ", exts.toArray(new String[exts.size()])));

    sb.append(')');
    return sb.toString();
  }

  /*
   * ============================================================================ Access
   * ============================================================================
   */
  @Override
  public boolean accept(File f) {
    // Directories pass regardless of name, so they stay listed.
    if (!f.isDirectory() && !matchExtension(f)) { return false; }
    return true;
  }

  private boolean matchExtension(File f) {
    // Only the text after the last dot counts, so "a.tar.gz" yields gz.
    String ext = FilenameUtils.getExtension(f.getName());
    return filters.contains(ext.toLowerCase());
  }

  @Override
  public String getDescription() {
    return description;
  }
}
