package com.pelrelix.ds.gradex.service.help;

import java.net.URL;

/**
 * Class to contain the attributes for an HTML page
 * 
 */
public class Page
{
   /**
    * All fields are fixed at construction; topic may be null.
    */
   private final URL url;
   private final String title;
   private final String topic;


   /**
    * Constructor
    * 
    * @param url - Url of page
    * @param title - title of page
    * @param topic - help topic key
    */
   public Page(URL url, String title, String topic)
   {
      super();
      this.url = url;
      this.title = title;
      this.topic = topic;
   }


   /**
    * @return the page's URL
    */
   public URL getUrl()
   {
      return this.url;
   }


   /**
    * @return the title of the page (text)
    */
   public String getTitle()
   {
      return this.title;
   }


   /**
    * @return topic
    */
   public String getTopic()
   {
      return this.topic;
   }
}
