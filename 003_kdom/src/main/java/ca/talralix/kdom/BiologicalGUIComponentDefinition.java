package ca.talralix.kdom;

/**
 * Names a way of drawing a data entry or one of its fields. The two defaults are singletons;
 * others are made for a field and added with BiologicalField.addGUIComponentDefinition.
 */
public class BiologicalGUIComponentDefinition {
	/** The one-line summary of an entry or link. */
	public static final BiologicalGUIComponentDefinition DEFAULT_SUMMARY =
		new BiologicalGUIComponentDefinition("DEFAULT_SUMMARY", "The default summary of an entry.");
	/** The plain display of one field. */
	public static final BiologicalGUIComponentDefinition DEFAULT_PROPERTY =
		new BiologicalGUIComponentDefinition("DEFAULT_PROPERTY", "The default display of a field.");

	private final String id;
	private final String description;

	/**
	 * Only the two defaults and createPropertyDefinition make instances.
	 */
	private BiologicalGUIComponentDefinition(String id, String description) {
		this.id = id;
		this.description = description;
	}

	/**
	 * Creates a named renderer for a property; the data classes match it by its id.
	 */
	public static BiologicalGUIComponentDefinition createPropertyDefinition(String id, String description) {
		// Each call makes a new object, even for an id used before. There is no equals, so two
		// definitions with one id stay distinct objects.
		return new BiologicalGUIComponentDefinition(id, description);
	}

	public String getDefinitionID() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String toString() {
		return id;
	}
}
