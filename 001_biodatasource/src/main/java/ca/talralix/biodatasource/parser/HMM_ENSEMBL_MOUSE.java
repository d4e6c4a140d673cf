/*
 * Parses one record of an hmmpfam text report per call to parse, advancing the shared
 * RandomAccessFile and writing homology rows into the given ResultEntry. The query line is split
 * into transcript, gene and protein identifiers, which are only held in locals. Each row of the
 * per-domain table then writes one row that pairs the model's value in the pfam_id cache with all
 * three identifiers and the row's positions and scores. Score tables and alignments are read past,
 * and other header lines are skipped. The file pointer carries progress between calls, and
 * registerDatasourceName must come before parse.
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

public class HMM_ENSEMBL_MOUSE extends AbstractDatasourceParser{
	private static final Logger logger = Logger.getLogger(HMM_ENSEMBL_MOUSE.class.getName());
	private String DATASOURCE_NAME = null;

	private static final Pattern REGEX_BLANKLINE = Pattern.compile("^\\s*$");
        
	/**
	 * Splits the query line on the literal prefixes ENSMUST, |ENSMUSG and |ENSMUSP and keeps only
	 * the text after each. For 'Query sequence: ENSMUST0001|ENSMUSG0002|ENSMUSP0003', groups 1 to
	 * 3 are '0001', '0002' and '0003'. Non-matching query lines fall through to the generic skip.
	 */
	private static final Pattern REGEX_QUERYSEQ= Pattern.compile("^Query sequence:\\s+ENSMUST(.*?)\\|ENSMUSG(.*?)\\|ENSMUSP(.*)$");
        
	/**
	 * Ten lazy groups split a domain row at whitespace runs, the last taking the rest of the line.
	 * In 'M1 1/1 12 270 .. 1 294 [] 250.3 1.2e-70', group 1 is M1, groups 3 and 4 are 12 and 270,
	 * groups 6 and 7 are 1 and 294, and groups 9 and 10 are 250.3 and 1.2e-70.
	 */
	private static final Pattern REGEX_MAIN = Pattern.compile("^(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*)$");
	private static final Pattern REGEX_ID= Pattern.compile("^([A-Z,0-9].*)\\_(.*)");
	
	private Map cache = new HashMap();
	/**
	 * Maps a model name to its PFAM key value, fetched once per parser instance.
	 */
	private final Map PfamCache = RequirementLookup.getCache("pfam_id");
	private String ID = null; 
	
        public void registerCache(String cacheName, Map cacheMap){
		cache.put(cacheName, cacheMap);
	}

        public void registerFilelist(Map fileList) {
	}

	/**
	 * Supplies the table-name prefix. Without it, concatenation yields the text 'null' as the
	 * prefix.
	 */
	public void registerDatasourceName(String datasourceName) {
		this.DATASOURCE_NAME = datasourceName;
	}
	
	/**
	 * Returns 1 when already at end of file, 10 on '//' or end of file, and 3 on an unrecognised
	 * line, with the pointer just past that line. The three identifiers start as null on each
	 * call.
	 */
	public int parse(RandomAccessFile rafDR, ResultEntry entry) throws IOException {
		// nothing left to read
		if(rafDR.length() == rafDR.getFilePointer())
                        return 1;
		Pattern regex = null;
		Matcher regexMatcher = null;
		String line;
		String transcript = null;
		String gene = null;
		String protein = null;
		
		long fFirstRecStartPos = rafDR.getFilePointer(); 
		long fRecEndPos = rafDR.getFilePointer(); 			
			
		while( (line = rafDR.readLine()) != null) {
			// Comment lines are ignored first.
			if(line.startsWith("#"))
				continue;
			int matchesCount = 0;
			
                        // Banner and file-label lines hold nothing to store.
                        if (line.startsWith("hmmpfam - search one or more")
                          || line.startsWith("HMMER 2.3.1")|| line.startsWith("Copyright")
                          || line.startsWith("Freely distributed") || line.startsWith("- - -")
                          || line.startsWith("HMM file")|| line.startsWith("Sequence file"))
                        continue;

                        
                        // Must run before the 'Query sequence' skip below, which would otherwise
                        // swallow this line.
                        if ((regexMatcher=REGEX_QUERYSEQ.matcher(line) ).find()){
                          
                            protein = regexMatcher.group(3);
                            // The query line writes nothing itself; its identifiers wait for the
                            // domain rows that follow.
                            transcript = regexMatcher.group(1);
                            gene = regexMatcher.group(2);
                            protein = regexMatcher.group(3);
                            continue;
                
                        }
                        
                        // Labels and blank separator lines are skipped.
                        if (line.startsWith("^\\s*$")
                           || line.startsWith("Query sequence")
                           || line.startsWith("Accession")
                           || line.startsWith("Description")
                           || REGEX_BLANKLINE.matcher(line).find()){ 
                                continue;
                        }
                        
                        else if(line.startsWith("Scores for sequence")){
				// fpos marks the start of the next line to read, so the seek on a blank line puts
				// that line back for the outer loop to skip.
				long fpos = rafDR.getFilePointer();
                                int i=0;
                                
                                while((line = rafDR.readLine()) != null){
                                        if(REGEX_BLANKLINE.matcher(line).find()){
						rafDR.seek(fpos);
						break; //into regex loop
                                        }
                                        else 
						i++;
					fpos = rafDR.getFilePointer();
				
                                }
                                continue;
			}
			
			else if(line.startsWith("Parsed for domains:")){
				// fpos is refreshed after each domain row, so the blank line closing the table is
				// rewound to and re-read by the outer loop.
				long fpos = rafDR.getFilePointer();
      
				while((line = rafDR.readLine()) != null){
                                   
                                   // Table header and rule lines are passed over before the
                                   // pattern test and do not move fpos.
                                   if(line.startsWith("Model")|| line.startsWith("------") )
                                    continue;
                                   
                                    if((regexMatcher=REGEX_MAIN.matcher(line) ).find()){
                                      String model = regexMatcher.group(1);
                                      String domain = regexMatcher.group(2);
                                      String srcX1 = regexMatcher.group(3);
                                      String srcX2 = regexMatcher.group(4);
                                      String destX1 = regexMatcher.group(6);
                                      String destX2 = regexMatcher.group(7);
                                      String score = regexMatcher.group(9);
                                      String evalue = regexMatcher.group(10);
                                      String dest = new String();
                                      
                                      // An uncached model gets '0'; otherwise the cached value's
                                      // string form becomes the source key.
                                      if (PfamCache.get(model)==null){
                                        dest="0";
                                      }
                                      
                                      if (PfamCache.get(model)!=null){
                                        dest = PfamCache.get(model).toString();
                                      }
                                      
                                      //create entry for $PFAM
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "FKSrc__value", dest, true);
                                      // All three query identifiers go on every domain row, so
                                      // rows read before the call's query line carry null for
                                      // them.
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "FKDest__value_transcript", transcript , true);
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "FKDest__value_gene", gene , true);
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "FKDest__value_protein", protein , true);
                                      
                                      // Coordinates and scores are stored as raw matched text.
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "Src_X1", srcX1, true);
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "Src_X2", srcX2, true);
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "Dest_X1", destX1, true);
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "Dest_X2", destX2, true);
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "score", score, true);
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "e_value", evalue, true);
                                      
                                    }
                                    if( REGEX_BLANKLINE.matcher(line).find()){
                                      rafDR.seek(fpos);
                                      break;
                                    }
                                fpos = rafDR.getFilePointer();
				}
			}
			else if(line.startsWith("Alignments of top-scoring domains:")){
				// Alignment lines are discarded until '//'. If the file ends first, the outer loop
				// also stops and 10 is returned.
				long fpos = rafDR.getFilePointer();
                                int i=0;
				while((line = rafDR.readLine()) != null){
                                   if(line.startsWith("//"))
                                    return 10;
					
				}
			}
			
			else if(line.startsWith("//")){
				return 10;
			}
			else {
				// Any unclassified line ends the call with code 3 after a warning.
				if (logger.isLoggable(Level.WARNING)){
					logger.warning(String.format("Unaccounted for: [%s]", line));
				}
				// unrecognized line
				return 3;				
			}
		}
		// The file ended without a terminator.
		return 10;
	}

	

	public String getFormatName() {
		return "HMM_ENSEMBL_MOUSE";
	}
}
