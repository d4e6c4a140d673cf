/*
 * UNIGENE variant labelled for zebrafish data, whose getProperty returns "Dr" for FIELD_WEBID and
 * its TAXID constant for FIELD_TAXID, and hands other fields to UNIGENE.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class DRUNIGENE extends UNIGENE
  {

    public DRUNIGENE()
      {
        super();
      }

    public DRUNIGENE( Object a_key ) throws BiologicalDuplicateException
      {
        super( a_key );
      }

    public String identity()
      {
        return "Zebrafish Unigene";
      }

    public static final Integer TAXID = new Integer( 7955 );

    /**
     * Fields are compared with equals, WEBID first and then TAXID. A null field throws at the
     * first equals call, before UNIGENE is reached.
     */
    public Object getProperty( BiologicalField a_field )
      {
        if( a_field.equals( UNIGENE.FIELD_WEBID ) )
          {
            return "Dr";
          }
        else if( a_field.equals( UNIGENE.FIELD_TAXID ) )
          {
            return DRUNIGENE.TAXID;
          }
        else
          {
            return super.getProperty( a_field );
          }
      }

  }
