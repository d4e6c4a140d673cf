/*
 * UNIGENE variant that fixes two properties: getProperty answers FIELD_WEBID with "Ddi" and
 * FIELD_TAXID with the TAXID constant, and passes every other field to UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class DDIUNIGENE extends UNIGENE
  {

    public DDIUNIGENE()
      {
        super();
      }

    public DDIUNIGENE( Object a_key ) throws BiologicalDuplicateException
      {
        super( a_key );
      }

    public String identity()
      {
        return "Dictyostelium discoideum Unigene";
      }

    public static final Integer TAXID = new Integer( 44689 );

    /**
     * The fixed answers are checked before delegation, so this method never returns UNIGENE's
     * values for these two fields.
     */
    public Object getProperty( BiologicalField a_field )
      {
        if( a_field.equals( UNIGENE.FIELD_WEBID ) )
          {
            return "Ddi";
          }
        else if( a_field.equals( UNIGENE.FIELD_TAXID ) )
          {
            return DDIUNIGENE.TAXID;
          }
        else
          {
            return super.getProperty( a_field );
          }
      }

  }
