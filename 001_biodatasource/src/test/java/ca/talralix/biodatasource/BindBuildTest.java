/*
 * Builds the BIND sample and compares each BIND table, queried as one string per row with its
 * columns joined by "|", against a literal list of expected rows.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.build;
import static ca.talralix.biodatasource.DatasourceTestSupport.rows;
import static ca.talralix.biodatasource.DatasourceTestSupport.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The BIND schema builds its sample (a protein/protein and a DNA/DNA interaction and a
 * pathway) into MariaDB.
 */
class BindBuildTest
{
 @Test
 void bind() throws Exception
 {
  // The build runs first; every assertion below reads the tables it leaves behind.
  build("BIND", sample("BIND/bind_sample.xml"));
  // Interaction 1 holds FOS and JUN and interaction 2 the two GAL sequences, numbered 1 and 2 by
  // Mol_cnt. The last column is 1 for the two rows that reappear in the PROTEIN table and 4 for
  // the two in the DNA table. Ordering by id, then Mol_cnt, fixes the row order the list expects.
  assertEquals(List.of("1|1|FOS|1", "1|2|JUN|1", "2|1|GAL1 UAS|4", "2|2|GAL10 UAS|4"),
               rows("SELECT id, Mol_cnt, name, AK_BIND_MOLECULE_TYPE__id FROM BIND_INTERACTION__DATA ORDER BY id, Mol_cnt"));
  // an origin that is not specified is taxonomy 1
  assertEquals(List.of("4505191|1|JUN|1||No localization",
                       "4885241|1|FOS|9606|proto-oncogene protein c-fos|No localization"),
               rows("SELECT id, AK_BIND_INTERACTION__DATA__id, AK_BIND_INTERACTION__DATA__name, FK_TAXONOMY__id, description, localization FROM BIND_INTERACTION__DATA__$PROTEIN ORDER BY id"));
  // both sides DNA: two rows
  assertEquals(List.of("171561|2|GAL1 UAS|4932|GAL1 upstream activating sequence",
                       "171562|2|GAL10 UAS|4932|"),
               rows("SELECT id, AK_BIND_INTERACTION__DATA__id, AK_BIND_INTERACTION__DATA__name, FK_TAXONOMY__id, description FROM BIND_INTERACTION__DATA__$DNA ORDER BY id"));
  // Only FOS has a synonym, so the single expected row needs no ORDER BY.
  assertEquals(List.of("FOS|c-fos|1"),
               rows("SELECT AK_BIND_INTERACTION__DATA__name, synonym, AK_BIND_INTERACTION__DATA__id FROM BIND_INTERACTION__DATA__$SYNONYMS"));
  // ORDER BY 1 sorts on the first selected column, the interaction id.
  assertEquals(List.of("1|FOS and JUN form the AP-1 dimer", "2|the GAL1 and GAL10 UAS pair"),
               rows("SELECT AK_BIND_INTERACTION__DATA__id, description FROM BIND_INTERACTION__DATA__$DESCRIPTION ORDER BY 1"));
  assertEquals(List.of("1|false"),
               rows("SELECT AK_BIND_INTERACTION__DATA__id, disputed FROM BIND_INTERACTION__DATA__$DISPUTED"));
  // Interaction 1 has one publication, carrying its method text, opinion and PubMed id.
  assertEquals(List.of("1|gel shift assay|support|88345678"),
               rows("SELECT AK_BIND_INTERACTION__DATA__id, description, opinion, pubmed_id FROM BIND_INTERACTION__DATA__$PUBLICATION"));
  assertEquals(List.of("7|transcription activation"),
               rows("SELECT id, description FROM BIND_PATHWAY__DATA"));
  // Pathway 7 links both interactions; ORDER BY 2 sorts on the interaction id, giving 1 then 2.
  assertEquals(List.of("7|1", "7|2"),
               rows("SELECT AK_BIND_PATHWAY__DATA__id, AK_BIND_INTERACTION__DATA__id FROM BIND_PATHWAY__DATA__$INTERACTIONS ORDER BY 2"));
  assertEquals(List.of("7|review|support|92012345"),
               rows("SELECT AK_BIND_PATHWAY__DATA__id, description, opinion, pubmed_id FROM BIND_PATHWAY__DATA__$PUBLICATION"));
 }
}
