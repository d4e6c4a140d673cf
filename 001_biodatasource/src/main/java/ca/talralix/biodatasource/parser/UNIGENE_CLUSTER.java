/*
 * Reads one keyword-prefixed cluster record per parse call from a RandomAccessFile and turns its
 * lines into setField calls on the given ResultEntry. Table names are built from the name set by
 * registerDatasourceName, which must be called first. The tissue map comes through registerCache,
 * and the chromosome map is fetched when the parser is built. Each call starts at the current file
 * pointer and keeps the number from the ID line as the key for every later row. It stops at a "//"
 * line (10), at an already exhausted file (1), or at end of file inside a record (3).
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
 * Parses UniGene main file into database.
 * 
 */

public class UNIGENE_CLUSTER extends AbstractDatasourceParser {
    private static final Logger logger = Logger.getLogger(UNIGENE_CLUSTER.class
        .getName());

    /**
     * Prefix of every table name written by parse; while it is still null, Java string
     * concatenation yields names starting with "null".
     */
    private String DATASOURCE_NAME = null;
    
    /**
     * Each pattern is tried only after its keyword's startsWith test, so a line with the right
     * keyword but another layout is dropped without a trace. For example, a CHROMOSOME value other
     * than X, Y, one or two digits, mitochondrion or empty never matches.
     */
    private Pattern 
        REGEX_ID = Pattern.compile("^ID\\s+(.*?)\\.(\\d+)")
        ,REGEX_TITLE = Pattern.compile("^TITLE\\s+(.*)$")
        ,REGEX_GENE = Pattern.compile("^GENE\\s+(.*)$")
        ,REGEX_CYTOBAND = Pattern.compile("^CYTOBAND\\s+(.*)$")
        ,REGEX_LOCUSLINK = Pattern.compile("^LOCUSLINK\\s+(.*)$")
        ,REGEX_EXPRESS = Pattern.compile("^EXPRESS\\s+(.*)$")
        ,REGEX_CHROMOSOME = Pattern.compile("^CHROMOSOME\\s+((?:[XY]|\\d{1,2}|mitochondrion)?)$")      
        ,REGEX_STS = Pattern.compile("^STS\\s+ACC=(.*?)\\s+UNISTS=(\\d+)")
        ,REGEX_SEQUENCE = Pattern.compile("^SEQUENCE\\s+ACC=(.*?)\\;(.*)")        
        ;

    /**
     * Maps registered by key; parse reads only "tissue_hash", and casts it to HashMap, so a map of
     * another class registered there would throw ClassCastException.
     */
    private Map cache = new HashMap();

    /**
     * Looked up once per instance, when the field is initialised; a chromosome name it lacks gives
     * null as the stored FKDest value.
     */
    private final Map chromosomeCache2ID = RequirementLookup.getCache("chromosome_name2id");

    public UNIGENE_CLUSTER() {
    }

    /**
     * HashMap.put, so registering the same key again replaces the earlier map.
     */
    public void registerCache(String cacheKey, Map cacheMap) {
        cache.put(cacheKey,cacheMap);
    }

    public void registerFilelist(Map filelistMap) {
    }

    public void registerDatasourceName(String param) {            
        DATASOURCE_NAME = param;
    }
    
    /**
     * @return the status code of parsing result. 1=EOF,10=OK(entry's // is consumed),3=ERROR 
     */

    public int parse(RandomAccessFile raf, ResultEntry currentRow)
		throws IOException 
    {            	
	// Telling a file already at its end (1) apart from one that ends inside a record (3) lets the
	// caller stop cleanly between records.
	if (raf.length() == raf.getFilePointer()) {
	    return 1;
	}

	String regexGarbage = null;	
        String line;	
	String currentAccessionNumber = null;

        Matcher matcher;
        
	if (logger.isLoggable(Level.FINE))
	    logger.fine(regexGarbage);

        String[] tmpValues = null;

        // pattern used to split the line values on ';'
	Pattern pattern_ScSpRgObKw = Pattern.compile(";");

	while ((line=raf.readLine()) != null) {

	    // These lines are skipped before any keyword test, so an indented line is never taken for
	    // a record line.
	    if (line.startsWith(" ") || line.startsWith("#")) {
		continue;
	    } else if (line.startsWith("ID")) {
		if ((matcher=REGEX_ID.matcher(line)).find()) {
                    // Group 2 is the digits after the first dot, e.g. "ID   Ab.123" gives "123".
                    // Lines met before the ID line are stored with a null key.
                    currentAccessionNumber = matcher.group(2);
		    currentRow.setField(DATASOURCE_NAME+"__DATA","id",currentAccessionNumber,true);
		}
	    } else if (line.startsWith("TITLE")) {
		if ((matcher=REGEX_TITLE.matcher(line)).find()) {
                    String title = matcher.group(1);
		    // Every child table gets its AK_ key column set first, then its value column, both
		    // from the same line.
		    currentRow.setField(DATASOURCE_NAME+"__DATA__$ANNOTATION","AK_"+DATASOURCE_NAME+"__DATA__id",currentAccessionNumber,true);
		    currentRow.setField(DATASOURCE_NAME+"__DATA__$ANNOTATION","annotation",title,true);
		}
            } else if (line.startsWith("GENE")) {
		if ((matcher=REGEX_GENE.matcher(line)).find()) {
		    currentRow.setField(DATASOURCE_NAME+"__DATA__$GENENAME","AK_"+DATASOURCE_NAME+"__DATA__id",currentAccessionNumber,true);
		    currentRow.setField(DATASOURCE_NAME+"__DATA__$GENENAME","gene",matcher.group(1),true);
                }
	    } else if (line.startsWith("CYTOBAND")) {
		if ((matcher=REGEX_CYTOBAND.matcher(line)).find()) {
                    String cytoband = matcher.group(1);

                    // skip known malformed cytoband values
                    if (cytoband.matches("3 14.4 cM")) {
                        // The test above is a whole-string regex match in which the dot matches
                        // any character. The continue skips this line only, so no CYTO row is
                        // written and reading goes on.
                        continue;
                    }

                    if (cytoband.startsWith("locus 60419 (Rhag) was merged into locus 65207 (Rh50), same gene, preferred alias Rhag [sd]")) {
                        continue;
                    }

		    currentRow.setField(DATASOURCE_NAME+"__DATA__$CYTO","AK_"+DATASOURCE_NAME+"__DATA__id",currentAccessionNumber,true);
		    currentRow.setField(DATASOURCE_NAME+"__DATA__$CYTO","cyto",cytoband,true);
                }
            } else if (line.startsWith("LOCUSLINK")) {
		if ((matcher=REGEX_LOCUSLINK.matcher(line)).find()) {
                    // split the values by ';'
                    tmpValues = matcher.group(1).split(" ;");
		    // Splits on every ';' with no spaces required; "100; 200" gives "100" and " 200",
		    // trimmed below. Trailing empty pieces are dropped by Pattern.split.
		    tmpValues = pattern_ScSpRgObKw.split(matcher.group(1));
		    for (int i = 0; i < tmpValues.length; i ++) {
			if (logger.isLoggable(Level.FINE))
			    logger.fine("LocusLink ID:"+tmpValues[i]);
			currentRow.setField(DATASOURCE_NAME+"__DATA__LINKAGES$LOCUSLINK","FKSrc__value",currentAccessionNumber,true);
			// Writes one source/destination pair per value, so the two values above give two pairs
			// with the same source.
			currentRow.setField(DATASOURCE_NAME+"__DATA__LINKAGES$LOCUSLINK","FKDest__value",tmpValues[i].trim(),true);
		    }
                } 
            } else if (line.startsWith("EXPRESS")) {
		if ((matcher=REGEX_EXPRESS.matcher(line)).find()) {
                    // split the values by ';'
                    tmpValues = matcher.group(1).split(" ; ");
		    // Same split as for LOCUSLINK; each piece becomes a tissue name to look up.
		    tmpValues = pattern_ScSpRgObKw.split(matcher.group(1));
		    for (int i = 0; i < tmpValues.length; i ++) {
                        // The tissue map is registered through registerCache under "tissue_hash";
                        // if it is absent, or a tissue is not in it, the code logs it and then goes
                        // on to store the missing value.
                        HashMap tissueHash = (HashMap)cache.get("tissue_hash");
                        // The trimmed name is the lookup key, so " liver" and "liver" find the
                        // same entry.
                        String key = tmpValues[i].trim();

                        if (tissueHash == null) {
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("Error 1: The tissue hash is either not present or incorrect in the xml file");
                        }

                        if (tissueHash != null && tissueHash.get(key) == null) {
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("Error 2: Tissue ["+key+"] not present in the xml tissue list");
                        }                                                

                        // expression list: FIELD__DATA__$EXPRESSION                        
			currentRow.setField(DATASOURCE_NAME+"__DATA__$EXPRESSION",
                            "AK_"+DATASOURCE_NAME+"__DATA__id",
                            currentAccessionNumber,
                            true);

                        // map to the expression mapping table
			currentRow.setField(DATASOURCE_NAME+"__DATA__$EXPRESSION",
                            "AK_"+DATASOURCE_NAME+"__$EXPRESSION__id",                                
                            tissueHash == null ? null : tissueHash.get(key.toString()),
                            true);
		    }
                }                
            } else if (line.startsWith("CHROMOSOME")) {
		if ((matcher=REGEX_CHROMOSOME.matcher(line)).find()) {
                    if (logger.isLoggable(Level.FINE))
                        logger.fine(line);

                    String locus = matcher.group(1);
                    // For "CHROMOSOME   7" the name "7" is looked up; a line of "CHROMOSOME" with
                    // only spaces after it matches with an empty name.
                    Object locusID = chromosomeCache2ID.get(locus);
                    
                    currentRow.setField(DATASOURCE_NAME+"__DATA__LINKAGES$CHROMOSOME","FKSrc__value",currentAccessionNumber,true);

                    currentRow.setField(DATASOURCE_NAME+"__DATA__LINKAGES$CHROMOSOME","FKDest__value",locusID,true);                    
                }
            } else if (line.startsWith("STS")) {
		if ((matcher=REGEX_STS.matcher(line)).find()) {
                    String stsName = matcher.group(1);
                    // The lazy group stops at the first whitespace before "UNISTS=". "STS   ACC=ab
                    // UNISTS=42" gives name "ab" and UNISTS "42", and text after the digits is
                    // ignored.
                    String uniSts = matcher.group(2);
                    if (logger.isLoggable(Level.FINE))
                        logger.fine("STS ["+matcher.group(1)+"]"+"["+matcher.group(2)+"] ");
                    currentRow.setField(DATASOURCE_NAME+"__DATA__$STSNAME","AK_"+DATASOURCE_NAME+"__DATA__id",currentAccessionNumber,true);
                    currentRow.setField(DATASOURCE_NAME+"__DATA__$STSNAME","name",stsName,true);
                    currentRow.setField(DATASOURCE_NAME+"__DATA__$STSNAME","UNISTS",uniSts,true);
                }
            } else if (line.startsWith("SEQUENCE")) {
		if ((matcher=REGEX_SEQUENCE.matcher(line)).find()) {
                    // The text before the first ';' is the accession, its number after the dot the
                    // version, and the remainder is stored as seq_info.
                    System.out.println("SEQUENCE "+matcher.group(1)+" - "+matcher.group(2));

                    currentRow.setField(DATASOURCE_NAME+"__DATA__$SEQUENCEACC","AK_"+DATASOURCE_NAME+"__DATA__id",currentAccessionNumber.toString(),true);
                    currentRow.setField(DATASOURCE_NAME+"__DATA__$SEQUENCEACC","acc",matcher.group(1).toString(),true);
                    // The greedy "^.*\." removes everything up to the last dot. For
                    // "ACC=XY1.2;rest", acc is "XY1.2", ver is "2" and seq_info is "rest". An
                    // accession without a dot is stored whole as ver.
                    currentRow.setField(DATASOURCE_NAME+"__DATA__$SEQUENCEACC","ver",matcher.group(1).replaceFirst("^.*\\.",""),true);
                    currentRow.setField(DATASOURCE_NAME+"__DATA__$SEQUENCEACC","seq_info",matcher.group(2).toString(),true);
                }
            } else if (
                line.startsWith("GNM_TERMINUS")
                || line.startsWith("TXMAP")
                || line.startsWith("PROTSIM")
                || line.startsWith("SCOUNT")                 
                || line.startsWith("HOMOL")                 
                ) 
            {
                // these record types are ignored
            } 
            else if (line.startsWith("//")) {
		// The "//" line has already been read, so the pointer sits at the start of the next record
		// for the next call.
		return 10;
	    } 
            else 
            {
		// Unknown record types are otherwise ignored (logged at FINE).
		if (logger.isLoggable(Level.FINE)){
		    logger.fine("Unaccounted for: ["+line+"]");
                }
	    }
	}
        
	// Rows already written for the cut-off record stay in currentRow; only the message and status
	// 3 mark it.
	currentRow.setErrorMessage("Unexpected end of file." );
	return 3;
    }                

    public String getFormatName() {
	// Fixed name returned whatever datasource name was registered.
	return "UNIGENE_CLUSTER";
    }
}
