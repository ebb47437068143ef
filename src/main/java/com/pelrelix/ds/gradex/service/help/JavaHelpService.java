/*
 * Wraps a JavaHelp HelpSet and its HelpBroker. initHelpSet loads the help set and creates the
 * broker; until it runs, the show and enable methods that check the broker do nothing. Topics
 * arrive as arbitrary objects, and getTopicKey turns each into a help ID string before it reaches
 * the broker. getActions builds help menu actions that call back into this service's showTopic or
 * showTopicInBrowser, so a subclass overriding those methods changes what the actions show.
 */
package com.pelrelix.ds.gradex.service.help;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.customizer.action.HelpAction;
import com.pelrelix.ds.gradex.runtimehelp.TopicId;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.util.ProductUtils;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.DialogFactory;
import com.pelrelix.ds.util.HtmlBrowser;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Vector;

import javax.help.BadIDException;
import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.JRootPane;

/**
 * <p>
 * Encapsulates the JavaHelp implementation.
 */
public class JavaHelpService extends AbstractService implements SwingHelp
{
   private static int CLSID = 1074;


   /**
    * Base for menu actions bound to one fixed topic. actionPerformed goes through the enclosing
    * service's showTopic, so an override in a subclass decides how a null topic is handled.
    */
   protected abstract class AbstractHelpAction extends HelpAction
   {
      private static final long serialVersionUID = -6226448817716104031L;


      /**
       * Constructor
       * 
       */
      AbstractHelpAction(String text, String topic)
      {
         super(text, 700);
         this.topic = topic;
         this.putValue("helpTopic", topic);
         this.putValue("HELP_ON_BUTTON", "true");
      }


      @Override
      public void actionPerformed(ActionEvent event)
      {
         JavaHelpService.this.showTopic(this.topic);
      }


      /**
       * transient, so an action restored by deserialization has a null topic and showTopic only
       * opens the help window without changing the page.
       */
      private transient String topic;
   }


   private class HelpTopicsAction extends AbstractHelpAction
   {
      private static final long serialVersionUID = -4990639872554742039L;


      /**
       * Constructor
       */
      HelpTopicsAction()
      {
         // default is the ID this menu entry opens; the label and hot key text come from resources
         // under CLSID.
         super(Res.get(CLSID, 1), "default"); //$NON-NLS-1$ $NON-NLS$ 
         setMnemonic(KeyEvent.VK_H);
         setHotKeyString(Res.get(CLSID, 7));
      }
   }


   private class GettingHelpAction extends AbstractHelpAction
   {
      private static final long serialVersionUID = -3861968522339393184L;


      /**
       * Constructor
       */
      GettingHelpAction()
      {
         super(Res.get(CLSID, 2), "IDEHelp"); //$NON-NLS-1$ $NON-NLS$
      }
   }


   private class EnvironmentHelpAction extends AbstractHelpAction
   {
      private static final long serialVersionUID = -6086179689523952844L;


      /**
       * Constructor
       */
      EnvironmentHelpAction()
      {
         super(Res.get(CLSID, 3, new Object[] { ProductUtils.getProductName() }), "AuthoringEnvironment"); //$NON-NLS-1$ $NON-NLS$
      }
   }


   /**
    * Unlike the topic actions, this one opens javadocindex in an external browser through
    * showTopicInBrowser instead of the help window.
    */
   private class LibraryHelpAction extends HelpAction
   {
      private static final long serialVersionUID = -7084180296185861576L;


      /**
       * Constructor
       */
      LibraryHelpAction()
      {
         super(Res.get(CLSID, 4), 700);
      }


      @Override
      public void actionPerformed(ActionEvent event)
      {
         JavaHelpService.this.showTopicInBrowser("javadocindex"); //$NON-NLS-1$
      }
   }


   /**
    * The ContextHelpAction fires the javax.help.CSH.DisplayHelpAfterTracking listener.
    */
   public static class ContextHelpAction extends HelpAction
   {
      private static final long serialVersionUID = 1807178809601840417L;


      /**
       * Constructor
       */
      public ContextHelpAction(HelpBroker broker)
      {
         super(Res.get(CLSID, 5), 700);
         this.putValue("toolBar", this);
         // DisplayHelpAfterTracking lets the user pick a component after the action fires, then
         // shows that component's help through the given broker.
         this.tracker = new CSH.DisplayHelpAfterTracking(broker);
      }


      @Override
      public void actionPerformed(ActionEvent event)
      {
         this.tracker.actionPerformed(event);
      }


      private transient ActionListener tracker = null;
   }


   /**
    * Both stay null until initHelpSet runs; the show and enable methods test the broker for null
    * before using it.
    */
   private HelpSet helpset = null;
   private HelpBroker broker = null;


   /**
    * Initialise the DefaultHelpBroker and HelpSet
    * 
    * @param helpFile - File describing the HelpSet
    * @throws Exception In the case of failure to initialise the HelpSet
    */
   public void initHelpSet(URL helpFile, JRootPane root) throws Exception
   {
      this.helpset = new HelpSet(null, helpFile);
      // The broker uses the presentation named MainWindow in the help set.
      this.broker = this.helpset.createHelpBroker("MainWindow");
      if (root != null)
      {
         // Built only when a root pane is given, and the created object is not kept.
         new CMenuEnabledContextSensitiveHelp(this.broker, root);
      }
   }


   /**
    * Initialise the DefaultHelpBroker and HelpSet
    * 
    * @param helpFile - File describing the HelpSet
    * @throws Exception In the case of failure to initialise the HelpSet
    */
   public void initHelpSet(String helpFile, JRootPane root) throws Exception
   {
      // The name is resolved as a resource through the system class loader, then handed to the URL
      // overload.
      final URL url = HelpSet.findHelpSet(ClassLoader.getSystemClassLoader(), helpFile);
      initHelpSet(url, root);
   }


   /**
    * Return the Help Broker.
    */
   public HelpBroker getBroker()
   {
      return this.broker;
   }


   /**
    * @param topic The topic to open
    * @return A String provided by a tactic model describing its help topic ID, or else the string version of
    *         the object passed in.
    */
   private String getTopicKey(Object topic)
   {
      // null gives an empty string. A ContextHelp whose tactic model is a TopicId with a non-null
      // ID gives that ID. A Class gives its full name, e.g. com.a.B, not the lib/classes path of
      // GrHelpSet.getClassId. Anything else gives toString().
      String topicKey = "";
      if (topic != null)
      {
         // fall back for any object.
         topicKey = topic.toString();
         if (topic instanceof ContextHelp)
         {
            final TacticModel tmHelp = ((ContextHelp) topic).getContextHelpAsTacticModel();
            if (tmHelp != null && tmHelp instanceof TopicId)
            {
               final TopicId helpTopic = (TopicId) tmHelp;

               final String topicId = helpTopic.getTopicId();
               if (topicId != null)
               {
                  topicKey = topicId;
               }
            }
         }
         else if (topic instanceof Class)
         {
            topicKey = ((Class) topic).getName();
         }
      }
      return topicKey;
   }


   @Override
   public Collection getActions()
   {
      // A fresh set of action objects is built on each call, and the context action takes the
      // broker as it is now, so calling this before initHelpSet passes null.
      final Collection c = new Vector();
      c.add(new HelpTopicsAction());
      c.add(new GettingHelpAction());
      c.add(new EnvironmentHelpAction());
      c.add(new LibraryHelpAction());
      c.add(new ContextHelpAction(getBroker()));
      return c;
   }


   /**
    * Show the specified topic in a help window.
    * 
    * @param topic The topic to open
    * @param window The window associated with this topic
    */
   public void showTopic(Object topic, Window window)
   {
      ((DefaultHelpBroker) this.broker).setActivationWindow(window);
      // The activation window applies only to this call and is cleared afterwards. The cast needs
      // an initialised DefaultHelpBroker.
      showTopic(topic);
      ((DefaultHelpBroker) this.broker).setActivationWindow(null);
   }


   @Override
   public void showTopic(Object topic)
   {
      if (this.broker != null)
      {
         // The help window is shown first. A null topic leaves the current ID as it was. Otherwise
         // the key replaces it, and an ID unknown to the help set makes setCurrentID throw
         // BadIDException to the caller.
         this.broker.setDisplayed(true);

         if (topic != null)
         {
            this.broker.setCurrentID(getTopicKey(topic));
         }
      }
   }


   /**
    * Show the root of the help set. Define this root by setting the current id to the empty string.
    */
   public void showRootTopic()
   {
      if (this.broker != null)
      {
         // Unlike showTopic, this does not call setDisplayed itself.
         this.broker.setCurrentID("");
      }
   }


   @Override
   public void enableHelpKey(Component comp, Object topic)
   {
      if (this.broker != null)
      {
         // A null topic registers the empty string, since getTopicKey returns that for null.
         this.broker.enableHelpKey(comp, getTopicKey(topic), this.broker.getHelpSet());
      }
   }


   @Override
   public void enableHelp(Component c, Object topic)
   {
      if (this.broker != null)
      {
         this.broker.enableHelp(c, getTopicKey(topic), this.helpset);
      }
   }


   /**
    * @param item - the Menu Item
    * @param topic - the help topic
    */
   public void enableHelp(MenuItem item, Object topic)
   {
      if (this.broker != null)
      {
         this.broker.enableHelp(item, getTopicKey(topic), this.helpset);
      }
   }


   @Override
   public void enableHelpOnButton(Component c, Object topic)
   {
      // Unlike enableHelp, a null topic leaves the button without help instead of binding an empty
      // ID.
      if (this.broker != null && topic != null)
         this.broker.enableHelpOnButton(c, getTopicKey(topic), this.helpset);
   }


   public void enableHelpPopupOnButton(Component c, Object topic)
   {
      // Same as enableHelpOnButton, but the topic opens in a javax.help.Popup presentation with no
      // named presentation.
      if (this.broker != null && topic != null)
         this.broker.enableHelpOnButton(c, getTopicKey(topic), this.helpset, "javax.help.Popup", null);
   }


   public void enableHelpKeyPopup(Component comp, Object topic)
   {
      if (this.broker != null && topic != null)
      {
         this.broker.enableHelpKey(comp, getTopicKey(topic), this.helpset, "javax.help.Popup", null);
      }
   }


   public void showTopicInBrowser(Object topic)
   {
      try
      {
         // Resolves the ID through the help set's local map and opens the result in an external
         // browser. Every // becomes /, so file:/C:/help//x.htm becomes file:/C:/help/x.htm, and a
         // :// after the scheme becomes :/. Bad IDs and URL errors are logged, not thrown.
         URL u = helpset.getLocalMap().getURLFromID(Map.ID.create(getTopicKey(topic), helpset));
         String externalUrl = u.toExternalForm();
         externalUrl = externalUrl.replaceAll("//", "/");
         HtmlBrowser.viewHtml(externalUrl, false);
      }
      catch (BadIDException e)
      {
         ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0103", e, e);
      }
      catch (MalformedURLException e)
      {
         ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0104", e, e);
      }
   }


   public boolean isTopicInToc(Object topicId)
   {
      return true; // not implemented
   }
}
