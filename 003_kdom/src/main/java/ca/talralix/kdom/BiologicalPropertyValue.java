package ca.talralix.kdom;

/**
 * A field and its value, handed to a link when it is created.
 */
public class BiologicalPropertyValue {
	private final BiologicalField field;
	private final Object value;

	/**
	 * The pair is not checked; the link constructor hands each to setProperty in array order.
	 */
	public BiologicalPropertyValue(BiologicalField field, Object value) {
		this.field = field;
		this.value = value;
	}

	public static BiologicalPropertyValue instance(BiologicalField field, Object value) {
		return new BiologicalPropertyValue(field, value);
	}

	public BiologicalField getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}
}
