/*
 * Parses SCOP flat files one line per call, turning a classification ("cla") line or a description
 * ("des") line into fields on the given ResultEntry. The file kind is read from the leading "#"
 * header and kept in instance state, so later calls, which see no header, reuse it. Description
 * lines also need an "entry_links" map registered through registerCache. lastFilePointer and lines
 * notice when the caller moves back in the file, so the header is examined again.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SCOP extends AbstractDatasourceParser {

    private static Logger logger = Logger.getLogger(SCOP.class.getName());

    private String  DATASOURCE_NAME = null;

    protected HashMap cache = new HashMap();

    protected Map fcache;

    /**
     * Position where the last parsed record ended, or -1 before any; checked on the next call to
     * notice a seek.
     */
    long lastFilePointer = -1;

    /**
     * Header comment lines read since the last reset; the file kind is taken only while this is
     * zero.
     */
    long lines = 0;

    private final int CLA = 0;

    private final int DES = 1;

    /**
     * CLA or DES once detected, -1 until then; kept across parse calls.
     */
    int file = -1;

    /**
     * Example: "x1 1abc A: a.1.1.1 5 cl=1,cf=2,sf=3,fa=4,dm=5,sp=6,px=7" gives group 1 "x1", 2
     * "1abc", 3 "A:", 4 "a.1.1.1", 5 "5", and groups 6 to 12 the values 1 to 7.
     */
    Pattern REGEX_CLA = Pattern.compile("^([^\\s]+)\\s+([^\\s]+)\\s+([^\\s]+)\\s+([^\\s]+)\\s+(\\d+)\\s+cl\\=(\\d+),cf=(\\d+),sf=(\\d+),fa=(\\d+),dm=(\\d+),sp=(\\d+),px=(\\d+)$");

    /**
     * Group 5 takes the rest of the line, so a description may hold spaces: "7 t a b some text"
     * gives "7", "t", "a", "b", "some text".
     */
    Pattern REGEX_DES = Pattern.compile("^(\\d+)\\s+([^\\s]+)\\s+([^\\s]+)\\s+([^\\s]+)\\s+(.*)$");

    public void registerCache(String id, Map cache) {
        logger.fine("CACHE: "+id+" "+cache);

        this.cache.put(id, cache);
    }

    public void registerFilelist(Map list) {
        logger.fine("FILE CACHE: "+list);

        this.fcache = list;
    }

    public void registerDatasourceName(String name) {
        DATASOURCE_NAME = name;
    }

    /**
     * Parses one record.
     *
     * Returns 1 at end of file, 2 if the record was skipped and 10 if a record was parsed.
     */
    public int parse(RandomAccessFile raf, ResultEntry entry) throws IOException {

        // A pointer other than where the previous record ended means the caller repositioned, for
        // example back to 0, so counting restarts and the next comment line decides the kind
        // again.
        if (lastFilePointer != -1 && raf.getFilePointer() != lastFilePointer) {
            // reset lines if the file pointer was reset
            lines = 0;
        }

        if (raf.length() <= raf.getFilePointer()) {
            return 1;
        }

        String line = "";

        // first line always has file type information
        // FORMAT examples:
        //#
        //#
        //#  SCOP  --  Structural Classification of Proteins  --  Release 1.73  --  July 2006
        //#
        //#  http://scop.mrc-lmb.cam.ac.uk/scop
        //#  Arrays prepared from file dir.cla.scop.txt_1.73, Tue Aug  1 15:04:48 BST 2006
        //#
        //#
        while ((line = raf.readLine()).startsWith("#")) {

            if (raf.length() <= raf.getFilePointer()) {
                // file was one big comment
                return 1;
            }

            // Only the first comment line since a reset decides the kind; if it names neither file
            // the record is skipped with 2, and later comment lines are only counted.
            if (lines == 0) {
                if (line.matches(".*dir\\.cla\\.scop\\.txt.*")) {
                    file = CLA;
                }
                else if (line.matches(".*dir\\.des\\.scop\\.txt.*")) {
                    file = DES;
                }
                else {
                    entry.setErrorMessage("SKIPPED: unexpected file ("+line+").");
                    return 2;
                }
            }

            lines++;

        }

        if (file != CLA && file != DES) {
            entry.setErrorMessage("SKIPPED: unexpected file ("+line+").");
            return 2;
        }

        Pattern regex = file == CLA ? REGEX_CLA : REGEX_DES;

        Matcher matcher = regex.matcher(line);

        // Both patterns are anchored to the whole line, so this body runs at most once.
        while (matcher.find()) {

            if (file == CLA) {

                entry.setField("SCOP__DATA", "id", matcher.group(5), false);
                entry.setField("SCOP__DATA", "dom_def", matcher.group(3), false);
                // classification is the sccs (group 4, e.g. a.1.1.1); class the cl= value (group 6).
                entry.setField("SCOP__DATA", "classification", matcher.group(4), false);
                entry.setField("SCOP__DATA", "old_id", matcher.group(1), false);
                entry.setField("SCOP__DATA", "class", matcher.group(6), false);
                entry.setField("SCOP__DATA", "fold", matcher.group(7), false);
                entry.setField("SCOP__DATA", "super_family", matcher.group(8), false);
                entry.setField("SCOP__DATA", "family", matcher.group(9), false);
                entry.setField("SCOP__DATA", "protein", matcher.group(10), false);
                entry.setField("SCOP__DATA", "species", matcher.group(11), false);
                entry.setField("SCOP__DATA", "domain", matcher.group(12), false);

                entry.setField("SCOP__DATA__LINKAGES$PDB", "FKSrc__value", matcher.group(5), true);
                entry.setField("SCOP__DATA__LINKAGES$PDB", "FKDest__value", matcher.group(2), true);

            }
            else if (file == DES) {

                // Requires registerCache("entry_links", map) before any description line; without
                // it every such line is skipped with 2.
                HashMap entry_links_cache = (HashMap) cache.get("entry_links");

                if (entry_links_cache == null) {
                    entry.setErrorMessage("SKIPPED: invalid cache id (entry_links).");
                    return 2;
                }

                // The second column, e.g. "t", must be a key of that map; its mapped value is
                // stored as the type id.
                String type_id = (String) entry_links_cache.get(matcher.group(2));

                if (type_id == null) {
                    entry.setErrorMessage("SKIPPED: type id for type="+matcher.group(2)+" not found in entry_links cache");
                    return 2;
                }

                entry.setField("SCOP__DATA__$RANK", "AK_SCOP__DATA__id", matcher.group(1), false);
                entry.setField("SCOP__DATA__$RANK", "AK_ENTRY_TYPE__id", type_id, false);
                entry.setField("SCOP__DATA__$RANK", "classification", matcher.group(3), false);
                entry.setField("SCOP__DATA__$RANK", "name", matcher.group(4), false);
                entry.setField("SCOP__DATA__$RANK", "description", matcher.group(5), false);

            }
            else {
                entry.setErrorMessage("SKIPPED: unexpected file ("+line+").");
                return 2;
            }

        }

        // Updated only on success, so a skip or end-of-file return leaves the old position for the
        // next seek check.
        lastFilePointer = raf.getFilePointer();

        return 10;

    }

    public String getFormatName() {
        return "SCOP";
    }


}
