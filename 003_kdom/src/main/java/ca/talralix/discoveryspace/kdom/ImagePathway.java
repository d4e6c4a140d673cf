/*
 * Defines a Pathway subtype. It carries a hidden image field and is registered as a branch with
 * BiologicalData. It also holds a nested hierarchy link that reports its ImagePathway end as the
 * initiator. The nested link defines its own hidden, required shape field, and it uses the outer
 * class's classForName and stringClass cache.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.HierarchyLink;

public class ImagePathway extends Pathway {

	public static class ImagePathwayRegionLink extends HierarchyLink {
		public ImagePathwayRegionLink(BiologicalLinkDefinition linkDefinition, BiologicalData initiator, BiologicalData target) throws BiologicalDuplicateException {
			super(linkDefinition, initiator, target);
		}
		public ImagePathwayRegionLink(BiologicalLinkDefinition linkDefinition, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue propertyValues[]) throws BiologicalDuplicateException {
			super(linkDefinition, initiator, target, propertyValues);
		}
		public ImagePathwayRegionLink(BiologicalLinkDefinition linkDefinition, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue propertyValues[], boolean suppressILC) throws BiologicalDuplicateException {
			super(linkDefinition, initiator, target, propertyValues, suppressILC);
		}
		public static final BiologicalField FIELD_SHAPE = BiologicalField.createField("Shape", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, false);
		static {
			FIELD_SHAPE.hide();
			FIELD_SHAPE.setRequired(true);
		}
		/**
		 * Fixes the link's direction. If the stored initiator is an ImagePathway, it is returned;
		 * otherwise the stored target is returned. So a link created from region to pathway
		 * reports the pathway here. When neither end is an ImagePathway, the two ends come back
		 * swapped.
		 */
		public BiologicalData getInitiator() {
			if (super.getInitiator() instanceof ImagePathway) return super.getInitiator();
			else return super.getTarget();
		}
		/**
		 * Mirrors getInitiator, so the two methods always return opposite ends of the stored link.
		 */
		public BiologicalData getTarget() {
			if (super.getInitiator() instanceof ImagePathway) return super.getTarget();
			else return super.getInitiator();
		}
	}

	static {
		// Looks up the class and stores it in imagePathwayClass the first time, then registers it
		// as a branch.
		BiologicalData.registerDataAsBranch(ImagePathway.imagePathwayClass==null ? (ImagePathway.imagePathwayClass = classForName("ca.talralix.discoveryspace.kdom.ImagePathway")) : ImagePathway.imagePathwayClass);
	}

	public static final BiologicalField FIELD_IMAGE = BiologicalField.createField("Image", ImagePathway.objectClass == null ? (ImagePathway.objectClass = classForName("java.lang.Object")) : ImagePathway.objectClass, "An image of the pathway.", false);

	static {
		FIELD_IMAGE.hide();
	}

	public ImagePathway(Object id) throws BiologicalDuplicateException {
		super(id);
	}
	public ImagePathway(){;}

	public String identity() {return "Pathways with Images";}

	/**
	 * Shared with the nested link class, which reads and fills stringClass through the outer
	 * class.
	 */
	static Class objectClass, stringClass, imagePathwayClass;
	static Class classForName(String s) {
		try {return Class.forName(s);}
		catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}

}
