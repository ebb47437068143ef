/*
 * Reads every element of the "actions" extension point of com.pelrelix.gradex.core once, on first
 * use of any static method, and indexes the definitions by command and by class name, keeping the
 * higher priority per key. Class-keyed definitions marked for creation get a Session or no-arg
 * constructor and go into a list. isActionAllowed looks up an existing Action first by its
 * ACTION_COMMAND_KEY and then by class name. getRegisteredActions builds new Action instances from
 * that list on every call and filters them by the given atom.
 */
package com.pelrelix.gradex.actions;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.service.action.RestrictedAction;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.core.ExtensionPointUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import org.eclipse.core.runtime.IConfigurationElement;

public class ActionsExtensionPoint
{
    private static final String EXTENSION_POINT_ACTIONS = "actions";

    private static ApplicationLogger logger;

    static ApplicationLogger getLogger()
    {
        if (logger == null)
        {
            logger = ApplicationLogger.getLogger(ActionsExtensionPoint.class);
        }
        return logger;
    }

    /**
     * Lazily built singleton behind all the static entry points.
     */
    private static ActionsExtensionPoint instance = null;

    private static ActionsExtensionPoint getInstance()
    {
        if (instance == null)
        {
            instance = new ActionsExtensionPoint();
            // Runs immediately after construction, so the maps and the list are filled before any
            // lookup uses them.
            instance.processExtensions();
        }
        return instance;
    }

    /**
     * Command to winning definition.
     */
    private final Map<String, ActionDefinition> commands = new HashMap<String, ActionDefinition>();
    /**
     * Fully qualified class name to winning definition; this map alone decides which actions get
     * created.
     */
    private final Map<String, ActionDefinition> actionClasses = new HashMap<String, ActionDefinition>();
    /**
     * Definitions whose class loaded and has a usable public constructor; its order follows
     * HashMap iteration, so it is not predictable.
     */
    private final Collection<ActionDefinition> registerdActions = new ArrayList<ActionDefinition>();

    /**
     * The command lookup wins, and the class name is used only when the action has no command or
     * its command is unregistered. For example, an action with unregistered command "save" whose
     * class is registered with allowed=true returns true. An action matching neither map returns
     * defaultAllowed.
     */
    private boolean isActionAllowedImpl(Action action, boolean defaultAllowed)
    {
        ActionDefinition ad = null;
        String command = (String)action.getValue(Action.ACTION_COMMAND_KEY);
        if (command != null)
        {
            ad = this.commands.get(command);
        }
        if (ad == null)
        {
            ad = this.actionClasses.get(action.getClass().getName());
        }
        if (ad != null)
        {
            return ad.isAllowed();
        }
        else
        {
            return defaultAllowed;
        }
    }

    public Collection<Action> getRegisteredActionsImpl(Session session, GrAtom atom)
    {
        // Sized for every registration, but filtering and failures can leave it smaller.
        Collection<Action> result = new ArrayList<Action>(this.registerdActions.size());
        for (ActionDefinition actionRegistration : this.registerdActions)
        {
            Constructor<? extends Action> constructor = actionRegistration.getConstructor();
            if (constructor != null)
            {
                try
                {
                    Action action;
                    // processExtensions stores only a Session constructor or a no-arg constructor,
                    // so the parameter count is enough to tell them apart.
                    if (constructor.getParameterTypes().length == 0)
                    {
                        action = constructor.newInstance();
                    }
                    else
                    {
                        action = constructor.newInstance(session);
                    }
                    // RestrictedAction decides for itself through isSupportedFor(atom); plain
                    // actions are included only when no atom is given.
                    if (action instanceof RestrictedAction)
                    {
                        if (((RestrictedAction)action).isSupportedFor(atom))
                        {
                            result.add(action);
                        }
                    }
                    else
                    {
                        if (atom == null)
                        {
                            result.add(action);
                        }
                    }
                }
                catch (Exception e)
                {
                    getLogger().error("GRADEX.SWGDLYBASE.0146", "Unable to create action fo class " + actionRegistration.getActionClassName()
                                    + ". Exception while executing constructor.", e);
                    // Clearing the constructor makes later calls skip this definition instead of
                    // failing and logging again each time.
                    actionRegistration.setConstructor(null);
                }
            }
        }
        return result;
    }

    protected void processExtensions()
    {
        IConfigurationElement[] elements = ExtensionPointUtils.getConfigurationElements("com.pelrelix.gradex.core", EXTENSION_POINT_ACTIONS);
        for (IConfigurationElement element : elements)
        {
            ActionDefinition definition = new ActionDefinition(element);
            // A definition with both a command and a class is registered in both maps
            // independently, so it can win one key and lose the other.
            if (definition.getCommand() != null)
            {
                this.registerDefinition(definition, definition.getCommand(), this.commands);
            }
            if (definition.getActionClassName() != null)
            {
                this.registerDefinition(definition, definition.getActionClassName(), this.actionClasses);
            }
        }
        // Only the class-keyed winners are considered, so at most one action is created per class
        // name.
        for (ActionDefinition action : this.actionClasses.values())
        {
            if (action.isCreate())
            {
                try
                {
                    // getConstructor finds only public constructors; the Session form is
                    // preferred, and the no-arg form is tried only when it is missing.
                    Constructor<? extends Action> sessionConstructor = action.getActionClass().getConstructor(Session.class);
                    action.setConstructor(sessionConstructor);
                    this.registerdActions.add(action);
                }
                catch (NoSuchMethodException e)
                {
                    try
                    {
                        Constructor<? extends Action> sessionConstructor = action.getActionClass().getConstructor();
                        action.setConstructor(sessionConstructor);
                        this.registerdActions.add(action);
                    }
                    catch (NoSuchMethodException e1)
                    {
                        getLogger().error("GRADEX.SWGDLYBASE.0147", "Unable to create action fo class " + action.getActionClassName()
                                        + ". Class must provide default of Session constructor.", e);
                    }
                }
            }
        }
    }

    /**
     * Replaces an existing entry only on strictly higher priority: with an existing 5, a new 10
     * replaces it, a new 5 is logged and dropped, and a new 3 is dropped silently.
     */
    private void registerDefinition(ActionDefinition definition, String key, Map<String, ActionDefinition> registry)
    {
        ActionDefinition existing = registry.get(key);
        if (existing != null)
        {
            if (existing.getPriority() < definition.getPriority())
            {
                registry.put(key, definition);
            }
            else if (existing.getPriority() == definition.getPriority())
            {
                getLogger().error("GRADEX.SWGDLYBASE.0148", "Duplicate registration for " + key + " " + definition.getCommand()
                                + " with same priority " + existing.getPriority());
            }
        }
        else
        {
            registry.put(key, definition);
        }
    }

    public static boolean isActionAllowed(Action action, boolean defaultAllowed)
    {
        return getInstance().isActionAllowedImpl(action, defaultAllowed);
    }

    /**
     * Passes a null atom, so every plain action is included and each RestrictedAction decides
     * through isSupportedFor(null).
     */
    public static Collection<Action> getRegisteredActions(Session session)
    {
        return getInstance().getRegisteredActionsImpl(session, null);
    }

    public static Collection<Action> getRegisteredActions(Session session, GrAtom atom)
    {
        return getInstance().getRegisteredActionsImpl(session, atom);
    }
}
