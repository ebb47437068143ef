/*
 * Presents a list of credits as a five-column Swing table: an unchecked Boolean column, the
 * duration, the brand, a valid-till date and a status text. Headers and time fragments come from
 * Res lookups keyed by CLSID and a resource index. Durations and activation times are read as
 * milliseconds and reduced to seconds before formatting, and dates are built in the zone given to
 * the constructor. The list is kept by reference, and the row count reads its size on each call.
 */
package com.beltefen.indiaes.service.authorization;

import com.beltefen.indiaes.service.interfaces.authorization.Credit;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.util.StringUtilities;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CreditTableModel extends AbstractTableModel {

	private static final int CLSID = 7060;
	private static final int RES_DURATION = 0;
	private static final int RES_BRAND = 1;
	private static final int RES_VALIDITY = 2;
	private static final int RES_STATUS = 3;
	private static final int RES_TIME_DAYS = 4;
	private static final int RES_TIME_HOURS = 5;
	private static final int RES_TIME_MINUTES = 6;
	private static final int RES_STATE_NEW = 7;
	private static final int RES_STATE_ACTIVE = 8;
	private static final int RES_VALID_TILL = 9;
	private static final long MILISEC_IN_SEC = 1000;
	private static final int SEC_IN_MIN_IN_HOURS = 60;
	private static final int HOURS_IN_DAY = 24;
	private static final String SPACE = " ";

	private List<Credit> credits;

	private ZoneId zoneId;

	public CreditTableModel(List<Credit> credits, ZoneId zoneId) {
		this.credits = credits;
		this.zoneId = zoneId;
	}

	@Override
	public int getRowCount() {
		return credits.size();
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public String getColumnName(int column) {
		// Column 0 gets an empty header because it is the Boolean column.
		switch (column) {
		case 1:
			return Res.get(CLSID, RES_DURATION);
		case 2:
			return Res.get(CLSID, RES_BRAND);
		case 3:
			return Res.get(CLSID, RES_VALIDITY);
		case 4:
			return Res.get(CLSID, RES_STATUS);
		default:
			return "";
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return Boolean.class;
		}
		return Object.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Credit credit = credits.get(rowIndex);
		switch (columnIndex) {
			case 0:
				// Column 0 is unchecked in every row, since the model stores no per-row selection.
				return Boolean.FALSE;
			case 1:
				return getRemainigTimeFormated(Long.valueOf(credit.getDuration()) / MILISEC_IN_SEC, true);
			case 2:
				return credit.getBrand();
			case 3:
				return getUntilDate(credit);
			case 4:
				return getStatusText(credit);
			default:
				return null;
		}
	}

	/**
	 * Splits seconds into days, hours and minutes, dropping leftover seconds. With highValueOnly
	 * set, only the largest nonzero unit is returned: 90061 s is 1501 min, which gives 1 day, 1
	 * hour and 1 minute, and only the day part is shown. Minutes are appended when nonzero or when
	 * nothing else was written, so under 60 s shows zero minutes. Leading spaces are trimmed away.
	 */
	private static String getRemainigTimeFormated(long sec, boolean highValueOnly) {
		long remainingCreditsTimeInMin = sec / (SEC_IN_MIN_IN_HOURS);
		long mins = remainingCreditsTimeInMin;
		long hours = mins / (SEC_IN_MIN_IN_HOURS);
		mins = mins % (SEC_IN_MIN_IN_HOURS);
		long days = hours / (HOURS_IN_DAY);
		hours = hours % (HOURS_IN_DAY);

		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(Res.get(CLSID, RES_TIME_DAYS, new Object[] { days }));
			if (highValueOnly) {
				return sb.toString().trim();
			}
		}
		if (hours > 0) {
			sb.append(SPACE);
			sb.append(Res.get(CLSID, RES_TIME_HOURS, new Object[] { hours }));
			if (highValueOnly) {
				return sb.toString().trim();
			}
		}
		if (mins > 0 || sb.length() == 0) {
			sb.append(SPACE);
			sb.append(Res.get(CLSID, RES_TIME_MINUTES, new Object[] { mins }));
		}
		return sb.toString().trim();
	}

	private String getStatusText(Credit credit) {
		// Status codes are strings, and any other value gives an empty cell.
		switch (credit.getStatus()) {
		case "0":
			return Res.get(CLSID, RES_STATE_NEW);
		case "1":
			return Res.get(CLSID, RES_STATE_ACTIVE) + SPACE + getRemaingTime(credit);
		default:
			break;
		}
		return "";
	}

	private String getUntilDate(Credit credit) {
		// The activation time is a string of epoch milliseconds, and without it no end date is
		// shown.
		if (StringUtilities.isEmptyString(credit.getActivationtime())) {
			return "";
		}
		OffsetDateTime activation = OffsetDateTime
				.ofInstant(Instant.ofEpochSecond(Long.parseLong(credit.getActivationtime()) / MILISEC_IN_SEC), zoneId);
		// The end date is activation plus duration, formatted as day.month.year in zoneId.
		String untilDate = activation.plusSeconds(credit.getDuration() / MILISEC_IN_SEC)
				.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
		return Res.get(CLSID, RES_VALID_TILL, new Object[] { untilDate });
	}

	private String getRemaingTime(Credit credit) {
		// A remaining time supplied by the credit takes precedence over one computed from the
		// activation time.
		if (credit.getRemainingTime() != null) {
			return getRemainigTimeFormated(credit.getRemainingTime() / MILISEC_IN_SEC, false);
		}
		else if (!StringUtilities.isEmptyString(credit.getActivationtime())) {
			OffsetDateTime activation = OffsetDateTime
					.ofInstant(Instant.ofEpochSecond(Long.parseLong(credit.getActivationtime()) / MILISEC_IN_SEC), zoneId);
			// Subtracting the current epoch seconds from the end time leaves end minus now, which
			// toEpochSecond returns as a count of seconds.
			OffsetDateTime remaining = activation.plusSeconds(credit.getDuration() / MILISEC_IN_SEC)
					.minusSeconds(Instant.now().getEpochSecond());
			return getRemainigTimeFormated(remaining.toEpochSecond(), false);
		}
		return "";
	}
}
