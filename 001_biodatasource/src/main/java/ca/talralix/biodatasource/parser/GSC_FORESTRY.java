/*
 * Reads whitespace-separated hit lines one record per call. parse skips blank lines, lines
 * starting with a space or "Query", and lines whose second column is "No". It then stores the
 * clone id, SwissProt key, score and e-value as fields of <datasource>__DATA and returns 10. A
 * line that does not split into four parts ends the call with 3, and running out of lines returns
 * 1.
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

public class GSC_FORESTRY extends AbstractDatasourceParser {
    private static final Logger logger = Logger.getLogger(GSC_FORESTRY.class.getName());

    /**
     * The lazy groups split at the first three whitespace runs and the last group takes the rest,
     * so "C01 P12345 250 1e-50" gives clone_id C01, key P12345, score 250 and eval 1e-50; a line
     * with fewer than four columns does not match.
     */
    private final Pattern REGEX_FIRST_LINE = Pattern.compile("^(.*?)\\s+(.*?)\\s+(.*?)\\s+(.*)$");

    private String DATASOURCE_NAME;
    private Map cache = new HashMap();
    public void registerCache(String name, Map cache) {
        this.cache.put(name, cache);
    }

    public void registerFilelist(Map l) {
    }

    public void registerDatasourceName(String name) {
        DATASOURCE_NAME = name;
    }

    public int parse(RandomAccessFile raf, ResultEntry rfe) throws IOException {
        if (raf.length() == raf.getFilePointer()) {
            return 1;
        }

        String line;

        String id = null;
        String symbol = null;
        String type = new String();

        while ((line = raf.readLine()) != null) {
            if (line.equals("")) {
                continue;
            } else if (line.startsWith(" ")) {
                continue;
            } else if (line.startsWith("Query")) {
                continue;
            } else {
                int z = 0;
            }


            String clone_id = null;
            String swiss_key = null;
            String score = null;
            String eval = null;

            System.out.println("");

            if (REGEX_FIRST_LINE.matcher(line).matches()) {

                Matcher matcher = REGEX_FIRST_LINE.matcher(line);
                if (matcher.find()) {
                    clone_id = matcher.group(1);
                    swiss_key = matcher.group(2);
                    score = matcher.group(3);
                    eval = matcher.group(4);

                    System.out.println("");
                    System.out.println(line);

                    // A line such as "C01 No hits found" matches with "No" as its key, so it is
                    // skipped and the loop reads on.
                    if (swiss_key.equals("No")) {
                        continue;
                    }

                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "clone_id",
                                 clone_id, // value
                                true);

                    // The key is stored in a foreign-key field that refers to a SWISSPROT__DATA
                    // id.
                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "FK_SWISSPROT__DATA__id",
                                 swiss_key, // value

                                //foreign key
                                true);

                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "score",
                                 score, // value
                                 true);

                    rfe.setField(new StringBuffer().append(DATASOURCE_NAME).append("__DATA").toString(), // table
                                 "eval",
                                 eval, // value
                                 true);

                    return 10;
                } else {
                    continue;
                }
            } else {
                // An unmatched line is logged, already read, and reported with 3.
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.severe("Unaccounted for: [" + line + "]");
                }

                return 3;
            }
        }

        // No record was left before the end of the file.
        return 1;

    }
    public String getFormatName() {
        return "GSC_FORESTRY";
    }
}
