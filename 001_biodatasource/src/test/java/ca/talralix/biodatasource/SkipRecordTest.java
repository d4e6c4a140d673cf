package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A record the parser skips (code 2) after setting fields leaves nothing behind: its fields are not
 * committed with the next record.
 */
class SkipRecordTest
{
 /**
  * If the skipped record kept its fields, the next record would commit with two ids and two names.
  */
 @Test
 void fieldsOfASkippedRecordAreDropped(@TempDir File dir) throws Exception
 {
  // GO:0000002 sets its id and name, then its unknown <go:comment> child makes the parser skip it.
  final File data = DatasourceTestSupport.write(dir, "skip.rdf-xml",
    "<go:go xmlns:go=\"http://www.geneontology.org/dtds/go.dtd#\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n"
    + "<go:term rdf:about=\"http://www.geneontology.org/go#GO:0000001\">\n"
    + "<go:accession>GO:0000001</go:accession>\n<go:name>first</go:name>\n</go:term>\n"
    + "<go:term rdf:about=\"http://www.geneontology.org/go#GO:0000002\">\n"
    + "<go:accession>GO:0000002</go:accession>\n<go:name>skipped</go:name>\n"
    + "<go:comment>an element the parser does not know</go:comment>\n</go:term>\n"
    + "<go:term rdf:about=\"http://www.geneontology.org/go#GO:0000003\">\n"
    + "<go:accession>GO:0000003</go:accession>\n<go:name>third</go:name>\n"
    + "<go:definition>one definition</go:definition>\n</go:term>\n"
    + "</go:go>\n");
  DatasourceTestSupport.build("GO", data);

  // GO:0000002 appears in no table, although its id and name were set before the skip. Ids are
  // stored without the "GO:" prefix.
  assertEquals(List.of("0000001", "0000003"), rows("SELECT id FROM GO__DATA ORDER BY id"));
  assertEquals(List.of("0000001|first", "0000003|third"),
               rows("SELECT AK_GO__DATA__id, name FROM GO__DATA__$ROOTNAME ORDER BY 1"));
  // Only the third term has a definition, so exactly one row is expected here.
  assertEquals(List.of("0000003|one definition"),
               rows("SELECT AK_GO__DATA__id, definition FROM GO__DATA__$DEFINITION"));
 }
}
