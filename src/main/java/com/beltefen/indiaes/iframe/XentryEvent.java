package com.beltefen.indiaes.iframe;

import java.util.Properties;

/**
 * Immutable event value: a name used to look up listeners, a source label, and optional properties
 * that may be null.
 */
public class XentryEvent {
   static final String PROPERTY_KEY_DATA = "data";

   private final String name;

   private final String source;

   private final Properties properties;

   public XentryEvent(String name, String source, Properties properties) {
      this.name = name;
      this.source = source;
      this.properties = properties;
   }

   /**
    * Creates an event whose properties hold the given data under the key
    * {@value #PROPERTY_KEY_DATA}.
    */
   public XentryEvent(String name, String source, String data) {
      this.name = name;
      this.source = source;
      properties = new Properties();
      // Properties.setProperty rejects a null value, so a null data argument fails here rather
      // than producing an event.
      properties.setProperty(PROPERTY_KEY_DATA, data);
   }

   /**
    * Creates an event without properties.
    */
   public XentryEvent(String name, String source) {
      this.name = name;
      this.source = source;
      properties = null;
   }

   /**
    * @return the name
    */
   public String getName() {
      return name;
   }

   /**
    * @return the source
    */
   public String getSource() {
      return source;
   }

   /**
    * @return the properties
    */
   public Properties getProperties() {
      return properties;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      StringBuffer buffer = new StringBuffer("XentryEvent:\n"); //$NON-NLS-1$
      buffer.append("  Name: "); //$NON-NLS-1$
      buffer.append(name);
      buffer.append("\n  Source: "); //$NON-NLS-1$
      buffer.append(source);
      buffer.append("\n  Properties: "); //$NON-NLS-1$
      buffer.append(properties == null ? "<none>" : properties.toString()); //$NON-NLS-1$
      return buffer.toString();
   }

}
