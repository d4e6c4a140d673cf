/*
 * Defines the disease data type, with an accession field and a Name field that both carry
 * keyword-search actions. Its static block registers the class as a branch with BiologicalData and
 * as hidden with BiologicalContainer. toString joins the accession with the name values.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalConstants;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class Disease extends ROOT
  {

    public static final BiologicalField FIELD_ACCESSION;
    static { FIELD_ACCESSION = BiologicalField.createField( true, "Accession", Disease.stringClass == null ? Disease.stringClass = classForName( "java.lang.String" ) : Disease.stringClass, "An accession for the disease.", true ); };
    public static final BiologicalField FIELD_ANNOTATION;
    static { FIELD_ANNOTATION = BiologicalField.createField( "Name", Disease.stringClass == null ? Disease.stringClass = classForName( "java.lang.String" ) : Disease.stringClass, true ); };
    
    private static  BiologicalAction[] __ACTIONS;
    /**
     * Runs after the two field blocks above, so both createAction calls receive assigned fields.
     * The Class object is looked up once and cached in diseaseClass for the second registration.
     */
    static
      {
        BiologicalData.registerDataAsBranch( Disease.diseaseClass == null ? Disease.diseaseClass = classForName( "ca.talralix.discoveryspace.kdom.Disease" ) : Disease.diseaseClass );
        BiologicalContainer.registerHidden( Disease.diseaseClass == null ? Disease.diseaseClass = classForName( "ca.talralix.discoveryspace.kdom.Disease" ) : Disease.diseaseClass );
        __ACTIONS = new BiologicalAction[] { KeywordSearchAction.createAction( FIELD_ACCESSION), KeywordSearchAction.createAction( FIELD_ANNOTATION) };
      }
    
    public BiologicalAction[] getActions()
      {
        return __ACTIONS;
      }

    public Disease()
      {
      }
      
    public Disease( Object a_key ) throws BiologicalDuplicateException
      {
        super( a_key );
      }

    public String toString()
      {
        // The accession comes first, then the name through joinStrings; a null accession makes
        // toString throw.
        return  getProperty( FIELD_ACCESSION).toString() + " " + BiologicalConstants.joinStrings( getProperty( FIELD_ANNOTATION) );
      }
    
    public String identity()
      {
        return "Disease";
      }
      
    /**
     * Left without initializers, so the values cached by the static blocks above are not reset
     * when these declarations are reached.
     */
    static  Class diseaseClass;
    static  Class stringClass;

    public BiologicalConcept[] getConcepts()
      {
        return new BiologicalConcept[] { DataConstants.CONCEPT_DISEASE };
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
