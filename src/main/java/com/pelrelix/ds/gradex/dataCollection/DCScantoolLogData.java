package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.Arrays;

/**
 * A data-collection record of current values shown by a scan tool: the view they were shown in,
 * each value with its units, domain, whether it was within its limits and the raw ASAM value, and
 * the ASAM link and ECU they were read from.
 */
public class DCScantoolLogData extends LogMessageSupport {

	private final String presentation;
	private final CurrentValueLogElement[] values;
	private final String linkUrl;
	private final String ecuId;

	public DCScantoolLogData(Object source, String presentation, CurrentValueLogElement[] values, String linkUrl, String ecuId) {
		// The message is built here from the values' toString; a null array prints as "null".
		super(presentation + " " + Arrays.toString(values) + " link=" + linkUrl + " ecu=" + ecuId, "CURRENT-VALUES", source, null);
		this.presentation = presentation;
		// The array is kept as given; later changes to it show in getValues but not in the message
		// built above.
		this.values = values;
		this.linkUrl = linkUrl;
		this.ecuId = ecuId;
	}

	public String getPresentation() {
		return presentation;
	}

	public CurrentValueLogElement[] getValues() {
		return values;
	}

	public String getEcuId() {
		return ecuId;
	}

	/** One current value of the record. */
	public static class CurrentValueLogElement {
		private final String group;
		private final String name;
		private final String value;
		private final String units;
		private final String domain;
		private final boolean withinLimits;
		private final String asamValue;

		public CurrentValueLogElement(MessageModel group, String name, String value, String units, String domain,
				boolean withinLimits, String asamValue) {
			// The group is kept as the string getLocalisedString returns now, not as the model.
			this.group = group == null ? null : group.getLocalisedString();
			this.name = name;
			this.value = value;
			this.units = units;
			this.domain = domain;
			this.withinLimits = withinLimits;
			this.asamValue = asamValue;
		}

		public String getGroup() {
			return group;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public String getUnits() {
			return units;
		}

		public String getDomain() {
			return domain;
		}

		public String getAsamValue() {
			return asamValue;
		}

		@Override
		public String toString() {
			// For example "Engine/rpm=800 1/min (0..7000, within limits, raw 800)"; null units are
			// left out.
			return group + "/" + name + "=" + value + (units != null ? " " + units : "") + " (" + domain
					+ (withinLimits ? ", within limits" : ", outside limits") + ", raw " + asamValue + ")";
		}
	}
}
