/*
 * Parses one record of an hmmpfam text report per call to parse, reading from the shared
 * RandomAccessFile and storing per-domain homology rows in the given ResultEntry. The whole query
 * identifier is taken from the query line and echoed to standard output. Each domain-table row
 * becomes one row linking that identifier to the model's value in the pfam_id cache. Score and
 * alignment sections are read past, header lines are skipped, and the file pointer carries
 * progress between calls, with registerDatasourceName required before parse.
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

public class HMM_SWISSPROT extends AbstractDatasourceParser{
	private static final Logger logger = Logger.getLogger(HMM_SWISSPROT.class.getName());
	private String DATASOURCE_NAME = null;
	private static final Pattern REGEX_BLANKLINE = Pattern.compile("^\\s*$");
	/**
	 * Takes everything after the label and its spaces as the identifier: 'Query sequence:  ABC_1'
	 * gives 'ABC_1'.
	 */
	private static final Pattern REGEX_QUERYSEQ= Pattern.compile("^Query sequence:\\s+(.*)$");
	/**
	 * Ten lazy groups split a domain row at whitespace runs, the last taking the rest of the line.
	 * For 'M1 1/1 12 270 .. 1 294 [] 250.3 1.2e-70', groups 3, 4, 6, 7, 9 and 10 give 12, 270, 1,
	 * 294, 250.3 and 1.2e-70.
	 */
	private static final Pattern REGEX_MAIN = Pattern.compile("^(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*)$");
	private static final Pattern REGEX_ID= Pattern.compile("^([A-Z,0-9].*)\\_(.*)");
	
	private Map cache = new HashMap();
	/**
	 * Maps model names to PFAM key values, fetched once when the parser is built.
	 */
	private final Map PfamCache = RequirementLookup.getCache("pfam_id");
	private String ID = null; 
	
        public void registerCache(String cacheName, Map cacheMap){
		cache.put(cacheName, cacheMap);
	}

        public void registerFilelist(Map fileList) {
	}

	/**
	 * Sets the table-name prefix; if it is unset, concatenation yields 'null' as the prefix.
	 */
	public void registerDatasourceName(String datasourceName) {
		this.DATASOURCE_NAME = datasourceName;
	}
	
	/**
	 * Returns 1 when already at end of file, 10 on '//' or end of file, and 3 on an unclassified
	 * line, with the pointer just past it. The sequence identifier is local to the call, so domain
	 * rows read before its query line store null.
	 */
	public int parse(RandomAccessFile rafDR, ResultEntry entry) throws IOException {
		// nothing left to read
		if(rafDR.length() == rafDR.getFilePointer())
                        return 1;
		Pattern regex = null;
		Matcher regexMatcher = null;
		String line;
		String sequence = null;
		
		long fFirstRecStartPos = rafDR.getFilePointer(); 
		long fRecEndPos = rafDR.getFilePointer(); 			
			
		while( (line = rafDR.readLine()) != null) {
			if(line.startsWith("#"))
				continue;
			int matchesCount = 0;
			
                        // Banner and label lines are skipped.
                        if (line.startsWith("hmmpfam - search one or more")
                          || line.startsWith("HMMER 2.3.1")|| line.startsWith("Copyright")
                          || line.startsWith("Freely distributed") || line.startsWith("- - -")
                          || line.startsWith("HMM file")|| line.startsWith("Sequence file"))
                        continue;

                        
                        // Checked before the generic 'Query sequence' skip so that the identifier
                        // is captured.
                        if ((regexMatcher=REGEX_QUERYSEQ.matcher(line) ).find()){
                            sequence = regexMatcher.group(1);
                            System.out.println("SEQ: "+sequence);
                            continue;
                        }
                        
                        // Column labels and blank separators are skipped.
                        if (line.startsWith("^\\s*$")
                           || line.startsWith("Query sequence")
                           || line.startsWith("Accession")
                           || line.startsWith("Description")
                           || REGEX_BLANKLINE.matcher(line).find()){ 
                                continue;
                        }
			
                        else if(line.startsWith("Scores for sequence")){
				// fpos tracks the start of the line about to be read, so on the blank line ending
				// the table the seek hands that line back to the outer loop.
				long fpos = rafDR.getFilePointer();
                                int i=0;
                                // Prints an empty line to standard output on entering the section,
                                // as the domain and alignment sections also do.
                                System.out.println("");
                                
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
				// fpos is refreshed after each domain row, so the blank line after the rows is
				// rewound to and consumed by the outer loop.
				long fpos = rafDR.getFilePointer();
				System.out.println("");
      
				while((line = rafDR.readLine()) != null){
                                   
                                   // Header and rule lines are skipped before the pattern test
                                   // without advancing fpos.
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
                                      
                                      // An uncached model yields '0'; otherwise the cached value's
                                      // string form is used.
                                      if (PfamCache.get(model)==null){
                                        dest="0";
                                      }
                                      
                                      if (PfamCache.get(model)!=null){
                                        dest = PfamCache.get(model).toString();
                                      }
                                      
                                      //create entry for $PFAM
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "FKSrc__value", sequence, true);
                                      // Here the query identifier is the source and the cached
                                      // model key the destination, the opposite order to the
                                      // HMM_ENSEMBL parser.
                                      entry.setField(DATASOURCE_NAME + "__HOMOLOGY$PFAM", "FKDest__value", dest , true);
                                      // Coordinates and scores are stored as the matched text.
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
				// Alignment lines are discarded up to the '//' that ends the record. At end of
				// file the outer loop stops too and 10 is returned.
				long fpos = rafDR.getFilePointer();
                                int i=0;
                                System.out.println("");
				while((line = rafDR.readLine()) != null){
                                   if(line.startsWith("//"))
                                    return 10;
					
				}
			}
			
			else if(line.startsWith("//")){
				return 10;
			}
			else {
				// An unclassified line is logged and ends the call with code 3.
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
		return "HMM_SWISSPROT";
	}
}
