package com.beltefen.indiaes.iframe;

import com.beltefen.indiaes.iframe.event.XentryEventListener;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.XentryService;

import java.net.URL;
import java.util.List;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The service manager is responsible for service registration and service
 * lookup.
 * 
 * Further it also fires events to registered listeners.
 */
public interface XentryServiceManager {

   /**
    * Registers as service with the given service name. The class of the
    * registered service must implement both, interface iface and javalon service
    * interface XentryService.
    * 
    * @param iface
    *           interface of the service
    * @param implementor
    *           class, must extend javalon XentryService interface
    */
   public void registerService(String serviceName, Class<? extends XentryService> iface,
         Class<? extends XentryService> implementor, Attributes attributes);

   /**
    * Registers as service with the given service name.
    * 
    * The implementing service must be accessible via soap.
    * 
    * @param iface
    *           interface of the service
    * @param nameOfTheSoapService
    *           name of the service in soap, must be unique on the respective
    *           server xentry side.
    * @param serviceLocatorClass
    *           service locator class for service location generation by SOAP
    * @param listOfPotentialUrls
    *           URL where the service can be found
    */
   public void registerService(String nameOfTheMobileXentryService, Class<? extends XentryService> iface,
         String nameOfTheSoapService, Class<? extends XentryService> serviceLocatorClass, URL listOfPotentialUrls,
         Attributes attr) throws NoSuchMethodException;

   /**
    * Returns an instance of the service with the given name and that could
    * be called seamlessly.
    * 
    * @throws ServiceNotFoundException
    *            if no service is registered under the given name
    */
   public XentryService getService(String iface) throws ServiceNotFoundException;

   public void registerListener(String name, XentryEventListener listener);

   public void unregisterListener(String name, XentryEventListener listener);

   /**
    * Properties may be null; the event then carries none.
    */
   public void fireEvent(String name, String source, Properties properties);

   /**
    * data is stored under the key "data".
    */
   public void fireEvent(String name, String source, String data);

   /**
    * The event carries null properties.
    */
   public void fireEvent(String name, String source);

   public void fireEvent(XentryEvent e);

   /**
    * Returns all registered Services. Can be used for documentation of the
    * registered Services.
    */
   XentryService[] listAll();

   /**
    * Returns all registered Services those implements or are derived from
    * filterClass. The filterClass should be derived from XentryService for
    * useful services.
    */
   <T extends XentryService> List<T> listAll(Class<T> filterClass);

}
