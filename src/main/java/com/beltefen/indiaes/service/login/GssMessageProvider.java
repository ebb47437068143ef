/*
 * Loads message models named by the global settings whose keys start with a given prefix.
 * getInstance lazily creates one shared provider, which holds the GlobalSettingsService fetched
 * from the integration frame. getTexts reads the matching properties, walks their keys in sorted
 * order, and resolves each value as a URL against the development environment session root. Each
 * value becomes a MessageModel, and entries that are empty, unresolvable or disabled are dropped
 * from the result.
 */
package com.beltefen.indiaes.service.login;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public final class GssMessageProvider {
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(GssMessageProvider.class);
	private static GssMessageProvider provider;
	private GlobalSettingsService gss;

	private GssMessageProvider() throws ServiceNotFoundException {
		gss = (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
	}

	/**
	 * The provider is created on the first call only. If the settings service lookup throws,
	 * provider stays null and the next call tries again.
	 */
	public static GssMessageProvider getInstance() throws ServiceNotFoundException {
		if (provider == null) {
			provider = new GssMessageProvider();
		}
		return provider;
	}

	public List<MessageModel> getTexts(String propertyPrefix) {
		List<MessageModel> texts = new ArrayList<>();
		Properties properties = gss.getSystemPropertiesFilteredOnPrefix(propertyPrefix);
		Enumeration<Object> keys = properties.keys();
		// The TreeSet puts keys in natural order, so the result follows key order: keys "msg.b"
		// and "msg.a" yield the message for "msg.a" first.
		Set<Object> sortedKeys = new TreeSet<>(Collections.list(keys));
		Session session = Base.getDevelopmentEnvironment();
		for (Object key : sortedKeys) {
			String propValue = properties.getProperty((String) key);
			MessageModel message = getMessageModelObject((String) key, propValue, session);
			if (message != null) {
				texts.add(message);
			}
		}
		return texts;
	}

	/**
	 * Returns null for an empty value, a malformed URL, a missing target, a runtime failure, or an
	 * object that is not an enabled MessageModel. getTexts skips every null, so one bad entry
	 * never aborts the list.
	 */
	private MessageModel getMessageModelObject(String key, String value, Session session) {
		if (!StringUtilities.isEmptyString(value)) {
			try {
				// The value is resolved relative to the session root, so "msgs/a" is taken under
				// that root, while an absolute URL replaces the root entirely.
				URL url = new URL(session.getRoot(), value);
				Object object = Base.getContent(session, url);
				MessageModel message = Base.getInstanceOf(object, MessageModel.class);
				if (message == null || !Base.isEnabled(message)) {
					LOGGER.warn("XENTRY.LOGINCORE.0062",
							"Can't retrieve object from URL: " + url.toString() + ". Check URL and object validity.");
					// A disabled object is handled exactly like a missing one.
					message = null;
				}
				return message;
			} catch (MalformedURLException e) {
				LOGGER.error("XENTRY.LOGINCORE.0058", "Wrong URL format under GSS key: " + key, e);
			} catch (TargetNotFoundException | RuntimeException e) {
				LOGGER.error("XENTRY.LOGINCORE.0059", "Error while resolving URL for GSS key: " + key, e);
			}
		}
		return null;
	}
}
