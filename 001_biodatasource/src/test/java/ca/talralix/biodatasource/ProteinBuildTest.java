/*
 * Each test builds one protein or taxonomy sample with build and compares rows, each given as its
 * column values joined by "|". Type names such as comment, feature or name types sit in lookup
 * tables; the queries join them through the AK_ or CK_ id columns to compare readable names.
 * TREMBL_NEW and TREMBL_OLD run the same checks through assertTremblEntries, differing only in the
 * last-update values. BLAST_SWISSPROT_SWISSPROT builds a taxonomy sample, so its tables carry the
 * TAXONOMY column names.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The protein and taxonomy datasources: each sample, built into MariaDB with its schema, gives the rows below.
 */
class ProteinBuildTest
{
 @Test
 void taxonomy() throws Exception
 {
  build("TAXONOMY", sample("TAXONOMY/taxonomy_sample.dat"));
  // species = 26; the MGC ID line is ignored
  assertEquals(List.of("6239|6237|26|1", "9606|9605|26|1"),
               rows("SELECT id, parent_id, AK_TAXONOMY__$RANK__id, gc_id FROM TAXONOMY__DATA ORDER BY id"));
  // ORDER BY 1, 3 DESC sorts the name types of each id downward: SCIENTIFIC NAME, then GENBANK
  // COMMON NAME, then COMMON NAME.
  assertEquals(List.of("6239|Caenorhabditis elegans|SCIENTIFIC NAME",
                       "9606|Homo sapiens|SCIENTIFIC NAME",
                       "9606|human|GENBANK COMMON NAME",
                       "9606|man|COMMON NAME"),
               rows("SELECT n.AK_TAXONOMY__DATA__id, n.name, t.name FROM TAXONOMY__DATA__$NAMES n"
                    + " JOIN TAXONOMY__$NAMETYPES t ON t.id = n.AK_TAXONOMY__$NAMETYPES__id ORDER BY 1, 3 DESC"));
 }

 @Test
 void swissprot() throws Exception
 {
  build("SWISSPROT", sample("SWISSPROT/sprot_sample.dat"));
  // The NFYA_HUMAN description is one value built from several lines, joined with a single space
  // at the point where the Java string is split.
  assertEquals(List.of("COX2_BOVIN|2002-03-01|Cytochrome c oxidase polypeptide II (EC 1.9.3.1).|MAYPMQLGFQDATSPIMEEL",
                       "NFYA_HUMAN|2002-06-15|Nuclear transcription factor Y subunit alpha (Nuclear transcription factor Y"
                       + " subunit A) (NF-YA) (CAAT-box DNA binding protein subunit A).|MEQYTTNSNSSTEQIVVQAG"),
               rows("SELECT id, last_update, description, SEQUENCE_P FROM SWISSPROT__DATA ORDER BY id"));
  // NFYA_HUMAN has two accessions, so it gives two rows; COX2_BOVIN has one.
  assertEquals(List.of("COX2_BOVIN|P68530", "NFYA_HUMAN|P23511", "NFYA_HUMAN|Q15834"),
               rows("SELECT AK_SWISSPROT__DATA__id, accession FROM SWISSPROT__DATA__$ACCESSIONS ORDER BY 1, 2"));
  assertEquals(List.of("COX2_BOVIN|COII", "COX2_BOVIN|COX2", "NFYA_HUMAN|NFYA"),
               rows("SELECT AK_SWISSPROT__DATA__id, name FROM SWISSPROT__DATA__$NAMES ORDER BY 1, 2"));
  // a one-word OG
  assertEquals(List.of("COX2_BOVIN|Mitochondrion|"),
               rows("SELECT d.AK_SWISSPROT__DATA__id, t.name, d.extra_information FROM SWISSPROT__DATA__$ORGANELLES d"
                    + " JOIN SWISSPROT__$ORGANELLES t ON t.id = d.AK_SWISSPROT__$ORGANELLES__id"));
  // continuation lines joined, "CC" inside the text kept, a single-topic block stored
  assertEquals(List.of("COX2_BOVIN|SUBCELLULAR LOCATION|Mitochondrial inner membrane.",
                       "NFYA_HUMAN|FUNCTION|Component of the NF-Y transcription factor complex. Binds CCAAT motifs in the promoters of many genes.",
                       "NFYA_HUMAN|SUBCELLULAR LOCATION|Nuclear.",
                       "NFYA_HUMAN|SUBUNIT|Heterotrimer."),
               rows("SELECT d.AK_SWISSPROT__DATA__id, t.name, d.comment FROM SWISSPROT__DATA__$COMMENTS d"
                    + " JOIN SWISSPROT__$COMMENTTYPES t ON t.id = d.AK_SWISSPROT__$COMMENTTYPES__id ORDER BY 1, 2"));
  // Each keyword is stored wrapped in semicolons, so adjacent keywords meet as ";;", and each
  // entry's keywords make one row.
  assertEquals(List.of("COX2_BOVIN|;Oxidoreductase;;Respiratory chain;;Mitochondrion;;Transmembrane;",
                       "NFYA_HUMAN|;Transcription regulation;;DNA-binding;;Activator;;Nuclear protein;;Alternative splicing;"),
               rows("SELECT AK_SWISSPROT__DATA__id, keywords FROM SWISSPROT__DATA__$KEYWORDS ORDER BY 1"));
  // a feature without a final "." keeps the next one apart
  assertEquals(List.of("COX2_BOVIN|TRANSMEM|4|18|POTENTIAL",
                       "NFYA_HUMAN|CHAIN|1|20|NUCLEAR TRANSCRIPTION FACTOR Y SUBUNIT ALPHA",
                       "NFYA_HUMAN|CONFLICT|10|10|A -> G (IN REF. 2)",
                       "NFYA_HUMAN|DISULFID|5|17|"),
               rows("SELECT d.AK_SWISSPROT__DATA__id, t.name, d.sequence_pro_start, d.sequence_pro_end, d.comment"
                    + " FROM SWISSPROT__DATA__$FEATURES d JOIN SWISSPROT__$FEATURETYPES t"
                    + " ON t.id = d.AK_SWISSPROT__$FEATURETYPES__id ORDER BY 1, 2"));
  // Each entry is linked to one taxonomy id.
  assertEquals(List.of("COX2_BOVIN|9913", "NFYA_HUMAN|9606"),
               rows("SELECT FKSrc__value, FKDest__value FROM SWISSPROT__DATA__LINKAGES$TAXONOMY ORDER BY 1"));
  assertEquals(List.of("COX2_BOVIN|82210478", "NFYA_HUMAN|91008314"),
               rows("SELECT FKSrc__value, FKDest__value FROM SWISSPROT__DATA__LINKAGES$MEDLINE ORDER BY 1"));
  assertEquals(List.of("COX2_BOVIN|V00654", "NFYA_HUMAN|X59710"),
               rows("SELECT FKSrc__value, FKDest__value FROM SWISSPROT__DATA__LINKAGES$EMBL ORDER BY 1"));
  // MIM goes to OMIM; HSSP is not linked
  assertEquals(List.of("NFYA_HUMAN|189903"), rows("SELECT FKSrc__value, FKDest__value FROM SWISSPROT__DATA__LINKAGES$OMIM"));
  assertEquals(List.of("NFYA_HUMAN|IPR001289"), rows("SELECT FKSrc__value, FKDest__value FROM SWISSPROT__DATA__LINKAGES$INTERPRO"));
  // Only the number of PIR links is checked: exactly one row.
  assertEquals(1, count("SWISSPROT__DATA__LINKAGES$PIR"));
 }

 @Test
 void trembl() throws Exception
 {
  build("TREMBL", sample("TREMBL/trembl_sample.dat"));
  assertEquals(List.of("Q46789|2001-06-01|Lethal factor.|MNIKKEFIKVISMSCLVTAI",
                       "Q9XTN7|2001-10-01|Hypothetical 20.1 kDa protein (Zinc finger protein F22B5.4).|MSDKCRFWHRGLCTKGDACN"),
               rows("SELECT id, last_update, description, SEQUENCE_P FROM TREMBL__DATA ORDER BY id"));
  // Q46789's only accession is its own id; Q9XTN7 has a second one.
  assertEquals(List.of("Q46789|Q46789", "Q9XTN7|O45123", "Q9XTN7|Q9XTN7"),
               rows("SELECT AK_TREMBL__DATA__id, accession FROM TREMBL__DATA__$ACCESSIONS ORDER BY 1, 2"));
  assertEquals(List.of("Q46789|LEF", "Q9XTN7|F22B5.4", "Q9XTN7|PIE-1"),
               rows("SELECT AK_TREMBL__DATA__id, name FROM TREMBL__DATA__$NAMES ORDER BY 1, 2"));
  // Unlike a one-word OG, the plasmid line keeps its name pXO1 in extra_information.
  assertEquals(List.of("Q46789|Plasmid|pXO1"),
               rows("SELECT d.AK_TREMBL__DATA__id, t.name, d.extra_information FROM TREMBL__DATA__$ORGANELLES d"
                    + " JOIN TREMBL__$ORGANELLES t ON t.id = d.AK_TREMBL__$ORGANELLES__id"));
  // comments are stored with their continuation lines
  assertEquals(List.of("Q46789|FUNCTION|LETHAL FACTOR OF THE ANTHRAX TOXIN.",
                       "Q9XTN7|SIMILARITY|CONTAINS 1 CCCH-TYPE ZINC FINGER. SIMILAR TO OTHER NEMATODE PROTEINS.",
                       "Q9XTN7|SUBCELLULAR LOCATION|NUCLEAR (POTENTIAL)."),
               rows("SELECT d.AK_TREMBL__DATA__id, t.name, d.comment FROM TREMBL__DATA__$COMMENTS d"
                    + " JOIN TREMBL__$COMMENTTYPES t ON t.id = d.AK_TREMBL__$COMMENTTYPES__id ORDER BY 1, 2"));
  // one row for a two-line KW
  assertEquals(List.of("Q46789|;Toxin;;Plasmid;", "Q9XTN7|;Hypothetical protein;;Zinc-finger;;Metal-binding;"),
               rows("SELECT AK_TREMBL__DATA__id, keywords FROM TREMBL__DATA__$KEYWORDS ORDER BY 1"));
  // NON_TER has no text, so its comment is empty; ORDER BY 1, 2 orders each entry's features by
  // type name.
  assertEquals(List.of("Q46789|SIGNAL|1|20|POTENTIAL", "Q9XTN7|NON_TER|20|20|", "Q9XTN7|ZN_FING|3|12|C3H1-TYPE"),
               rows("SELECT d.AK_TREMBL__DATA__id, t.name, d.sequence_pro_start, d.sequence_pro_end, d.comment"
                    + " FROM TREMBL__DATA__$FEATURES d JOIN TREMBL__$FEATURETYPES t"
                    + " ON t.id = d.AK_TREMBL__$FEATURETYPES__id ORDER BY 1, 2"));
  assertEquals(List.of("Q46789|1392", "Q9XTN7|6239"),
               rows("SELECT FKSrc__value, FKDest__value FROM TREMBL__DATA__LINKAGES$TAXONOMY ORDER BY 1"));
  assertEquals(List.of("Q46789|91008216", "Q9XTN7|99069613"),
               rows("SELECT FKSrc__value, FKDest__value FROM TREMBL__DATA__LINKAGES$MEDLINE ORDER BY 1"));
  // the DR line after the CC block is read
  assertEquals(List.of("Q46789|M29081", "Q9XTN7|AF016448"),
               rows("SELECT FKSrc__value, FKDest__value FROM TREMBL__DATA__LINKAGES$EMBL ORDER BY 1"));
  // The WORMPEP link value is the gene name F22B5.4, the same value as in the names table.
  assertEquals(List.of("Q9XTN7|F22B5.4"), rows("SELECT FKSrc__value, FKDest__value FROM TREMBL__DATA__LINKAGES$WORMPEP"));
  assertEquals(List.of("Q9XTN7|IPR000571"), rows("SELECT FKSrc__value, FKDest__value FROM TREMBL__DATA__LINKAGES$INTERPRO"));
 }

 @Test
 void wormpep() throws Exception
 {
  build("WORMPEP", sample("WORMPEP/wormpep_sample"));
  // the last record of the file is kept
  assertEquals(List.of("24758|MSKHIQLLLESHLNDPLKFVQEGKLT", "32090|MSMVRLSDLFKKKLKEEKEA"),
               rows("SELECT id, SEQUENCE_P FROM WORMPEP__DATA ORDER BY id"));
  // The CDS names are stored in a column keyed to the WORMBASE table, XK_WORMBASE__DATA__id.
  assertEquals(List.of("24758|B0025.1a", "32090|2L52.1"),
               rows("SELECT AK_WORMPEP__DATA__id, XK_WORMBASE__DATA__id FROM WORMPEP__DATA__$CDS ORDER BY 1"));
  // Only 24758 has a locus, so the other record gives no row here.
  assertEquals(List.of("24758|vps-34"), rows("SELECT AK_WORMPEP__DATA__id, locus FROM WORMPEP__DATA__$LOCUS"));
  // a header without locus: is read as well
  assertEquals(List.of("24758|phosphatidylinositol 3-kinase", "32090|Zinc finger, C2H2 type"),
               rows("SELECT AK_WORMPEP__DATA__id, description FROM WORMPEP__DATA__$DESCRIPTION ORDER BY 1"));
  // The status name comes through the CK_ column join with the status lookup table.
  assertEquals(List.of("24758|Confirmed", "32090|Predicted"),
               rows("SELECT d.AK_WORMPEP__DATA__id, t.name FROM WORMPEP__DATA__$STATUS d"
                    + " JOIN WORMPEP__$STATUS t ON t.id = d.CK_WORMPEP__$STATUS__id ORDER BY 1"));
  // Record 24758 links to SWISSPROT and 32090 to TREMBL; each link table holds one row.
  assertEquals(List.of("24758|Q9TXI7"), rows("SELECT FKSrc__value, FKDest__value FROM WORMPEP__DATA__LINKAGES$SWISSPROT"));
  assertEquals(List.of("32090|Q9XWB1"), rows("SELECT FKSrc__value, FKDest__value FROM WORMPEP__DATA__LINKAGES$TREMBL"));
  assertEquals(List.of("24758|AAA81092.1", "32090|CAA21608.1"),
               rows("SELECT AK_WORMPEP__DATA__id, protein FROM WORMPEP__DATA__$PROTEIN ORDER BY 1"));
 }

 @Test
 void wormpepSkipsRecordWithOtherLink() throws Exception
 {
  // C34B2.4 (CE23456) links to GB:, so it is skipped with its sequence lines; the record after it is stored
  build("WORMPEP", sample("WORMPEP/wormpep_sample"));
  // Ids are the numbers of the CE names (CE24758 gives 24758, as WORMBASE's CORRESP_PROTEIN
  // shows), so the skipped CE23456 would have appeared as 23456.
  assertEquals(List.of("24758|MSKHIQLLLESHLNDPLKFVQEGKLT", "32090|MSMVRLSDLFKKKLKEEKEA"),
               rows("SELECT id, SEQUENCE_P FROM WORMPEP__DATA ORDER BY id"));
  assertEquals(List.of("24758|B0025.1a", "32090|2L52.1"),
               rows("SELECT AK_WORMPEP__DATA__id, XK_WORMBASE__DATA__id FROM WORMPEP__DATA__$CDS ORDER BY 1"));
 }

 @Test
 void wormbase() throws Exception
 {
  // the sample ends with a blank line after the last </Sequence>
  build("WORMBASE", sample("WORMBASE/wormbase_sample.xml"));
  // As text, "2L52.1" sorts before "B0025.1a" because a digit sorts before a letter.
  assertEquals(List.of("2L52.1", "B0025.1a"), rows("SELECT id FROM WORMBASE__DATA ORDER BY id"));
  assertEquals(List.of("B0025.1a|Q9TXI7"), rows("SELECT FKSrc__value, FKDest__value FROM WORMBASE__DATA__LINKAGES$SWISSPROT"));
  assertEquals(List.of("2L52.1|Q9XWB1"), rows("SELECT FKSrc__value, FKDest__value FROM WORMBASE__DATA__LINKAGES$TREMBL"));
  // The link value "AAA81092" has no ".1" suffix, while WORMPEP's protein table keeps
  // "AAA81092.1".
  assertEquals(List.of("B0025.1a|AAA81092"), rows("SELECT FKSrc__value, FKDest__value FROM WORMBASE__DATA__LINKAGES$PROTEIN"));
  assertEquals(List.of("B0025.1a|0016303"), rows("SELECT FKSrc__value, FKDest__value FROM WORMBASE__DATA__LINKAGES$GO"));
  assertEquals(List.of("B0025.1a|C. elegans VPS34 homolog"), rows("SELECT AK_WORMBASE__DATA__id, comments FROM WORMBASE__DATA__$COMMENTS"));
  assertEquals(List.of("2L52.1|UTR:2L52.1"), rows("SELECT AK_WORMBASE__DATA__id, UTR FROM WORMBASE__DATA__$UTR"));
  assertEquals(List.of("B0025.1a|vps-34"), rows("SELECT AK_WORMBASE__DATA__id, locus FROM WORMBASE__DATA__$GENOMIC_LOCUS"));
  assertEquals(List.of("2L52.1|sjj_2L52.1"), rows("SELECT AK_WORMBASE__DATA__id, product FROM WORMBASE__DATA__$PCR_PRODUCT"));
  assertEquals(List.of("B0025.1a|yk1235b06.5"), rows("SELECT AK_WORMBASE__DATA__id, CDNA FROM WORMBASE__DATA__$CDNA"));
  // Each sequence names its WORMPEP entry: CE24758 matches WORMPEP id 24758, and CE32090 matches
  // 32090.
  assertEquals(List.of("2L52.1|CE32090", "B0025.1a|CE24758"),
               rows("SELECT AK_WORMBASE__DATA__id, protein FROM WORMBASE__DATA__$CORRESP_PROTEIN ORDER BY 1"));
  // ORDER BY t.id DESC puts EST first, so EST has the higher id in the confirmation lookup table.
  assertEquals(List.of("B0025.1a|EST", "B0025.1a|cDNA"),
               rows("SELECT d.AK_WORMBASE__DATA__id, t.name FROM WORMBASE__DATA__$CONFIRMATION d"
                    + " JOIN WORMBASE__$CONFIRMED t ON t.id = d.AK_WORMBASE__$CONFIRMED__id ORDER BY t.id DESC"));
 }

 @Test
 void blastSwissprotSwissprot() throws Exception
 {
  build("BLAST_SWISSPROT_SWISSPROT", sample("BLAST_SWISSPROT_SWISSPROT/taxonomy_sample.dat"));
  // genus = 22, species = 26
  assertEquals(List.of("10088|39107|22|1", "10090|10088|26|1"),
               rows("SELECT id, parent_id, AK_TAXONOMY__$RANK__id, gc_id FROM BLAST_SWISSPROT_SWISSPROT__DATA ORDER BY id"));
  // Name type 1 is used for both scientific names and 12 for the common name house mouse.
  assertEquals(List.of("10088|Mus|1", "10090|house mouse|12", "10090|Mus musculus|1"),
               rows("SELECT AK_TAXONOMY__DATA__id, name, AK_TAXONOMY__$NAMETYPES__id FROM BLAST_SWISSPROT_SWISSPROT__DATA__$NAMES ORDER BY 1, 2"));
 }

 @Test
 void tremblNew() throws Exception
 {
  build("TREMBL_NEW", sample("TREMBL_NEW/trembl_new_sample.dat"));
  // The shared checks take this sample's two last-update values, given in the order Q34567,
  // Q9N4C2.
  assertTremblEntries("TREMBL_NEW", "2004-03-01", "2004-10-01");
  assertEquals(List.of("Q9N4C2|IPR001289"), rows("SELECT FKSrc__value, FKDest__value FROM TREMBL_NEW__DATA__LINKAGES$INTERPRO"));
 }

 @Test
 void tremblOld() throws Exception
 {
  build("TREMBL_OLD", sample("TREMBL_OLD/trembl_old_sample.dat"));
  assertTremblEntries("TREMBL_OLD", "2001-06-01", "2001-03-01");
  // the DR line after the CC block is read; WormPep and HSSP are linked
  assertEquals(List.of("Q9N4C2|K08F8.2"), rows("SELECT FKSrc__value, FKDest__value FROM TREMBL_OLD__DATA__LINKAGES$WORMPEP"));
  // TREMBL_OLD links HSSP, here for Q34567.
  assertEquals(List.of("Q34567|P00410"), rows("SELECT FKSrc__value, FKDest__value FROM TREMBL_OLD__DATA__LINKAGES$HSSP"));
 }

 /** The rows both TrEMBL samples give in the TREMBL schema's tables of the datasource d, with the entries' last updates. */
 private static void assertTremblEntries(String d, String updateQ34567, String updateQ9N4C2) throws Exception
 {
  // Table names start with d, but the columns keep the TREMBL names, such as AK_TREMBL__DATA__id,
  // in both datasources.
  assertEquals(List.of("Q34567|" + updateQ34567 + "|Cytochrome c oxidase subunit 2 (EC 1.9.3.1).|MNNFFQGYNLLFQHSLFASM",
                       "Q9N4C2|" + updateQ9N4C2 + "|Hypothetical protein (CCAAT-binding factor homolog K08F8.2).|MEQVNSSTQQPLYVNAEQAG"),
               rows("SELECT id, last_update, description, SEQUENCE_P FROM " + d + "__DATA ORDER BY id"));
  assertEquals(List.of("Q34567|Q34567", "Q9N4C2|Q21412", "Q9N4C2|Q9N4C2"),
               rows("SELECT AK_TREMBL__DATA__id, accession FROM " + d + "__DATA__$ACCESSIONS ORDER BY 1, 2"));
  assertEquals(List.of("Q34567|COX2", "Q9N4C2|K08F8.2", "Q9N4C2|NFYA-1"),
               rows("SELECT AK_TREMBL__DATA__id, name FROM " + d + "__DATA__$NAMES ORDER BY 1, 2"));
  // a one-word OG
  assertEquals(List.of("Q34567|Mitochondrion|"),
               rows("SELECT d.AK_TREMBL__DATA__id, t.name, d.extra_information FROM " + d + "__DATA__$ORGANELLES d"
                    + " JOIN " + d + "__$ORGANELLES t ON t.id = d.AK_TREMBL__$ORGANELLES__id"));
  // continuation lines joined, "CC" inside the text kept, a single-topic block stored
  assertEquals(List.of("Q34567|SUBCELLULAR LOCATION|Mitochondrial inner membrane.",
                       "Q9N4C2|FUNCTION|Probable transcription factor. Binds CCAAT motifs in the promoters of germline genes.",
                       "Q9N4C2|SIMILARITY|Belongs to the NFYA/HAP2 subunit family."),
               rows("SELECT d.AK_TREMBL__DATA__id, t.name, d.comment FROM " + d + "__DATA__$COMMENTS d"
                    + " JOIN " + d + "__$COMMENTTYPES t ON t.id = d.AK_TREMBL__$COMMENTTYPES__id ORDER BY 1, 2"));
  // one row for a two-line KW
  assertEquals(List.of("Q34567|;Oxidoreductase;;Respiratory chain;;Mitochondrion;",
                       "Q9N4C2|;Hypothetical protein;;Transcription regulation;;DNA-binding;"),
               rows("SELECT AK_TREMBL__DATA__id, keywords FROM " + d + "__DATA__$KEYWORDS ORDER BY 1"));
  // Feature comments keep the case found in the sample, such as "Potential", where SWISSPROT's
  // sample gives "POTENTIAL".
  assertEquals(List.of("Q34567|TRANSMEM|4|18|Potential", "Q9N4C2|DOMAIN|2|15|CBF/NF-Y subunit A", "Q9N4C2|NON_TER|20|20|"),
               rows("SELECT d.AK_TREMBL__DATA__id, t.name, d.sequence_pro_start, d.sequence_pro_end, d.comment"
                    + " FROM " + d + "__DATA__$FEATURES d JOIN " + d + "__$FEATURETYPES t"
                    + " ON t.id = d.AK_TREMBL__$FEATURETYPES__id ORDER BY 1, 2"));
  assertEquals(List.of("Q34567|6253", "Q9N4C2|6239"),
               rows("SELECT FKSrc__value, FKDest__value FROM " + d + "__DATA__LINKAGES$TAXONOMY ORDER BY 1"));
  assertEquals(List.of("Q34567|92336109", "Q9N4C2|99069613"),
               rows("SELECT FKSrc__value, FKDest__value FROM " + d + "__DATA__LINKAGES$MEDLINE ORDER BY 1"));
  // Each entry gives one EMBL link, read from the DR lines.
  assertEquals(List.of("Q34567|X54253", "Q9N4C2|Z81552"),
               rows("SELECT FKSrc__value, FKDest__value FROM " + d + "__DATA__LINKAGES$EMBL ORDER BY 1"));
 }
}
