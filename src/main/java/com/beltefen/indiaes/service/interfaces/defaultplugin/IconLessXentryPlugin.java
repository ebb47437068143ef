package com.beltefen.indiaes.service.interfaces.defaultplugin;

import com.beltefen.indiaes.service.interfaces.XentryPlugin;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;

/**
 * Base class of plugins that show no icon of their own.
 */
public abstract class IconLessXentryPlugin extends XentryServiceSupport implements XentryPlugin {
}
