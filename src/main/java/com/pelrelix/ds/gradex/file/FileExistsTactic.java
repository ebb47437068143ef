package com.pelrelix.ds.gradex.file;

import com.pelrelix.ds.gradex.tactic.FailResultType;
import com.pelrelix.ds.gradex.tactic.PassResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.io.File;

/**
 * Passes if the file (or directory) exists, fails otherwise.
 */
public class FileExistsTactic extends FileTacticSupport
{
	public static final String XML_TAG = "FILE-EXISTS-TACTIC";

	public static final String PROPERTY_FILE = "file";

	/**
	 * These results are shared by every instance and are never modified here.
	 */
	protected static final TacticResult passResult = new SimpleTacticResult(PassResultType.passResultType);

	protected static final TacticResult failResult = new SimpleTacticResult(FailResultType.failResultType);

	public String getXmlTag()
	{
		return XML_TAG;
	}

	/**
	 * Both results are declared so a caller can branch on either outcome.
	 */
	public TacticResult[] getResults()
	{
		return new TacticResult[] { passResult, failResult };
	}

	public Object getFile()
	{
		return getProperty(PROPERTY_FILE);
	}

	public void setFile(Object file)
	{
		setProperty(PROPERTY_FILE, file);
	}

	public void execute(TacticContext context, TacticListener listener)
	{
		File file = getFileProperty(PROPERTY_FILE);
		// An unset property fails rather than raising an exception, and an existing directory
		// passes.
		listener.tacticComplete(file != null && file.exists() ? passResult : failResult);
	}
}
