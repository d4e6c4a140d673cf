/*
 * Turns one entry of a line-coded protein flat file into rows on a ResultEntry, reading from the
 * file's current pointer up to the entry's "//" terminator line. The constructor compiles the line
 * patterns. registerDatasourceName sets the prefix of every table name, and registerCache supplies
 * the named lookup maps that parse needs, so both should be called before parse. Each line is
 * dispatched on its two-letter code. Blocks that span several lines read ahead and then seek back,
 * so the outer loop resumes at the first line that was not consumed. The entry id taken from the
 * ID line is kept in a field and used as the key column of every later row.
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

public class TREMBL extends AbstractDatasourceParser {

    /**
     * Receives the FINE trace of each parsing step and the WARNING for unknown line codes and
     * missing lookup maps.
     */
    private static final Logger logger =
            Logger.getLogger(TREMBL.class.getName());

    /**
     * Prefix for every table name passed to setField, such as name + "__DATA". If it is never
     * registered, string concatenation makes the prefix "null".
     */
    private String DATASOURCE_NAME = null;

    /**
     * Compiled once per instance and shared by all parse calls; each pattern matches one line
     * type.
     */
    private Pattern
            REGEX_ID = null,
            REGEX_AC = null,
            REGEX_DT = null,
            REGEX_DE = null,
            REGEX_GN = null,
            REGEX_OG = null,
            REGEX_RX = null,
            REGEX_KW = null,
            REGEX_CC = null,
            REGEX_CCC = null,
            REGEX_CW = null,
            REGEX_SQ = null,
            REGEX_OX = null,
            REGEX_DR = null,
            REGEX_FT_start_stop = null,
            REGEX_FT = null;

    /**
     * Lookup maps keyed by name, filled by registerCache. parse reads "trembl_months",
     * "trembl_organelles", "trembl_commenttypes", "trembl_dblinks" and "trembl_features".
     */
    private Map
            cache = null;

    /**
     * Set when an ID line matches and left unchanged otherwise, so it keeps its value between
     * parse calls until the next ID line replaces it.
     */
    private String
            ID = null;

    public TREMBL() {

        cache = new HashMap();
        ID = null;
        // Group 1 is the entry name, for example "Q9XYZ1_TEST" from "ID   Q9XYZ1_TEST
        // PRELIMINARY;   PRT;   300 AA."; the line needs two semicolons and a count before the
        // final period to match.
        REGEX_ID = Pattern.compile("^ID\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)\\;\\s+(\\d+)\\s+(.*?)\\.");

        // The lazy group stops at the semicolon that ends the line, so "AC   P1; P2;" yields "P1;
        // P2", which is later split on "; ".
        REGEX_AC = Pattern.compile("^AC\\s+(.*?)\\;$");

        // Captures day, three-letter month and year of "DT   01-JAN-1998 (...)" as groups 1, 2 and
        // 3.
        REGEX_DT = Pattern.compile("^DT\\s+(\\d+)\\-(\\w{3})\\-(\\d+)\\s+\\(.*\\)$");

        REGEX_DE = Pattern.compile("^DE\\s+(.*)$");

        REGEX_GN = Pattern.compile("^GN\\s+(.*)");

        REGEX_OG = Pattern.compile("^OG\\s+(.*)$");

        REGEX_RX = Pattern.compile("^RX\\s+MEDLINE=(\\d+)");

        REGEX_KW = Pattern.compile("^KW\\s+(.*)$");

        // Exactly three spaces after "CC" mark the first line of a comment; lines with more spaces
        // are continuations and are joined in the CC branch.
        REGEX_CC = Pattern.compile("^CC\\s{3}(.*)$");
        REGEX_CCC = Pattern.compile("^CC\\s{3}\\-+$");
        REGEX_CW = Pattern.compile("^CC\\s{3}[A-Za-z].*$");

        REGEX_SQ = Pattern.compile("^SQ\\s+SEQUENCE\\s+(\\d+)\\s+AA;\\s+(\\d+)\\s+MW;\\s+(.*?);$");

        // The "NCBI_TaxID=" prefix is optional and uncaptured, so group 2 holds only the id list.
        REGEX_OX = Pattern.compile("^OX\\s+(?:(NCBI_TaxID=)?)(.*)$");

        // Group 1 is the database name and group 2 the primary identifier, e.g. "EMBL" and
        // "X12345" from "DR   EMBL; X12345; CAA1; -.".
        REGEX_DR = Pattern.compile("^DR\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*?)(?:((\\;\\s+[\\-,0-9])|(\\.))?)\\.*$");

        // Finds a number written after a question mark in a feature position, such as "?25".
        REGEX_FT_start_stop = Pattern.compile("\\?(\\d+)");
        // Groups are feature type, start, end and free text; the "<" and ">" markers before a
        // position are matched but not captured, and a trailing period is left out of the text.
        REGEX_FT = Pattern.compile("^FT\\s+([\\w_]+)\\s+\\<?([\\d\\?]+)\\s+\\>?([\\d\\?]+)\\s*(.*?)\\.?$");
    }

    //[begin public interface]-----------------------------------------------------------------------

    public void registerFilelist(Map filelist) {

    }

    /**
     * Stores the map under the given name, replacing any map already registered under it; parse
     * fetches the maps by the fixed names listed at the cache field.
     */
    public void registerCache(String name, Map iCache) {
        cache.put(name, iCache);
    }

    public void registerDatasourceName(String name) {
        DATASOURCE_NAME = name;
    }


    /**
     * Returns 1 if the pointer is already at end of file, 10 after a "//" line or at end of file,
     * and 3 for an unknown line code or a missing month or dblinks map. The pointer is left just
     * after the last line read, so the next call starts on the following entry.
     */
    public int parse(RandomAccessFile file, ResultEntry re) throws IOException {


        //No more lines to parse
        if (file.length() == file.getFilePointer()) {
            return 1;
        }
        //............................BEGIN VARIABLE DECLARATION ............................
        //Main Entry section
        Matcher matcher = null;
        String line = null;
        String tmp_name = null;  //TEMPERORY PLACEHOLDERS


        String d = null;
        String tmpstring = null;
        String[] tmplist = null;  //storage for list processing
        long cc = 0;              //file pointer just after the first line of the current block
        long current = 0;         //file pointer after the last line belonging to the current block
        long rewind = 0;          //storage for the rewind markers
        String line1 = null;
        String line2 = null;
        String ldate = null;       //storage for last update date "year-month-day"
        long er = 0;
        String month = null;
        int i = 0;
        int dtcounter = 0;
        String monthnum = null;  //number used to represent month

        Pattern commaPattern = Pattern.compile("OR|AND");
        String zz = null;
        Pattern pattern = commaPattern;
        // Replaces the previous value: OG text is split wherever "and" or a comma occurs.
        pattern = Pattern.compile("and|,");
        Pattern pat = Pattern.compile(",");
        // Separator for gene names once AND/OR have been rewritten to "; ".
        Pattern pattern1 = Pattern.compile("; ");
        // Splits one organelle item into its first word and the rest.
        Pattern pattern2 = Pattern.compile("(\\S+)\\s*(.*)$");
        // Matches "-!- TOPIC: value", capturing the topic and the value.
        Pattern commentPattern = Pattern.compile("^\\-\\!\\-\\s+(.*?)\\:\\s+(.*).?");
        String tempstring = "";

        Matcher m = null;

        StringBuffer
                comment = new StringBuffer(),
                description = new StringBuffer(),
                accession = new StringBuffer(),
                geneName = new StringBuffer(),
                keyword = new StringBuffer();


        //............................END VARIABLE DECLARATION ............................
        //Main Parsing Block


        while ((line = file.readLine()) != null) {


            // Besides '#' lines, this skips the indented residue lines that are read again after
            // the SQ branch seeks back to the line after the SQ header.
            if (line.startsWith(" ") || line.startsWith("#")) {
                continue;
            }

            er = 0;


            if (line.startsWith("ID")) {

                matcher = REGEX_ID.matcher(line);

                // A non-matching ID line leaves ID unchanged, so the later rows of this entry
                // carry the previous entry's id.
                if (matcher.find()) {

                    ID = matcher.group(1);

                    re.setField(DATASOURCE_NAME + "__DATA", "id", matcher.group(1).toString(), true);

                }

                continue;


            } else if (line.startsWith("AC")) {
                // This section parses multiple lines of AC,
                // collecting the accessions with delimiter "; "


                cc = file.getFilePointer();    // to enable rewind to the line after the first AC line
                // Counts the AC lines after the first one that match the pattern; zero selects the
                // single-line path below.
                int in_loop = 0;
                matcher = REGEX_AC.matcher(line);

                if (matcher.find()) {

                    accession.append(matcher.group(1));

                    // If the file ends inside this loop, no accession rows are written for the
                    // block.
                    while ((line2 = file.readLine()) != null) {

                        matcher = REGEX_AC.matcher(line2);


                        if (logger.isLoggable(Level.FINE))
                            logger.fine("line: " + line2);


                        if (matcher.find()) {
                            in_loop++;
                            accession.append("; " + matcher.group(1));
                        }


                        if (line2.startsWith("AC")) {
                            // the pointer after the last AC line, so on the multi-line path the
                            // first non-AC line is read again by the outer loop
                            current = file.getFilePointer();
                            continue;
                        } else {

                            if (logger.isLoggable(Level.FINE))
                                logger.fine("Line2L " + line2);

                            if (logger.isLoggable(Level.FINE))
                                logger.fine("Whole Entry: " + accession.toString());

                            // Example: "AC   P1; P2;" followed by "AC   P3;" gives "P1; P2; P3",
                            // which splits into three accession rows, each keyed by ID.
                            tmplist = accession.toString().split("; ");


                            if (in_loop > 0) {

                                if (logger.isLoggable(Level.FINE))
                                    logger.fine("More than One AC Found!");

                                for (i = 0; i < tmplist.length; i++) {

                                    if (logger.isLoggable(Level.FINE))
                                        logger.fine("ACCESSION: " + tmplist[i]);
                                    re.setField(DATASOURCE_NAME + "__DATA__$ACCESSIONS", "AK_TREMBL__DATA__id", ID, true);
                                    re.setField(DATASOURCE_NAME + "__DATA__$ACCESSIONS", "accession", tmplist[i], true);
                                    accession.delete(0, description.length());

                                }
                                file.seek(current);
                                break;


                            } else if (in_loop == 0) {

                                if (logger.isLoggable(Level.FINE))
                                    logger.fine("Only One AC Found!");

                                for (i = 0; i < tmplist.length; i++) {

                                    if (logger.isLoggable(Level.FINE))
                                        logger.fine("ACCESSION: " + tmplist[i]);
                                    re.setField(DATASOURCE_NAME + "__DATA__$ACCESSIONS", "AK_TREMBL__DATA__id", ID, true);
                                    re.setField(DATASOURCE_NAME + "__DATA__$ACCESSIONS", "accession", tmplist[i], true);
                                    accession.delete(0, description.length());
                                }
                                // On the single-line path, seeking back to just after the first AC
                                // line lets the outer loop read the non-AC line again.
                                file.seek(cc);

                                break;
                            }

                        }

                    }
                }
                continue;
            } else if (line.startsWith("DT")) {

                // Only incremented; the last matching DT line sets ldate.
                dtcounter++;

                matcher = REGEX_DT.matcher(line);

                if (matcher.find()) {

                    month = matcher.group(2);

                    //look up the month hash
                    Map monthhash = (Map) cache.get("trembl_months");
                    // Returns 3 when no month map is registered; the month itself is looked up
                    // afterwards.
                    if (monthhash == null) {
                        if (logger.isLoggable(Level.WARNING))
                            logger.warning("Month " + month + "not found in the month hash!");

                        return 3;
                    }


                    Object gn = (Object) monthhash.get(month);
                    monthnum = gn.toString();

                    // Year, mapped month and day joined with dashes: "01-JAN-1998" becomes "1998-"
                    // + the mapped value for "JAN" + "-01".
                    ldate = matcher.group(3).concat("-" + monthnum + "-" + matcher.group(1));

                }
                continue;


            } else if (line.startsWith("DE")) {

                // These lines correspond to the DE field i.e. Description;
                // consecutive DE lines are joined with a space


                cc = file.getFilePointer();
                int in_loop = 0;

                matcher = REGEX_DE.matcher(line);

                if (matcher.find()) {

                    // Consecutive DE lines are joined with one space into a single description.
                    description.append(matcher.group(1));

                    while ((line1 = file.readLine()) != null) {

                        matcher = REGEX_DE.matcher(line1);

                        if (matcher.find()) {

                            current = file.getFilePointer();

                            description.append(" " + matcher.group(1));

                            in_loop++;

                        }

                        if (line1.startsWith("DE")) {
                            continue;
                        } else {


                            if (in_loop > 0) {

                                if (logger.isLoggable(Level.FINE))
                                    logger.fine("More than one DE line");


                                // The last_update value is the ldate of the latest DT line read
                                // earlier in this call, so it is null when no DT line comes before
                                // DE.
                                re.setField(DATASOURCE_NAME + "__DATA", "last_update", ldate, true);
                                re.setField(DATASOURCE_NAME + "__DATA", "description", description.toString(), true);
                                // Cleared after writing, so a later DE block in the same entry
                                // starts from an empty buffer.
                                description.delete(0, description.length());
                                file.seek(current);
                                break;


                            } else if (in_loop == 0) {

                                if (logger.isLoggable(Level.FINE))
                                    logger.fine("Only one DE line");

                                re.setField(DATASOURCE_NAME + "__DATA", "last_update", ldate, true);
                                re.setField(DATASOURCE_NAME + "__DATA", "description", description.toString(), true);
                                description.delete(0, description.length());
                                file.seek(cc);

                                break;
                            }
                        }

                    }
                }
                continue;


            } else if (line.startsWith("GN")) {
                // This section parses the GN lines: all GN lines are concatenated,
                // brackets are removed and AND/OR are treated as name separators


                cc = file.getFilePointer();


                int in_loop = 0;


                if (logger.isLoggable(Level.FINE))
                    logger.fine("GN Found " + line);

                matcher = REGEX_GN.matcher(line);

                if (matcher.find()) {

                    // Pointer after the first GN line, updated after each following GN line, so
                    // the multi-line path resumes at the first non-GN line.
                    current = file.getFilePointer();

                    //Extract name...
                    Object gn = (Object) matcher.group(1);
                    tmp_name = gn.toString();

                    if (logger.isLoggable(Level.FINE))
                        logger.fine("GN: " + tmp_name);

                    geneName.append(tmp_name);

                    while ((line2 = file.readLine()) != null) {

                        matcher = REGEX_GN.matcher(line2);

                        if (matcher.find()) {
                            in_loop++;


                            Object gnold = (Object) matcher.group(1);
                            geneName.append(" " + gnold.toString());

                            if (logger.isLoggable(Level.FINE))
                                logger.fine("line:" + line2);
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("main_name= " + geneName);
                        }

                        if (line2.startsWith("GN")) {
                            // the pointer after the last GN line, so the first non-GN line is
                            // read again by the outer loop
                            current = file.getFilePointer();
                            continue;
                        } else {


                            if (logger.isLoggable(Level.FINE))
                                logger.fine("Whole Entry: " + geneName);

                            if (logger.isLoggable(Level.FINE))
                                logger.fine("geneName1: " + tmp_name);

                            tempstring = geneName.toString();
                            if (logger.isLoggable(Level.FINE))
                                logger.fine("geneName2: " + tempstring);
                            tmp_name = tempstring;

                            // remove brackets and turn AND/OR into "; " separators
                            tmp_name = tmp_name.replaceAll("\\(", "").replaceAll("\\)|\\.$", "");
                            tmp_name = tmp_name.replaceAll(" AND ", "; ").replaceAll(" OR ", "; ");


                            if (logger.isLoggable(Level.FINE))
                                logger.fine("Whole Entry cleaned: " + tmp_name);

                            tmplist = pattern1.split(tmp_name);


                            if (in_loop > 0) {

                                for (i = 0; i < tmplist.length; i++) {

                                    if (logger.isLoggable(Level.FINE))
                                        logger.fine("GENENAME: " + tmplist[i]);
                                    re.setField(DATASOURCE_NAME + "__DATA__$NAMES", "AK_TREMBL__DATA__id", ID, true);
                                    // Each name is trimmed because the split on "; " can leave
                                    // spaces from the joined lines.
                                    re.setField(DATASOURCE_NAME + "__DATA__$NAMES", "name", tmplist[i].trim().toString(), true);

                                }
                                file.seek(current);
                                break;


                            } else if (in_loop == 0) {

                                for (i = 0; i < tmplist.length; i++) {

                                    if (logger.isLoggable(Level.FINE))
                                        logger.fine("GENENAME: " + tmplist[i]);
                                    re.setField(DATASOURCE_NAME + "__DATA__$NAMES", "AK_TREMBL__DATA__id", ID, true);
                                    re.setField(DATASOURCE_NAME + "__DATA__$NAMES", "name", tmplist[i].trim().toString(), true);
                                }
                                file.seek(cc);
                                break;
                            }


                        }

                    }
                }

                continue;

            } else if (line.startsWith("OS")) {

                // Organism species, classification (OC below) and most reference lines are read
                // past without storing anything.
                continue;


            } else if (line.startsWith("OG")) {

                matcher = REGEX_OG.matcher(line);

                if (matcher.find()) {

                    // The split is case-sensitive, so only the lowercase word "and" separates
                    // items.
                    tmplist = pattern.split(matcher.group(1));

                    for (i = 0; i < tmplist.length; i++) {

                        // All commas and semicolons and a final period are removed before
                        // splitting off the first word. "Mitochondrion." gives the key
                        // "MITOCHONDRION" and empty extra information.
                        Matcher m1 = pattern2.matcher(tmplist[i].trim().replaceAll("\\,|\\;|\\.$", ""));
                        if (m1.find()) {

                            HashMap orgs = (HashMap) cache.get("trembl_organelles");

                            re.setField(DATASOURCE_NAME + "__DATA__$ORGANELLES", "AK_TREMBL__DATA__id", ID, true);
                            // The organelle id is the trembl_organelles value for the uppercased
                            // first word.
                            re.setField(DATASOURCE_NAME + "__DATA__$ORGANELLES", "AK_TREMBL__$ORGANELLES__id", orgs.get(m1.group(1).toUpperCase()), true);
                            re.setField(DATASOURCE_NAME + "__DATA__$ORGANELLES", "extra_information", m1.group(2), true);

                        }
                    }

                }

                continue;

            } else if (line.startsWith("OC")) {

                continue;

            } else if (line.startsWith("OX")) {

                matcher = REGEX_OX.matcher(line);

                if (matcher.find()) {

                    // "OX   NCBI_TaxID=9606;" leaves "9606;" in group 2, which becomes one
                    // TAXONOMY linkage row with destination "9606" once the semicolon is removed.
                    tmplist = pat.split(matcher.group(2));

                    for (i = 0; i < tmplist.length; i++) {

                        re.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY", "FKSrc__value", ID, true);
                        re.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY", "FKDest__value", tmplist[i].trim().replaceAll("\\;", "").toString(), true);

                    }

                }

                continue;

            } else if (line.startsWith("RN") || line.startsWith("RP") || line.startsWith("RC")) {

                continue;

            } else if (line.startsWith("RX")) {


                matcher = REGEX_RX.matcher(line);

                if (matcher.find()) {

                    String medline;

                    medline = matcher.group(1);

                    // Only the numeric MEDLINE id of an RX line is linked; other reference
                    // identifiers on the line are not captured.
                    re.setField(DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKSrc__value", ID, true);
                    re.setField(DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKDest__value", medline, true);


                }
                continue;

            } else if (line.startsWith("RA") || line.startsWith("RT") || line.startsWith("RL") || line.startsWith("RN") || line.startsWith("RP") || line.startsWith("RA")) {

                continue;

            } else if (line.startsWith("CC")) {

                //PATTERN---> '-!- TYPE: VALUE' starts a new comment,
                //other CC lines continue the previous one

                d = new String();
                tmpstring = new String();
                tmp_name = new String();

                Matcher m2 = REGEX_CCC.matcher(line);

                // The whole line including the "CC   " prefix is kept, because REGEX_CC below
                // strips it after continuations are joined.
                tmp_name = line;


                // join the continuation lines (CC and more than three spaces) to this line
                rewind = file.getFilePointer();
                while ((line1 = file.readLine()) != null) {

                    // A continuation line has at least four spaces after "CC"; its text is trimmed
                    // and appended after one space.
                    if (line1.startsWith("CC    ")) {

                        tmp_name = tmp_name + " " + line1.substring(2).trim();
                        rewind = file.getFilePointer();
                        continue;

                    } else {


                        // Rewinds to just after the last continuation line, so the line that ended
                        // the comment is read again by the outer loop.
                        file.seek(rewind);
                        break;
                    }

                }

                matcher = REGEX_CC.matcher(tmp_name);

                if (matcher.find()) {

                    Object cc2 = (Object) matcher.group(1);
                    tmp_name = cc2.toString();

                    m = commentPattern.matcher(tmp_name);
                    // Example: "CC   -!- FUNCTION: Binds" followed by "CC       DNA." is joined
                    // and gives topic "FUNCTION" and value "Binds DNA.", written as one comment
                    // row.
                    if (m.find()) {

                        //previous comment if there
                        if (comment.length() > 0) {

                            if (logger.isLoggable(Level.FINE))
                                logger.fine("comment: " + comment);

                            //Flush the bin
                            comment.delete(0, comment.length());


                        }


                        Object tmpcommenttype = (Object) m.group(1);
                        String commenttype = tmpcommenttype.toString();


                        Object tmpcommentvalue = (Object) m.group(2);
                        String commentvalue = tmpcommentvalue.toString();


                        HashMap comment_types = (HashMap) cache.get("trembl_commenttypes");


                        //use the ID value as key for the entry that will contain all of them
                        re.setField(DATASOURCE_NAME + "__DATA__$COMMENTS", "AK_TREMBL__DATA__id", ID, true);
                        // The comment type id is looked up in trembl_commenttypes using the topic
                        // text as written, with no case change.
                        re.setField(DATASOURCE_NAME + "__DATA__$COMMENTS", "AK_TREMBL__$COMMENTTYPES__id", comment_types.get(m.group(1)), true);
                        re.setField(DATASOURCE_NAME + "__DATA__$COMMENTS", "comment", commentvalue, true);


                        comment.append(commentvalue);

                    } else {

                        //there already exists a previous comment line
                        //Append tmp_name to $comment
                        comment.append(" " + tmp_name);


                    }
                }

                continue;


            } else if (line.startsWith("DR")) {
                //DB CROSS REFERENCES

                matcher = REGEX_DR.matcher(line);

                if (matcher.find()) {

                    // Fetched before the skip list, but only checked for null after it, so lines
                    // for the skipped databases need no dblinks map.
                    HashMap dblhash = (HashMap) cache.get("trembl_dblinks");

                    //these databases are not linked
                    if (matcher.group(1).equals("Gramene")) {
                        continue;
                    } else if (matcher.group(1).equals("SagaList")) {
                        continue;
                    } else if (matcher.group(1).equals("PhosSite")) {
                        continue;
                    } else if (matcher.group(1).equals("ListiList")) {
                        continue;
                    } else if (matcher.group(1).equals("Genew")) {
                        continue;
                    } else if (matcher.group(1).equals("GeneDB_SPombe")) {
                        continue;
                    }


                    if (dblhash == null) {
                        if (logger.isLoggable(Level.WARNING))
                            logger.warning("The dblinks hash is either not present or incorrect in the xml file");

                        return 3;
                    }


                    // An identifier written as this exact placeholder produces no link.
                    if (matcher.group(2).equals("FBgn???????")) {
                        continue;
                    }

                    // The linkage table suffix is the dblinks value for the database name, so each
                    // database gets its own LINKAGES table.
                    re.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblhash.get(matcher.group(1)), "FKSrc__value", ID, true);

                    re.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dblhash.get(matcher.group(1)), "FKDest__value", matcher.group(2), true);


                }
                continue;


            } else if (line.startsWith("KW")) {

                cc = file.getFilePointer();

                matcher = REGEX_KW.matcher(line);


                if (matcher.find()) {

                    keyword.append(matcher.group(1));


                    while ((line2 = file.readLine()) != null) {

                        matcher = REGEX_KW.matcher(line2);

                        if (matcher.find()) {

                            keyword.append(" " + matcher.group(1));

                        }

                        if (line2.startsWith("KW")) {
                            // cc moves past each KW line read, so the seek below resumes at the
                            // first non-KW line.
                            cc = file.getFilePointer();
                            continue;
                        } else {
                            // Seeks back to just after the last KW line.
                            file.seek(cc);
                            break;
                        }
                    }


                    // keywords are stored as ";kw1;;kw2;..."
                    zz = ";".concat(keyword.toString().replaceAll("\\;\\s+", "\\;\\;").replaceAll("\\.", "\\;"));

                    re.setField(DATASOURCE_NAME + "__DATA__$KEYWORDS", "AK_TREMBL__DATA__id", ID, true);
                    re.setField(DATASOURCE_NAME + "__DATA__$KEYWORDS", "keywords", zz.toString(), true);


                }

                continue;


            } else if (line.startsWith("FT")) {

                matcher = REGEX_FT.matcher(line);

                if (matcher.find()) {

                    String feattype = matcher.group(1);
                    String start = matcher.group(2);
                    String stop = matcher.group(3);

                    String ftcomment = matcher.group(4);

                    //get the number following the question mark
                    Matcher seq = REGEX_FT_start_stop.matcher(start);

                    // A position such as "?25" keeps only its number; a bare "?" does not match
                    // here and is turned into "-1" below.
                    if (seq.find()) {
                        System.out.println("original start: " + start);
                        start = seq.group(1);
                    }

                    seq = REGEX_FT_start_stop.matcher(stop);

                    if (seq.find()) {
                        System.out.println("original end: " + stop);
                        stop = seq.group(1);
                    }

                    if (start.equals("?")) {
                        start = "-1";
                    }
                    if (stop.equals("?")) {
                        stop = "-1";
                    }


                    HashMap feat_types = (HashMap) cache.get("trembl_features");

                    re.setField(DATASOURCE_NAME + "__DATA__$FEATURES", "AK_TREMBL__DATA__id", ID, true);
                    // The feature type id comes from trembl_features, keyed by the type text as
                    // matched.
                    re.setField(DATASOURCE_NAME + "__DATA__$FEATURES", "AK_TREMBL__$FEATURETYPES__id", feat_types.get(feattype), true);
                    re.setField(DATASOURCE_NAME + "__DATA__$FEATURES", "sequence_pro_start", start, true);
                    re.setField(DATASOURCE_NAME + "__DATA__$FEATURES", "sequence_pro_end", stop, true);
                    re.setField(DATASOURCE_NAME + "__DATA__$FEATURES", "comment", ftcomment, true);

                }

                continue;

            } else if (line.startsWith("SQ")) {

                // Pointer after the SQ header; after the "//" line is found the file is rewound
                // here, the residue lines are skipped as indented lines, and the "//" line ends
                // the call.
                cc = file.getFilePointer();

                matcher = REGEX_SQ.matcher(line);


                StringBuffer sq = new StringBuffer();

                // A header that does not match the pattern leaves the sequence unread; its
                // indented lines are then skipped by the outer loop.
                if (matcher.find()) {

                    while ((line2 = file.readLine()) != null) {

                        Matcher m2 = Pattern.compile("^\\s+(.*)$").matcher(line2);

                        //end of the entry: store the sequence without whitespace
                        if (line2.startsWith("//")) {

                            // Residue groups are joined and every whitespace character is removed,
                            // so the stored sequence is one unbroken string.
                            tempstring = sq.toString().replaceAll("\\s+", "");
                            sq.replace(0, sq.length(), tempstring);

                            re.setField(DATASOURCE_NAME + "__DATA", "SEQUENCE_P", sq.toString(), true);

                            file.seek(cc);

                            break;


                        } else if (m2.find()) {
                            //Otherwise continue
                            sq.append(m2.group(1));
                        }

                    }


                }
                continue;


            } else if (line.startsWith("//")) {

                // The end-of-entry marker; the pointer is now on the next entry, ready for the
                // next call.
                return 10;
            } else {


                if (logger.isLoggable(Level.WARNING))
                    logger.warning("Unaccounted for: [" + line + "]");
                // Any other line, including an empty line, stops parsing of the entry with code 3.
                return 3;

            }


        }   //end of while

        // End of file without a "//" line also returns 10, with whatever rows were already set.
        return 10;

    }

    public String getFormatName() {
        return "TREMBL";
    }


    //[end public interface]-------------------------------------------------------------------------


}
