/*
 * Reads one taxonomy record per call to parse, line by line, until a line starting with "//" ends
 * it and 10 is returned. ID, PARENT ID, RANK and GC ID lines fill the __DATA row, and each name
 * line adds a __DATA__$NAMES row linked to the record's ID. Rank and name-type text is turned into
 * ids through the "ranks" and "name_types" maps, which must be given to registerCache before
 * parse.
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

public class BLAST_SWISSPROT_SWISSPROT extends AbstractDatasourceParser {

    private String DATASOURCE_NAME = null;

    /**
     * For example, "ID : 9606" gives group 1 "9606". Only one whitespace after the colon and
     * digits only are accepted; any other ID line is passed over without a field.
     */
    private static final Pattern REGEX_ID = Pattern.compile("^ID\\s+\\:\\s(\\d+)$");
    private static final Pattern REGEX_PARENTID = Pattern.compile("^PARENT ID\\s+\\:\\s(\\d+)$");
    private static final Pattern REGEX_RANK = Pattern.compile("^RANK\\s+\\:\\s(.*?)$");
    private static final Pattern REGEX_GCID = Pattern.compile("^GC ID\\s+\\:\\s(\\d+)$");
    /**
     * For example, "SCIENTIFIC NAME : Homo sapiens" gives the type "SCIENTIFIC NAME" and the name
     * "Homo sapiens".
     */
    private static final Pattern REGEX_SCIENTIFICNAME = Pattern.compile("^(SCIENTIFIC NAME|PREFERRED COMMON NAME|SYNONYM|MISSPELLING|IN-PART|COMMON NAME|INCLUDES|MISNOMER|ACRONYM|ANAMORPH|UNKNOWN|GENBANK COMMON NAME|GENBANK SYNONYM|EQUIVALENT NAME|BLAST NAME|GENBANK ACRONYM|GENBANK ANAMORPH|TELEOMORPH)\\s+\\:\\s+(.*)$");

    private Map cache = new HashMap();

    public void registerCache(String cacheName, Map cache) {
        this.cache.put(cacheName, cache);
    }

    public void registerFilelist(Map pathKeyMap) {
    }

    public void registerDatasourceName(String datasourceName) {
	this.DATASOURCE_NAME = datasourceName;
    }

    public int parse(RandomAccessFile ra, ResultEntry result) throws IOException {

	// The reader is already at the file length, so 1 reports that no records are left.
	if(ra.length() == ra.getFilePointer()) { return 1; }

	String setId = null;
	String line = null, identifier = null;
	
	while((line = ra.readLine()) != null) {
	    if(line.startsWith("ID")) {
		Matcher matcher = REGEX_ID.matcher(line);
		if(matcher.find()) {
		    setId = matcher.group(1);
		    result.setField(DATASOURCE_NAME + "__DATA", "id", setId, true);
		}
	    } else if(line.startsWith("PARENT ID")) {
		Matcher matcher = REGEX_PARENTID.matcher(line);
		if(matcher.find()) {
		    String parentId = matcher.group(1);
		    result.setField(DATASOURCE_NAME + "__DATA", "parent_id", parentId, true);
		}
	    } else if(line.startsWith("RANK")) {
		Matcher matcher = REGEX_RANK.matcher(line);
		if(matcher.find()) {
		    String rank = matcher.group(1);
		    Map ranks = (HashMap) cache.get("ranks");
		    // The rank text is the lookup key, so a rank missing from the map stores null.
		    result.setField(DATASOURCE_NAME + "__DATA", "AK_TAXONOMY__$RANK__id", ranks.get(rank), true);
		}
	    } else if(line.startsWith("MGC ID")) {
		// ignored
            } else if(line.startsWith("GC ID")) {
		Matcher matcher = REGEX_GCID.matcher(line);
		if(matcher.find()) {
		    String gcId = matcher.group(1);
		    result.setField(DATASOURCE_NAME + "__DATA", "gc_id", gcId, true);
		}
	    } else {
		// name lines (SCIENTIFIC NAME, SYNONYM, ...), record end or unknown lines
		Matcher matcher = REGEX_SCIENTIFICNAME.matcher(line);
		if(matcher.find()) {
		    String nameType = matcher.group(1);
		    String name = matcher.group(2);
		    Map nameTypes = (HashMap) cache.get("name_types");
		    // Names are linked through setId, the ID read earlier in this same call, so the ID
		    // line must come before the name lines.
		    result.setField(DATASOURCE_NAME + "__DATA__$NAMES", "AK_TAXONOMY__DATA__id", setId, true);
		    result.setField(DATASOURCE_NAME+ "__DATA__$NAMES", "name", name, true);
		    result.setField(DATASOURCE_NAME + "__DATA__$NAMES", "AK_TAXONOMY__$NAMETYPES__id", nameTypes.get(nameType), true);
		} else if(line.startsWith("//")) {
		    return 10;
		} else {
		    // A line matching no known prefix or name type ends the record with 3.
		    System.err.println("Unaccounted for: [" + line + "]");
		    return 3;
		}
	    }

	}

	// The file ended before a "//" line, so the record is reported as an error.
	result.setErrorMessage("Unexpected end of file.");
	return 3;

    }


    public String getFormatName() {
	return "TAXONOMY";
    }
}
