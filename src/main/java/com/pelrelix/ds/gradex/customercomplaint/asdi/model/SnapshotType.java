/*
 * Maps four snapshot kinds to lowercase wire strings. Through the attached adapter, Gson writes
 * each constant as its string and reads strings back through fromValue.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 1. MAINTENANCE (Wartung), 2. DIAGNOSIS (Diagnose), 3. VEHICLEMESSAGE
 * (Warnmeldung), 4. BREAKDOWN (Panne)
 */
@JsonAdapter(SnapshotType.Adapter.class)
public enum SnapshotType {

	MAINTENANCE("maintenance"),

	DIAGNOSIS("diagnosis"),

	VEHICLEMESSAGE("vehiclemessage"),

	BREAKDOWN("breakdown");

	private String value;

	SnapshotType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	/**
	 * Scans every constant and compares its stored string with the input exactly. An unknown or
	 * null input matches nothing and yields null instead of an exception, so "breakdown" gives
	 * BREAKDOWN but "Breakdown" gives null.
	 */
	public static SnapshotType fromValue(String text) {
		for (SnapshotType b : SnapshotType.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}

	public static class Adapter extends TypeAdapter<SnapshotType> {
		@Override
		public void write(final JsonWriter jsonWriter, final SnapshotType enumeration) throws IOException {
			jsonWriter.value(enumeration.getValue());
		}

		@Override
		public SnapshotType read(final JsonReader jsonReader) throws IOException {
			String value = jsonReader.nextString();
			return SnapshotType.fromValue(String.valueOf(value));
		}
	}
}
