package com.beltefen.indiaes.iframe;

import com.beltefen.indiaes.common.util.StringUtil;
import com.beltefen.indiaes.iframe.event.XentryEventListener;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.XentryService;
import com.beltefen.indiaes.service.internal.AbstractRegisteredService;
import com.beltefen.indiaes.service.internal.LocalService;
import com.beltefen.indiaes.service.internal.RemoteService;
import com.beltefen.indiaes.service.internal.ServiceInvocationHandler;
import com.pelrelix.ds.gradex.base.ClassRegistry;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.xentry.XentryClassLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The service manager is responsible for service registration and service
 * lookup.
 * 
 * Further it also fires events to registered listeners.
 */
public class XentryServiceManagerImpl implements XentryServiceManager {
   /**
    * XML attribute name of registered service name
    */
   private static final String XML_ATTRIBUTE_NAME = "name"; //$NON-NLS-1$

   private static final ApplicationLogger LOGGER = ApplicationLogger
         .getLogger(XentryServiceManagerImpl.class);

   private static final String XML_TAG_SERVICE = "service"; //$NON-NLS-1$

   private static final String XML_ATTRIBUTE_IFACE = "interface"; //$NON-NLS-1$

   private static final String XML_ATTRIBUTE_IMPL = "implementor"; //$NON-NLS-1$

   private static final String XML_ATTRIBUTE_MODES = "modes"; //$NON-NLS-1$

   private static final String XML_ATTRIBUTE_ARGUMENTS = "arguments"; //$NON-NLS-1$

   private static final String EXT_POINT_ID = "xentryServices"; //$NON-NLS-1$

   private static final String EXT_POINT_NAMESPACE = "com.ixtatia.xentry.ifm.core"; //$NON-NLS-1$

   /**
    * Static, so all manager instances share one listener map and one delivery thread.
    */
   private static final XentryEventHandler EVENT_HANDLER = new XentryEventHandler();

   /**
    * Reads and writes all take the lock of the register methods.
    */
   private Map<String, XentryService> services = new HashMap<>();

   private static class XentryServiceHandler extends DefaultHandler {

      private XentryServiceManagerImpl serviceManager;

      public XentryServiceHandler(XentryServiceManagerImpl serviceManager) {
         this.serviceManager = serviceManager;
      }

      @Override
      public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
         // Accepts the tag by qName or localName, since which one is filled depends on the parser
         // being namespace-aware.
         if (qName.equals(XML_TAG_SERVICE) || localName.equals(XML_TAG_SERVICE)) {
            try {
               registerService(attributes);
            } catch (Exception e) {
               LOGGER.error("XENTRY.IFMCORE.0043", //$NON-NLS-1$
                     "Error during registering new service with name: " //$NON-NLS-1$
                           + (attributes == null ? "unavailable" : attributes //$NON-NLS-1$
                                 .getValue(XentryServiceManagerImpl.XML_ATTRIBUTE_NAME)), e);
            }
         }
      }

      private void registerService(Attributes attributes) throws MalformedURLException,
            NoSuchMethodException, ClassNotFoundException {
         Class iface;
         Class impl;

         String name = attributes.getValue(XentryServiceManagerImpl.XML_ATTRIBUTE_NAME);
         if (name == null) {
            throw new IllegalArgumentException("Missing service name property"); //$NON-NLS-1$
         }
         String ifaceName = attributes.getValue(XentryServiceManagerImpl.XML_ATTRIBUTE_IFACE);
         if (ifaceName == null) {
            throw new IllegalArgumentException("Missing interface for service " + name); //$NON-NLS-1$
         }

         String implementorName = attributes.getValue(XentryServiceManagerImpl.XML_ATTRIBUTE_IMPL);

         iface = XentryClassLoader.loadClass(ifaceName);

         // The implementor attribute wins over the SOAP attributes when both are set.
         if (implementorName != null) {
            impl = XentryClassLoader.loadClass(implementorName);

            serviceManager.registerService(name, iface, impl, attributes);
         } else {
            String locatorName = attributes.getValue("soapServiceLocatorName"); //$NON-NLS-1$
            // An element with neither implementor nor soapServiceLocatorName is skipped without
            // any log.
            if (locatorName != null) {

               String soapName = attributes.getValue("soapServiceName"); //$NON-NLS-1$
               String url = attributes.getValue("url"); //$NON-NLS-1$

               // Placeholders are replaced before the null check; null url passes through
               // unchanged so the check below reports it.
               url = replaceHostAndPort(url);

               if (soapName == null || url == null) {
                  throw new IllegalArgumentException(
                        "Missing implementor or soapname/url for service " + name); //$NON-NLS-1$
               }
               Class locator = XentryClassLoader.loadClass(locatorName);

               serviceManager.registerService(name, iface, soapName, locator, new URL(url),
                     attributes);
            }
         }
      }

      private String replaceHostAndPort(String url) {
         if (url == null) {
            return null;
         }
         String host = System.getProperty("services.host", "localhost"); //$NON-NLS-1$ //$NON-NLS-2$
         String port = System.getProperty("services.port", "8080"); //$NON-NLS-1$ //$NON-NLS-2$
         // replaceAll treats the replacement as a pattern replacement, so a '$' or '\' in the host
         // or port value would be interpreted, not copied.
         url = url.replaceAll("@HOST@", host); //$NON-NLS-1$
         url = url.replaceAll("@PORT@", port); //$NON-NLS-1$
         return url;
      }
   }

   private static class XentryServiceExtensionPointHandler {

      private XentryServiceManagerImpl serviceManager;

      /**
       * Create a extension point event handler
       * 
       * @param serviceManager
       *           - the parent service manager
       */
      public XentryServiceExtensionPointHandler(XentryServiceManagerImpl serviceManager) {
         this.serviceManager = serviceManager;
      }

      /**
       * Process the register service defined in extension point.
       * 
       * @param element
       *           - configuration element representing the given service
       * @throws ClassNotFoundException
       */
      public void processElement(IConfigurationElement element) throws ClassNotFoundException {
         // Process basic information
         String serviceName = element.getAttribute(XentryServiceManagerImpl.XML_ATTRIBUTE_NAME);

         // Unlike the XML path, blank names and classes are rejected here, and an implementor is
         // mandatory.
         if (StringUtil.isNullOrWhiteSpace(serviceName)) {
            throw new IllegalArgumentException("Missing service name!"); //$NON-NLS-1$
         }
         // Load service interface
         String serviceIface = element
               .getAttribute(XentryServiceManagerImpl.XML_ATTRIBUTE_IFACE);
         if (StringUtil.isNullOrWhiteSpace(serviceIface)) {
            throw new IllegalArgumentException("Missing service interface for " + serviceName); //$NON-NLS-1$
         }
         // Load service implementation class
         String serviceImpl = element.getAttribute(XentryServiceManagerImpl.XML_ATTRIBUTE_IMPL);
         if (StringUtil.isNullOrWhiteSpace(serviceImpl)) {
            throw new IllegalArgumentException("Missing service implementor for " + serviceName); //$NON-NLS-1$
         }
         // Load service iface and impl to class registry
         String bundleId = element.getContributor().getName();
         // Classes are added to the registry before the mode check, so they are registered even
         // for services skipped in this mode.
         ClassRegistry.registerClass(loadClass(serviceIface, bundleId));
         ClassRegistry.registerClass(loadClass(serviceImpl, bundleId));

         String modes = element.getAttribute(XentryServiceManagerImpl.XML_ATTRIBUTE_MODES);
         // Services restricted to other modes are not registered at all.
         if (!regForCurrentMode(modes)) {
            return;
         }

         // Check If service already registered
         boolean serviceAlreadyRegistered = true;
         try {
            serviceManager.getService(serviceName);
         } catch (ServiceNotFoundException e1) {
            serviceAlreadyRegistered = false;
         }

         // First registration wins: a later contribution with the same name is skipped with a
         // warning instead of replacing it.
         if (serviceAlreadyRegistered) {
            XentryServiceManagerImpl.LOGGER.warn("XENTRY.IFMCORE.0078", "Skip registration of " //$NON-NLS-1$ //$NON-NLS-2$
                  + serviceName + " with Impl " + serviceImpl //$NON-NLS-1$
                  + " because service has been already registered."); //$NON-NLS-1$
            return;
         }

         registerService(element, serviceName, serviceIface, serviceImpl);
      }

      private boolean regForCurrentMode(String modes) {
         // No modes attribute means the service is registered in every mode.
         if (StringUtil.isNullOrWhiteSpace(modes)) {
            return true;
         }
         String currentMode = (String) PropertyManager.get("mode"); //$NON-NLS-1$

         ArrayList<String> serviceModes = new ArrayList<>(5);

         // Tokens are not trimmed: "a, b" yields " b", which will not match mode "b".
         StringTokenizer tokenizer = new StringTokenizer(modes, ","); //$NON-NLS-1$
         while (tokenizer.hasMoreTokens()) {
            serviceModes.add(tokenizer.nextToken());
         }

         // A null current mode matches only if a token is null, which the tokenizer never yields,
         // so it matches nothing.
         if (serviceModes.contains(currentMode)) {
            return true;
         }
         return false;
      }

      private Attributes prepareArguments(String arguments) {
         if (arguments != null) {

            AttributesImpl atts = new AttributesImpl();
            // Format is "key1=value1;key2=value2"; e.g. "a=1;b=x=y" gives a=1 and b=x=y because
            // the split stops at the first '='.
            StringTokenizer tokenizer = new StringTokenizer(arguments, ";"); //$NON-NLS-1$

            while (tokenizer.hasMoreTokens()) {
               String keyValue = tokenizer.nextToken();
               String[] pair = keyValue.split("=", 2); //$NON-NLS-1$
               // A token without '=' gives a one-element array and throws
               // ArrayIndexOutOfBoundsException.
               atts.addAttribute(null, null, pair[0], null, pair[1]);
            }

            if (atts.getLength() > 0) {
               return atts;
            }
         }

         // Null or empty arguments yield null attributes, not an empty set.
         return null;
      }

      /**
       * Register service with service manager
       * 
       * @param element
       *           - configuration element representing the given service
       * @param serviceName
       *           - service name
       * @param serviceIface
       *           - service interface
       * @param serviceImpl
       *           - service implementation class name
       * @throws ClassNotFoundException
       */
      private void registerService(IConfigurationElement element, String serviceName,
            String serviceIface, String serviceImpl) throws ClassNotFoundException {

         // Load arguments
         String arguments = element.getAttribute(XentryServiceManagerImpl.XML_ATTRIBUTE_ARGUMENTS);

         Attributes attributes = prepareArguments(arguments);

         Class iface = null;

         try {
            String bundleName = element.getContributor().getName();
            Bundle bundle = Platform.getBundle(bundleName);

            // The contributing bundle's loader is tried first; XentryClassLoader is the fallback.
            iface = bundle.loadClass(serviceIface);
         } catch (ClassNotFoundException e) {
            iface = XentryClassLoader.loadClass(serviceIface);
         }

         Class implementor = null;

         try {
            try {
               Object implObj = element
                     .createExecutableExtension(XentryServiceManagerImpl.XML_ATTRIBUTE_IMPL);
               implementor = implObj.getClass();
            } catch (CoreException e1) {
               // Wrapped so the outer catch falls back to XentryClassLoader on either failure.
               throw new ClassNotFoundException("Failed creating obj", e1); //$NON-NLS-1$
            }

         } catch (ClassNotFoundException e) {
            implementor = XentryClassLoader.loadClass(serviceImpl);
         }

         // Both are non-null here, since each fallback either returns a class or throws.
         if (iface != null && implementor != null) {
            serviceManager.registerService(serviceName, iface, implementor, attributes);
         }
      }

      /**
       * Load class by given name from contributed bundle
       * 
       * @param className
       *           - class name
       * @param bundleId
       *           - id of contributed bundle
       * @return loaded class
       */
      private Class<?> loadClass(String className, String bundleId) {
         Bundle contributingBundle = Platform.getBundle(bundleId);
         Class<?> clazz = null;
         try {
            clazz = contributingBundle.loadClass(className);
         } catch (ClassNotFoundException e) {
            XentryServiceManagerImpl.LOGGER.warn("XENTRY.IFMCORE.0113", "Failed to load class " //$NON-NLS-1$ //$NON-NLS-2$
                  + className + " from " + bundleId); //$NON-NLS-1$
         }
         // Returns null on failure; the warning is logged and the registry receives null.
         return clazz;
      }
   }

   /**
    * Registers the services contributed via the extension point and then reads
    * a set of services from an XML file, having the following format:
    * 
    * <pre>
    * &lt;services&gt;
    * 
    *  ...one or more service elements...
    * 
    * &lt;/services&gt;
    * 
    * Where each <i>service</i> element has the following format:
    * 
    * &lt;service name='...service name..' interface='...classname of the
    * interface..' implementor='...classname of the service...' /&gt;
    * 
    * or alternative:
    * 
    * &lt;service name='...service name..' interface='...classname of the
    * interface..' soapServiceName='...soap service name...'
    * soapServiceLocatorName='..classname of the service location generator'
    * url='...service url...' /&gt;
    * </pre>
    * 
    * If both implementor and soapServiceLocatorName are specified then the
    * implementor attribute takes precedence.
    * 
    * @param is
    *           an input stream from which to read the XML file.
    */
   protected void initialize(InputStream is) throws IOException, SAXException,
         ParserConfigurationException {
      // Outside an Eclipse runtime there is no extension registry; then only the XML registry is read.
      IExtensionPoint extensionPoint = Platform.getExtensionRegistry() == null ? null : Platform.getExtensionRegistry().getExtensionPoint(
            XentryServiceManagerImpl.EXT_POINT_NAMESPACE, XentryServiceManagerImpl.EXT_POINT_ID);

      // get all extensionPoints configuration elements
      IConfigurationElement[] elements = extensionPoint == null ? new IConfigurationElement[0] : extensionPoint.getConfigurationElements();

      // handler for extension points
      XentryServiceExtensionPointHandler handler = new XentryServiceExtensionPointHandler(this);

      for (int i = 0; i < elements.length; i++) {
         IConfigurationElement element = elements[i];
         try {
            handler.processElement(element);
         } catch (Exception e) {
            LOGGER.error("XENTRY.IFMCORE.0079", //$NON-NLS-1$
                  "Registration Failed: " + e.getMessage(), e); //$NON-NLS-1$

         }
      }

      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
      SAXParser parser = factory.newSAXParser();

      // Parse the input.
      parser.parse(new InputSource(is), new XentryServiceHandler(this));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#registerService(java.lang.String,
    *      java.lang.Class, java.lang.Class, org.xml.sax.Attributes)
    */
   @Override
   public synchronized void registerService(String serviceName,
         Class<? extends XentryService> iface, Class<? extends XentryService> implementor,
         Attributes attributes) {
      // Debug information
      LOGGER.debug("registering internal service '" + serviceName + "'"); //$NON-NLS-1$ //$NON-NLS-2$
      // Proxy can only implement interfaces; checked before the proxy is built so the error names
      // the class.
      if (!iface.isInterface())
         throw new ClassCastException(iface + " must be an interface"); //$NON-NLS-1$

      if (!XentryService.class.isAssignableFrom(iface))
         throw new ClassCastException("interface " + iface + " must extend XentryService"); //$NON-NLS-1$ //$NON-NLS-2$

      LocalService s = new LocalService(implementor, attributes);

      // Callers get a proxy of iface; calls go through ServiceInvocationHandler to the
      // LocalService.
      XentryService service = (XentryService) java.lang.reflect.Proxy.newProxyInstance(iface
            .getClassLoader(), new Class[] { iface }, new ServiceInvocationHandler(s));

      // An existing service with the same name is replaced.
      services.put(serviceName, service);

   }

   /**
    * Unregisters a registered service with a specific service name.
    */
   protected synchronized void unregisterService(String serviceName) {
      services.remove(serviceName);
   }

   /**
    * Register a specific service.
    */
   protected synchronized void registerService(String serviceName,
         Class<? extends XentryService> iface, AbstractRegisteredService s) {

      XentryService service = (XentryService) java.lang.reflect.Proxy.newProxyInstance(iface
            .getClassLoader(), new Class[] { iface }, new ServiceInvocationHandler(s));

      services.put(serviceName, service);

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#registerService(java.lang.String,
    *      java.lang.Class, java.lang.String, java.lang.Class, java.net.URL,
    *      org.xml.sax.Attributes)
    */
   @Override
   public synchronized void registerService(String serviceName,
         Class<? extends XentryService> iface, String nameOfSOAPService,
         Class<? extends XentryService> serviceLocatorClass, URL url, Attributes attributes)
         throws NoSuchMethodException {

      LOGGER.debug("registering external service '" + serviceName + " on URL " + url);//$NON-NLS-1$ //$NON-NLS-2$

      XentryService service = (XentryService) java.lang.reflect.Proxy.newProxyInstance(iface
            .getClassLoader(), new Class[] { iface }, new ServiceInvocationHandler(
            new RemoteService(serviceLocatorClass, nameOfSOAPService, url, attributes)));

      services.put(serviceName, service);
   }

   /** Returns an instance of the service. */
   @Override
   public synchronized XentryService getService(String serviceName) throws ServiceNotFoundException {
      XentryService service = services.get(serviceName);
      // Absent names give an exception, never null.
      if (service == null)
         throw new ServiceNotFoundException("service '" + serviceName + "' is not registered"); //$NON-NLS-1$ //$NON-NLS-2$

      return service;

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#listAll()
    */
   @Override
   public synchronized XentryService[] listAll() {
      // Keeps LogFileBufferService as the last array element; it is removed and put back while
      // the lock is held.
      if (services.containsKey("LogFileBufferService")) { //$NON-NLS-1$
         XentryService loggingService = services.get("LogFileBufferService"); //$NON-NLS-1$
         services.remove("LogFileBufferService"); //$NON-NLS-1$
         XentryService[] registeredServices = services.values().toArray(
               new XentryService[services.size() + 1]);
         registeredServices[services.size()] = loggingService;
         services.put("LogFileBufferService", loggingService); //$NON-NLS-1$
         return registeredServices;
      }
      return services.values().toArray(new XentryService[services.size()]);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#listAll(java.lang.Class)
    */
   @Override
   public synchronized <T extends XentryService> List<T> listAll(Class<T> checkAttr) {
      if (checkAttr == null) {
         throw new IllegalArgumentException("Missing interface to be checked"); //$NON-NLS-1$
      }
      List<T> result = new ArrayList<>();
      Iterator<XentryService> iter = services.values().iterator();
      while (iter.hasNext()) {
         Object obj = iter.next();
         // Tests the proxy class, which implements only the registered interface, so this matches
         // by interface, not by implementor class.
         if (checkAttr.isAssignableFrom(obj.getClass())) {
            result.add(checkAttr.cast(obj));
         }
      }
      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#registerListener(java.lang.String,
    *      com.beltefen.indiaes.iframe.event.XentryEventListener)
    */
   @Override
   public void registerListener(String name, XentryEventListener listener) {
      EVENT_HANDLER.registerListener(name, listener);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#unregisterListener(java.lang.String,
    *      com.beltefen.indiaes.iframe.event.XentryEventListener)
    */
   @Override
   public void unregisterListener(String name, XentryEventListener listener) {
      EVENT_HANDLER.unregisterListener(name, listener);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#fireEvent(java.lang.String,
    *      java.lang.String, java.util.Properties)
    */
   @Override
   public void fireEvent(String name, String source, Properties properties) {
      fireEvent(new XentryEvent(name, source, properties));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#fireEvent(java.lang.String,
    *      java.lang.String, java.lang.String)
    */
   @Override
   public void fireEvent(String name, String source, String data) {
      Properties properties = new Properties();
      // Same key as XentryEvent's data constructor; a null data throws here.
      properties.setProperty(XentryEvent.PROPERTY_KEY_DATA, data);
      fireEvent(new XentryEvent(name, source, properties));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#fireEvent(java.lang.String,
    *      java.lang.String)
    */
   @Override
   public void fireEvent(String name, String source) {
      fireEvent(new XentryEvent(name, source));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.beltefen.indiaes.iframe.XentryServiceManager#fireEvent(com.beltefen.indiaes.iframe.XentryEvent)
    */
   @Override
   public void fireEvent(XentryEvent e) {
      LOGGER.debug("firing event " + e); //$NON-NLS-1$
      EVENT_HANDLER.fireEvent(e);

   }

}
