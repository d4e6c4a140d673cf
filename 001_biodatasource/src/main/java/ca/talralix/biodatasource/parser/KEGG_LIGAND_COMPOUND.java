/*
 * Reads one compound entry from the current position of a RandomAccessFile into a ResultEntry,
 * dispatching on the keyword that starts each unindented line. Multi-line sections are gathered
 * from the following lines indented twelve spaces, and then the file seeks back to just after the
 * keyword line. The outer loop re-reads those indented lines, skips them because they start with a
 * space, and reaches the next keyword. The compound id from ENTRY keys every child row, so ENTRY
 * must come before the other sections. parse returns 10 at the "///" terminator, 1 when eof
 * reports true before reading, and 3 on an unrecognised line or end of file.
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

public class KEGG_LIGAND_COMPOUND extends AbstractDatasourceParser {
    private String DATASOURCE_NAME = null;

    /**
     * "ENTRY       C00001      Compound" yields id "00001": exactly five digits after C,
     * optionally followed by text after a space. A line that fails the match leaves id unchanged.
     */
    private static final Pattern REGEX_ENTRY =
        Pattern.compile("^ENTRY\\s+C(\\d{5})(?:\\s.*)?$");
    private static final Pattern REGEX_NAME1 =
        Pattern.compile("^NAME\\s+(.*)$");
    /**
     * Continuation lines begin with twelve whitespace characters. Deeper indents also match, with
     * the extra spaces kept in the group; REGEX_LINE3 applies the same rule at twenty-one.
     */
    private static final Pattern REGEX_LINE2 =
        Pattern.compile("^\\s{12}(.*)$");
    private static final Pattern REGEX_LINE3 =
        Pattern.compile("^\\s{21}(.*)$");
    private static final Pattern REGEX_FORMULA =
        Pattern.compile("^FORMULA\\s+(.*)$");
    /**
     * The first pathway line must carry "PATH:" after the keyword. Otherwise the section is not
     * stored and its indented lines are skipped by the outer loop.
     */
    private static final Pattern REGEX_PATHWAY =
        Pattern.compile("^PATHWAY\\s+PATH:\\s+(.*)$");
    private static final Pattern REGEX_PATHWAY2 =
        Pattern.compile("^\\s+PATH:\\s+(.*)$");
    /**
     * Splits a pathway entry at the first whitespace run: "map00010  Glycolysis" gives "map00010"
     * and "Glycolysis".
     */
    private static final Pattern REGEX_PATHWAY3 = Pattern.compile("(.*?)\\s+(.*)$");
    private static final Pattern REGEX_ENZYME = Pattern.compile("^ENZYME\\s+(.*)");
    private static final Pattern REGEX_ENZYME2 = Pattern.compile("^(.*?)\\s\\((\\w)(?:(\\))?)$");
    private static final Pattern REGEX_REACTION = 
        Pattern.compile("REACTION\\s+(.*)");
    private static final Pattern REGEX_DBLINKS =
        Pattern.compile("DBLINKS\\s+(.*)$");
    /**
     * Splits a link at the first colon, e.g. "CAS: 7732-18-5" gives "CAS" and " 7732-18-5".
     */
    private static final Pattern REGEX_DBLINKS2 = Pattern.compile("^(.*?):(.*)$");

    /**
     * Maps a cache name to its lookup map; the DBLINKS section needs the "link_types" entry.
     */
    private Map cache = new HashMap();

    public void registerCache(String cache_name, Map the_cache){
        cache.put(cache_name, the_cache);
    }

    public void registerFilelist(Map the_filelist){}

    /**
     * This name is the prefix of every table name written by parse; if it was never registered,
     * string concatenation produces names starting with "null".
     */
    public void registerDatasourceName(String the_datasource_name){
        DATASOURCE_NAME = the_datasource_name;
    }

    public int parse(RandomAccessFile ra, ResultEntry re) throws IOException{
        String line;
        // Stays null until a matching ENTRY line, so sections read before it store null as the
        // compound key.
        String id = null;
        Matcher m;
        long lastfp = ra.getFilePointer();
        if(eof(ra)){
            return 1;
        }
        while((line = ra.readLine()) != null){
            // Indented lines reached here are the continuation lines re-read after a section seeks
            // back, and that section has already consumed them.
            if(line.startsWith(" ")){
                // ignore other possible data?
            } else if(line.startsWith("ENTRY")){
                m = REGEX_ENTRY.matcher(line);
                if(m.find()){
                    id = m.group(1);
                    re.setField(DATASOURCE_NAME + "__DATA", "id", id, true);
                }
            } else if(line.startsWith("NAME")){
                // Position just after the keyword line; seeking back to it lets the outer loop
                // walk over the continuation lines and find the next keyword.
                lastfp = ra.getFilePointer();
                m = REGEX_NAME1.matcher(line);
                String tmp;
                if(m.find()){
                    tmp = m.group(1);
                    Matcher m2 = null;
                    while ((line = ra.readLine()) != null){
                        m2 = REGEX_LINE2.matcher(line);
                        if(m2.find()){
                            // Name lines are joined with "; ", so "Water" followed by "H2O" gives
                            // "Water; H2O".
                            tmp = tmp.concat("; " + m2.group(1));
                        } else {
                            // The name is stored only when a non-continuation line follows. If the
                            // file ends inside the section, nothing is stored and parse reports an
                            // unexpected end of file.
                            re.setField(DATASOURCE_NAME + "__DATA", "name", tmp, true);
                            ra.seek(lastfp);
                            break;
                        }
                    }
                }
            } else if(line.startsWith("FORMULA")){
                lastfp = ra.getFilePointer();
                m = REGEX_FORMULA.matcher(line);
                String tmp;
                if(m.find()){
                    tmp = m.group(1);
                    Matcher m2 = null;
                    while ((line = ra.readLine()) != null){
                        m2 = REGEX_LINE2.matcher(line);
                        if(m2.find()){
                            // Formula continuation lines are joined with a single space.
                            tmp = tmp.concat(" " + m2.group(1));
                        } else {
                            re.setField(DATASOURCE_NAME + "__DATA", "formula", tmp, true);
                            ra.seek(lastfp);
                            break;
                        }
                    }
                }
            } else if(line.startsWith("PATHWAY")){
                lastfp = ra.getFilePointer();
                m = REGEX_PATHWAY.matcher(line);
                String tmp;
                String[] pathways;
                if(m.find()){
                    tmp = m.group(1);
                    Matcher m2 = null;
                    Matcher m3 = null;
                    while ((line = ra.readLine()) != null){
                        m2 = REGEX_PATHWAY2.matcher(line);
                        m3 = REGEX_LINE2.matcher(line);
                        // This test must come first because an indented PATH: line also matches
                        // the twelve-space pattern; other indented lines extend the current
                        // pathway with a space.
                        if(m2.find()){
                            // "____" separates pathways.
                            tmp = tmp.concat("____" + m2.group(1));
                        } else if(m3.find()){
                            tmp = tmp.concat(" " + m3.group(1));
                        } else {
                            ra.seek(lastfp);
                            break;
                        }
                    }
                    // Unlike NAME and FORMULA, pathways are stored even when the file ends during
                    // the section.
                    pathways = tmp.split("____");
                    for(int i = 0; i < pathways.length; i++){
                        Matcher m4 = REGEX_PATHWAY3.matcher(pathways[i]);
                        if(m4.find()){
                            String pathname = m4.group(1);
                            String imagepath = m4.group(2);
                            re.setField(DATASOURCE_NAME + "__DATA__$PATHWAY", 
                                        "AK_KEGG_LIGAND_COMPOUND__DATA__id", 
                                        id,
                                        true);
                            // The imagepath column receives the first token of the pathway entry,
                            // and pathname receives the rest of the text.
                            re.setField(DATASOURCE_NAME + "__DATA__$PATHWAY", 
                                        "imagepath", 
                                        pathname,
                                        true);
                            re.setField(DATASOURCE_NAME + "__DATA__$PATHWAY", 
                                        "pathname", 
                                        imagepath,
                                        true);
                        }
                    }
                }  // are we starting with pathway?
            } else if(line.startsWith("REACTION")){
                lastfp = ra.getFilePointer();
                m = REGEX_REACTION.matcher(line);
                String tmp;
                String[] reactions;
                if(m.find()){
                    tmp = m.group(1);
                    Matcher m2 = null;
                    while ((line = ra.readLine()) != null){
                        m2 = REGEX_LINE2.matcher(line);
                        if(m2.find()){
                            tmp = tmp.concat(" " + m2.group(1));
                        } else {
                            ra.seek(lastfp);
                            break;
                        }
                    }
                    // Reaction ids are split on whitespace, one row per id; e.g. "R00001 R00002"
                    // gives two rows keyed by the compound id.
                    reactions = tmp.split("\\s+");
                    for(int i = 0; i < reactions.length; i++){
                        String reaction = reactions[i].trim();
                        // Prints each reaction id to standard output as it is stored.
                        System.out.println("reaction: " + reaction);
                        re.setField(DATASOURCE_NAME + "__DATA__$REACTIONS", 
                                    "AK_KEGG_LIGAND_COMPOUND__DATA__id", 
                                    id,
                                    true);
                        re.setField(DATASOURCE_NAME + "__DATA__$REACTIONS", 
                                    "AK_KEGG_LIGAND_REACTION__DATA__id", 
                                    reactions[i],
                                    true);
                    } 
                }
            } else if(line.startsWith("GLYCAN")){
                // Then we shall ignore this
            } else if(line.startsWith("ENZYME")){
                lastfp = ra.getFilePointer();
                m = REGEX_ENZYME.matcher(line);
                String tmp;
                String[] enzymes;
                if(m.find()){
                    tmp = m.group(1);
                    Matcher m2 = null;
                    while ((line = ra.readLine()) != null){
                        m2 = REGEX_LINE2.matcher(line);
                        if(m2.find()){
                            tmp = tmp.concat(" " + m2.group(1));
                        } else {
                            ra.seek(lastfp);
                            break;
                        }
                    }
                    // Enzyme numbers are split on whitespace the same way, one row per number.
                    enzymes = tmp.split("\\s+");
                    for(int i = 0; i < enzymes.length; i++){
                        String enzyme = enzymes[i].trim();
                        re.setField(DATASOURCE_NAME + "__DATA__$" + "ENZYME", 
                                    "AK_KEGG_LIGAND_COMPOUND__DATA__id", 
                                    id,
                                    true);
                        re.setField(DATASOURCE_NAME + "__DATA__$" + "ENZYME", 
                                    "AK_KEGG_LIGAND_ENZYME__DATA__id", 
                                    enzyme,
                                    true);
                    }
                }
            } else if(line.startsWith("DBLINKS")){
                lastfp = ra.getFilePointer();
                m = REGEX_DBLINKS.matcher(line);
                String dblinks;
                String[] linktypes;
                if(m.find()){
                    dblinks = m.group(1);
                    Matcher m2 = null;
                    Matcher m3 = null;
                    while ((line = ra.readLine()) != null){
                        m2 = REGEX_LINE2.matcher(line);
                        m3 = REGEX_LINE3.matcher(line);
                        // The twenty-one-space test comes first because those lines also match the
                        // twelve-space pattern. They extend the current link, while a twelve-space
                        // line starts a new one after "____".
                        if(m3.find()){
                            dblinks = dblinks.concat(" " + m3.group(1));
                        } else if(m2.find()){
                            dblinks = dblinks.concat("____" + m2.group(1));
                        } else {
                            ra.seek(lastfp);
                            break;
                        }
                    }
                    linktypes = dblinks.split("____");
                    for(int i = 0; i < linktypes.length; i++){
                        Matcher m4 = REGEX_DBLINKS2.matcher(linktypes[i]);
                        if(m4.find()){
                            // The link type is upper-cased before its id is looked up in the
                            // "link_types" cache. A type missing from the cache stores null, and a
                            // missing cache makes the get throw NullPointerException.
                            String linktype = m4.group(1).trim().toUpperCase();
                            String reference = m4.group(2).trim();
                            HashMap linktypes_map = (HashMap)cache.get("link_types");
                            re.setField(DATASOURCE_NAME + "__DATA__$DBLINKS", 
                                        "AK_KEGG_LIGAND_COMPOUND__DATA__id", 
                                        id,
                                        true);
                            re.setField(DATASOURCE_NAME + "__DATA__$DBLINKS", 
                                        "AK_KEGG_LIGAND_COMPOUND__DATA__$LINKTYPES__id", 
                                        linktypes_map.get(linktype),
                                        true);
                            re.setField(DATASOURCE_NAME + "__DATA__$DBLINKS", 
                                        "reference", 
                                        reference,
                                        true);
                        }
                    }
                }
            } else if(line.startsWith("///")){
                // end of the entry
                return 10;
            } else {
                // Any other unindented line ends the entry with 3 after printing it to standard
                // error; no error message is set on the ResultEntry.
                System.err.println("Unaccounted for: [" + line + "]");
                return 3;
            }
        }
        // The file ran out before the "///" terminator.
        re.setErrorMessage("Unexpected end of file.");
        return 3;
    }

    /**
     * Fixed format name, whatever data source name was registered.
     */
    public String getFormatName(){
        return "KEGG_LIGAND_COMPOUND";
    }
}
