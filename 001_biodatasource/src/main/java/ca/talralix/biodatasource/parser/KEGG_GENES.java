/*
 * Processes a KEGG gene entry one section at a time. Each call to changeState first stores the
 * text gathered for the current section as ResultEntry fields, then switches to the new state; the
 * recording, state and accession fields it uses are inherited. The ENTRY section sets the
 * accession that every later section uses as its key, so ENTRY has to be stored first. Lookup maps
 * registered by name through registerCache supply the organism for a three-letter code
 * (TAXONOMY_3LET) and the link table for a database name (KEGG_GENES_dblinks). A false return
 * marks the entry as skipped, with the reason put in the error message.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.ResultEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the KEGG_GENES file
 */
public class KEGG_GENES extends KEGG {
    private String DATASOURCE_NAME = null;
    private static final Pattern REGEX_SEQ =
        Pattern.compile("^(\\d+)([GATCNYBRSWKMHVDELIQFPX]+)$");
    /**
     * Maps a cache name to its lookup map; changeState reads the TAXONOMY_3LET and
     * KEGG_GENES_dblinks entries and skips the entry when a map it needs is missing.
     */
    private Map cache = new HashMap();

    /**
     * Registering a second map under the same name replaces the first.
     */
    public void registerCache(String cache_name, Map the_cache){
        cache.put(cache_name, the_cache);
    }

    /**
     * Stores the fields of the section recorded under the old state,
     * then switches to the new state. Returns false if the entry has
     * to be skipped.
     */
    protected boolean changeState(final String the_new_state,
                                  final ResultEntry id) {
        // An unknown keyword is rejected before anything is stored, so the current section's text
        // is dropped along with the entry.
        if (!the_new_state.equals("STARTED") &&
            !the_new_state.equals("DONE") &&
            !the_new_state.equals("ENTRY") &&
            !the_new_state.equals("ORTHOLOG") &&
            !the_new_state.equals("NAME") &&
            !the_new_state.equals("DEFINITION") &&
            !the_new_state.equals("CLASS") &&
            !the_new_state.equals("POSITION") &&
            !the_new_state.equals("DBLINKS") &&
            !the_new_state.equals("CODON_USAGE") &&
            !the_new_state.equals("AASEQ") &&
            !the_new_state.equals("NTSEQ")) {
            id.setErrorMessage("SKIPPED: invalid new state in .ent file (" +
                               the_new_state + ").");
            return false;
        }
        // STARTED and DONE carry no recorded text, so moving away from them only changes the
        // state.
        if (!this.state.equals("STARTED") &&
            !this.state.equals("DONE")) {
            // ENTRY
            if (this.state.equals("ENTRY")) {
                // If no 3Let then do not process.
                final Pattern regex_3letter =
                    Pattern.compile("^([^\\s]+)" + // ACCESSION
                                    "\\s+([^\\s]+)" + // TYPE
                                    "\\s+([^\\s]+)$"); // 3LETTER CODE
                // The ENTRY text must be exactly three whitespace-separated tokens; for example
                // "b0001 CDS eco" gives accession b0001, type CDS and code eco, while a fourth
                // token makes the match fail and the entry is skipped.
                final Matcher m3 = regex_3letter.matcher(recording);
                if (m3.find()) {
                    HashMap map_3letter = (HashMap)cache.get("TAXONOMY_3LET");
                    if(null == map_3letter){
                        id.setErrorMessage("SKIPPED: invalid cache id (TAXONOMY_3LET).");
                        return false;
                    }
                    // Only presence matters here: a code absent from TAXONOMY_3LET skips the entry
                    // before any field is stored.
                    final String three_letter_code = (String)
                        map_3letter.get(m3.group(3));
                    if (null == three_letter_code) {
                        id.setErrorMessage("SKIPPED: " +
                                           "taxonomy in .ent file (" +
                                           m3.group(3) + ") not found in " +
                                           "TAXONOMY_3LET cache");
                        return false;
                    }
                    // Kept in the parser field so ORTHOLOG, NAME, DEFINITION and the other later
                    // sections can key their rows by it.
                    this.accession = m3.group(1);
                    final String taxonomy_3letter_code = m3.group(3);
                    final Map taxonomy_ids = (Map) cache.get("TAXONOMY_3LET");
                    if (null == taxonomy_ids) {
                        System.err.println("Value" + taxonomy_3letter_code +
                                           "not found in the TAXONOMY_IDS hash!");
                    }

                    id.setField("KEGG_GENES__DATA", "id",
                                accession, false);
                    id.setField("KEGG_GENES__DATA", "type",
                                m3.group(2), false);

                    // The organism column receives the TAXONOMY_3LET value for the three-letter
                    // code, the same value checked above.
                    id.setField("KEGG_GENES__DATA",
                                "AK_KEGG_GENES__$ORGANISM__id",
                                taxonomy_ids.get(taxonomy_3letter_code),
                                false);
                } // if Matcher found
                else {
                    id.setErrorMessage("SKIPPED: invalid ENTRY in .ent file (" +
                                       recording + ").");
                    return false;
                }
            }      // if Entry
            else if (this.state.equals("ORTHOLOG")) {
                // Each ORTHOLOG section adds one row pairing the accession with the whole recorded
                // text, unparsed.
                id.setField("KEGG_GENES__DATA__$ORTHOLOG",
                            "AK_KEGG_GENES__DATA__id",
                            accession, false);

                id.setField("KEGG_GENES__DATA__$ORTHOLOG",
                            "ortholog",
                            recording, false);
            }
            else if (this.state.equals("NAME")){
                id.setField("KEGG_GENES__$GENENAME",
                            "AK_KEGG_GENES__DATA__id",
                            accession, false);

                id.setField("KEGG_GENES__$GENENAME",
                            "gene_name",
                            recording, false);
            } else if (this.state.equals("DEFINITION")) {
                // Get Swiss-prot's and update with new ones...
                final Pattern regex_fication =
                    Pattern.compile("^.*(\\[(?:SP|EC):.+?\\])$");
                // Collect the bracketed tags peeled off the end of the definition: sp gets SP
                // identifiers and ec gets EC numbers, each in the order they are removed, so the
                // last tag comes first.
                Vector sp = new Vector();
                Vector ec = new Vector();

                boolean no_matches = false;
                while (!no_matches) {
                    recording = recording.trim();
                    Matcher m3 = regex_fication.matcher(recording);
                    if (m3.find()) {
                        if (m3.group(1).matches("^\\[SP:.+\\]$")) {
                            // substring(4, length-1) drops the four-character "[SP:" or "[EC:"
                            // prefix and the closing bracket.
                            sp.add(m3.group(1).substring(4,
                                                         m3.group(1).length()-1));
                        }
                        else if (m3.group(1).matches("^\\[EC:.+\\]$")) {
                            ec.add(m3.group(1).substring(4, m3.group(1).length()-1));
                        }
                        else {
                            id.setErrorMessage("SKIPPED: " +
                                               "invalid DEFINITION in .ent file (" +
                                               recording +
                                               ").");
                            return false;
                        }
                        // Cut the matched tag off the end so the next pass sees the tag before it;
                        // the trailing space left behind is removed by the trim at the top of the
                        // loop.
                        recording = recording.substring
                            (0,recording.length()-m3.group(1).length());
                    }
                    else {
                        no_matches = true;
                    }
                } // while there are matches

                final Pattern regex_definition_error = Pattern.compile("^.*\\[(?:SP|EC):.+?\\].*$");
                final Matcher m_m =
                    regex_definition_error.matcher(recording);
                if(m_m.find()){
                    id.setErrorMessage("SKIPPED: " +
                                       "invalid DEFINITION in .ent file (" +
                                       recording +
                                       ").");
                    return false;
                }
                // The description is the text left once all trailing tags are removed.
                id.setField("KEGG_GENES__DATA", "gene_description",
                            recording, false);
                // Each EC number becomes one enzyme row keyed by the accession.
                Iterator it = ec.iterator();
                while(it.hasNext()){
                    String next = it.next().toString();
                    id.setField("KEGG_GENES__DATA__$ENZYMES",
                            "AK_KEGG_GENES__DATA__id",
                            accession, false);
                            
                    id.setField("KEGG_GENES__DATA__$ENZYMES",
                            "FK_KEGG_LIGAND_ENZYME__DATA__$CLASSIFICATION__id",
                            next, false);
                }
                // Each SP identifier becomes one linkage row from the accession to that
                // identifier.
                it = sp.iterator();
                while(it.hasNext()){
                    String next = it.next().toString();
                    id.setField("KEGG_GENES__DATA__LINKAGES$SWISSPROT",
                            "FKSrc__value",
                            accession, false);
                            
                    id.setField("KEGG_GENES__DATA__LINKAGES$SWISSPROT" ,
                            "FKDest__value",
                            next, false);
                }
            } // end DEFINITION
            else if (this.state.equals("CLASS")) {
                // Every "name [PATH:id]" pair in the text yields one pathway row, and the lazy
                // groups keep pairs apart. Example: "Glycolysis [PATH:eco00010] TCA cycle
                // [PATH:eco00020]" gives ("Glycolysis", "eco00010") and ("TCA cycle", "eco00020")
                // once each name is trimmed.
                Matcher m = Pattern.compile("(.+?)\\[PATH:(.+?)\\]").matcher(recording);
                boolean have_pathway = false;
                while (m.find()) {
                    have_pathway = true;
                    id.setField("KEGG_GENES__DATA__$PATHWAYS",
                                "AK_KEGG_GENES__DATA__id", accession, true);
                    id.setField("KEGG_GENES__DATA__$PATHWAYS",
                                "pathway_name", m.group(1).trim(), true);
                    id.setField("KEGG_GENES__DATA__$PATHWAYS",
                                "image_map", m.group(2), true);
                }
                // Text with no PATH tag is kept whole as a no-pathway row.
                if (!have_pathway) {
                    id.setField("KEGG_GENES__DATA__$NOPATHWAYS",
                                "AK_KEGG_GENES__DATA__id",
                                accession, false);
                    id.setField("KEGG_GENES__DATA__$NOPATHWAYS",
                                "pathway_name",
                                recording, false);
                }
            }
            else if (this.state.equals("POSITION")){
                // POSITION text is stored as it stands, unparsed.
                id.setField("KEGG_GENES__DATA",
                            "position", recording, false);
            }
            // Add dblinks
            else if (this.state.equals("DBLINKS")) {
                // MULTILINE makes each line of the recording its own "DB: id" pair. The lazy group
                // 1 stops at the first colon, so "NCBI-GI: 12345" gives database "NCBI-GI" and
                // identifier "12345" after trimming.
                Matcher m = Pattern.compile("^(.+?):(.+?)$", Pattern.MULTILINE).matcher(recording);
                while (m.find()) {
                    HashMap dblink_map = (HashMap)cache.get("KEGG_GENES_dblinks");
                    if(null == dblink_map){
                        id.setErrorMessage("SKIPPED: invalid cache id (KEGG_GENES_dblinks).");
                        return false;
                    }
                    // The database name maps to the suffix of the linkage table. An unknown name
                    // skips the entry after rows for the earlier lines have already been set.
                    String gene_dblink_table_name = (String)dblink_map.get(m.group(1));
                    if(null == gene_dblink_table_name){
                        id.setErrorMessage("SKIPPED: " +
                                           "database in .ent file (" +
                                           m.group(1) + ") not found in " +
                                           "KEGG_GENES_dblinks cache");
                        return false;
                    }
                    id.setField("KEGG_GENES__DATA__LINKAGES$" + gene_dblink_table_name,
                                "FKSrc__value", accession, false);

                    id.setField("KEGG_GENES__DATA__LINKAGES$" + gene_dblink_table_name,
                                "FKDest__value", m.group(2).trim(), false);
                }
            }
            else if (this.state.equals("CODON_USAGE")){
                // probably nothing to load of this type...
            }
            else if(this.state.equals("AASEQ")){
                // Matched against the upper-cased text: the leading digits are the count and the
                // rest, which may include spaces and '*', is the sequence. For example, "5mkri*"
                // gives count "5" and sequence "MKRI*".
                final Pattern regex_pro_sequence =
                    Pattern.compile
                    ("^(\\d+)" +                    // count
                     "([GATCNYBR SWKMHVDELIQFPXUZ*]+)$");   // protein sequence (some have stop codons *)
                final Matcher aa_seq =
                    regex_pro_sequence.matcher(recording.toUpperCase());
                if(!aa_seq.find()){
                    id.setErrorMessage("SKIPPED: " +
                                       "invalid AASEQ in .ent file (" +
                                       recording +
                                       ").");
                    return false;
                }
                // Count and sequence are stored as strings and are not checked against each other.
                id.setField("KEGG_GENES__DATA",
                            "PRO_Count",
                            aa_seq.group(1), false);
                id.setField("KEGG_GENES__DATA",
                            "SEQUENCE_P",
                            aa_seq.group(2), false);
            }
            else if(this.state.equals("NTSEQ")){
                // Unlike AASEQ, the text is matched as given, accepting either case, and only the
                // stored sequence is upper-cased: "6atgcgt" gives count "6" and "ATGCGT".
                final Pattern regex_nt_sequence =
                    Pattern.compile
                    ("^(\\d+)" +                   // count
                     "([gatcnmrsvwyhkdbGATCNMRSVWYHKDB]+)$");      // nt sequence
                final Matcher nt_seq =
                    regex_nt_sequence.matcher(recording);
                if(!nt_seq.find()){
                    id.setErrorMessage("SKIPPED: " +
                                       "invalid NTSEQ in .ent file (" +
                                       recording +
                                       ").");
                    return false;
                }
                id.setField("KEGG_GENES__DATA",
                            "NUC_Count",
                            nt_seq.group(1), false);
                id.setField("KEGG_GENES__DATA",
                            "SEQUENCE_N",
                            nt_seq.group(2).toUpperCase(), false);
            }
            else {
                // Catches a current state that none of the branches above handles, and skips the
                // entry.
                id.setErrorMessage("SKIPPED: invalid state in .ent file (" +
                                   this.state + ").");
                return false;
            }
        }
        // NEW STATE
        this.state = the_new_state;
        // Reaching here means the old section was stored without error; every false return above
        // leaves the state unchanged.
        return true;
    }

    /**
     * Fixed format name, independent of any registered data source name.
     */
    public String getFormatName(){
        return "KEGG_GENES";
    }
}
