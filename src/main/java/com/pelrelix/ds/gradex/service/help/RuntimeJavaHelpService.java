package com.pelrelix.ds.gradex.service.help;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.runtimehelp.TopicId;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

/**
 * RuntimeJavaHelpService extends JavaHelpService with a current help topic, which is shown whenever no
 * explicit topic is given.
 * 
 * @see JavaHelpService
 */
public class RuntimeJavaHelpService extends JavaHelpService implements RuntimeHelp
{
   /**
    * Logs under the parent class's name.
    */
   private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(JavaHelpService.class);
   private static int CLSID = 3291;

   // Topic shown when no explicit topic is given
   String currentHelpTopic = null;


   @Override
   public void setCurrentHelpTopic(ContextHelp help)
   {
      // A help object without a TopicId model leaves the previous current topic unchanged.
      if (help == null)
      {
         this.currentHelpTopic = null;
      }
      else
      {
         final TacticModel tmHelp = help.getContextHelpAsTacticModel();
         if (tmHelp != null && tmHelp instanceof TopicId)
         {
            final TopicId helpTopic = (TopicId) tmHelp;
            this.currentHelpTopic = helpTopic.getTopicId();
         }
      }
   }


   @Override
   public void showTopic(Object topic)
   {
      if (topic != null)
      {
         super.showTopic(topic);
      }
      else
      {
         // With no current topic either, null is passed on and the help window is only shown.
         super.showTopic(this.currentHelpTopic);
      }

   }


   /**
    * Show the specified topic in a help window.
    * 
    * @param topic The topic to open
    * @param window The window associated with this topic
    */
   @Override
   public void showTopic(Object topic, Window window)
   {
      if (topic != null)
      {
         super.showTopic(topic, window);
      }
      else
      {
         super.showTopic(this.currentHelpTopic, window);
      }
   }


   @Override
   public void showTopicInBrowser(Object topic)
   {
      if (topic != null)
      {
         super.showTopicInBrowser(topic);
      }
      else
      {
         super.showTopicInBrowser(this.currentHelpTopic);
      }

   }


   public CurrentTopicAction getCurrentTopicAction()
   {
      return new CurrentTopicAction();
   }


   public class CurrentTopicAction extends JavaHelpService.AbstractHelpAction
   {
      private static final long serialVersionUID = 705275918717289980L;


      /**
       * CurrentTopicAction represents the action of displaying help for the current topic. This differs from
       * the other actions in that it's HelpAction constructor takes null to mean "open the current topic".
       */
      public CurrentTopicAction()
      {
         // The null topic makes the inherited actionPerformed call showTopic(null), which this
         // class maps to the current help topic.
         super(Res.get(CLSID, 1), null);
         setMnemonic(KeyEvent.VK_H);
         setHotKeyString(Res.get(CLSID, 2));
      }
   }


   /**
    * Create the toplevel help service from a session and the name of the folder holding the runtime help
    * files. Help set files are expected to match the pattern <code>gradex_xx.hs</code>, trying the full
    * locale, then the locale language, then <code>en_GB</code> and finally <code>en</code>.
    * 
    * @param session The session holding the root path
    * @param helpFolder The folder holding the help set files, relative to the session root
    * @return The help service, or null if no help set file was found
    * @throws Exception
    */
   public static RuntimeHelp createHelpService(Session session, String helpFolder) throws Exception
   {
      // Try the locale specific help set files first, then fall back to English
      final RuntimeJavaHelpService helpService = new RuntimeJavaHelpService();
      // The session root path is URL-decoded first so escaped characters such as %20 become real
      // file name characters.
      final File rootFile = new File(UrlUtilities.decode(session.getRoot().getPath()));
      // For example locale de_CH tries gradex_de_CH.hs, then gradex_de.hs, then gradex_en_GB.hs,
      // then gradex_en.hs.
      File helpFile = new File(rootFile, helpFolder + "/gradex_" + Res.getLocale().toString() + ".hs");

      LOGGER.debug("Trying to load help for full locale (" + Res.getLocale().toString() + ")");
      if (!helpFile.exists())
      {
         LOGGER.debug("Trying to load help for locale language (" + Res.getLocale().getLanguage() + ")");
         helpFile = new File(rootFile, helpFolder + "/gradex_" + Res.getLocale().getLanguage() + ".hs");
      }

      if (!helpFile.exists())
      {
         LOGGER.debug("Trying to load help for English British (en_GB)");
         helpFile = new File(rootFile, helpFolder + "/gradex_en_GB.hs");
      }

      if (!helpFile.exists())
      {
         LOGGER.debug("Trying to load help for English (en)");
         helpFile = new File(rootFile, helpFolder + "/gradex_en.hs");
      }

      if (!helpFile.exists())
      {
         LOGGER.error("GRADEX.SWGDLYBASE.0105", "Unable to find help set for the current language or the English fallback");
         // give up
         return null;
      }
      else
      {
         LOGGER.info("GRADEX.SWGDLYBASE.0106", "Loading runtime help from " + helpFile.getAbsolutePath());
      }

      // No root pane is passed, so context-sensitive menu help is not installed.
      helpService.initHelpSet(helpFile.toURI().toURL(), null);
      return helpService;
   }
}
