/*
 * Parses one taxonomy record per call, reading "KEY : value" lines until a "//" terminator and
 * writing each recognised value to fields of the given ResultEntry under the registered datasource
 * name. Rank labels and name-type labels are translated through the "ranks" and "name_types" maps
 * supplied by registerCache, which must be registered before parse. The ID read earlier in a
 * record keys every name row after it, so names must follow the ID line.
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

public class TAXONOMY extends AbstractDatasourceParser {

    private String  DATASOURCE_NAME = null;

    private static final Pattern REGEX_ID = Pattern.compile("^ID\\s+\\:\\s(\\d+)$");
    private static final Pattern REGEX_PARENTID = Pattern.compile("^PARENT ID\\s+\\:\\s(\\d+)$");
    private static final Pattern REGEX_RANK = Pattern.compile("^RANK\\s+\\:\\s(.*?)$");
    private static final Pattern REGEX_GCID = Pattern.compile("^GC ID\\s+\\:\\s(\\d+)$");
    private static final Pattern REGEX_SCIENTIFICNAME = Pattern.compile("^(SCIENTIFIC NAME|PREFERRED COMMON NAME|SYNONYM|MISSPELLING|IN-PART|COMMON NAME|INCLUDES|MISNOMER|ACRONYM|ANAMORPH|UNKNOWN|GENBANK COMMON NAME|GENBANK SYNONYM|EQUIVALENT NAME|BLAST NAME|GENBANK ACRONYM|GENBANK ANAMORPH|TELEOMORPH)\\s+\\:\\s+(.*)$");

    private Map cache = new HashMap();

    public void registerCache(String id, Map cache) {
        this.cache.put(id, cache);
    }

    public void registerFilelist(Map list) { }

    public void registerDatasourceName(String name) {
        DATASOURCE_NAME = name;
    }

    /**
     * Parses one record.
     *
     * Returns 1 at end of file, 3 on error and 10 if a record was parsed.
     */
    public int parse(RandomAccessFile raf, ResultEntry entry) throws IOException {

        // Uses == so end of file is reported only when the pointer sits exactly at the length.
        if (raf.length() == raf.getFilePointer()) {
            return 1;
        }

        String line;
        String ID = null;
        String PARENTID = null;
        String RANK = null;
        String GCID = null;
        String SCIENTIFICNAME = null;

        // Reading stops at "//", which returns 10; reaching end of file first falls through to the
        // error below.
        while ((line = raf.readLine()) != null) {

            // Example: "ID  : 42" (one space after the colon) stores "42"; a line starting with ID
            // that fails the pattern is passed over.
            if (line.startsWith("ID")) {

                Matcher matcher = REGEX_ID.matcher(line);

                if (matcher.find()) {
                    ID = matcher.group(1);
                    entry.setField(DATASOURCE_NAME+"__DATA", "id", ID, true);
                }

            }
            else if (line.startsWith("PARENT ID")) {

                Matcher matcher = REGEX_PARENTID.matcher(line);

                if (matcher.find()) {
                    PARENTID = matcher.group(1);
                    entry.setField(DATASOURCE_NAME+"__DATA", "parent_id", PARENTID, true);
                }

            }
            else if (line.startsWith("RANK")) {

                Matcher matcher = REGEX_RANK.matcher(line);

                if (matcher.find()) {
                    RANK = matcher.group(1);
                    // The rank text, e.g. "species", is looked up in the "ranks" map and the
                    // mapped value is stored, not the text.
                    HashMap ranks_cache = (HashMap) cache.get("ranks");

                    entry.setField(DATASOURCE_NAME+"__DATA", "AK_TAXONOMY__$RANK__id", ranks_cache.get(RANK), true);
                }

            }
            else if (line.startsWith("MGC ID")) {
                // MGC ID lines are ignored
            }
            else if (line.startsWith("GC ID")) {

                Matcher matcher = REGEX_GCID.matcher(line);

                if (matcher.find()) {
                    GCID = matcher.group(1);
                    entry.setField(DATASOURCE_NAME+"__DATA", "gc_id", GCID, true);
                }

            }
            else {

                // Any other line is tried as a name line: group 1 is the name-type label and group
                // 2 the name, so "SYNONYM : foo" gives "SYNONYM" and "foo".
                Matcher matcher = REGEX_SCIENTIFICNAME.matcher(line);

                if (matcher.find()) {
                    SCIENTIFICNAME = matcher.group(1);
                    String NAME = matcher.group(2);

                    HashMap name_types_cache = (HashMap) cache.get("name_types");

                    // Keyed by the ID read earlier in this call, or null if no ID line came
                    // before.
                    entry.setField(DATASOURCE_NAME+"__DATA__$NAMES", "AK_TAXONOMY__DATA__id", ID, true);
                    entry.setField(DATASOURCE_NAME+"__DATA__$NAMES", "name", NAME, true);
                    entry.setField(DATASOURCE_NAME+"__DATA__$NAMES", "AK_TAXONOMY__$NAMETYPES__id", name_types_cache.get(SCIENTIFICNAME), true);

                }
                else if (line.startsWith("//")) {
                    // The "//" line fails the name pattern and lands here, ending the record.
                    return 10;
                }
                else {
                    // Any other unmatched line, including a blank one, aborts the record with 3.
                    System.err.println("Unaccounted for: ["+line+"]");
                    return 3;
                }

            }

        }

        // Reached when the file ends before "//", so the last record is incomplete.
        entry.setErrorMessage("Unexpected end of file.");
        return 3;

    }

    public String getFormatName() {
        return "TAXONOMY";
    }

}
