package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.HierarchyLink;

/**
 * Pfam family entries, with their fields, keyword search and links to the related domain,
 * structure and literature sources.
 */
public class PFAM extends FunctionalDomain
{
  /* class constructor */
  public PFAM() {
    super();
  }

  /* class constructor */
  public PFAM(Object accession) throws BiologicalDuplicateException {
    super(accession);
  }

  /** BiologicalField object corresponding to the Pfam accession. It shadows the equivalent property in the ancestor class.*/
  public static final BiologicalField FIELD_ACCESSION = (BiologicalField)FunctionalDomain.FIELD_ACCESSION.clone();
  /** BiologicalField object corresponding to the family identifier. */
  public static final BiologicalField FIELD_IDENTIFIER = BiologicalField.createField("Identifier", false);

  /** BiologicalField object corresponding to the family description. */
  public static final BiologicalField FIELD_DESCRIPTION = BiologicalField.createField("Description", false);

  /** BiologicalField object corresponding to the family type. */
  public static final BiologicalField FIELD_TYPE = BiologicalField.createField("Family Type", String.class, "The type of functional domain.", false);
  /** BiologicalField object corresponding to the alignment type. */
  public static final BiologicalField FIELD_ALIGNMENT = BiologicalField.createField("Alignment Type", String.class, "The source of the alignment math.", false);

  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to OMIM objects. */
  public static final BiologicalLinkDefinition LINK_OMIM = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.OMIM"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to SCOP objects. */
  public static final BiologicalLinkDefinition LINK_SCOP = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.SCOP"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to PDB objects. */
  public static final BiologicalLinkDefinition LINK_PDB = BiologicalLinkDefinition.createDefinition(
    PFAM.PDBLink.class.getName(),
    "ca.talralix.discoveryspace.kdom.PDB"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to MEDLINE objects. */
  public static final BiologicalLinkDefinition LINK_MEDLINE = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.MEDLINE"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to CAZY objects. */
  public static final BiologicalLinkDefinition LINK_CAZY = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.CAZY"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to HOMSTRAD objects. */
  public static final BiologicalLinkDefinition LINK_HOMSTRAD = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.HOMSTRAD"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to INTERPRO objects. */
  public static final BiologicalLinkDefinition LINK_INTERPRO = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.INTERPRO"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to LOAD objects. */
  public static final BiologicalLinkDefinition LINK_LOAD = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.LOAD"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to MEROPS objects. */
  public static final BiologicalLinkDefinition LINK_MEROPS = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.MEROPS"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to PRINTS objects. */
  public static final BiologicalLinkDefinition LINK_PRINTS = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.PRINTS"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to PROSITE objects. */
  public static final BiologicalLinkDefinition LINK_PROSITE = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.PROSITE"
  );
  /** BiologicalLinkDefinition object that defines a relationship where PFAM objects are related to SMART objects. */
  public static final BiologicalLinkDefinition LINK_SMART = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.SMART"
  );

  /** Performs static initialisation of several attributes of the PFAM class. */
  static {
    // The @FIELD_ACCESSION@ token is filled with this entry's accession when the URL is built.
    FIELD_ACCESSION.setURL("http://pfam.wustl.edu/cgi-bin/getdesc?acc=@FIELD_ACCESSION@");
  }

  /** An array storing the static BiologicalActions for this BiologicalData class. */
  private static BiologicalAction[] __ACTIONS = {
    KeywordSearchAction.createAction(FIELD_DESCRIPTION)
  };

  /**
   * Returns the inherited BiologicalActions followed by those of this class.
   * (non-Javadoc)
   * @see ca.talralix.kdom.BiologicalData#getActions()
   */
  public BiologicalAction[] getActions() {
    // Inherited actions come first, followed by the description search. A new array is built on
    // each call, so callers may change it.
    BiologicalAction[] ancestor_actions = super.getActions();
    BiologicalAction[] actions = new BiologicalAction[ancestor_actions.length+__ACTIONS.length];
    System.arraycopy(ancestor_actions, 0, actions, 0, ancestor_actions.length);
    System.arraycopy(__ACTIONS, 0, actions, ancestor_actions.length, __ACTIONS.length);
    return actions;
  }

  /**
   * Returns the name of this data source.
   * (non-Javadoc)
   * @see ca.talralix.kdom.BiologicalData#identity()
   */
  public String identity() {
    return "Pfam";
  }
  
  /**
   * Performs static initialisation of the resources of the PFAM class.
   */
  static {
    // Resources are keyed by PFAM.class and are looked up per class.
    BiologicalData.putResource(PFAM.class, "RESOURCE_ICON16", BiologicalConstants.safeLoadImage("icons/datasource/pfam16.gif", 16, 16));
    BiologicalData.putResource(PFAM.class, "RESOURCE_ICON32", BiologicalConstants.safeLoadImage("icons/datasource/pfam32.gif", 32, 32));
    BiologicalData.putResource(PFAM.class, "DESCRIPTION", "Database of protein motifs and families.");
    BiologicalData.putResource(PFAM.class, "SOURCE", "Washington University in St. Louis");
  }

  /**
   * This class is a link between PDB and PFAM objects.
   */
  public static class PDBLink extends HierarchyLink
  {
    /**
     * A hierarchy link from a Pfam entry to a PDB structure, located by model start and end
     * coordinates on one polymer chain.
     */
    public PDBLink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData endpoint)
      throws BiologicalDuplicateException
    {
      super(definition, initiator, endpoint);
    }

    public PDBLink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData endpoint, BiologicalPropertyValue[] arguments) throws BiologicalDuplicateException
    {
      super(definition, initiator, endpoint, arguments);
    }

    public PDBLink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData endpoint, BiologicalPropertyValue[] arguments, boolean refuse_merge) throws BiologicalDuplicateException
    {
      super(definition, initiator, endpoint, arguments, refuse_merge);
    }

    public static final BiologicalField FIELD_X = BiologicalField.createField("Protein Model Start Coordinate", Integer.class, false);
    public static final BiologicalField FIELD_Y = BiologicalField.createField("Protein Model End Coordinate", Integer.class, false);
    public static final BiologicalField FIELD_CHAIN = BiologicalField.createField("Polymer Chain", String.class, true);

    static {
      // All three coordinates are marked as required, so a PDB link needs the start, the end and
      // the chain.
      FIELD_X.setRequired(true);
      FIELD_Y.setRequired(true);
      FIELD_CHAIN.setRequired(true);
    }
  }

  /**
   * This class is a scored link carrying source and destination coordinates.
   */
  public static class PFAMLink extends HierarchyLink
  {
    /**
     * A hierarchy link carrying a score and start and end coordinates on both the source and the
     * destination.
     */
    public PFAMLink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData endpoint)
      throws BiologicalDuplicateException
    {
      super(definition, initiator, endpoint);
    }

    public PFAMLink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData endpoint, BiologicalPropertyValue[] arguments) throws BiologicalDuplicateException
    {
      super(definition, initiator, endpoint, arguments);
    }

    public PFAMLink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData endpoint, BiologicalPropertyValue[] arguments, boolean refuse_merge) throws BiologicalDuplicateException
    {
      super(definition, initiator, endpoint, arguments, refuse_merge);
    }

    public static final BiologicalField FIELD_SCORE = BiologicalField.createField("Score", Float.class, true);
    public static final BiologicalField FIELD_SRC_X = BiologicalField.createField("Source Start Coordinate", Integer.class, false);
    public static final BiologicalField FIELD_SRC_Y = BiologicalField.createField("Source End Coordinate", Integer.class, false);
    public static final BiologicalField FIELD_DEST_X = BiologicalField.createField("Destination Start Coordinate", Integer.class, false);
    public static final BiologicalField FIELD_DEST_Y = BiologicalField.createField("Destination End Coordinate", Integer.class, false);

    static {
      // The score and all four coordinates are marked as required on every PFAMLink.
      FIELD_SCORE.setRequired(true);
      FIELD_SRC_X.setRequired(true);
      FIELD_SRC_Y.setRequired(true);
      FIELD_DEST_X.setRequired(true);
      FIELD_DEST_Y.setRequired(true);
    }
  }
}
