package com.pelrelix.ds.swing;

/**
 * WebBrowserComponent interface 
 * described all methods of Web Browser Component.
 */
public interface WebBrowserComponent 
{
   /**
    * Sets Web Browser component listener.
    * @param listener listener instance.
    */
   public void setWebBrowserListener(WebBrowserListener listener);
   
   /**
    * Gets URL is displayed in Web Browser component.
    * @return String the URL which Web Browser is displaying
    */
   public String getUrl();
   
   /**
    * Sets URL which Web Browser component will be displaying.
    * @param url the URL to set
    */
   public void setUrl(String url);
}
