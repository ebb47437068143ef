package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.features.Resource;
import com.pelrelix.ds.gradex.net.GradexUrlConnection;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.service.customizer.CustomizerService;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.services.ServiceException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.Customizer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A diagnosis session: the content (models loaded from files below the root URL, by URL), the session
 * services and the customizers (presenters, viewers) of model objects.
 * <p>
 * Services are added with addService, or named in config/SessionServices.properties
 * (interface=implementation class), created and started (AbstractService.start) on first use.
 * <p>
 * Customizers are found by naming: for an object of class a.b.M and an interface I the class
 * a.b.MI is tried (e.g. MSwingPresenter for SwingPresenter), then the same for each superclass of M
 * (see createCustomizer).
 */
public class Session
{
	public static final String SERVICES_FILE = "SessionServices.properties";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Session.class);

	private URL root;
	/**
	 * Copy-on-write, so remove and getService can iterate while services are added or removed.
	 * Newest services come first, because addService inserts at index 0.
	 */
	private final List<Object> services = new CopyOnWriteArrayList<>();
	private final Repository contents = new Repository();
	/**
	 * Weak keys and WeakReference values: the map keeps neither the object nor its customizer
	 * alive. WeakHashMap is not thread-safe, which is why getCustomizer is synchronized.
	 */
	private final Map<Object, Map<Class<?>, Object>> customizers = new java.util.WeakHashMap<>();
	private Properties configuredServices;

	/** A session over the working directory. */
	public Session()
	{
		// Normalizing drops the trailing "." so the root is the directory itself.
		this(toUrl(new File(".").getAbsoluteFile().toPath().normalize().toFile()));
	}

	public Session(URL root)
	{
		this.root = root;
		// Added directly rather than through addService, so it stays last and any customizer
		// service added later is found before it.
		services.add(new NamingCustomizerService());
		addService(new Configuration());
	}

	private static URL toUrl(File dir)
	{
		try
		{
			return dir.toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---- content --------------------------------------------------------------------------------

	/** The content root: model URLs are resolved against it. */
	public URL getRoot()
	{
		return root;
	}

	public void setRoot(URL root)
	{
		this.root = root;
	}

	/** The loaded models, by the URL of their file; also the resource at the root (the system monitor's tree root). */
	public Map<String, Object> getRepository()
	{
		return contents;
	}

	/** The loaded models by URL, as the resource of the content root. */
	private final class Repository extends ConcurrentHashMap<String, Object> implements Resource
	{
		private static final long serialVersionUID = 1L;

		public boolean isResource()
		{
			return true;
		}

		public URL getUrl()
		{
			return root;
		}

		public GradexUrlConnection getConnection()
		{
			return this::getUrl;
		}
	}

	/** Makes an atom the model found under the URL (for models built in code). */
	public void putContent(URL url, GrAtom model)
	{
		// URL and session are set before the model is stored, so a reader of contents never sees
		// it half set up.
		model.setUrl(url);
		model.setSession(this);
		contents.put(key(url), model);
	}

	/**
	 * The object the URL names: the model file in the URL's path (loaded once), then the atoms below it
	 * named by the remaining path segments (their identifiers), then the fragment ('#...') as the
	 * last atom resolves it.
	 */
	public Object getContent(URL url, Object requestor) throws TargetNotFoundException
	{
		if (url == null)
		{
			throw new TargetNotFoundException("no URL");
		}
		String path = url.getPath();
		String prefix = prefix(url);
		// The -1 keeps trailing empty segments, so the first join rebuilds the path exactly and a
		// key ending in '/' can still match in contents.
		String[] segments = path.split("/", -1);
		Object found = null;
		int used = segments.length;
		// Longest prefix first. For /m/a.gx/Sub/Item, the segments are "", m, a.gx, Sub, Item; the
		// loop tries /m/a.gx/Sub/Item, then /m/a.gx/Sub, then /m/a.gx. If a model is found there,
		// used is 3 and Sub and Item are looked up as children.
		for (; used > 0; used--)
		{
			String filePath = String.join("/", java.util.Arrays.copyOf(segments, used));
			String key = prefix + filePath;
			found = contents.get(key);
			// Known contents win over loading. An empty path or one ending in '/' is only looked
			// up, never loaded.
			if (found == null && filePath.length() > 0 && !filePath.endsWith("/"))
			{
				found = load(prefix, filePath, key);
			}
			if (found != null)
			{
				break;
			}
		}
		if (found == null)
		{
			throw new TargetNotFoundException("no model at " + url);
		}
		for (int i = used; i < segments.length; i++)
		{
			// Empty segments from a double or trailing slash are skipped.
			if (segments[i].isEmpty())
			{
				continue;
			}
			if (!(found instanceof ContainerAtom))
			{
				throw new TargetNotFoundException("no " + segments[i] + " in " + Base.getDesignPath(found) + " (" + url + ")");
			}
			// Segments are decoded before lookup, so %20 in the URL matches a space in the
			// identifier.
			found = ((ContainerAtom) found).findChild(URLDecoder.decode(segments[i], StandardCharsets.UTF_8));
			if (found == null)
			{
				throw new TargetNotFoundException("not found: " + url);
			}
		}
		// Only an atom resolves a fragment; for any other object the fragment is ignored.
		if (url.getRef() != null && found instanceof GrAtom)
		{
			Object f = ((GrAtom) found).getFragment(requestor, url.getRef());
			if (f == null)
			{
				throw new TargetNotFoundException("not found: " + url);
			}
			found = f;
		}
		return found;
	}

	private Object load(String prefix, String filePath, String key) throws TargetNotFoundException
	{
		URL fileUrl;
		try
		{
			fileUrl = new URL(prefix + filePath);
		}
		catch (MalformedURLException e)
		{
			return null;
		}
		InputStream in = null;
		try
		{
			if ("file".equals(fileUrl.getProtocol()))
			{
				// A file URL is read through File so that a missing file returns null and the next
				// shorter path is tried. '+' is escaped first because URLDecoder would turn it
				// into a space: a+b.gx stays a+b.gx, while a%20b.gx becomes "a b.gx".
				File f = new File(new URI(fileUrl.getProtocol(), null, URLDecoder.decode(filePath.replace("+", "%2B"), StandardCharsets.UTF_8), null));
				if (!f.isFile())
				{
					return null;
				}
				in = new FileInputStream(f);
			}
			else
			{
				in = fileUrl.openStream();
			}
			// Throws ClassCastException when the file's top object is not an atom.
			GrAtom model = (GrAtom) new ModelInput(in, fileUrl).readObject();
			model.setSession(this);
			contents.put(key, model);
			return model;
		}
		catch (IOException | URISyntaxException | ClassCastException e)
		{
			// A failure before any stream opened means no model at this path, so the search goes
			// on. A failure while reading an opened stream is reported.
			if (in == null)
			{
				return null;
			}
			throw new TargetNotFoundException("cannot load " + fileUrl + ": " + e.getMessage(), e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// nothing to do
				}
			}
		}
	}

	private static String key(URL url)
	{
		return prefix(url) + url.getPath();
	}

	/** The protocol and authority of the URL; an empty authority counts as none, so file:///x and file:/x are one key. */
	private static String prefix(URL url)
	{
		String authority = url.getAuthority();
		return url.getProtocol() + ":" + (authority == null || authority.isEmpty() ? "" : "//" + authority);
	}

	// ---- services -------------------------------------------------------------------------------

	public void addService(Object service)
	{
		if (service instanceof AbstractService)
		{
			((AbstractService) service).setSession(this);
		}
		// Newest first, so a service added later wins over an earlier one that the same selector
		// accepts.
		services.add(0, service);
	}

	/** Removes the services the selector accepts (or the given service itself). */
	public void remove(Object serviceOrSelector)
	{
		// Iterates a snapshot, so removing inside the loop is allowed. Every match is removed and
		// disposed, not only the first.
		for (Object s : services)
		{
			boolean match = serviceOrSelector instanceof ServiceSelector ? ((ServiceSelector) serviceOrSelector).accepts(s) : s == serviceOrSelector;
			if (match)
			{
				services.remove(s);
				if (s instanceof AbstractService)
				{
					((AbstractService) s).disposeService();
				}
			}
		}
	}

	/** The first service the selector accepts (started), or null. */
	public Object getService(ServiceSelector selector)
	{
		for (Object s : services)
		{
			if (selector.accepts(s))
			{
				return started(s);
			}
		}
		// Configured services are only tried when no registered service matches. A created service
		// is then added, so it is created only once.
		Object s = createConfigured(selector);
		return s == null ? null : started(s);
	}

	@SuppressWarnings("unchecked")
	public <T> T getService(Class<T> serviceClass)
	{
		return (T) getService(new SimpleServiceSelector(serviceClass));
	}

	private Object started(Object s)
	{
		if (s instanceof AbstractService && ((AbstractService) s).getState() == AbstractService.STATE_NEW)
		{
			try
			{
				((AbstractService) s).start();
			}
			catch (ServiceException | RuntimeException e)
			{
				LOGGER.error("GRADEX.SESSION.0001", "Service " + s.getClass().getName() + " did not start", e);
				return null;
			}
		}
		return s;
	}

	private synchronized Object createConfigured(ServiceSelector selector)
	{
		// Read once, on first need. A missing or unreadable file leaves the table empty for the
		// rest of the session.
		if (configuredServices == null)
		{
			configuredServices = new Properties();
			File f = new File(Base.getConfigurationDir(), SERVICES_FILE);
			if (f.isFile())
			{
				try (InputStream in = new FileInputStream(f))
				{
					configuredServices.load(in);
				}
				catch (IOException e)
				{
					LOGGER.error("GRADEX.SESSION.0002", "Cannot read " + f, e);
				}
			}
		}
		for (String iface : configuredServices.stringPropertyNames())
		{
			Class<?> c = ClassRegistry.findClass(configuredServices.getProperty(iface).trim());
			// A selector without a service class never creates a configured service.
			if (c != null && selector.getServiceClass() != null && selector.getServiceClass().isAssignableFrom(c))
			{
				try
				{
					Object s = c.getDeclaredConstructor().newInstance();
					if (selector.accepts(s))
					{
						addService(s);
						return s;
					}
				}
				catch (ReflectiveOperationException | RuntimeException e)
				{
					LOGGER.error("GRADEX.SESSION.0003", "Cannot create service " + c.getName(), e);
				}
			}
		}
		return null;
	}

	/** Ends all services. */
	public void dispose()
	{
		for (Object s : new ArrayList<>(services))
		{
			if (s instanceof AbstractService)
			{
				((AbstractService) s).disposeService();
			}
		}
		services.clear();
		contents.clear();
	}

	// ---- customizers ----------------------------------------------------------------------------

	/** The customizer of the interface for the object, created once and reused while it is still referenced elsewhere. */
	public synchronized Object getCustomizer(Object object, Class<?> customizerInterface)
	{
		Map<Class<?>, Object> m = customizers.computeIfAbsent(object, k -> new ConcurrentHashMap<>());
		Object ref = m.get(customizerInterface);
		// A cleared reference means the customizer was collected, so a new one is created.
		Object c = ref == null ? null : ((WeakReference<?>) ref).get();
		if (c == null)
		{
			c = createCustomizer(object, customizerInterface);
			if (c != null)
			{
				m.put(customizerInterface, new WeakReference<>(c));
			}
		}
		return c;
	}

	/**
	 * A new customizer of the interface for the object, found by naming, set to the object; null if
	 * there is none. For the object's class and then each superclass, the names tried are
	 * &lt;Class&gt;&lt;Interface&gt; and, for presenters, &lt;Class&gt;SwingPresenter and
	 * &lt;Class&gt;SwingComponentPresenter (the parts name the presenters of page items either way); the
	 * first class found that implements the interface is created.
	 */
	public Object createCustomizer(Object object, Class<?> customizerInterface)
	{
		if (object == null)
		{
			return null;
		}
		// Stops before Object, so no name built from java.lang.Object is tried.
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			// Ordered, without duplicates. For a.b.M and SwingPresenter, the names tried are
			// a.b.MSwingPresenter, then a.b.MSwingComponentPresenter.
			java.util.Set<String> names = new java.util.LinkedHashSet<>();
			names.add(c.getName() + customizerInterface.getSimpleName());
			if (customizerInterface.getSimpleName().endsWith("Presenter"))
			{
				names.add(c.getName() + "SwingPresenter");
				names.add(c.getName() + "SwingComponentPresenter");
			}
			for (String name : names)
			{
				Object customizer = instantiate(name, customizerInterface);
				if (customizer != null)
				{
					if (customizer instanceof Customizer)
					{
						((Customizer) customizer).setObject(object);
					}
					return customizer;
				}
			}
		}
		return null;
	}

	private static Object instantiate(String className, Class<?> customizerInterface)
	{
		Class<?> c = ClassRegistry.findClass(className);
		// Interfaces, abstract classes and classes not implementing the interface are skipped
		// silently; only a failing constructor is logged.
		if (c == null || !customizerInterface.isAssignableFrom(c) || c.isInterface() || java.lang.reflect.Modifier.isAbstract(c.getModifiers()))
		{
			return null;
		}
		try
		{
			return c.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			LOGGER.error("GRADEX.SESSION.0004", "Cannot create customizer " + className, e);
			return null;
		}
	}

	/** The session's customizer service: the naming rule of createCustomizer. */
	private final class NamingCustomizerService implements CustomizerService
	{
		public Object createCustomizer(Object object, Class<?> customizerInterface)
		{
			return Session.this.createCustomizer(object, customizerInterface);
		}
	}
}
