/*
 * Reads one ">" header line per parse call from a tagged sequence listing and stores its five
 * fields in the "__TAGS" table under DATASOURCE_NAME, which registerDatasourceName must set first.
 * Lines before the header are skipped. Once a header matches, parse returns 10 with the file
 * pointer just past that line, so the next call resumes there; if input runs out without a
 * matching header, it returns 1.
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

public class SAGEGENIELONG extends AbstractDatasourceParser {
    
    private String DATASOURCE_NAME = null;
    
    /**
     * For ">1      sage-variant-11 GGTAAAAAA 1       +" the groups are "1", "sage-variant-11",
     * "GGTAAAAAA", "1" and "+". The fourth must be digits, and the strand takes the rest of the
     * line.
     */
    private static final Pattern REGEX_LINE = Pattern.compile("\\>(.*?)\\s+(.*?)\\s+(.*?)\\s+(\\d+)\\s+(.*)$");
    
    private Map cache = new HashMap();
    
    
    public void registerCache(String id, Map cacheObj) {
        cache.put(id, cacheObj);
    }
    
    public void registerFilelist(Map filelist) {
        return; // nothing to do, ignore filelist
    }
    
    public void registerDatasourceName(String dbName) {
        this.DATASOURCE_NAME = dbName;
    }
    
    public int parse(RandomAccessFile rawInput, ResultEntry result) throws IOException {
        String line;
        Map tmp = null;
	
	rawInput.getFilePointer();
	while ((line = rawInput.readLine()) != null) 
	{
            // beginning of a new entry
            
            if (line.startsWith(">")) {
	      // first line should look like this:
	      // >1      sage-variant-11 GGTAAAAAA 1       +
	      Matcher match = REGEX_LINE.matcher(line);
	      if (match.find()) {

		String chr = match.group(1);
		String contig = match.group(2);
		String tag = match.group(3);
		String contig_pos = match.group(4); 
		String strand = match.group(5); 
		
		result.setField(DATASOURCE_NAME + "__TAGS", "chr", chr, true);
		result.setField(DATASOURCE_NAME + "__TAGS", "contig", contig, true);
		result.setField(DATASOURCE_NAME + "__TAGS", "tag", tag, true);
		result.setField(DATASOURCE_NAME + "__TAGS", "contig_pos", contig_pos, true);
		result.setField(DATASOURCE_NAME + "__TAGS", "strand", strand, true);
		
		return 10;
	      }
	      else {
		// The unmatched header is dropped, and reading goes on to the next header within the same
		// call.
		System.err.println("Regular expression 'REGEX_LINE' has no matches");
	      }
            }
	}
	
	// end of file
	
	// Reaching end of input without a further header ends the file.
	return 1;
    }
    
    
    public String getFormatName() {
        return "SAGEGENIELONG";
    }
}
