package com.pelrelix.ds.gradex.service.commentparsing;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.service.AbstractService;

/**
 * A simple default implementation of a comment parser that just returns the
 * comment in the given atom.
 * 
 * 
 */
public class DefaultCommentParser extends AbstractService implements
		CommentParser {

	/**
	 * Performs no parsing at all, so the text returned is exactly the atom's stored comment.
	 */
	@Override
	public String getParsedComment( GrAtom atom ) {
		// A null atom is not checked for here and fails at this call.
		return atom.getComment();
	}
}
