/*
 * Reads one XML <Sequence> record per parse call from a RandomAccessFile by buffering lines up to
 * the closing tag and parsing them with SimpleObject. It then writes the record id, plus linkage,
 * comment, UTR, locus, PCR product, cDNA, protein, GO and confirmation rows, into a ResultEntry
 * under table names prefixed by the registered datasource name. Callers register the datasource
 * name and a "linkage_types" cache, then call parse repeatedly until it returns 1. The last file
 * pointer and the record counter are kept between calls. Unrecognised child nodes are logged as
 * warnings and skipped, so the record still returns 10.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;
import ca.talralix.util.xml.SimpleObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for the "WORMBASE" datasource (XML &lt;Sequence&gt; records).
 */

public class WORMBASE extends AbstractDatasourceParser {

    private Logger logger = Logger.getLogger( WORMBASE.class.getName() );

    /**
     * Prefix of every table name written by parse, set by registerDatasourceName. If parse runs
     * before it is set, Java string concatenation yields table names such as "null__DATA".
     */
    private String DATASOURCE_NAME = null;

    /**
     * Matches values such as "WP:CE12345" and captures everything after the prefix ("CE12345");
     * used for Corresponding_protein values.
     */
    private static final Pattern REGEX_CE_NUMBER = Pattern.compile( "^WP:(.*)$" );

    /** stores references to other caches */
    private Map cache = new HashMap();

    /** Record counter; reset when the file position changes between calls. */
    int count = 0;
    /** File pointer after the last record read by this parser. */
    long lastFilePointer = -1;

    /**
     * Register a cache with this class.
     * @param key Name of the cache
     * @param setMap HashMap representing the cache
     */
    public void registerCache( String key, Map setMap ) {

        // A second registration under the same key replaces the earlier map; parse only looks up
        // the "linkage_types" key.
        this.cache.put( key, setMap );

        for( Iterator it = setMap.keySet().iterator(); it.hasNext(); ) {
            Object key2 = it.next();
            Object value = setMap.get( key2 );
        }

    }

    /**
     * Registers the filelist for this parser run; not used by this parser.
     * @param fileList file list
     */
    public void registerFilelist( Map fileList ) {
    }

    /**
     * Register the name of the datasource with the class.
     * @param key Datasource name.
     */
    public void registerDatasourceName( String key ) {
        this.DATASOURCE_NAME = key;       
    }
    
    /**
     * Reads the next &lt;Sequence&gt; record from the file and stores its
     * fields in the result entry.
     *
     * @param currFile the data file
     * @param result the entry to populate
     * @return 1 at end of file, 2 if the record could not be parsed, 10 on success
     */
    public int parse( RandomAccessFile currFile,
            ResultEntry result) throws IOException {

        // If the caller moved the file pointer since the previous record (a seek, or a different
        // file), the counter restarts at zero; on the first call lastFilePointer is still -1, so
        // nothing is reset.
        if( this.lastFilePointer != -1 &&
                currFile.getFilePointer()
                    != this.lastFilePointer ) {
            this.count = 0;
        }

        // Checked before reading so that a call made exactly at end of file returns 1 without
        // touching the result.
        if(currFile.length() == currFile.getFilePointer() ) {
            return 1;
        }

        // Read until an entry is encountered.

        String buffer = null;
        String thisLine = null;
        StringBuffer all_data = new StringBuffer();
        // Collects lines up to and including the closing </Sequence> line, so one call consumes
        // exactly one record. Lines after the last closing tag end the file with 1.
        do {
            thisLine = currFile.readLine();
            // A file ending inside a record drops the partial record and reports end of file
            // rather than a parse error.
            if( thisLine == null ) return 1;
            all_data.append( thisLine + "\n" );
        } while ( !thisLine.startsWith( "</Sequence>" ) );

        // Taken right after the closing tag, so the next call's position check in the block above
        // sees an unchanged pointer when records are read back to back.
        this.lastFilePointer = currFile.getFilePointer();

        // Parse the entry
        SimpleObject simple;
        try {
            // The file pointer has already moved past this record, so returning 2 on a failure
            // here lets the next call continue with the following record.
            simple = new SimpleObject( new StringReader( all_data.toString() ) );
        } catch ( Throwable e ) {
            logger.severe( all_data + ", Exception message: " + e.getMessage() );
            result.setErrorMessage( "Skipped: invalid <interpro> entry in the xml file" );
            return 2;
        }


        // The root's "value" attribute is the key copied into every row written below, as the id,
        // FKSrc__value or AK_WORMBASE__DATA__id.
        String id = simple.getRoot().getAttribute( "value" );

        result.setField( DATASOURCE_NAME + "__DATA",
                "id", id, true );

	// Top-level children are dispatched by name to the Structure, DB_info, Visible and Properties
	// branches; any other name is logged at the end of the loop.
	SimpleObject.Node[] allDataNodes = simple.getRoot().getChildren();

	for( int i = 0; i < allDataNodes.length; i++ ) {

	    if( allDataNodes[i].getName().equals( "Structure" ) ) {

		SimpleObject.Node[] structureNodes = allDataNodes[i].getChildren();

		for( int j = 0; j < structureNodes.length; j++ ) {

		    if( structureNodes[j].getName().equals( "From" ) ) {

		    }

		}

	    } else if ( allDataNodes[i].getName().equals( "DB_info" ) ) {

		SimpleObject.Node[] dbNodes = allDataNodes[i].getChildren();

		for( int j = 0; j < dbNodes.length; j++ ) {

		    SimpleObject.Node dbInfoNode = dbNodes[j];
		    SimpleObject.Node dbInfoSubNode = null;

		    String linkage_type = null;

		    if( dbInfoNode.getName().equals( "Database" ) ) {

			// resolve the linkage type from the cache
			String linkage_type_value = dbNodes[j].getAttribute( "value" );
			// The "Database" value is mapped through the "linkage_types" cache, which must be
			// registered before parsing. If that cache is missing, or has no entry for the value,
			// the node is logged and skipped.
			Map linkage_types = ( Map ) this.cache.get( "linkage_types" );
			linkage_type = linkage_types == null ? null : (String) linkage_types.get( linkage_type_value );
			if( linkage_type == null ) {
			    logger.warning( "Unknown linkage type '" + linkage_type_value + "' for child node '" +
				allDataNodes[i].getName() + "/" + dbInfoNode.getName() );
			    continue;
			}
			if( linkage_type.equals( "LOCUSLINK" ) ) {
			}

			// Only Database nodes that resolved to a linkage type reach this point; each of their
			// Database-2 children adds one linkage row.
			SimpleObject.Node[] database_nodes = dbInfoNode.getChildren();
			for( int l = 0; l < database_nodes.length; l++ ) {

			    SimpleObject.Node databaseNodes = database_nodes[l];

			    if( databaseNodes.getName().equals( "Database-2" ) ) {

				String linkage_to = databaseNodes.getAttribute( "value" );

				// For example, if the cache maps the Database value to "SWISSPROT" and the
				// datasource is "WORMBASE", the source id and the Database-2 value go to table
				// WORMBASE__DATA__LINKAGES$SWISSPROT, source first, then destination.
				result.setField( DATASOURCE_NAME
					+ "__DATA__LINKAGES$" + linkage_type
					,
					"FKSrc__value", id, true );

				result.setField( DATASOURCE_NAME
					+ "__DATA__LINKAGES$" + linkage_type
					,
					"FKDest__value", linkage_to, true );

				SimpleObject.Node[] database2_nodes = databaseNodes.getChildren();

				// Database-3 children are accepted without a warning; any other grandchild name is
				// logged.
				for( int m = 0; m < database2_nodes.length; m++ ) {

				    SimpleObject.Node database2Nodes = database2_nodes[m];

				    if( database2Nodes.getName().equals( "Database-3" ) ) {

					String unknown = database2Nodes.getAttribute( "value" );

				    } else {

					logger.warning( "Unhandled data for child node '" +
					allDataNodes[i].getName() + "/" + dbNodes[j].getName() + "/" + databaseNodes.getName() + "/" + 
					database2Nodes.getName() );

				    }

				}

			    } else {
				logger.warning( "Unhandled data for child node '" +
				    allDataNodes[i].getName() + "/" + dbNodes[j].getName() + "/" + databaseNodes.getName() );

			    }

			}

		    } else if( dbInfoNode.getName().equals( "Protein_id" ) ) {

			String linkage_to;

			SimpleObject.Node[] protein_nodes = dbNodes[j].getChildren();
			// Each Protein_id-2 child adds a PROTEIN linkage pair; other children of Protein_id
			// are passed over without a warning.
			for( int k = 0; k < protein_nodes.length; k++ ) {

			    SimpleObject.Node proteinNodes = protein_nodes[k];

			    if( proteinNodes.getName().equals( "Protein_id-2" ) ) {

				linkage_to = proteinNodes.getAttribute( "value" );
				result.setField( DATASOURCE_NAME
					+ "__DATA__LINKAGES$PROTEIN"
					,
					"FKSrc__value", id, true );

				result.setField( DATASOURCE_NAME
					+ "__DATA__LINKAGES$PROTEIN"
					,
					"FKDest__value", linkage_to, true );

			    }

			}

			// this code processes database remarks

		    } else if( dbInfoNode.getName().equals( "DB_remark" ) ) {

			String value = dbInfoNode.getAttribute( "value" );

			// A DB_remark with no value attribute writes nothing; otherwise one comment row is
			// keyed by the record id.
			if( value != null ) {

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$COMMENTS"
				    ,
				    "AK_WORMBASE__DATA__id", id, true );

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$COMMENTS"
				    ,
				    "comments", value, true );
			}

		    }

		     else {
			logger.warning( "Unhandled data for child node '" +
				allDataNodes[i].getName() + "/" + dbInfoNode.getName() );
		    }

		}


	    } else if( allDataNodes[i].getName().equals( "Visible" ) ) {

		SimpleObject.Node[] visibleNodes = allDataNodes[i].getChildren();

                // Shared by every branch of the loop below and reassigned from each node's own
                // "value" attribute before use.
                String value;

		for( int j = 0; j < visibleNodes.length; j++ ) {


		    SimpleObject.Node visibleNode = visibleNodes[j];

		    // Each recognised Visible child writes an id/value pair to its own table, and a null
		    // value writes nothing.
		    if( visibleNode.getName().equals( "Matching_UTR" ) ) {

                        value = visibleNode.getAttribute( "value" );

                        if( value != null ) {

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$UTR"
				    ,
				    "AK_WORMBASE__DATA__id", id, true );

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$UTR"
				    ,
				    "UTR", value, true );
			}

		    } else if( visibleNode.getName().equals( "Locus_genomic_seq" ) ) {

                        value = visibleNode.getAttribute( "value" );

                        if( value != null ) {

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$GENOMIC_LOCUS"
				    ,
				    "AK_WORMBASE__DATA__id", id, true );

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$GENOMIC_LOCUS"
				    ,
				    "locus", value, true );
			}

		    } else if( visibleNode.getName().equals( "Corresponding_PCR_product" ) ) {

                        value = visibleNode.getAttribute( "value" );

                        if( value != null ) {

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$PCR_PRODUCT"
				    ,
				    "AK_WORMBASE__DATA__id", id, true );

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$PCR_PRODUCT"
				    ,
				    "product", value, true );
			}

		    } else if( visibleNode.getName().equals( "Matching_cDNA" ) ) {
                        value = visibleNode.getAttribute( "value" );

                        if( value != null ) {

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$CDNA"
				    ,
				    "AK_WORMBASE__DATA__id", id, true );

			    result.setField( DATASOURCE_NAME
				    + "__DATA__$CDNA"
				    ,
				    "CDNA", value, true );
			}

		    } else if( visibleNode.getName().equals( "Corresponding_protein" ) ) {
                        value = visibleNode.getAttribute( "value" );

                        if( value != null ) {

                            // Protein values without the "WP:" prefix are dropped silently; with
                            // it, only the part after the prefix is stored.
                            Matcher m = REGEX_CE_NUMBER.matcher( value );
                            if( m.find() ) {

                                value = m.group( 1 );

                                result.setField( DATASOURCE_NAME
                                        + "__DATA__$CORRESP_PROTEIN"
                                        ,
                                        "AK_WORMBASE__DATA__id", id, true );

                                result.setField( DATASOURCE_NAME
                                        + "__DATA__$CORRESP_PROTEIN"
                                        ,
                                        "protein", value, true );
                            }
                        }

                    } else if( visibleNode.getName().equals( "GO_term" ) ) {

                        value = visibleNode.getAttribute( "value" );

                        // The pattern is not anchored, so "GO:0005634" becomes "0005634", and a
                        // value lacking "GO:" is stored unchanged as the destination.
                        java.util.regex.Pattern go_pattern = java.util.regex.Pattern.compile( "GO:(.*)" );
                        // A missing attribute is matched against an empty string, which never
                        // finds "GO:", so value stays null and the check below skips the row.
                        Matcher go_matcher = go_pattern.matcher( value == null ? "" : value );
                        if( go_matcher.find() && go_matcher.groupCount() == 1 ) {
                            value = go_matcher.group( 1 );
                        }

                        if( value != null ) {

			    result.setField( DATASOURCE_NAME
				    + "__DATA__LINKAGES$GO"
				    ,
				    "FKSrc__value", id, true );

			    result.setField( DATASOURCE_NAME
				    + "__DATA__LINKAGES$GO"
				    ,
				    "FKDest__value", value, true );


			}

		    } else {
			logger.warning( "Unhandled data for child node '" +
				allDataNodes[i].getName() + "/" + visibleNode.getName() );
		    }

		}

	    } else if( allDataNodes[i].getName().equals( "Properties" ) ) {

		SimpleObject.Node[] propertyNodes = allDataNodes[i].getChildren();
		for( int j = 0; j < propertyNodes.length; j++ ) {

		    SimpleObject.Node propertyNode = propertyNodes[j];

		    // Only Coding children are examined; under them, CDS is accepted silently and
		    // Confirmed_by children become confirmation rows.
		    if( propertyNode.getName().equals( "Coding" ) ) {

			// handle confirmed by
			SimpleObject.Node[] coding_nodes = propertyNode.getChildren();
			for( int k = 0; k < coding_nodes.length; k++ ) {

			    SimpleObject.Node codingNode = coding_nodes[k];

			    if( codingNode.getName().equals( "CDS" ) ) {

                                // CDS nodes are not captured.

			    } else if( codingNode.getName().equals( "Confirmed_by" ) ) {

				SimpleObject.Node[] confirmed_nodes = codingNode.getChildren();
				for( int m = 0; m < confirmed_nodes.length; m++ ) {

				    SimpleObject.Node confirmedNodes = confirmed_nodes[m];
				    if( confirmedNodes.getName().equals( "EST" ) ) {

					// An EST confirmation is stored with confirmed id "2" and a cDNA confirmation
					// with "1"; a record confirmed by both writes two row pairs to the same table.
					result.setField( DATASOURCE_NAME
						+ "__DATA__$CONFIRMATION"
						,
						"AK_WORMBASE__DATA__id", id, true );

					result.setField( DATASOURCE_NAME
						+ "__DATA__$CONFIRMATION"
						,
						"AK_WORMBASE__$CONFIRMED__id", "2", true );

				    } else if( confirmedNodes.getName().equals( "cDNA" ) ) {

					result.setField( DATASOURCE_NAME
						+ "__DATA__$CONFIRMATION"
						,
						"AK_WORMBASE__DATA__id", id, true );

					result.setField( DATASOURCE_NAME
						+ "__DATA__$CONFIRMATION"
						,
						"AK_WORMBASE__$CONFIRMED__id", "1", true );

				    } else {
					logger.warning( "Unhandled data for child node '" +
						allDataNodes[i].getName() + "/"
						+ propertyNode.getName() + "/" +
						codingNode.getName() + "/" +
						confirmedNodes.getName() );
				    }

				}

			    } else {
				logger.warning( "Unhandled data for child node '" +
				    allDataNodes[i].getName() + "/" + propertyNode.getName() + "/" + codingNode.getName() );
			    }

			}

		    } else {
			logger.warning( "Unhandled data for child node '" +
				allDataNodes[i].getName() + "/" + propertyNode.getName() );
		    }

		}

	    } else {
		// The node is logged and the loop goes on, so the rows already written for this record are
		// kept.
		logger.warning( "Unhandled data for child node '" +
			allDataNodes[i].getName() + "'" );
	    }

	}

        // Success is reported even when some nodes were only logged as unhandled.
        return 10;

    }

 
    /**
     * The fixed format name is returned whatever datasource name was registered.
     */
    public String getFormatName() {
	return "WORMBASE";
    }

}
