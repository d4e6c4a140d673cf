/*
 * Defines the Swiss-Prot protein record type: its fields, the link definitions that tie an entry
 * to feature, organelle, taxonomy and cross-referenced database records, and the keyword-search
 * actions and resources shown for it. Fields, link definitions and resources are all built once
 * during class initialization, in textual order, so a field must be created before any initializer
 * further down that uses it. The nested link and data classes share the outer class's lazily
 * filled Class caches and its resource table. FEATURELink and ORGANELLELink carry per-link
 * properties and render themselves as HTML Swing labels, while FEATURE and ORGANELLE are the
 * targets those links point to.
 */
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

/**
 * A protein entry built on Gene; it adds its own fields and link definitions and merges its
 * keyword searches with those of Gene.
 */
public class SWISSPROT extends Gene
{
	/**
	 * Class caches start as null and are filled on first use by the ternaries in the field
	 * initializers, so each name goes through loadClass once; the nested classes read and fill the
	 * same caches.
	 */
	static Class dateClass;
	static Class stringClass;
	static Class numberClass;
	static Class swissprotClass;
	static Class integerClass;
	/**
	 * The outer FIELD_ACCESSION is a clone of Gene's field, so the URL set in the static block
	 * below changes only this copy, not Gene.FIELD_ACCESSION itself.
	 */
	public static final BiologicalField FIELD_ACCESSION = (BiologicalField)Gene.FIELD_ACCESSION.clone();
	/**
	 * The first string-typed field loads java.lang.String into stringClass; FIELD_KEYWORDS and
	 * later string fields then find it cached and reuse it.
	 */
	public static final BiologicalField FIELD_LAST_UPDATE = BiologicalField.createField("Last Update",dateClass == null?(dateClass=loadClass("java.util.Date")):dateClass,"The date the entry was last updated.",false);
	public static final BiologicalField FIELD_KEYWORDS = BiologicalField.createField("Keywords",stringClass == null?(stringClass=loadClass("java.lang.String")):stringClass,false);
	public static final BiologicalField FIELD_PROTEIN = BiologicalField.createField("Protein Sequence",stringClass == null?(stringClass=loadClass("java.lang.String")):stringClass,false);
	/**
	 * The length is typed as Number rather than Integer, so any numeric value is accepted for it.
	 */
	public static final BiologicalField FIELD_PROTEIN_LENGTH = BiologicalField.createField("Protein Sequence Length",numberClass == null?(numberClass=loadClass("java.lang.Number")):numberClass,"Length of protein in amino acids.",false);
	public static final BiologicalField FIELD_ALTERNATE_ACCESSION = BiologicalField.createField("Alternate Accession",stringClass == null?(stringClass=loadClass("java.lang.String")):stringClass,"Alternate alphanumeric accession (ie. P34234)",false);
	public static final BiologicalField FIELD_COMMENTS = BiologicalField.createField("Comments",stringClass == null?(stringClass=loadClass("java.lang.String")):stringClass,"Additional comments about the entry.",false);
	public static final BiologicalField FIELD_NAME = BiologicalField.createField("Name",stringClass == null?(stringClass=loadClass("java.lang.String")):stringClass,"The name(s) of the protein.",false);

	static 
	{
		// Runs after the static field initializers above it, because a static block executes in
		// textual order, so FIELD_ACCESSION already holds its clone here.
		FIELD_ACCESSION.setURL("http://www.expasy.org/cgi-bin/niceprot.pl?@FIELD_ACCESSION@");
	}

	/**
	 * A hierarchy link from a Swiss-Prot entry to one FEATURE, carrying the start and end protein
	 * coordinates and an optional comment.
	 */
	public static class FEATURELink extends HierarchyLink
	{
		/**
		 * Coordinates are Integer-typed; compareTo reads them through Number, so it depends only
		 * on them being numeric.
		 */
		public static final BiologicalField FIELD_SRC_X = BiologicalField.createField("Protein Start Coordinate",integerClass == null?(integerClass=loadClass("java.lang.Integer")):integerClass,false);
		public static final BiologicalField FIELD_SRC_Y = BiologicalField.createField("Protein End Coordinate",integerClass == null?(integerClass=loadClass("java.lang.Integer")):integerClass,false);
		public static final BiologicalField FIELD_COMMENT = BiologicalField.createField("Comment",stringClass == null?(stringClass=loadClass("java.lang.String")):stringClass,false);

		static
		{
			// Both coordinates are made required because toString and compareTo call methods on
			// them without a null check.
			FIELD_SRC_X.setRequired(true);
			FIELD_SRC_Y.setRequired(true);
		}

		public FEATURELink(BiologicalLinkDefinition def,BiologicalData initiator,BiologicalData target) throws BiologicalDuplicateException
		{
			super(def,initiator,target);
		}

		public FEATURELink(BiologicalLinkDefinition def,BiologicalData initiator,BiologicalData target,BiologicalPropertyValue[] required) throws BiologicalDuplicateException
		{
			super(def,initiator,target,required);
		}

		public FEATURELink(BiologicalLinkDefinition def,BiologicalData initiator,BiologicalData target,BiologicalPropertyValue[] required,boolean suppress_checks) throws BiologicalDuplicateException
		{
			super(def,initiator,target,required,suppress_checks);
		}

		/**
		 * Reports the SWISSPROT end as the initiator whatever the stored direction: if the stored
		 * initiator is not a SWISSPROT, the stored target is returned instead. A link stored from
		 * a FEATURE to a SWISSPROT thus reads as SWISSPROT to FEATURE.
		 */
		public BiologicalData getInitiator()
		{
			if(super.getInitiator() instanceof SWISSPROT)
			{
				return super.getInitiator();
			}
			else
			{
				return super.getTarget();
			}
		}

		/**
		 * Mirrors getInitiator: when the stored initiator is not a SWISSPROT the ends are swapped,
		 * so both methods must keep the same test or a link would report one end twice.
		 */
		public BiologicalData getTarget()
		{
			if(super.getInitiator() instanceof SWISSPROT)
			{
				return super.getTarget();
			}
			else
			{
				return super.getInitiator();
			}
		}
		/**
		 * Returns a fresh label on each call. Only the DEFAULT_SUMMARY definition is handled, and
		 * it is matched by identity (==); any other definition throws
		 * UnsupportedOperationException.
		 */
		public java.awt.Component getDataSummaryDefaultComponent(BiologicalGUIComponentDefinition gui){if(gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY){return _markupLinkComponent(new javax.swing.JLabel());}else{throw new java.lang.UnsupportedOperationException();}}
		/**
		 * Uses the one shared render label instead of a new one; each call overwrites its text and
		 * font, so it shows only the last link rendered.
		 */
		public java.awt.Component getDataSummaryDefaultRenderingComponent(BiologicalGUIComponentDefinition gui){if(gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY){return _markupLinkComponent(jLabel__render);}else{throw new java.lang.UnsupportedOperationException();}}
		/**
		 * One label shared by every FEATURELink, in the usual renderer style of reusing a single
		 * component for painting.
		 */
		private static final javax.swing.JLabel jLabel__render = new javax.swing.JLabel();
		public String toString()
		{
			// This renders as "start-end (comment)", for example "12-40 (signal)". Both
			// coordinates must be non-null; the comment part is left out when no comment is set.
			Object comment = getProperty(FIELD_COMMENT);
			StringBuffer sb = new StringBuffer().append(getProperty(FIELD_SRC_X).toString()).append("-").append(getProperty(FIELD_SRC_Y).toString());
			if(comment != null)
			{
				sb.append(" (").append(comment.toString()).append(")");
			}
			return sb.toString();
		}

		/**
		 * Orders feature links by start coordinate, compared as doubles: a start of 12 against 40
		 * gives -1, 40 against 12 gives 1, and equal starts give 0 even when ends differ. A
		 * missing start throws NullPointerException. Against any other kind of object it falls
		 * back to comparing toString text.
		 */
		public int compareTo(Object o)
		{
			if(o instanceof FEATURELink)
			{
				double d1 = ((Number)getProperty(FIELD_SRC_X)).doubleValue();
				double d2 = ((Number)(((FEATURELink)o).getProperty(FIELD_SRC_X))).doubleValue();
				if(d1 == d2)
				{
					return 0;
				}
				else
				{
					return d1 < d2?-1:1;
				}
			}
			else
			{
				return toString().compareTo(o.toString());
			}
		}

		/**
		 * Wraps the toString text in a single nowrap HTML table cell so Swing renders it on one
		 * line, then makes the label opaque and applies the global default font.
		 */
		private javax.swing.JLabel _markupLinkComponent(javax.swing.JLabel jLabel)
		{
			jLabel.setText(new StringBuffer().append("<html><table><tr><td nowrap>").append(toString()).append("%</td></tr></table></html>").toString());
			jLabel.setOpaque(true);
			// The font comes from GlobalProperties under DEFAULT_FONT and is cast to Font, so that
			// entry must hold a java.awt.Font or this throws ClassCastException.
			jLabel.setFont((java.awt.Font)GlobalProperties.get("DEFAULT_FONT"));
			return jLabel;
		}

	}

	/**
	 * A related link from a Swiss-Prot entry to an ORGANELLE; its only property is the comment,
	 * which both toString and compareTo need to be set.
	 */
	public static class ORGANELLELink extends RelatedLink
	{
		public static final BiologicalField FIELD_COMMENT = BiologicalField.createField("Comment",stringClass == null?(stringClass=loadClass("java.lang.String")):stringClass,false);

		public ORGANELLELink(BiologicalLinkDefinition def,BiologicalData initiator,BiologicalData target) throws BiologicalDuplicateException
		{
			super(def,initiator,target);
		}

		public ORGANELLELink(BiologicalLinkDefinition def,BiologicalData initiator,BiologicalData target,BiologicalPropertyValue[] required) throws BiologicalDuplicateException
		{
			super(def,initiator,target,required);
		}

		public ORGANELLELink(BiologicalLinkDefinition def,BiologicalData initiator,BiologicalData target,BiologicalPropertyValue[] required,boolean suppress_checks) throws BiologicalDuplicateException
		{
			super(def,initiator,target,required,suppress_checks);
		}
		/**
		 * Same contract as in FEATURELink: a new label for DEFAULT_SUMMARY,
		 * UnsupportedOperationException for anything else.
		 */
		public java.awt.Component getDataSummaryDefaultComponent(BiologicalGUIComponentDefinition gui){if(gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY){return _markupLinkComponent(new javax.swing.JLabel());}else{throw new java.lang.UnsupportedOperationException();}}
		public java.awt.Component getDataSummaryDefaultRenderingComponent(BiologicalGUIComponentDefinition gui){if(gui == BiologicalGUIComponentDefinition.DEFAULT_SUMMARY){return _markupLinkComponent(jLabel__render);}else{throw new java.lang.UnsupportedOperationException();}}
		private static final javax.swing.JLabel jLabel__render = new javax.swing.JLabel();
		public String toString()
		{
			// Calls toString on the comment directly, so a link without a comment throws
			// NullPointerException here.
			return new StringBuffer().append(getProperty(FIELD_COMMENT).toString()).toString();
		}

		/**
		 * Orders organelle links by the text of their comments; any other object is compared by
		 * toString text.
		 */
		public int compareTo(Object o)
		{
			if(o instanceof ORGANELLELink)
			{
				return getProperty(FIELD_COMMENT).toString().compareTo(((ORGANELLELink)o).getProperty(FIELD_COMMENT).toString());
			}
			else
			{
				return toString().compareTo(o.toString());
			}
		}

		/**
		 * Same markup as FEATURELink's helper, duplicated because each nested class keeps its own
		 * private copy.
		 */
		private javax.swing.JLabel _markupLinkComponent(javax.swing.JLabel jLabel)
		{
			jLabel.setText(new StringBuffer().append("<html><table><tr><td nowrap>").append(toString()).append("%</td></tr></table></html>").toString());
			jLabel.setOpaque(true);
			jLabel.setFont((java.awt.Font)GlobalProperties.get("DEFAULT_FONT"));
			return jLabel;
		}

	}

	/**
	 * A named Swiss-Prot feature that FEATURELink points to, with its annotation hidden and forced
	 * to a fixed value.
	 */
	public static class FEATURE extends FunctionalDomain
	{
		/**
		 * Both fields are clones of FunctionalDomain's, so the renaming and hiding below touch
		 * only FEATURE's copies.
		 */
		public static final BiologicalField FIELD_ACCESSION = (BiologicalField)FunctionalDomain.FIELD_ACCESSION.clone();
		public static final BiologicalField FIELD_ANNOTATION = (BiologicalField)FunctionalDomain.FIELD_ANNOTATION.clone();
		private static final String FEATURE_ANNOTATION = "";

		static
		{
			// The accession is shown to users as the feature's name.
			FIELD_ACCESSION.setFieldName("Name");
			FIELD_ACCESSION.setFieldDescription("The name of the feature.");
			FIELD_ANNOTATION.setDefault(false);
			FIELD_ANNOTATION.hide();
		}

		public FEATURE(){}
		public FEATURE(java.lang.Object accession) throws BiologicalDuplicateException{super(accession);}
		public String identity(){return "Swiss-Prot Feature";}
		/**
		 * Requests for the annotation field, matched with equals, get the fixed FEATURE_ANNOTATION
		 * constant instead of any stored value; every other field goes to FunctionalDomain.
		 */
		public Object getProperty(BiologicalField field)
		{
			if(field.equals(FIELD_ANNOTATION))
			{
				return FEATURE_ANNOTATION;
			}
			else
			{
				return super.getProperty(field);
			}
		}

		/**
		 * Looks up resources under the SWISSPROT class rather than FEATURE, so features show the
		 * icons and texts registered at the end of the outer class.
		 */
		public Object getResource(String key){return getResource(swissprotClass == null?(swissprotClass=loadClass("ca.talralix.discoveryspace.kdom.SWISSPROT")):swissprotClass,key);}
		public BiologicalAction[] getActions(){return ACTIONS;}
		/**
		 * Created after the static block above, because initializers run in textual order, so the
		 * search action gets the accession field already renamed to Name.
		 */
		private static BiologicalAction[] ACTIONS = new BiologicalAction[]{KeywordSearchAction.createAction(FIELD_ACCESSION)};
	}

	/**
	 * A named Swiss-Prot organelle that ORGANELLELink points to; it is set up the same way as
	 * FEATURE.
	 */
	public static class ORGANELLE extends FunctionalDomain
	{
		public static final BiologicalField FIELD_ACCESSION = (BiologicalField)FunctionalDomain.FIELD_ACCESSION.clone();
		public static final BiologicalField FIELD_ANNOTATION = (BiologicalField)FunctionalDomain.FIELD_ANNOTATION.clone();

		static
		{
			FIELD_ACCESSION.setFieldName("Name");
			FIELD_ACCESSION.setFieldDescription("The name of the organelle.");
			FIELD_ANNOTATION.setDefault(false);
			FIELD_ANNOTATION.hide();
		}

		public ORGANELLE(){}
		public ORGANELLE(java.lang.Object accession) throws BiologicalDuplicateException{super(accession);}
		public String identity(){return "Swiss-Prot Organelle";}
		/**
		 * The hidden annotation always reads as a fixed literal; other fields come from
		 * FunctionalDomain.
		 */
		public Object getProperty(BiologicalField field)
		{
			if(field.equals(FIELD_ANNOTATION))
			{
				return "";
			}
			else
			{
				return super.getProperty(field);
			}
		}

		/**
		 * Shares the SWISSPROT resource table, as FEATURE does.
		 */
		public Object getResource(String key){return getResource(swissprotClass == null?(swissprotClass=loadClass("ca.talralix.discoveryspace.kdom.SWISSPROT")):swissprotClass,key);}
		public BiologicalAction[] getActions(){return ACTIONS;}
		private static BiologicalAction[] ACTIONS = new BiologicalAction[]{KeywordSearchAction.createAction(FIELD_ACCESSION)};
	}

	/**
	 * Declared blank and assigned in the static block below. Each definition pairs a link class
	 * with the data class it reaches.
	 */
	public static final BiologicalLinkDefinition LINK_FEATURE;
	public static final BiologicalLinkDefinition LINK_ORGANELLE;
	public static final BiologicalLinkDefinition LINK_TAXONOMY;
	public static final BiologicalLinkDefinition LINK_AARHUS_GHENT_2DPAGE;
	public static final BiologicalLinkDefinition LINK_ANU_2DPAGE;
	public static final BiologicalLinkDefinition LINK_CARBBANK;
	public static final BiologicalLinkDefinition LINK_COMPLUYEAST_2DPAGE;
	public static final BiologicalLinkDefinition LINK_DICTYDB;
	public static final BiologicalLinkDefinition LINK_ECO2DBASE;
	public static final BiologicalLinkDefinition LINK_ECOGENE;
	public static final BiologicalLinkDefinition LINK_EMBL;
	public static final BiologicalLinkDefinition LINK_GCRDB;
	public static final BiologicalLinkDefinition LINK_GENEDB_SPOMBE;
	public static final BiologicalLinkDefinition LINK_GENEW;
	public static final BiologicalLinkDefinition LINK_GLYCOSUITEDB;
	public static final BiologicalLinkDefinition LINK_GRAMENE;
	public static final BiologicalLinkDefinition LINK_HAMAP;
	public static final BiologicalLinkDefinition LINK_HIV;
	public static final BiologicalLinkDefinition LINK_HSC_2DPAGE;
	public static final BiologicalLinkDefinition LINK_HSSP;
	public static final BiologicalLinkDefinition LINK_LEPROMA;
	public static final BiologicalLinkDefinition LINK_LISTILIST;
	public static final BiologicalLinkDefinition LINK_MAIZEDB;
	public static final BiologicalLinkDefinition LINK_MAIZE_2DPAGE;
	public static final BiologicalLinkDefinition LINK_MEDLINE;
	public static final BiologicalLinkDefinition LINK_MENDEL;
	public static final BiologicalLinkDefinition LINK_MEROPS;
	public static final BiologicalLinkDefinition LINK_MGD;
	public static final BiologicalLinkDefinition LINK_MYPULIST;
	public static final BiologicalLinkDefinition LINK_OMIM;
	public static final BiologicalLinkDefinition LINK_PDB;
	public static final BiologicalLinkDefinition LINK_PFAM;
	public static final BiologicalLinkDefinition LINK_PHCI_2DPAGE;
	public static final BiologicalLinkDefinition LINK_PHOSSITE;
	public static final BiologicalLinkDefinition LINK_PIR;
	public static final BiologicalLinkDefinition LINK_PMMA_2DPAGE;
	public static final BiologicalLinkDefinition LINK_PRINTS;
	public static final BiologicalLinkDefinition LINK_PRODOM;
	public static final BiologicalLinkDefinition LINK_PROSITE;
	public static final BiologicalLinkDefinition LINK_REBASE;
	public static final BiologicalLinkDefinition LINK_SAGALIST;
	public static final BiologicalLinkDefinition LINK_SGD;
	public static final BiologicalLinkDefinition LINK_SIENA_2DPAGE;
	public static final BiologicalLinkDefinition LINK_SMART;
	public static final BiologicalLinkDefinition LINK_STYGENE;
	public static final BiologicalLinkDefinition LINK_SUBTILIST;
	public static final BiologicalLinkDefinition LINK_SWISS_2DPAGE;
	public static final BiologicalLinkDefinition LINK_TIGR;
	public static final BiologicalLinkDefinition LINK_TIGRFAMS;
	public static final BiologicalLinkDefinition LINK_TRANSFAC;
	public static final BiologicalLinkDefinition LINK_TUBERCULIST;
	public static final BiologicalLinkDefinition LINK_WORMPEP;
	public static final BiologicalLinkDefinition LINK_YEPD;
	public static final BiologicalLinkDefinition LINK_ZFIN;
	public static final BiologicalLinkDefinition LINK_SWISSPROT;
	public static final BiologicalLinkDefinition LINK_TREMBL;

	static
	{
		// Definitions name both classes as strings: the first is the link class to create and the
		// second is the target data class. Nested classes use the binary name with '$'.
		LINK_FEATURE = BiologicalLinkDefinition.createDefinition("ca.talralix.discoveryspace.kdom.SWISSPROT$FEATURELink","ca.talralix.discoveryspace.kdom.SWISSPROT$FEATURE");
		LINK_ORGANELLE = BiologicalLinkDefinition.createDefinition("ca.talralix.discoveryspace.kdom.SWISSPROT$ORGANELLELink","ca.talralix.discoveryspace.kdom.SWISSPROT$ORGANELLE");
		// RelatedLink is used for taxonomy and for some of the two-dimensional gel and other
		// sources; the rest use EquivalentLink.
		LINK_TAXONOMY = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.TAXONOMY");
		LINK_AARHUS_GHENT_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.AARHUS_GHENT_2DPAGE");
		LINK_ANU_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.ANU_2DPAGE");
		LINK_CARBBANK = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.CARBBANK");
		LINK_COMPLUYEAST_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.COMPLUYEAST_2DPAGE");
		LINK_DICTYDB = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.DICTYDB");
		LINK_ECO2DBASE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.ECO2DBASE");
		LINK_ECOGENE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.ECOGENE");
		LINK_EMBL = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.EMBL");
		LINK_GCRDB = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.RelatedLink","ca.talralix.discoveryspace.kdom.GCRDB");
		LINK_GENEDB_SPOMBE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.GENEDB_SPOMBE");
		LINK_GENEW = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.GENEW");
		LINK_GLYCOSUITEDB = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.GLYCOSUITEDB");
		LINK_GRAMENE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.GRAMENE");
		LINK_HAMAP = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.HAMAP");
		LINK_HIV = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.HIV");
		LINK_HSC_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.HSC_2DPAGE");
		LINK_HSSP = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.HSSP");
		LINK_LEPROMA = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.LEPROMA");
		LINK_LISTILIST = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.LISTILIST");
		LINK_MAIZEDB = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MAIZEDB");
		LINK_MAIZE_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MAIZE_2DPAGE");
		LINK_MEDLINE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MEDLINE");
		LINK_MENDEL = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MENDEL");
		LINK_MEROPS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MEROPS");
		LINK_MGD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MGD");
		LINK_MYPULIST = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.MYPULIST");
		LINK_OMIM = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.OMIM");
		LINK_PDB = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PDB");
		LINK_PFAM = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PFAM");
		LINK_PHCI_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PHCI_2DPAGE");
		LINK_PHOSSITE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PHOSSITE");
		LINK_PIR = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PIR");
		LINK_PMMA_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PMMA_2DPAGE");
		LINK_PRINTS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PRINTS");
		LINK_PRODOM = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PRODOM");
		LINK_PROSITE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.PROSITE");
		LINK_REBASE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.REBASE");
		LINK_SAGALIST = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SAGALIST");
		LINK_SGD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SGD");
		LINK_SIENA_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SIENA_2DPAGE");
		LINK_SMART = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SMART");
		LINK_STYGENE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.STYGENE");
		LINK_SUBTILIST = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SUBTILIST");
		LINK_SWISS_2DPAGE = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SWISS_2DPAGE");
		LINK_TIGR = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TIGR");
		LINK_TIGRFAMS = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TIGRFAMS");
		LINK_TRANSFAC = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TRANSFAC");
		LINK_TUBERCULIST = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TUBERCULIST");
		LINK_WORMPEP = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.WORMPEP");
		LINK_YEPD = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.YEPD");
		LINK_ZFIN = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.ZFIN");
		// This includes an equivalence link from one Swiss-Prot entry to another.
		LINK_SWISSPROT = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.SWISSPROT");
		LINK_TREMBL = BiologicalLinkDefinition.createDefinition("ca.talralix.kdom.EquivalentLink","ca.talralix.discoveryspace.kdom.TREMBL");
	}
	/**
	 * A no-argument constructor alongside the accession-based one, which passes the accession to
	 * Gene and may throw BiologicalDuplicateException.
	 */
	public SWISSPROT(){}
	public SWISSPROT(java.lang.Object accession) throws BiologicalDuplicateException{super(accession);}
	public String identity(){return "Swiss-Prot";}
	/**
	 * Builds a new array on each call: the actions inherited from Gene first, then the three
	 * Swiss-Prot keyword searches. With 2 inherited actions the result has 5 entries, and the
	 * Swiss-Prot ones are at indexes 2 to 4.
	 */
	public BiologicalAction[] getActions()
	{
		BiologicalAction[] ancestor = super.getActions();
		// Reads super.getActions once and sizes the result from it, so the copy ranges below match
		// exactly.
		BiologicalAction[] actions = new BiologicalAction[ancestor.length + __ACTIONS.length];
		System.arraycopy(ancestor,0,actions,0,ancestor.length);
		System.arraycopy(__ACTIONS,0,actions,ancestor.length,__ACTIONS.length);
		return actions;
	}

	/**
	 * Must stay below the FIELD_COMMENTS, FIELD_NAME and FIELD_ALTERNATE_ACCESSION declarations;
	 * if it were moved above them, the static initializer would pass them while they are still
	 * null.
	 */
	private static BiologicalAction[] __ACTIONS = new BiologicalAction[]
	{
		KeywordSearchAction.createAction(FIELD_COMMENTS),
		KeywordSearchAction.createAction(FIELD_NAME),
		KeywordSearchAction.createAction(FIELD_ALTERNATE_ACCESSION),
	};

	/**
	 * Returns a new one-element array on each call, so callers may change it without affecting
	 * other entries.
	 */
	public BiologicalConcept[] getConcepts(){return new BiologicalConcept[]{DataConstants.CONCEPT_PROTEIN};}
	static{BiologicalData.putResource(swissprotClass == null?(swissprotClass=loadClass("ca.talralix.discoveryspace.kdom.SWISSPROT")):swissprotClass,"RESOURCE_ICON16",BiologicalConstants.safeLoadImage("icons/datasource/sp16.gif",16,16));}
	static{BiologicalData.putResource(swissprotClass == null?(swissprotClass=loadClass("ca.talralix.discoveryspace.kdom.SWISSPROT")):swissprotClass,"RESOURCE_ICON32",BiologicalConstants.safeLoadImage("icons/datasource/sp32.gif",32,32));}
	static{BiologicalData.putResource(swissprotClass == null?(swissprotClass=loadClass("ca.talralix.discoveryspace.kdom.SWISSPROT")):swissprotClass,"DESCRIPTION","Curated protein sequences and annotations.");}
	static{BiologicalData.putResource(swissprotClass == null?(swissprotClass=loadClass("ca.talralix.discoveryspace.kdom.SWISSPROT")):swissprotClass,"SOURCE","Swiss Institute of Bioinformatics (SIB)");}

	// Resolves a class by name; a missing class is reported as a linkage error.
	static Class loadClass(String className)
	{
		try
		{
			// Static field initializers cannot throw checked exceptions, so ClassNotFoundException
			// is converted below into an unchecked Error.
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnfe)
		{
			NoClassDefFoundError e = new NoClassDefFoundError();
			// Keeps the original ClassNotFoundException as the cause, so the missing class name
			// still shows in the stack trace.
			e.initCause(cnfe);
			throw e;
		}
	}
}
