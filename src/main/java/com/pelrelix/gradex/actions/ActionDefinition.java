/*
 * Turns one configuration element into an action definition. It reads the command, class,
 * priority, allowed and createAction attributes. When createAction is true, it also loads the
 * named class through the contributing bundle and checks that the class is a Swing Action. Load
 * failures are logged and leave the action class null, so isCreate reports false.
 * ActionsExtensionPoint later fills in the constructor to use, and clears it if invoking that
 * constructor fails.
 */
package com.pelrelix.gradex.actions;

import com.pelrelix.ds.util.ApplicationLogger;

import java.lang.reflect.Constructor;

import javax.swing.Action;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ActionDefinition
{
    /**
     * Attribute names read from the extension configuration element.
     */
    private static final String ATTR_CREATE_ACTION = "createAction";
    private static final String ATTR_ALLOWED = "allowed";
    private static final String ATTR_PRIORITY = "priority";
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_COMMAND = "command";
    private static ApplicationLogger logger;

    /**
     * Creates the shared logger on first use and reuses it afterwards.
     */
    static ApplicationLogger getLogger()
    {
        if (logger == null)
        {
            logger = ApplicationLogger.getLogger(ActionDefinition.class);
        }
        return logger;
    }

    private final String actionClassName;
    private final String command;
    private final boolean allowed;
    private final boolean create;
    /**
     * Not final because it is assigned in both the try and the catch of the constructor. When
     * definitions share a key in ActionsExtensionPoint.registerDefinition, the higher value wins
     * and equal values are logged as duplicates.
     */
    private int priority;
    /**
     * Stays null unless createAction is true and the class loads as an Action.
     */
    private Class<? extends Action> actionClass = null;
    /**
     * Chosen by ActionsExtensionPoint as either a Session constructor or a no-arg constructor;
     * reset to null after a failed instantiation so the definition is skipped from then on.
     */
    private Constructor<? extends Action> constructor;

    public ActionDefinition(IConfigurationElement config)
    {
        this.command = config.getAttribute(ATTR_COMMAND);
        this.actionClassName = config.getAttribute(ATTR_CLASS);
        try
        {
            // Integer.parseInt throws NumberFormatException for both a missing (null) and a
            // non-numeric value, so either case gives priority 0.
            this.priority = Integer.parseInt(config.getAttribute(ATTR_PRIORITY));
        }
        catch (NumberFormatException e)
        {
            this.priority = 0;
        }
        // Boolean.parseBoolean is true only for "true", ignoring case; a missing attribute gives
        // false.
        this.allowed = Boolean.parseBoolean(config.getAttribute(ATTR_ALLOWED));
        this.create = Boolean.parseBoolean(config.getAttribute(ATTR_CREATE_ACTION));
        if (this.create)
        {
            if (this.actionClassName != null)
            {
                // Resolves the class name in the class space of the bundle that contributed the
                // element, not this bundle's.
                Bundle contributingBundle = Platform.getBundle(config.getContributor().getName());
                try 
                {
                    Class<?> c = contributingBundle.loadClass(this.actionClassName);
                    // asSubclass throws ClassCastException when the loaded class is not an Action;
                    // that case is handled below.
                    this.actionClass = c.asSubclass(Action.class);
                }
                catch (ClassNotFoundException e) 
                {
                    getLogger().error("GRADEX.SWGDLYBASE.0143", "Unable to create action fo class " + this.actionClassName + ", class not found.", e);
                }
                catch (ClassCastException e) 
                {
                    getLogger().error("GRADEX.SWGDLYBASE.0144", "Unable to create action fo class " + this.actionClassName + ", class does not implement " + Action.class, e);
                }
            }
            else
            {
                getLogger().error("GRADEX.SWGDLYBASE.0145", "Unable to create action for command " + this.command + ". attribute 'class' must be specified if attribute createAction is true.");
            }
        }
    }

    public boolean isAllowed()
    {
        return this.allowed;
    }

    /**
     * True only when creation was requested and the class actually loaded, so every logged failure
     * in the constructor makes this false.
     */
    public boolean isCreate()
    {
        if (this.create && this.actionClass != null)
        {
            return true;
        }
        return false;
    }

    public String getActionClassName()
    {
        return this.actionClassName;
    }

    public String getCommand()
    {
        return this.command;
    }

    public int getPriority()
    {
        return this.priority;
    }

    public Class<? extends Action> getActionClass()
    {
        return this.actionClass;
    }

    /**
     * Called by ActionsExtensionPoint both to store the chosen constructor and to clear it with
     * null after a failure.
     */
    public void setConstructor(Constructor<? extends Action> constructor)
    {
        this.constructor = constructor;
    }

    public Constructor<? extends Action> getConstructor()
    {
        return this.constructor;
    }
}
