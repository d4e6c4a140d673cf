/*
 * Loads the tab- and space-separated text files of one SAGE dataset into a ResultEntry, one whole
 * file per parse call. parse picks a reader by the ending of the current input name. Each reader
 * loops to end of input, skips its header line, matches every other line against its own pattern,
 * and writes the captured columns with setField under a table name built from DATASOURCE_NAME.
 * registerDatasourceName must run before parse, and the datasets reader also needs the "db_links"
 * and "conf_types" maps handed in through registerCache. Lines that fail their pattern are skipped
 * without notice.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SAGEGENIE extends AbstractDatasourceParser {
    
    /**
     * Prefix of every table name the readers write; it stays null until registerDatasourceName is
     * called, so that call has to come before parse.
     */
    private String DATASOURCE_NAME = null;
    
    /**
     * Anchored at both ends: a UniGene id, whitespace, then exactly ten bases and nothing after.
     * For "Hs.252258                 GTAAGGCTCC" group 1 is "Hs.252258" and group 2 is
     * "GTAAGGCTCC"; trailing spaces after the tag make the line fail.
     */
    private static final Pattern REGEX_MAIN_LINE = Pattern.compile("(^Hs\\.\\d+)\\s+([GATC]{10})$");
    /**
     * Not anchored at the start, so find() locates the ten-base tag anywhere, but the count must
     * end the line: "ATTATCATTT      481" gives "ATTATCATTT" and "481".
     */
    private static final Pattern REGEX_CONFIDENT = Pattern.compile("([GATC]{10})\\s+(\\d+)$");
    /**
     * Nine groups. The lazy groups grow only until the next digit column can match, so in "1  EGAD
     * Relational Transcript Models Section  467995  Yes  Yes  47 ..." group 3 takes the whole
     * multi-word name and group 4 is 467995. The tag position must be followed by a tab, and the
     * last two columns are split by a tab, so they may hold spaces.
     */
    private static final Pattern REGEX_DATASET = Pattern.compile("^(\\d+)\\s+(.*?)\\s+(.*?)\\s+(\\d+)\\s+(.*?)\\s+(.*?)\\s+(\\d+)\\t(.*?)\\t(.*)$");
    /**
     * Tag, library id and count, separated by any whitespace, with the count ending the line:
     * "ATTATCATTT\t\t1\t\t481" gives ATTATCATTT, 1 and 481.
     */
    private static final Pattern REGEX_FREQUENCY = Pattern.compile("([GATC]{10})\\s+(\\d+)\\s+(\\d+)$");
    /**
     * Twenty-one tab-separated groups. Only the first gap may be several tabs, and every other gap
     * is exactly one tab, so an empty column still keeps its slot. Groups 4 to 7 must be digits,
     * or the whole row is skipped.
     */
    private static final Pattern REGEX_LIBRARY = Pattern.compile("(\\d+)\\t+(.*?)\\t(.*?)\\t(\\d+)\\t(\\d+)\\t(\\d+)\\t(\\d+)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*?)\\t(.*)$");
    /**
     * Tag, order id, an accession, and a remainder that may be empty.
     * "ACAGGAGCCG\t\t269\t\tHs.82026\tHs.82026" gives accession and cluster both "Hs.82026";
     * "CCCCCCTTCC\t\t5\t\tBC004918.1_CDS#STR\t" gives accession "BC004918.1_CDS#STR" and an empty
     * group 4.
     */
    private static final Pattern REGEX_MAP = Pattern.compile("([CAGT]{10})\\s+(\\d+)\\s+(.*?)\\s+(.*)$");
    /**
     * Searched across the whole line, not within one column.
     */
    private static final Pattern REGEX_MAP_unigene = Pattern.compile("Hs\\.\\d+");
    /**
     * An underscore anywhere in the line marks the row as an accession row.
     */
    private static final Pattern REGEX_MAP_accession = Pattern.compile("\\_");
    /**
     * Matches every line, blank ones included, so each non-header line of a no_anchor file is
     * stored whole.
     */
    private static final Pattern REGEX_NO_ANCHOR = Pattern.compile("(.*)$");
    /**
     * No end anchor, so any text after the number is ignored.
     */
    private static final Pattern REGEX_REPETITIVE = Pattern.compile("([GATC]{10})\\s+(\\d+)");
    private static final Pattern REGEX_LINE = Pattern.compile("\\>(.*?)\\s+(.*?)\\s+(.*?)\\s+(\\d+)\\s+(.*)$");
    
    /**
     * Lookup maps from registerCache, keyed by id. The datasets reader reads "db_links" and
     * "conf_types" from it and casts each to HashMap, so both must be registered, as HashMaps,
     * before a datasets file is parsed.
     */
    private Map cache = new HashMap();
    /**
     * Fetched once when the parser is built. The datasets reader reads its "true", "false" and
     * "unknown" entries and stores their toString forms as the polyA flag ids.
     */
    private final Map booleanCache = RequirementLookup.getCache("boolean");
    
    
    /**
     * A later call with the same id replaces the earlier map.
     */
    public void registerCache(String id, Map cacheObj) {
        cache.put(id, cacheObj);
    }
    
    public void registerFilelist(File filelist) {
        return; // nothing to do, ignore filelist
    }
    
    public void registerDatasourceName(String dbName) {
        this.DATASOURCE_NAME = dbName;
    }
    
    /**
     * Returns what the chosen reader returns: 1 if the input is already at its end, 10 after
     * reading it through. If the name has no known ending, it returns 3 and sets an error message.
     */
    public int parse(RandomAccessFile rawInput, ResultEntry result) throws IOException {
        Map tmp = null;
        
        // Name of the input now open, from the base class. Only its ending picks the reader, so
        // "x.map" and "heatmap" both go to parse_map; none of the endings ends with another, so
        // the order of checks never changes the choice.
        String file = getCurrentInputResourceName();
	System.out.println("");
        System.out.println("file: " + file);

        // parsing logic based on file name
        
        if (file.endsWith("best_tag")) {
	  return parse_best_tag(rawInput,result);
	}
	else if (file.endsWith("confident")) {
	  return parse_confident(rawInput,result);
	}
	else if (file.endsWith("datasets")) {
	  return parse_datasets(rawInput,result);
	}
	else if (file.endsWith("frequencies")) {
	  return parse_frequencies(rawInput,result);
	}
	else if (file.endsWith("libraries")) {
	  return parse_libraries(rawInput,result);
	}
	else if (file.endsWith("map")) {
	  return parse_map(rawInput,result);
	}
	else if (file.endsWith("no_anchor")) {
	  return parse_no_anchor(rawInput,result);
	}
	else if (file.endsWith("repetitive")) {
	  return parse_repetitive(rawInput,result);
	}
	else {
	    // unknown file, error
	    System.err.println("WARNING! NO FILE INFORMATION");
	    // The input is left unread in this branch.
	    result.setErrorMessage("Unexpected end of file.");
	    return 3;
	}
    }
    
    // BEST_TAG
    private int parse_best_tag(RandomAccessFile rawInput, ResultEntry result) throws IOException {
      // Checked before the loop so an empty input returns 1 instead of 10.
      if (eof(rawInput)) {
	return 1;
      }
      String line;
      Map tmp = null;
      // Reads every remaining line in this one call, so a single parse call stores all rows of the
      // file, each matched row adding its fields to result.
      while ((line = rawInput.readLine()) != null) {
	//if line starts with UniGene, skip it
	if (line.startsWith("UniGene")) continue;
	
	// first line should look like this:
	// UniGene                   Tag             
	// Hs.252258                 GTAAGGCTCC
	Matcher match = REGEX_MAIN_LINE.matcher(line);
	// Rows that don't match, such as blank lines, are passed over.
	if (match.find()) {
	  
	  String unigene_cluster = match.group(1);
	  String tag = match.group(2);
	  
	  // The column name here is a fixed string; only the table name is built from DATASOURCE_NAME.
	  result.setField(DATASOURCE_NAME + "__DATA__BEST_TAG", "AK_SAGEGENIE__DATA__$HSUNIGENE__UNIGENE_CLUSTER", unigene_cluster, true);
	  result.setField(DATASOURCE_NAME + "__DATA__BEST_TAG", "tag", tag, true);	  
	  
	}
	
	
      }
      
      return 10;
    }
    
    // CONFIDENT
    private int parse_confident(RandomAccessFile rawInput, ResultEntry result) throws IOException {
      if (eof(rawInput)) {
	return 1;
      }
      String line;
      Map tmp = null;
      while ((line = rawInput.readLine()) != null) {
	//if line starts with Tag, skip it
	if (line.startsWith("Tag")) continue;
	
	// first line should look like this:
	// Tag             Frequency
	// ATTATCATTT      481
	Matcher match = REGEX_CONFIDENT.matcher(line);
	if (match.find()) {
	  
	  String tag = match.group(1);
	  String frequency = match.group(2);
	  
	  result.setField(DATASOURCE_NAME + "__DATA__$CONFIDENT", "tag", tag, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$CONFIDENT", "frequency", frequency, true);
	  
	}
	
	
      }
      
      return 10;
    }
    
    // DATASETS
    private int parse_datasets(RandomAccessFile rawInput, ResultEntry result) throws IOException {
      if (eof(rawInput)) {
	return 1;
      }
      String line;
      Map tmp = null;
      while ((line = rawInput.readLine()) != null) {
	//if line starts with Database, skip it
	if (line.startsWith("Database")) continue;
	
	// first line should look like this:
	// Database        DB name 
	// 1               EGAD    Relational Transcript Models Section    467995  Yes     Yes     47      in EGAD
	Matcher match = REGEX_DATASET.matcher(line);
	// Groups 1 to 9 are taken in column order; total_cDNA is group 4 and tag_pos is group 7.
	if (match.find()) {
	  
	  String order_id = match.group(1);
	  String db_id = match.group(2);
	  String db_name = match.group(3); 
	  String total_cDNA = match.group(4);
	  String polyA_signal = match.group(5);
	  String poly_A_tail = match.group(6);
	  String tag_pos = match.group(7); 
	  String confidence = match.group(8); 
	  String virt_tag_class = match.group(9);
	  
	  result.setField(DATASOURCE_NAME + "__DATA", "order_id", order_id, true);
	  result.setField(DATASOURCE_NAME + "__DATA", "db_id", db_id, true);
	  
	  // db_name is the possibly multi-word third column. It is replaced by the value found under
	  // that name in "db_links", and a name absent from the map yields null for that column.
	  tmp = (HashMap)cache.get("db_links");
	  // look up the id for the "AK_" + DATASOURCE_NAME + "__$DBNAME__id" column in the cache
	  result.setField(DATASOURCE_NAME + "__DATA", "AK_" + DATASOURCE_NAME + "__$DBNAME__id", tmp.get(db_name), true);
	  
	  // Only the exact, case-sensitive strings "Yes" and "No" map to true and false. Anything
	  // else, for example "yes" or "-", stores the "unknown" id, and the tail column below follows
	  // the same rule.
	  if (polyA_signal.equals("Yes")) {
	    String value = booleanCache.get("true").toString();
	    result.setField(DATASOURCE_NAME + "__DATA", "CK$polyA_signal_$BOOLEAN__id", value, true);
	  }
	  else if (polyA_signal.equals("No")) {
	    String value = booleanCache.get("false").toString();
	    result.setField(DATASOURCE_NAME + "__DATA", "CK$polyA_signal_$BOOLEAN__id", value, true);
	  }
	  else {
	    String value = booleanCache.get("unknown").toString();
	    result.setField(DATASOURCE_NAME + "__DATA", "CK$polyA_signal_$BOOLEAN__id", value, true);
	  }
	  
	  if (poly_A_tail.equals("Yes")) {
	    String value = booleanCache.get("true").toString();
	    result.setField(DATASOURCE_NAME + "__DATA", "CK$polyA_tail_$BOOLEAN__id", value, true);
	  }
	  else if (poly_A_tail.equals("No")) {
	    String value = booleanCache.get("false").toString();
	    result.setField(DATASOURCE_NAME + "__DATA", "CK$polyA_tail_$BOOLEAN__id", value, true);
	  }
	  else {
	    String value = booleanCache.get("unknown").toString();
	    result.setField(DATASOURCE_NAME + "__DATA", "CK$polyA_tail_$BOOLEAN__id", value, true);
	  }
	  
	  result.setField(DATASOURCE_NAME + "__DATA", "total_cDNA", total_cDNA, true);
	  result.setField(DATASOURCE_NAME + "__DATA", "tag_pos", tag_pos, true);
	  
	  // Same kind of lookup as db_links, with the tab-separated confidence text as the key into
	  // "conf_types".
	  tmp = (HashMap)cache.get("conf_types");
	  // look up the id for the "AK_" + DATASOURCE_NAME + "__$CONFIDENCE__id" column in the cache
	  result.setField(DATASOURCE_NAME + "__DATA", "AK_" + DATASOURCE_NAME + "__$CONFIDENCE__id", tmp.get(confidence), true);
	  
	  
	  result.setField(DATASOURCE_NAME + "__DATA", "virt_tag_class", virt_tag_class, true);  
	  
	}
      }
      return 10;
    }
    
    // FREQUENCIES
    private int parse_frequencies(RandomAccessFile rawInput, ResultEntry result) throws IOException {
      if (eof(rawInput)) {
	return 1;
      }
      String line;
      Map tmp = null;
      while ((line = rawInput.readLine()) != null) {
	//if line starts with Tag, skip it
	if (line.startsWith("Tag")) continue;
	
	// first line should look like this:
	// Tag             	Lib_id		Frequency
	// ATTATCATTT		1		481
	Matcher match = REGEX_FREQUENCY.matcher(line);
	if (match.find()) {
	  
	  String tag = match.group(1);
	  String lib_id = match.group(2);
	  String frequency = match.group(3);
	  
	  result.setField(DATASOURCE_NAME + "__DATA__$FREQUENCY", "tag", tag, true);
	  // lib_id is stored as read, with no cache lookup.
	  result.setField(DATASOURCE_NAME + "__DATA__$FREQUENCY", "AK_SAGEGENIE__DATA__$LIBRARY__lib_id", lib_id, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$FREQUENCY", "frequency", frequency, true);
	  
	}
      }
      
      return 10;
    }
    
    // LIBRARIES
    private int parse_libraries(RandomAccessFile rawInput, ResultEntry result) throws IOException {
      if (eof(rawInput)) {
	return 1;
      }
      String line;
      Map tmp = null;
      while ((line = rawInput.readLine()) != null) {
	//if line starts with Numeric, skip it
	if (line.startsWith("Numeric")) continue;
	
	// columns:
	// lib_id          lib_old         lib_new         tags(total)     TagS+linker     HSUNIGENE_tags  lib_qual        tissue  tissue_prep     cell_type       key_words       patient_age     patient_sex     mutations       other_info      tagging_enzyme  virt_tag_class  supplier        lab_producer    lab     refs
	Matcher match = REGEX_LIBRARY.matcher(line);
	if (match.find()) {
	  
	  // Groups 4 to 7 are the four digit-only columns the pattern requires.
	  String lib_id = match.group(1);
	  String lib_old = match.group(2);
	  String lib_new = match.group(3);
	  String tags_and_linker = match.group(4);
	  String tags_no_linker = match.group(5);
	  String HSUNIGENE_tags = match.group(6);
	  String lib_qual = match.group(7);
	  String tissue = match.group(8);
	  String tissue_prep = match.group(9);
	  String cell_type = match.group(10);
	  String key_words = match.group(11);
	  String patient_age = match.group(12);
	  String patient_sex = match.group(13);
	  String mutations = match.group(14);
	  String other_info = match.group(15);
	  String tagging_enzyme = match.group(16);
	  // not stored
	  String EnzymeClass = match.group(17);
	  String supplier = match.group(18);
	  String lab_producer = match.group(19);
	  String lab = match.group(20);
	  String refs = match.group(21);
	  
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "lib_id", lib_id, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "lib_old", lib_old, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "lib_new", lib_new, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "tags_and_linker", tags_and_linker, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "tags_no_linker", tags_no_linker, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "HSUNIGENE_tags", HSUNIGENE_tags, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "lib_qual", lib_qual, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "tissue", tissue, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "tissue_prep", tissue_prep, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "cell_type", cell_type, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "key_words", key_words, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "patient_age", patient_age, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "patient_sex", patient_sex, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "mutations", mutations, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "other_info", other_info, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "tagging_enzyme", tagging_enzyme, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "supplier", supplier, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "lab_producer", lab_producer, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "lab", lab, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$LIBRARY", "refs", refs, true);
	  
	}
      }
      
      return 10;
    }
    
    // MAP
    private int parse_map(RandomAccessFile rawInput, ResultEntry result) throws IOException {
      if (eof(rawInput)) {
	return 1;
      }
      String line;
      Map tmp = null;
      while ((line = rawInput.readLine()) != null) {
	//if line starts with Tag, skip it
	if (line.startsWith("Tag")) continue;
	
	// first line should look like this:
	// Tag             	order_id	Accession	HSUnigene_Cluster
	// CCCCCCTTCC		5		BC004918.1_CDS#STR	
	// ACAGGAGCCG		269		Hs.82026	Hs.82026
	Matcher match = REGEX_MAP.matcher(line);
	
	// A matched row is then tested twice, independently, against the whole line, so it may be
	// written to both tables below or to neither.
	if (match.find()) {
	  String tag = match.group(1);
	  String order_id = match.group(2);
	  String accession = match.group(3);
	  String hsunigene_cluster = match.group(4);
	  
	  // if the line is like a HSUNIGENE line...
	  if ((REGEX_MAP_unigene.matcher(line)).find()) {
	    
	    // A UniGene id in either the accession or the cluster column sends the row here. For the
	    // "ACAGGAGCCG ... Hs.82026 Hs.82026" row, the stored cluster is "Hs.82026".
	    result.setField(DATASOURCE_NAME + "__DATA__$HSUNIGENE", "tag", tag, true);
	    result.setField(DATASOURCE_NAME + "__DATA__$HSUNIGENE", "AK_SAGEGENIE__DATA__$DATASETS__order_id", order_id, true);
	    result.setField(DATASOURCE_NAME + "__DATA__$HSUNIGENE", "HSUNIGENE_CLUSTER", hsunigene_cluster, true);
	    
	    
	  }
	  
	  // if the line has an underscore, store it as an ACCESSION line
	  if ((REGEX_MAP_accession.matcher(line)).find()) {
	    
	    // Not an else branch: a row holding both an underscore and a UniGene id is written here as
	    // well. For the BC004918.1_CDS#STR row, the stored accession is that whole string.
	    result.setField(DATASOURCE_NAME + "__DATA__$ACCESSION", "tag", tag, true);
	    result.setField(DATASOURCE_NAME + "__DATA__$ACCESSION", "AK_SAGEGENIE__DATA__$DATASETS__order_id", order_id, true);
	    result.setField(DATASOURCE_NAME + "__DATA__$ACCESSION", "accession", accession, true);
	    
	  }
	  
	}
      }
      
      return 10;
    }
    
    // NO_ANCHOR
    private int parse_no_anchor(RandomAccessFile rawInput, ResultEntry result) throws IOException {
      if (eof(rawInput)) {
	return 1;
      }
      String line;
      Map tmp = null;
      while ((line = rawInput.readLine()) != null) {
	//if line starts with Accession, skip it
	if (line.startsWith("Accession")) continue;
	
	// first line should look like this:
	// Accession
	// DECOYAU0000001.1
	
	Matcher match = REGEX_NO_ANCHOR.matcher(line);
	// Always true, since the pattern accepts any text.
	if (match.find()) {
	  
	  String accession = match.group(1);
	  
	  result.setField(DATASOURCE_NAME + "__DATA__$NO_ANCHOR", "AK_SAGEGENIE__DATA__$ACCESSION__accession", accession, true);
	  
	}
      }
      
      return 10;
    }
    
    // REPETITIVE
    private int parse_repetitive(RandomAccessFile rawInput, ResultEntry result) throws IOException {
      if (eof(rawInput)) {
	return 1;
      }
      String line;
      Map tmp = null;
      while ((line = rawInput.readLine()) != null) {
	//if line starts with Tag, skip it
	if (line.startsWith("Tag")) continue;
	
	// first line should look like this:
	// Tag
	// AAAAAAAAAA	1
	
	Matcher match = REGEX_REPETITIVE.matcher(line);
	if (match.find()) {
	  
	  String tag = match.group(1);
	  // The number after the tag is stored as cluster; anything after it on the line is dropped.
	  String cluster = match.group(2);
	  
	  result.setField(DATASOURCE_NAME + "__DATA__$REPETITIVE", "tag", tag, true);
	  result.setField(DATASOURCE_NAME + "__DATA__$REPETITIVE", "cluster", cluster, true);
	  
	}
      }
      
      return 10;
    }
    
    
    public String getFormatName() {
        return "SAGEGENIE";
    }
}
