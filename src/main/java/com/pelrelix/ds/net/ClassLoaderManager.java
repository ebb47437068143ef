package com.pelrelix.ds.net;

/**
 * Loads the program's classes by name, through the loader that loaded the program (or the thread's loader).
 */
public final class ClassLoaderManager {

    private ClassLoaderManager() {
    }

    @SuppressWarnings("rawtypes")
    public static Class loadClass(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ClassLoaderManager.class.getClassLoader();
        }
        try {
            // initialize is false, so static initializers do not run here.
            return Class.forName(className, false, loader);
        } catch (ClassNotFoundException e) {
            // A class the context loader cannot find is retried with the program's own loader.
            return Class.forName(className, false, ClassLoaderManager.class.getClassLoader());
        }
    }
}
