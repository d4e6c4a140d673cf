/*
 * Each test builds one datasource from its sample file or folder with build, then reads the loaded
 * MariaDB tables back with rows or count and compares them with fixed expectations. Every expected
 * string is one row, its selected columns joined by |, so changing the column list of a SELECT
 * means changing the strings too. No fields are shared in this class, and each test calls build
 * before its assertions, which hold only once that build has returned. For folder datasources the
 * path of one file is resolved and getParentFile hands build the folder that holds it.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.build;
import static ca.talralix.biodatasource.DatasourceTestSupport.count;
import static ca.talralix.biodatasource.DatasourceTestSupport.rows;
import static ca.talralix.biodatasource.DatasourceTestSupport.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * The GO annotation, domain, disease, structure and localisation datasources built from their samples (schema/NAME.xml, lookup/) into MariaDB.
 */
class AnnotationBuildTest
{
 @Test
 void interpro() throws Exception
 {
  build("INTERPRO", sample("INTERPRO/interpro_sample.xml"));
  // ORDER BY id fixes the list order, 000001 before 000003, whatever order the build inserted them
  // in.
  assertEquals(List.of("000001|Domain|Kringle|1002|Kringles are autonomous structural domains, found throughout the blood clotting and fibrinolytic proteins.",
                       "000003|Family|Retinoid-X_rcpt|45|Steroid or nuclear hormone receptors constitute an important superfamily of transcription regulators."),
               rows("SELECT id, type, name, count, abstract FROM INTERPRO__DATA ORDER BY id"));
  // related ids lose "IPR" as the entry's own id does, so they join
  assertEquals(List.of("000003|001723"), rows("SELECT AK_INTERPRO__DATA__id, parent FROM INTERPRO__DATA__$PARENT"));
  assertEquals(List.of("000001|018056"), rows("SELECT AK_INTERPRO__DATA__id, child FROM INTERPRO__DATA__$CHILD"));
  assertEquals(List.of("000001|003609"), rows("SELECT AK_INTERPRO__DATA__id, found_in FROM INTERPRO__DATA__$FOUND_IN"));
  assertEquals(List.of("000003|002001"), rows("SELECT AK_INTERPRO__DATA__id, secondary_id FROM INTERPRO__DATA__$SECONDARY"));
  assertEquals(List.of("000001|Molecular Function|protein binding"),
               rows("SELECT AK_INTERPRO__DATA__id, category, description FROM INTERPRO__DATA__$CLASSIFICATION"));
  // Linkage tables pair the entry's id as FKSrc__value with the external id as FKDest__value; each
  // check below pins the one cross-reference the sample gives for that database.
  assertEquals(List.of("000001|GO:0005515"), rows("SELECT FKSrc__value, FKDest__value FROM INTERPRO__DATA__LINKAGES$GO"));
  assertEquals(List.of("000001|PF00051"), rows("SELECT FKSrc__value, FKDest__value FROM INTERPRO__DATA__LINKAGES$PFAM"));
  assertEquals(List.of("000003|PR00545"), rows("SELECT FKSrc__value, FKDest__value FROM INTERPRO__DATA__LINKAGES$PRINTS"));
  assertEquals(List.of("000001|3301411"), rows("SELECT FKSrc__value, FKDest__value FROM INTERPRO__DATA__LINKAGES$MEDLINE"));
  // For SWISSPROT and PROSITEDOC only the row count is checked, so their column contents are not
  // pinned by this test.
  assertEquals(1, count("INTERPRO__DATA__LINKAGES$SWISSPROT"));
  assertEquals(1, count("INTERPRO__DATA__LINKAGES$PROSITEDOC"));
 }

 /**
  * Checks that a build with logging switched off still finishes and loads the same entries;
  * assertTimeoutPreemptively stops waiting after 60 seconds so a build that never returns cannot
  * hang the suite.
  */
 @Test
 void interproQuietBuildEnds() throws Exception
 {
  // -q sets the root logger to OFF (CommandLineMain); the sample's <abstract> is a tag the parser leaves out
  final Logger root = Logger.getLogger("");
  // The root logger's level is saved so the finally block can put it back; left at OFF it would
  // silence logging for every later test in the same JVM.
  final Level level = root.getLevel();
  root.setLevel(Level.OFF);
  // assertTimeoutPreemptively runs the build on another thread and fails once 60 seconds pass, so
  // the finally block still restores the level in that case.
  try { assertTimeoutPreemptively(Duration.ofSeconds(60), () -> build("INTERPRO", sample("INTERPRO/interpro_sample.xml"))); }
  finally { root.setLevel(level); }
  // Only id and name are compared after the quiet build, not the abstract or count columns.
  assertEquals(List.of("000001|Kringle", "000003|Retinoid-X_rcpt"), rows("SELECT id, name FROM INTERPRO__DATA ORDER BY id"));
  assertEquals(List.of("000001|PF00051"), rows("SELECT FKSrc__value, FKDest__value FROM INTERPRO__DATA__LINKAGES$PFAM"));
  assertEquals(List.of("000003|PR00545"), rows("SELECT FKSrc__value, FKDest__value FROM INTERPRO__DATA__LINKAGES$PRINTS"));
 }

 @Test
 void pfam() throws Exception
 {
  build("PFAM", sample("PFAM/Pfam-A_sample.full"));
  // The last three columns, 2|1|2 for 00001 and 1|2|1 for 00025, pin the lookup ids and
  // sequence_num the build derives for each family, so a change in the lookup files shows up here.
  assertEquals(List.of("00001|7tm_1|7 transmembrane receptor (rhodopsin family)|2|1|2",
                       "00025|Arf|ADP-ribosylation factor family|1|2|1"),
               rows("SELECT id, name, short_description, CK_PFAM__$ALIGNMENTTYPES__id, CK_PFAM__$TYPES__id, sequence_num FROM PFAM__DATA ORDER BY id"));
  // the CC lines of a family are one comment, a space where each line ended
  assertEquals(List.of("00001|This family contains, amongst other G-protein-coupled receptors (GCPRs), members of the opsin family."),
               rows("SELECT AK_PFAM__DATA__id, comment FROM PFAM__DATA__$COMMENTS"));
  // ORDER BY 1 sorts on the family id so the two InterPro links come out in a fixed order.
  assertEquals(List.of("00001|IPR000276", "00025|IPR006689"), rows("SELECT FKSrc__value, FKDest__value FROM PFAM__DATA__LINKAGES$INTERPRO ORDER BY 1"));
  // The PDB destination keeps the chain after a space, as in 1f88 A, and the range is split into
  // X_coord 54 and Y_coord 307.
  assertEquals(List.of("00001|1f88 A|54|307"), rows("SELECT FKSrc__value, FKDest__value, X_coord, Y_coord FROM PFAM__DATA__LINKAGES$PDB"));
  assertEquals(List.of("00001|1f88|fa"), rows("SELECT FKSrc__value, FKDest__value, coord FROM PFAM__DATA__LINKAGES$SCOP"));
  assertEquals(List.of("00001|8170923"), rows("SELECT FKSrc__value, FKDest__value FROM PFAM__DATA__LINKAGES$MEDLINE"));
  assertEquals(List.of("00025|ARF"), rows("SELECT FKSrc__value, FKDest__value FROM PFAM__DATA__LINKAGES$SMART"));
 }

 @Test
 void omim() throws Exception
 {
  build("OMIM", sample("OMIM/omim_sample.txt"));
  // TRIM keeps surrounding whitespace in text out of the match; 100200 has a row here but none in
  // $DISORDERS below, since its title holds only its number.
  assertEquals(List.of("100070|1|Abdominal aortic aneurysm is a multifactorial disorder.",
                       "100100|1|The prune belly syndrome is characterized by deficient abdominal musculature, urinary tract anomalies and cryptorchidism.",
                       "100200|1|A record whose title holds only its number.",
                       "141900|1|The beta chain of hemoglobin is encoded by the HBB gene on chromosome 11p15.5."),
               rows("SELECT id, CK_OMIM__$FEATURES__id, TRIM(text) FROM OMIM__DATA ORDER BY id"));
  // the title's symbol: % is 6, # is 3, + is 5
  assertEquals(List.of("100070|6|1|AORTIC ANEURYSM, FAMILIAL ABDOMINAL, 1; AAA1",
                       "100100|3|1|PRUNE BELLY SYNDROME",
                       "100100|3|2|PBS",
                       "100100|3|3|ABDOMINAL MUSCLES, ABSENCE OF, WITH URINARY TRACT ABNORMALITY AND CRYPTORCHIDISM",
                       "141900|5|1|HEMOGLOBIN--BETA LOCUS; HBB"),
               rows("SELECT AK_OMIM__DATA__id, CK_OMIM__$FEATURES__id, rank, disorder FROM OMIM__DATA__$DISORDERS ORDER BY 1, 3"));
  // Sorting on the synopsis text gives a fixed alphabetical list; all four terms belong to 100100.
  assertEquals(List.of("100100|abdomen", "100100|autosomal recessive", "100100|deficient abdominal musculature", "100100|inheritance"),
               rows("SELECT AK_OMIM__DATA__id, synopsis FROM OMIM__DATA__$SYNOPSIS ORDER BY 2"));
  assertEquals(List.of("141900|0001|HEMOGLOBIN S|Sickle hemoglobin results from a substitution of valine for glutamic acid at position 6 of the beta chain."),
               rows("SELECT AK_OMIM__DATA__id, variant_id, variant_name, TRIM(text) FROM OMIM__DATA__$ALLELICVARIANTS"));
  // The mutation row carries variant_id 0001, the same value as the allelic variant above, which
  // ties the two tables together.
  assertEquals(List.of("141900|HBB, GLU6VAL|0001"),
               rows("SELECT AK_OMIM__DATA__id, mutation, AK_OMIM__DATA__$ALLELICVARIANTS__variant_id FROM OMIM__DATA__$MUTATIONS"));
 }

 @Test
 void goaSptr() throws Exception
 {
  // ORDER BY db_id, GO_id puts the two O00115 rows first, in GO order, then P12345.
  build("GOA_SPTR", sample("GOA_SPTR/gene_association_sample.goa_sptr"));
  // an empty With or Synonym column stays in its place; date and assigned_by are not stored
  assertEquals(List.of("UniProt|O00115|DNS2A_HUMAN|GO:0004531|PMID:9714827|TAS||F|Deoxyribonuclease-2-alpha precursor|DNASE2|protein|taxon:9606",
                       "UniProt|O00115|DNS2A_HUMAN|GO:0005764|GOA:interpro|IEA|InterPro:IPR004947|C|Deoxyribonuclease-2-alpha precursor|DNASE2|protein|taxon:9606",
                       "UniProt|P12345|AATM_RABIT|GO:0005739|GOA:spkw|IEA|SP_KW:KW-0496|C|Aspartate aminotransferase, mitochondrial||protein|taxon:9986"),
               rows("SELECT db, db_id, db_symbol, GO_id, db_ref, evid, _with, aspect, name, syn, type, taxonomy FROM GOA_SPTR__DATA ORDER BY db_id, GO_id"));
 }

 @Test
 void hmmEnsembl() throws Exception
 {
  build("HMM_ENSEMBL", sample("HMM_ENSEMBL/ensembl_sample.hmmpfam"));
  // Pfam ids from lookup/PFAM_ID.xml, the peptide as the digits after ENSP00000
  assertEquals(List.of("00025|000233|2|180|1|190|370.2|1.3e-107",
                       "00069|000412|25|280|1|294|250.4|1.7e-72",
                       "00071|000233|20|173|1|199|-41.6|0.00017"),
               rows("SELECT FKSrc__value, FKDest__value, Src_X1, Src_X2, Dest_X1, Dest_X2, score, e_value FROM HMM_ENSEMBL__HOMOLOGY$PFAM ORDER BY 1"));
  // One TREMBL row per peptide, even though 000233 has two Pfam hits above; the destination is the
  // full transcript id.
  assertEquals(List.of("000233|ENST00000000233", "000412|ENST00000000412"),
               rows("SELECT FKSrc__value, FKDest__value FROM HMM_ENSEMBL__HOMOLOGY__LINKAGES$TREMBL ORDER BY 1"));
 }

 @Test
 void hmmEnsemblMouse() throws Exception
 {
  build("HMM_ENSEMBL_MOUSE", sample("HMM_ENSEMBL_MOUSE/ensembl_mouse_sample.hmmpfam"));
  // For mouse, transcript, gene and protein are stored in three columns, here all the same
  // 11-digit value; unlike the human test, the Dest range and e_value are not checked.
  assertEquals(List.of("00025|00000000001|00000000001|00000000001|2|180|370.2",
                       "00069|00000000028|00000000028|00000000028|25|280|250.4",
                       "00071|00000000001|00000000001|00000000001|20|173|-41.6"),
               rows("SELECT FKSrc__value, FKDest__value_transcript, FKDest__value_gene, FKDest__value_protein, Src_X1, Src_X2, score"
                    + " FROM HMM_ENSEMBL_MOUSE__HOMOLOGY$PFAM ORDER BY 1"));
 }

 @Test
 void hmmSwissprot() throws Exception
 {
  build("HMM_SWISSPROT", sample("HMM_SWISSPROT/swissprot_sample.hmmpfam"));
  // Here the sources are SwissProt entry names and the destinations Pfam ids; ORDER BY 1, 2 orders
  // the two ARF1_HUMAN hits by Pfam id.
  assertEquals(List.of("ARF1_HUMAN|00025|2|180|1|190", "ARF1_HUMAN|00071|20|173|1|199", "KPCA_HUMAN|00069|25|280|1|294"),
               rows("SELECT FKSrc__value, FKDest__value, Src_X1, Src_X2, Dest_X1, Dest_X2 FROM HMM_SWISSPROT__HOMOLOGY$PFAM ORDER BY 1, 2"));
 }

 @Test
 void scop() throws Exception
 {
  // the folder holds a cla and a des file
  build("SCOP", sample("SCOP/dir.cla.scop.txt_1.73").getParentFile());
  // The id reappears as the last column, domain, and the class and fold ids 46456 and 46457 come
  // back as rank rows below with their descriptions.
  assertEquals(List.of("14982|d1dlwa_|A:|a.1.1.1|46456|46457|46458|46459|46460|46461|14982",
                       "100068|d1uvya_|A:|a.1.1.1|46456|46457|46458|46459|46460|46461|100068"),
               rows("SELECT id, old_id, dom_def, classification, class, fold, super_family, family, protein, species, domain FROM SCOP__DATA ORDER BY id"));
  // The PDB link keeps only the four-character code taken from the domain's old id, for example
  // 1dlw from d1dlwa_.
  assertEquals(List.of("14982|1dlw", "100068|1uvy"), rows("SELECT FKSrc__value, FKDest__value FROM SCOP__DATA__LINKAGES$PDB ORDER BY 1"));
  // descriptions of several words are kept
  assertEquals(List.of("14982|7|a.1.1.1|d1dlwa_|1dlw A:", "46456|1|a|-|All alpha proteins", "46457|2|a.1|-|Globin-like"),
               rows("SELECT AK_SCOP__DATA__id, AK_ENTRY_TYPE__id, classification, name, description FROM SCOP__DATA__$RANK ORDER BY 1"));
 }

 @Test
 void pdb() throws Exception
 {
  // a folder of entries, one record per file
  build("PDB", sample("PDB/pdb1crn.ent").getParentFile());
  // The table name ends in a double underscore; the date stays as text in the file's own form,
  // such as 30-APR-81.
  assertEquals(List.of("1CRN|PLANT PROTEIN|30-APR-81", "4HHB|OXYGEN TRANSPORT|07-MAR-84"),
               rows("SELECT id, name, date FROM PDB__DATA__ ORDER BY id"));
 }

 @Test
 void psort() throws Exception
 {
  build("PSORT", sample("PSORT/psort_sample.txt"));
  // Each protein has one scored row per cellular structure id: three for AAC57116_1 and two for
  // AAF03421_1.
  assertEquals(List.of("AAC57116_1|1|56.5", "AAC57116_1|2|21.7", "AAC57116_1|3|13", "AAF03421_1|1|17.4", "AAF03421_1|2|60.9"),
               rows("SELECT FK_SWISSPROT__DATA__id, AK_PSORT__DATA__$CELLULAR_STRUCTURES__id, score FROM PSORT__DATA__LINKAGES$SWISSPROT ORDER BY 1, 2"));
  // The homology sources are numbered 1 and 2, each scored 23; ORDER BY 2 sorts on the protein id.
  assertEquals(List.of("1|AAC57116_1|23", "2|AAF03421_1|23"),
               rows("SELECT FKSrc__value, FKDest__value, score FROM PSORT__HOMOLOGY$SWISSPROT ORDER BY 2"));
 }

 @Test
 void mott() throws Exception
 {
  build("MOTT", sample("MOTT/mott_sample.txt"));
  // Sources 1, 2 and 3 each link to P53_HUMAN with a score of their own.
  assertEquals(List.of("1|P53_HUMAN|0.12", "2|P53_HUMAN|0.85", "3|P53_HUMAN|0.03"),
               rows("SELECT FKSrc__value, FKDest__value, score FROM MOTT__DATA__LINKAGES$SWISSPROT ORDER BY 1"));
  // one results row per protein
  assertEquals(List.of("P53_HUMAN|3|2"), rows("SELECT AK_SWISSPROT__DATA__id, number_domains, number_types FROM MOTT__DATA__$RESULTS_SWISSPROT"));
  // The TrEMBL protein gets a results table of its own, with counts 2 and 2 checked apart from the
  // SwissProt ones.
  assertEquals(List.of("Q9XYZ1|2|2"), rows("SELECT AK_TREMBL__DATA__id, number_domains, number_types FROM MOTT__DATA__$RESULTS_TREMBL"));
  // the best location is the last column, also after a domain list of several words
  assertEquals(List.of("2|P53_HUMAN"), rows("SELECT AK_MOTT__DATA__id, AK_SWISSPROT__DATA__id FROM MOTT__DATA__$BEST_SWISSPROT"));
  // Q9XYZ1 has two best rows, 1 and 2, while P53_HUMAN has one.
  assertEquals(List.of("1|Q9XYZ1", "2|Q9XYZ1"), rows("SELECT AK_MOTT__DATA__id, AK_TREMBL__DATA__id FROM MOTT__DATA__$BEST_TREMBL ORDER BY 1"));
 }
}
