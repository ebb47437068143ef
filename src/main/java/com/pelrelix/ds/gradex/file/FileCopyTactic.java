package com.pelrelix.ds.gradex.file;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file into a directory (created if missing), keeping its name.
 */
public class FileCopyTactic extends FileTacticSupport
{
	public static final String XML_TAG = "FILE-COPY-TACTIC";

	public static final String PROPERTY_SOURCE_FILE = "sourceFile";

	public static final String PROPERTY_TARGET_DIRECTORY = "targetDirectory";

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

	public Object getTargetDirectory()
	{
		return getProperty(PROPERTY_TARGET_DIRECTORY);
	}

	public void setTargetDirectory(Object targetDirectory)
	{
		setProperty(PROPERTY_TARGET_DIRECTORY, targetDirectory);
	}

	public File getSourceFileAsFile()
	{
		return getFileProperty(PROPERTY_SOURCE_FILE);
	}

	public File getTargetDirectoryAsFile()
	{
		return getFileProperty(PROPERTY_TARGET_DIRECTORY);
	}

	public void execute(TacticContext context, TacticListener listener)
	{
		File source = getSourceFileAsFile();
		File target = getTargetDirectoryAsFile();
		// The source must be a regular file, so a directory or a missing path is reported as
		// file-not-found.
		if (source == null || !source.isFile())
		{
			listener.tacticException(new ExceptionEvent(this, doFileInvalid(source)));
		}
		else if (target == null || target.isFile())
		{
			// An existing plain file at the target path cannot serve as the directory, so nothing
			// is copied.
			listener.tacticException(new ExceptionEvent(this, doTargetInvalid(target)));
		}
		else if (!target.exists() && !target.mkdirs())
		{
			// This is reached only when the directory is missing and mkdirs fails; mkdirs also
			// creates missing parent directories.
			listener.tacticException(new ExceptionEvent(this, doTargetCreateFailed(target)));
		}
		else
		{
			try
			{
				// The copy keeps the source name and overwrites an existing file of that name in
				// the target directory.
				Files.copy(source.toPath(), new File(target, source.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				listener.tacticComplete(defaultResult);
			}
			catch (IOException e)
			{
				listener.tacticException(new ExceptionEvent(this, doCreateFailed(e)));
			}
		}
	}
}
