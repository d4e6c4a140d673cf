/*
 * Each test builds the TRANSFAC, FLYBASE or TRANSPATH sample and checks the loaded MariaDB tables
 * against rows written as columns joined by |, with NULL where a column holds no value. Several
 * tests build the same sample again and check other tables, so none of them needs an earlier test
 * to have run. Checks that use SELECT * pin a table's full column order, so adding or moving a
 * column in a schema changes those expectations as well. Multi-line blocks of the flat files are a
 * recurring theme: the expectations show each such block stored once and whole.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The TRANSFAC, FLYBASE and TRANSPATH samples build into MariaDB through their schemas.
 */
class RegulationBuildTest
{
 @Test
 void transfac() throws Exception
 {
  // a folder of the release's files: the parser picks the layout from the file name
  build("TRANSFAC", sample("TRANSFAC"));
  // acc and id hold the same value in this sample, so this check cannot tell the two columns
  // apart.
  assertEquals(List.of("T00029|T00029|c-Fos", "T00133|T00133|c-Jun", "T00150|T00150|c-Ets-1"),
               rows("SELECT acc, id, name FROM TRANSFAC__DATA__$FACTOR ORDER BY acc"));
  // one-line and two-line SY lists, each read once
  assertEquals(List.of("T00029|c-Fos", "T00029|p55", "T00029|p62.", "T00133|AP-1", "T00133|c-Jun", "T00133|p39."),
               rows("SELECT AK_TRANSFAC__DATA__$FACTOR__acc, name FROM TRANSFAC__DATA__$FACTOR_SYNONYMS ORDER BY 1, 2"));
  // neither name of "chicken, Gallus gallus" is known: both rows get the id 0
  assertEquals(List.of("T00029|human|9606", "T00133|mouse|10090", "T00150|chicken|0", "T00150|Gallus gallus|0"),
               rows("SELECT AK_TRANSFAC__DATA__$FACTOR__acc, common_name, FK_TAXONOMY__id FROM TRANSFAC__DATA__$FACTOR_TAXONOMY ORDER BY 1, 2"));
  // a BS entry over two lines is stored as a one-line entry is
  assertEquals(List.of("T00029|R00084|HS$ALBU_03|Quality: 6|albumin, distal promoter.", "T00150|R00085|MM$JUN_01|Quality: 2|c-jun, promoter."),
               rows("SELECT * FROM TRANSFAC__DATA__$FACTOR_BINDING_SITES ORDER BY 1"));
  // two-line SF and HO blocks, each read once, without the closing XX
  assertEquals(List.of("basic region (aa 139-159)", "leucine zipper (aa 165-186)."),
               rows("SELECT name FROM TRANSFAC__DATA__$FACTOR_STRUCTURAL_FEATURES ORDER BY 1"));
  assertEquals(List.of("FosB", "Fra-1", "Fra-2 (human)."),
               rows("SELECT name FROM TRANSFAC__DATA__$FACTOR_HOMOLOGUES ORDER BY 1"));
  // two-line CP and CN blocks, lines joined with a space
  assertEquals(List.of("T00029|HeLa, Jurkat.", "T00133|HeLa, liver."),
               rows("SELECT * FROM TRANSFAC__DATA__$FACTOR_CELL_SPECIFICITY_POSITIVE ORDER BY 1"));
  assertEquals(List.of("T00029|erythrocytes, liver."), rows("SELECT * FROM TRANSFAC__DATA__$FACTOR_CELL_SPECIFICITY_NEGATIVE"));
  assertEquals(List.of("T00029|C0008|bZIP|1.1.1.1.1", "T00133|C0008|bZIP|1.1.1.1.2"),
               rows("SELECT * FROM TRANSFAC__DATA__$FACTOR_CLASS ORDER BY 1"));
  // EMBL links come from gene, site and factor entries; the R00084 row keeps all the text after
  // its accession in one column and has NULL in the last.
  assertEquals(List.of("G000177|K00650|HSFOS", "R00084|M13075; HSALBG01; 10-22.|NULL", "T00029|V01512|HSFOS"),
               rows("SELECT * FROM TRANSFAC__DATA__LINKAGES$EMBL ORDER BY 1"));
  // The PDB row has NULL in its last column, as no further value is given.
  assertEquals(List.of("T00029|1FOS|NULL"), rows("SELECT * FROM TRANSFAC__DATA__LINKAGES$PDB"));
  // matrix
  assertEquals(List.of("M00036|V$AP1_01|AP-1", "M00037|V$NFE2_01|NF-E2"),
               rows("SELECT acc, id, factor FROM TRANSFAC__DATA__$MATRIX ORDER BY acc"));
  // The four counts of each position sit in A, C, G and T, the consensus letter last; ORDER BY
  // number gives positions 1 to 4.
  assertEquals(List.of("1|1|2|2|0|S", "2|2|1|2|0|R", "3|3|0|1|1|A", "4|0|0|0|5|T"),
               rows("SELECT number, A, C, G, T, consensus FROM TRANSFAC__DATA__$MATRIX_BINDING_MATRIX ORDER BY number"));
  assertEquals(List.of("M00036|T00029|c-Fos|human, Homo sapiens.", "M00036|T00133|c-Jun|mouse, Mus musculus."),
               rows("SELECT * FROM TRANSFAC__DATA__$MATRIX_BINDING_FACTORS ORDER BY 2"));
  // NA here is stored text, not a missing value, which would read NULL.
  assertEquals(List.of("M00036|R00084|3|9|NA|p"), rows("SELECT * FROM TRANSFAC__DATA__$MATRIX_BINDING_SITES"));
  // gene: OC gives the species class
  assertEquals(List.of("G000177|HS$FOS", "G000369|MM$JUN"), rows("SELECT * FROM TRANSFAC__DATA__$GENE_ID ORDER BY 1"));
  assertEquals(List.of("G000177|eukaryota; animalia; metazoa; chordata", "G000369|eukaryota; animalia; metazoa; chordata; vertebrata"),
               rows("SELECT * FROM TRANSFAC__DATA__$GENE_SPECIES_CLASS ORDER BY 1"));
  assertEquals(List.of("G000177|c-fos", "G000177|p55."), rows("SELECT * FROM TRANSFAC__DATA__$GENE_SYNONYMS ORDER BY 2"));
  // x1 and x2 hold negative positions, -319 to -297; factor_name keeps the factor's accession and
  // name together in one value.
  assertEquals(List.of("G000177|-319|-297|R00081|HS$FOS_01|T00029 c-Fos"),
               rows("SELECT AK_TRANSFAC__DATA__$GENE__acc, x1, x2, site, binding_factor, factor_name FROM TRANSFAC__DATA__$GENE_BINDING_SITES"));
  // site: SQ is stored
  assertEquals(List.of("R00084|HS$ALBU_03|D", "R00085|MM$JUN_01|D"), rows("SELECT acc, id, type FROM TRANSFAC__DATA__$SITE ORDER BY acc"));
  // a sequence or method over several lines is stored whole
  assertEquals(List.of("R00084|aatTGACTCAtcg", "R00085|ggatccTGACTCA"), rows("SELECT * FROM TRANSFAC__DATA__$SITE_SEQ ORDER BY 1"));
  // TRIM removes only surrounding whitespace; the double space inside the method is stored as is,
  // so the expectation keeps it.
  assertEquals(List.of("R00085|gel shift  assay"), rows("SELECT AK_TRANSFAC__DATA__$SITE__acc, TRIM(method) FROM TRANSFAC__DATA__$SITE_METHOD"));
  // The description row carries the gene accession G000011 in its third column.
  assertEquals(List.of("R00084|albumin, distal promoter|G000011"), rows("SELECT * FROM TRANSFAC__DATA__$SITE_DESCRIPTION"));
  // class: one Prosite row per id of a DR list
  assertEquals(List.of("C0008|bZIP", "C0010|bHLH"), rows("SELECT acc, id FROM TRANSFAC__DATA__$CLASS ORDER BY acc"));
  assertEquals(List.of("C0008|PS00036", "C0008|PS00037"), rows("SELECT * FROM TRANSFAC__DATA__LINKAGES$PROSITE ORDER BY 2"));
  // The last column is 1.1 for bZIP and 0 for bHLH in this sample.
  assertEquals(List.of("C0008|Leucine zipper factors (bZIP)|1.1", "C0010|Helix-loop-helix factors (bHLH)|0"),
               rows("SELECT * FROM TRANSFAC__DATA__$CLASS_CLASS ORDER BY 1"));
  // 1.2 appears twice, one row per location, and ORDER BY 1, 3 puts cytoplasm before nucleus.
  assertEquals(List.of("1|Basic domains|nucleus|0", "1.1|Leucine zipper factors (bZIP)|nucleus|1",
                       "1.2|Helix-loop-helix factors (bHLH)|cytoplasm|1", "1.2|Helix-loop-helix factors (bHLH)|nucleus|1"),
               rows("SELECT * FROM TRANSFAC__DATA__$CLASSIFICATION ORDER BY 1, 3"));
  // cell
  assertEquals(List.of("HC0001|HeLa", "HC0002|F9"), rows("SELECT * FROM TRANSFAC__DATA__$CELL_FACTOR ORDER BY 1"));
  // Medline links come from class, matrix, site and factor entries, each keyed by its own
  // accession.
  assertEquals(List.of("C0008|88015263", "M00036|88015263", "R00084|88015263", "T00029|87099522"),
               rows("SELECT * FROM TRANSFAC__DATA__LINKAGES$MEDLINE ORDER BY 1"));
 }
 @Test
 void flybase() throws Exception
 {
  build("FLYBASE", sample("FLYBASE/genes_sample.txt"));
  // the second gene follows the last "#" and is kept
  assertEquals(List.of("0000055|Adh", "0010339|140up"), rows("SELECT id, symbol FROM FLYBASE__DATA ORDER BY id"));
  assertEquals(List.of("0000055|Alcohol dehydrogenase", "0010339|140kDa upstream"),
               rows("SELECT * FROM FLYBASE__DATA__$GENENAME ORDER BY 1"));
  // ORDER BY 2 sorts by synonym; the doubled backslash in the Java literal is one backslash in the
  // stored value.
  assertEquals(List.of("0010339|CG1234", "0010339|Dmel\\CG1234"), rows("SELECT * FROM FLYBASE__DATA__$SYNONYMS ORDER BY 2"));
  // *j: score and expect, the gene without its quotes, the PIR id
  assertEquals(List.of("0000055|Mus musculus|250|1e-40", "0010339|Homo sapiens|100|1e-10"),
               rows("SELECT * FROM FLYBASE__DATA__$NONDROSOPHILAHOMOLOGUES ORDER BY 1"));
  assertEquals(List.of("0000055|Adh1", "0010339|ABC1"), rows("SELECT * FROM FLYBASE__DATA__$NONDROSOPHILAHOMOLOGUESGENENAME ORDER BY 1"));
  assertEquals(List.of("0010339|A12345"), rows("SELECT * FROM FLYBASE__DATA__$NONDROSOPHILAHOMOLOGUESPIR"));
  assertEquals(List.of("0010339|P12345"), rows("SELECT * FROM FLYBASE__DATA__$NONDROSOPHILAHOMOLOGUESSWISSPROT"));
  // From here on each table holds a single row for 0010339, so SELECT * without ORDER BY gives a
  // fixed result.
  assertEquals(List.of("0010339|0001234|1"), rows("SELECT * FROM FLYBASE__DATA__$ANNOTATEDGENES"));
  assertEquals(List.of("0010339|85D3-4|85D3-4|polytene chromosome band 85D"), rows("SELECT * FROM FLYBASE__DATA__$CYTOLOGY"));
  assertEquals(List.of("0010339|transcription|0006350|inferred from electronic annotation"),
               rows("SELECT * FROM FLYBASE__DATA__$GENEPRODUCTBIOLOGICALROLE"));
  assertEquals(List.of("0010339|DNA binding|0003677|inferred from sequence similarity"),
               rows("SELECT * FROM FLYBASE__DATA__$GENEPRODUCTFUNCTION"));
  // The enzyme number goes to a linkage table, while the TC number below is kept in a $ table.
  assertEquals(List.of("0010339|3.1.1.1"), rows("SELECT * FROM FLYBASE__DATA__LINKAGES$KEGG_LIGAND_ENZYME"));
  assertEquals(List.of("0010339|1.A.1.1.1"), rows("SELECT * FROM FLYBASE__DATA__$GENEPRODUCTFUNCTIONTC"));
  assertEquals(List.of("0010339|P12345"), rows("SELECT * FROM FLYBASE__DATA__LINKAGES$SWISSPROT"));
  assertEquals(List.of("0010339|AAF45678"), rows("SELECT * FROM FLYBASE__DATA__LINKAGES$EMBL"));
  assertEquals(List.of("0010339|0041234|Smith et al., 1990, Cell 60: 1-10|2"), rows("SELECT * FROM FLYBASE__DATA__$REFERENCES"));
  assertEquals(List.of("0010339|3R|47|Estimated Genetically"), rows("SELECT * FROM FLYBASE__DATA__$RECOMBINATIONMAP"));
  assertEquals(List.of("0010339|Df(3R)ry615|1"), rows("SELECT * FROM FLYBASE__DATA__$ABBERATIONDEFICIENCY"));
  assertEquals(List.of("0010339|1"), rows("SELECT * FROM FLYBASE__DATA__$ALLELES"));
  assertEquals(List.of("0010339|X12345"), rows("SELECT * FROM FLYBASE__DATA__$NUCLEICACIDREFERENCESTF"));
  assertEquals(List.of("0010339|TF:X12345|LD01234"), rows("SELECT * FROM FLYBASE__DATA__$NUCLEICACIDREFERENCESPROTEINBDGP"));
  assertEquals(List.of("0010339|1|LD12345"), rows("SELECT * FROM FLYBASE__DATA__$MOLECULARDATA"));
 }
 @Test
 void flybaseJoinsMultiLineValues() throws Exception
 {
  // two "*p" lines of Adh give one phenotype, joined with a space
  build("FLYBASE", sample("FLYBASE/genes_sample.txt"));
  // 0010339 has one phenotype line, so the single-line case is checked next to the joined one.
  assertEquals(List.of("0000055|neurogenic embryonic lethal", "0010339|lethal"),
               rows("SELECT AK_FLYBASE__DATA__id, phenotype FROM FLYBASE__DATA__$PHENOTYPES ORDER BY 1"));
 }
 @Test
 void flybaseStoresSecondaryReferences() throws Exception
 {
  // "*m PDB:" and "*m MEROPS:" lines each go to their own linkage table
  build("FLYBASE", sample("FLYBASE/genes_sample.txt"));
  assertEquals(List.of("0010339|1ZEB"), rows("SELECT * FROM FLYBASE__DATA__LINKAGES$PDB"));
  assertEquals(List.of("0010339|M10.001"), rows("SELECT * FROM FLYBASE__DATA__LINKAGES$MEROPS"));
 }
 @Test
 void transpath() throws Exception
 {
  // the folder's reaction.dat is left out by the schema's filefamily; matrix.dat is read as a matrix file
  build("TRANSPATH", sample("TRANSPATH"));
  // Two molecules are loaded, and the molecule tables below key their rows on these MO ids.
  assertEquals(List.of("MO000000001", "MO000000002"), rows("SELECT id FROM TRANSPATH__DATA__$MOLECULE ORDER BY id"));
  assertEquals(List.of("MO000000001|c-Jun", "MO000000002|c-Fos"), rows("SELECT * FROM TRANSPATH__DATA__$MOLECULE_NAME ORDER BY 1"));
  assertEquals(List.of("MO000000001|human|9606", "MO000000002|mouse|10090"),
               rows("SELECT * FROM TRANSPATH__DATA__LINKAGES$TAXONOMY ORDER BY 1"));
  // DR <db:id; ...> lines and a {GENOMIC} line
  assertEquals(List.of("MO000000001|P05412", "T00133|P05412"),
               rows("SELECT FKSrc__value, FKDest__value FROM TRANSPATH__DATA__LINKAGES$SWISSPROT ORDER BY 1"));
  // mol_info reads NA for the InterPro row.
  assertEquals(List.of("MO000000001|IPR002112|NA"),
               rows("SELECT FKSrc__value, FKDest__value, mol_info FROM TRANSPATH__DATA__LINKAGES$INTERPRO"));
  assertEquals(List.of("MO000000002|V00727|(mRNA)"),
               rows("SELECT FKSrc__value, FKDest__value, type FROM TRANSPATH__DATA__LINKAGES$EMBL"));
  // The whole protein sequence is stored as one value, not one row per line.
  assertEquals(List.of("MO000000001|MTAKMETTFYDDALNASFLPSESGPYGYSNPKILKQSMTLNLADPVGSLKPHLRAKNSDLLTSPDVGLLKLASPELERLIIQSSNGHITTTPTPTQFLCPKNVTDEQEGFAEGFVRALAEL"),
               rows("SELECT * FROM TRANSPATH__DATA__$MOLECULE_PROTEIN"));
  assertEquals(List.of("MO000000001|6.5|calculated"), rows("SELECT * FROM TRANSPATH__DATA__$MOLECULE_ISOPOINT"));
  // gene: OC gives the species class
  assertEquals(List.of("G000177|eukaryota; animalia; metazoa; chordata", "G000369|eukaryota; animalia; metazoa; chordata; vertebrata"),
               rows("SELECT * FROM TRANSPATH__DATA__$GENE_SPECIES_CLASS ORDER BY 1"));
  assertEquals(List.of("G000369|16476"), rows("SELECT FKSrc__value, FKDest__value FROM TRANSPATH__DATA__LINKAGES$LOCUSLINK"));
  // The factor row holds the name first, then the accession twice.
  assertEquals(List.of("c-Jun|T00133|T00133"), rows("SELECT * FROM TRANSPATH__DATA__$FACTOR"));
  // a BS entry over two lines goes to the factor's binding sites
  assertEquals(List.of("T00133|R00084|HS$ALBU_03|Quality: 6|albumin, distal promoter."),
               rows("SELECT * FROM TRANSPATH__DATA__$FACTOR_BINDING_SITES"));
  // Only M00036 comes from matrix.dat here, with two positions in its binding matrix.
  assertEquals(List.of("M00036|V$AP1_01|AP-1"), rows("SELECT * FROM TRANSPATH__DATA__$MATRIX"));
  assertEquals(List.of("1|1|2|2|0|S", "2|2|1|2|0|R"),
               rows("SELECT number, A, C, G, T, consensus FROM TRANSPATH__DATA__$MATRIX_BINDING_MATRIX ORDER BY number"));
  assertEquals(List.of("1|Basic domains|nucleus|0", "1.1|Leucine zipper factors (bZIP)|nucleus|1"),
               rows("SELECT * FROM TRANSPATH__DATA__$CLASSIFICATION ORDER BY 1"));
 }
 @Test
 void transpathStoresSynonyms() throws Exception
 {
  // one-line SY lists and two-line SY blocks of molecule.dat, factor.dat and gene.dat
  build("TRANSPATH", sample("TRANSPATH"));
  // The expected order puts "cellular oncogene fos." before "Fos", as a case-insensitive ordering
  // does.
  assertEquals(List.of("MO000000001|AP-1", "MO000000001|p39.", "MO000000002|cellular oncogene fos.", "MO000000002|Fos"),
               rows("SELECT * FROM TRANSPATH__DATA__$MOLECULE_SYNONYMS ORDER BY 1, 2"));
  assertEquals(List.of("T00133|AP-1", "T00133|c-Jun."), rows("SELECT * FROM TRANSPATH__DATA__$FACTOR_SYNONYMS ORDER BY 1, 2"));
  assertEquals(List.of("G000177|c-fos", "G000177|v-fos.", "G000369|P70560."),
               rows("SELECT * FROM TRANSPATH__DATA__$GENE_SYNONYMS ORDER BY 1, 2"));
 }
 @Test
 void transpathReadsBlocksOfSeveralLinesOnce() throws Exception
 {
  // two-line HO, SF, FF, CP and CN blocks of factor.dat and a two-line CP block of molecule.dat
  build("TRANSPATH", sample("TRANSPATH"));
  // Each name appears once; a block read twice would give duplicate rows and fail these lists.
  assertEquals(List.of("Mad (Drosophila).", "Smad2", "Smad9"), rows("SELECT name FROM TRANSPATH__DATA__$FACTOR_HOMOLOGUES ORDER BY 1"));
  assertEquals(List.of("MH1 domain (aa 1-140)", "MH2 domain (aa 230-425)."),
               rows("SELECT name FROM TRANSPATH__DATA__$FACTOR_STRUCTURAL_FEATURES ORDER BY 1"));
  assertEquals(List.of("activator", "coactivator."), rows("SELECT name FROM TRANSPATH__DATA__$FACTOR_FUNCTIONAL_FEATURES ORDER BY 1"));
  assertEquals(List.of("HeLa, liver."), rows("SELECT name FROM TRANSPATH__DATA__$FACTOR_CELL_SPECIFICITY_POSITIVE"));
  assertEquals(List.of("erythrocytes, liver."), rows("SELECT name FROM TRANSPATH__DATA__$FACTOR_CELL_SPECIFICITY_NEGATIVE"));
  // The molecule's CP lines form one location value, not one row per line.
  assertEquals(List.of("MO000000001|nucleus; cytoplasm."), rows("SELECT * FROM TRANSPATH__DATA__$MOLECULE_LOCATION"));
 }
}
