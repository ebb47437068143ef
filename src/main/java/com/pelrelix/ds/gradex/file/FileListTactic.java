package com.pelrelix.ds.gradex.file;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.file.exception.FileException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.value.StringVariable;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the names of the files of a directory that match a template (all without one) and were
 * modified in the given time span, comma separated, into a string variable.
 */
public class FileListTactic extends FileTacticSupport
{
	public static final String XML_TAG = "FILE-LIST-TACTIC";

	public static final String PROPERTY_DIRECTORY = "directory";

	public static final String PROPERTY_FILE_TEMPLATE = "fileTemplate";

	public static final String PROPERTY_LIST_VARIABLE = "listVariable";

	public static final String PROPERTY_MODIFIED_AFTER = "modifiedAfter";

	public static final String PROPERTY_MODIFIED_BEFORE = "modifiedBefore";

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

	public void setFileTemplate(Object template)
	{
		setProperty(PROPERTY_FILE_TEMPLATE, template);
	}

	public String getFileTemplateAsString()
	{
		return getStringProperty(PROPERTY_FILE_TEMPLATE);
	}

	public void setListVariable(Object variable)
	{
		setProperty(PROPERTY_LIST_VARIABLE, variable);
	}

	public StringVariable getListVariableAsStringVariable()
	{
		return getRefObject(getProperty(PROPERTY_LIST_VARIABLE), StringVariable.class);
	}

	public void setModifiedAfter(Date date)
	{
		setProperty(PROPERTY_MODIFIED_AFTER, date);
	}

	public Date getModifiedAfterAsDate()
	{
		// The property must hold a Date or be unset; setModifiedAfter stores only Dates.
		return (Date) getProperty(PROPERTY_MODIFIED_AFTER);
	}

	public void setModifiedBefore(Date date)
	{
		setProperty(PROPERTY_MODIFIED_BEFORE, date);
	}

	public Date getModifiedBeforeAsDate()
	{
		return (Date) getProperty(PROPERTY_MODIFIED_BEFORE);
	}

	public void execute(TacticContext context, TacticListener listener)
	{
		// The list variable may be unset, and then the directory is still scanned but nothing is
		// stored.
		StringVariable list = getListVariableAsStringVariable();
		File directory = getFileProperty(PROPERTY_DIRECTORY);
		String template = getFileTemplateAsString();
		Date after = getModifiedAfterAsDate();
		Date before = getModifiedBeforeAsDate();
		if (directory == null || !directory.isDirectory())
		{
			listener.tacticException(new ExceptionEvent(this, doFileInvalid(directory)));
			return;
		}
		List<String> names = new ArrayList<>();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(directory.toPath(),
				template == null || template.isEmpty() ? "*" : template))
		{
			for (Path p : files)
			{
				long modified = p.toFile().lastModified();
				// Both bounds are exclusive and compared in milliseconds; with after at 1000 ms, a
				// file modified at exactly 1000 ms is left out.
				if (Files.isRegularFile(p) && (after == null || modified > after.getTime())
						&& (before == null || modified < before.getTime()))
				{
					names.add(p.getFileName().toString());
				}
			}
		}
		catch (IOException e)
		{
			// On a read error the list variable keeps its previous value.
			listener.tacticException(new ExceptionEvent(this, new FileException(e)));
			return;
		}
		// The names are sorted in natural String order because the directory stream gives no
		// order; "B.txt" sorts before "a.txt".
		names.sort(null);
		if (list != null)
		{
			// No match stores an empty string, and a comma inside a file name is not escaped.
			list.setStringValue(String.join(",", names));
		}
		listener.tacticComplete(defaultResult);
	}
}
