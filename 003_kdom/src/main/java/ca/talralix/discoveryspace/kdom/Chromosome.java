/*
 * Models a chromosome record for the cgh domain. Static field definitions describe its ID, number,
 * length and taxonomy ID, and the nested RegionLink carries start and end positions on links.
 * Class lookups in the static blocks are cached in the package-private Class fields through
 * classForName, which turns a ClassNotFoundException into a NoClassDefFoundError. Summary
 * rendering writes HTML built from the identifier and FIELD_LENGTH into a JLabel. Concepts and
 * domains tie each instance to the CGH concept and to a domain created from the name "cgh".
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalConcept;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDomain;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalGUIComponentDefinition;
import ca.talralix.kdom.BiologicalLink;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.HierarchyLink;

import java.awt.Component;

import javax.swing.JLabel;

public class Chromosome extends BiologicalData
  {
    /**
     * Hidden right after creation, as FIELD_TAXID is; this field holds a String, while the other
     * three fields hold Integer values.
     */
    public static final BiologicalField FIELD_ID;
    static { FIELD_ID = BiologicalField.createField( true, "ID", Chromosome.stringClass == null ? Chromosome.stringClass = classForName( "java.lang.String" ) : Chromosome.stringClass, "The taxonomy-chromosome concat.", false ); FIELD_ID.hide(); };
    public static final BiologicalField FIELD_CHRNUM;
    static { FIELD_CHRNUM = BiologicalField.createField( "Chromosome Number", Chromosome.integerClass == null ? Chromosome.integerClass = classForName( "java.lang.Integer" ) : Chromosome.integerClass, "The number of this chromosome.", true ); };
    public static final BiologicalField FIELD_LENGTH;
    static { FIELD_LENGTH = BiologicalField.createField( "Chromosome Length", Chromosome.integerClass == null ? Chromosome.integerClass = classForName( "java.lang.Integer" ) : Chromosome.integerClass, "The length of this chromosome.", true ); };
    public static final BiologicalField FIELD_TAXID;
    static { FIELD_TAXID = BiologicalField.createField( "TAXID", Chromosome.integerClass == null ? Chromosome.integerClass = classForName( "java.lang.Integer" ) : Chromosome.integerClass, false ); FIELD_TAXID.hide(); };
    
    /**
     * Empty and shared: getActions returns this same zero-length array to every caller, so
     * Chromosome offers no actions.
     */
    private static  BiologicalAction[] __ACTIONS;
    static { __ACTIONS = new BiologicalAction[ 0 ]; };
    
    public BiologicalAction[] getActions()
      {
        return __ACTIONS;
      }
    
    public String identity()
      {
        return "Chromosome";
      }

    /**
     * Link subclass whose two Integer fields give the span of the region. Each constructor only
     * passes its arguments to HierarchyLink, and so can throw BiologicalDuplicateException.
     */
    public static class RegionLink extends HierarchyLink
      {
        public static final BiologicalField FIELD_STARTPOS;
        static { FIELD_STARTPOS = BiologicalField.createField( "Start position", Chromosome.integerClass == null ? Chromosome.integerClass = classForName( "java.lang.Integer" ) : Chromosome.integerClass, true ); };
        public static final BiologicalField FIELD_ENDPOS;
        static { FIELD_ENDPOS = BiologicalField.createField( "End position", Chromosome.integerClass == null ? Chromosome.integerClass = classForName( "java.lang.Integer" ) : Chromosome.integerClass, true ); };
        
        public RegionLink( BiologicalLinkDefinition a_definition, BiologicalData a_initiator, BiologicalData a_target ) throws BiologicalDuplicateException
          {
            super( a_definition, a_initiator, a_target );
          }

        public RegionLink( BiologicalLinkDefinition a_definition, BiologicalData a_initiator, BiologicalData a_target, BiologicalPropertyValue[] a_properties_array ) throws BiologicalDuplicateException
          {
            super( a_definition, a_initiator, a_target, a_properties_array );
          }

        public RegionLink( BiologicalLinkDefinition a_definition, BiologicalData a_initiator, BiologicalData a_target, BiologicalPropertyValue[] a_properties_array, boolean a_suppress_checks ) throws BiologicalDuplicateException
          {
            super( a_definition, a_initiator, a_target, a_properties_array, a_suppress_checks );
          }
      }
      
    /**
     * Declared without an initializer, so the Class values stored by the earlier static blocks
     * survive. An explicit "= null" here would run after those blocks and clear the cache.
     */
    static  Class stringClass;
    static  Class integerClass;

    public Chromosome()
      {
      }
      
    public Chromosome( Object a_key ) throws BiologicalDuplicateException
      {
        super( a_key );
      }
      
    /**
     * Sets HTML text only when the link's other end, found with getData(this), has the requestor
     * code of the Clone class; any other data leaves the label untouched. For an ID of "A" and a
     * link from 100 to 200, the two cells read A and (100-200). Each property is turned into text
     * with toString, so a null ID or position throws.
     */
    private JLabel _markupLinkComponent( JLabel a_component, BiologicalLink a_link )
      {
        BiologicalData other_data = a_link.getData( this );

        if( other_data.getRequestorCode() == BiologicalData.getRequestorCode( "ca.talralix.discoveryspace.kdom.Clone" ) )
          {
            StringBuffer buffy = new StringBuffer();

            buffy.append( "<html><table><tr>" );
            buffy.append( "<td><font size=-2>" + this.getProperty( FIELD_ID ).toString() + "</font></td>" );
            buffy.append( "<td><font size=-2>(" + a_link.getProperty( RegionLink.FIELD_STARTPOS ).toString() + "-" + a_link.getProperty( RegionLink.FIELD_ENDPOS ).toString() + ")" + "</font></td>" );
            buffy.append( "</tr></table></html>" );

            a_component.setText( buffy.toString() );
          }
          
        return a_component;
      }
      
    /**
     * One label shared by all Chromosome instances. Each rendering call overwrites its text, so a
     * caller must use the result before the next call.
     */
    private static final JLabel jLabel__summary;
    static { jLabel__summary = new JLabel(); };
    
    private JLabel _markupSummaryComponent( JLabel a_component )
      {
        // With identifier "A" and length 5000 the text reads "A ( 5000 bp)"; a null length makes
        // toString throw.
        a_component.setText( "<html><table><tr><td nowrap><tt><font size=-2>" + this.getIdentifier().toString() + " ( " + this.getProperty( FIELD_LENGTH ).toString() + " bp)</font></tt></td></tr></table></html>" );

        return a_component;
      }

    /**
     * Only DEFAULT_SUMMARY is supported, and it returns the shared label; any other definition
     * throws UnsupportedOperationException.
     */
    public Component getDataSummaryRenderingComponent( BiologicalGUIComponentDefinition a_identifier )
      {
        if( a_identifier.equals( BiologicalGUIComponentDefinition.DEFAULT_SUMMARY ) )
          {
            return _markupSummaryComponent( jLabel__summary );
          }
        else
          {
            throw new UnsupportedOperationException( "getDataSummaryRenderingComponent( String ) not defined for Chromosome class and component '" + a_identifier + "'" );
          }
      }

    /**
     * Unlike the rendering method, this builds a fresh JLabel on each call, so the returned
     * component can be kept and placed in a layout.
     */
    public Component getDataSummaryComponent( BiologicalGUIComponentDefinition a_identifier )
      {
        if( a_identifier.equals( BiologicalGUIComponentDefinition.DEFAULT_SUMMARY ) )
          {
            return _markupSummaryComponent( new JLabel() );
          }
        else
          {
            throw new UnsupportedOperationException( "getDataSummaryComponent( String ) not defined for Chromosome class and component '" + a_identifier + "'" );
          }
      }
      
    public BiologicalConcept[] getConcepts()
      {
        return new BiologicalConcept[] { DataConstants.CONCEPT_CGH };
      }
    /**
     * Builds a new array on each call and asks BiologicalDomain.createDomain for the "cgh" domain
     * every time.
     */
    public BiologicalDomain[] getDomains()
      {
        return new BiologicalDomain[] { BiologicalDomain.createDomain( "cgh" ) };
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
