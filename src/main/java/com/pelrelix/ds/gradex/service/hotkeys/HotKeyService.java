/*
 * Loads every custom_*.properties file in the configuration directory into a table keyed by file
 * path, and turns the "hotKey" value of each Swing Action into a global key listener on the
 * current KeyboardFocusManager. A key set for the same editor and command in any loaded file
 * overrides the key the action carries. startService must run before registration, or no file keys
 * apply. registerActionHotKeys and unregisterActionHotKeys share keyEventLookup, keyed by the
 * resolved key string. dispose writes every Properties object back to its file.
 */
package com.pelrelix.ds.gradex.service.hotkeys;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * <p>Hot key service implementation.</p>
 *
 */
public class HotKeyService
	extends AbstractService
	implements HotKeys
{
	public static final String PROPERTY_HOT_KEYS = "hotKeys";
	/**
	 * Static, so files are read once per class load: dispose does not reset it, and a later
	 * instance started in the same JVM keeps an empty lookup.
	 */
	private static boolean alreadyCheckedForHotKeys = false;
	private static final String customFilePrefix = "custom";

	/**
	 * Maps a file path to the Properties loaded from it; the bean editor replaces it through
	 * setHotKeys, and dispose writes it back.
	 */
	private Hashtable propertiesLookup = new Hashtable();
	/**
	 * Maps the resolved key string to its dispatcher so unregistering can find the listener again.
	 */
	private final Hashtable keyEventLookup = new Hashtable();;
	
	protected void startService()
	{
		setUpProperties();
		alreadyCheckedForHotKeys(true);
	}
	
	private static void alreadyCheckedForHotKeys(boolean value) {
		alreadyCheckedForHotKeys = value;
	}
	
	/**
	 * Returns true if the properties hold keys other than comment ("//") and "Dummy-" entries.
	 */
	private static boolean isEmpty(Properties properties)
	{	
		int count = 0;
		for(Enumeration e = properties.keys();e.hasMoreElements();){
			String key = (String)e.nextElement();
	    	if(key.startsWith("//") || key.startsWith("Dummy-"))
				count++;
		}
		if(properties.keySet().size() > count) 
    		return true;
		
		return false;
	}
	
	private void setUpProperties(){
		if (!alreadyCheckedForHotKeys){
			alreadyCheckedForHotKeys = true;
			// The hot key files are custom_<editor>.properties in the configuration directory.
			File[] files = Base.getConfigurationDir().listFiles((dir, name) -> name.startsWith(customFilePrefix + "_") && name.endsWith(".properties"));
			// listFiles returns null if the directory cannot be read; the loop then adds nothing.
			for (int i = 0; files != null && i < files.length; i++) {
				Properties properties = new Properties();
				try (FileInputStream in = new FileInputStream(files[i])) {
					properties.load(in);
					// A file is stored only after a successful load, so a file that fails to read
					// is logged and never rewritten by dispose.
					propertiesLookup.put(files[i].getPath(), properties);
				} catch (IOException e) {
					ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0115", e, e);
				}
			}
		}
		
	}

	/** The hot key a file sets for the editor's command ("editor,command,hotKey[,description]" values); null if none. */
	private String getCustomHotKey(String editor, String command) {
		// Hashtable order is unspecified, so if several files set the same editor and command, any
		// one of them may win. For the value "Editor,Save,ctrl S,Save file", editor "Editor" and
		// command "Save" give "ctrl S".
		for (Object properties : propertiesLookup.values()) {
			for (Object value : ((Properties) properties).values()) {
				String[] fields = ((String) value).split(",");
				if (fields.length >= 3 && fields[0].trim().equals(editor) && fields[1].trim().equals(command)) {
					return fields[2].trim();
				}
			}
		}
		return null;
	}
	
	public void dispose()
	{
		try
		{
			//Add all current Hotkey settings to save to file.
			Enumeration e = propertiesLookup.keys();
			// The try wraps the whole loop, so one IOException stops the files after it from being
			// saved.
			while(e.hasMoreElements())
			{
				String filename = (String)e.nextElement();
				Properties properties = (Properties)propertiesLookup.get(filename);
				//Re-write all current valid properties.
				try (FileOutputStream fileOutputStream = new FileOutputStream(filename))
				{
					properties.store(fileOutputStream,"Hotkey strings properties file");
				}
			}
		}
		catch (IOException e)
		{
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0115", e, e);
		}
		
		// Cleared only after saving, since the save loop reads propertiesLookup.
		keyEventLookup.clear();
		propertiesLookup.clear();
		this.setSession(null);
		super.dispose();
	}	

	public Hashtable getHotKeys()
	{
		// Returns the live table, not a copy, so the bean editor works on the same Properties
		// objects.
		return propertiesLookup;
	}
	
	public void setHotKeys(Hashtable propertiesLookup)
	{
		this.propertiesLookup = propertiesLookup;
	}
	
 	/**
 	  * @see com.pelrelix.ds.gradex.service.hotkeys.HotKeys#registerActionHotKeys(java.util.Collection)
	  */
 	public void registerActionHotKeys(Collection actions)
 	{
 		Iterator it = actions.iterator();

		while(it.hasNext())
	  	{
		  	Action action = (Action)it.next();	
		  	String hotKeyString = (String)action.getValue("hotKey");		  	
		  	if (hotKeyString != null)
		  	{
			  	StringTokenizer tokenizer = new StringTokenizer(hotKeyString,",");
			  	// Values with fewer than three comma-separated fields are skipped without a log
			  	// entry, while unregistering logs them.
			  	if (tokenizer.countTokens()>=3)
			  	{
			  		//Pull out the information; a hot key file may set another key for the editor's command.
		  			String editor = tokenizer.nextToken();
			  		String command = tokenizer.nextToken();
			  		String hotKey = tokenizer.nextToken();
			  		String custom = getCustomHotKey(editor, command);
			  		if (custom != null)
			  			hotKey = custom;
					//Register the hotkey with the keyboard focus manager.
					HotKeyEventDispatcher dispatcher = new HotKeyEventDispatcher(action,KeyStroke.getKeyStroke(hotKey));		
					
					// KeyStroke.getKeyStroke returns null for a string it cannot parse; such a
					// dispatcher is still added but never matches.
					KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);			
					// The resolved key, not the one in the action, is the key here, so
					// unregistering must resolve it the same way.
					keyEventLookup.put(hotKey,dispatcher);
			  	}
		  	}
	  	}
 	}
	
	/**
	 * <p>Keyboard dispatcher: invoked an action for a hot key.</p>
	 */
	private class HotKeyEventDispatcher
		implements KeyEventDispatcher
	{
	
		private final KeyStroke keyStroke;
		private final Action action;
		
		public HotKeyEventDispatcher(Action action, KeyStroke keyStroke)
		{
			this.keyStroke = keyStroke;
			this.action = action;
		}
		
		public boolean dispatchKeyEvent(KeyEvent e)
		{
			boolean eventHandled = false;
			
			// Only KEY_PRESSED is checked, so the action runs once per press; KEY_TYPED and
			// KEY_RELEASED pass through.
			if (e.getID() == KeyEvent.KEY_PRESSED)
			{
				KeyStroke eventKeyStroke = KeyStroke.getKeyStrokeForEvent(e);
				if (eventKeyStroke.equals(keyStroke))
				{
					// The action receives a null ActionEvent.
					action.actionPerformed(null);
					// Returning true tells the focus manager to stop dispatching this event.
					eventHandled = true;
				}
			}
			
			return eventHandled;
			
		}
	}
	
	/**
	 * @see com.pelrelix.ds.gradex.service.hotkeys.HotKeys#unregisterActionHotKeys(java.util.Collection)
	 */
	public void unregisterActionHotKeys(Collection actions)
	{
		Iterator it = actions.iterator();
		while(it.hasNext())
		{
		  	Action action = (Action)it.next();
		  	String hotKeyString = (String)action.getValue("hotKey");		  	
		  	if (hotKeyString != null)
		  	{
				//Pull out the information.  This is done for validation.
				try
				{
					StringTokenizer tokenizer = new StringTokenizer(hotKeyString,",");
					String editor = tokenizer.nextToken();
					String command = tokenizer.nextToken();
					String hotKey = tokenizer.nextToken();
					// If the file settings change between register and unregister, the resolved
					// key may differ, the lookup misses, and the dispatcher stays installed.
					String custom = getCustomHotKey(editor, command);
					if (custom != null)
						hotKey = custom;
					HotKeyEventDispatcher dispatcher = (HotKeyEventDispatcher)keyEventLookup.get(hotKey);
					if (dispatcher!=null)
					{
		           		keyEventLookup.remove(hotKey);
		           		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		           		kfm.removeKeyEventDispatcher(dispatcher);
					}
				}
				catch (NoSuchElementException	x)
				{
					// Reached when the value has fewer than three comma-separated fields.
					ApplicationLogger.getLogger( getClass() ).error( "GRADEX.SWGDLYBASE.0117", "String formatted incorrectly.", x );
				}   
		  	}
		}
	}	
}
