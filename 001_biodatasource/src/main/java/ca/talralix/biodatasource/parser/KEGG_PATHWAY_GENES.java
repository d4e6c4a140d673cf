/*
 * Turns KEGG pathway files into records on a ResultEntry, picking a handler by the extension in
 * the current input name. A gif file is read whole into one image record. A gene file is read
 * whole into one pathway record plus one gene record per matching line. A conf file is read line
 * by line into pathway-link, gene and compound records with their coordinates. Every record goes
 * to a table named by the datasource name plus a suffix, so registerDatasourceName must run before
 * parsing, and Map_ID and path_num are instance fields reset from the file name and written into
 * records. Calls return 1 at end of input, 10 after a read and 3 with an error message.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class KEGG_PATHWAY_GENES. Parses the KEGG pathway gene, conf and gif files.
 */
public class KEGG_PATHWAY_GENES extends AbstractDatasourceParser {

    /**
     * The class value Datasource Name.
     */
    private String DATASOURCE_NAME = null;

    /**
     * The static datasource Regex.
     */
    private static final Pattern REGEX_NAMEEXTRACT = Pattern.compile(
                ".*\\/(.*?)\\.(.*)$");

    /**
     * The static datasource Regex.
     */
    private static final Pattern REGEX_ORGEXTRACT = Pattern.compile(
                "([a-z]+)(\\d+)");

    /**
     * The static Regex.
     */
    private static final Pattern REGEX_START = Pattern.compile(
                "(\\d+)\\s+(.*?)$");

    /**
     * The static Regex.
     */
    private static final Pattern REGEX_GENE = Pattern.compile(
                "(.*?)\\s(?:((.*?)\\;)?)(?:((.*?)\\s\\[EC:(.*?)\\])?)(?:((.*?)\\s(\\[SP:(.*?)\\]))?)(.*)$");

    /**
     * The static Regex.
     */
    private static final Pattern REGEX_CONF_RECT = Pattern.compile(
                "^rect\\s\\((\\d{1,4})\\,(\\d{1,4})\\)\\s\\((\\d{1,4})\\,(\\d{1,4})\\)\\s(?:(\\/kegg\\/pathway\\/\\w\\w\\w\\/(.*?)\\.html)|(\\/dbget\\-bin\\/www\\_bget\\?(\\w\\w\\w)\\+(.*))|(\\/dbget\\-bin\\/get\\_linkdb\\?pathway\\+(.*))?)$");

    /**
     * The static Regex.
     */
    private static final Pattern REGEX_CONF_4SPLIT = Pattern.compile(
                "\\%2B\\d+");

    /**
     * Matches "%2BC" followed by digits, as in "00031%2BC00118"; conf lines use it to tell a list
     * whose next item starts with C from one whose next item is digits.
     */
    private static final Pattern REGEX_CONF_4SPLIT2 = Pattern.compile(
                "\\%2BC\\d+");

    /**
     * The static Regex.
     */
    private static final Pattern REGEX_CONF_CIRC = Pattern.compile(
                "^circ\\s\\((\\d{1,4})\\,(\\d{1,4})\\)\\s(\\d+)\\s+.*\\+C(.*)$");

    /**
     * The Cache.
     */
    private Map cache = new HashMap();

    /**
     * Extension part of the current input name, e.g. "gene" for ".../hsa00010.gene"; set by parse
     * and parse_gene and kept between calls.
     */
    String FileEnding = null;

    /**
     * Digits after the leading lowercase letters of Map_ID, e.g. "00010" from "hsa00010"; only
     * parse_gene sets it, so an id without that shape leaves the previous value, null on a new
     * instance.
     */
    String path_num = null;

    /**
     * File name without directory and extension, e.g. "hsa00010"; each handler resets it from the
     * current input name and writes it as the pathway id of its records.
     */
    String Map_ID = null;

    public KEGG_PATHWAY_GENES() {
        super();
    }

    /**
     * Stores a cache under its name; registering the same name again replaces the earlier map.
     */
    public void registerCache(final String cache_name, final Map cache) {
        this.cache.put(cache_name, cache);
    }

    /**
     * Sets the prefix of every table name written; while the field is null, concatenation gives
     * table names starting with "null".
     */
    public void registerDatasourceName(final String datasource_name) {
        this.DATASOURCE_NAME = datasource_name;
    }

    /**
     * Dispatches on the extension captured by REGEX_NAMEEXTRACT: the greedy part skips to the last
     * slash, the lazy name stops at the first dot, and the rest is the extension, so
     * ".../hsa00010.gene" gives "hsa00010" and "gene", while ".../x.y.gif" gives extension "y.gif"
     * and takes the error path.
     */
    public int parse(final RandomAccessFile file, final ResultEntry result)
                throws IOException {
        // Returning 1 here, before the name is inspected, is what ends repeated calls once a
        // handler has read to the end of the file.
        if (eof(file)) {
            return 1;
        }

        String fileName = this.getCurrentInputResourceName();

        System.out.println("fileName: " + fileName);

        Matcher matchName = KEGG_PATHWAY_GENES.REGEX_NAMEEXTRACT.matcher(
                    fileName);

        // A name without a slash fails this match and, like an unknown extension, reaches the
        // error return below.
        if (matchName.find()) {
            this.FileEnding = matchName.group(2);
            System.out.println("File: " + fileName);
            if (this.FileEnding.equals("gene")) {
                System.out.println("Found a gene file...");
                return this.parse_gene(file, result);
            } else if (this.FileEnding.equals("conf")) {
                System.out.println("Found a conf file...");
                return this.parse_conf(file, result);
            } else if (this.FileEnding.equals("gif")) {
                // Matches the same name again only to take the base name as the image record's
                // pathway id.
                Matcher matchGName = KEGG_PATHWAY_GENES.REGEX_NAMEEXTRACT.matcher(
                            fileName);

                if (matchGName.find()) {
                    this.Map_ID = matchGName.group(1);
                }

                // Copies the rest of the file one byte at a time, so a gif call consumes all
                // remaining input and the next call returns 1.
                int next = 0;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                while ((next = file.read()) != -1) {
                    baos.write(next);
                }
                baos.close();

                // Both fields go to the same $IMAGES table, linking the image bytes to the pathway
                // id.
                result.setField(this.DATASOURCE_NAME + "__DATA__$IMAGES",
                            "AK_KEGG_PATHWAY__DATA__id", this.Map_ID, true);
                result.setField(this.DATASOURCE_NAME + "__DATA__$IMAGES", "gif",
                            baos.toByteArray(), true);
                System.out.println("Finished getting the gif");
                return 10;
            } else {
                System.err.println("WARNING! NO FILE INFORMATION");
            }
        }
        // Reached when the name has no slash or its extension is none of gene, conf or gif.
        result.setErrorMessage("Unexpected end of file.");
        return 3;
    }

    /**
     * Writes one pathway record from the file name, then one $GENES record per line that
     * REGEX_GENE matches, adding $GENESENZYME and $GENESSWISSPROT records when an EC or SP id is
     * present; it reads to end of file and returns 10 once, whatever the number of lines.
     */
    private int parse_gene(final RandomAccessFile file, final ResultEntry result)
                throws IOException {
        if (eof(file)) {
            return 1;
        }

        String singleLine;

        String fileName = this.getCurrentInputResourceName();

        Matcher matchName = KEGG_PATHWAY_GENES.REGEX_NAMEEXTRACT.matcher(
                    fileName);

        if (matchName.find()) {
            this.Map_ID = matchName.group(1);
            this.FileEnding = matchName.group(2);

            Matcher matchOrg = KEGG_PATHWAY_GENES.REGEX_ORGEXTRACT.matcher(
                        this.Map_ID);

            // For "hsa00010" find gives org "hsa" and path_num "00010"; org is only printed.
            if (matchOrg.find()) {
                String org = matchOrg.group(1);
                this.path_num = matchOrg.group(2);
                System.out.println("org: " + org + " : " + this.path_num);
            }
        }

        // Write the datasource entry.
        result.setField(this.DATASOURCE_NAME + "__DATA", "id",
                    this.Map_ID, true);
        // Written before the loop, so a file whose lines all fail to match still yields this
        // record.
        result.setField(this.DATASOURCE_NAME + "__DATA",
                    "AK_KEGG_PATHWAY__$PATHWAY__id", this.path_num,
                    true);

        // Parse the results.
        while ((singleLine = file.readLine()) != null) {
            System.out.println("****LINE: " + singleLine);

            Matcher match = KEGG_PATHWAY_GENES.REGEX_GENE.matcher(singleLine);

            if (match.find()) {
                String geneid = match.group(1);
                String geneName = match.group(3);

                String egNumber = match.group(6);
                String swisspw = match.group(10);

                String part1 = match.group(5);
                String part2 = match.group(8);
                String part3 = match.group(11);
                // The three text groups are null when their part is missing; empty strings keep
                // the concatenation from containing "null".
                if (part1 == null) {
                    part1 = "";
                }

                if (part2 == null) {
                    part2 = "";
                }

                if (part3 == null) {
                    part3 = "";
                }
                String desc = part1 + part2 + part3;

                // A line without a semicolon-terminated name still gets a $GENES record, with "NO
                // NAME" as its name.
                if (geneName == null) {
                    geneName = "NO NAME";
                }

                // Trimming drops the whitespace that group 5 or 8 keeps before the description, so
                // the example above stores "hexokinase".
                desc = desc.trim();

                System.out.println("1:[" + part1 + "] 2:[" + part2 + "] 3:[" +
                            part3 + "]");

                System.out.println("[" + desc + "]");

                result.setField(this.DATASOURCE_NAME + "__DATA__$GENES",
                            "AK_KEGG_GENES__DATA__id", geneid, true);
                result.setField(this.DATASOURCE_NAME + "__DATA__$GENES",
                            "AK_KEGG_PATHWAY__DATA__id", this.Map_ID, true);
                result.setField(this.DATASOURCE_NAME + "__DATA__$GENES",
                            "gene_name", geneName, true);
                result.setField(this.DATASOURCE_NAME + "__DATA__$GENES",
                            "gene_name_long", desc, true);

                // Enzyme links are written only when the line had an "[EC:...]" part, keyed by
                // pathway, gene and EC number.
                if (egNumber != null) {
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$GENESENZYME",
                                "AK_KEGG_PATHWAY__DATA__id", this.Map_ID, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$GENESENZYME",
                                "AK_KEGG_GENES__DATA__id", geneid, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$GENESENZYME",
                                "AK_KEGG_LIGAND_ENZYME__DATA__id", egNumber,
                                true);
                }
                // Likewise a SwissProt link is written only when "[SP:...]" was present, storing
                // the id inside the brackets.
                if (swisspw != null) {
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$GENESSWISSPROT",
                                "AK_KEGG_PATHWAY__DATA__id", this.Map_ID, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$GENESSWISSPROT",
                                "AK_KEGG_GENES__DATA__id", geneid, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$GENESSWISSPROT",
                                "AK_KEGG_GENES__DATA__LINKAGES$SWISSPROT__FKSrc__value",
                                swisspw, true);
                }
            } else {
                // Only lines with no whitespace character fail REGEX_GENE; they are printed and
                // not recorded.
                System.out.println("no match for: " + singleLine);
            }
        }

        // Returning only after the loop means a gene file is handled in a single call; the next
        // call sees end of file and returns 1.
        return 10;
    }

    /**
     * Reads lines until one yields a pathway link, a circle, or a rectangle with neither link
     * kind, returning 10 after it; gene rectangles do not return, so several of them and the
     * record that stops the loop can land in one result. Lines matching neither pattern are
     * skipped.
     */
    private int parse_conf(final RandomAccessFile file, final ResultEntry result)
                throws IOException {
        if (eof(file)) {
            return 1;
        }

        String singleLine;

        String fileName = this.getCurrentInputResourceName();

        Matcher matchName = KEGG_PATHWAY_GENES.REGEX_NAMEEXTRACT.matcher(
                    fileName);

        if (matchName.find()) {
            this.Map_ID = matchName.group(1);
        }

        // Parse the results.
        while ((singleLine = file.readLine()) != null) {
            // REGEX_CONF_RECT takes four coordinates of 1 to 4 digits, then one of three link
            // forms: a /kegg/pathway/ page whose name is group 6, a www_bget link whose text after
            // "+" is group 9, or a get_linkdb link or empty tail, which leaves both groups null.
            Matcher match = KEGG_PATHWAY_GENES.REGEX_CONF_RECT.matcher(
                        singleLine);

            if (match.find()) {
                String X1 = match.group(1);
                String Y1 = match.group(2);
                String X2 = match.group(3);
                String Y2 = match.group(4);
                String conf_pw_name = match.group(6);
                String conf_gene_name_num = match.group(9);

                String gene = conf_gene_name_num;
                String pathway = conf_pw_name;

                // The alternatives are exclusive, so at most one of pathway and gene is set; a
                // pathway link returns after its single record.
                if (pathway != null) {
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$CONFPATHWAYS",
                                "AK_KEGG_PATHWAY__DATA__id", this.Map_ID, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$CONFPATHWAYS", "X1", X1, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$CONFPATHWAYS", "Y1", Y1, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$CONFPATHWAYS", "X2", X2, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$CONFPATHWAYS", "Y2", Y2, true);
                    result.setField(this.DATASOURCE_NAME +
                                "__DATA__$CONFPATHWAYS", "PATHWAY__DATA__id",
                                pathway, true);
                    return 10;
                }
                else if (gene != null) {
                    // Some pathways have multiple genes listed in a pathway. "%2B"
                    // splits them, apparently.
                    Matcher AltParse = KEGG_PATHWAY_GENES.REGEX_CONF_4SPLIT.
                                matcher(gene);
                    Matcher AltParse2 = KEGG_PATHWAY_GENES.REGEX_CONF_4SPLIT2.
                                matcher(gene);

                    // For "3098%2B3099" the split on "%2B" gives "3098" and "3099", and each
                    // becomes its own $CONFGENES record sharing this rectangle.
                    if (AltParse.find()) {
                        System.out.println("a hit: ");
                        String[] splits = gene.toString().split("%2B");

                        for (int i = 0; i < splits.length; i++) {
                            System.out.println("--- " + splits[i]);

                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES",
                                        "AK_KEGG_PATHWAY__DATA__id", this.Map_ID,
                                        true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES", "X1", X1, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES", "Y1", Y1, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES", "X2", X2, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES", "Y2", Y2, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES",
                                        "AK_KEGG_GENES__DATA__id", splits[i],
                                        true);
                        }
                    } else if (AltParse2.find()) {
                        // Reached when no "%2B" is followed by a digit but one is followed by C
                        // and digits; the split still uses "%2B", so "1234%2BC00031" yields "1234"
                        // and "C00031", keeping the C.
                        String[] splits = gene.toString().split("%2B");

                        for (int i = 0; i < splits.length; i++) {
                            System.out.println("--- " + splits[i]);

                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES",
                                        "AK_KEGG_PATHWAY__DATA__id", this.Map_ID,
                                        true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES", "X1", X1, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES", "Y1", Y1, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES", "X2", X2, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES", "Y2", Y2, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFGENES",
                                        "AK_KEGG_GENES__DATA__id", splits[i],
                                        true);
                        }
                    } else {
                        // When neither split pattern matches, the whole text after "+" is stored
                        // as one gene id.
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFGENES",
                                    "AK_KEGG_PATHWAY__DATA__id", this.Map_ID,
                                    true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFGENES", "X1", X1, true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFGENES", "Y1", Y1, true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFGENES", "X2", X2, true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFGENES", "Y2", Y2, true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFGENES",
                                    "AK_KEGG_GENES__DATA__id", gene, true);
                    }
                }
                else {
                    // Rectangles with neither group, such as get_linkdb links, end the call
                    // without writing a record.
                    return 10;
                }
            } else {
                // Tried only for lines that are not rectangles; REGEX_CONF_CIRC needs "circ
                // (x,y)", a number, and "+C" somewhere later, so lines of any other shape are
                // skipped.
                Matcher match2 = KEGG_PATHWAY_GENES.REGEX_CONF_CIRC.matcher(
                            singleLine);

                if (match2.find()) {
                    String X1 = match2.group(1);
                    String Y1 = match2.group(2);
                    String X2 = match2.group(3);
                    // Group 4 is the text after the last "+C" on the line, so the first id lacks
                    // its C; group 3, the number after the coordinate pair, is stored as X2, and
                    // Y2 is written as the constant "3" in both branches.
                    String conf_compound_name = match2.group(4);

                    String compound = conf_compound_name;

                    // Handle Compounds
                    Matcher AltParse3 = KEGG_PATHWAY_GENES.REGEX_CONF_4SPLIT2.
                                matcher(compound);

                    if (AltParse3.find()) {
                        // Splitting on "%2BC" strips the C from later ids too, so "00031%2BC00118"
                        // gives "00031" and "00118", one $CONFCOMPOUNDS record each.
                        String[] splits = compound.toString().split("%2BC");

                        for (int i = 0; i < splits.length; i++) {
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFCOMPOUNDS",
                                        "AK_KEGG_PATHWAY__DATA__id", this.Map_ID,
                                        true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFCOMPOUNDS", "X1", X1, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFCOMPOUNDS", "Y1", Y1, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFCOMPOUNDS", "X2", X2, true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFCOMPOUNDS", "Y2", "3",
                                        true);
                            result.setField(this.DATASOURCE_NAME +
                                        "__DATA__$CONFCOMPOUNDS",
                                        "AK_KEGG_LIGAND_COMPOUND__DATA__id",
                                        splits[i], true);
                        }
                    } else {
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFCOMPOUNDS",
                                    "AK_KEGG_PATHWAY__DATA__id", this.Map_ID,
                                    true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFCOMPOUNDS", "X1", X1, true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFCOMPOUNDS", "Y1", Y1, true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFCOMPOUNDS", "X2", X2, true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFCOMPOUNDS", "Y2", "3", true);
                        result.setField(this.DATASOURCE_NAME +
                                    "__DATA__$CONFCOMPOUNDS",
                                    "AK_KEGG_LIGAND_COMPOUND__DATA__id",
                                    compound, true);
                    }
                    // A circle line, split or not, ends the call after its records.
                    return 10;
                }
            }
        }
        // Also reached at end of file, including after gene rectangles written in this call; the
        // next call then returns 1.
        return 10;
    }

    public String getFormatName() {
        return "KEGG_PATHWAY_GENES";
    }
}
