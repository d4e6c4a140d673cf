package ca.talralix.kdom;

/**
 * A kind of link a data class declares in a public static LINK_* constant: the link class, the
 * target data class and an optional label. The class names are resolved on first use through
 * the brain's class loader, so a definition may name a class that does not exist.
 */
public class BiologicalLinkDefinition {
	private final String linkClassName;
	private final String targetClassName;
	private final String label;
	/** The class whose static initialiser made the definition. */
	private final Class parentClass;
	private Class linkClass;
	private Class targetClass;
	private String fieldName;

	private BiologicalLinkDefinition(String linkClassName, String targetClassName, String label, Class parentClass) {
		this.linkClassName = linkClassName;
		this.targetClassName = targetClassName;
		this.label = label;
		this.parentClass = parentClass;
	}

	/**
	 * Creates a definition declared by the calling class.
	 * @param linkClassName binary name of the link class ("$" for nested classes)
	 * @param targetClassName binary name of the target data class
	 */
	public static BiologicalLinkDefinition createDefinition(String linkClassName, String targetClassName) {
		// callerClass skips BiologicalField and this class, so the parent class is the data class
		// calling createDefinition.
		return new BiologicalLinkDefinition(linkClassName, targetClassName, null, BiologicalField.callerClass());
	}

	/**
	 * Creates a definition declared by the calling class, with a label that tells it apart from
	 * others of the same link class and target ("Parent", "Children").
	 */
	public static BiologicalLinkDefinition createDefinition(String linkClassName, String targetClassName, String label) {
		return new BiologicalLinkDefinition(linkClassName, targetClassName, label, BiologicalField.callerClass());
	}

	/** The class of that name in the brain's class loader, or null if there is none. */
	private static Class resolve(String name) {
		try {
			// Initialising runs the class's static initialiser, which makes its fields and LINK_*
			// constants. A missing class gives null, which is not cached, so it is looked up again
			// on each call.
			return Class.forName(name, true, BiologicalBrain.getBrainClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Gets the link class, or null if no class of that name exists. */
	public synchronized Class getLinkClass() {
		if (linkClass == null) {
			linkClass = resolve(linkClassName);
		}
		return linkClass;
	}

	/** Gets the target data class, or null if no class of that name exists. */
	public synchronized Class getTargetClass() {
		if (targetClass == null) {
			targetClass = resolve(targetClassName);
		}
		return targetClass;
	}

	/** Gets the data class that declares the definition: the parent (source) end. */
	public Class getParentClass() {
		return parentClass;
	}

	/** Gets the class holding the LINK_* constant; the same as getParentClass. */
	public Class getDeclaringClass() {
		return parentClass;
	}

	/**
	 * Gets the class at the other end, as seen from an entry of class from.
	 */
	public Class getLinkedClass(Class from) {
		// From the parent class or a subclass the other end is the target, which is null if its
		// name did not resolve; from any other class it is the parent.
		return parentClass.isAssignableFrom(from) ? getTargetClass() : parentClass;
	}

	/** Gets the name of the constant holding this definition, e.g. "LINK_SWISSPROT". */
	public synchronized String getFieldName() {
		if (fieldName == null) {
			// Null and not cached while the constant is unassigned.
			fieldName = BiologicalField.constantName(parentClass, this);
		}
		return fieldName;
	}

	/** Gets the id, which is the constant's name as for fields. */
	public String getFieldID() {
		return getFieldName();
	}

	/** Gets the label, or null if none was given. */
	public String getLabel() {
		return label;
	}

	public String toString() {
		// "?" stands in for a missing parent class.
		return new StringBuffer().append(parentClass == null ? "?" : parentClass.getName()).append(".").append(getFieldName())
			.append(" (").append(linkClassName).append(" to ").append(targetClassName).append(label == null ? "" : ", " + label).append(")").toString();
	}
}
