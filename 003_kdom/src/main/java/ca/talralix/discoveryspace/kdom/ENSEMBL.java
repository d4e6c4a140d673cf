/*
 * Registers a Gene subtype for ENSEMBL records. Each static block passes the cached Class object
 * to BiologicalData, first marking it as a branch, then storing 16- and 32-pixel icons and
 * description, source and URL strings under fixed resource keys. The accession field is obtained
 * from the one on SequenceGene, and the constructors only delegate to Gene.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class ENSEMBL extends Gene
  {
    /**
     * Obtained by cloning SequenceGene.FIELD_ACCESSION. Reading that field starts SequenceGene's
     * static initialization if it has not already run.
     */
    public static final BiologicalField FIELD_ACCESSION;
    static { FIELD_ACCESSION = (BiologicalField) SequenceGene.FIELD_ACCESSION.clone(); };

    /**
     * Filled by the first static block through classForName and reused by the rest. The blocks run
     * in textual order, so registration as a branch happens before any resource is stored.
     */
    static  Class ensemblClass;
    static { BiologicalData.registerDataAsBranch( ENSEMBL.ensemblClass == null ? ENSEMBL.ensemblClass = classForName( "ca.talralix.discoveryspace.kdom.ENSEMBL" ) : ENSEMBL.ensemblClass ); };
    static { BiologicalData.putResource( ENSEMBL.ensemblClass == null ? ENSEMBL.ensemblClass = classForName( "ca.talralix.discoveryspace.kdom.ENSEMBL" ) : ENSEMBL.ensemblClass, "RESOURCE_ICON16", BiologicalConstants.safeLoadImage( "icons/datasource/ensembl16.gif", 16, 16 ) ); };
    static { BiologicalData.putResource( ENSEMBL.ensemblClass == null ? ENSEMBL.ensemblClass = classForName( "ca.talralix.discoveryspace.kdom.ENSEMBL" ) : ENSEMBL.ensemblClass, "RESOURCE_ICON32", BiologicalConstants.safeLoadImage( "icons/datasource/ensembl32.gif", 32, 32 ) ); };
    static { BiologicalData.putResource( ENSEMBL.ensemblClass == null ? ENSEMBL.ensemblClass = classForName( "ca.talralix.discoveryspace.kdom.ENSEMBL" ) : ENSEMBL.ensemblClass, "DESCRIPTION", "Database of automated annotation of eukaryotic genomes." ); };
    static { BiologicalData.putResource( ENSEMBL.ensemblClass == null ? ENSEMBL.ensemblClass = classForName( "ca.talralix.discoveryspace.kdom.ENSEMBL" ) : ENSEMBL.ensemblClass, "SOURCE", "The Wellcome Trust Sanger Institute" ); };
    static { BiologicalData.putResource( ENSEMBL.ensemblClass == null ? ENSEMBL.ensemblClass = classForName( "ca.talralix.discoveryspace.kdom.ENSEMBL" ) : ENSEMBL.ensemblClass, "URL", "http://www.ensembl.org" ); };
    
    public ENSEMBL()
      {
        super();
      }
      
    public ENSEMBL( Object a_identifier ) throws BiologicalDuplicateException
      {
        super( a_identifier );
      }

    public String identity()
      {
        return "ENSEMBL";
      }

    static Class classForName(String a_class_name)  {
  		try {
  			return Class.forName(a_class_name);
  		}
  		catch (ClassNotFoundException a_exception) {
  			throw new NoClassDefFoundError(a_exception.getMessage());
  		}
  	}
  }
