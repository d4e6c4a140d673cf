/*
 * Reads a tab-separated annotation file one record per call. parse skips blank lines and lines
 * starting with a space or "#". The next line must then match REGEX_FIRST_LINE, and its twelve
 * captured columns are written as fields of the <datasource>__DATA table in the ResultEntry. It
 * returns 10 after one record, 1 when called at end of file, and 3 when a line does not match or
 * the file runs out. registerDatasourceName must be called before parse, since the table name is
 * built from that name.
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

public class GOA_SPTR extends AbstractDatasourceParser {
    private static final Logger logger = Logger.getLogger(GOA_SPTR.class.getName());

    /**
     * There are 12 captured columns. The literal "\t\t" after column 3 expects one empty column
     * that is not captured; every later column may be empty. Columns after the twelfth (date,
     * assigned by) are not captured, and no column holds a tab.
     */
    private final Pattern REGEX_FIRST_LINE = Pattern.compile("^([^\\t]*)\\t([^\\t]*)\\t([^\\t]*)\\t\\t([^\\t]*)\\t([^\\t]*)\\t([^\\t]*)\\t([^\\t]*)\\t([^\\t]*)\\t([^\\t]*)\\t([^\\t]*)\\t([^\\t]*)\\t([^\\t]*)(?:\\t.*)?$");

    private String DATASOURCE_NAME;
    /**
     * Caches by name; registering a repeated name replaces the earlier map.
     */
    private Map cache = new HashMap();
    public void registerCache(String name, Map cache) {
        this.cache.put(name, cache);
    }

    public void registerFilelist(Map l) {
    }

    public void registerDatasourceName(String name) {
        DATASOURCE_NAME = name;
    }

    /**
     * Each call reads lines only up to and including the record it stores, so the file pointer is
     * left ready for the next call.
     */
    public int parse(RandomAccessFile raf, ResultEntry rfe) throws IOException {
        // Already at end of file before reading anything, so report 1.
        if (raf.length() == raf.getFilePointer()) {
            return 1;
        }

        String line;

        String id = null;
        String symbol = null;
        String type = new String();

        // Blank, space-led and "#" lines are skipped; the first other line decides the result of
        // this call.
        while ((line = raf.readLine()) != null) {
            if (line.equals("")) {
                continue;
            } else if (line.startsWith(" ")) {
                continue;
            } else if (line.startsWith("#")) {
                continue;
            } else {
                int z = 0;
            }

            String db=null;
            String db_id=null;
            String db_symbol=null;
            String GO_id=null;
            String db_ref=null;
            String evid=null;
            String _with=null;
            String aspect=null;
            String name=null;
            String syn=null;
            String _type=null;
            String taxonomy=null;

            // A line qualifies only with at least 13 tab-separated columns, the fourth of them
            // empty; for example "UniProt\tP12345\tABC\t\tGO:0005634\t..." puts "GO:0005634" in
            // GO_id.
            if (REGEX_FIRST_LINE.matcher(line).matches()) {

                Matcher matcher = REGEX_FIRST_LINE.matcher(line);
                if (matcher.find()) {
                    db = matcher.group(1);
                    db_id = matcher.group(2);
                    db_symbol = matcher.group(3);
                    GO_id = matcher.group(4);
                    db_ref = matcher.group(5);
                    evid = matcher.group(6);
                    _with = matcher.group(7);
                    aspect = matcher.group(8);
                    name = matcher.group(9);
                    syn = matcher.group(10);
                    _type = matcher.group(11);
                    taxonomy = matcher.group(12);

                    // All twelve values go into one table, one field per column, and an empty
                    // column is passed as an empty string.
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "db",
                                 db, // value
                                true);

                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "db_id",
                                 db_id, // value
                                true);

                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "db_symbol",
                                 db_symbol, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "GO_id",
                                 GO_id, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "db_ref",
                                 db_ref, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "evid",
                                 evid, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "_with",
                                 _with, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "aspect",
                                 aspect, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "name",
                                 name, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "syn",
                                 syn, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "type",
                                 _type, // value
                                true);
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "taxonomy",
                                 taxonomy, // value
                                true);

                    return 10;
                } else {
                    continue;
                }
            } else {
                // A non-matching data line is logged and ends this call with 3; it has already
                // been read, so the next call continues after it.
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.severe("Unaccounted for: [" + line + "]");
                }

                return 3;
            }
        }

        // End of file reached with only skipped lines left.
        return 3;

    }
    public String getFormatName() {
        return "GOA_SPTR";
    }
}
