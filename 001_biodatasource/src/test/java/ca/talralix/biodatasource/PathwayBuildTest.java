/*
 * Each test builds one schema's sample file or folder with build, then compares query results from
 * rows. rows gives each row as its column values joined by "|", with SQL null shown as NULL. The
 * queries show the table layout. SCHEMA__DATA holds one row per entry. SCHEMA__DATA__$X tables
 * hold child values keyed by an AK_..._id column. SCHEMA__DATA__LINKAGES$OTHER tables pair this
 * entry's id (FKSrc__value) with another source's id (FKDest__value). keggGenes and
 * keggGenesTrimsPathwayNames build the same sample and check different tables.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.build;
import static ca.talralix.biodatasource.DatasourceTestSupport.rows;
import static ca.talralix.biodatasource.DatasourceTestSupport.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The KEGG, ARACYC, BIND, GSC_FORESTRY and GTOP schemas build their samples into MariaDB.
 */
class PathwayBuildTest
{
 @Test
 void keggPathwayGenes() throws Exception
 {
  // a folder with a map's .gene, .conf and .gif file
  build("KEGG_PATHWAY_GENES", sample("KEGG_PATHWAY_GENES"));
  // The map hsa00010 gives one row, whose pathway column holds only the map number 00010.
  assertEquals(List.of("hsa00010|00010"),
               rows("SELECT id, AK_KEGG_PATHWAY__$PATHWAY__id FROM KEGG_PATHWAY_GENES__DATA"));
  // ORDER BY 1 compares the gene ids as text; "2821" sorts before "3098".
  assertEquals(List.of("2821|hsa00010|GPI|glucose phosphate isomerase",
                       "3098|hsa00010|HK1|hexokinase 1",
                       "3099|hsa00010|HK2|hexokinase 2"),
               rows("SELECT AK_KEGG_GENES__DATA__id, AK_KEGG_PATHWAY__DATA__id, gene_name, gene_name_long FROM KEGG_PATHWAY_GENES__DATA__$GENES ORDER BY 1"));
  assertEquals(List.of("2821|5.3.1.9", "3098|2.7.1.1", "3099|2.7.1.1"),
               rows("SELECT AK_KEGG_GENES__DATA__id, AK_KEGG_LIGAND_ENZYME__DATA__id FROM KEGG_PATHWAY_GENES__DATA__$GENESENZYME ORDER BY 1"));
  assertEquals(List.of("3098|HXK1_HUMAN", "3099|HXK2_HUMAN"),
               rows("SELECT AK_KEGG_GENES__DATA__id, AK_KEGG_GENES__DATA__LINKAGES$SWISSPROT__FKSrc__value FROM KEGG_PATHWAY_GENES__DATA__$GENESSWISSPROT ORDER BY 1"));
  // "%2B" joins two genes in one rectangle
  assertEquals(List.of("hsa00010|385|165|431|182|3098",
                       "hsa00010|385|165|431|182|3099",
                       "hsa00010|385|250|431|267|2821"),
               rows("SELECT AK_KEGG_PATHWAY__DATA__id, X1, Y1, X2, Y2, AK_KEGG_GENES__DATA__id FROM KEGG_PATHWAY_GENES__DATA__$CONFGENES ORDER BY Y1, 6"));
  assertEquals(List.of("hsa00010|552|187|4|3|00022"),
               rows("SELECT AK_KEGG_PATHWAY__DATA__id, X1, Y1, X2, Y2, AK_KEGG_LIGAND_COMPOUND__DATA__id FROM KEGG_PATHWAY_GENES__DATA__$CONFCOMPOUNDS"));
  // A link from one map to another map is stored under PATHWAY__DATA__id, here hsa00020.
  assertEquals(List.of("hsa00010|600|400|700|417|hsa00020"),
               rows("SELECT AK_KEGG_PATHWAY__DATA__id, X1, Y1, X2, Y2, PATHWAY__DATA__id FROM KEGG_PATHWAY_GENES__DATA__$CONFPATHWAYS"));
  // The image row is keyed map00010, not hsa00010; a length of 43 bytes and a first six bytes of
  // "GIF89a" check that the binary file was stored unchanged.
  assertEquals(List.of("map00010|43|GIF89a"),
               rows("SELECT AK_KEGG_PATHWAY__DATA__id, LENGTH(gif), LEFT(gif, 6) FROM KEGG_PATHWAY_GENES__DATA__$IMAGES"));
 }

 @Test
 void keggGenes() throws Exception
 {
  // b0002 has a MOTIF header and is skipped; the file ends with "///"
  build("KEGG_GENES", sample("KEGG_GENES/eco.ent"));
  // PRO_Count and NUC_Count are the lengths of the stored sequences: for b0001,
  // "MKRISTTITTTITITTGNGAG" is 21 letters and its nucleotide string is 66; for b0003 they are 10
  // and 12.
  assertEquals(List.of("b0001|CDS|eco|thr operon leader peptide|190..255|21|MKRISTTITTTITITTGNGAG|66|ATGAAACGCATTAGCACCACCATTACCACCACCATCACCATTACCACAGGTAACGGTGCGGGCTGA",
                       "b0003|CDS|eco|homoserine kinase|2801..3733|10|MVKVYAPASS|12|ATGGTTAAAGTT"),
               rows("SELECT id, type, AK_KEGG_GENES__$ORGANISM__id, gene_description, position, PRO_Count, SEQUENCE_P, NUC_Count, SEQUENCE_N FROM KEGG_GENES__DATA ORDER BY id"));
  assertEquals(List.of("b0001|thrL", "b0003|thrB"),
               rows("SELECT AK_KEGG_GENES__DATA__id, gene_name FROM KEGG_GENES__$GENENAME ORDER BY 1"));
  // The enzyme number sits in a column named after the CLASSIFICATION table,
  // FK_KEGG_LIGAND_ENZYME__DATA__$CLASSIFICATION__id.
  assertEquals(List.of("b0003|2.7.1.39"),
               rows("SELECT AK_KEGG_GENES__DATA__id, FK_KEGG_LIGAND_ENZYME__DATA__$CLASSIFICATION__id FROM KEGG_GENES__DATA__$ENZYMES"));
  assertEquals(List.of("b0001|LPT_ECOLI", "b0003|KHSE_ECOLI"),
               rows("SELECT FKSrc__value, FKDest__value FROM KEGG_GENES__DATA__LINKAGES$SWISSPROT ORDER BY 1"));
  // The ortholog line is kept whole, with its internal spacing and bracketed enzyme number.
  assertEquals(List.of("b0003|KO: K00872  homoserine kinase [EC:2.7.1.39]"),
               rows("SELECT AK_KEGG_GENES__DATA__id, ortholog FROM KEGG_GENES__DATA__$ORTHOLOG"));
  assertEquals(List.of("b0001|16127995", "b0003|16127997"),
               rows("SELECT FKSrc__value, FKDest__value FROM KEGG_GENES__DATA__LINKAGES$NCBI_GI ORDER BY 1"));
  assertEquals(List.of("b0003|P00547"),
               rows("SELECT FKSrc__value, FKDest__value FROM KEGG_GENES__DATA__LINKAGES$UNIPROT"));
 }

 @Test
 void keggGenesTrimsPathwayNames() throws Exception
 {
  // ORDER BY image_map DESC puts eco00260 before eco00010, fixing the order of the two rows below.
  build("KEGG_GENES", sample("KEGG_GENES/eco.ent"));
  // a continuation line joins with a space; the names keep no space before or after them
  assertEquals(List.of("b0003|Metabolism; Amino Acid Metabolism; Glycine, serine and threonine metabolism|eco00260",
                       "b0003|Glycolysis / Gluconeogenesis|eco00010"),
               rows("SELECT AK_KEGG_GENES__DATA__id, pathway_name, image_map FROM KEGG_GENES__DATA__$PATHWAYS ORDER BY image_map DESC"));
 }

 @Test
 void keggLigandCompound() throws Exception
 {
  build("KEGG_LIGAND_COMPOUND", sample("KEGG_LIGAND_COMPOUND/compound"));
  // A compound with several names keeps them all in one name value, separated by "; ".
  assertEquals(List.of("00001|H2O; Water|H2O", "00022|Pyruvate; Pyruvic acid; 2-Oxopropanoate|C3H4O3"),
               rows("SELECT id, name, formula FROM KEGG_LIGAND_COMPOUND__DATA ORDER BY id"));
  assertEquals(List.of("00022|map00010|Glycolysis / Gluconeogenesis", "00022|map00020|Citrate cycle (TCA cycle)"),
               rows("SELECT AK_KEGG_LIGAND_COMPOUND__DATA__id, imagepath, pathname FROM KEGG_LIGAND_COMPOUND__DATA__$PATHWAY ORDER BY 2"));
  assertEquals(List.of("00001|R00001", "00001|R00002", "00001|R00004"),
               rows("SELECT AK_KEGG_LIGAND_COMPOUND__DATA__id, AK_KEGG_LIGAND_REACTION__DATA__id FROM KEGG_LIGAND_COMPOUND__DATA__$REACTIONS ORDER BY 2"));
  assertEquals(List.of("00001|1.1.1.1", "00001|1.1.1.22", "00022|1.1.1.27", "00022|1.2.7.1"),
               rows("SELECT AK_KEGG_LIGAND_COMPOUND__DATA__id, AK_KEGG_LIGAND_ENZYME__DATA__id FROM KEGG_LIGAND_COMPOUND__DATA__$ENZYME ORDER BY 1, 2"));
  // Each reference is joined to its link type, and ORDER BY t.id orders the types by their ids:
  // CAS, PUBCHEM, CHEBI follow that order, not the alphabet.
  assertEquals(List.of("00001|CAS|7732-18-5", "00001|PUBCHEM|3303", "00001|CHEBI|15377", "00022|CAS|127-17-3", "00022|PUBCHEM|3324"),
               rows("SELECT d.AK_KEGG_LIGAND_COMPOUND__DATA__id, t.linktype, d.reference FROM KEGG_LIGAND_COMPOUND__DATA__$DBLINKS d"
                    + " JOIN KEGG_LIGAND_COMPOUND__DATA__$LINKTYPES t ON t.id = d.AK_KEGG_LIGAND_COMPOUND__DATA__$LINKTYPES__id ORDER BY 1, t.id"));
 }

 @Test
 void keggLigandReaction() throws Exception
 {
  build("KEGG_LIGAND_REACTION", sample("KEGG_LIGAND_REACTION/reaction"));
  // For reaction 00004, the equation "C00013 + C00001 <=> 2 C00009" gives the six token rows
  // checked next; the coefficient "2" gets a row of its own.
  assertEquals(List.of("00004|Pyrophosphate phosphohydrolase|Pyrophosphate + H2O <=> 2 Orthophosphate",
                       "00005|Urea-1-carboxylate amidohydrolase; Allophanate hydrolase|Urea-1-carboxylate + H2O <=> 2 CO2 + 2 NH3"),
               rows("SELECT id, name, formula FROM KEGG_LIGAND_REACTION__DATA ORDER BY id"));
  // one row per token of the equation, keyed by the reaction id
  assertEquals(List.of("C00013", "+", "C00001", "<=>", "2", "C00009"),
               rows("SELECT AK_KEGG_LIGAND_REACTION__DATA__id FROM KEGG_LIGAND_REACTION__DATA__$EQUATIONS WHERE AK_KEGG_LIGAND_COMPOUND__DATA__id = '00004'"));
  // As in the equation query, the reaction id sits in the column named
  // AK_KEGG_LIGAND_COMPOUND__DATA__id; the enzyme type name comes through the CK_ column join.
  assertEquals(List.of("00004|3.6.1.1|G", "00005|3.5.1.54|G"),
               rows("SELECT e.AK_KEGG_LIGAND_COMPOUND__DATA__id, e.AK_KEGG_LIGAND_ENZYME__DATA__id, t.enzymetype FROM KEGG_LIGAND_REACTION__DATA__$ENZYME e"
                    + " JOIN KEGG_LIGAND_COMPOUND__$ENZYMETYPES t ON t.id = e.CK_KEGG_LIGAND_COMPOUND__$ENZYMETYPES__id ORDER BY 1"));
 }

 @Test
 void keggLigandEnzymeClassification() throws Exception
 {
  // the "D" line (a single enzyme) is skipped
  build("KEGG_LIGAND_ENZYME_CLASSIFICATION", sample("KEGG_LIGAND_ENZYME_CLASSIFICATION/ec_class.keg"));
  // The third column points each class at its parent: 1.1.1 and 1.1.2 point to 1.1, and 1.1 points
  // to 1.
  assertEquals(List.of("1.1|Acting on the CH-OH group of donors|1",
                       "1.1.1|With NAD+ or NADP+ as acceptor|1.1",
                       "1.1.2|With a cytochrome as acceptor|1.1"),
               rows("SELECT AK_KEGG_LIGAND_ENZYME__DATA__id, classification, AK_KEGG_LIGAND_ENZYME_CLASSIFICATION__DATA__id FROM KEGG_LIGAND_ENZYME_CLASSIFICATION__DATA ORDER BY 1"));
 }

 @Test
 void keggPathway() throws Exception
 {
  build("KEGG_PATHWAY", sample("KEGG_PATHWAY/map_title.tab"));
  assertEquals(List.of("00010|Glycolysis / Gluconeogenesis", "00020|Citrate cycle (TCA cycle)", "00030|Pentose phosphate pathway"),
               rows("SELECT id, name FROM KEGG_PATHWAY__$PATHWAY ORDER BY id"));
 }

 @Test
 void keggExpression() throws Exception
 {
  build("KEGG_EXPRESSION", sample("KEGG_EXPRESSION/expression.txt"));
  // Only the entry ids are checked for this schema.
  assertEquals(List.of("eco_ms0001", "eco_ms0002"), rows("SELECT id FROM KEGG_EXPRESSION__DATA ORDER BY id"));
 }

 @Test
 void gscForestry() throws Exception
 {
  // the file ends with a "No hits" line and a blank line
  build("GSC_FORESTRY", sample("GSC_FORESTRY/gsc_forestry_hits.txt"));
  // Score and e-value come back as text in the form the sample gives them, such as "123", "87.5"
  // and "1e-10".
  assertEquals(List.of("C001|P12345|123|1e-10", "C002|Q9XYZ1|87.5|3e-05"),
               rows("SELECT clone_id, FK_SWISSPROT__DATA__id, score, eval FROM GSC_FORESTRY__DATA ORDER BY clone_id"));
 }

 @Test
 void gtop() throws Exception
 {
  // the file ends with "//"
  build("GTOP", sample("GTOP/mgen.mas"));
  // mgen0002 has no accession, so that column is SQL null and shows as NULL.
  assertEquals(List.of("mgen0001|MG001|MG001|380|MKILINKSELNKILKKMNNV", "mgen0002|MG002|NULL|595|MKKSKLIAAL"),
               rows("SELECT id, gene, accession, length, SEQUENCE_P FROM GTOP__DATA ORDER BY id"));
  assertEquals(List.of("mgen0001|U39679"), rows("SELECT FKSrc__value, FKDest__value FROM GTOP__DATA__LINKAGES$GENBANK"));
  assertEquals(List.of("mgen0001|DPO3B_MYCGE"), rows("SELECT FKSrc__value, FKDest__value FROM GTOP__DATA__LINKAGES$SWISSPROT"));
  // One homology hit for mgen0001, with its positions, score, percentage and lengths.
  assertEquals(List.of("mgen0001|P13455|1|380|740|100.0|380|380"),
               rows("SELECT FKSrc__value, FKDest__value, Src_X1, Src_X2, score, percentage, sim_length, query_length FROM GTOP__HOMOLOGY$SWISSPROT"));
  // Joining the GO, PFAM and INTERPRO link tables on FKSrc__value gives one row here, because each
  // table holds a single row for mgen0001.
  assertEquals(List.of("mgen0001|0003887|00712|001001"),
               rows("SELECT g.FKSrc__value, g.FKDest__value, p.FKDest__value, i.FKDest__value FROM GTOP__DATA__LINKAGES$GO g"
                    + " JOIN GTOP__DATA__LINKAGES$PFAM p ON p.FKSrc__value = g.FKSrc__value JOIN GTOP__DATA__LINKAGES$INTERPRO i ON i.FKSrc__value = g.FKSrc__value"));
  assertEquals(List.of("mgen0001|12|10|1111111111"),
               rows("SELECT AK_GTOP__DATA__id, homol_2_org, org_2_homol, homol_pattern FROM GTOP__DATA__$HOMOLOGUES"));
  // Only mgen0002 has a transmembrane region in the sample.
  assertEquals(List.of("mgen0002|10|30"), rows("SELECT AK_GTOP__DATA__id, start, end FROM GTOP__DATA__$TRANSMEMBRANE_REGIONS"));
  assertEquals(List.of("mgen0002|100|120|QQQQKQQQQQ"),
               rows("SELECT AK_GTOP__DATA__id, start, end, SEQUENCE_N FROM GTOP__DATA__$LOW_COMPLEXITY_REGIONS"));
 }

 @Test
 void gtopDropsRejectedValues() throws Exception
 {
  // a malformed GT:EXON (mgen0001), an empty GT:PRODUCT and a malformed OP:NHOMO (mgen0002) are dropped;
  // the tags after them are stored
  build("GTOP", sample("GTOP/mgen.mas"));
  // The empty GT:PRODUCT of mgen0002 leaves no row, so only mgen0001 appears.
  assertEquals(List.of("mgen0001|DNA polymerase III beta subunit"), rows("SELECT AK_GTOP__DATA__id, product FROM GTOP__DATA__$PRODUCT"));
  // The exon value itself contains "|": it is "1|1-1785:1|", which rows prints after the id with
  // the same separator.
  assertEquals(List.of("mgen0002|1|1-1785:1|"), rows("SELECT AK_GTOP__DATA__id, exon FROM GTOP__DATA__$EXONS"));
  // mgen0002 has no taxonomy key, so FK_TAXONOMY__id is NULL, while its length and sequence are
  // still stored.
  assertEquals(List.of("mgen0001|mge1|380|MKILINKSELNKILKKMNNV", "mgen0002|NULL|595|MKKSKLIAAL"),
               rows("SELECT id, FK_TAXONOMY__id, length, SEQUENCE_P FROM GTOP__DATA ORDER BY id"));
  // The malformed OP:NHOMO of mgen0002 leaves no homologue row, so only mgen0001's remains.
  assertEquals(List.of("mgen0001|12"), rows("SELECT AK_GTOP__DATA__id, homol_2_org FROM GTOP__DATA__$HOMOLOGUES"));
 }

 @Test
 void aracyc() throws Exception
 {
  // a folder with index.xml, pathway.xml and topology.xml (node and edge over several lines)
  build("ARACYC", sample("ARACYC"));
  // The location column holds a path ending in the node's own id.
  assertEquals(List.of("51b4e4db000005b20400005214e80001|datastore.xml/3/node/51b4e4db000005b20400005214e80001",
                       "51b4e4db000005b20400005214e80002|datastore.xml/3/node/51b4e4db000005b20400005214e80002"),
               rows("SELECT id, location FROM ARACYC__DATA ORDER BY id"));
  assertEquals(List.of("51b4e4db000005b20400005214e80001|H2O", "51b4e4db000005b20400005214e80001|water", "51b4e4db000005b20400005214e80002|pyruvate"),
               rows("SELECT AK_ARACYC__DATA__id, synonym FROM ARACYC__DATA__$SYNONYM ORDER BY 1, 2"));
  assertEquals(List.of("glycolysis|glycolysis I", "pwy7-2625|cannabinoid metabolism"),
               rows("SELECT pathway_id, name FROM ARACYC_PATHWAY__DATA ORDER BY 1"));
  // The pathway pwy7-2625 is stored with the member value "NA".
  assertEquals(List.of("glycolysis|51b4e4db000005b20400005214e80002", "pwy7-2625|NA"),
               rows("SELECT AK_ARACYC_PATHWAY__DATA__id, member FROM ARACYC_PATHWAY__DATA__$MEMBER ORDER BY 1"));
  assertEquals(List.of("t1|51b4e4db000005b20400005214e80001|gene|datastore.xml/3/node/t1"),
               rows("SELECT topology_id, mol_id, node_type, location FROM ARACYC_TOPOLOGY_NODE__DATA"));
  // The edge's flag, strength and certainty are stored as the text "true", "1" and "0.5".
  assertEquals(List.of("e1|t1|t2|true|1|reaction|0.5"),
               rows("SELECT edge_id, tail, head, directed, strength, edge_type, certainty FROM ARACYC_TOPOLOGY_EDGE__DATA"));
 }
}
