package com.pelrelix.ds.gradex.licensing;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads GrUtil.dll so that native methods can be invoked by
 * licensing classes.
 */
public class GrUtil {

  /**
   * Flag for checking if this dll has been loaded.
   */
  private static boolean loaded;

  /**
   * The stem of the dll that will be loaded when this class is initialised.
   */
  private static final String DLL_NAME = "GrUtil";

  /**
   * The full name of the dll that will be loaded when this class is loaded (includes
   * the appropriate extention).
   */
  private static final String DLL_FILENAME = DLL_NAME + ".dll";

  /**
   * The operating system property determining the location of the user's home directory.
   */
  private static final String JAVA_USER_DIR = "user.home";

  /**
   * The appropriate subdirectory (under the user's home directory) at which this application
   * will store its files.
   */
  private static final String GRADEX_SUBDIR = "/.gradex";


  /**
   * Static initialiser which loads the specific dll.
   *
   * N.B. the UnSatisfiedLinkError exception is only thrown when a native method is accessed, or
   * when the System.loadLibrary method is invoked.  As Floating Licensing is an option, it is not
   * guaranteed that the dll will exist (and so this is not loaded at the class level of this
   * class).
   */

  static {
   loaded = false;

   // First choice is the copy under the user's home directory, for example
   // "<home>/.gradex/GrUtil.dll".
   String dllname = System.getProperty(JAVA_USER_DIR) + GRADEX_SUBDIR + "/" + DLL_FILENAME;
   try {
    File dllFile = new File(dllname);
    if ( dllFile.exists() ) {
	 System.load(dllname);
     loaded = true;
    }
   } catch (Throwable t) {}

    // Second choice is the library path of the JVM.
    if (!loaded) {
      try {
        System.loadLibrary(DLL_NAME);
        loaded = true;
      } catch (Throwable t) {
        try {
          // maybe the dll is in same directory as launcher

          ClassLoader cl = GrUtil.class.getClassLoader();
          // Third choice is the class loader's resources; if that finds nothing, the folder of the
          // first class path entry is tried.
          URL url = cl.getResource(DLL_FILENAME);
          if ((url == null) &&
              (cl instanceof URLClassLoader)) {
            URLClassLoader ucl = (URLClassLoader) cl;
            URL[] urls = ucl.getURLs();
            // This assumes the class loader has at least one URL; an empty list throws, and the
            // outer catch turns that into "not loaded".
            URL codeBase = urls[0];

            String name = codeBase.toExternalForm();

            // Everything after the last slash is cut off, so "file:/app/lib/x.jar" becomes
            // "file:/app/lib/".
            int slashIndex = name.lastIndexOf('/');
            String folder = name.substring(0, slashIndex + 1);

            url = new URL(folder + DLL_FILENAME);
          }
          // System.load needs a file path, so resources inside jars or on remote URLs are skipped.
          if (url != null && url.getProtocol().equals("file")) {
            System.load(url.getFile());
            loaded = true;
          }
        } catch (Throwable t2) {
          // Every failure is swallowed, so a missing library only shows up later as
          // checkGrUtilLoaded() returning false.
          loaded = false; // We've tried our best!
        }
      }
    }
  }

  /**
   * Native method for validating an ID.
   */
  protected native boolean isValidID( String name );


  /**
   * Determines if the native methods in GrUtil can be accessed.
   */
  public static boolean checkGrUtilLoaded() {
    // Loading the library is not enough; the native check must also accept the fixed name.
    if (loaded) {
      GrUtil gr = new GrUtil();
      String gradename = "GRADE-X";
      if (gr.isValidID(gradename)) {
        return true;
      }
      return false;
    }
    return false;
    
  } // checkGrUtilLoaded


} // GrUtil
