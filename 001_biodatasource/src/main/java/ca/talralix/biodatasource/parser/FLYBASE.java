/*
 * Reads a line-based gene record format, where each line starts with '*' and a one-letter tag, and
 * writes the extracted values as fields of named tables in a ResultEntry. parse reads lines from a
 * RandomAccessFile until a '#' line or end of file. It dispatches each kept line on its prefix to
 * a branch that applies a precompiled pattern and calls setField, and every table name starts with
 * the registered datasource name. Maps registered through registerCache turn text labels into ids,
 * and a label missing from them ends the record with an error code. Within one call, state carries
 * between lines: the gene id from '*z', the reference type from '*x' and the last cytology
 * position from '*c'. readMultiLines joins continuation lines and rewinds the file pointer, and
 * parse_star_g handles '*g' lines.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FLYBASE extends AbstractDatasourceParser {
	/**
	 * Prefix of every table name written by parse and parse_star_g. registerDatasourceName must
	 * set it before parsing, because string concatenation with a null value would produce names
	 * beginning with "null".
	 */
	private String DATASOURCE_NAME = null;
	/**
	 * Matches a homologue line: the species up to the first ';', then optional blocks tried in a
	 * fixed order (gene, WP, SWP, EMBL, protein_id, PIR, gi, SGDID, OMIM, MGI, score, expect).
	 * Several blocks accept either a value closed by ';' or a bare value running to the end of the
	 * line.
	 */
	private static final Pattern REGEX_star_j = Pattern.compile(
			"\\*j\\s+species\\s+==\\s(.*?)\\;" //species
			+"(?:(\\s+gene\\s+==\\s+\\'(.*?)\\'\\;)|(\\s+gene\\s+==\\s+(.*?)\\;)?)" //gene name
			+"(?:(\\s+WP:(.*?)\\;)|(\\s+WP:(.*))?)" //wormpep
			+"(?:(\\s+SWP:(.*?)\\;)?)" //swissprot
			+"(?:(\\s+EMBL:(.*?)\\;)?)" //embl alone
			+"(?:(\\s+protein_id:(.*?)\\;)?)" //proteinid
			+"(?:(\\s+PIR:(.*?)\\;)?)" //pir
			+"(?:(\\s+gi:(.*?)\\;)|(\\s+gi:(.*))?)(?:(\\s+SGDID:(.*?)\\;)|(\\s+SGDID:(.*))?)" //gi+sgdid
			+"(?:(\\s+OMIM:(.*?)\\;)|(\\s+OMIM(.*))?)(?:(\\s+MGI:(.*?)\\;)?)" //omim+mgi
			+"(?:(\\s+score\\s+==\\s+(.*?)\\;)?)" //score
			+"(?:(\\s+expect$)|(\\s+expect\\s+==\\s+(.*))|(\\s+e$)?)$" //expect
	);

	/**
	 * Group 1 is the role text, group 2 the seven GO digits and group 4 the text after ' | '. The
	 * GO block is optional inside and out, so a line without ' ; GO:' still matches with group 2
	 * null, and parse then skips that line.
	 */
	private static final Pattern REGEX_star_d = Pattern.compile(
			"\\*d\\s+" //id
			+"(.*?)" //role
			+"(?:\\s+\\;\\s+GO:(\\d{7})?)?" //go id
			+"(?:(\\s+\\|\\s+(.*))?)$" //code/evidence
	);

	/**
	 * Same layout as REGEX_star_d, with group 1 holding the compartment text instead of the role.
	 */
	private static final Pattern REGEX_star_f = Pattern.compile(
			"\\*f\\s+" //id
			+"(.*?)" //compartment
			+"(?:\\s+\\;\\s+GO:(\\d{7})?)?" //go id
			+"(?:(\\s+\\|\\s+(.*))?)$" //code/evidence
	);

	/**
	 * Only the seven digits after 'FBgn' are captured, so the stored id has no prefix; for example
	 * '*z FBgn0000001' gives '0000001'. Any text after the digits makes the match fail because of
	 * the end anchor.
	 */
	private static final Pattern REGEX_star_z = Pattern.compile(
			"^\\*z +FBgn(\\d{7})$"
	);

	/**
	 * Captures one to nine FBan ids. Group 1 holds the first seven digits, and each further ',
	 * FBan' block puts its digits in groups 3, 5 and so on up to 17. Group 18 is the text after
	 * the '; ' that follows the ids.
	 */
	private static final Pattern REGEX_star_u_info = Pattern.compile(
			"^\\*u\\s+FBan(\\d{7})"
			+"(?:(,\\s+FBan(\\d{7}))?)(?:(,\\s+FBan(\\d{7}))?)(?:(,\\s+FBan(\\d{7}))?)(?:(,\\s+FBan(\\d{7}))?)(?:(,\\s+FBan(\\d{7}))?)(?:(,\\s+FBan(\\d{7}))?)(?:(,\\s+FBan(\\d{7}))?)(?:(,\\s+FBan(\\d{7}))?)\\;\\s+" // ids
			+"(.*)$" // info
	);

	/**
	 * Group 1 is the fixed sentence before a '+', and parse uses it alone as the lookup key; group
	 * 2 is the appended text. The '.' in the sentence matches any character.
	 */
	private static final Pattern REGEX_star_u_xtra = Pattern.compile(
			"^(annotated data are available for this gene.)\\+(.*)$"
	);

	/**
	 * Generic tagged line: a '*', one letter, whitespace, and group 1 as the rest of the line.
	 * Most branches of parse use it to strip the tag.
	 */
	private static final Pattern REGEX_star = Pattern.compile(
			"^\\*[A-Za-z]\\s+(.*)$"
	);

	/**
	 * Splits a cytological range at '--'. Group 1 is the left end, built from lazy text, one word
	 * character and up to two digits; group 5 is the text after '--'. For '85D3-4--4C', group 1 is
	 * '85D3-4', group 2 '85D3-', group 3 '4', group 4 absent and group 5 '4C'.
	 */
	private static final Pattern REGEX_star_c_pos = Pattern.compile(
			"((.*?)(\\w)(?:(\\d{1,2}))?)\\-\\-(.*)"
	);

	/**
	 * Group 1 is the source name up to the first ':', and group 2 is the rest with trailing
	 * whitespace dropped; for '*m SRC:ABC1 ' that gives 'SRC' and 'ABC1'.
	 */
	private static final Pattern REGEX_star_m = Pattern.compile(
			"^\\*m\\s+(.*?):(.*?)\\s*$"
	);

	/**
	 * Group 1 is the function text before ';' and group 3 the seven GO digits, which are required.
	 * Group 5 is an optional EC number, groups 10 and 16 hold up to two TC numbers, and group 22
	 * is the text after ' | '. Each dotted number allows '-' in place of a later part, as in EC
	 * '3.6.-.-'.
	 */
	private static final Pattern REGEX_star_F = Pattern.compile(
			"\\*F\\s+(.*?)\\;\\s+(?:(GO:(\\d{7})))" //go id
			+"(?:(\\s+\\;\\s+EC:(\\d+\\.(\\d+|\\-)\\.(\\d+|\\-)\\.(\\d+|\\-)))?)" //ec#
			+"(?:(\\s+\\;\\s+TC\\:(\\d+\\.(\\w|\\-)\\.(\\d+|\\-)\\.(\\d+|\\-)\\.(\\d+|\\-)))?)" //tc#
			+"(?:(\\s+\\;\\s+TC\\:(\\d+\\.(\\w|\\-)\\.(\\d+|\\-)\\.(\\d+|\\-)\\.(\\d+|\\-)))?)" //tc# 2
			+"(?:(\\s+\\|\\s+(.*))?)$" //evidence
	);

	/**
	 * Group 1 always holds the whole text after the label. Groups 2 and 3 are set when that text
	 * has whitespace followed by a parenthesised part, e.g. 'Duplication: Dp123 (4A1)' gives
	 * 'Dp123' and '4A1'.
	 */
	private static final Pattern REGEX_star_K_dup = Pattern.compile(
			"Duplication:\\s+((.*)\\s+\\((.*)\\)|(.*))"
	);

	/**
	 * Same shape as REGEX_star_K_dup, applied to 'Deficiency:' text.
	 */
	private static final Pattern REGEX_star_K_def = Pattern.compile(
			"Deficiency:\\s+((.*)\\s+\\((.*)\\)|(.*))"
	);

	/**
	 * Group 2 is the text inside the first '<up>'...'</up>' pair, and group 1 is the text before
	 * it.
	 */
	private static final Pattern REGEX_star_A_allele = Pattern.compile(
			"(.*?)\\<up\\>(.*?)\\<\\/up\\>"
	);
	
	//ignored regexes
	private static final Pattern REGEX_ignored_star_F1 = Pattern.compile(
			"^\\*F\\s+arginyl-tRNA-protein transferase | non-traceable author statement.*$"
	);

	private static final Pattern REGEX_ignored_star_F2 = Pattern.compile(
			"^\\*F\\s+SH2-domain binding | inferred from direct assay.*$"
	);

	/**
	 * Covers the tags '*H', '*D', '*E', '*y', '*t', '*T', '*w', '*n', '*U' and '*Z' followed by
	 * whitespace; ignoreLine drops these lines whole.
	 */
	private static final Pattern REGEX_ignored_star = Pattern.compile(
			"^\\*[HDEytTwnUZ]\\s.*$"
	);

	private static final Pattern REGEX_ignored_at = Pattern.compile(
			"^@[scrBbenlMdfw]\\s.*$"
	);

	private static final Pattern REGEX_ignored_percent = Pattern.compile(
			"^%[cidfYsqrpDZBbelhnwMjuF]\\s.*$"
	);

	private static final Pattern REGEX_ignored_dollar = Pattern.compile(
			"^\\$[ztxiEGogwkuPeQOCvSRsymI]\\s.*$"
	);

	private static final Pattern REGEX_ignored_ampersand = Pattern.compile(
			"^\\&[GkisOouFSQPeIwRCv]\\s.*$"
	);

	private static final Pattern REGEX_ignored_colon = Pattern.compile(
			"^\\:[k]\\s.*$"
	);
	
       /**
        * Lookup maps by name. parse reads 'info_types', 'abberation_types', 'flybase_dblinks',
        * 'reference_types', 'geneticlocation_types', 'transposable_types' and
        * 'molecularcat_types'. Each must be registered before a line that uses it is parsed,
        * because get on a missing name returns null and the following lookup then throws
        * NullPointerException.
        */
       private Map _cache = new HashMap();
     /**
      * Registering a second map under the same name replaces the earlier one.
      */
     public void registerCache(String name, Map map) {	
     	_cache.put(name, map);	
     }

	public void registerFilelist(Map map) {
	}

	public void registerDatasourceName( String datasourceName ){
		DATASOURCE_NAME=datasourceName;
	}

	/**
	 * Reads one record whose lines share the gene id taken from its "*z" line. Returns 10 when a
	 * line starting with '#' is reached or when the file ends after a "*z" line, 1 at end of file,
	 * and 3 with an error message set when a lookup in a cache fails or a line fits no known type.
	 * Every row written after "*z" uses the id current at that point, and rows written before any
	 * "*z" line use a null id.
	 */
	public int parse(RandomAccessFile br, ResultEntry result) throws IOException {
		Matcher matcher;
		// id carries the gene id from the latest '*z' line into every later branch; all rows
		// written after that point use it as their key.
		String line, id = null, last_star_line = "";	
		// ref_type is set by '*x' type lines and read by later '*x' reference lines. Each
		// reference is therefore stored with the type from the most recent type line before it, or
		// null if there was none.
		String fb_ref_number, ref_type = null, evidence;
		// Holds the last informative '*c' position. Non-informative '*c' lines compare against it
		// and store it as both ends; before any informative line is seen, they store this initial
		// text.
		String current_position = "Some initial value!";
		// Each line is dispatched on its prefix. startsWith is case-sensitive, so '*a' and '*A',
		// or '*f' and '*F', reach different branches. Every branch ends in continue or return, so
		// at most one branch handles a line.
		while( (line=br.readLine())!=null ){
			// Skipping happens before the '#' test, but ignoreLine keeps '#' lines so that they
			// still end the record.
			if(ignoreLine(line)) {
				continue;
			}
			// readLine has already moved the file pointer past this line, so the next call to
			// parse starts with the following record.
			if(line.startsWith("#")) {
				return 10;
			}
			if (line.startsWith("*z")) {
				matcher = REGEX_star_z.matcher(line);
				// A malformed '*z' line leaves id unchanged, so the rows that follow stay keyed to
				// the previous gene.
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				// The id is also written as the 'id' field of the main data table, besides keying
				// every later row.
				id = matcher.group(1);
				result.setField(DATASOURCE_NAME+"__DATA", "id", id, true);

                                Matcher matcherChunky = REGEX_star.matcher(last_star_line);
                                if(!matcherChunky.find()) {
                                    continue;
                                }
                                String stringChunky = matcherChunky.group(1);
                                Matcher matcherGeneInfo = REGEX_star_u_info.matcher(stringChunky);
                                if(matcherGeneInfo.find()) {
                                     String annotatedgenes_table = DATASOURCE_NAME+"__DATA__$ANNOTATEDGENES";
                                    //is in a gene info entry
                                        String ModENCODE_id = matcherGeneInfo.group(1); String gene_info = matcherGeneInfo.group(18); //geneInfo
                                    	Map info_types_cache = (Map)_cache.get("info_types");
                                        String info_typeid = (String)info_types_cache.get(gene_info);
                                        if(info_typeid == null) 
					{
                                        	result.setErrorMessage(line +"\nInformation type '"+gene_info+"' not present in list of avaliable types");	
						return 3;
					}
					result.setField(annotatedgenes_table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(annotatedgenes_table, "FK_GADFLY__DATA__$PROTEIN__seq_id", ModENCODE_id, true);
					result.setField(annotatedgenes_table, "CK_FLYBASE__$ANNOTATIONINFO__id", info_typeid, true);		
                                } else {
                                    //is not a gene info entry
                                    matcher = Pattern.compile("^(.*?);").matcher(stringChunky);
                                    String mini_gene_info=(matcher.find()) ? matcher.group(1) : stringChunky; //used because some info are terminated with a dot period and some with a semi-colon ";"
                                    Map info_types_cache = (Map)_cache.get("info_types");
                                    String info_typeid = (String)info_types_cache.get(mini_gene_info);
                                    if(info_typeid == null) { continue; }
                                    String misc_table = DATASOURCE_NAME+"__DATA__$MISCANNOTATION";
                                    result.setField(misc_table, "AK_FLYBASE__DATA__id", id, true);
                                        result.setField(misc_table, "CK_FLYBASE__$ANNOTATIONINFO__id", info_typeid, true);
				}
				continue;
			}
			// '*u' lines link the current gene to the FBan ids in the line, but only group 1, the
			// first id, is stored.
			if (line.startsWith("*u")) {
				matcher = REGEX_star_u_info.matcher(line); 
				if (!matcher.find()) 
				{
					continue;
				}
				String annotatedgenes_table = DATASOURCE_NAME+"__DATA__$ANNOTATEDGENES";//is in a gene info entry
				String ModENCODE_id = matcher.group(1); 
				String gene_info = matcher.group(18); //geneInfo
				//check to see if there is additional information of interest to store within this record
				Matcher xtra_matcher = REGEX_star_u_xtra.matcher(gene_info);
				if (xtra_matcher.find()) {	
					gene_info = xtra_matcher.group(1);
				}
				Map info_types_cache = (Map)_cache.get("info_types");
				String info_typeid = (String) info_types_cache.get(gene_info);
				// An info text missing from 'info_types' ends the record with code 3, and the
				// message includes the line that caused it.
				if(info_typeid == null) 
				{
					result.setErrorMessage(line +"\nInformation type '"+gene_info+"' not present in list of avaliable types");
					return 3;
				}
				result.setField(annotatedgenes_table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(annotatedgenes_table, "FK_GADFLY__DATA__$PROTEIN__seq_id", ModENCODE_id, true);
				result.setField(annotatedgenes_table, "CK_FLYBASE__$ANNOTATIONINFO__id", info_typeid, true);		
				
				continue;
			}
	
			// '*a' stores the symbol on the main data table rather than on a child table.
			if (line.startsWith("*a")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				result.setField(DATASOURCE_NAME+"__DATA", "symbol", matcher.group(1), true);
				
				continue;
			}
			// The text is tried first as a duplication and then as a deficiency; text that matches
			// neither only produces a warning.
			if (line.startsWith("*K")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				String result_str = matcher.group(1);
				if((matcher = REGEX_star_K_dup.matcher(result_str)).find()) { //if it's a duplication
					String chrom_aberration;
					String cytology;
					String table;
					String fk;
					String fk2;
					// With a cytology in parentheses, the aberration and the cytology are stored
					// separately. Otherwise the whole text is the aberration, and 'unknown'
					// becomes the lookup key.
					if((matcher.group(2)!=null)&&(matcher.group(3)!=null)) { //aberration with a cytology in parentheses
							chrom_aberration = matcher.group(2);
							cytology = matcher.group(3);
					} else {
						chrom_aberration = matcher.group(1);
						cytology = "unknown";
					}
					table = DATASOURCE_NAME+"__DATA__$ABBERATIONDUPLICATION";
					fk = "CK_FLYBASE__$ABBERATION";
					// The cytology text is the key into 'abberation_types', and the value found
					// there is written as the aberration id.
					Map cache = (Map)_cache.get("abberation_types");
					fk2 = (String)cache.get(cytology);
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "duplication", chrom_aberration, true);
					result.setField(table, fk+"__id", fk2, true);
					
				} else if((matcher = REGEX_star_K_def.matcher(result_str)).find()) { //if it's a deficiency
					String chrom_aberration;
					String table;
					String fk, cytology;
					String fk2;
					if((matcher.group(2)!=null)&&(matcher.group(3)!=null)) { //aberration with a cytology in parentheses
							chrom_aberration = matcher.group(2);
							cytology = matcher.group(3);
					} else {
						chrom_aberration = matcher.group(1);
						cytology = "unknown";
					}
					table = DATASOURCE_NAME+"__DATA__$ABBERATIONDEFICIENCY";
					fk = "CK_FLYBASE__$ABBERATION";
					Map cache = (Map)_cache.get("abberation_types");
					fk2 = (String)cache.get(cytology);
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "deficiency", chrom_aberration, true);
					result.setField(table, fk+"__id", fk2, true);
					
				} else {
					warning(line);
				}
				continue;
			}
			if (line.startsWith("*i")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				String synonyms_table = DATASOURCE_NAME+"__DATA__$SYNONYMS";
				result.setField(synonyms_table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(synonyms_table, "synonym", matcher.group(1), true);
				continue;
			}
			if (line.startsWith("*e")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				String gene_table = DATASOURCE_NAME+"__DATA__$GENENAME";
				result.setField(gene_table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(gene_table, "name", matcher.group(1), true);
				continue;
			}
			// '*c' lines carry cytological positions. Informative ones update current_position,
			// and the others are stored against it.
			if (line.startsWith("*c")) {
				matcher = REGEX_star.matcher(line);
								
				if(matcher.find()) {
					String description;
					String position = matcher.group(1);
					if (position.matches("^(\\w?\\d+|\\[.?\\d+).*")) { //informative location, eg. 85D3-4--4C
						String left_pos;
						Matcher cytology_matcher = REGEX_star_c_pos.matcher(position);
						if (cytology_matcher.find()) {
							// For '85D3-4--4C' this keeps '85D3-4', the part left of '--', as the
							// position for later '*c' lines.
							current_position = cytology_matcher.group(1); //matched in its entirety
							String right_cytology = cytology_matcher.group(2);
							String right_chr_band_indicator = cytology_matcher.group(3);
							String cytology = cytology_matcher.group(5);
							if (cytology.matches("\\d+\\w\\d+")) {
								left_pos = cytology;
							} else if (cytology.matches("^\\d{1,2}")) {
								left_pos = right_cytology+right_chr_band_indicator+cytology;
								if(cytology.equals(current_position+cytology)) {
    									left_pos.replaceAll(current_position, "");
								}
							} else if (cytology.matches("^\\w")) {
								left_pos = right_cytology+cytology;
							}
						} else { //without a '--' separator the single position stands for both ends
							current_position = position;
							left_pos = position;
						}
						// Informative lines write no row; they only set current_position for the
						// '*c' lines that follow.
						continue;
					}
					// A non-informative line is stored only when it does not begin with
					// current_position. Its text is kept as the description with '<up>' tags
					// turned into '<sup>'. For example, after '85D3-4--4C', the line 'in region'
					// is stored with both ends set to '85D3-4'.
					if (!position.startsWith(current_position)) {
						String table = DATASOURCE_NAME+"__DATA__$CYTOLOGY";
						String pk = "AK_FLYBASE__DATA__id";
						//store the definition of the position
						description = position;
						description = description.replaceAll("\\<up>", "<sup>");
						description = description.replaceAll("\\</up>", "</sup>");
						result.setField(table, pk, id, true);
						result.setField(table, "left_pos", current_position, true);
						result.setField(table, "right_pos", current_position, true);
						result.setField(table, "description", description, true);
						continue;
					}
					//refers to the last informative location again
					warning(line);
				}
				continue;
			}
			if (line.startsWith("*d")) {
				matcher = REGEX_star_d.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				if(matcher.group(2) == null) { //if there is no reference to the GO database, this entry does not conform to what we expect
					continue;
				}
				String table = DATASOURCE_NAME+"__DATA__$GENEPRODUCTBIOLOGICALROLE";
				String role = matcher.group(1);
				String GO_id = matcher.group(2);
				// Evidence missing after ' | ' is stored as 'NA', so every role row written here
				// has an evidence value.
				evidence = (matcher.group(4) == null) ? "NA" : matcher.group(4);
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "role", role, true);
				result.setField(table, "GO_id", GO_id, true);
				result.setField(table, "evidence", evidence, true);
				continue;
			}

			if (line.startsWith("*f")) {
				matcher = REGEX_star_f.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				if(matcher.group(2) == null) { //if there is no reference to the GO database, this entry does not conform to what we expect
					continue;
				}
				String table = DATASOURCE_NAME+"__DATA__$GENEPRODUCTCELLULARCOMPARTMENT";
				String compartment = matcher.group(1);
				String GO_id = matcher.group(2);
				evidence = (matcher.group(4) == null) ? "NA" : matcher.group(4);
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "compartment", compartment, true);
				result.setField(table, "GO_id", GO_id, true);
				result.setField(table, "evidence", evidence, true);
				continue;
			}
			// The work is handed to parse_star_g; only a return value of 3 ends the record, and
			// any other value moves on to the next line.
			if (line.startsWith("*g")) {
				if(3 == parse_star_g(result, line, id)){
					return 3;
				}
				continue;
			}
			// This check comes before the general '*m' branch, so lines with this prefix never
			// reach the 'flybase_dblinks' lookup.
			if (line.startsWith("*m FBrf0048100")) {
				continue;
			}
			if (line.startsWith("*m")) {
				matcher = REGEX_star_m.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				// The source name picks the linkage table through 'flybase_dblinks', and an
				// unknown source ends the record with code 3. The value after ':' becomes the
				// destination of a link from the current gene id.
				String source_name = matcher.group(1);
				Map cache = (Map)_cache.get("flybase_dblinks");
				String link_name = (String)cache.get(source_name);
				if(link_name == null) {
					result.setErrorMessage(line +"\nflybase_dblinks cache does not contain datasource "+source_name);
					return 3;
				}
				String linkages_table = DATASOURCE_NAME+"__DATA__LINKAGES$"+link_name;
				result.setField(linkages_table, "FKSrc__value", id, true);
				result.setField(linkages_table, "FKDest__value", matcher.group(2), true);
				continue;
			}
			if (line.startsWith("*j")) {
				// Group numbers follow the pattern's wrapper and inner groups. Odd groups 3 to 35
				// hold the values, and fields with two alternatives ("value;" or a bare trailing
				// value) are joined with concat. Group 36 is the value of " expect == X".
				matcher = REGEX_star_j.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String table = DATASOURCE_NAME+"__DATA__$NONDROSOPHILAHOMOLOGUES";
				String species, score, expect;
				String genename, wormpep, swissprot, embl, proteinid, genbank, sgdid, omim, mgi;
				species = matcher.group(1); 
				genename = concat(matcher.group(3), matcher.group(5));
				wormpep = concat(matcher.group(7), matcher.group(9));
				// A WP value with a run of '?' after 'CE' is rewritten; for example 'CE???'
				// becomes 'CE00000'. The null check keeps replaceAll from being called on a
				// missing value.
				wormpep = (wormpep==null) ? null : wormpep.replaceAll("CE\\?+", "CE00000");
				swissprot = matcher.group(11); 
				embl = matcher.group(13); 
				proteinid = matcher.group(15); 
				String pir = matcher.group(17); 
				genbank = concat(matcher.group(19), matcher.group(21));
				sgdid = concat( matcher.group(23), matcher.group(25));
				omim = concat(matcher.group(27), matcher.group(29)); 
				mgi = matcher.group(31); 
				score = matcher.group(33); 
				expect = matcher.group(36);
				// Score and expect default to 'NA', so the main homologue row always gets both
				// fields.
				score = (score==null) ? "NA" : score;
				expect = (expect==null) ? "NA" : expect;
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "organism", species, true);
				result.setField(table, "score", score, true);
				result.setField(table, "expect", expect, true);
				
				// Each cross-reference goes to its own table, named by adding a suffix to the
				// homologue table, and is written only when its group matched.
				if(genename != null) {
					result.setField(table+"GENENAME", "AK_FLYBASE__DATA__id", id, true);
					result.setField(table+"GENENAME", "gene", genename, true);	
				}
				if(proteinid != null) {
					result.setField(table+"PROTEIN", "AK_FLYBASE__DATA__id", id, true);
					result.setField(table+"PROTEIN", "protein_id", proteinid, true);
				}
			
				if(genbank != null) {
					// concat returns '' when a gi block matched with nothing after 'gi:'. That
					// empty value is replaced by a fixed string before it is stored.
					genbank = (genbank.equals("")) ? "9999999" : genbank;
					result.setField(table+"GENBANK", "AK_FLYBASE__DATA__id", id, true);					
					result.setField(table+"GENBANK", "FK_Dest", genbank, true);
				}
				if(wormpep != null) {
					result.setField(table+"WORMPEP", "AK_FLYBASE__DATA__id", id, true);					
					result.setField(table+"WORMPEP", "FK_Dest", wormpep, true);
				}
				if(pir != null) {
					result.setField(table+"PIR", "AK_FLYBASE__DATA__id", id, true);
					result.setField(table+"PIR", "FK_Dest", pir, true);
				}
				if(swissprot != null) {
					result.setField(table+"SWISSPROT", "AK_FLYBASE__DATA__id", id, true);					
					result.setField(table+"SWISSPROT", "FK_Dest", swissprot, true);
				}
				if(embl != null) {
					result.setField(table+"EMBL", "AK_FLYBASE__DATA__id", id, true);					
                                        result.setField(table+"EMBL", "FK_Dest", embl, true);
                                }
                                if(sgdid != null) {
					result.setField(table+"SGD", "AK_FLYBASE__DATA__id", id, true);					
                                        result.setField(table+"SGD", "FK_Dest", sgdid, true);
                                }
			
                                if(omim != null) {
					result.setField(table+"OMIM", "AK_FLYBASE__DATA__id", id, true);					
                                        result.setField(table+"OMIM", "FK_Dest", omim, true);
                                }
                                if(mgi != null) {
					result.setField(table+"MGI", "AK_FLYBASE__DATA__id", id, true);					
                                        result.setField(table+"MGI", "FK_Dest", mgi, true);
                                }
				continue;
			}
			// '*x' lines hold either a reference 'FBrf<num> == <title>' or a bare reference type
			// word. Any other text is dropped without a warning.
			if (line.startsWith("*x")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				String result_str = matcher.group(1);
				
				// Group 1 is the text after 'FBrf' up to the whitespace before '=='; e.g.
				// 'FBrf0123 == A title' gives '0123' and 'A title'.
				Matcher REGEX_star_x = Pattern.compile("^FBrf(.*?)\\s+" + "==" + "\\s+(.*)$").matcher(result_str);
				if (REGEX_star_x.find()) {
					String table = DATASOURCE_NAME+"__DATA__$REFERENCES";
					fb_ref_number = REGEX_star_x.group(1);
					String ref_title = REGEX_star_x.group(2);
					
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "ref_num", fb_ref_number, true);
					result.setField(table, "title", ref_title, true);
					result.setField(table, "type", ref_type, true);
					
				} else if (result_str.matches("Other|Primary|Abstract|Review")) {
					Map cache = (Map)_cache.get("reference_types");
					ref_type = (String)cache.get(result_str);
					if(ref_type == null) {
						result.setErrorMessage(line +"\nreference_types cache does not contain reference type "+result_str);
						return 3;
					}
				}
				continue;
			}
			if (line.startsWith("*A")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				
				String allele_string = matcher.group(1);
				String allele;
				Matcher REGEX_star_A = REGEX_star_A_allele.matcher(allele_string);
				// Only the text inside the first '<up>' pair is kept, so 'Adh<up>F</up>' stores
				// 'F'; a line without tags stores its whole text.
				if(REGEX_star_A.find()) { allele = REGEX_star_A.group(2); 
				} else { allele = allele_string; }
				String table = DATASOURCE_NAME+"__DATA__$ALLELES";
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "allele", allele, true);
				continue;
			}
			if (line.startsWith("*p")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				
				// Following '*p' lines are joined to this one with single spaces, so a phenotype
				// that spans several lines becomes one field. The file pointer is left at the
				// first line that is not '*p'.
				String phenotype = readMultiLines(br, matcher.group(1), Pattern.compile("^\\*p\\s+(.*)$"));
				String table = DATASOURCE_NAME+"__DATA__$PHENOTYPES";
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "phenotype", phenotype, true);
				continue;
			}
			if (line.startsWith("*b")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				String result_str = matcher.group(1);
				
				// Group 1 is the chromosome (a digit with an optional L or R, or X, or Y), group 4
				// the text inside brackets after '-', and group 5 unbracketed text. Because find
				// is unanchored, the chromosome token may appear anywhere in the text.
				Matcher REGEX_star_b = Pattern.compile("(\\d{1}(?:(L|R)?)|Y|X)\\-(?:(\\[(.*)\\])|(.*)?)").matcher(result_str);
				
				if (REGEX_star_b.find()) {
					String table = DATASOURCE_NAME+"__DATA__$RECOMBINATIONMAP";
				
					String chr = REGEX_star_b.group(1);
					// Bracketed text gives the position and 'Estimated Genetically'; without
					// brackets, the position is 'not located' and the map is 'Mapped
					// Cytogenetically'. For example, '2L-[45]' gives chr '2L' and position '45',
					// while '3R-' gives chr '3R' and 'not located'.
					String position = (REGEX_star_b.group(4) == null) ? "not located" : REGEX_star_b.group(4);
					String map = (REGEX_star_b.group(3)==null || !REGEX_star_b.group(3).startsWith("[")) ? "Mapped Cytogenetically" : "Estimated Genetically";
				
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "chr", chr, true);
					result.setField(table, "position", position, true);
					result.setField(table, "map", map, true);
					continue;
				}
				
				// Reached only when the chromosome pattern found nothing. The phrase in group 1 is
				// the key into 'geneticlocation_types', and group 3 is the neighbouring gene.
				Matcher REGEX_star_b_map = Pattern.compile( "^(Maps to the (right|left) of)\\s*(.*)").matcher(result_str);
				if (REGEX_star_b_map.find()) {
					String table = DATASOURCE_NAME+"__DATA__$RECOMBINATIONMAPSPECIFICS";
					
					String gene = REGEX_star_b_map.group(3);
					String position = REGEX_star_b_map.group(1);
					Map cache = (Map)_cache.get("geneticlocation_types");
					String geneticlocationtypedesc = (String)cache.get(position);
					if(geneticlocationtypedesc == null) { 
						result.setErrorMessage(line +"\ngenetic location type '"+ position + "' not present in list of avaliable types");	
						return 3;
					}
					
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "CK_FLYBASE__DATA__$GENETICLOCATION__id", geneticlocationtypedesc, true);
					result.setField(table, "gene", gene, true);
					continue;
				}
				
				// Any remaining text ending in '-' is stored as a transposable element without a
				// position; for example 'roo-' stores 'roo'.
				Matcher REGEX_star_b_te = Pattern.compile("^(.*?)\\-$").matcher(result_str);
				if (REGEX_star_b_te.find()) {
					String table = DATASOURCE_NAME+"__DATA__$RECOMBINATIONMAPTRANSPOSABLEELEMENT";
					String te = REGEX_star_b_te.group(1);
					
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "element", te, true);
					result.setField(table, "position", "not located", true);
					
					continue;
				}
				warning(line);
				continue;
			}
			//* J <FB Identifier/Interpropedia info>
			if (line.startsWith("*J")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {
					warning(line);
					continue;
				}
				
				String result_str = matcher.group(1);
				
				// IPR lines keep the six digits without the 'IPR' prefix, together with the text
				// after '=='.
				Matcher REGEX_star_J_ipr = Pattern.compile( "^IPR(\\d{6})\\s+"+ "==" + "\\s+(.*)$").matcher(result_str);
				if (REGEX_star_J_ipr.find()) {
					String table = DATASOURCE_NAME+"__DATA__$GENEPRODUCTSTRUCTURALFEATURESIPR";
					
					String ipr_id = REGEX_star_J_ipr.group(1);
					String description = REGEX_star_J_ipr.group(2);
					
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "IPR_id", ipr_id, true);
					result.setField(table, "description", description, true);
					continue;
				}
				
				// SCOP lines must end with '|FBgn<7 digits>|pp-CT<4 or 5 digits>|FBan<7 digits>'.
				// Those three numbers are stored without their prefixes, next to the SCOP id,
				// description and gene name.
				Matcher REGEX_star_J_scop = Pattern.compile( "^SCOP\\:(\\d{5})\\s+"+ "==" + "\\s+(.*?)\\;\\s+(.*?)\\|FBgn(\\d{7})\\|pp-CT(\\d{4,5})\\|FBan(\\d{7})$").matcher(result_str);
				if (REGEX_star_J_scop.find()) {
					String table = DATASOURCE_NAME+"__DATA__$GENEPRODUCTSTRUCTURALFEATURESSCOP";
					String scop_id, description, gene_name, aid, ctid, annid2;
					scop_id = REGEX_star_J_scop.group(1);
					description = REGEX_star_J_scop.group(2);
					gene_name = REGEX_star_J_scop.group(3);
					aid = REGEX_star_J_scop.group(4);
					ctid = REGEX_star_J_scop.group(5);
					annid2 = REGEX_star_J_scop.group(6);
					
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "SCOP_id", scop_id, true);
					result.setField(table, "description", description, true);
					result.setField(table, "gene_name", gene_name, true);
					result.setField(table, "AK_FLYBASE__DATA__id2", aid, true);
					result.setField(table, "FK_GADFLY__DATA__CT_id", ctid, true);
					result.setField(table, "AK_FLYBASE__DATA__id3", annid2, true);
					continue;
				}
				warning(line);
				continue;
			}
			//* F <FB Identifier/GO:0004384|EC:3.6.1.15|TC:9.B.8.1.1 information|<free text>>
			if (line.startsWith("*F")) {
				if(REGEX_ignored_star_F1.matcher(line).matches() || 
						REGEX_ignored_star_F2.matcher(line).matches()) 
				{
					continue;
				}
				// The GO id is required by this pattern, so an '*F' line without one only produces
				// a warning.
				matcher = REGEX_star_F.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String table = DATASOURCE_NAME+"__DATA__$GENEPRODUCTFUNCTION";
				String function = matcher.group(1); 
				String go_id = matcher.group(3);
				String ec_id = matcher.group(5);
				// Groups 10 and 16 are the two TC numbers and group 22 is the evidence; the other
				// groups are wrappers or single dotted parts.
				String tc_id = matcher.group(10);
				String tc_id_2 = matcher.group(16);
				String info = matcher.group(22);
				evidence = info;
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "function", function, true);
				result.setField(table, "GO_id", go_id, true);
				result.setField(table, "evidence", evidence, true);
				
				// An EC number also becomes a link from the gene id in a separate linkage table.
				if(ec_id != null) {	
					String extra_table = DATASOURCE_NAME+"__DATA__LINKAGES$KEGG_LIGAND_ENZYME";
					result.setField(extra_table, "FKSrc__value", id, true);
					result.setField(extra_table, "FKDest__value", ec_id, true);	
				}
				table = DATASOURCE_NAME+"__DATA__$GENEPRODUCTFUNCTIONTC"; 
				if(tc_id != null) {	
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "TC_id", tc_id, true);
				}
				if(tc_id_2 != null) {	
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "TC_id", tc_id_2, true);
				}
				continue;
			}
			if (line.startsWith("*l")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String entry = matcher.group(1);
				
				String type, value;
				
				
				// Text of the form 'type:value' is split at the first colon. Text without a colon
				// is treated as a 'comment' and joined with the '*l' lines that follow it.
				matcher = Pattern.compile( "(.*?):(.*)").matcher(entry);
				if(matcher.find()) {	
					type = matcher.group(1);
					value = matcher.group(2);
				}
				else {
					type = "comment";
					String content = entry;
					Pattern REGEX_star_l = Pattern.compile("^\\*l\\s+(.*)$");
					value = readMultiLines(br, content, REGEX_star_l);
				}
				// In both cases the type must be in 'transposable_types', so 'comment' also needs
				// an entry there; otherwise the record ends with code 3.
				Map cache = (Map)_cache.get("transposable_types");
				String transposabletypedesc = (String)cache.get(type);
				if(transposabletypedesc == null) { 
					result.setErrorMessage(line +"\ntransposable type '"+type+"' not present in list of avaliable types");
					return 3;
				}
				
				result.setField(DATASOURCE_NAME+"__DATA__$TRANSPOSABLEELEMENTS", "AK_FLYBASE__DATA__id", id, true);
				result.setField(DATASOURCE_NAME+"__DATA__$TRANSPOSABLEELEMENTS", "CK_FLYBASE__$TRANSPOSABLETYPES__id", transposabletypedesc, true);
				result.setField(DATASOURCE_NAME+"__DATA__$TRANSPOSABLEELEMENTS", "element", value, true);
				continue;
			}
			if (line.startsWith("*r")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String table = DATASOURCE_NAME+"__DATA__$WILDTYPEBIOLOGICALROLE";
				String comment = readMultiLines(br, matcher.group(1), Pattern.compile("^\\*r\\s+(.*)$"));
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "comment", comment, true);
				continue;
			}
			if (line.startsWith("*q")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String table = DATASOURCE_NAME+"__DATA__$FUNCTIONALGENERELATIONSHIPS";
				String comment = readMultiLines(br, matcher.group(1), Pattern.compile("^\\*q\\s+(.*)$"));
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "comment", comment, true);
				continue;
			}
			if (line.startsWith("*B")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String table = DATASOURCE_NAME+"__DATA__$CYTOLOGYALTERNATIVEGENETICLOCATION";
				// Consecutive '*B' lines are joined into one location text, in the same way as
				// '*p', '*r' and '*q'.
				String loc = readMultiLines(br, matcher.group(1), Pattern.compile("^\\*B\\s+(.*)$"));
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "location", loc, true);
				continue;
			}
			if (line.startsWith("*M")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String table = DATASOURCE_NAME+"__DATA__$DROSOPHILIDGENEHOMOLOGUES";
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "gene", matcher.group(1), true);
				continue;
			}
			if (line.startsWith("*s")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String result_str = matcher.group(1);
				String table;
				
				// Text of the form 'category: info' needs whitespace after the first colon, and
				// the category must be in 'molecularcat_types' or the record ends. Any other text
				// is stored as a comment without a lookup.
				matcher = Pattern.compile("^(.*?):\\s(.*)$").matcher(result_str);
				if(matcher.find()) {
					table = DATASOURCE_NAME+"__DATA__$MOLECULARDATA";
					String library_info = matcher.group(2);
					String category;
					String category_raw = matcher.group(1);
					Map cache = (Map)_cache.get("molecularcat_types");
					category = (String)cache.get(category_raw);
					if(category == null) { 
						result.setErrorMessage(line +"\nlibrary type '"+category_raw+"' not present in list of avaliable types");
						return 3;
					}
					
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "CK_FLYBASE__$MOLECULARDATA__id", category, true);
					result.setField(table, "info", library_info, true);
				} else {	
					table = DATASOURCE_NAME+"__DATA__$MOLECULARDATACOMMENTS";
					String comment = result_str;
					
					result.setField(table, "AK_FLYBASE__DATA__id", id, true);
					result.setField(table, "comment", comment, true);
				}
				continue;
			}
			if (line.startsWith("*h")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String table = DATASOURCE_NAME+"__DATA__$POLYMORPHISMS";
				// Consecutive '*h' lines are joined into one polymorphism text.
				String polymorphism = readMultiLines(br, matcher.group(1), Pattern.compile("^\\*h\\s+(.*)$"));
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "polymorphism", polymorphism, true);
				continue;
			}
			if (line.startsWith("*Y")) {
				matcher = REGEX_star.matcher(line);
				if(!matcher.find()) {warning(line); continue;}
				String table = DATASOURCE_NAME+"__DATA__$GENEPRODUCT";
				String product = matcher.group(1);
				
				result.setField(table, "AK_FLYBASE__DATA__id", id, true);
				result.setField(table, "product", product, true);
				continue;
			}
			//no known line type matched: abort this entry
			result.setErrorMessage("Unaccounted for:  ["+line+"]");
			return 3;
		}
		return (id == null) ? 1 : 10;
	}
	
	public String getFormatName() { return("FLYBASE"); }
	
	/**
	 * Either group 1 is the text before the first ';', or group 2 is everything up to the last run
	 * of whitespace; group 3 is what follows that whitespace. So '*g TF:X1; BDGP:AB2' gives group
	 * 1 'TF:X1' and group 3 'BDGP:AB2', while '*g X1 AB2' gives group 2 'X1' and group 3 'AB2'.
	 */
	private static final Pattern REGEX_star_g = Pattern.compile(
			"^\\*g\\s+(?:(.*?)\\;|(.*))\\s+(.*)$"
	);

	/**
	 * These prefix patterns are unanchored, so a prefix anywhere in the text matches, and group 1
	 * is everything after it.
	 */
	private static final Pattern REGEX_star_g_TF = Pattern.compile(
			"TF:(.*)"
	);
		
	private static final Pattern REGEX_star_g_EPD = Pattern.compile(
			"EPD:(.*)"
	);
		
	private static final Pattern REGEX_star_g_BDGP = Pattern.compile(
			"BDGP:(.*)"
	);
		
	private static final Pattern REGEX_star_g_EDGP = Pattern.compile(
			"EDGP:(.*)"
	);
		
	private static final Pattern REGEX_star_g_dbSTS = Pattern.compile(
			"dbSTS:(.*)"
	);
		
	private static final Pattern REGEX_star_g_BDGP_DGC = Pattern.compile(
			"BDGP\\-DGC:(.*)"
	);

	/**
	 * Writes one nucleic acid reference for the current id, then protein references from the
	 * remaining text, each tied to that nucleic acid. Returns 2 for 'FBrf' lines and for lines
	 * REGEX_star_g cannot read, and 10 otherwise.
	 */
	private int parse_star_g(ResultEntry entry, String line, String id) {
		if(line.startsWith("*g FBrf"))  { return 2; }
		Matcher matcher = REGEX_star_g.matcher(line);
		if(!matcher.find()) { warning(line); return 2;}
		// Exactly one of groups 1 and 2 is set, so joining them, with '' for the absent one,
		// yields the nucleic acid text.
		String nucleic_acid = (matcher.group(1) == null) ? "" : matcher.group(1);
		String refs = (matcher.group(2) == null) ? "" : matcher.group(2);
		String result3 = matcher.group(3);
		String nucleicAcid = refs+nucleic_acid;
		String result=null;
		String table = null;
		/*TF:(.*)*/Matcher TF_matcher = REGEX_star_g_TF.matcher(nucleicAcid);
		/*EPD:(.*)*/Matcher EPD_matcher = REGEX_star_g_EPD.matcher(nucleicAcid);
		// TF is tested before EPD, and text with neither prefix goes whole to the generic table;
		// TF and EPD rows keep only the part after the prefix.
		if (TF_matcher.find()) { 
			result = TF_matcher.group(1);
			table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESTF";
			entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
			entry.setField(table, "nucleic_acid", result, true);
		} 
		else if(EPD_matcher.find()) {
			result = EPD_matcher.group(1);
			table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESEPD";
			entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
			entry.setField(table, "nucleic_acid", result, true);
		} else {	
			result = nucleicAcid;
			table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCES";
			
			entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
			entry.setField(table, "nucleic_acid", result, true);
		}
		if(result3 == null) {	return 10; } //there is no more information available
		
		//protein references are stored against the nucleic acid reference of this line
		String associated_item = nucleicAcid;
		//BDGP-DGC:(.*)*/
		Matcher BDGP_DGC_matcher = REGEX_star_g_BDGP_DGC.matcher(result3);
		/*BDGP:(.*)*/Matcher BDGP_matcher = REGEX_star_g_BDGP.matcher(result3);
		/*EDGP:(.*)*/Matcher EDGP_matcher = REGEX_star_g_EDGP.matcher(result3);
		/*dbSTS:(.*)*/Matcher dbSTS_matcher = REGEX_star_g_dbSTS.matcher(result3);	
		// When the text contains ';', it is split into items, and each item is classed as
		// BDGP-DGC, BDGP or generic. dbSTS and EDGP are recognised only when the text is a single
		// item.
		if(result3.indexOf(';') >= 0) { //if there are multiple parameters
			// For example, 'BDGP:A1; dbSTS:S2' gives 'A1' in the BDGP table and stores 'dbSTS:S2'
			// whole in the generic protein table.
			String result3_toks[] = result3.split(";\\s+");
			for(int i = 0; i < result3_toks.length; i++)  {
				String result3_item = result3_toks[i]; 
				// The matchers are rebuilt for each item, because the ones created above read the
				// whole text.
				BDGP_DGC_matcher = REGEX_star_g_BDGP_DGC.matcher(result3_item);
				BDGP_matcher = REGEX_star_g_BDGP.matcher(result3_item);
				if(BDGP_DGC_matcher.find()) {
					result = BDGP_DGC_matcher.group(1);
					table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESPROTEINBDGPDGC";
					entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
					entry.setField(table, "AK_nucleic_acid", associated_item, true);
					entry.setField(table, "protein", result, true);
				}
				else if(BDGP_matcher.find()) {
					result = BDGP_matcher.group(1);
					table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESPROTEINBDGP";
					entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
					entry.setField(table, "AK_nucleic_acid", associated_item, true);
					entry.setField(table, "protein", result, true);
				} 
				else {
					result = result3_item;
					table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESPROTEIN";
					entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
					entry.setField(table, "AK_nucleic_acid", associated_item, true);
					entry.setField(table, "protein", result, true);
				}
			}	
		}
		else if(BDGP_DGC_matcher.find()) {
			result = BDGP_DGC_matcher.group(1);
			table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESPROTEINBDGPDGC";
			entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
			entry.setField(table, "AK_nucleic_acid", associated_item, true);
			entry.setField(table, "protein", result, true);
		}
		else if(dbSTS_matcher.find()) {
			result = dbSTS_matcher.group(1);
			table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESPROTEINSTS";
			entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
			entry.setField(table, "AK_nucleic_acid", associated_item, true);
			entry.setField(table, "protein", result, true);
		} 
		else if(BDGP_matcher.find()) {
			result = BDGP_matcher.group(1);
			table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESPROTEINBDGP";
			entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
			entry.setField(table, "AK_nucleic_acid", associated_item, true);
			entry.setField(table, "protein", result, true);
		} 
		else if(EDGP_matcher.find()) {
			result = EDGP_matcher.group(1);
			table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESPROTEINEDGP";
			entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
			entry.setField(table, "AK_nucleic_acid", associated_item, true);
			entry.setField(table, "protein", result, true);
		} 
		else {
			result = result3;
			table = DATASOURCE_NAME+"__DATA__$NUCLEICACIDREFERENCESPROTEIN";
			entry.setField(table, "AK_FLYBASE__DATA__id", id, true);
			entry.setField(table, "AK_nucleic_acid", associated_item, true);
			entry.setField(table, "protein", result, true);
		}
		return 10;
	}
	
	/**
	 * Rejoins consecutive lines that match REGEX, whose group 1 is the text kept. Each appended
	 * piece is preceded by a space, so the lines are joined with one space between them. The
	 * file pointer is reset to just after the last matching line, so the first line
	 * that does not match is read again by the caller's loop. End of file is treated as a
	 * non-matching empty line.
	 */
	private static String readMultiLines(RandomAccessFile br, String content, Pattern REGEX) throws IOException {
		StringBuffer buf = new StringBuffer((content == null) ? "" : content);
		// save starts at the current pointer, so if the very next line does not match, no line is
		// consumed.
		long save = br.getFilePointer();
		while(true) {
			String line = br.readLine();
			Matcher matcher = REGEX.matcher((line == null) ? "" : line);
			if(matcher.find()) {
				String new_content = matcher.group(1);
				buf.append(" ").append(new_content);
				save = br.getFilePointer();
			} else {
				br.seek(save);
				break;
			}
		}
		return buf.toString();
	}
	
	/**
	 * Returns true for lines parse should skip: null, empty, not starting with '*' or '#', or
	 * matching REGEX_ignored_star.
	 */
	private static boolean ignoreLine(String line) {
		return((line == null) ||
			   (line.length() == 0) ||
			   ("*#".indexOf(line.charAt(0)) < 0) ||
			   REGEX_ignored_star.matcher(line).matches());
	}
	
	/**
	 * Returns null only when both arguments are null; otherwise a missing part counts as ''. For
	 * example, concat(null, 'P1') is 'P1' and concat('', null) is ''.
	 */
	private static String concat(String first, String last) {
		return ((first == null) && (last == null)) ? null :
			   ((first == null) ? "" : first) + ((last == null) ? "" : last);
	}
	
	private static void warning(String line) {
	}
	
	private static void stop() { stop(null); }
	
	private static void stop(String msg) {
	}
}
