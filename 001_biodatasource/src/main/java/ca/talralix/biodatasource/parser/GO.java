/*
 * Parses a GO term file one <go:term> block per call. parse scans the RandomAccessFile forward to
 * the next term and collects its lines up to the closing tag. It then builds a SimpleObject tree
 * from those lines, checks the accession and each child element, and writes rows into GO__DATA
 * tables of the ResultEntry. Cross-reference children go through dbxref, which normalizes the
 * database symbol and, except for literature references, needs a map registered under "go_dblinks"
 * through registerCache before parsing. Return codes are 1 at end of input, 2 for a skipped term
 * with an error message, 3 for an unknown database symbol and 10 on success.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;
import ca.talralix.util.xml.SimpleObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GO extends AbstractDatasourceParser {
    private static final Logger logger = Logger.getLogger(GO.class.getName());

    private String DATASOURCE_NAME = null;

    /**
     * Captures the leading digits of a TIGR_ROLE reference, so "157 text" yields "157"; a ref
     * without leading digits makes find fail and stays unchanged.
     */
    private static final Pattern REGEX_DBXREF_TIGR_ROLE = Pattern.compile("^(\\d+).*");

    /**
     * Maps a cache name to the map registered for it; dbxref reads the "go_dblinks" entry, whose
     * keys are the accepted normalized database symbols.
     */
    private HashMap cache = new HashMap();

    /**
     * File offset just after the last term read; -1 until the first term has been read.
     */
    long lastFilePointer = -1;

    /**
     * Registering again under the same name replaces the earlier map.
     */
    public void registerCache(String name, Map cache) {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("CACHE: " + name + " " + cache);
        }

        this.cache.put(name, cache);
    }

    public void registerFilelist(Map l) {
    }

    public void registerDatasourceName(String name) {
        DATASOURCE_NAME = name;
    }

    /**
     * Term counter shown only in FINE logging; it increments only when FINE is enabled and
     * restarts when the file was moved between calls.
     */
    int count = 0;

    public int parse(RandomAccessFile raf, ResultEntry rfe)
            throws IOException {

        // If the file pointer is not where the previous call left it, the caller has repositioned
        // the file, so the counter restarts at zero.
        if ((lastFilePointer != -1) && (raf.getFilePointer() != lastFilePointer)) {
            count = 0;
        }

        // Nothing left to read, so report end of input with 1.
        if (raf.length() <= raf.getFilePointer()) {
            return 1;
        }
        StringBuffer xml_buf = new StringBuffer();

        // move forward to the next <go:term>
        String line = raf.readLine();

        // Skip lines until one contains the opening tag; reaching the end of the file first
        // returns 1.
        while (!line.matches(".*<go:term.*")) {
            line = raf.readLine();
            if (raf.length() <= raf.getFilePointer()) {
                return 1;
            }
        }
        // Collect lines up to the closing tag. End of file is checked after each read, so a
        // closing tag on the file's very last line also ends with 1 and that term is not parsed.
        while (!line.matches(".*</go:term.*")) {
            xml_buf.append(line + "\n");
            line = raf.readLine();
            if (raf.length() <= raf.getFilePointer()) {
                return 1;
            }
        }

        // The closing-tag line is appended too, so the buffer holds a complete element for the XML
        // reader.
        xml_buf.append(line + "\n");

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("XXX: " + (count++) + " " + raf.getFilePointer() + " " + raf.length() +
                    "\r");
        }

        // Remembered so the next call can detect whether the file was moved in between.
        lastFilePointer = raf.getFilePointer();

        SimpleObject simpleObject;

        // Any failure while building the tree, including runtime errors, becomes a skipped term
        // (2) instead of stopping the run.
        try {
            simpleObject = new SimpleObject(new StringReader(xml_buf.toString()));
        } catch (Throwable t) {
            rfe.setErrorMessage("SKIPPED: invalid <go:term> entry in xml file.");
            return 2;
        }

        // A term with more than one accession, or with none, is rejected.
        if (simpleObject.getRoot().getChildren("go:accession").length != 1) {

            rfe.setErrorMessage("SKIPPED: invalid multiple accessions in xml file");
            return 2;

        } else {
            String rootText = (String)simpleObject.getRoot().getChildren("go:accession")[0].getValue();
            // The accession must be exactly GO: plus seven digits; "GO:0008150" becomes "0008150",
            // the key used in every table below.
            if (!rootText.matches("^GO:\\d{7}$")) {
                rfe.setErrorMessage("SKIPPED: invalid <go:accession> (" + rootText + ") in xml file");
                return 2;
            } else {
                rootText = rootText.substring(3);
            }

            // Children are handled in document order, and the first invalid or unknown child ends
            // the whole term with 2; fields already set for earlier children are not undone here.
            SimpleObject.Node[] nodes = simpleObject.getRoot().getChildren();

            String accession = rootText; // needed for error messages

            for (int x = 0; x < nodes.length; x++) {
                if (nodes[x].getName().equals("go:accession")) {
                    // Writes the term's primary row in GO__DATA, keyed by the stripped accession.
                    rfe.setField("GO__DATA", //table
                                 "id", // field
                                 accession, // value
                                 true);
                } else if (nodes[x].getName().equals("go:name")) {
                    String nodeText = (String)nodes[x].getValue();
                    // "^.+$" rejects an empty value and, because . matches no line terminator, any
                    // value that spans several lines.
                    if (!nodeText.matches("^.+$")) {
                        rfe.setErrorMessage("SKIPPED: invalid <go:name> (" + nodeText +
                                ") in xml file" + " (" + accession + ")");
                        return 2;
                    } else {
                        rfe.setField("GO__DATA__$ROOTNAME", // table
                                     "AK_GO__DATA__id", // parent primary key: GO__DATA.id
                                     accession, // value
                                     true);
                        rfe.setField("GO__DATA__$ROOTNAME", // table
                                     "name", // field
                                     nodeText, // value
                                     true);
                    }
                } else if (nodes[x].getName().equals("go:definition")) {
                    String nodeText = (String)nodes[x].getValue();
                    // Same non-empty, single-line rule as go:name.
                    if (!nodeText.matches("^.+$")) {
                        rfe.setErrorMessage("SKIPPED: invalid <go:definition> (" + nodeText +
                                ") in xml file" + " (" + accession + ")");
                        return 2;
                    } else {
                        rfe.setField("GO__DATA__$DEFINITION", // table
                                     "AK_GO__DATA__id", // parent primary key: GO__DATA.id
                                     accession, // value
                                     false);
                        rfe.setField("GO__DATA__$DEFINITION", // table
                                     "definition", // field
                                     nodeText, // value
                                     false);
                    }
                } else if (nodes[x].getName().equals("go:synonym")) {
                    String nodeText = (String)nodes[x].getValue();
                    if (!nodeText.matches("^.+$")) {
                        rfe.setErrorMessage("SKIPPED: invalid <go:synonym> (" + nodeText +
                                ") in xml file" + " (" + accession + ")");
                        return 2;
                    } else {
                        // A synonym that starts with "GO:" must be a full id and is stored without
                        // the prefix ("GO:0000001" becomes "0000001"), while "GO:12" rejects the
                        // term; other synonyms are stored as written.
                        if (nodeText.startsWith("GO:")) {
                            if (!nodeText.matches("GO:\\d{7}$")) {
                                rfe.setErrorMessage("SKIPPED: invalid <go:synonym> (" + nodeText +
                                        ") in xml file" + " (" + accession + ")");
                                return 2;
                            } else {
                                nodeText = nodeText.substring(3);
                            }
                        }
                        rfe.setField("GO__DATA__$SYNONYM", // table
                                     "AK_GO__DATA__id", // parent primary key: GO__DATA.id
                                     accession, // value
                                     true);
                        rfe.setField("GO__DATA__$SYNONYM", // table
                                     "synonym", // field
                                     nodeText, // value
                                     true);
                    }
                } else if (nodes[x].getName().equals("go:part_of")) {
                    // The related term comes from the rdf:resource attribute, which must be
                    // present and end in seven digits; those digits become the key, so
                    // "...#GO:0005575" yields "0005575".
                    String resource = nodes[x].getAttribute("rdf:resource");
                    if (resource == null) {
                        rfe.setErrorMessage("SKIPPED: invalid <go:part_of> (" + resource +
                                ") in xml file" + " (" + accession + ")");
                        return 2;
                    }
                    if (!resource.matches("^.*\\d{7}$")) {
                        rfe.setErrorMessage("SKIPPED: invalid <go:part_of> (" + resource +
                                ") in xml file" + " (" + accession + ")");
                        return 2;
                    }
                    resource = resource.substring(resource.length() - 7);

                    // The current term is stored as $PARENT and the referenced term as $CHILD.
                    rfe.setField("GO__DATA__$PARTOF", // table
                                 "AK_GO__DATA__id_$PARENT", // GO__DATA.id
                                 accession, // value
                                 true);
                    rfe.setField("GO__DATA__$PARTOF", // table
                                 "AK_GO__DATA__id_$CHILD", // GO__DATA.id
                                 resource, // value
                                 true);
                } else if (nodes[x].getName().equals("go:is_a")) {
                    // Same attribute rule as go:part_of, written to the is-a table instead.
                    String resource = nodes[x].getAttribute("rdf:resource");
                    if (resource == null) {
                        rfe.setErrorMessage("SKIPPED: invalid <go:is_a> (" + resource +
                                ") in xml file" + " (" + accession + ")");
                        return 2;
                    }
                    if (!resource.matches("^.*\\d{7}$")) {
                        rfe.setErrorMessage("SKIPPED: invalid <go:is_a> (" + resource +
                                ") in xml file" + " (" + accession + ")");
                        return 2;
                    }
                    resource = resource.substring(resource.length() - 7);

                    rfe.setField("GO__DATA__$ISA", // table
                                 "AK_GO__DATA__id_$PARENT", // GO__DATA.id
                                 accession, // value
                                 true);
                    rfe.setField("GO__DATA__$ISA", // table
                                 "AK_GO__DATA__id_$CHILD", // GO__DATA.id
                                 resource, // value
                                 true);
                } else if (nodes[x].getName().equals("go:dbxref")) {

                    // Term-level cross references are tagged with column value "1"; any result
                    // other than 10 from dbxref ends the term with that code.
                    int code = dbxref(nodes[x].getChildren(), "1", accession, rfe);

                    if (code != 10) {
                        return code;
                    }
                } else if (nodes[x].getName().equals("go:association")) {

                    // Inside an association, evidence cross references are tagged "2" and
                    // gene-product cross references "3"; the codes dbxref returns for these do not
                    // change what parse returns.
                    SimpleObject.Node[] node_children = nodes[x].getChildren();

                    for (int a = 0; a < node_children.length; a++) {

                        if (node_children[a].getName().equals("go:evidence")) {

                            System.out.println("");
                            System.out.println("===" + node_children[a].getName());
                            System.out.println("***" + node_children[a].getAttribute("evidence_code"));

                            // database_cross_reference

                            SimpleObject.Node[] db_child = node_children[a].getChildren("go:dbxref");

                            for (int dbs = 0; dbs < db_child.length; dbs++) {

                                dbxref(db_child[dbs].getChildren(), "2", accession, rfe);

                                System.out.println("");
                                System.out.println("accession: [" + accession + "]");

                                System.out.println("");
                                System.out.println("--------------------------------");
                                System.out.println("");
                                String name = db_child[dbs].getName();
                                System.out.println("Evidence_name: [" + name + "]");
                                String value = (String)db_child[dbs].getValue();
                                System.out.println("Evidence: [" + value + "]");
                            }
                        }

                        if (node_children[a].getName().equals("go:gene_product")) {
                            SimpleObject.Node[] revidence = node_children[a].getChildren("go:dbxref");

                            for (int rf = 0; rf < revidence.length; rf++) {

                                dbxref(revidence[rf].getChildren(), "3", accession, rfe);
                            }

                            // Each gene-product name becomes a row keyed by the term accession.
                            SimpleObject.Node[] gene_products = node_children[a].getChildren("go:name");
                            for (int bo = 0; bo < gene_products.length; bo++) {
                                String name = (String)gene_products[bo].getValue();
                                rfe.setField("GO__DATA__$GENEPRODUCT_NAME", // table
                                             "AK_GO__DATA__id", // parent primary key: GO__DATA.id
                                             accession, // value
                                             true);
                                rfe.setField("GO__DATA__$GENEPRODUCT_NAME", // table
                                             "name", // field
                                             name, // value
                                             true);

                                System.out.println("");
                            }
                        }
                    }

                } else {
                    // Any child element not handled above rejects the whole term with 2.
                    rfe.setErrorMessage("WARNING: " + "invalid entry (" + nodes[x].getName() +
                            ") in xml file" + " (" + accession + ")");
                    return 2;
                }
            }
        }
        // Every child was accepted.
        return 10;
    }

    public String getFormatName() {
        return "GO";
    }

    /**
     * Records one cross reference from its two child nodes, a database symbol and a reference,
     * into a linkage table named after the normalized symbol; col records where in the term the
     * reference came from. Returns 10 when the reference is recorded or deliberately ignored, 2
     * for invalid input, and 3 when the symbol is not in the go_dblinks cache.
     */
    private int dbxref(SimpleObject.Node[] atoms, String col, String accession,
            ResultEntry rfe) {
        // Exactly two atoms are required; any other count is skipped with 2.
        if (atoms.length != 2) {
            rfe.setErrorMessage("SKIPPED: invalid database cross reference in xml file");
            return 2;
        }
        int rel_pos = 0;
        int ref_pos = 0;
        // The symbol position comes from the first atom's name and the reference position from the
        // second's: [database_symbol, reference] gives symbol 0 and ref 1, and [reference,
        // database_symbol] gives symbol 1 and ref 0.
        if (atoms[0].getName().matches(".*go:database_symbol.*")) {
            rel_pos = 0;
            ref_pos = 1;
        } else {
            rel_pos = 1;
            ref_pos = 0;
        }
        if (atoms[1].getName().matches(".*go:reference.*")) {
            ref_pos = 1;
        } else {
            ref_pos = 0;
        }

        String symbol = (String)atoms[rel_pos].getValue();
        String ref = (String)atoms[ref_pos].getValue();
        // Upper-casing makes symbol matching case-insensitive; the aliases below map several
        // spellings to one table name, so "sp", "SWP" and "Swiss-Prot" all become "SWISSPROT".
        String name = symbol.toUpperCase();

        if (name.equals("SP_KW")) {
            name = "SWISSPROT_KW";
        } else if (name.equals("SWP")) {
            name = "SWISSPROT";
        } else if (name.equals("SP")) {
            name = "SWISSPROT";
        } else if (name.equals("SWISS-PROT")) {
            name = "SWISSPROT";
        } else if (name.equals("FB")) {
            name = "FLYBASE";
        } else if (name.equals("UM-BBD_ENZYMEID")) {
            name = "UM_BBD_ENZYMEID";
        } else if (name.equals("UM-BBD_REACTID")) {
            name = "UM_BBD_REACTID";
        } else if (name.equals("UM-BBD_PATHWAYID")) {
            name = "UM_BBD_PATHWAYID";
        } else if (name.matches("\\s*UM-BBD.*HTTP.*UMBBD.*EDU\\s*") ||
                name.equals("GO_REF")) {
            return 10;
        } else if (name.equals("INTERPRO")) {
            // strip the IPR prefix from the reference
            if (!ref.matches("^IPR\\d+$")) {
                rfe.setErrorMessage("SKIPPED: invalid InterPro reference (" + ref + ") in xml file" +
                        " (" + accession + ")");
                return 2;
            } else {
                // For example "IPR000123" becomes "000123".
                ref = ref.substring(3);
            }
        } else if (name.equals("GENPROTEC")) {
            // GenProtEC refs keep only the text before the first space, so "abc def" becomes
            // "abc"; a ref with no space is skipped with 2.
            if (ref.length() == 0 || ref.indexOf(" ") == -1) {
                rfe.setErrorMessage("SKIPPED: invalid GenProtEC reference (" + ref +
                        ") in xml file" + " (" + accession + ")");
                return 2;
            } else {
                ref = ref.substring(0, ref.indexOf(" "));
            }
        }

        // Literature symbols bypass the cache check and all go to the MEDLINE linkage table
        // without col; a non-numeric ref returns 10 with nothing written.
        if (name.equals("PMID") ||
                name.equals("MEDLINE") ||
                name.equals("PUBMED")) {
            name = "LITERATURE";
            if (!ref.matches("^\\d+$")) {
                return 10;
            }
            rfe.setField("GO__DATA__LINKAGES$MEDLINE", // table
                         "FKSrc__value", // parent primary key: GO__DATA.id
                         accession, // value
                         true);
            rfe.setField("GO__DATA__LINKAGES$MEDLINE", // table
                         "FKDest__value", // field
                         ref, // value
                         true);
            return 10;
        }
        // Every other symbol must be a key of the go_dblinks map, so that map has to be registered
        // first; a missing map gives 2 and an unknown symbol gives 3.
        HashMap hash = (HashMap)cache.get("go_dblinks");
        if (hash == null) {
            rfe.setErrorMessage("SKIPPED: invalid database cache (go_dblinks) in xml file" + " (" +
                    accession + ")");
            return 2;
        }
        if (hash.get(name) == null) {
            rfe.setErrorMessage("SKIPPED: invalid database symbol (" + name + ") in xml file" +
                    " (" + accession + ") value: " + ref);

            return 3;
        }
        if (name.equals("TIGR_ROLE")) {
            Matcher match = REGEX_DBXREF_TIGR_ROLE.matcher(ref);
            if (match.find()) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine("A MATCH!");
                }
                ref = match.group(1);
            }
        }
        if (name.equals("WB")) {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("******** dbxref " + name + " ID:[" + ref + "]");
            }
            // Only WB rejects an empty ref; other symbols accept it.
            if (ref.equals("")) {
                rfe.setErrorMessage("SKIPPED: invalid ref identifier (" + ref + ")");
                return 2;
            }
        }
        // Three fields make one linkage row: the source accession, the origin tag col and the
        // destination ref.
        rfe.setField("GO__DATA__LINKAGES$" + name, // table
                     "FKSrc__value", // parent primary key: GO__DATA.id
                     accession, // value
                     true);
        rfe.setField("GO__DATA__LINKAGES$" + name, // table
                     "GO_$ASSOCIATION__id", // field
                     col, // value
                     true);

        rfe.setField("GO__DATA__LINKAGES$" + name, // table
                     "FKDest__value", // field
                     ref, // value
                     true);
        return 10;
    }

}
