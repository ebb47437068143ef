/*
 * Extends the JavaHelp HelpSet with an index of help pages that maps a normalised topic or title
 * key to a Page holding URL, title and topic. readPageIndex fills the index from an XML file in
 * the help root folder. createPageIndex instead walks the folder tree and scans the head of each
 * HTML file for a title and a help-topic meta tag. writePageIndex saves the current index back to
 * that XML file. findPage and getTopicUrl look pages up, and getTopicUrl falls back to a file path
 * under the root when nothing matches.
 */
package com.pelrelix.ds.gradex.service.help;

import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.help.HelpSet;
import javax.help.Map;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Specialized javax.help.HelpSet. Main functionality: Map-like index over all pages in all folders of the
 * HELP root folder. The index can be read from an index file, or created by automatically adding all HTML
 * pages under the HELP root folder.
 */
@SuppressWarnings("restriction")
public class GrHelpSet extends javax.help.HelpSet
{
   private static final long serialVersionUID = -8994974689477202988L;

   /**
    * Name of page index.
    */
   public static final String PAGE_INDEX = "pageIndex.xml";


   private static final String TAG_TOPIC_INDEX = "topicIndex";
   private static final String TAG_TOPIC = "topic";
   private static final String ATTR_TITLE = "title";
   private static final String ATTR_NAME = "name";
   private static final String ATTR_TARGET = "target";


   /**
    * Shared by all index operations: the key is makeKey of a topic or title and the value a Page.
    * One Page is usually stored under two keys, and a later page with the same key replaces the
    * earlier one.
    */
   private final Hashtable pages = new Hashtable();
   /**
    * Only its getFile() path is used, to build the file paths for reading, scanning and writing
    * the index.
    */
   private final URL helpRoot;
   private final GrMap map = new GrMap();


   public GrHelpSet(URL helpRoot)
   {
      super();
      this.helpRoot = helpRoot;
   }


   /**
    * Returns the GrMap, so JavaHelp treats every ID as valid while any other query on the map
    * fails.
    */
   public Map getCombinedMap()
   {
      return map;
   }


   /**
    * Read the page index from the HELP root folder.
    */
   public void readPageIndex()
   {
      // A file that cannot be opened or parsed is logged by the outer catch and leaves the index
      // unchanged.
      try
      {
         final File index = new File(helpRoot.getFile() + "\\" + PAGE_INDEX);
         ApplicationLogger.getLogger(getClass()).trace("GrHelpSet> Reading help index from " + index);
         final Document document = readDocument(index);
         final Element root = document.getDocumentElement();
         // getElementsByTagName searches all descendants, so topic elements are found at any depth
         // below the root, not only as direct children.
         final NodeList topicElements = root.getElementsByTagName(TAG_TOPIC);
         for (int i = 0; i < topicElements.getLength(); i++)
         {
            final Element topicElement = (Element) topicElements.item(i);
            // Each topic is handled on its own, so one bad target URL is logged and skipped while
            // the rest still load. The target is read relative to the root folder, matching the
            // relative path doWritePageIndex writes.
            try
            {
               final URL url = (new File(helpRoot.getFile() + "\\" + topicElement.getAttribute(ATTR_TARGET))).toURI().toURL();
               final String title = topicElement.getAttribute(ATTR_TITLE);
               final String topicName = topicElement.getAttribute(ATTR_NAME);
               addPage(title, topicName, url);
            }
            catch (MalformedURLException me)
            {
               ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0099", me, me);
            }
         }
      }
      catch (Exception e)
      {
         ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0100", "Failed to read HELP index: " + e.getMessage(), e);
      }
   }


   /**
    * Enabling disallow-doctype-decl makes the parse fail on any DOCTYPE declaration, which
    * readPageIndex then logs as a failed read. The stream is closed whether parse returns or
    * throws.
    */
   private Document readDocument(File file) throws IOException, ParserConfigurationException, SAXException
   {
      try (InputStream is = new FileInputStream(file))
      {
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         DocumentBuilder db = dbf.newDocumentBuilder();
         return db.parse(is);
      }
   }


   /**
    * Counts folders visited by getPages, for the trace message in createPageIndex. It is never
    * reset, so repeated scans keep adding to it.
    */
   private int folders = 0;


   /**
    * Removes one optional leading and one optional trailing quote, then leading and trailing
    * spaces, then lowercases. For example "Intro Page" in quotes becomes intro page. Quotes are
    * removed before spaces, so in a value with spaces outside its quotes the leading quote stays.
    */
   private String makeKey(String string)
   {
      // Remove surrounding quotes
      if (string.startsWith("\""))
         string = string.substring(1);
      if (string.endsWith("\""))
         string = string.substring(0, string.length() - 1);
      // Remove leading spaces
      while (string.startsWith(" "))
         string = string.substring(1);
      // Remove trailing spaces
      while (string.endsWith(" "))
         string = string.substring(0, string.length() - 1);

      return string.toLowerCase();
   }


   /**
    * @param cl Class to retrieve help topic Id for
    * @return the help topic Id for the input class {@code cl}
    */
   public String getClassId(Class cl)
   {
      // For class com.a.B this gives lib/classes/com/a/B.htm. getPages skips folders named lib, so
      // such paths are never found by scanning; getTopicUrl reaches them through its file-path
      // fallback unless the index file lists them.
      return "lib/classes/" + cl.getName().replace('.', '/') + ".htm";
   }


   public URL getTopicUrl(Map.ID id)
   {
      // An indexed page wins. Otherwise the ID is appended directly to the root folder path, with
      // no separator added, and turned into a file URL. null is returned only when that URL cannot
      // be formed.
      final Page page = findPage(id.id);
      if (page != null)
         return page.getUrl();
      try
      {
         return new File(helpRoot.getFile() + id.id).toURI().toURL();
      }
      catch (MalformedURLException me)
      {
         ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0101", me, me);
      }
      return null;
   }


   /**
    * Find page using specified topic or title
    * 
    * @param topic Topic or title to search for
    * @return Page (or null if not found)
    * @see Page
    */
   public Page findPage(String topic)
   {
      // Uses the same normalisation as addPage, so matches ignore case, surrounding quotes and
      // surrounding spaces. A null topic throws NullPointerException inside makeKey.
      return (Page) this.pages.get(makeKey(topic).toLowerCase());
   }


   /**
    * Add a page to the help index, using the specified parameters
    * 
    * @param title Page title
    * @param topic Page topic (may be null)
    * @param url URL for the page
    */
   public void addPage(String title, String topic, URL url)
   {
      // The same Page is stored under both its topic key and its title key; when both normalise to
      // one key it is stored once.
      final Page p = new Page(url, title, topic);
      if (topic != null)
         this.pages.put(makeKey(topic), p);
      this.pages.put(makeKey(title), p);
   }


   /**
    * Returns the quoted value after the first occurrence of attr in line; for example, name="help
    * topic" gives help topic. attr is found by plain indexOf, so it can match inside a longer
    * word. null comes back when there is no =, no quote pair or an empty value, since the closing
    * quote must lie past index 0.
    */
   private String getAttribute(String line, String attr)
   {
      int i = line.indexOf(attr);
      if (i >= 0)
      {
         line = line.substring(i + attr.length());
         i = line.indexOf('=');
         if (i >= 0)
         {
            line = line.substring(i + 1);
            i = line.indexOf('"');
            if (i >= 0)
            {
               line = line.substring(i + 1);
               i = line.indexOf('"');
               if (i > 0)
               {
                  return line.substring(0, i);
               }
            }
         }
      }
      return null;
   }


   private void searchHtmlPage(File file)
   {
      try
      {
         String title = null;
         String topic = null;
         // Find title
         try (MyReader in = new MyReader(file))

         {
            String line;
            while ((line = in.readln()) != null)
            {
               final String searchLine = line.toLowerCase();
               // Only the head is scanned: reading stops at the first line containing </head> or
               // <body>, so a title or meta tag after that is ignored.
               if (searchLine.indexOf("</head>") >= 0 || searchLine.indexOf("<body>") >= 0)
                  break; // End of header, so done
               int start = searchLine.indexOf("<title>");
               if (start >= 0)
               {
                  final int end = searchLine.indexOf("</title>");
                  // start + 7 skips the seven characters of <title>. Positions come from the
                  // lowercased copy, but the text is cut from the original line to keep the
                  // title's case. If the closing tag is on a later line, only the rest of this
                  // line is kept.
                  if (end > start)
                     title = line.substring(start + 7, end);
                  else
                     title = line.substring(start + 7);
               }
               start = searchLine.indexOf("<meta");
               if (start >= 0)
               {
                  // Attributes are read from the lowercased line, so the topic taken from content
                  // is lowercase, which makeKey produces anyway.
                  if ("help topic".equalsIgnoreCase(getAttribute(searchLine, "name")))
                  {
                     final String content = getAttribute(searchLine, "content");
                     if (content != null && content.length() > 0)
                        topic = content;
                  }
               }
            }
         }
         // Add page
         if (topic == null)
         {
            topic = file.getName();
            int i = topic.indexOf('.');
            if (i > 0)
            {
               topic = topic.substring(0, i);
            }
         }
         // Pages without a title tag in the head are not indexed at all.
         if (title != null)
         {
            addPage(title, topic, file.toURI().toURL());
         }
      }
      catch (Exception e)
      {
         // Any read error drops just this page and is logged at debug level, so the scan goes on.
         ApplicationLogger.getLogger(getClass()).debug("Exception during searching HTML page.", e);
      }
   }


   /**
    * Recursive depth-first walk. A folder named lib in any case, or whose name starts with an
    * underscore, is skipped with everything below it; this applies to the root too.
    */
   private void getPages(File folder)
   {
      if (folder.getName().equalsIgnoreCase("lib"))
         return;

      if (folder.getName().startsWith("_"))
         return;

      ApplicationLogger.getLogger(getClass()).trace("GrHelpSet> Searching folder " + folder.getAbsolutePath());
      this.folders++;
      final File[] files = folder.listFiles();
      // listFiles returns null when the folder cannot be listed, and such a folder is then skipped
      // silently.
      if (files != null)
         for (File file : files)
         {
            if (file.isDirectory())
            {
               getPages(file);
            }
            else
            {
               final String name = file.getName().toLowerCase();
               // indexOf > 0 accepts .htm anywhere after the first character, so .html files and
               // names like a.htm.bak are scanned too.
               if (name.indexOf(".htm") > 0)
               {
                  searchHtmlPage(file);
               }
            }
         }
   }


   /**
    * Create page index by searching all HTML pages under the HELP root folder.
    */
   public void createPageIndex()
   {
      // Adds to the pages already in the index rather than clearing it, so calling it after
      // readPageIndex merges both sources.
      getPages(new File(helpRoot.getFile()));
      ApplicationLogger.getLogger(getClass()).trace("GrHelpSet> " + this.pages.size() + " pages found in " + this.folders + " folders");
   }


   /**
    * Save the help index that has previously been prepared in create pages index.
    */
   public void writePageIndex()
   {
      try
      {
         final File f = new File(helpRoot.getFile());
         // The result of mkdirs is ignored; any later write failure is logged, not thrown.
         f.mkdirs(); // in case root folder does not exist
         doWritePageIndex(f);
      }
      catch (Exception e)
      {
         ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0102", e, e);
      }
   }


   /**
    * Replaces the five characters that have predefined XML entities, so values stay valid inside
    * the double-quoted attributes written below.
    */
   private static String escapeXml(String s)
   {
      final StringBuilder sb = new StringBuilder(s.length());
      for (int i = 0; i < s.length(); i++)
      {
         final char c = s.charAt(i);
         switch (c)
         {
            case '&':
               sb.append("&amp;");
               break;
            case '<':
               sb.append("&lt;");
               break;
            case '>':
               sb.append("&gt;");
               break;
            case '"':
               sb.append("&quot;");
               break;
            case '\'':
               sb.append("&apos;");
               break;
            default:
               sb.append(c);
         }
      }
      return sb.toString();
   }


   private void doWritePageIndex(File f) throws FileNotFoundException, IOException
   {
      // Entries are XML-escaped, so a quote or ampersand in a title or topic can be read back by
      // readPageIndex.
      try (OutputStream os = new FileOutputStream(new File(f, PAGE_INDEX)))
      {
         try (PrintWriter out = new PrintWriter(os))
         {
            out.println("<?xml version='1.0' encoding='ISO-8859-1' ?>");
            out.println("<" + TAG_TOPIC_INDEX + ">");
            // Walks the values, and a Page stored under both its topic and title key is met once
            // per key, so it gets two identical lines; readPageIndex re-adds them to the same
            // keys. String.valueOf writes a null topic as the text null.
            for (Iterator it = this.pages.values().iterator(); it.hasNext();)
            {
               final Page page = (Page) it.next();
               out.println("  <" + TAG_TOPIC + " " + ATTR_NAME + "=\"" + escapeXml(String.valueOf(page.getTopic())) + "\" " + ATTR_TITLE + "=\"" + escapeXml(String.valueOf(page.getTitle())) + "\" " + ATTR_TARGET + "=\"" + escapeXml(String.valueOf(UrlUtilities.getRelativePath(this.helpRoot, page.getUrl()))) + "\"" + "/>");
            }
            out.println("</" + TAG_TOPIC_INDEX + ">");
         }
      }
   }


   private class MyReader extends FileReader
   {
      MyReader(File file) throws IOException
      {
         super(file);
      }


      /**
       * Reads one character at a time and splits only on \n, so a \r before it stays in the line.
       * An empty line returns an empty string, and null is returned only at end of file with
       * nothing read.
       */
      String readln() throws IOException
      {
         final StringBuffer sb = new StringBuffer();
         int ch;
         while ((ch = read()) != -1)
         {
            if (ch == '\n')
               return sb.toString();
            sb.append((char) ch);
         }
         if (sb.length() == 0)
            return null;
         return sb.toString();
      }
   }


   /**
    * Only isValidID answers, with true for any ID; every other method throws
    * UnsupportedOperationException, so URLs are resolved by GrHelpSet's own lookups.
    */
   private static class GrMap implements Map
   {
      @Override
      public boolean isValidID(String id, HelpSet hs)
      {
         return true;
      }


      @Override
      public Enumeration getAllIDs()
      {
         throw new javax.help.UnsupportedOperationException();
      }


      @Override
      public URL getURLFromID(ID id) throws MalformedURLException
      {
         throw new javax.help.UnsupportedOperationException();
      }


      @Override
      public boolean isID(URL url)
      {
         throw new javax.help.UnsupportedOperationException();
      }


      @Override
      public ID getIDFromURL(URL url)
      {
         throw new javax.help.UnsupportedOperationException();
      }


      @Override
      public ID getClosestID(URL url)
      {
         throw new javax.help.UnsupportedOperationException();
      }


      @Override
      public Enumeration getIDs(URL url)
      {
         throw new javax.help.UnsupportedOperationException();
      }
   }
}
