package com.bosch.gradex.swing.html;

import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.core.ExtensionPointUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * This {@link javax.swing.text.ViewFactory} loads all
 * contributions to the <tt>gxHTMLViewProvider</tt>
 * extension point and creates {@link javax.swing.text.View}
 * for a specific tag. If there are several view providers
 * registered for the same tag, the one with the highest
 * priority is used.
 *
 */
public class GxHTMLViewFactory extends HTMLEditorKit.HTMLFactory {
   /**
    * Keyed by the tag attribute of each contribution, compared against HTML.Tag.toString(), so
    * contributions must use the lowercase tag name.
    */
   private final Map<String, GxHTMLViewProvider> viewproviders = new HashMap<>();

   /**
    * Constructor
    */
   public GxHTMLViewFactory() {
      // Providers are loaded eagerly here; contributions added after construction are not seen.
      loadRegisteredProviders();
   }

   /**
    * Creates a view for an element.
    *
    * @param elem  the element
    * @return the view
    */
   @Override
   public View create(final Element elem) {
      final AttributeSet attrs = elem.getAttributes();
      // Elements carrying "$ename" are skipped so that only the tag decides the view; for those
      // the tag stays null and the default factory handles them.
      final Object elementName = attrs.getAttribute("$ename");
      final Object tag = elementName != null ? null : attrs.getAttribute(StyleConstants.NameAttribute);
      // Unknown tags are given as strings rather than HTML.Tag, so they always fall through to the
      // default views.
      if (tag instanceof HTML.Tag) {
         final GxHTMLViewProvider vp = viewproviders.get(tag.toString());
         if (vp != null) {
            return vp.createView(elem);
         }
      }
      // Any tag without a registered provider keeps the standard HTMLEditorKit view.
      return super.create(elem);
   }

   /**
    * Loads all contributions.
    */
   private void loadRegisteredProviders() {
      final IConfigurationElement[] registeredElements =
         ExtensionPointUtils.getConfigurationElements("com.pelrelix.gradex.ui", "gxHTMLViewProvider");
      // Contributions are grouped by tag first, so that the highest-priority choice is made per
      // tag and not across all tags.
      final Map<String, List<IConfigurationElement>> sorted = sortElements(registeredElements);
      for (final Map.Entry<String, List<IConfigurationElement>> entry : sorted.entrySet()) {
         final List<IConfigurationElement> matching = entry.getValue();
         final IConfigurationElement[] elements = matching.toArray(new IConfigurationElement[matching.size()]);
         final IConfigurationElement element = ExtensionPointUtils.findHighestPriority(elements);
         try {
            // A provider that fails to instantiate is logged and left out, and its tag then falls
            // back to the default view; the other tags still load.
            final GxHTMLViewProvider provider = (GxHTMLViewProvider)ExtensionPointUtils.fastInstance(element, "class");
            viewproviders.put(entry.getKey(), provider);
         } catch (final CoreException e) {
            ApplicationLogger.getLogger(GxHTMLViewFactory.class).error("GRADEX.SWGDLYBASE.0167", e);
         }
      }
   }

   /**
    * Sorts each element in the map by the value of its <tt>tag</tt> attribute
    *
    * @param elements  the elements
    * @return the map
    */
   private Map<String, List<IConfigurationElement>> sortElements(
      final IConfigurationElement[] elements
   ) {
      // A contribution with no tag attribute is grouped under a null key, which no HTML tag lookup
      // will ever match.
      final Map<String, List<IConfigurationElement>> sorted = new HashMap<>();
      for (final IConfigurationElement element : elements) {
         final String tag = element.getAttribute("tag");
         final List<IConfigurationElement> l = sorted.computeIfAbsent(tag, k -> new LinkedList<>());
         l.add(element);
      }
      return sorted;
   }
}
