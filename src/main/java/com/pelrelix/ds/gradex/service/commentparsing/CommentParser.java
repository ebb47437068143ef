package com.pelrelix.ds.gradex.service.commentparsing;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Interface for a service to provide parsing of and optimization upon comments.
 * This service may be used to replace links in the comments, or for instance to
 * correctly display conversations.
 * 
 * 
 */
public interface CommentParser extends Service {

	/**
	 * Shared selector that callers use to look up the active CommentParser implementation; as an
	 * interface field it is implicitly static and final.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(
			CommentParser.class);

	/**
	 * Returns a parsed comment from the atom representing the optimized
	 * comment.
	 * 
	 * @param atom
	 *            to be parsed
	 * @return parsed comment
	 */
	String getParsedComment( GrAtom atom );
}
