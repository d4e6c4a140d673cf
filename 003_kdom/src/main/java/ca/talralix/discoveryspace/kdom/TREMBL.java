package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.GlobalProperties;
import ca.talralix.kdom.HierarchyLink;
import ca.talralix.kdom.RelatedLink;

// ========================================================================
// Class file 'TREMBL'
// ========================================================================

@SuppressWarnings("all")
public class TREMBL extends  Gene  {

	// BDID Field Constants
	/** Accession number. */
	public static final BiologicalField FIELD_ACCESSION=(BiologicalField)Gene.FIELD_ACCESSION.clone(); 
	/** The date the entry was last updated. */
	public static final BiologicalField FIELD_LAST_UPDATE=BiologicalField.createField("Last Update",java.util.Date.class,"The date the entry was last updated.",false);
	/** Keywords of the entry. */
	public static final BiologicalField FIELD_KEYWORDS=BiologicalField.createField("Keywords",String.class,false);
	/** Protein sequence. */
	public static final BiologicalField FIELD_PROTEIN=BiologicalField.createField("Protein Sequence",String.class,false);
	/** Length of protein in amino acids. */
	public static final BiologicalField FIELD_PROTEIN_LENGTH=BiologicalField.createField("Protein Sequence Length",Number.class,"Length of protein in amino acids.",false);
	/** Alternate alphanumeric accession (ie. P34234) */
	public static final BiologicalField FIELD_ALTERNATE_ACCESSION=BiologicalField.createField("Alternate Accession",String.class,"Alternate alphanumeric accession (ie. P34234)",false);
	/** Additional comments about the entry. */
	public static final BiologicalField FIELD_COMMENTS=BiologicalField.createField("Comments",String.class,"Additional comments about the entry.",false);
	/** The name(s) of the protein. */
	public static final BiologicalField FIELD_NAME=BiologicalField.createField("Name",String.class,"The name(s) of the protein.",false);
	static {
		// The @FIELD_ACCESSION@ token in the pattern stands for this entry's accession value.
		FIELD_ACCESSION.setURL("http://www.expasy.org/cgi-bin/niceprot.pl?@FIELD_ACCESSION@");
	}
	
	// BDLD Link Constants
	/** Internal link definition for TREMBLFEATURELink type. */
	public static final BiologicalLinkDefinition LINK_FEATURE=BiologicalLinkDefinition.createDefinition("ca.talralix.discoveryspace.kdom.TREMBL$FEATURELink","ca.talralix.discoveryspace.kdom.TREMBL$FEATURE");
	/** Internal link definition for TREMBLORGANELLELink type. */
	public static final BiologicalLinkDefinition LINK_ORGANELLE=BiologicalLinkDefinition.createDefinition("ca.talralix.discoveryspace.kdom.TREMBL$ORGANELLELink","ca.talralix.discoveryspace.kdom.TREMBL$ORGANELLE");
	/** Internal link definition for TAXONOMY type. */
	public static final BiologicalLinkDefinition LINK_TAXONOMY=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.TAXONOMY");
	/** Internal link definition for ANU_2DPAGE type. */
	public static final BiologicalLinkDefinition LINK_ANU_2DPAGE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.ANU_2DPAGE");
	/** Internal link definition for EMBL type. */
	public static final BiologicalLinkDefinition LINK_EMBL=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.EMBL");
	/** Internal link definition for GENEW type. */
	public static final BiologicalLinkDefinition LINK_GENEW=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.GENEW");
	/** Internal link definition for GRAMENE type. */
	public static final BiologicalLinkDefinition LINK_GRAMENE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.GRAMENE");
	/** Internal link definition for HSSP type. */
	public static final BiologicalLinkDefinition LINK_HSSP=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.HSSP");
	/** Internal link definition for LEPROMA type. */
	public static final BiologicalLinkDefinition LINK_LEPROMA=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.LEPROMA");
	/** Internal link definition for LISTILIST type. */
	public static final BiologicalLinkDefinition LINK_LISTILIST=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.LISTILIST");
	/** Internal link definition for MEDLINE type. */
	public static final BiologicalLinkDefinition LINK_MEDLINE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MEDLINE");
	/** Internal link definition for MEROPS type. */
	public static final BiologicalLinkDefinition LINK_MEROPS=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MEROPS");
	/** Internal link definition for MGD type. */
	public static final BiologicalLinkDefinition LINK_MGD=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MGD");
	/** Internal link definition for MYPULIST type. */
	public static final BiologicalLinkDefinition LINK_MYPULIST=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MYPULIST");
	/** Internal link definition for OMIM type. */
	public static final BiologicalLinkDefinition LINK_OMIM=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.OMIM");
	/** Internal link definition for PDB type. */
	public static final BiologicalLinkDefinition LINK_PDB=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PDB");
	/** Internal link definition for PFAM type. */
	public static final BiologicalLinkDefinition LINK_PFAM=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PFAM");
	/** Internal link definition for PHCI_2DPAGE type. */
	public static final BiologicalLinkDefinition LINK_PHCI_2DPAGE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PHCI_2DPAGE");
	/** Internal link definition for PHOSSITE type. */
	public static final BiologicalLinkDefinition LINK_PHOSSITE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PHOSSITE");
	/** Internal link definition for PIR type. */
	public static final BiologicalLinkDefinition LINK_PIR=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PIR");
	/** Internal link definition for PMMA_2DPAGE type. */
	public static final BiologicalLinkDefinition LINK_PMMA_2DPAGE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PMMA_2DPAGE");
	/** Internal link definition for PRINTS type. */
	public static final BiologicalLinkDefinition LINK_PRINTS=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PRINTS");
	/** Internal link definition for PRODOM type. */
	public static final BiologicalLinkDefinition LINK_PRODOM=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PRODOM");
	/** Internal link definition for PROSITE type. */
	public static final BiologicalLinkDefinition LINK_PROSITE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PROSITE");
	/** Internal link definition for REBASE type. */
	public static final BiologicalLinkDefinition LINK_REBASE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.REBASE");
	/** Internal link definition for SGD type. */
	public static final BiologicalLinkDefinition LINK_SGD=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SGD");
	/** Internal link definition for SIENA_2DPAGE type. */
	public static final BiologicalLinkDefinition LINK_SIENA_2DPAGE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SIENA_2DPAGE");
	/** Internal link definition for SMART type. */
	public static final BiologicalLinkDefinition LINK_SMART=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SMART");
	/** Internal link definition for SUBTILIST type. */
	public static final BiologicalLinkDefinition LINK_SUBTILIST=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SUBTILIST");
	/** Internal link definition for SWISS_2DPAGE type. */
	public static final BiologicalLinkDefinition LINK_SWISS_2DPAGE=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SWISS_2DPAGE");
	/** Internal link definition for TIGR type. */
	public static final BiologicalLinkDefinition LINK_TIGR=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TIGR");
	/** Internal link definition for TIGRFAMS type. */
	public static final BiologicalLinkDefinition LINK_TIGRFAMS=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TIGRFAMS");
	/** Internal link definition for TRANSFAC type. */
	public static final BiologicalLinkDefinition LINK_TRANSFAC=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TRANSFAC");
	/** Internal link definition for TUBERCULIST type. */
	public static final BiologicalLinkDefinition LINK_TUBERCULIST=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TUBERCULIST");
	/** Internal link definition for WORMPEP type. */
	public static final BiologicalLinkDefinition LINK_WORMPEP=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.WORMPEP");
	/** Internal link definition for ZFIN type. */
	public static final BiologicalLinkDefinition LINK_ZFIN=BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.ZFIN");

	// Default constructor
	public TREMBL() {
		super();
	}
	
	// Accession number constructor
	public TREMBL(Object accession) throws BiologicalDuplicateException {
		super(accession);
	}
	
	/** KDOM Identity */
	public String identity() {
		// This identity string is what the KDOM framework shows for this data type.
		return "TrEMBL";
	}
	
	public BiologicalAction[] getActions() {
		// The inherited actions come first and this class's keyword searches follow. For example,
		// 4 inherited actions and the 3 here give an array of 7, with this class's actions at
		// positions 4 to 6.
		BiologicalAction[] ancestor=super.getActions();
		BiologicalAction[] actions=new BiologicalAction[ancestor.length+__ACTIONS.length];
		System.arraycopy(ancestor,0,actions,0,ancestor.length);
		System.arraycopy(__ACTIONS,0,actions,ancestor.length,__ACTIONS.length);
		return actions;
	}
	/**
	 * This static initializer reads FIELD_COMMENTS, FIELD_NAME and FIELD_ALTERNATE_ACCESSION. Java
	 * runs static initializers in textual order, so these fields must stay declared above this
	 * line or the actions would be built from nulls.
	 */
	private static BiologicalAction[] __ACTIONS={KeywordSearchAction.createAction(FIELD_COMMENTS),KeywordSearchAction.createAction(FIELD_NAME),KeywordSearchAction.createAction(FIELD_ALTERNATE_ACCESSION)};
	// Icons and descriptions are registered under the SWISSPROT class.
	static {
		// The sizes passed match the 16-pixel and 32-pixel icon resource names.
		BiologicalData.putResource(SWISSPROT.class,"RESOURCE_ICON16",BiologicalConstants.safeLoadImage("icons/datasource/sp16.gif",16,16));
		BiologicalData.putResource(SWISSPROT.class,"RESOURCE_ICON32",BiologicalConstants.safeLoadImage("icons/datasource/sp32.gif",32,32));
		BiologicalData.putResource(SWISSPROT.class,"DESCRIPTION","Unannotated protein sequences and annotations.");
		BiologicalData.putResource(SWISSPROT.class,"SOURCE","Swiss Institute of Bioinformatics (SIB)");
	}
	
	/**
	 * TrEMBL entries are presented as the protein concept only.
	 */
	public BiologicalConcept[] getConcepts() {
		return new BiologicalConcept[]{DataConstants.CONCEPT_PROTEIN};
	}

	// BDkdom.Data sub classes.
	public static class FEATURE extends FunctionalDomain {
		
		// BDFD Field Constants
		/** The name of the feature. */
		public static final BiologicalField FIELD_ACCESSION=(BiologicalField)FunctionalDomain.FIELD_ACCESSION.clone();
		/** Hidden annotation field. */
		public static final BiologicalField FIELD_ANNOTATION=(BiologicalField)FunctionalDomain.FIELD_ANNOTATION.clone();
		static {
			// The clone is renamed here, so the parent's FunctionalDomain.FIELD_ACCESSION keeps
			// its own name and description.
			FIELD_ACCESSION.setFieldName("Name");
			FIELD_ACCESSION.setFieldDescription("The name of the feature.");
			// Not shown by default and hidden. The clone keeps this change from reaching the
			// parent's field.
			FIELD_ANNOTATION.setDefault(false);
			FIELD_ANNOTATION.hide();
		}
		
		// Default constructor
		public FEATURE() {
			super();
		}
		
		// Accession number constructor
		public FEATURE(Object accession) throws BiologicalDuplicateException {
			super(accession);
		}
		
		private static final String FEATURE_ANNOTATION="";

		public String identity() {
			return "TrEMBL Feature";
		}
		/**
		 * FIELD_ANNOTATION always reads as the empty constant, whatever was stored. Every other
		 * field goes to the parent.
		 */
		public Object getProperty(BiologicalField field) {
			if (field.equals(FIELD_ANNOTATION))
				return FEATURE_ANNOTATION;
			return super.getProperty(field);
		}
		
		public Object getResource(String resource) {
			// Resources are looked up under the SWISSPROT key, so a feature shows the same icon
			// and description as the SWISSPROT class.
			return getResource(SWISSPROT.class,resource);
		}
		/**
		 * Returns one shared static array, so callers must not modify it.
		 */
		public BiologicalAction[] getActions() {
			return ACTIONS;
		}
		private static BiologicalAction[] ACTIONS={KeywordSearchAction.createAction(FIELD_ACCESSION)};
	}

	public static class FEATURELink extends HierarchyLink {
		
		// TLD Field Constants
		/** Protein Start Coordinate */
		public static final BiologicalField FIELD_SRC_X=BiologicalField.createField("Protein Start Coordinate",Integer.class,false);
		/** Protein End Coordinate */
		public static final BiologicalField FIELD_SRC_Y=BiologicalField.createField("Protein End Coordinate",Integer.class,false);
		/** Comment */
		public static final BiologicalField FIELD_COMMENT=BiologicalField.createField("Comment",String.class,false);
		static {
			// A FEATURELink must carry both coordinates. toString and compareTo rely on these
			// values being present.
			FIELD_SRC_X.setRequired(true);
			FIELD_SRC_Y.setRequired(true);
		}
		
		// Constructors
		// default
		public FEATURELink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData target) throws BiologicalDuplicateException {
			super(definition,initiator,target);
		}
		// optional fields
		public FEATURELink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] requiredvalues) throws BiologicalDuplicateException {
			super(definition,initiator,target,requiredvalues);
		}
		// suppress checks
		public FEATURELink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] requiredvalues, boolean suppresschecks) throws BiologicalDuplicateException {
			super(definition,initiator,target,requiredvalues,suppresschecks);
		}

		// always return swissprot or trembl as the initiator
		public BiologicalData getInitiator() {
			// The initiator is whichever end is a SWISSPROT or TREMBL. If the stored initiator is not one,
			// the stored target is returned instead, so callers see the same orientation whichever
			// way the link was built.
			if (super.getInitiator() instanceof SWISSPROT || super.getInitiator() instanceof TREMBL) {
				return super.getInitiator();
			}
			else {
				return super.getTarget();
			}
		}
		
		// always return feature as the target
		public BiologicalData getTarget() {
			// This mirrors getInitiator: the test is on the stored initiator here too, so the two
			// methods always return opposite ends of the link.
			if (super.getInitiator() instanceof SWISSPROT || super.getInitiator() instanceof TREMBL) {
				return super.getTarget();
			}
			else {
				return super.getInitiator();
			}
		}
				
		public java.awt.Component getDataSummaryDefaultComponent(BiologicalGUIComponentDefinition component) {
			if (component==BiologicalGUIComponentDefinition.DEFAULT_SUMMARY) {
				// A new label is built on every call, so the caller can keep this one, unlike the
				// shared rendering label.
				return _markupLinkComponent(new javax.swing.JLabel());
			}
			// Only DEFAULT_SUMMARY is handled. Every other component definition throws.
			throw new UnsupportedOperationException();
		}
		/**
		 * One shared label, reused for every rendering call. Each call rewrites its text, opacity
		 * and font before returning it, so nothing from an earlier link carries over. Callers must
		 * not keep the returned component.
		 */
		private static final javax.swing.JLabel jLabel__render = new javax.swing.JLabel();
		public java.awt.Component getDataSummaryDefaultRenderingComponent(BiologicalGUIComponentDefinition component) {
			if (component==BiologicalGUIComponentDefinition.DEFAULT_SUMMARY) {
				return _markupLinkComponent(jLabel__render);
			}
			throw new UnsupportedOperationException();
		}
		
		public String toString() {
			// Formats as "start-end (comment)", for example "12-40 (signal)". A missing start or
			// end throws NullPointerException; the comment part is left out when no comment is set.
			Object comment = getProperty(FIELD_COMMENT);
			StringBuffer sb = new StringBuffer(getProperty(FIELD_SRC_X).toString()).append("-").append(getProperty(FIELD_SRC_Y).toString());
			if (comment != null) {
				sb.append(" (").append(comment.toString()).append(")");
			}
			return sb.toString();
		}
		/**
		 * Two FEATURELinks are ordered by start coordinate alone, so links with equal starts
		 * compare as 0 even if their ends or comments differ. Any other object is ordered by
		 * comparing toString text.
		 */
		public int compareTo(Object o) {
			if (o instanceof FEATURELink) {
				// This cast needs FIELD_SRC_X to hold a Number. The field is typed Integer and
				// marked required, so a link built with its checks suppressed and no start value
				// would fail here.
				double x_score=((Number)getProperty(FIELD_SRC_X)).doubleValue();
				double y_score=((Number)((FEATURELink)o).getProperty(FIELD_SRC_X)).doubleValue();
				if (x_score==y_score) {
					return 0;
				}
				return x_score<y_score?-1:1;
			}
			return toString().compareTo(o.toString());
		}
		private javax.swing.JLabel _markupLinkComponent(javax.swing.JLabel jLabel) {
			// The text is wrapped in a nowrap HTML table cell, so Swing renders it on a single
			// line.
			jLabel.setText(new StringBuffer("<html><table><tr><td nowrap>").append(toString()).append("%</td></tr></table></html>").toString());
			jLabel.setOpaque(true);
			// The font comes from the global DEFAULT_FONT property, so every link label follows
			// that one shared setting.
			jLabel.setFont((java.awt.Font)GlobalProperties.get("DEFAULT_FONT"));
			return jLabel;
		}
	}
	
	public static class ORGANELLE extends FunctionalDomain {
		
		// BDFD Field Constants
		/** The name of the organelle. */
		public static final BiologicalField FIELD_ACCESSION=(BiologicalField)FunctionalDomain.FIELD_ACCESSION.clone();
		/** Hidden annotation field. */
		public static final BiologicalField FIELD_ANNOTATION=(BiologicalField)FunctionalDomain.FIELD_ANNOTATION.clone();
		static {
			FIELD_ACCESSION.setFieldName("Name");
			FIELD_ACCESSION.setFieldDescription("The name of the organelle.");
			FIELD_ANNOTATION.setDefault(false);
			FIELD_ANNOTATION.hide();
		}
		
		// Default constructor
		public ORGANELLE() {
			super();
		}
		
		// Accession number constructor
		public ORGANELLE(Object accession) throws BiologicalDuplicateException {
			super(accession);
		}
		
		public String identity() {
			return "TrEMBL Organelle";
		}
		public Object getProperty(BiologicalField field) {
			// The annotation always reads as an empty string. Other fields come from the parent.
			if (field.equals(FIELD_ANNOTATION))
				return "";
			return super.getProperty(field);
		}
		
		public Object getResource(String resource) {
			// Uses the SWISSPROT resources, the same as FEATURE.
			return getResource(SWISSPROT.class,resource);
		}
		public BiologicalAction[] getActions() {
			return ACTIONS;
		}
		private static BiologicalAction[] ACTIONS={KeywordSearchAction.createAction(FIELD_ACCESSION)};
	}

	public static class ORGANELLELink extends RelatedLink {
		
		// Constructors
		// default
		public ORGANELLELink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData target) throws BiologicalDuplicateException {
			super(definition,initiator,target);
		}
		// optional fields
		public ORGANELLELink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] requiredvalues) throws BiologicalDuplicateException {
			super(definition,initiator,target,requiredvalues);
		}
		// suppress checks
		public ORGANELLELink(BiologicalLinkDefinition definition, BiologicalData initiator, BiologicalData target, BiologicalPropertyValue[] requiredvalues, boolean suppresschecks) throws BiologicalDuplicateException {
			super(definition,initiator,target,requiredvalues,suppresschecks);
		}

		public java.awt.Component getDataSummaryDefaultComponent(BiologicalGUIComponentDefinition component) {
			if (component==BiologicalGUIComponentDefinition.DEFAULT_SUMMARY) {
				return _markupLinkComponent(new javax.swing.JLabel());
			}
			throw new UnsupportedOperationException();
		}
		private static final javax.swing.JLabel jLabel__render = new javax.swing.JLabel();
		/**
		 * The shared static label is reused on each call, so callers must not keep it.
		 */
		public java.awt.Component getDataSummaryDefaultRenderingComponent(BiologicalGUIComponentDefinition component) {
			if (component==BiologicalGUIComponentDefinition.DEFAULT_SUMMARY) {
				return _markupLinkComponent(jLabel__render);
			}
			throw new UnsupportedOperationException();
		}
		
		public String toString() {
			// Returns only the comment text. A missing comment throws NullPointerException.
			return new StringBuffer(getProperty(FIELD_COMMENT).toString()).toString();
		}
		/**
		 * Two ORGANELLELinks are ordered by their comment text. Any other object is compared by
		 * toString.
		 */
		public int compareTo(Object o) {
			if (o instanceof ORGANELLELink) {
				return (getProperty(FIELD_COMMENT).toString()).compareTo(((ORGANELLELink)o).getProperty(FIELD_COMMENT).toString());
			}
			return toString().compareTo(o.toString());
		}
		
		/** Comment */
		public static final BiologicalField FIELD_COMMENT=BiologicalField.createField("Comment",String.class,false);
		/**
		 * Same markup as FEATURELink, but it shows only the comment.
		 */
		private javax.swing.JLabel _markupLinkComponent(javax.swing.JLabel jLabel) {
			jLabel.setText(new StringBuffer("<html><table><tr><td nowrap>").append(toString()).append("%</td></tr></table></html>").toString());
			jLabel.setOpaque(true);
			jLabel.setFont((java.awt.Font)GlobalProperties.get("DEFAULT_FONT"));
			return jLabel;
		}
	}
}
