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
     * Group 1 is the id, group 2 the description and group 3 the optional "locus:" part (group 4
     * the locus), null when the header has none.
     */
    private static final Pattern REGEX_MAIN = Pattern.compile("^\\>(\\S+)\\s*(.*?)\\s*(?:(locus:(.*)))?$");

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
		    result.setField(DATASOURCE_NAME + "__DATA", "id", matcher.group(1), true);
		    result.setField(DATASOURCE_NAME + "__DATA", "description", matcher.group(2), true);
		    if(matcher.group(3) != null) {
			result.setField(DATASOURCE_NAME + "__DATA__$LOCUS", "AK_" + DATASOURCE_NAME + "__DATA__id", matcher.group(1), true);
			result.setField(DATASOURCE_NAME + "__DATA__$LOCUS", "locus", matcher.group(4), true);
		    }
		    // The position after the last sequence line is remembered so that, on meeting the next
		    // header, the reader steps back to it and the next call starts with that header.
		    startpos = ra.getFilePointer();
		    StringBuffer seq = new StringBuffer();
		    String linetwo;
		    while((linetwo = ra.readLine()) != null) {
			if(!linetwo.startsWith(">")) {
			    seq.append(linetwo.replaceAll("U", "T"));
			    startpos = ra.getFilePointer();
			}
			if(linetwo.startsWith(">")) {
			    ra.seek(startpos);
			    break;
			}
		    }
		    result.setField(DATASOURCE_NAME + "__DATA", "SEQUENCE_N", seq.toString(), true);
		    return 10;
		}
	    } else if(line.startsWith(">")) {
		if(logger.isLoggable(Level.WARNING)) {
		    logger.warning("Unaccounted for: [" + line + "]");
		}
		return 3;
	    }

	}

        // Only skipped lines were left: the end of the file.
        return 1;

    }


    public String getFormatName() {
	return "CELEGANS_PREDTRANS";
    }
}
