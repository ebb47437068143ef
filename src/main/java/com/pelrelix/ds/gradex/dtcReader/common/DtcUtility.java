package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.dataCollection.ECUResultLogElement;
import com.pelrelix.ds.gradex.dataCollection.ErrorCodeLogElement;
import com.pelrelix.ds.gradex.dtcReader.functionEcuTool.FunctionECUTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.quantity.Quantity;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Helpers of the DTC reader: DTC identifiers and names, the base DTC of a derived DTC, search patterns.
 */
public final class DtcUtility
{
	private DtcUtility()
	{
	}

	/** The trouble code the ECU displays (e.g. P0100), else the atom's identifier. */
	public static String getDtcIdentifier(ICAsam3dDcxDtc dtc)
	{
		// Any exception, a null code or an empty code all fall back to the atom's identifier.
		try
		{
			String code = dtc.getDisplayTroubleCode();
			if (code != null && code.length() > 0)
			{
				return code;
			}
		}
		catch (Exception e)
		{
			// no display code
		}
		return dtc.getIdentifier();
	}

	/** The priority authored for the DTC; DTC atoms carry none, so null. */
	public static Quantity getDtcPriorityValue(ICAsam3dDcxDtc dtc)
	{
		return null;
	}

	/** The name of a read DTC in lists: its identifier, with its priority when shown. */
	public static String getDtcResultName(DtcResult dtc, boolean showPriorities)
	{
		if (showPriorities && dtc.getPriority() != null)
		{
			return dtc.getIdentifier() + " (" + dtc.getPriority() + ")";
		}
		return dtc.getIdentifier();
	}

	/** The DTC that the DTC is based on, followed to the first one that is based on no DTC. */
	public static ICAsam3dDcxDtc getAbsoluteBaseDTC(ICAsam3dDcxDtc dtc)
	{
		ICAsam3dDcxDtc current = dtc;
		// At most 32 steps, so a cycle of bases cannot loop forever. A DTC that is its own base,
		// or an object that is not a GrAtom, ends the walk.
		for (int i = 0; i < 32 && current instanceof GrAtom; i++)
		{
			GrAtom atom = (GrAtom) current;
			ICAsam3dDcxDtc base = atom.getBase() == null ? null : atom.getRefObject(atom.getBase(), ICAsam3dDcxDtc.class);
			if (base == null || base == current)
			{
				break;
			}
			current = base;
		}
		return current;
	}

	/**
	 * A pattern for a search text: words separated by blanks or '|' are alternatives, '*' stands for
	 * any text; case is ignored. Null for an empty text.
	 */
	public static Pattern getRegexpForOrBasedAsteriskList(String criteria)
	{
		if (criteria == null || criteria.trim().isEmpty())
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Example: " p01*|abc " gives the words "p01*" and "abc" and the pattern
		// \Qp01\E.*|\Qabc\E.
		for (String word : criteria.trim().split("[\\s|]+"))
		{
			// A leading separator yields an empty first word, which is skipped so that no empty
			// alternative matches everything.
			if (word.isEmpty())
			{
				continue;
			}
			if (sb.length() > 0)
			{
				sb.append('|');
			}
			// Limit -1 keeps trailing empty parts, so a trailing '*' still adds ".*"; a lone "*"
			// gives just ".*".
			String[] parts = word.split("\\*", -1);
			for (int i = 0; i < parts.length; i++)
			{
				if (i > 0)
				{
					sb.append(".*");
				}
				if (!parts[i].isEmpty())
				{
					// Quoting makes regex characters typed in the text match literally.
					sb.append(Pattern.quote(parts[i]));
				}
			}
		}
		return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	/** The log elements of the DTCs of a read ECU. */
	public static ErrorCodeLogElement[] getLogElements(DtcContainer container, FunctionECUTool tool)
	{
		List<DtcResult> dtcs = container.getDtcs();
		// One element per DTC, in the container's order.
		ErrorCodeLogElement[] l = new ErrorCodeLogElement[dtcs.size()];
		for (int i = 0; i < l.length; i++)
		{
			l[i] = new ErrorCodeLogElement(dtcs.get(i).getIdentifier(),
					DtcStatusUtilities.getDtcStatusForLogging(dtcs.get(i).getStatus()));
		}
		return l;
	}

	/** The log elements of the read ECUs of a short test. */
	public static ECUResultLogElement[] getEcuLogElements(List<DtcContainer> containers, ShortTestTool tool)
			throws CommunicationException
	{
		ECUResultLogElement[] l = new ECUResultLogElement[containers.size()];
		for (int i = 0; i < l.length; i++)
		{
			DtcContainer c = containers.get(i);
			l[i] = new ECUResultLogElement(c.getName(), c.getDiogenesName(),
					DtcStatusUtilities.getDtcStatusForLogging(c.getCombinedDtcStatus()), getLogElements(c, null));
		}
		return l;
	}
}
