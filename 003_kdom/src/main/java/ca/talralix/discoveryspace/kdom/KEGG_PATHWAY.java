package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

/**
 * A KEGG pathway map (e.g. hsa00010), an image pathway whose genes are rectangles on the map.
 * Its data is what the KEGG_PATHWAY_GENES datasource stores: the map's id and, in $CONFGENES,
 * the rectangle (X1, Y1, X2, Y2) of each KEGG gene on it.
 */
public class KEGG_PATHWAY extends ImagePathway {
	/**
	 * Public no-arg constructor that getDummyData finds by reflection to make this class's
	 * prototype.
	 */
	public KEGG_PATHWAY() { }

	/**
	 * Public (Object) constructor that BiologicalData.instance finds by reflection. Throws if this
	 * accession already has a KEGG_PATHWAY entry.
	 */
	public KEGG_PATHWAY(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}

	/**
	 * Cloned from the ImagePathway field so that the URL set below stays KEGG's own.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)ImagePathway.FIELD_ACCESSION.clone();
	static {
		FIELD_ACCESSION.setURL("http://www.genome.jp/kegg-bin/show_pathway?@FIELD_ACCESSION@");
	}

	/**
	 * The genes drawn on the map, each link holding the gene's rectangles in its shape field.
	 */
	public static final BiologicalLinkDefinition LINK_KEGG_GENE =
		BiologicalLinkDefinition.createDefinition(
			"ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink",
			"ca.talralix.discoveryspace.kdom.KEGG_GENE");

	public String identity() { return "KEGG Pathway"; }

	static {
		// These resources are stored on KEGG_PATHWAY itself, so getResource finds them before any
		// of ImagePathway's.
		BiologicalData.putResource(KEGG_PATHWAY.class, "RESOURCE_ICON16", BiologicalConstants.safeLoadImage("icons/navigation/pathway16.gif", 16, 16));
		BiologicalData.putResource(KEGG_PATHWAY.class, "RESOURCE_ICON32", BiologicalConstants.safeLoadImage("icons/navigation/pathway32.gif", 32, 32));
		BiologicalData.putResource(KEGG_PATHWAY.class, "DESCRIPTION", "KEGG pathway maps with the genes drawn on them.");
		BiologicalData.putResource(KEGG_PATHWAY.class, "SOURCE", "KEGG");
	}
}
