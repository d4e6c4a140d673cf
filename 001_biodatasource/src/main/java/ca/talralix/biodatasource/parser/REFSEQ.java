/*
 * Parses one flat-file record per call from a RandomAccessFile into a ResultEntry, as plain fields
 * and as linkage rows pairing the record's GI id with ids from lookup maps. parse first skips
 * blank lines, then scans ahead for the first VERSION line whose GI is not on the ignore list, and
 * seeks back to the start of that record. A loop then dispatches each unindented line on its
 * leading keyword until the record's "//" terminator. Multi-line sections are read by inner loops
 * that save the file pointer and seek back, so the outer loop still sees the next keyword.
 * Name-to-id maps come from RequirementLookup at construction and from registerCache, and every
 * table name is prefixed with the value given to registerDatasourceName.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instance state is only the datasource name and the lookup maps; all per-record state lives in
 * locals of parse, so nothing but the file position carries from one call to the next.
 */
public class REFSEQ extends AbstractDatasourceParser {
    
    private static final Logger logger = Logger.getLogger(REFSEQ.class.getName());
    /**
     * Prefix for every table name passed to setField, as in DATASOURCE_NAME + "__DATA"; until
     * registerDatasourceName is called, string concatenation turns the null into the text "null".
     */
    private String DATASOURCE_NAME = null;
    
    //Regular Expression Pattern Set
    private final static Pattern REGEX_GENE = Pattern.compile("LOCUS\\s+(.*?)\\s+(\\d+)\\s+bp\\s+(mRNA|tRNA|RNA|DNA|snRNA|snoRNA)\\s+(.*?)\\s+(.*?)\\s+(\\d{2})\\-(\\w{3})\\-(\\d{4})$");
    /**
     * Captures the first DEFINITION line only; continuation lines are joined in parse.
     */
    private final static Pattern REGEX_DEF = Pattern.compile( "^DEFINITION\\s+(.*)" );
    /**
     * Group 1 is the letter prefix with its underscore and group 2 the digits, rejoined in parse:
     * "ACCESSION   NM_000014" gives "NM_" and "000014". The $ anchor means a line with further
     * accessions after the first does not match.
     */
    private final static Pattern REGEX_ACCESSION = Pattern.compile( "^ACCESSION\\s+([NXGCTMPR]+_)(\\d+)$" );
    /**
     * Group 1 is the digits after the dot and group 2 everything after "GI:": "VERSION
     * NM_000014.4  GI:12345" gives "4" and "12345".
     */
    private final static Pattern REGEX_VERSION = Pattern.compile( "^VERSION\\s+[NXMCGPRT]+_\\d+\\.(\\d+)\\s+GI:(.*)$" );
    /**
     * The trailing period is required and excluded, so "KEYWORDS    ." gives an empty group 1.
     */
    private final static Pattern REGEX_KEYWORDS = Pattern.compile( "^KEYWORDS\\s+(.*)\\.$" );
    private final static Pattern REGEX_COMMENTS = Pattern.compile( "^COMMENT\\s+(.*)$" );
    /**
     * Matches the indented organism line that directly follows SOURCE.
     */
    private final static Pattern REGEX_ORGANISM = Pattern.compile( "^\\s+ORGANISM\\s+(.*)$" );
    private final static Pattern REGEX_SOURCE = Pattern.compile( "^SOURCE\\s+(.*)" );
    /**
     * Group 1 is the sequence text after the leading position number of an ORIGIN line.
     */
    private final static Pattern REGEX_NUCLEOTIDE = Pattern.compile( "^\\s+\\d+\\s+(.*)$" );
    private final static Pattern REGEX_FEATURES = Pattern.compile( "^FEATURES" );
    private final static Pattern REGEX_FEATURES_CDS = Pattern.compile( "^\\s+CDS\\s+(\\d+)\\.\\.(\\d+)$" );
    private final static Pattern REGEX_FEATURES_GENE = Pattern.compile( "^\\s+\\/gene=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_COMPLEMENT = Pattern.compile( "^\\s+CDS\\s+complement\\((\\d+.*?)$" );
    private final static Pattern REGEX_FEATURES_COMP_JOIN = Pattern.compile( "^\\s+CDS\\s+complement\\(join\\((.*?)$" );
    private final static Pattern REGEX_FEATURES_JOIN = Pattern.compile( "^\\s+CDS\\s+join\\((.*?)$" );
    private final static Pattern REGEX_FEATURES_CODON = Pattern.compile( "(\\d+)\\.\\.(\\d+)$" );
    /**
     * The pre-scan in parse uses matches(), so a GI is skipped only when it equals one of these
     * alternatives in full, not when it merely contains one.
     */
    private final static Pattern REGEX_IGNORED_IDS = Pattern.compile( "(24643828)|(24643829)|(20349357)|(20340552)|(24762251)|(24762252)|(26665865)|(26665866)|(24647505)|(26986530)|(27151751)|(26024232)|(27312019)|(2731202)|(24642013)|(24668622)|(27544946)" );

    /**
     * Chromosome qualifier; its value is normalized in parse before the chromosome lookup.
     */
    private final static Pattern REGEX_FEATURES_source_chr = Pattern.compile( "^\\s+\\/chromosome=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_source_map = Pattern.compile( "^\\s+\\/map=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_source_clone = Pattern.compile( "^\\s+\\/clone=\\\"(.*?)\\\"" );
    /**
     * Gender qualifier; parse lowercases the value and maps it to a gender name.
     */
    private final static Pattern REGEX_FEATURES_source_sex = Pattern.compile( "^\\s+\\/sex=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_source_cell_line = Pattern.compile( "^\\s+\\/cell_line=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_source_tissue = Pattern.compile( "^\\s+\\/tisue_type=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_source_clone_lib = Pattern.compile( "^\\s+\\/clone_lib=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_source_dev_stage = Pattern.compile( "^\\s+\\/dev_stage=\\\"(.*?)\\\"" );
    /**
     * Group 1 is the whole location text after the variation key, which may still be wrapped in
     * complement(...).
     */
    private final static Pattern REGEX_FEATURES_variation = Pattern.compile( "^\\s+variation\\s+(.*)$" );
    /**
     * Unwraps a location: "complement(512)" gives "512".
     */
    private final static Pattern REGEX_FEATURES_complement = Pattern.compile( "complement\\((.*?)\\)$" );
    /**
     * Group 2 is the quoted value of an allele or replace qualifier; group 1 is the qualifier
     * name.
     */
    private final static Pattern REGEX_FEATURES_variation_allele1 = Pattern.compile( "^\\s+\\/(allele|replace)=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_variation_allele2 = Pattern.compile( "^\\s+\\/(allele|replace)=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_gene_gene = Pattern.compile( "^\\s+\\/gene=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_gene_syn = Pattern.compile( "^\\s+\\/note=\\\"(.*?)\\\"" );
    /**
     * The lazy group 1 stops at the first colon, so "/db_xref=\"MGI:MGI:123\"" gives group 1 "MGI"
     * and group 2 "MGI:123".
     */
    private final static Pattern REGEX_FEATURES_gene_xref = Pattern.compile( "^\\s+\\/db_xref=\\\"(.*?)\\:(.*?)\\\"" );
    /**
     * Captures to the end of the line, closing quote included; parse removes quotes afterwards.
     */
    private final static Pattern REGEX_FEATURES_cds_prod = Pattern.compile( "^\\s+\\/product=\\\"(.*)" );
    /**
     * Like the product pattern, keeps the rest of the line, and parse appends continuation lines
     * and strips quotes.
     */
    private final static Pattern REGEX_FEATURES_cds_prot = Pattern.compile( "^\\s+\\/translation=\\\"(.*)" );
    private final static Pattern REGEX_FEATURES_cds_EC = Pattern.compile( "^\\s+\\/EC_number=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_cds_Codon_start = Pattern.compile( "^\\s+\\/codon_start=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_cds_protein_id = Pattern.compile( "^\\s+\\/protein_id=\\\"(.*?)\\\"" );
    private final static Pattern REGEX_FEATURES_cds_ec = Pattern.compile( "^\\s+\\/EC_number=\\\"(.*?)\\\"" );
    /**
     * Only notes starting with "synonym" or "synonyms:" match, and group 1 takes the rest of the
     * line, closing quote included.
     */
    private final static Pattern REGEX_FEATURES_note = Pattern.compile( "^\\s+\\/note=\\\"synonym(?:s)?:\\s+(.*)$" );
    private final static Pattern REGEX_FEATURES_inside_note = Pattern.compile( "^\\s+(.*)$" );
    /**
     * Group 1 is the text after "LG", with optional spaces, digits, roman numerals and one
     * trailing character: "LG12" gives "12" and "LG 7" gives " 7", which parse trims.
     */
    private final static Pattern REGEX_FEATURES_zebra_chr = Pattern.compile( "LG((?:\\s+)?(?:\\d+)?(?:[IVXY]{1,4})?(?:(.)?))" );
    private final static Pattern REGEX_FEATURES_contig = Pattern.compile( "^CONTIG\\s+(.*)" );
    private final static Pattern REGEX_ORGANISM_STOP = Pattern.compile( "^[A-Z]" );
    private final static Pattern REFERENCE_BREAKOUT = Pattern.compile( "^COMMENT|^FEATURES" );
    /**
     * The local pattern of the same name inside the product handler shadows this field there.
     */
    private final static Pattern REGEX_SPACE = Pattern.compile( "\\s+{2,}" );
    private final static Pattern REGEX_INSIDE_COMMENTS = Pattern.compile( "^\\s+(.*)$" );
    /**
     * Matches empty lines and lines of whitespace only.
     */
    private final static Pattern REGEX_BLANKLINE = Pattern.compile( "^\\s*$" );

    /**
     * Group 1 is the number after the "MGI:" prefix of a cross-reference value: "MGI:123" gives
     * "123".
     */
    private final static Pattern REGEX_DBREF_MGI = Pattern.compile( "^MGI:(\\d+)$" );
    /**
     * Group 1 keeps the leading underscore: "LOAD_ABC" gives "_ABC".
     */
    private final static Pattern REGEX_DBREF_CDD__LOAD = Pattern.compile( "LOAD(_.*$)" );
    /**
     * Exactly five digits after "pfam" are taken: "pfam00001" gives "00001".
     */
    private final static Pattern REGEX_DBREF_CDD__PFAM = Pattern.compile( "pfam(\\d{5})" );
    private final static Pattern REGEX_DBREF_CDD__SMART = Pattern.compile( "smart(\\d{5})" );
    /**
     * Four digits after "COG" are taken: "COG0001" gives "0001".
     */
    private final static Pattern REGEX_DBREF_CDD__COG = Pattern.compile( "COG(\\d{4})" );
    /**
     * At its one use, a find on the database name here only triggers a fine-level log line.
     */
    private final static Pattern REGEX_DBREF_CDD = Pattern.compile( "(COG)|(LOAD)|(pfam)|(smart)" );
    

    /**
     * Creates a new <code>REFSEQ</code> instance.
     *
     */
    public REFSEQ() {
    }
    
    /**
     * Maps passed to registerCache, keyed by name; parse reads "refseq_months" and "dblinks" from
     * it.
     */
    private Map cache = new HashMap();
    /**
     * Looked up with "true", "false" and "unknown", and each result has toString called on it, so
     * those keys have to be present.
     */
    private final Map booleanCache = RequirementLookup.getCache("boolean");
    /**
     * Keyed by the normalized chromosome name; a missing name yields null, which parse logs and
     * still writes.
     */
    private final Map chromosomeCache2ID = RequirementLookup.getCache("chromosome_name2id");
    /**
     * Keyed by the organism text of the ORGANISM line, which has to be present as a key.
     */
    private final Map taxonomyCacheName2ID = RequirementLookup.getCache("taxonomy_name2id");
    /**
     * Keyed by the normalized gender name such as "male", "female" or "both".
     */
    private final Map gender2ID = RequirementLookup.getCache("gender_name2id");
    
    /**
     * A second call with the same key replaces the map stored earlier, as HashMap.put does.
     */
    public void registerCache(String key, Map cache) {
        this.cache.put(key, cache);
    }
     
    /**
     * The file list is ignored; parse works only from the file it is given.
     */
    public void registerFilelist(Map filelist) {
        // Do Nothing
    }
    
    /**
     * Has to be called before parse, since every table name parse writes is built from this value.
     */
    public void registerDatasourceName( String dsname ) {
        DATASOURCE_NAME = dsname;
    }
    
    
    /**
     * Parses the next RefSeq entry from the file into the result entry and returns the parser status code.
     */
    public int parse( RandomAccessFile raf, ResultEntry resultEntry ) throws IOException {
        //Local variable
        String id = null;
        String line = null;
        Matcher matcher;
        // Reused for the version digits, the organism name and the gender id, so its content
        // depends on the last section handled.
        Object temp = null;
        // Holds the raw gender qualifier and then its normalized form, the key for gender2ID.
        String source_sex = null;
        String source_taxonomy = null;
        
        String chrom = null;
        
        // day, month and year come from the LOCUS line but are used at VERSION, so LOCUS has to
        // precede VERSION in a record.
        String day = null;
        String month = null;
        String year = null;
        // Group 4 of the LOCUS line: for "mRNA    linear   PRI 01-JAN-2000" it is "linear";
        // VERSION compares it with "circular".
        String topology = null;
       
        // The location of the latest variation feature, later written on DBSNP cross-references.
        String location = null;
        // Default for FK_complement$BOOLEAN; it becomes "1" only when a variation location is
        // written as complement(...). It is reset at each variation line.
        String complement = "2";
        // changeFrom and changeTo hold the first and second allele or replace values of the
        // current variation.
        String changeFrom = null;
        String changeTo = null;
        // Toggles between 0 and 1 so that successive allele or replace qualifiers fill changeFrom
        // and changeTo in turn; it and both values are reset at each variation line.
        int tracker = 0;
        
        /**
         * advances past blank lines and checks for EOF before trying to process.
         */
        long filepointer = raf.getFilePointer();
        // The pointer advances only after a blank line, so the seek lands on the start of the
        // first non-blank line, which is read again below.
        while((line = raf.readLine()) != null){
            matcher = REGEX_BLANKLINE.matcher(line);
            
            if(matcher.matches()){
                filepointer = raf.getFilePointer();
                continue;
            }else{
                raf.seek(filepointer);
                break;
            }
        }
        
        // Reached when nothing but blank lines remained, including an already exhausted file;
        // returns 1 without touching resultEntry.
        if(raf.length() == raf.getFilePointer()){
            return 1;
        }
        
        // skip entries whose GI is on the ignore list and remember where the
        // first accepted entry starts
        long highestVer_pointer = raf.getFilePointer();
       
        // Each "//" moves the start marker past the record it ends, so when an accepted VERSION
        // line is found the marker is the start of that record. If record A has an ignored GI and
        // record B does not, the marker lands just after A's terminator, and A is skipped
        // entirely.
        while ( ( line = raf.readLine() ) != null ) {
            if(line.startsWith("//")){
                highestVer_pointer = raf.getFilePointer();
            }else{
                // Only VERSION lines are examined; every other line of a record is passed over.
                if ( !line.startsWith("VERSION") ) {
                    continue;
                }
                
                Matcher versionMatcher = REGEX_VERSION.matcher( line );
                // A VERSION line that does not fit the pattern is passed over, leaving id as it
                // was.
                if ( versionMatcher.find() ) {
                    id = versionMatcher.group(2);
                    // id stays set even for an ignored record; when only ignored records remain,
                    // the seek below lands after the last terminator and the loop ends with
                    // "Unexpected end of file".
                    if(!REGEX_IGNORED_IDS.matcher(id).matches()) {
                        break;
                    }
                }
            }
        }

        // id is null only when no VERSION line matched before end of file.
        if(id == null){
            // Need to alert user that incorrect entry format has been passed.
            resultEntry.setErrorMessage( "Error in the ID line: [" + line + "]" );
            return 3;
        }
    
        // Rewinds to the start of the accepted record so LOCUS and the following sections are read
        // in file order.
        raf.seek(highestVer_pointer);
       
        long filePointer;
        
        // Indented lines are skipped here because section handlers read them themselves and seek
        // back to before them. The leading-space test has to come before the keyword tests, and
        // the terminator test is what ends a successful call.
        while ( true ) {
            if( ( line = raf.readLine() ) == null){
                break;
            } else if ( line.startsWith( " " ) ) {
                continue;
            } else if ( line.startsWith( "#" ) ) {
                continue;
            } else if ( line.startsWith( "LOCUS" ) ) {
                matcher = REGEX_GENE.matcher( line );
            
                // Groups 6 to 8 split the date: "01-JAN-2000" gives day "01", month "JAN" and year
                // "2000".
                if ( matcher.find() ) {
                    topology = matcher.group(4);
                   
                    day = matcher.group(6);
                    month = matcher.group(7);
                    year = matcher.group(8);
                }
            } else if ( line.startsWith( "DEFINITION" ) ) {
                
                // The position after the DEFINITION line; the handler always seeks back here, and
                // the outer loop then skips the indented continuation lines and reaches ACCESSION.
                filePointer = raf.getFilePointer();
                
                matcher = REGEX_DEF.matcher( line );
                if ( matcher.find() ) {
                    StringBuffer s = new StringBuffer();
                    // The line after DEFINITION decides the case: ACCESSION means a one-line
                    // definition, which is stored at once.
                    String tmp = raf.readLine();
                    
                    s.append( matcher.group(1) );
                    
                    if( tmp.startsWith("ACCESSION")){
                        resultEntry.setField( DATASOURCE_NAME+"__DATA", "definition", s.toString(), true );
                        raf.seek(filePointer);
                        continue;
                    }else{
                        // The first continuation line is appended after a single space, without
                        // its leading indentation.
                        Matcher def = Pattern.compile("^\\s+(.*)$").matcher(tmp);
                        if(def.find()){
                            s.append(" "+def.group(1));
                        }
                    }
                    
                    // Further indented lines are appended the same way until ACCESSION, which does
                    // not match the indentation pattern and so is not appended: "Homo sapiens
                    // foo," and "            bar, mRNA." give "Homo sapiens foo, bar, mRNA.".
                    while ( ( tmp = raf.readLine() ) != null ) {
                        Matcher def = Pattern.compile("^\\s+(.*)$").matcher(tmp);
                        if(def.find()){
                            s.append(" "+def.group(1));
                        }
                        if ( tmp.startsWith( "ACCESSION" ) ) {
                            raf.seek(filePointer);
                            break;
                        }
                    }
                    resultEntry.setField( DATASOURCE_NAME+"__DATA", "definition", s.toString(), true );
                }
                // Applies on every path, so the position is the same however the definition ended.
                raf.seek(filePointer);
            } else if ( line.startsWith( "ACCESSION" ) ) {
                matcher = REGEX_ACCESSION.matcher( line );
                if ( matcher.find() ) {
                    // Rejoins prefix and digits, so the stored accession has no version suffix.
                    String tmp = matcher.group(1).concat(matcher.group(2));
                    resultEntry.setField( DATASOURCE_NAME+"__DATA", "accession", tmp, true );
                }
            
            } else if ( line.startsWith( "VERSION" ) ) {
                matcher = REGEX_VERSION.matcher( line );
                if ( matcher.find() ) {
                    // Takes the GI again from the record's own VERSION line; this string is the
                    // source value of every linkage row below.
                    id = matcher.group( 2 );
                    
                    temp = matcher.group( 1 );

                    // The digits after the dot become an Integer; "NM_000014.4" stores 4.
                    resultEntry.setField( DATASOURCE_NAME+"__DATA", "version", Integer.valueOf( (String)temp ),true ); //version=release
                    
                    resultEntry.setField( DATASOURCE_NAME+"__DATA", "id", Integer.valueOf( matcher.group(2) ),true ); //ID= GI:feature_id
                    
                    // "circular" maps to the boolean key "true" and any other topology to "false";
                    // the id from booleanCache becomes the CIRCULAR destination.
                    if(topology.equals("circular")){
                        topology = "true";
                        String tmp = booleanCache.get(topology).toString();
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$CIRCULAR", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$CIRCULAR", "FKDest__value", tmp, true);
                    }else{
                        topology = "false";
                        String tmp = booleanCache.get(topology).toString();
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$CIRCULAR", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$CIRCULAR", "FKDest__value", tmp, true);
                    }
                    
                    // Requires a map registered under "refseq_months" that turns the LOCUS month
                    // abbreviation into the month part of the date.
                    Map tmp = (Map)cache.get("refseq_months");
                    StringBuffer date = new StringBuffer();
                    // For "01-JAN-2000" the date is "2000-", the value mapped from "JAN", "-01".
                    date.append(year+"-"+tmp.get(month)+"-"+day);
                    resultEntry.setField(DATASOURCE_NAME + "__DATA", "addition_date", date.toString(),true);
                }
            } else if ( line.startsWith( "KEYWORDS" ) ) {
                matcher = REGEX_KEYWORDS.matcher( line );
                if ( matcher.find() ) {
                    // At most one FULLLENGTH link is written per KEYWORDS line, since a matched
                    // keyword is reassigned and fails the later tests.
                    String keyword = matcher.group(1);
                    
                    // An empty keyword, as from "KEYWORDS    .", links to "unknown"; keywords
                    // other than the ones tested here write no FULLLENGTH link.
                    if(keyword.equals("")){
                        keyword = "unknown";
                        String tmp = booleanCache.get(keyword).toString();
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$FULLLENGTH", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$FULLLENGTH", "FKDest__value", tmp, true);
                    }
                    if(keyword.equals("FLI_CDNA")){
                        keyword = "true";
                        String tmp = booleanCache.get(keyword).toString();
                        if (logger.isLoggable(Level.FINE))
                            logger.fine("BOOLEAN2: [" + tmp + "]");
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$FULLLENGTH", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$FULLLENGTH", "FKDest__value", tmp, true);
                    }
                    
                    // These two keywords also link to "unknown" rather than to "true".
                    if(keyword.equals("cytochrome P450")||keyword.equals("HTG")){
                        keyword = "unknown";
                        String tmp = booleanCache.get(keyword).toString();
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$FULLLENGTH", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$FULLLENGTH", "FKDest__value", tmp, true);
                    }
                }
            } else if ( line.startsWith( "SOURCE" ) ) {
                matcher = REGEX_SOURCE.matcher( line );
                if ( matcher.find() ) {
                    String organismLine;
                    // The organism is on the line right after SOURCE; that line is consumed here,
                    // and end of file at this point fails the record with status 3.
                    if( ( organismLine = raf.readLine() ) == null){
                        // Need to alert user that incorrect entry format has been passed.
                        resultEntry.setErrorMessage( "Error in the Source Line: [" + line + "]" );
                        return 3;
                    }
                    
                    matcher = REGEX_ORGANISM.matcher( organismLine );
                    
                    if ( matcher.find() ) {
                        temp = matcher.group( 1 );
                        // The organism text has to be a key of the taxonomy map; its id becomes
                        // the TAXONOMY destination.
                        source_taxonomy = taxonomyCacheName2ID.get(temp.toString()).toString();
                        
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY", "FKDest__value", source_taxonomy, true);
                    }
                }
            } else if ( line.startsWith( "REFERENCE" ) ) {
                // references are not parsed
            } else if ( line.startsWith( "COMMENT" ) ) {
                // Uses the same read-and-seek-back method as DEFINITION: indented lines are joined
                // with single spaces until FEATURES, and the pointer returns to just after the
                // COMMENT line.
                filePointer = raf.getFilePointer();
                
                matcher = REGEX_COMMENTS.matcher( line );
                if ( matcher.find() ) {
                    StringBuffer comm = new StringBuffer( matcher.group(1) );
                    
                    while ( ( line = raf.readLine() ) != null ) {
                        matcher = REGEX_INSIDE_COMMENTS.matcher( line );
                        if ( matcher.find() ) {
                            comm = comm.append( " "+matcher.group(1) );
                        }
                        
                        if ( line.startsWith( "FEATURES" ) ) {
                            raf.seek(filePointer);
                            break;
                        }
                    }
                    
                    // Unindented lines other than FEATURES are neither appended nor a stop, so the
                    // comment ends only at FEATURES or end of file.
                    resultEntry.setField( DATASOURCE_NAME+"__DATA", "comment", comm.toString(), true );
                }
            } else if ( line.startsWith( "FEATURES" ) ) {
                // This saved position is overwritten by the synonym, product and translation
                // handlers, and the final seek uses whichever position was saved last.
                filePointer = raf.getFilePointer();
                String featuresLine = line;
                
                // skip the first feature key line
                line = raf.readLine();
                // Each feature line is tested against the qualifier patterns in order; a handler
                // that ends in continue stops testing that line, and the others let it fall
                // through to later tests.
                while ( ( line = raf.readLine() ) != null ) {
                    matcher = REGEX_FEATURES_source_sex.matcher(line);
                    if(matcher.find()){
                        // The value is lowercased first: "M" becomes "m" and then "male",
                        // "male/female" becomes "both", and "female, 6-8 weeks old" becomes
                        // "female".
                        source_sex = matcher.group(1).toLowerCase();
                        if(source_sex.equals("m")){
                            source_sex = "male";
                        }
                        if(source_sex.equals("Male")){
                            source_sex = "male";
                        }
                        if(source_sex.matches("f|F")){
                            source_sex = "female";
                        }
                        if(source_sex.equals("Female")){
                            source_sex = "female";
                        }
                        if(source_sex.matches("male(\\/|\\;\\s|\\s\\&\\s|\\sand\\s)female")){
                            source_sex = "both";
                        }
                        if(source_sex.matches("young male")){
                            source_sex = "male";
                        }
                        if(source_sex.matches("males")){
                            source_sex = "male";
                        }
                        if(source_sex.matches("female\\,\\s+6-8 weeks old")){
                            source_sex = "female";
                        }
                        if(source_sex.matches("18\\-day pregnant females")){
                            source_sex = "female";
                        }
                        if(source_sex.matches("male,\\s+(\\d+).*$")){
                            source_sex = "male";
                        }
                        
                        // The normalized name has to be a key of gender2ID; its id is the GENDER
                        // destination.
                        temp = gender2ID.get(source_sex).toString();
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$GENDER", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$GENDER", "FKDest__value", temp.toString(), true);
                        
                        continue;
                    }
                    matcher = REGEX_FEATURES_variation.matcher(line);
                    // For "variation       complement(512)" the location becomes "512" and
                    // complement "1"; a plain location keeps complement "2".
                    if(matcher.find()){
                        location = matcher.group(1);
                        complement = "2";
                        tracker = 0;
                        changeFrom = null;
                        changeTo = null;
                        System.out.println("");
                        System.out.println("----->>>>"+line+"--->[" + location+"]");
                        matcher = REGEX_FEATURES_complement.matcher(location);
                        if(matcher.find()){
                            System.out.println("");
                            complement = "1";
                            location = matcher.group(1);
                            System.out.println("[" + complement +"] -- [" + location+"]");
                        }
                    }
                    matcher = REGEX_FEATURES_variation_allele1.matcher(line);
                    if(matcher.find()){
                        // For /replace="a" followed by /replace="g", changeFrom is "a" and
                        // changeTo "g"; a third value would start over as changeFrom.
                        if(tracker == 0){
                            changeFrom = matcher.group(2);
                            tracker++;
                        }else{
                            changeTo = matcher.group(2);
                            tracker = 0;
                        }
                        continue;
                    }
                    
                    // Each /gene qualifier adds a NAMES row pairing the record id with the gene
                    // name; the line is then tested against later patterns too.
                    matcher = REGEX_FEATURES_GENE.matcher( line );
                    if ( matcher.find() ) {
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$NAMES", "AK_REFSEQ__DATA__id", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$NAMES", "gene_name", matcher.group(1), true);
                    }

                    matcher = REGEX_FEATURES_source_chr.matcher(line);
                    if(matcher.find()){
                        chrom = matcher.group(1);
                        // Known irregular spellings map to plain numbers, such as "chromosome 6"
                        // to "6" and "19p13-3" to "19", and "unknown" or "Un" writes no chromosome
                        // link.
                        if(chrom.matches("3q36")){
                            chrom = "3";
                        }
                        if(chrom.matches("unknown")||chrom.matches("Un")){
                            continue;
                        }
                        if(chrom.matches("chromosome 6")){
                            chrom = "6";
                        }
                        if(chrom.matches("linkage group 5")){
                            chrom = "5";
                        }
                        if(chrom.matches("11\\.")){
                            chrom = "11";
                        }
                        if(chrom.matches("RNO13")){
                            chrom = "13";
                        }
                        if(chrom.matches("19p13-3")){
                            chrom = "19";
                        }
                        // zebrafish linkage groups are stored as "LG <n>"
                        matcher = REGEX_FEATURES_zebra_chr.matcher(chrom);
                        // Linkage groups are rewritten as "LG " plus the trimmed group text, so
                        // "LG12" becomes "LG 12".
                        if(matcher.find()){
                            String linkageGroup = matcher.group(1).trim();
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("found ["+ linkageGroup+"]");
                            chrom = "LG " + linkageGroup;
                        }
                        // Other "linkage ..." values that no rule above rewrote write no
                        // chromosome link.
                        if(chrom.matches("linkage.*$")){
                            continue;
                        }
                        
                        // A name absent from the map leaves chromId null; it is logged at fine
                        // level and still passed to setField.
                        String chromId = (String)chromosomeCache2ID.get(chrom);
                        
                        if(chromId == null){
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("[" + chrom + "] is not found in the lookup");
                        }
                        
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$CHROMOSOMES", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$CHROMOSOMES", "FKDest__value", chromId, true);
                    }

                    matcher = REGEX_FEATURES_note.matcher( line );
                    if ( matcher.find() ) {
                        // Position after the first synonym line; the loop below seeks back to it
                        // when the next qualifier starts, which re-reads the continuation lines,
                        // but they match no qualifier pattern, and then that qualifier once.
                        filePointer = raf.getFilePointer();
                        
                        String gene_syn = matcher.group(1);
                        // Indented lines are joined after a space until a line starting with an
                        // indented slash, the next qualifier, after which the pointer goes back.
                        while ( ( line = raf.readLine() ) != null ) {
                            matcher = REGEX_FEATURES_inside_note.matcher( line );
                            if ( line.matches("\\s+\\/.*") ) {
                                raf.seek(filePointer);
                                break;
                            }else if(matcher.find()){
                                String line_tmp = matcher.group(1);
                                gene_syn = gene_syn.concat(" "+line_tmp);
                            }
                        }
                        
                        // Quotes are removed and the text split on ", ": "ABC, DEF" plus
                        // continuation "GHI\"" gives "ABC" and "DEF GHI", each stored as a NAMES
                        // row.
                        gene_syn = gene_syn.replaceAll("\"",""); 
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(gene_syn.toString());
                        String [] result = buffer.toString().split(", ");
                        for (int i = 0; i < result.length; i++) {
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__$NAMES", "AK_REFSEQ__DATA__id", id, true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__$NAMES", "gene_name", result[i], true);
                        }
                        continue;
                    }

                    // Each EC_number value becomes a KEGG_LIGAND_ENZYME destination as written,
                    // with no lookup.
                    matcher = REGEX_FEATURES_cds_ec.matcher( line );
                    if ( matcher.find() ) {
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$KEGG_LIGAND_ENZYME", "FKSrc__value", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$KEGG_LIGAND_ENZYME", "FKDest__value", matcher.group(1), true);
                    }

                    // Each map qualifier adds a MAP row holding the record id and the map text.
                    matcher = REGEX_FEATURES_source_map.matcher( line );
                    if ( matcher.find() ) {
                        if (logger.isLoggable(Level.FINE)){
                            logger.fine(id);
                            logger.fine(matcher.group(1));
                        }
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$MAP", "AK_REFSEQ__DATA__id", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$MAP", "chromosome_map", matcher.group(1), true);
                    }

                    matcher = REGEX_FEATURES_cds_prod.matcher( line );
                    if ( matcher.find() ) {
                        // Only one continuation line of a product name is joined (after a space), and
                        // the pointer is always restored so that line is tested again by the loop.
                        filePointer = raf.getFilePointer();
                        
                        StringBuffer s = new StringBuffer();
                        s.append( matcher.group(1) );
                        
                        // the product name may continue on the next line
                        if ( ( line = raf.readLine() ) != null ) {
                            // A next line counts as continuation unless it starts BASE COUNT or
                            // ORIGIN, equals "variation" exactly, or is an indented slash and
                            // lowercase letter, that is, a new qualifier.
                            matcher = Pattern.compile("^\\s+\\/[a-z]").matcher( line );
                            if ( !line.startsWith( "BASE COUNT" ) && !line.startsWith( "ORIGIN" )
                                    && !line.matches("variation") && !matcher.find() ) {
                                s.append( " " + line.trim() );
                            }
                            raf.seek( filePointer );
                        }
                        
                        // Runs of two or more whitespace characters and all quotes are removed, so
                        // the single joining space survives: "alpha" and "   beta\"" give "alpha
                        // beta".
                        Pattern REGEX_SPACE = Pattern.compile("\\s{2,}|\\\"");
                        Matcher matcher_temp = REGEX_SPACE.matcher(s);
                        s = new StringBuffer( matcher_temp.replaceAll("") );
                        
                        String p_name = s.toString();
                        
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$PRODUCT", "AK_REFSEQ__DATA__id", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$PRODUCT", "product_name", p_name, true);
                        continue;
                    }
                    
                    matcher = REGEX_FEATURES_cds_prot.matcher( line );
                    if ( matcher.find() ) {
                        // The pointer stays after the translation line; on a stop line the handler
                        // seeks back here and the outer loop skips the indented lines in between.
                        filePointer = raf.getFilePointer();
                        
                        StringBuffer s = new StringBuffer();
                        s.append( matcher.group(1) );
                        
                        while ( ( line = raf.readLine() ) != null ) {
                            // Translation continuation lines hold uppercase residues, so an
                            // indented lowercase word, the next feature key, ends the sequence.
                            matcher = Pattern.compile("^\\s+[a-z]").matcher( line );
                            if ( line.startsWith( "BASE COUNT" ) ) {
                                raf.seek( filePointer );
                                break;
                            } else if ( line.startsWith( "ORIGIN" ) ) {
                                raf.seek( filePointer );
                                break;
                            } else if ( line.matches("variation")){
                                raf.seek( filePointer );
                                break;
                            } else if ( matcher.find() ) {
                                raf.seek( filePointer );
                                break;
                            }
                            
                            s.append( line );
                        }
                        
                        // Whitespace and the closing quote are removed so LENGTH is the residue
                        // count of the translation.
                        Pattern REGEX_SPACE = Pattern.compile("\\s+|\\\"");
                        Matcher matcher_temp = REGEX_SPACE.matcher( s );
                        s = new StringBuffer( matcher_temp.replaceAll("") );
                        
                        // Counts characters after stripping: "MKV" plus continuation "LLA\"" gives
                        // "MKVLLA" and LENGTH "6".
                        int length = s.length();
                        
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$PROTEIN", "AK_REFSEQ__DATA__id", id, true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$PROTEIN", "SEQUENCE_P", s.toString(), true);
                        resultEntry.setField(DATASOURCE_NAME + "__DATA__$PROTEIN", "LENGTH", Integer.toString(length), true);
                    }
                    
                    Matcher xrefMatcher = REGEX_FEATURES_gene_xref.matcher( line );
                    if ( xrefMatcher.find() ) {
                        if (logger.isLoggable(Level.FINE))
                            logger.fine("X_REF-> " + xrefMatcher.group(1) + "::" + xrefMatcher.group(2));
                        
                        // Requires a map registered under "dblinks" that turns the cross-reference
                        // database name into the link name; without it the call returns 3 and sets
                        // no error message.
                        HashMap dblinks = (HashMap)cache.get("dblinks");
                        String dblink = null;
                        // taxon and IMGT/LIGM references write nothing.
                        if(xrefMatcher.group(1).equals("taxon")){
                            continue;
                        }
                        if(xrefMatcher.group(1).equals("IMGT/LIGM")){
                            continue;
                        }
                        
                        if(dblinks == null){
                            // Need to alert user that incorrect entry format has been passed.
                            if (logger.isLoggable(Level.FINE)){
                                logger.fine( "Error in the dblinks hash[" + featuresLine + "]");
                                logger.fine("The dblinks hash is either not present or incorrect in the xml file");
                            }
                            return 3;
                        }
                        
                        // The database name has to be a key of dblinks, since the result is
                        // compared with equals just below.
                        dblink = (String)dblinks.get(xrefMatcher.group(1));
                        
                        // For MGD the destination is the number after "MGI:", as in "MGI:MGI:123"
                        // to "123"; when that prefix is missing the value falls through to the
                        // general handling below.
                        if(dblink.equals("MGD")){
                            matcher = REGEX_DBREF_MGI.matcher(xrefMatcher.group(2));
                            if(matcher.find()){
                                resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblink, "FKSrc__value", id, true);
                                resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblink, "FKDest__value", matcher.group(1), true);
                                continue;
                            }
                        }
                        // Writes the change values, location and complement flag of the most
                        // recent variation feature on the DBSNP link, then carries on to the
                        // general handling below.
                        if(dblink.equals("DBSNP")){
                            System.out.println("");
                            System.out.println("[" + changeFrom +"]");
                            System.out.println("[" + changeTo +"]");
                            if(changeTo == "null"){
                                System.in.read();
                                changeTo = "-";
                            }
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblink, "Change_From", changeFrom, true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblink, "Change_To", changeTo, true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblink, "location", location, true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblink, "FK_complement$BOOLEAN", complement, true);
                        }
                        
                        // LOCUSLINK references whose value is not all digits write no link.
                        if( dblink.equals("LOCUSLINK")&&!xrefMatcher.group(2).matches("\\d+")){
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("xref has a gene as a destination(" +xrefMatcher.group(2)+ ")...skipping");
                            continue;
                        }

                        if(dblink.equals("INTERIMID")){
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("InterimID found"+ dblink + ":" + xrefMatcher.group(2));
                        }
                        
                        matcher = REGEX_DBREF_CDD.matcher(xrefMatcher.group(1));
                        
                        if(matcher.find()){
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("CDD: "+ xrefMatcher.group(1));
                        }
                        
                        // The pfam, smart and COG checks run on the destination value and add
                        // their links besides the general one: if dblinks maps the name to X,
                        // "pfam00001" gives a PFAM link "00001" and an X link "pfam00001".
                        matcher = REGEX_DBREF_CDD__PFAM.matcher(xrefMatcher.group(2));
                        if(matcher.find()){
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$PFAM", "FKSrc__value", id,true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$PFAM", "FKDest__value", matcher.group(1),true);
                        }
                        
                        matcher = REGEX_DBREF_CDD__SMART.matcher(xrefMatcher.group(2));
                        if(matcher.find()){
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$SMART", "FKSrc__value", id,true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$SMART", "FKDest__value", matcher.group(1),true);
                        }
                        
                        matcher = REGEX_DBREF_CDD__COG.matcher(xrefMatcher.group(2));
                        if(matcher.find()){
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$COG", "FKSrc__value", id,true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$COG", "FKDest__value", matcher.group(1),true);
                        }
                        
                        // A LOAD value replaces the general link; any other value is linked in
                        // full under the mapped link name.
                        matcher = REGEX_DBREF_CDD__LOAD.matcher(xrefMatcher.group(2));
                        if(matcher.find()){
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$LOAD", "FKSrc__value", id,true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$LOAD", "FKDest__value", matcher.group(1),true);
                        }else{
                            // not a LOAD reference, so link it under its own database name
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblink, "FKSrc__value", id,true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblink, "FKDest__value", xrefMatcher.group(2),true);
                            
                            if(dblink.equals("ZFIN")){
                                if (logger.isLoggable(Level.FINE))
                                    logger.fine("We FOUND ONE! ");
                            }
                        }
                    }
                    
                    // At ORIGIN or CONTIG the feature loop ends and seeks back to the last saved
                    // position, so the outer loop skips the indented lines and dispatches that
                    // keyword.
                    if ( line.startsWith( "ORIGIN" ) || line.startsWith( "CONTIG" ) || xrefMatcher.find() ) {
                        raf.seek( filePointer );
                        break;
                    }
                }
            } else if ( line.startsWith( "ORIGIN" ) ) {
                
                Pattern pattern = Pattern.compile("^\\s+\\d+\\s+(.*)$");
                StringBuffer s = new StringBuffer();
                // The first sequence line is taken whole and uppercased, position number and
                // spaces included; they are removed when the terminator is reached.
                s.append( ( raf.readLine() ).toUpperCase() );
                
                // Updated after every line, so at the terminator it points to the start of the
                // "//" line.
                filePointer = raf.getFilePointer();
                while ( ( line = raf.readLine() ) != null ) {   
                    matcher = pattern.matcher( line );
                    if ( matcher.find() ) {
                        s.append( matcher.group(1).toUpperCase() );
                    }
                    if ( line.startsWith( "//" ) ) {
                        // Whitespace and digits are stripped: "        1 acgtac gtac" gives
                        // "ACGTACGTAC".
                        s = new StringBuffer( s.toString().replaceAll("\\s+|\\d+","") );
                        resultEntry.setField(DATASOURCE_NAME + "__DATA", "SEQUENCE_N", s.toString(), true);
                        // Rewinds to the start of the "//" line so the outer loop reads the
                        // terminator and ends the record.
                        raf.seek( filePointer );
                        break;
                    }
                    
                    filePointer = raf.getFilePointer();
                }
                
            } else if ( line.startsWith( "CONTIG" ) ) {
                // Uses the same method as ORIGIN: lines are trimmed and concatenated after the
                // CONTIG value until "//", then the pointer returns to the start of that line.
                filePointer = raf.getFilePointer();
                matcher = REGEX_FEATURES_contig.matcher( line );
                if ( matcher.find() ) {
                    StringBuffer s = new StringBuffer();
                    
                    s.append( matcher.group(1) );
                    
                    while ( ( line = raf.readLine() ) != null ) {
                        
                        if ( line.startsWith( "//" ) ) {
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__$CONTIG", "AK_REFSEQ__DATA__id", id, true);
                            resultEntry.setField(DATASOURCE_NAME + "__DATA__$CONTIG", "contig", s, true);
                            raf.seek( filePointer );
                            
                            break;
                        }
                        // Each line is trimmed before it is added, so the contig text has no line
                        // indentation.
                        s.append( line.trim() );
                        filePointer = raf.getFilePointer();
                    }
                }
            } else if ( line.startsWith( "//" ) ) {
                // The pointer is just past the terminator here, so the next call begins with the
                // next record.
                return 10;
            } else if ( line.startsWith( "" ) ) {
                if (logger.isLoggable(Level.FINE))
                    logger.fine("HOLD ON... A Blank line has been found");
            } else {
                if (logger.isLoggable(Level.SEVERE))
                    logger.severe("Unaccounted for: [" + line + "]");
                return 3;
            }
        }

        // Need to alert user that incorrect entry format has been passed.
        resultEntry.setErrorMessage( "Unexpected end of file." );

        // Reached when the file ends before the record's "//" terminator.
        return 3;
    }
    

    /**
     * Returns the constant format name "REFSEQ".
     */
    public String getFormatName(){
        return "REFSEQ";
    }
    
}
