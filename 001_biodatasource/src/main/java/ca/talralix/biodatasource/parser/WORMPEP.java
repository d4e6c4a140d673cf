package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WORMPEP extends AbstractDatasourceParser {

    private String DATASOURCE_NAME = null;

    /** Pattern used to parse the header line. */
    private static final Pattern REGEX_HEADER = Pattern.compile( "^\\>(.*?)\\s+CE(\\d{5})(?:\\s+(locus\\:(\\S*)))?\\s*(.*?)\\s+status:(.*?)\\s+(.*?)\\s+protein_id:(.*)" );

    /** Alternate pattern for the header line; not used. */
    private static final Pattern REGEX_HEADER_ALT = Pattern.compile( "^\\>(.*?)\\s+CE(\\d{5})\\s+(?:(.*?)?)\\s+status:(.*?)\\s(?:(.*?)?)+(?:(protein_id:(.*))?)" );

    /** Pattern for header lines that do not match REGEX_HEADER. */
    private static final Pattern REGEX_MATCH2 = Pattern.compile( "^\\>(.*?)\\s+CE(\\d{5})\\s+(?:(.*?)?)\\s+(?:(locus:(.*?)\\s+))?(?:(status:(.*)))\u0024" );

    /** A pattern to parse the value of the locus string */
    private static final Pattern REGEX_LOCUS = Pattern.compile( "^locus:(.*)\u0024" );

    /** stores references to other caches */
    private Map cache = new HashMap();

    /** Record counter; not used by this parser. */
    int count = 0;
    /** Last file pointer; not used by this parser. */
    long lastFilePointer = -1;

    public void registerCache( String key, Map setMap ) {

	this.cache.put( key, setMap );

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
     * Reads past the sequence lines of a skipped record, so the next call starts at the next
     * header.
     */
    private void skipSequence( RandomAccessFile currFile ) throws IOException {
	long next = currFile.getFilePointer();
	String thisLine;
	while( ( thisLine = currFile.readLine() ) != null && !thisLine.startsWith( ">" ) ) next = currFile.getFilePointer();
	currFile.seek( next );
    }

    /**
     * Reads the next record (a '>' header line followed by sequence lines)
     * and stores its fields in the result entry.
     *
     * @param currFile the data file
     * @param result the entry to populate
     * @return 1 at end of file, 2 if the record is skipped, 10 when a
     *         sequence was read up to the next header
     */
    public int parse( RandomAccessFile currFile, ResultEntry result ) throws IOException {

    // An empty file, or a pointer at the end, returns 1 with nothing read.
    if(currFile.length() == currFile.getFilePointer() ) {
	  return 1;
    }


    // Read until an entry is encountered.

    String buffer = null;
    String thisLine = null;
    long filePointer = currFile.getFilePointer();
    while ( ( thisLine = currFile.readLine() ) != null ) {

	// A record starts with a header line beginning with '>'.
	// Two header formats are handled.

	if( thisLine.startsWith( ">" ) ) {

	    Matcher matcher =
		REGEX_HEADER.matcher( thisLine );


	    // groupCount() is fixed by the pattern and is always 8 here, so only find() decides the
	    // branch.
	    if( matcher.find() && matcher.groupCount() == 8 ) {

		String cds = matcher.group( 1 );
		String id = matcher.group( 2 );
		String locus = matcher.group( 4 );
		String description = matcher.group( 5 );
		String status = matcher.group( 6 );
		String dbLink = matcher.group( 7 );
		String protein = matcher.group( 8 );

		System.out.println( "cds [" + cds + "] id [" + id + "] locus [" + locus + "] desc [" + description +
		    "] status [" + status + "] dblinks [" + dbLink + "] protein [" + protein + "]" );

		if( id.length() == 0 ) {
		    System.err.println( "Parse Error :: id has length zero '" + thisLine + "'. Skipping record." );
		    return 2;
		}

		result.setField( this.DATASOURCE_NAME
			+ "__DATA"
			,
			"id", id, true );

                if( cds.length() > 0 ) {
		    result.setField( this.DATASOURCE_NAME
			    + "__DATA__$CDS"
			    ,
			    "AK_WORMPEP__DATA__id", id, true );

		    result.setField( this.DATASOURCE_NAME
			    + "__DATA__$CDS"
			    ,
			    "XK_WORMBASE__DATA__id", cds.trim(), true );
		}

                // The optional locus group is null when absent; it becomes "" so the length check
                // below skips the row.
                locus = (locus == null) ? "" : locus;
                if( locus.length() > 0 ) {
		    result.setField( this.DATASOURCE_NAME
			    + "__DATA__$LOCUS"
			    ,
			    "AK_WORMPEP__DATA__id", id, true );

		    result.setField( this.DATASOURCE_NAME
			    + "__DATA__$LOCUS"
			    ,
			    "locus", locus, true );
		}

                if( description.length() > 0 ) {
                    result.setField( this.DATASOURCE_NAME
                            + "__DATA__$DESCRIPTION"
                            ,
                            "AK_WORMPEP__DATA__id", id, true );

		    result.setField( this.DATASOURCE_NAME
			    + "__DATA__$DESCRIPTION"
			    ,
			    "description", description, true );

                }

                // An empty status is stored as "Unknown", so that key must exist in the
                // "statustypes" cache or the record is skipped.
                status = (status.length() == 0) ? "Unknown" : status;
                String status_id = status;

                // The "statustypes" cache must be registered before parsing, or the check below
                // throws a NullPointerException.
                Map statusTypes = ( Map ) this.cache.get( "statustypes" );

                // A status text that is not a key of the "statustypes" cache skips the record.
                if( statusTypes.get( status_id ) == null ) {
                    System.err.println( "Parse Error :: status type '" + status +
                        "' not present in list of avaliable types" );
                    skipSequence( currFile );
                    return 2;
                }

                System.out.println( "CK_value: " + status_id );

                result.setField( this.DATASOURCE_NAME
                        + "__DATA__$STATUS"
                        ,
                        "AK_WORMPEP__DATA__id", id, true);
                result.setField( this.DATASOURCE_NAME
                        + "__DATA__$STATUS"
                        ,
                        "CK_WORMPEP__$STATUS__id", statusTypes.get( status_id ), true );

                // create linkages

                if( dbLink.startsWith( "SW:" ) ) {
                    // Strips the three-character prefix, so "SW:P12345" links to "P12345"; the
                    // TrEMBL branch does the same for "TR:".
                    String newID = dbLink.substring( 3, dbLink.length() );
                    result.setField( DATASOURCE_NAME
                            + "__DATA__LINKAGES$SWISSPROT"
                            ,
                            "FKSrc__value", id, true );

                    result.setField( DATASOURCE_NAME
                            + "__DATA__LINKAGES$SWISSPROT"
                            ,
                            "FKDest__value", newID, true );


                } else if( dbLink.startsWith( "TR:" ) ) {
                    String newID = dbLink.substring( 3, dbLink.length() );
                    result.setField( DATASOURCE_NAME
                            + "__DATA__LINKAGES$TREMBL"
                            ,
                            "FKSrc__value", id, true );

                    result.setField( DATASOURCE_NAME
                            + "__DATA__LINKAGES$TREMBL"
                            ,
                            "FKDest__value", newID, true );

                } else {
                    // A link with any other prefix skips the whole record with 2, even though the
                    // id and other rows were already set on result; its sequence lines are read past
                    // too, so the next call starts at the next header.
                    System.err.println( "Parse Error :: expected dblink starting with either 'SW' or 'TR', encountered '" +
                        dbLink + "'. Skipping record." );
                    skipSequence( currFile );
                    return 2;
                }

                if( protein.length() > 0 ) {
		    result.setField( this.DATASOURCE_NAME
			    + "__DATA__$PROTEIN"
			    ,
			    "AK_WORMPEP__DATA__id", id, true );

		    result.setField( this.DATASOURCE_NAME
			    + "__DATA__$PROTEIN"
			    ,
			    "protein", protein, true );
		}
  
	    } else if( !matcher.find() ) {

                System.out.println( "case2: " + thisLine );

		// the alternate header format
		matcher = REGEX_MATCH2.matcher( thisLine );

		if( matcher.find() ) {

		    String cds = matcher.group( 1 );
		    String id = matcher.group( 2 );
                    String info = matcher.group( 3 );
		    String status_id = matcher.group( 7 );

                    if( id.length() == 0 ) {
                        System.err.println( "Parse Error :: id has length zero '" + thisLine + "'. Skipping record." );
                        return 2;
                    }

                    result.setField( this.DATASOURCE_NAME
                            + "__DATA"
                            ,
                            "id", id, true );

                    if( cds.length() > 0 ) {
                        result.setField( this.DATASOURCE_NAME
                                + "__DATA__$CDS"
                                ,
                                "AK_WORMPEP__DATA__id", id, true );

                        result.setField( this.DATASOURCE_NAME
                                + "__DATA__$CDS"
                                ,
                                "XK_WORMBASE__DATA__id", cds, true );
                    }

                    if( info.length() > 0 ) {
                        Matcher locus_matcher = REGEX_LOCUS.matcher( info );

                        // Info starting with "locus:" is stored as a locus with the prefix
                        // removed; any other text is stored as the description.
                        if( locus_matcher.find() ) {

                            System.out.println( "OK: " + info );

                            String newLocus = locus_matcher.group( 1 );
                            System.out.println( "locusFound: " + newLocus );

                            result.setField( this.DATASOURCE_NAME
                                    + "__DATA__$LOCUS"
                                    ,
                                    "AK_WORMPEP__DATA__id", id, true );

                            result.setField( this.DATASOURCE_NAME
                                    + "__DATA__$LOCUS"
                                    ,
                                    "locus", newLocus, true );

                        } else {

                            // means that this string was just a description
                            System.out.println( "This is the description: " + info );
                            result.setField( this.DATASOURCE_NAME
                                    + "__DATA__$DESCRIPTION"
                                    ,
                                    "AK_WORMPEP__DATA__id", id, true );
                            result.setField( this.DATASOURCE_NAME
                                    + "__DATA__$DESCRIPTION"
                                    ,
                                    "description", info, true );
                        }

                    }

                    // The status row is written only for non-empty status text, and
                    // statusTypes.get may return null for an unknown status.
                    if( status_id.length() > 0 ) {
                        Map statusTypes = ( Map ) this.cache.get( "statustypes" );

                        result.setField( this.DATASOURCE_NAME
                                + "__DATA__$STATUS"
                                ,
                                "AK_WORMPEP__DATA__id", id, true );
                        result.setField( this.DATASOURCE_NAME
                                + "__DATA__$STATUS"
                                ,
                                "CK_WORMPEP__$STATUS__id", statusTypes.get( status_id ), true );
                    }

                    // This assignment is never read afterwards, so an empty status in this format
                    // writes no status row.
                    if( status_id.length() == 0 ) {
                        status_id  = "Unknown";
                    }

		} else {
		    System.err.println( "Parse Error :: header matches no known format '" + thisLine + "'. Skipping record." );
		    skipSequence( currFile );
		    return 2;
		}

	    }

        } else if( !thisLine.startsWith( ">" ) ) {
	    StringBuffer sequence_data = new StringBuffer();

	    sequence_data.append( thisLine );

	    long current = currFile.getFilePointer();
	    String line;

	    while( true ) {

		// The position is saved before each read so that a header line can be pushed back.
		current = currFile.getFilePointer();
		line = currFile.readLine();

		// At end of file the gathered sequence is stored; the next call returns 1.
		if( line == null ) {
		    result.setField( this.DATASOURCE_NAME + "__DATA", "SEQUENCE_P", sequence_data.toString(), true );
		    return 10;
		} else if( line.startsWith( ">" ) ) {

		    result.setField( this.DATASOURCE_NAME
			    + "__DATA"
			    ,
			    "SEQUENCE_P", sequence_data.toString(), true );

		    // rewind so the next call starts at this header
		    currFile.seek( current );
		    return 10;

		} else {
		    sequence_data.append( line );
		}

	    }

        } else {
            System.err.println( "Failed to parse line '" + thisLine + "'" );
            return 2;
        }
        
    }

    // Reached when readLine returns null. A header-only record at end of file also ends here, with
    // its fields already set on result.
    return 1;

    }

    /**
     *@return String format name
     */
    public String getFormatName() {
	return "WORMPEP";
    }

} // WORMPEP
