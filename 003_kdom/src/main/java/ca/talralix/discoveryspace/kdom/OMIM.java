package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;

/**
 * Base class for OMIM entries, adding OMIM text fields, keyword searches on them and a link to
 * allelic variants on top of the Disease behaviour.
 */
public class OMIM extends Disease
{

  /* class constructor */
  public OMIM() {
    super();
  }

  /* class constructor */
  public OMIM(Object accession) throws BiologicalDuplicateException {
    super(accession);
  }

  /** BiologicalField object corresponding to the OMIM number.*/
  public static final BiologicalField FIELD_ACCESSION = (BiologicalField)Disease.FIELD_ACCESSION.clone();
  /** BiologicalField object corresponding to the alternate names of the entry.*/
  public static final BiologicalField FIELD_ALTERNATE = BiologicalField.createField("Alternate Names", String.class, false);
  /** BiologicalField object corresponding to the features of the entry.*/
  public static final BiologicalField FIELD_FEATURE = BiologicalField.createField("Features", String.class, false);
  /** BiologicalField object corresponding to the overall synopsis of the entry.*/
  public static final BiologicalField FIELD_SYNOPSIS = BiologicalField.createField("Overall Synopsis", String.class, false);
  /** BiologicalField object corresponding to the clinical synopsis of the entry.*/
  public static final BiologicalField FIELD_CLINICAL_SYNOPSIS = BiologicalField.createField("Clinical Synopsis", String.class, false);
  /** BiologicalLinkDefinition object that defines a relationship where OMIM objects are related to their allelic variants. */
  public static final BiologicalLinkDefinition LINK_ALLELIC_VARIANT = BiologicalLinkDefinition.createDefinition(
    "ca.talralix.kdom.RelatedLink",
    "ca.talralix.discoveryspace.kdom.OMIM$ALLELIC_VARIANT"
  );

  /** Performs static initialisation of several attributes of the OMIM class. */
  static {
    // The cloned accession field is retyped to Integer here only; Disease.FIELD_ACCESSION is a
    // separate object and keeps its own type.
    FIELD_ACCESSION.setFieldDataType(Integer.class);
    // The @FIELD_ACCESSION@ token is filled with this entry's own accession when the URL is built.
    FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/entrez/dispomim.cgi?id=@FIELD_ACCESSION@");
  }

  /** An array storing the static BiologicalActions for this BiologicalData class. */
  private static BiologicalAction[] __ACTIONS = {
    KeywordSearchAction.createAction(FIELD_ALTERNATE),
    KeywordSearchAction.createAction(FIELD_FEATURE),
    KeywordSearchAction.createAction(FIELD_SYNOPSIS),
    KeywordSearchAction.createAction(FIELD_CLINICAL_SYNOPSIS)
  };

  /**
   * Returns the BiologicalActions that are supported by this BiologicalData instance.
   * @return BiologicalAction[] An array of actions that are supported by this BiologicalData instance.
   */
  public BiologicalAction[] getActions() {
    // The inherited actions come first and this class's searches follow, so a subclass or caller
    // sees the Disease actions at the same indexes.
    BiologicalAction[] ancestor_actions = super.getActions();
    // A fresh array is built on every call, so callers may change it without touching either
    // source array; for example, 3 inherited actions plus 4 here give a length of 7.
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
    // The name returned here is the one shown for this data source.
    return "OMIM";
  }

  /** Performs static initialisation of the resources of the OMIM class. */
  static {
    // Resources are keyed by OMIM.class, so a subclass does not share them unless it registers its
    // own, as ALLELIC_VARIANT does below.
    BiologicalData.putResource(OMIM.class, "RESOURCE_ICON16", BiologicalConstants.safeLoadImage("icons/datasource/omim16.gif", 16, 16));
    BiologicalData.putResource(OMIM.class, "RESOURCE_ICON32", BiologicalConstants.safeLoadImage("icons/datasource/omim32.gif", 32, 32));
    BiologicalData.putResource(OMIM.class, "DESCRIPTION", "Online Mendelian Inheritance in Man");
    BiologicalData.putResource(OMIM.class, "SOURCE", "National Center for Biotechnology Information (NCBI)");
  }

  /**
   * Links this object according to the given definition.
   * @param def The definition indicating the type of link to create.
   * @param suppress_checks Passed on to the ancestor implementation.
   **/
  public void link(BiologicalLinkDefinition def, boolean suppress_checks)
  {
    // This override only delegates; it adds no OMIM-specific linking.
    super.link(def, suppress_checks);
  }

  /**
   * This class is an allelic variant of an OMIM entry.
   */
  public static class ALLELIC_VARIANT extends Disease
  {
    /**
     * An allelic variant whose accession has the form "parent-suffix", where the part before the
     * first '-' is the parent OMIM number.
     */
    public ALLELIC_VARIANT() {
      super();
    }

    public ALLELIC_VARIANT(Object accession) throws BiologicalDuplicateException {
      super(accession);
    }

    public static final BiologicalField FIELD_ACCESSION = (BiologicalField)Disease.FIELD_ACCESSION.clone();
    public static final BiologicalField FIELD_SYNOPSIS = BiologicalField.createField("Synopsis", String.class, false);
    public static final BiologicalField FIELD_MUTATION = BiologicalField.createField("Mutation", String.class, false);
    public static final BiologicalField FIELD_OMIM_PARENT = BiologicalField.createField("OMIM Accession", Integer.class, false);

    static {
      // The link uses the parent number, not the variant accession, so it opens the parent OMIM
      // entry.
      FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/entrez/dispomim.cgi?id=@FIELD_OMIM_PARENT@");
      // The parent number is derived from the accession, so it is hidden rather than shown as a
      // field of its own.
      FIELD_OMIM_PARENT.hide();
    }

    private static BiologicalAction[] __ACTIONS = {
      KeywordSearchAction.createAction(ca.talralix.discoveryspace.kdom.Disease.FIELD_ANNOTATION),
      KeywordSearchAction.createAction(FIELD_SYNOPSIS)
    };

    /**
     * Returns the BiologicalActions that are supported by this BiologicalData instance.
     * @return BiologicalAction[] An array of actions that are supported by this BiologicalData instance.
     */
    public BiologicalAction[] getActions() {
      // Unlike OMIM, this returns the shared static array itself with no inherited actions, so
      // callers must not change it.
      return __ACTIONS;
    }

    public String identity() {
      return "Allelic Variant";
    }

    /* the parent OMIM number is the part of the accession before the first '-' */
    public Object getProperty(BiologicalField field) {
      // The parent value is computed on each call and never read from storage. For example,
      // "100650-0001" gives 100650.
      if (field.equals(FIELD_OMIM_PARENT)) {
        // A non-numeric prefix throws NumberFormatException, and a missing accession fails when
        // toString is called.
        return Integer.valueOf((getProperty(FIELD_ACCESSION).toString()).split("-")[0]);
      }
      else return super.getProperty(field);
    }

    public Object setProperty(BiologicalField field, Object value, boolean safe_check) {
      // Writes to the derived parent field are dropped, and the current derived value is returned
      // instead.
      if (field.equals(FIELD_OMIM_PARENT)) {
        return getProperty(FIELD_OMIM_PARENT);
      }
      return super.setProperty(field, value, safe_check);
    }

    /**
     * Performs static initialisation of the resources of the ALLELIC_VARIANT class.
     */
    static {
      // These resources are registered under ALLELIC_VARIANT.class, separate from those of OMIM.
      ca.talralix.kdom.BiologicalData.putResource(ALLELIC_VARIANT.class, "RESOURCE_ICON16", ca.talralix.kdom.BiologicalConstants.safeLoadImage("icons/datasource/omim16.gif", 16, 16));
      ca.talralix.kdom.BiologicalData.putResource(ALLELIC_VARIANT.class, "RESOURCE_ICON32", ca.talralix.kdom.BiologicalConstants.safeLoadImage("icons/datasource/omim32.gif", 32, 32));
      ca.talralix.kdom.BiologicalData.putResource(ALLELIC_VARIANT.class, "DESCRIPTION", "Online Mendelian Inheritance in Man (Allelic Variants)");
      ca.talralix.kdom.BiologicalData.putResource(ALLELIC_VARIANT.class, "SOURCE", "National Center for Biotechnology Information (NCBI)");
    }
  }
}
