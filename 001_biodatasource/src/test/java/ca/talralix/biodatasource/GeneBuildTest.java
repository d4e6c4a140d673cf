/*
 * Each test builds one datasource from its schema and sample resource with
 * DatasourceTestSupport.build, which drops and remakes that schema's tables, and then compares
 * query results with fixed lists. rows gives one string per row, with the columns joined by "|"
 * and SQL NULL written as "NULL", so each expected string is one row. Every multi-row query has an
 * ORDER BY so the list order does not depend on the database. Each test queries only tables named
 * with the prefix of the datasource it has just built.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.build;
import static ca.talralix.biodatasource.DatasourceTestSupport.rows;
import static ca.talralix.biodatasource.DatasourceTestSupport.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The gene, transcript and tag datasources: each schema builds its sample into MariaDB, and the rows hold the sample's values.
 */
class GeneBuildTest
{
 /**
  * The sample gives two records, ids 1 and 1438, and every per-record table below is keyed by one
  * of these ids.
  */
 @Test
 void locuslink() throws Exception
 {
  // the last record ends at the end of the file, without a closing ">>" line
  build("LOCUSLINK", sample("LOCUSLINK/LL_tmpl_sample"));
  // The taxonomy value is read from a column of the data row itself, so each record has exactly
  // one.
  assertEquals(List.of("1|9606", "1438|9606"),
               rows("SELECT id, LOCUSLINK__DATA__LINKAGES$TAXONOMY__FKDest__value FROM LOCUSLINK__DATA ORDER BY id"));
  // Each symbol is its own row with two flag ids, and in every expected row the two ids differ.
  // Ordering by id and then by symbol puts A1BG before ABG and CD116 before CSF2RA.
  assertEquals(List.of("1|A1BG|1|2", "1|ABG|2|1", "1438|CD116|2|1", "1438|CSF2RA|1|2"),
               rows("SELECT AK_LOCUSLINK__DATA__id, symbol, CK$official_$BOOLEAN__id, CK$alias_$BOOLEAN__id FROM LOCUSLINK__DATA__$SYMBOLS ORDER BY 1, 2"));
  // "CHR: X, Y" gives a row for each chromosome
  assertEquals(List.of("1|19", "1438|23", "1438|24"),
               rows("SELECT AK_LOCUSLINK__DATA__id, CK$chromosome_$CHROMOSOME__id FROM LOCUSLINK__DATA__$CHROMOSOME ORDER BY 1, 2"));
  // The inner join yields a record only if it has a row in both tables. A record missing from
  // either table would drop out, and a second row in either would repeat the record.
  assertEquals(List.of("1|1|1", "1438|1|1"),
               rows("SELECT c.AK_LOCUSLINK__DATA__id, c.CK$confirmed_$BOOLEAN__id, s.CK$status_LOCUSLINK__$STATUSTYPES__id FROM LOCUSLINK__DATA__$CONFIRMED c"
                    + " JOIN LOCUSLINK__DATA__$STATUS s USING (AK_LOCUSLINK__DATA__id) ORDER BY 1"));
  // The query has no ORDER BY because only one row is expected; a contig row for record 1438 would
  // fail the check in any order.
  assertEquals(List.of("1|NT_011109|15|29732557|31891244|31899667|-|19|reference"),
               rows("SELECT AK_LOCUSLINK__DATA__id, REFSEQ__DATA__id, version, gi_id, start, end, orientation, chr, extra FROM LOCUSLINK__DATA__$CONTIG"));
  // SELECT * ties the expected string to the order of the columns in the table, so adding or
  // moving a field in schema/LOCUSLINK.xml changes this string.
  assertEquals(List.of("1|10090|A1bg|15|15 cM|117586|19|A1BG|ncbi_mgd"),
               rows("SELECT * FROM LOCUSLINK__DATA__$COMPARATIVE_MAPLINKS"));
  // Both GenBank rows belong to record 1, so they are ordered by the destination value.
  assertEquals(List.of("1|AAL07469", "1|AF414429"),
               rows("SELECT FKSrc__value, FKDest__value FROM LOCUSLINK__DATA__LINKAGES$GENBANK ORDER BY 2"));
  assertEquals(List.of("1|390608", "1438|520937"),
               rows("SELECT FKSrc__value, FKDest__value FROM LOCUSLINK__DATA__LINKAGES$HSUNIGENE ORDER BY 1"));
  // GO linkage rows carry three more columns, category, term and source, besides the two keys.
  assertEquals(List.of("1|0005576|cellular component|extracellular|GOA", "1438|0004872|molecular function|receptor activity|GOA"),
               rows("SELECT FKSrc__value, FKDest__value, Category, Term, Source FROM LOCUSLINK__DATA__LINKAGES$GO ORDER BY 1"));
  // 3458201 appears twice for record 1, so a repeated reference within a record stays as two rows
  // and is not merged.
  assertEquals(List.of("1|3458201", "1|3458201", "1|8889549"),
               rows("SELECT FKSrc__value, FKDest__value FROM LOCUSLINK__DATA__LINKAGES$MEDLINE ORDER BY 1, 2"));
  assertEquals(List.of("1|A1BG"), rows("SELECT FKSrc__value, FKDest__value FROM LOCUSLINK__DATA__LINKAGES$GENECARDS"));
  assertEquals(List.of("1|alpha 1B-glycoprotein", "1438|colony stimulating factor 2 receptor alpha"),
               rows("SELECT AK_LOCUSLINK__DATA__id, product_name FROM LOCUSLINK__DATA__$PRODUCT ORDER BY 1"));
  // Both records point to the same locus-type id 1.
  assertEquals(List.of("1|1", "1438|1"), rows("SELECT AK_LOCUSLINK__DATA__id, CK$locustype_LOCUSLINK__$LOCUSTYPES__id FROM LOCUSLINK__DATA__$LOCUSTYPES ORDER BY 1"));
 }

 /**
  * Two records are built, 6226959 and 6755161, and several linkage tables hold a row for only one
  * of them.
  */
 @Test
 void refseq() throws Exception
 {
  build("REFSEQ", sample("REFSEQ/refseq_sample.gbff"));
  // Only the length of each sequence (120 and 60) and its first ten bases are compared. The second
  // record has no comment, so its column reads "NULL".
  assertEquals(List.of("6226959|NM_000014|3|Homo sapiens alpha-2-macroglobulin (A2M), mRNA.|2004-03-15|PROVISIONAL REFSEQ: This record has not yet been subject to final NCBI review. The reference sequence was derived from M11313.1.|120|GGGACAGAGG",
                       "6755161|NM_007376|1|Mus musculus pregnancy zone protein (Pzp), mRNA.|2004-01-02|NULL|60|ATGAGGAAGG"),
               rows("SELECT id, accession, version, definition, addition_date, comment, LENGTH(SEQUENCE_N), LEFT(SEQUENCE_N, 10) FROM REFSEQ__DATA ORDER BY id"));
  // the synonyms of the gene's note, each once; /gene is written by the gene and by the CDS feature
  assertEquals(List.of("6226959|A2M", "6226959|A2M", "6226959|CPAMD5", "6226959|FWP007", "6226959|S863-7", "6755161|Pzp", "6755161|Pzp"),
               rows("SELECT AK_REFSEQ__DATA__id, gene_name FROM REFSEQ__DATA__$NAMES ORDER BY 1, 2"));
  // a product's continuation line is joined with a space
  assertEquals(List.of("6226959|alpha 2 macroglobulin precursor", "6755161|pregnancy zone protein"),
               rows("SELECT AK_REFSEQ__DATA__id, product_name FROM REFSEQ__DATA__$PRODUCT ORDER BY 1"));
  // the translation without the closing quote
  assertEquals(List.of("6226959|MGKNKLLHPSLVLLLLVLLPTDASVSG|27", "6755161|MRKDRLLHLCLVLLLILLSA|20"),
               rows("SELECT AK_REFSEQ__DATA__id, SEQUENCE_P, LENGTH FROM REFSEQ__DATA__$PROTEIN ORDER BY 1"));
  // the cross reference after the synonym note and after the product once
  assertEquals(List.of("6226959|2", "6755161|11287"), rows("SELECT FKSrc__value, FKDest__value FROM REFSEQ__DATA__LINKAGES$LOCUSLINK ORDER BY 1"));
  // Each record has one GI linkage.
  assertEquals(List.of("6226959|4557225", "6755161|6755162"), rows("SELECT FKSrc__value, FKDest__value FROM REFSEQ__DATA__LINKAGES$GI ORDER BY 1"));
  // Only the first record has an OMIM reference, and only the second has an MGD one.
  assertEquals(List.of("6226959|103950"), rows("SELECT FKSrc__value, FKDest__value FROM REFSEQ__DATA__LINKAGES$OMIM"));
  assertEquals(List.of("6755161|87854"), rows("SELECT FKSrc__value, FKDest__value FROM REFSEQ__DATA__LINKAGES$MGD"));
  // The four linkage tables are inner-joined on the source value, so this needs exactly one row
  // per record in each of them. A missing row drops the record, and an extra row repeats it.
  assertEquals(List.of("6226959|9606|12|2|3", "6755161|10090|6|2|3"),
               rows("SELECT t.FKSrc__value, t.FKDest__value, c.FKDest__value, r.FKDest__value, f.FKDest__value FROM REFSEQ__DATA__LINKAGES$TAXONOMY t"
                    + " JOIN REFSEQ__DATA__LINKAGES$CHROMOSOMES c USING (FKSrc__value) JOIN REFSEQ__DATA__LINKAGES$CIRCULAR r USING (FKSrc__value)"
                    + " JOIN REFSEQ__DATA__LINKAGES$FULLLENGTH f USING (FKSrc__value) ORDER BY 1"));
  // Only the second record has a gender linkage.
  assertEquals(List.of("6755161|1"), rows("SELECT FKSrc__value, FKDest__value FROM REFSEQ__DATA__LINKAGES$GENDER"));
  assertEquals(List.of("6226959|12p13.3-p12.3"), rows("SELECT AK_REFSEQ__DATA__id, chromosome_map FROM REFSEQ__DATA__$MAP"));
 }

 @Test
 void unigene() throws Exception
 {
  // The sample holds two sequence records, 1728506 and 2143434.
  build("UNIGENE", sample("UNIGENE/Hs.seq.all"));
  // The second sequence keeps its N, and the length column is checked next to the sequence it
  // describes.
  assertEquals(List.of("1728506|70|8|GGACCTCCTGTCCCCAAGCCTCCAGCATGTCCATGCTCGTGGTCTTTCTCTTGCTGTGGGGTGTCACCTG",
                       "2143434|65|5|CCCAAGCCTCCAGCATGTCCATGCTCGTGGTCTTTCTCTTGCTGTGGGGTGTCACCTGGGNCCAG"),
               rows("SELECT id, length, CK$end_$CLONEEND__id, SEQUENCE_N FROM UNIGENE__DATA ORDER BY id"));
  // the gb accession without the space before the next "/"
  assertEquals(List.of("1728506|23273573|BC035719", "2143434|1564421|AA063337"),
               rows("SELECT FKSrc__value, FKDest__value_gi, FKDest__value_gb FROM UNIGENE__DATA__LINKAGES$GENBANK ORDER BY 1"));
  // Only the second record has a clone, and only the first has a CDS range.
  assertEquals(List.of("2143434|IMAGE:383745"), rows("SELECT AK_UNIGENE__DATA__id, clone FROM UNIGENE__DATA__$CLONE"));
  assertEquals(List.of("1728506|24|1538"), rows("SELECT AK_UNIGENE__DATA__id, start, stop FROM UNIGENE__DATA__$CDS"));
  // Both records link to the same cluster, 529161, and each record still gets its own linkage row.
  assertEquals(List.of("1728506|529161", "2143434|529161"),
               rows("SELECT FKSrc__value, FKDest__value FROM UNIGENE__DATA__LINKAGES$UNIGENE_CLUSTER ORDER BY 1"));
 }

 @Test
 void unigeneCluster() throws Exception
 {
  // The sample holds clusters 2 and 4.
  build("UNIGENE_CLUSTER", sample("UNIGENE_CLUSTER/Hs.data"));
  // Five tables are inner-joined, so each cluster must have exactly one gene name, cyto band,
  // LocusLink link and chromosome link to give exactly one row.
  assertEquals(List.of("2|NAT2|8p22|10|8", "4|ADH1B|4q21-q23|125|4"),
               rows("SELECT d.id, g.gene, c.cyto, l.FKDest__value, h.FKDest__value FROM UNIGENE_CLUSTER__DATA d"
                    + " JOIN UNIGENE_CLUSTER__DATA__$GENENAME g ON g.AK_UNIGENE_CLUSTER__DATA__id = d.id JOIN UNIGENE_CLUSTER__DATA__$CYTO c ON c.AK_UNIGENE_CLUSTER__DATA__id = d.id"
                    + " JOIN UNIGENE_CLUSTER__DATA__LINKAGES$LOCUSLINK l ON l.FKSrc__value = d.id JOIN UNIGENE_CLUSTER__DATA__LINKAGES$CHROMOSOME h ON h.FKSrc__value = d.id ORDER BY 1"));
  assertEquals(List.of("2|N-acetyltransferase 2 (arylamine N-acetyltransferase)", "4|alcohol dehydrogenase IB (class I), beta polypeptide"),
               rows("SELECT AK_UNIGENE_CLUSTER__DATA__id, annotation FROM UNIGENE_CLUSTER__DATA__$ANNOTATION ORDER BY 1"));
  // Tissue names are stored in UNIGENE_CLUSTER__$EXPRESSION, and the per-cluster table holds only
  // their ids, so the names are read through the join.
  assertEquals(List.of("2|bone", "2|intestine", "2|liver", "4|liver", "4|stomach"),
               rows("SELECT e.AK_UNIGENE_CLUSTER__DATA__id, t.tissue FROM UNIGENE_CLUSTER__DATA__$EXPRESSION e"
                    + " JOIN UNIGENE_CLUSTER__$EXPRESSION t ON t.id = e.AK_UNIGENE_CLUSTER__$EXPRESSION__id ORDER BY 1, 2"));
  // Only cluster 2 has an STS row.
  assertEquals(List.of("2|D8S1930|44576"), rows("SELECT AK_UNIGENE_CLUSTER__DATA__id, name, UNISTS FROM UNIGENE_CLUSTER__DATA__$STSNAME"));
  // ver is the number after the accession's dot
  assertEquals(List.of("2|AI262683.1|1| NID=g3870886; CLONE=IMAGE:1859346; END=3'; LID=1383; SEQTYPE=EST",
                       "2|BC015878.1|1| NID=g16198390; PID=g16198391; SEQTYPE=mRNA",
                       "4|M24317.1|1| NID=g178104; PID=g178105; SEQTYPE=mRNA"),
               rows("SELECT AK_UNIGENE_CLUSTER__DATA__id, acc, ver, seq_info FROM UNIGENE_CLUSTER__DATA__$SEQUENCEACC ORDER BY 1, 2"));
 }

 @Test
 void mgc() throws Exception
 {
  // The sample holds two clones, 003281 and 013936.
  build("MGC", sample("MGC/mgc_sample.gb"));
  // the product's continuation line is joined with a space
  assertEquals(List.of("003281|ribosomal protein L3|13097398|10090|3490532|NCI_CGAP_Mam6|Mammary tumor|pCMV-SPORT6|60",
                       "013936|ribosomal protein L3|15929178|9606|3046554|NIH_MGC_9|Pancreas, adenocarcinoma|pOTB7|120"),
               rows("SELECT d.id, d.product, g.FKDest__value, t.FKDest__value, i.image, l.clone_lib, ts.tissue, v.vector, LENGTH(n.SEQUENCE_N) FROM MGC__DATA d"
                    + " JOIN MGC__DATA__LINKAGES$GENBANK g ON g.FKSrc__value = d.id JOIN MGC__DATA__LINKAGES$TAXONOMY t ON t.FKSrc__value = d.id"
                    + " JOIN MGC__DATA__$IMAGE i ON i.AK_MGC__DATA__id = d.id JOIN MGC__DATA__$CLONE_LIB l ON l.AK_MGC__DATA__id = d.id"
                    + " JOIN MGC__DATA__$TISSUES x ON x.AK_MGC__DATA__id = d.id JOIN MGC__$TISSUE ts ON ts.id = x.AK_MGC__$TISSUE__id"
                    + " JOIN MGC__DATA__$VECTOR y ON y.AK_MGC__DATA__id = d.id JOIN MGC__$VECTOR v ON v.id = y.AK_MGC__$VECTOR__id"
                    + " JOIN MGC__DATA__$NUCLEOTIDES n ON n.AK_MGC__DATA__id = d.id ORDER BY 1"));
  // LENGTH equals the length of the stored protein: 20 letters, and 38 after 18 more.
  assertEquals(List.of("003281|MSHRKFSAPRHGSLGFLPRK|20", "013936|MSHRKFSAPRHGSLGFLPRKRSSRHRGKVKSFPKDDPS|38"),
               rows("SELECT AK_MGC__DATA__id, SEQUENCE_P, LENGTH FROM MGC__DATA__$PROTEINS ORDER BY 1"));
  // The synonyms keep their leading space. Both belong to the same record, so they are ordered by
  // name.
  assertEquals(List.of("013936| ASC-1", "013936| TARBP-B"), rows("SELECT AK_MGC__DATA__id, name FROM MGC__DATA__$SYNONYM ORDER BY 2"));
  // GeneID of the gene and of the CDS feature
  assertEquals(List.of("003281|27367", "013936|6122", "013936|6122"),
               rows("SELECT FKSrc__value, FKDest__value FROM MGC__DATA__LINKAGES$LOCUSLINK ORDER BY 1"));
 }

 @Test
 void genecards() throws Exception
 {
  build("GENECARDS", sample("GENECARDS/genecards_sample.xml"));
  // The GeneCards records are keyed by gene symbol, A2M and HNRPA2B1.
  assertEquals(List.of("A2M|Genecards", "HNRPA2B1|Genecards"), rows("SELECT id, origin FROM GENECARDS__DATA ORDER BY id"));
  // Each synonym row carries the id of its source in GENECARDS__$DATASOURCES, and the join turns
  // that id into the source's name.
  assertEquals(List.of("A2M|A2m|MGD", "A2M|alpha-2-macroglobulin|LOCUSLINK", "HNRPA2B1|heterogeneous nuclear ribonucleoprotein A2/B1|LOCUSLINK"),
               rows("SELECT s.AK_GENECARDS__DATA__id, s.synonym, d.name FROM GENECARDS__DATA__$SYNONYMS s"
                    + " JOIN GENECARDS__$DATASOURCES d ON d.id = s.AK_GENECARDS__$DATASOURCES ORDER BY 1, 2"));
  assertEquals(List.of("A2M|2", "HNRPA2B1|3181"), rows("SELECT FKSrc__value, FKDest__value FROM GENECARDS__DATA__LINKAGES$LOCUSLINK ORDER BY 1"));
  assertEquals(List.of("A2M|103950", "HNRPA2B1|600124"), rows("SELECT FKSrc__value, FKDest__value FROM GENECARDS__DATA__LINKAGES$OMIM ORDER BY 1"));
  // Several linkages exist for only one of the two records, so each of those queries expects a
  // single row.
  assertEquals(List.of("HNRPA2B1|P22626"), rows("SELECT FKSrc__value, FKDest__value FROM GENECARDS__DATA__LINKAGES$SWISSPROT"));
  assertEquals(List.of("HNRPA2B1|Hs.232400"), rows("SELECT FKSrc__value, FKDest__value FROM GENECARDS__DATA__LINKAGES$HSUNIGENE"));
  assertEquals(List.of("HNRPA2B1|8288580"), rows("SELECT FKSrc__value, FKDest__value FROM GENECARDS__DATA__LINKAGES$MEDLINE"));
  assertEquals(List.of("A2M|MGI:2449119"), rows("SELECT FKSrc__value, FKDest__value FROM GENECARDS__DATA__LINKAGES$MGD"));
  // The GeneLoc linkage stores start and end numbers next to its destination id.
  assertEquals(List.of("A2M|GC12M009111|9111|9159"), rows("SELECT FKSrc__value, FKDest__value, start, end FROM GENECARDS__DATA__LINKAGES$GENELOC"));
  // One dbSNP row holds all of the SNP's fields for HNRPA2B1.
  assertEquals(List.of("HNRPA2B1|yes|by-cluster|26199421|26199421|reverse|TGGTGGTAATCCTGGTTATG|CCGTGGAGGTGGAGATGGTT|C/T|1043353|NT_007819|7819"),
               rows("SELECT AK_GENECARDS__DATA__id, validation, Exp_validation, Start, Finish, contig_orientation, flank_3, flank_5, polymorph, SNP_id, contig_acc, contig_id FROM GENECARDS__DATA__$DBSNP"));
  // one row for the one TranscriptionData
  assertEquals(List.of("HNRPA2B1|NP_002128|coding-synon|NM_002137"),
               rows("SELECT AK_GENECARDS__DATA__id, protein_acc, type, mRNA_acc FROM GENECARDS__DATA__$DBSNP_TRANSCRIPTIONINFO"));
 }

 @Test
 void mapviewer() throws Exception
 {
  // the sample ends with a blank line
  build("MAPVIEWER", sample("MAPVIEWER/seq_gene.md"));
  // ORDER BY accession DESC puts the OR4F5 row first. The negative from_coord -1200 of the SHOX
  // row is kept as it is.
  assertEquals(List.of("9606|1|58954|59871|+|79501|OR4F5|GENE|1|NM_001005484.1|reference",
                       "9606|X|-1200|5400|-|6473|SHOX|GENE|2|NM_000451.3|reference"),
               rows("SELECT FK_TAXONOMY__id, chromosome, from_coord, to_coord, orientation, accession, name, object, weight, info, reference FROM MAPVIEWER__DATA ORDER BY accession DESC"));
 }

 @Test
 void ensemblEstTagmap() throws Exception
 {
  // each sample ends with a blank line
  build("ENSEMBL_EST_TAGMAP", sample("ENSEMBL_EST_TAGMAP/ensembl_est_tagmap.txt"));
  // Both mappings go into the __TAGMAP table, in the columns ENSG and ENSESTG.
  assertEquals(List.of("00000139618|00000012345", "00000141510|00000023456"),
               rows("SELECT ENSG, ENSESTG FROM ENSEMBL_EST_TAGMAP__DATA__TAGMAP ORDER BY 1"));
 }

 @Test
 void ensemblHumanEstTagmap() throws Exception
 {
  build("ENSEMBL_HUMAN_EST_TAGMAP", sample("ENSEMBL_HUMAN_EST_TAGMAP/ensembl_human_est_tagmap.txt"));
  // The human variant uses the same two column names as the generic EST tag map.
  assertEquals(List.of("00000012048|00000031002", "00000141510|00000023456"),
               rows("SELECT ENSG, ENSESTG FROM ENSEMBL_HUMAN_EST_TAGMAP__DATA__TAGMAP ORDER BY 1"));
 }

 @Test
 void ensemblMouseEstTagmap() throws Exception
 {
  build("ENSEMBL_MOUSE_EST_TAGMAP", sample("ENSEMBL_MOUSE_EST_TAGMAP/ensembl_mouse_est_tagmap.txt"));
  // The mouse variant writes the columns ENSMUSG and ENSMUSESTG instead.
  assertEquals(List.of("00000041147|00000009921", "00000059552|00000014410"),
               rows("SELECT ENSMUSG, ENSMUSESTG FROM ENSEMBL_MOUSE_EST_TAGMAP__DATA__TAGMAP ORDER BY 1"));
 }

 @Test
 void sagegenielong() throws Exception
 {
  build("SAGEGENIELONG", sample("SAGEGENIELONG/SAGE_long_tags.fa"));
  // The rows are ordered by contig position, 1 before 1537.
  assertEquals(List.of("1|sage-variant-11|CATGGGTAAAAAAATTGCCGA|1|+", "X|sage-variant-204|CATGTTCATACACCTATCCCC|1537|-"),
               rows("SELECT chr, contig, tag, contig_pos, strand FROM SAGEGENIELONG__TAGS ORDER BY contig_pos"));
 }

 @Test
 void celegansPredtrans() throws Exception
 {
  build("CELEGANS_PREDTRANS", sample("CELEGANS_PREDTRANS/celegans_predtrans.fa"));
  // U read as T, the lines of a record joined
  assertEquals(List.of("B0303.2|proteasome alpha subunit|ATGTCTCGTTACGATGCTCGTACTACAATTTTCTCTCCAGAAGGACGTCTTTACCAAGTTGAATACGCAATGGAAGCCATC",
                       "Y74C9A.1|predicted transcript|ATGAGCGAAGATTCCAAGCA"),
               rows("SELECT id, description, SEQUENCE_N FROM CELEGANS_PREDTRANS__DATA ORDER BY id"));
  // Only B0303.2 has a locus row.
  assertEquals(List.of("B0303.2|pas-4"), rows("SELECT AK_CELEGANS_PREDTRANS__DATA__id, locus FROM CELEGANS_PREDTRANS__DATA__$LOCUS"));
 }

 @Test
 void sagegenie() throws Exception
 {
  // a folder: each file is one record, its layout chosen by the end of its name
  build("SAGEGENIE", sample("SAGEGENIE"));
  // The database name and confidence are stored as ids into lookup tables, and the joins turn them
  // back into text.
  assertEquals(List.of("1|MGC|Mammalian Gene Collection|1|1|8853|1|high|1", "2|RefSeq|Reference Sequences|2|1|20216|2|medium|2"),
               rows("SELECT d.order_id, d.db_id, n.name, d.CK$polyA_signal_$BOOLEAN__id, d.CK$polyA_tail_$BOOLEAN__id, d.total_cDNA, d.tag_pos, c.confidence, d.virt_tag_class"
                    + " FROM SAGEGENIE__DATA d JOIN SAGEGENIE__$DBNAME n ON n.id = d.AK_SAGEGENIE__$DBNAME__id JOIN SAGEGENIE__$CONFIDENCE c ON c.id = d.AK_SAGEGENIE__$CONFIDENCE__id ORDER BY 1"));
  // The NO_ANCHOR rows and the REPETITIVE rows come from different files of the folder.
  assertEquals(List.of("DECOYAU0000001.1", "DECOYAU0000002.1"), rows("SELECT AK_SAGEGENIE__DATA__$ACCESSION__accession FROM SAGEGENIE__DATA__$NO_ANCHOR ORDER BY 1"));
  assertEquals(List.of("AAAAAAAAAA|1", "CCCCCCCCCC|2"), rows("SELECT tag, cluster FROM SAGEGENIE__DATA__$REPETITIVE ORDER BY 1"));
 }
}
