package com.pelrelix.ds.gradex.tactic.beanshell;

import com.pelrelix.ds.gradex.tactic.script.ScriptTactic;
import com.pelrelix.ds.net.RelativeURL;
import com.pelrelix.ds.net.UrlUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BeanShellUtils.
 *
 * General utility for use by GraDeX Tactic in a BeanShell script.
 */
public class BeanShellUtils {

	/**
	 * Unmodifiable, so scripts cannot change the fallback order of xml, otx, odx.
	 */
	public static final List<String> extensionsList;
	public static final String GMF_EXTENSION = "gmf";
	
	
	static {
		List<String> list = new ArrayList<>();
		list.add ("xml");
		list.add ("otx");
		list.add ("odx");
		
		extensionsList = Collections.unmodifiableList(list);
	}
	
	private BeanShellUtils() {}
	
	
	/**
	 * Loads the Object with the specified URI and new Extension.
	 * 
	 * @param scriptTactic the Script Tactic whose URI is used to resolve the Object Location.
	 * @param uri the relative URI.
	 * @param newExtension the new file extension.
	 * @return the loaded object, or null.
	 */
	public static Object loadObjectWithDifferentExtension (ScriptTactic scriptTactic, String uri, String newExtension) 
	{
		String newUri = UrlUtilities.replaceFileExtension( uri, newExtension );
		return scriptTactic.getRefObject (new RelativeURL(newUri), Object.class);
	}
	
	
	/**
	 * Get an Object relative to the Tactic.
	 * This tries to load the URI specified, or a version with a new extension.
	 * <ul>
	 * <li>if URI is an XML, OTX or ODX, we substitute a GMF extension and failing that we return the object at the URI</li>
	 * <li>if URI is a GMF, we try it first, then cycle through XML, OTX and ODX style extensions and return the first one found.</li>
	 * </ul>
	 * 
	 * @param scriptTactic the Script Tactic whose URI is used to resolve the Object Location.
	 * @param uri the relative URI.
	 * @return the loaded object, or null.
	 */
	public static Object getBeanShellObject (ScriptTactic scriptTactic, String uri) 
	{
		// Extensions outside the list and not gmf, including a missing one, fall through to a
		// plain load of the URI as given.
		Object obj = null;
		String extension = UrlUtilities.getFileExtension (uri);
		
		// XML, OTX or ODX: try the GMF version first.
		if (extensionsList.contains (extension))
		{
			// A gmf version takes precedence; when it is absent the original URI is loaded at the
			// end.
			obj = loadObjectWithDifferentExtension (scriptTactic, uri, GMF_EXTENSION);
			
			if (obj != null) 
			{
				return obj;
			}
		}
		// We use the GMF extension:
		else if (GMF_EXTENSION.equals (extension))
		{
			// Look for the GMF itself.
			obj = scriptTactic.getRefObject( new RelativeURL(uri) , Object.class);
			if (obj != null) 
			{
				return obj;
			}
			
			// Tried in list order, so with files present for more than one, xml wins over otx,
			// then odx.
			for (String newExt : extensionsList) {
				obj = loadObjectWithDifferentExtension (scriptTactic, uri, newExt);
				if (obj != null) 
				{
					return obj;
				}
			}
			
			// Returns null directly so a gmf URI is not loaded a second time by the last line.
			return null;
		}
		
		return scriptTactic.getRefObject( new RelativeURL(uri), Object.class );
	}
}
