package com.pelrelix.ds.swing;

/**
 * Receives navigation events from a Web Browser component.
 */
public interface WebBrowserListener 
{
   /**
    * Returns whether navigation to URL, in the given frame, may go ahead.
    */
   public boolean beforeNavigate(String URL, String frame);
   public void navigateComplete(String url);
   public void documentComplete(String url);
   public void closingWindow();
}
