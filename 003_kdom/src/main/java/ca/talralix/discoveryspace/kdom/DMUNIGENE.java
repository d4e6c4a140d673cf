/*
 * UNIGENE variant labelled for fly data, whose getProperty returns "Dm" for FIELD_WEBID and the
 * TAXID constant for FIELD_TAXID, and delegates every other field to UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class DMUNIGENE extends UNIGENE
  {

    public DMUNIGENE()
      {
        super();
      }

    public DMUNIGENE( Object a_key ) throws BiologicalDuplicateException
      {
        super( a_key );
      }

    public String identity()
      {
        return "Fly Unigene";
      }

    /**
     * Boxed once as a static constant, so each FIELD_TAXID lookup returns the same Integer
     * instance.
     */
    public static final Integer TAXID = new Integer( 7227 );

    public Object getProperty( BiologicalField a_field )
      {
        if( a_field.equals( UNIGENE.FIELD_WEBID ) )
          {
            return "Dm";
          }
        else if( a_field.equals( UNIGENE.FIELD_TAXID ) )
          {
            return DMUNIGENE.TAXID;
          }
        else
          {
            return super.getProperty( a_field );
          }
      }

  }
