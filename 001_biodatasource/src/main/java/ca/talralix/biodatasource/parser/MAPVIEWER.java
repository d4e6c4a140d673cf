/*
 * Reads a MapViewer file one data line per call, skipping blank, space-led and "#" lines, and
 * writes the fields of the first line REGEX_FIRST_LINE matches as one record in the datasource's
 * __DATA table. A call returns 10 after that record, 3 with a severe log entry when a line that is
 * not skipped does not match, and 1 when only skipped lines or no input remain.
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

/**
 * The Class MAPVIEWER. Parses the MapViewer data files.
 */
public class MAPVIEWER extends AbstractDatasourceParser {

    /**
     * The common logger.
     */
    private static final Logger logger = Logger.getLogger(MAPVIEWER.class.getName());

    /**
     * The static Regex.
     */
    private final Pattern REGEX_FIRST_LINE =
        Pattern.compile("^(\\d+)\\s+(.*?)(?:(\\|(.*?))?)\\s+((\\-\\d+)|(\\d+))\\s+((\\-\\d+)|(\\d+))\\s+(.*?)\\s+(\\d+)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(?:(.*?)?)\\s+(.*)$");

    /**
     * The class value DatasourceName.
     */
    private String DATASOURCE_NAME;

    /**
     * The caches registered by name.
     */
    private Map cache = new HashMap();

    /**
     * The boolean cache.
     */
    private Map booleanCache = RequirementLookup.getCache("boolean");

    /**
     * Stores a cache under its name; registering the same name again replaces the earlier map.
     */
    public void registerCache(final String cache_name, final Map cache) {
        this.cache.put(cache_name, cache);
    }

    public void registerFilelist(final Map filelist) {

    }

    /**
     * Sets the table prefix; while it is null, table names start with "null".
     */
    public void registerDatasourceName(final String datasource_name) {
        DATASOURCE_NAME = datasource_name;
    }

    public int parse(final RandomAccessFile file, final ResultEntry result)
        throws IOException {
        // Comparing length with the file pointer returns 1 once earlier calls have consumed every
        // byte.
        if (file.length() == file.getFilePointer()) {
            return 1;
        }

        String singleLine = null;

        while ((singleLine = file.readLine()) != null) {
            // Skipped lines are consumed, so the pointer moves past them even when the call then
            // returns 1 or 3.
            if (singleLine.equals("") || singleLine.startsWith(" ") || singleLine.startsWith("#")) {
                continue;
            }

            
            System.out.println("");

            // The pattern is anchored at both ends, so the find below matches the same span as
            // this check; the check only chooses between a record and an error.
            if (REGEX_FIRST_LINE.matcher(singleLine).matches()) {
                // Extract First Line.
                Matcher match = REGEX_FIRST_LINE.matcher(singleLine);

                if (match.find()) {
                    // Group 2, the chromosome, stops before an optional "|" part (groups 3 and 4),
                    // which is not stored; the coordinate groups 5 and 8 accept a leading minus
                    // sign, and group 12 accepts digits only.
                    String taxonomy_id = match.group(1);
                    String chromosome = match.group(2);
                    String from_coord = match.group(5);
                    String to_coord = match.group(8);
                    String orientation = match.group(11);
                    String accession = match.group(12);
                    String name = match.group(13);
                    String object = match.group(14);
                    String weight = match.group(15);
                    String info = match.group(16);
                    String reference = match.group(17);

                    System.out.println("");
                    System.out.println(singleLine);
                    System.out.println("1[" + match.group(1) + "] 2[" + match.group(2) + "] 3[" + match.group(3) + "] 4[" + match.group(4) + "] 5[" + match.group(5) + "] 6[" + match.group(6) + "] 7[ " + match.group(7) + "] 8[" + match.group(8) + "] 9[" + match.group(9) + "] 10[ " + match.group(10) + "] 11[" + match.group(11) + "] 12[" + match.group(12) + "] 13[" + match.group(13) + "] 14[" + match.group(14) + "] 15[" + match.group(15) + "]");
                    System.out.println("found: 1[" + taxonomy_id + "]" + " 2[" + chromosome + "]" + " 5[" + from_coord + "]" + " 6[" + to_coord + "]" + " 7[" + orientation + "]" + " 8[" + accession + "]" + " 9[" + name + "]" + " 10[" + object + "]" + " 11[" + weight + "]" + " 12[" + info + "]" + " 13[" + reference + "]");


                    // A null info group is stored as "NA" rather than null.
                    if (info == null) {
                        info = "NA";
                    }

                    result.setField(DATASOURCE_NAME + "__DATA", "FK_TAXONOMY__id", taxonomy_id, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "chromosome", chromosome, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "from_coord", from_coord, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "to_coord", to_coord, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "orientation", orientation, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "accession", accession, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "name", name, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "object", object, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "weight", weight, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "info", info, true);
                    result.setField(DATASOURCE_NAME + "__DATA", "reference", reference, true);

                    // One record per call: the pointer is left after this line, and the next call
                    // resumes with the following one.
                    return 10;
                }
            } else {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.severe("Unaccounted for: [" + singleLine + "]");
                }
                // The unmatched line has already been read, so a further call continues after it.
                return 3;
            }
        }

        // Input holding only skipped lines is the end of the file.
        return 1;
    }

    public String getFormatName() {
        return "MAPVIEWER";
    }
}
