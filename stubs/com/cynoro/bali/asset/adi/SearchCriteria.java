/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.asset.adi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * One condition of an asset search. The conditions of a search are ANDed together.
 * <p>
 * Three forms:
 * <ul>
 * <li>{@code (operation, field, values)}: compares the set of values the asset has in the
 * field with {@code values}. Operations: {@link #OP_ALL} (the asset has all of them),
 * {@link #OP_ANY} and {@link #OP_ANY_OF} (at least one), {@link #OP_NONE} (none of them).
 * Fields: {@link #FIELD_GENRE}, {@link #FIELD_RATING}, {@link #FIELD_COLLECTION},
 * {@link #FIELD_PROFILE} (keys of {@link Asset#getProfiles()}), {@link #FIELD_COUNTRY}
 * (entries of the comma-separated country of origin, case-insensitive),
 * {@link #FIELD_AUDIO_LANGUAGE}, {@link #FIELD_TARGET_AUDIENCE}.</li>
 * <li>{@code (field, text)}: case-insensitive "contains" on {@link #FIELD_TITLE},
 * {@link #FIELD_SUMMARY}, {@link #FIELD_TITLE_OR_SUMMARY}, {@link #FIELD_ACTOR} or
 * {@link #FIELD_DIRECTOR}. A null or empty text matches every asset.</li>
 * <li>{@code (operation, fieldName, value)}: compares a named field, only "owner" is known;
 * {@link #OP_ALL}/{@link #OP_ANY}/{@link #OP_ANY_OF} mean "equals", {@link #OP_NONE} means
 * "differs".</li>
 * </ul>
 */
public class SearchCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Operation: the asset has at least one of the values (used for audio languages). */
	public static final int OP_ANY_OF = 1;
	/** Operation: the asset has all of the values. */
	public static final int OP_ALL = 3;
	/** Operation: the asset has at least one of the values. */
	public static final int OP_ANY = 4;
	/** Operation: the asset has none of the values. */
	public static final int OP_NONE = 5;

	public static final int FIELD_TITLE = 1;
	public static final int FIELD_SUMMARY = 2;
	public static final int FIELD_GENRE = 4;
	public static final int FIELD_RATING = 5;
	public static final int FIELD_COLLECTION = 6;
	public static final int FIELD_PROFILE = 7;
	public static final int FIELD_ACTOR = 10;
	public static final int FIELD_DIRECTOR = 11;
	public static final int FIELD_COUNTRY = 12;
	public static final int FIELD_AUDIO_LANGUAGE = 13;
	public static final int FIELD_TARGET_AUDIENCE = 14;
	public static final int FIELD_TITLE_OR_SUMMARY = 37;

	/** Named field of the three-string form. */
	public static final String FIELD_NAME_OWNER = "owner";

	private final int operation;
	private final int field;
	private final String fieldName;
	private final Collection<String> values;
	private final String value;

	/** Value-set form. */
	public SearchCriteria(int operation, int field, Collection<String> values) {
		this.operation = operation;
		this.field = field;
		this.fieldName = null;
		this.values = (values == null) ? new ArrayList<String>() : new ArrayList<String>(values);
		this.value = null;
	}

	/** Text form ("contains"). */
	public SearchCriteria(int field, String value) {
		this.operation = 0;
		this.field = field;
		this.fieldName = null;
		this.values = null;
		this.value = value;
	}

	/** Named-field form, e.g. {@code (3, "owner", "john")}. */
	public SearchCriteria(int operation, String fieldName, String value) {
		this.operation = operation;
		this.field = 0;
		this.fieldName = fieldName;
		this.values = null;
		this.value = value;
	}

	/** Operation code; 0 for the text form. */
	public int getOperation() {
		return operation;
	}

	/** Field code; 0 for the named-field form. */
	public int getField() {
		return field;
	}

	/** Field name of the named-field form, else null. */
	public String getFieldName() {
		return fieldName;
	}

	/** Values of the value-set form, else null. */
	public Collection<String> getValues() {
		return values;
	}

	/** Text of the text form or value of the named-field form, else null. */
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		if (fieldName != null) {
			return "SearchCriteria[op=" + operation + ", " + fieldName + "=" + value + "]";
		}
		if (values != null) {
			return "SearchCriteria[op=" + operation + ", field=" + field + ", values=" + values + "]";
		}
		return "SearchCriteria[field=" + field + ", text=" + value + "]";
	}
}
