/*
 * Holds the integer codes and concept objects shared across the package. The int constants fall
 * into groups (data types, data sources, actions, resources and link kinds), each numbered in its
 * own range. The BiologicalConcept constants are looked up by name once, and most are given 16-
 * and 32-pixel icons in the static blocks that follow them. Static initialization runs top to
 * bottom, so each icon block runs only after the concept field just above it has been set.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;

import java.awt.Image;

import javax.swing.ImageIcon;

public class DataConstants 
  {

    /**
     * Data-type codes count up by 10 from 10. The same small numbers reappear among the action and
     * resource codes (ACTION_KEYWORD_SEARCH and RESOURCE_ICON16 are also 10), so a code identifies
     * something only together with its group.
     */
    public static final int TAG = 10;
    public static final int LIBRARY = 20;
    public static final int EXPRESSION_COMPARISON = 30;
    public static final int LIBRARY_COMPARISON = 40;
    /**
     * Data-source codes start at 1000 and mostly step by 10, with values such as 1045 and 1052 to
     * 1056 placed between the steps for the RefSeq variants.
     */
    public static final int BIOCARTA = 1000;
    public static final int GADFLY = 1010;
    public static final int HSUNIGENE = 1020;
    public static final int LOCUSLINK = 1030;
    public static final int OMIM = 1040;
    public static final int REFSEQ = 1045;
    public static final int HUMAN_REFSEQ = 1050;
    public static final int MOUSE_REFSEQ = 1052;
    public static final int RAT_REFSEQ = 1054;
    public static final int FLY_REFSEQ = 1055;
    public static final int ZEBRAFISH_REFSEQ = 1056;
    public static final int SWISSPROT = 1060;
    public static final int TAXONOMY = 1070;
    public static final int PFAM = 1080;
    public static final int TREMBL = 1090;
    public static final int WORMPEP = 1100;
    public static final int MGC = 1105;
    public static final int MGC_MOUSE = 1110;
    public static final int MGC_HUMAN = 1115;
    public static final int ATUNIGENE = 1120;
    public static final int BTUNIGENE = 1130;
    public static final int DMUNIGENE = 1140;
    public static final int HVUNIGENE = 1150;
    public static final int MMUNIGENE = 1160;
    public static final int OSUNIGENE = 1170;
    public static final int RNUNIGENE = 1180;
    public static final int TAUNIGENE = 1190;
    public static final int SSCUNIGENE = 1195;
    public static final int XLUNIGENE = 1200;
    public static final int ZMUNIGENE = 1210;
    public static final int DRUNIGENE = 1220;
    public static final int PSORT = 1230;
    public static final int GENECARDS = 1240;
    public static final int UNIGENE = 1250;
    public static final int MICROARRAY = 1260;
    public static final int COG = 1270;
    public static final int KEGG_GENE = 1280;
    public static final int KEGG_PATHWAY = 1290;
    public static final int MOTT = 1300;
    public static final int WALDMAN = 1310;
    public static final int SCOP = 1320;
    public static final int SCOP_CLASS = 1330;
    public static final int SCOP_FOLD = 1340;
    public static final int SCOP_SUPERFAMILY = 1350;
    public static final int SCOP_FAMILY = 1360;
    public static final int SCOP_PROTEIN = 1370;
    public static final int SCOP_SPECIES = 1380;
    public static final int SCOP_DOMAIN = 1390;
    public static final int GTOP = 1400;
    public static final int GO = 1410;
    public static final int FLYBASE = 1420;
    public static final int SWISSPROT_FEATURE = 1430;
    public static final int SWISSPROT_ORGANELLE = 1440;
    public static final int CLONE = 1270;
    public static final int CGH_ARRAY = 1280;
    public static final int CGH_RESULT = 1290;
    public static final int CHROMOSOME = 1300;
    
    /**
     * Action codes; the taxonomy restriction sits at 1000, apart from the generic actions at 10 to
     * 30.
     */
    public static final int ACTION_KEYWORD_SEARCH = 10;
    public static final int ACTION_LIBRARY_COMPARISON = 20;
    public static final int ACTION_VANILLA_LIST = 30;
    public static final int ACTION_RESTRICT_TAXONOMY = 1000;
    
    public static final int RESOURCE_ICON16 = 10;
    public static final int RESOURCE_ICON32 = 20;
    
    /**
     * Link-kind codes start at 10000, above every other group here, and step by 10, with no
     * constant at 10060.
     */
    public static final int LINK_BLAST = 10000;
    public static final int LINK_LOCALIZATION_PREDICTION=10010;
    public static final int LINK_TAG_PERTUBATION = 10020;
    public static final int LINK_TAG_MAPPING = 10030;
    public static final int LINK_PFAM = 10040;
    public static final int LINK_PATHWAY_IMAGE = 10050;
    public static final int LINK_LIBRARY = 10070;
    public static final int LINK_SEQUENCE_REGION = 10080;
    public static final int LINK_PARENT = 10090;
    public static final int LINK_CHILD = 10100;
    public static final int LINK_ONTOLOGY = 10110;
    public static final int LINK_PDB = 10120;
    public static final int LINK_FEATURE = 10130;
    public static final int LINK_ORGANELLE = 10140;
    
    /**
     * getConcept is called with a display name. The static block right after attaches the 16- and
     * 32-pixel icons and must stay below this field, so that the field is already assigned when it
     * runs.
     */
    public static final BiologicalConcept CONCEPT_GENE = BiologicalConcept.getConcept( "Gene" );
      static {
          CONCEPT_GENE.setSmallIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/dna16.gif" ) );
          CONCEPT_GENE.setLargeIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/dna32.gif" ) );
      }
    
    public static final BiologicalConcept CONCEPT_PROTEIN = BiologicalConcept.getConcept( "Protein" );
      static {
          CONCEPT_PROTEIN.setSmallIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/protein16.gif" ) );
          CONCEPT_PROTEIN.setLargeIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/protein32.gif" ) );
      }
    
    public static final BiologicalConcept CONCEPT_DISEASE = BiologicalConcept.getConcept( "Disease" );
      static {
          CONCEPT_DISEASE.setSmallIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/disease16.gif" ) );
          CONCEPT_DISEASE.setLargeIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/disease32.gif" ) );
      }
    
    public static final BiologicalConcept CONCEPT_FUNCTIONAL_DOMAIN = BiologicalConcept.getConcept( "Functional Domain" );
      static {
          CONCEPT_FUNCTIONAL_DOMAIN.setSmallIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/func_domain16.gif" ) );
          CONCEPT_FUNCTIONAL_DOMAIN.setLargeIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/func_domain32.gif" ) );
      }
    
    public static final BiologicalConcept CONCEPT_PATHWAY = BiologicalConcept.getConcept( "Pathway" );
      static {
          CONCEPT_PATHWAY.setSmallIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/pathway16.gif" ) );
          CONCEPT_PATHWAY.setLargeIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/pathway32.gif" ) );
      }
    
    /**
     * These two concepts, like CONCEPT_CGH below, get no icons in this class.
     */
    public static final BiologicalConcept CONCEPT_SAGE = BiologicalConcept.getConcept( "SAGE" );
    public static final BiologicalConcept CONCEPT_MICROARRAY = BiologicalConcept.getConcept( "Microarray" );
    
    public static final BiologicalConcept CONCEPT_MISC = BiologicalConcept.getConcept( "Miscelleneous" );
      static {
          // The cast on the next line assumes loadResourceIcon returned an ImageIcon; any other
          // Icon type throws ClassCastException while the class initializes.
          CONCEPT_MISC.setSmallIcon( BiologicalConstants.loadResourceIcon( "icons/navigation/misc16.gif" ) );
          // the large icon is the small one scaled up
          ImageIcon icon = new ImageIcon( ( (ImageIcon) CONCEPT_MISC.getSmallIcon() ).getImage().getScaledInstance( 32, 32, Image.SCALE_REPLICATE ) );
          // SCALE_REPLICATE copies pixels without smoothing, so a 16-pixel source image becomes 2
          // by 2 blocks in the 32-pixel icon.
          CONCEPT_MISC.setLargeIcon( icon );
      }

    /**
     * Used by Chromosome, whose getConcepts returns this concept.
     */
    public static final BiologicalConcept CONCEPT_CGH = BiologicalConcept.getConcept( "CGH" );
      
    /**
     * No image files are loaded for this concept; BlankIcon instances of 16 by 16 and 32 by 32
     * fill both sizes.
     */
    public static final BiologicalConcept CONCEPT_LOCALIZATION = BiologicalConcept.getConcept( "Subcellular Localization" );
    static {
        CONCEPT_LOCALIZATION.setSmallIcon( new BiologicalConstants.BlankIcon( 16, 16 ) );
        CONCEPT_LOCALIZATION.setLargeIcon( new BiologicalConstants.BlankIcon( 32, 32 ) );
    }
      
  }
