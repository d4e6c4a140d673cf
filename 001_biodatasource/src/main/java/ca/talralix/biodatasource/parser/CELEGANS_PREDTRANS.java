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

public class CELEGANS_PREDTRANS extends AbstractDatasourceParser {

    private final static Logger logger = Logger.getLogger(CELEGANS_PREDTRANS.class.getName());

    private String DATASOURCE_NAME = null;

    /**
     * Group 3 is the optional "locus:" part and is null when the header has none.
     */
    private static final Pattern REGEX_MAIN = Pattern.compile("^\\>(.*)\\s+(.*?)(?:(locus:(.*))?)");

    private Map cache = new HashMap();

    private String ID = null;

    public void registerCache(String cacheName, Map cache) {
        this.cache.put(cacheName, cache);
    }

    public void registerFilelist(Map nameMap) {
    }

    public void registerDatasourceName(String datasourceName) {
	this.DATASOURCE_NAME = datasourceName;
    }

    public int parse(RandomAccessFile ra, ResultEntry result) throws IOException {

	if(ra.length() == ra.getFilePointer()) { return 1; }

	String line = null, identifier = null;
	long startpos = ra.getFilePointer();
	
	while((line = ra.readLine()) != null) {
	    // Lines starting with a space or "#" are ignored.
	    if(line.startsWith(" ") || line.startsWith("#")) { 
		// indented and comment lines are skipped
	    } else if(line.startsWith(">")) {
		Matcher matcher = REGEX_MAIN.matcher(line);
		if(matcher.find()) {
		    System.out.println(matcher.group(3));
		    // The position after the header is remembered so that, on meeting the next header, the
		    // reader steps back to just after this one.
		    startpos = ra.getFilePointer();
		    String linetwo;
		    while((linetwo = ra.readLine()) != null) {
			if(!linetwo.startsWith(">")) {
			    String seq = linetwo.replaceAll("U", "T");
			    System.out.println("----" + seq);
			}
			if(linetwo.startsWith(">")) {
			    // Seeking to startpos returns to the first sequence line, so the outer loop reads
			    // those sequence lines again and only then meets the next header.
			    ra.seek(startpos);
			    break;
			}
		    }
		}
	    } else if(line.startsWith(">")) {
		if(logger.isLoggable(Level.WARNING)) {
		    logger.warning("Unaccounted for: [" + line + "]");
		}
		return 3;
	    }

	}

        return 10;

    }


    public String getFormatName() {
	return "CELEGANS_PREDTRANS";
    }
}
