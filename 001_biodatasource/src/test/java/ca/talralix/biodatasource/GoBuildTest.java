/*
 * Builds the GO sample once before all tests and then checks, table by table, what that single
 * build wrote. The tests only read, so they share the one build.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A build into MariaDB for the GO format: schema/GO.xml and the GO parser build the sample's terms into MariaDB.
 */
class GoBuildTest
{
 @BeforeAll
 static void build() throws Exception
 {
  DatasourceTestSupport.build("GO", DatasourceTestSupport.sample("GO/go_sample.rdf-xml"));
 }

 @Test
 void oneDatasourceRow() throws Exception
 {
  assertEquals(List.of("GO|Gene Ontology terms: names, definitions, synonyms, is_a and part_of relations and cross references|1.0"),
               rows("SELECT name, description, version FROM DATASOURCE WHERE name = 'GO'"));
  // This checks only that last_update is set on the one GO row, not what its value is.
  assertEquals("1", DatasourceTestSupport.value("SELECT COUNT(*) FROM DATASOURCE WHERE name = 'GO' AND last_update IS NOT NULL"));
 }

 @Test
 void terms() throws Exception
 {
  // The sample yields six terms, stored without the "GO:" prefix.
  assertEquals(List.of("0004091", "0005575", "0005737", "0005739", "0008150", "0009987"),
               rows("SELECT id FROM GO__DATA ORDER BY id"));
 }

 @Test
 void names() throws Exception
 {
  assertEquals(List.of("0004091|carboxylesterase activity",
                       "0005575|cellular_component",
                       "0005737|cytoplasm",
                       "0005739|mitochondrion",
                       "0008150|biological_process",
                       "0009987|cellular process"),
               rows("SELECT AK_GO__DATA__id, name FROM GO__DATA__$ROOTNAME ORDER BY AK_GO__DATA__id"));
 }

 @Test
 void definitions() throws Exception
 {
  // GO:0005737 has no definition (the table's minimum is 0)
  assertEquals(List.of("0004091|Catalysis of the reaction: a carboxylic ester + H2O = an alcohol + a carboxylic anion.",
                       "0005575|The part of a cell or its extracellular environment in which a gene product is located.",
                       "0005739|A semiautonomous, self replicating organelle that occurs in varying numbers in the cytoplasm.",
                       "0008150|Any process specifically pertinent to the functioning of integrated living units.",
                       "0009987|Any process that is carried out at the cellular level."),
               rows("SELECT AK_GO__DATA__id, definition FROM GO__DATA__$DEFINITION ORDER BY AK_GO__DATA__id"));
 }

 @Test
 void synonyms() throws Exception
 {
  // a synonym that is a GO id is stored without "GO:"
  assertEquals(List.of("0004091|ali-esterase activity",
                       "0008150|0000004",
                       "0008150|physiological process"),
               rows("SELECT AK_GO__DATA__id, synonym FROM GO__DATA__$SYNONYM ORDER BY AK_GO__DATA__id, synonym"));
 }

 @Test
 void isAAndPartOfPairs() throws Exception
 {
  // as the parser writes them: $PARENT is the term, $CHILD the term its rdf:resource names
  assertEquals(List.of("0004091|0003674", "0005737|0005575", "0005739|0005575", "0009987|0008150"),
               rows("SELECT AK_GO__DATA__id_$PARENT, AK_GO__DATA__id_$CHILD FROM GO__DATA__$ISA ORDER BY 1, 2"));
  // Only one part_of pair is expected, and it links 0005739 to 0005737.
  assertEquals(List.of("0005739|0005737"),
               rows("SELECT AK_GO__DATA__id_$PARENT, AK_GO__DATA__id_$CHILD FROM GO__DATA__$PARTOF ORDER BY 1, 2"));
 }

 @Test
 void dbxrefs() throws Exception
 {
  // Association id 1 is "term" in GO_$ASSOCIATION (see staticAssociationTable), so the EC and
  // Reactome references are tied to the term itself.
  assertEquals(List.of("0004091|1|3.1.1.1"),
               rows("SELECT FKSrc__value, GO_$ASSOCIATION__id, FKDest__value FROM GO__DATA__LINKAGES$EC"));
  assertEquals(List.of("0004091|1|REACT_12345"),
               rows("SELECT FKSrc__value, GO_$ASSOCIATION__id, FKDest__value FROM GO__DATA__LINKAGES$REACTOME"));
  // the gene product's "SP" reference, association 3
  assertEquals(List.of("0004091|3|P23141"),
               rows("SELECT FKSrc__value, GO_$ASSOCIATION__id, FKDest__value FROM GO__DATA__LINKAGES$SWISSPROT"));
  // PMID references of the term and of the evidence
  assertEquals(List.of("0004091|12345678", "0009987|10873824"),
               rows("SELECT FKSrc__value, FKDest__value FROM GO__DATA__LINKAGES$MEDLINE ORDER BY 1"));
  assertEquals(List.of("0004091|EST1_HUMAN"),
               rows("SELECT AK_GO__DATA__id, name FROM GO__DATA__$GENEPRODUCT_NAME"));
  // count fails on a missing table, so this checks that the InterPro linkage table is made even
  // though it stays empty.
  assertEquals(0, DatasourceTestSupport.count("GO__DATA__LINKAGES$INTERPRO"));
 }

 @Test
 void staticAssociationTable() throws Exception
 {
  // These are the schema's static rows, written by the build itself.
  assertEquals(List.of("1|term", "2|evidence", "3|gene_product"),
               rows("SELECT id, association FROM GO_$ASSOCIATION ORDER BY id"));
 }
}
