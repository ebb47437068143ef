package com.pelrelix.ds.gradex.file;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.file.exception.FileCreateFailedException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

import java.io.File;

/**
 * Gives a file a new name in its directory.
 */
public class FileRenameTactic extends FileTacticSupport
{
	public static final String XML_TAG = "FILE-RENAME-TACTIC";

	public static final String PROPERTY_SOURCE_FILE = "sourceFile";

	public static final String PROPERTY_TARGET_NAME = "targetName";

	public String getXmlTag()
	{
		return XML_TAG;
	}

	public Object getSourceFile()
	{
		return getProperty(PROPERTY_SOURCE_FILE);
	}

	public void setSourceFile(Object sourceFile)
	{
		setProperty(PROPERTY_SOURCE_FILE, sourceFile);
	}

	public Object getTargetName()
	{
		return getProperty(PROPERTY_TARGET_NAME);
	}

	public void setTargetName(Object targetName)
	{
		setProperty(PROPERTY_TARGET_NAME, targetName);
	}

	public String getTargetNameAsString()
	{
		return getStringProperty(PROPERTY_TARGET_NAME);
	}

	public void execute(TacticContext context, TacticListener listener)
	{
		// The new name is resolved against the source's parent; for a bare relative source the
		// parent is null and the name resolves against the working directory.
		File source = getFileProperty(PROPERTY_SOURCE_FILE);
		String name = getTargetNameAsString();
		// This checks exists rather than isFile, so directories can be renamed too.
		if (source == null || !source.exists())
		{
			listener.tacticException(new ExceptionEvent(this, doFileInvalid(source)));
		}
		else if (name == null || !source.renameTo(new File(source.getParentFile(), name)))
		{
			// This is reached when the name is unset or renameTo returns false; whether an
			// existing target blocks the rename depends on the platform.
			listener.tacticException(new ExceptionEvent(this,
					new FileCreateFailedException("Could not rename " + source + " to " + name)));
		}
		else
		{
			listener.tacticComplete(defaultResult);
		}
	}
}
