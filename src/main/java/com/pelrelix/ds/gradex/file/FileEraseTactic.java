package com.pelrelix.ds.gradex.file;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.file.exception.FileDeleteFailedException;
import com.pelrelix.ds.gradex.file.exception.FileException;
import com.pelrelix.ds.gradex.file.exception.FileNotFoundException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Deletes the files of a directory that match a template (for example "*.log"), or without a
 * template the directory with everything below it.
 */
public class FileEraseTactic extends FileTacticSupport
{
	public static final String XML_TAG = "FILE-ERASE-TACTIC";

	public static final String PROPERTY_DIRECTORY = "directory";

	public static final String PROPERTY_FILE_TEMPLATE = "fileTemplate";

	public static final String PROPERTY_IGNORE_MISSING = "ignoreMissing";

	public String getXmlTag()
	{
		return XML_TAG;
	}

	public Object getDirectory()
	{
		return getProperty(PROPERTY_DIRECTORY);
	}

	public void setDirectory(Object directory)
	{
		setProperty(PROPERTY_DIRECTORY, directory);
	}

	public Object getFileTemplate()
	{
		return getProperty(PROPERTY_FILE_TEMPLATE);
	}

	public void setFileTemplate(Object template)
	{
		setProperty(PROPERTY_FILE_TEMPLATE, template);
	}

	public String getFileTemplateAsString()
	{
		return getStringProperty(PROPERTY_FILE_TEMPLATE);
	}

	/** Whether a template that matches no file is no error. */
	public boolean isIgnoreMissing()
	{
		// Only a stored Boolean.TRUE counts, so an unset property means a template without matches
		// is an error.
		return Boolean.TRUE.equals(getProperty(PROPERTY_IGNORE_MISSING));
	}

	public void setIgnoreMissing(boolean ignore)
	{
		setProperty(PROPERTY_IGNORE_MISSING, Boolean.valueOf(ignore));
	}

	public void execute(TacticContext context, TacticListener listener)
	{
		File directory = getFileProperty(PROPERTY_DIRECTORY);
		String template = getFileTemplateAsString();
		try
		{
			// A null or empty template deletes the directory itself together with everything below
			// it, not just its contents.
			if (template == null || template.isEmpty())
			{
				doDeleteSubtree(directory);
			}
			else
			{
				doDeleteTemplate(directory, template, isIgnoreMissing());
			}
			listener.tacticComplete(defaultResult);
		}
		catch (FileException e)
		{
			listener.tacticException(new ExceptionEvent(this, e));
		}
	}

	public void doDeleteTemplate(File f, String template, boolean ignore)
			throws FileNotFoundException, FileDeleteFailedException
	{
		if (f == null || !f.isDirectory())
		{
			throw doFileInvalid(f);
		}
		int deleted = 0;
		// The template is a glob for Files.newDirectoryStream and matches names directly in f
		// only, never in subdirectories.
		try (DirectoryStream<Path> files = Files.newDirectoryStream(f.toPath(), template))
		{
			for (Path p : files)
			{
				// Directories that match the template are skipped and not counted.
				if (Files.isRegularFile(p))
				{
					Files.delete(p);
					deleted++;
				}
			}
		}
		catch (IOException e)
		{
			// The first failure stops the loop, and files deleted before it stay deleted.
			throw new FileDeleteFailedException("Could not delete " + template + " in " + f, e);
		}
		// The ignore flag covers only the no-match case; an invalid directory still throws above.
		if (deleted == 0 && !ignore)
		{
			throw doFileInvalid(new File(f, template));
		}
	}

	public void doDeleteSubtree(File f) throws FileDeleteFailedException
	{
		// A missing path counts as already deleted, so no error is raised.
		if (f == null || !f.exists())
		{
			return;
		}
		// listFiles returns null for a plain file or an unreadable directory, and then only f
		// itself is deleted.
		File[] children = f.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				doDeleteSubtree(child);
			}
		}
		// Children are removed first because File.delete removes only empty directories.
		if (!f.delete())
		{
			throw new FileDeleteFailedException("Could not delete " + f);
		}
	}
}
