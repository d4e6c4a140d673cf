package ca.talralix.kdom;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A property of a data entry or link. Fields are made in the static initialisers of the data
 * classes and held in public static constants; the field id is the name of that constant (for
 * example "FIELD_ACCESSION"). The id is worked out on first use, because the constant is not yet
 * assigned while createField runs. Two fields with the same id are equal, so a subclass's clone of
 * FIELD_ACCESSION is the same property the superclass reads.
 */
public class BiologicalField implements Cloneable {
	/** A "@FIELD_X@" token of a URL template. */
	private static final Pattern URL_TOKEN = Pattern.compile("@([A-Za-z0-9_]+)@");

	/** The class whose static initialiser made the field; null for clones. */
	private Class declaringClass;
	/** The field a clone was made from; its id is the clone's id. */
	private BiologicalField source;
	/**
	 * Cached once found; stays null and is looked up again on each call while the constant is
	 * unassigned.
	 */
	private String fieldID;

	private final boolean key;
	private String name;
	private Class type;
	private String description;
	private boolean isDefault;
	private boolean hidden;
	private boolean required;
	private String url;
	private Vector guiDefinitions = new Vector();

	private BiologicalField(Class declaringClass, boolean key, String name, Class type, String description, boolean isDefault) {
		this.declaringClass = declaringClass;
		this.key = key;
		this.name = name;
		this.type = type;
		this.description = description;
		this.isDefault = isDefault;
	}

	/*== FACTORIES ==============================================================*/

	/**
	 * Creates a field.
	 * @param key true for the identifying field: the accession of a data entry, or the
	 * properties that tell two links between the same ends apart
	 * @param name display name
	 * @param type class of the values
	 * @param description help text
	 * @param isDefault shown by default
	 */
	public static BiologicalField createField(boolean key, String name, Class type, String description, boolean isDefault) {
		// callerClass skips this class's frames, so the declaring class is the class whose static
		// initialiser called the factory.
		return new BiologicalField(callerClass(), key, name, type, description, isDefault);
	}

	public static BiologicalField createField(boolean key, String name, Class type, boolean isDefault) {
		return new BiologicalField(callerClass(), key, name, type, null, isDefault);
	}

	public static BiologicalField createField(String name, Class type, String description, boolean isDefault) {
		return new BiologicalField(callerClass(), false, name, type, description, isDefault);
	}

	public static BiologicalField createField(String name, Class type, boolean isDefault) {
		return new BiologicalField(callerClass(), false, name, type, null, isDefault);
	}

	/** Creates a field of String values. */
	public static BiologicalField createField(String name, boolean isDefault) {
		return new BiologicalField(callerClass(), false, name, String.class, null, isDefault);
	}

	/**
	 * Gets the field a data or link class (or its nearest superclass) holds in the public static
	 * constant named fieldID.
	 * @throws IllegalArgumentException if there is no such field
	 */
	public static BiologicalField instance(Class dataClass, String fieldID) {
		// Subclass first, so a constant redeclared lower down wins; a same-named member that is
		// not a static field constant is passed over for the superclass.
		for (Class c = dataClass; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(fieldID);
				if (Modifier.isStatic(f.getModifiers()) && BiologicalField.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					// Gives null, not an exception, while the constant is not yet assigned.
					return (BiologicalField)f.get(null);
				}
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		throw new IllegalArgumentException("No field '" + fieldID + "' in " + dataClass.getName());
	}

	/**
	 * Gets every field a class and its superclasses hold in static constants, the most derived
	 * declaration of each id first.
	 */
	static BiologicalField[] getFields(Class dataClass) {
		HashMap byID = new HashMap();
		Vector fields = new Vector();
		for (Class c = dataClass; c != null; c = c.getSuperclass()) {
			Field[] declared = c.getDeclaredFields();
			for (int i = 0; i < declared.length; i++) {
				// The first class to declare an id wins, so a subclass's clone hides the
				// superclass field of that name. Within one class the order is that of
				// getDeclaredFields, which is not fixed.
				if (Modifier.isStatic(declared[i].getModifiers()) && BiologicalField.class.isAssignableFrom(declared[i].getType())
					&& !byID.containsKey(declared[i].getName())) {
					try {
						declared[i].setAccessible(true);
						Object field = declared[i].get(null);
						// An unassigned constant is left out and its id not reserved, so a
						// superclass field of the same name takes its place.
						if (field != null) {
							byID.put(declared[i].getName(), field);
							fields.addElement(field);
						}
					} catch (IllegalAccessException e) {
						// skipped
					}
				}
			}
		}
		BiologicalField[] array = new BiologicalField[fields.size()];
		fields.copyInto(array);
		return array;
	}

	/** The class whose code called into BiologicalField. */
	static Class callerClass() {
		// RETAIN_CLASS_REFERENCE is needed for getDeclaringClass. BiologicalLinkDefinition frames
		// are skipped too, so its factories record the data class that called them. Null if no
		// other frame exists.
		return (Class)StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
			.map(StackWalker.StackFrame::getDeclaringClass)
			.filter(c -> c != BiologicalField.class && c != BiologicalLinkDefinition.class)
			.findFirst().orElse(null));
	}

	/** The name of the static constant of owner that holds value, or null if none does yet. */
	static String constantName(Class owner, Object value) {
		if (owner == null) {
			return null;
		}
		Field[] declared = owner.getDeclaredFields();
		for (int i = 0; i < declared.length; i++) {
			// Matches by identity, so an equal clone held in another constant is not taken for
			// this one.
			if (Modifier.isStatic(declared[i].getModifiers()) && declared[i].getType().isInstance(value)) {
				try {
					declared[i].setAccessible(true);
					if (declared[i].get(null) == value) {
						return declared[i].getName();
					}
				} catch (IllegalAccessException e) {
					// skipped
				}
			}
		}
		return null;
	}

	/*== PROPERTIES =============================================================*/

	/**
	 * Gets the id: the name of the constant that holds this field (for a clone, the id of the field
	 * it was cloned from). Null while the constant is not yet assigned.
	 */
	public String getFieldID() {
		if (fieldID == null) {
			// A clone has no declaring class and takes its source's id; nothing is cached while
			// the result is null.
			fieldID = (source != null) ? source.getFieldID() : constantName(declaringClass, this);
		}
		return fieldID;
	}

	public boolean isKey() { return key; }
	public String getFieldName() { return name; }
	public void setFieldName(String name) { this.name = name; }
	public String getFieldDescription() { return description; }
	public void setFieldDescription(String description) { this.description = description; }
	public Class getFieldDataType() { return type; }
	public void setFieldDataType(Class type) { this.type = type; }
	public boolean isDefault() { return isDefault; }
	public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
	/** The field is never displayed. */
	public void hide() { hidden = true; }
	public boolean isHidden() { return hidden; }
	/** A link must be given a value for this field when it is created. */
	public void setRequired(boolean required) { this.required = required; }
	public boolean isRequired() { return required; }

	/*== URL ====================================================================*/

	/** Sets a URL template; "@FIELD_X@" tokens stand for the owner's property values. */
	public void setURL(String url) { this.url = url; }
	public boolean hasURL() { return url != null; }
	public String getURL() { return url; }

	/**
	 * Fills the URL template from an entry or link: each "@FIELD_X@" token becomes the joined text
	 * of the owner's FIELD_X property. Tokens that name no field stay as they are.
	 * @return the URL, or null if the field has none
	 */
	public String getURL(BiologicalContainer owner) {
		if (url == null) {
			return null;
		}
		Matcher matcher = URL_TOKEN.matcher(url);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String text = matcher.group();
			try {
				// With an accession "P1", "q=@FIELD_ACCESSION@" becomes "q=P1". An
				// IllegalArgumentException leaves the token text unchanged.
				text = BiologicalConstants.joinStrings(owner.getProperty(owner.findField(matcher.group(1))));
			} catch (IllegalArgumentException e) {
				// not a field: left as it is
			}
			// Quoted so "$" and "\" in a value are not read as group references.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(text));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/*== RENDERERS ==============================================================*/

	/** Offers another way of drawing this field, besides DEFAULT_PROPERTY. */
	public void addGUIComponentDefinition(BiologicalGUIComponentDefinition definition) {
		guiDefinitions.addElement(definition);
	}

	public BiologicalGUIComponentDefinition[] getGUIComponentDefinitions() {
		BiologicalGUIComponentDefinition[] array = new BiologicalGUIComponentDefinition[guiDefinitions.size()];
		guiDefinitions.copyInto(array);
		return array;
	}

	/*== OBJECT =================================================================*/

	/**
	 * Gives an independent copy with the same id and key flag; changing the copy leaves this
	 * field as it is.
	 */
	public Object clone() {
		try {
			BiologicalField copy = (BiologicalField)super.clone();
			// Ties the clone to this field: its id comes from here, and before any id is known
			// origin() compares the first field.
			copy.source = this;
			copy.declaringClass = null;
			copy.fieldID = null;
			// The renderer list is copied so adding to the clone's list leaves this one's alone;
			// the definitions in it are shared.
			copy.guiDefinitions = (Vector)guiDefinitions.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** The field this one was first cloned from, or itself. */
	private BiologicalField origin() {
		return (source == null) ? this : source.origin();
	}

	public boolean equals(Object o) {
		if (!(o instanceof BiologicalField)) {
			return false;
		}
		String id = getFieldID();
		String other = ((BiologicalField)o).getFieldID();
		// Ids decide once both are known; otherwise two fields are equal only when cloned from the
		// same first field.
		if (id != null && other != null) {
			return id.equals(other);
		}
		return origin() == ((BiologicalField)o).origin();
	}

	public int hashCode() {
		String id = getFieldID();
		return (id != null) ? id.hashCode() : System.identityHashCode(origin());
	}

	public String toString() {
		return name;
	}
}
