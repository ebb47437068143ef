/*
 * Highlights matches across a whole string while returning only two pieces of it: a leading part
 * and a trailing part. The buffer holds one slot per character of the whole string, and the parts'
 * character objects are shared with it. Marks made through format are therefore seen when the
 * parts are printed. Each part is closed or opened with an extra tag when a highlight crosses its
 * edge.
 */
package com.ixtatia.xentry.ui.search;

import com.pelrelix.ds.util.StringUtilities;

public class MultipartText {

	// tags will be added to these parts
	private FormattedCharacter[] part1;

	private FormattedCharacter[] part2;

	// new string will be constructed here
	private final FormattedCharacter[] buffer;

	// tags to mark start and end of the highlight area
	private final String startTag;

	private final String endTag;

	public MultipartText(String wholeString, String part1, String part2, String startTag, String endTag) {
		// Slots between the two parts stay null. For whole string "abcdef" with part1 "ab" and
		// part2 "def", slot 2 is empty, so format indexes must land inside a part.
		this.buffer = new FormattedCharacter[wholeString.length()];
		this.startTag = startTag;
		this.endTag = endTag;

		fillBuffer(part1, part2);
	}

	private void fillBuffer(String aPart1, String aPart2) {
		if (!StringUtilities.isEmptyString(aPart1)) {
			part1 = new FormattedCharacter[aPart1.length()];
			fillPart(part1, aPart1.toCharArray());
			merge(part1, true);
		}

		if (!StringUtilities.isEmptyString(aPart2)) {
			part2 = new FormattedCharacter[aPart2.length()];
			fillPart(part2, aPart2.toCharArray());
			merge(part2, false);
		}
	}

	private void fillPart(FormattedCharacter[] part, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			part[i] = new FormattedCharacter(chars[i]);
		}
	}

	private void merge(FormattedCharacter[] part, boolean firstPart) {
		// part1 is aligned to the start of the buffer and part2 to its end.
		int index = firstPart ? 0 : buffer.length - part.length;

		for (int i = 0; i < part.length; i++) {
			buffer[index] = part[i];
			index++;
		}
	}

	/**
	 * A one-character match is marked ST_ET; otherwise only its first and last characters carry
	 * tags.
	 */
	public void format(final int start, final int end) {

		if (start == end) {
			buffer[start].format = FormatType.ST_ET;
		}
		else {
			buffer[start].format = FormatType.ST;
			buffer[end].format = FormatType.ET;
		}
	}

	public String getFormattedPart1() {

		StringBuilder p1 = new StringBuilder();

		if (part1 != null) {
			for (int i = 0; i < part1.length; i++) {
				part1[i].printTo(p1);
			}

			// An unmatched start tag means a highlight runs past the end of part1, so it is closed
			// here. Likewise, an unmatched end in part2 means the highlight began earlier, so a
			// start tag is prepended.
			if (compareTagPairs(part1) > 0) {
				p1.append(endTag);
			}
		}

		return p1.toString();
	}

	public String getFormattedPart2() {

		StringBuilder p2 = new StringBuilder();

		if (part2 != null) {
			for (int i = 0; i < part2.length; i++) {
				part2[i].printTo(p2);
			}

			if (compareTagPairs(part2) < 0) {
				p2.insert(0, startTag);
			}
		}

		return p2.toString();
	}

	private int compareTagPairs(FormattedCharacter[] part) {
		int st = 0;
		int et = 0;

		if (part != null) {

			for (int i = 0; i < part.length; i++) {

				if (part[i].format == FormatType.ST) {
					st++;
				}

				if (part[i].format == FormatType.ET) {
					et++;
				}
			}

			return st - et;
		}

		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < buffer.length; i++) {
			// Null gap slots are printed as spaces.
			sb.append((buffer[i] != null) ? buffer[i].print() : " ");
		}

		return "Whole String: " + sb.toString() + "\nPart1: " + getFormattedPart1() + "\nPart2: " + getFormattedPart2();
	}

	/**
	 * Non-static, so it can print the enclosing object's tags.
	 */
	class FormattedCharacter {
		private final char ch;

		private FormatType format;

		FormattedCharacter(char ch) {
			this.ch = ch;
			this.format = FormatType.NA;
		}

		String print() {
			StringBuilder sb = new StringBuilder();
			printTo(sb);
			return sb.toString();
		}

		void printTo(StringBuilder sb) {
			switch (format) {
				case ST:
					sb.append(startTag).append(ch);
					break;

				case ET:
					sb.append(ch).append(endTag);
					break;

				case ST_ET:
					sb.append(startTag).append(ch).append(endTag);
					break;

				default:
					sb.append(ch);
					break;
			}
		}
	}
}
