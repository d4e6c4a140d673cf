/*
 * Parses one record of an hmmpfam text report per call to parse, reading lines from the shared
 * RandomAccessFile and writing homology rows into the given ResultEntry. Banner, label and blank
 * lines are skipped. The query line yields a linkage row between two parts of its identifier, and
 * each row of the per-domain table yields a row keyed by the model's entry in the pfam_id cache.
 * The per-sequence score table and the alignment section are read past without storing anything.
 * Progress is carried by the file pointer: each call resumes where the last one stopped, and
 * registerDatasourceName must be called before parse.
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

public class HMM_ENSEMBL extends AbstractDatasourceParser{
	private static final Logger logger = Logger.getLogger(HMM_ENSEMBL.class.getName());
	private String DATASOURCE_NAME = null;

	private static final Pattern REGEX_BLANKLINE = Pattern.compile("^\\s*$");
        
	/**
	 * Splits the query line on the literal markers |ENSG00000 and |ENSP00000: for 'Query sequence:
	 * T1|ENSG00000123|ENSP00000456', group 1 is 'T1', group 2 is '123' and group 3 is '456'. Query
	 * lines without both markers fail here and fall through to the plain 'Query sequence' skip
	 * below.
	 */
	private static final Pattern REGEX_QUERYSEQ= Pattern.compile("^Query sequence:\\s+(.*?)\\|ENSG0{5}(.*?)\\|ENSP0{5}(.*)$");
        
	/**
	 * Ten lazy groups split a domain-table row at whitespace runs, and the last group takes the
	 * rest of the line. For 'M1 1/1 12 270 .. 1 294 [] 250.3 1.2e-70', groups 1 to 10 are M1, 1/1,
	 * 12, 270, '..', 1, 294, '[]', 250.3 and 1.2e-70. Rows with fewer fields do not match.
	 */
	private static final Pattern REGEX_MAIN = Pattern.compile("^(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*)$");
	private static final Pattern REGEX_ID= Pattern.compile("^([A-Z,0-9].*)\\_(.*)");
	
	/**
	 * Holds the maps handed to registerCache, keyed by cache name.
	 */
	private Map cache = new HashMap();
	/**
	 * Maps a model name to the value stored as its PFAM foreign key; it is fetched once, when the
	 * parser is constructed.
	 */
	private final Map PfamCache = RequirementLookup.getCache("pfam_id");
	private String ID = null; 
	
        public void registerCache(String cacheName, Map cacheMap){
		cache.put(cacheName, cacheMap);
	}

        public void registerFilelist(Map fileList) {
	}

	/**
	 * Sets the prefix of every table name written by parse. If it is never called, string
	 * concatenation makes the prefix the text 'null'.
	 */
	public void registerDatasourceName(String datasourceName) {
		this.DATASOURCE_NAME = datasourceName;
	}
	
	/**
	 * Returns 1 if the pointer is already at end of file, 10 after a '//' record terminator or at
	 * end of file, and 3 on the first line it cannot classify, with the pointer left just past
	 * that line. The accession is local to the call, so domain rows carry it only if the record's
	 * query line is read in the same call.
	 */
	public int parse(RandomAccessFile rafDR, ResultEntry entry) throws IOException {
		// nothing left to read
		if(rafDR.length() == rafDR.getFilePointer())
                        return 1;
		Pattern regex = null;
		Matcher regexMatcher = null;
		String line;
		String accession = null;
		String query = null;
		
		long fFirstRecStartPos = rafDR.getFilePointer(); 
		long fRecEndPos = rafDR.getFilePointer(); 			
			
		while( (line = rafDR.readLine()) != null) {
			// Comment lines are dropped before any other test.
			if(line.startsWith("#"))
				continue;
			int matchesCount = 0;
			
                        // Program banner and header label lines carry no data.
                        if (line.startsWith("hmmpfam - search one or more")
                          || line.startsWith("HMMER 2.3.1")|| line.startsWith("Copyright")
                          || line.startsWith("Freely distributed") || line.startsWith("- - -")
                          || line.startsWith("HMM file")|| line.startsWith("Sequence file"))
                        continue;

                        
                        // This test runs before the generic 'Query sequence' skip, so a matching
                        // query line is consumed here and never reaches that skip.
                        if ((regexMatcher=REGEX_QUERYSEQ.matcher(line) ).find()){
                          
                            accession = regexMatcher.group(3);
                            query = regexMatcher.group(1);
                            regexMatcher.group(2);
                            regexMatcher.group(3);
                            
                            // Writes the ENSP suffix as the source and the leading part of the
                            // identifier as the destination.
                            entry.setField(DATASOURCE_NAME + "__HOMOLOGY__LINKAGES$TREMBL", "FKSrc__value", accession, true);
                            entry.setField(DATASOURCE_NAME + "__HOMOLOGY__LINKAGES$TREMBL", "FKDest__value", query, true);
                            continue;
                
                        }
                        
                        // Column labels and the blank lines between sections are skipped. A 'Query
                        // sequence' line reaching this test did not match the pattern above.
                        if (line.startsWith("^\\s*$")
                           || line.startsWith("Query sequence")
                           || line.startsWith("Accession")
                           || line.startsWith("Description")
                           || REGEX_BLANKLINE.matcher(line).find()){ 
                                continue;
                        }
                        
                        else if(line.startsWith("Scores for sequence")){
				// fpos holds the start of the line about to be read. A rewind therefore lands on
				// the blank line that ends the table, and the outer loop re-reads it as a blank.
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
				// fpos is refreshed after each domain row, so at the blank line after the rows the
				// seek returns to that line's start and the outer loop consumes it.
				long fpos = rafDR.getFilePointer();
      
				while((line = rafDR.readLine()) != null){
                                   
                                   // Column header and rule lines are skipped before the pattern
                                   // test, and fpos is not moved past them.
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
                                      
                                      // A model absent from the cache gets '0' as its key;
                                      // otherwise the cached value's string form is used.
                                      if (PfamCache.get(model)==null){
                                        dest="0";
                                      }
                                      
                                      if (PfamCache.get(model)!=null){
                                        dest = PfamCache.get(model).toString();
                                      }
                                      
                                      //create entry for $PFAM
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "FKSrc__value", dest, true);
                                      // The model's cached key is the source and the query's ENSP
                                      // suffix the destination, the reverse of the roles in the
                                      // linkage row.
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "FKDest__value", accession , true);
                                      // Positions, score and e-value are stored as the matched
                                      // text, with no numeric parsing.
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
				// Alignment text is not parsed; lines are discarded up to the '//' that ends the
				// record. If the file ends first, the outer readLine also returns null and the
				// method returns 10.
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
				// An unclassified line stops the call instead of being skipped, so the caller sees
				// code 3.
				if (logger.isLoggable(Level.WARNING)){
					logger.warning(String.format("Unaccounted for: [%s]", line));
				}
				// unrecognized line
				return 3;				
			}
		}
		// Reached when the file ends without a record terminator.
		return 10;
	}

	

	public String getFormatName() {
		return "HMM_ENSEMBL";
	}
}
