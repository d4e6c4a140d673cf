/*
 * Builds a ResultEntry from a small inline schema and fills it with setField. It then calls commit
 * against a RecordingLayer, which keeps each row handed to insert instead of writing to a
 * database. Each test checks one rule that commit or setField enforces, either through the sorted
 * list of kept rows or through the exception type and message. setUp creates a new entry and layer
 * before every test, so no values or kept rows carry over from one test to the next.
 */
package ca.talralix.biodatasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.talralix.util.xml.SimpleObject;

import java.io.StringReader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules ResultEntry.commit applies to a record: integrity patterns, required tables, equal row
 * counts, declared tables and fields, static tables.
 */
class ResultEntryTest
{
 /**
  * The schema declares three tables. T__DATA has no rows element and a numeric id. T__DATA__$NAME
  * has rows minimum 0 and two pattern-checked fields. T_$STATIC has a static entry. The Java
  * literal doubles each backslash, so the XML sees \d+, and the message checked later shows the
  * pattern anchored as ^\d+$.
  */
 private static final String SCHEMA =
   "<datasource><name>T</name><datatypes>"
 + "<table name=\"T__DATA\"><field name=\"id\" SQL=\"INT\" integrity=\"\\d+\"/></table>"
 + "<table name=\"T__DATA__$NAME\"><rows minimum=\"0\"/>"
 + "  <field name=\"AK_T__DATA__id\" SQL=\"INT\" integrity=\"\\d+\"/>"
 + "  <field name=\"name\" SQL=\"VARCHAR(20)\" integrity=\"[a-z ]+\"/></table>"
 + "<table name=\"T_$STATIC\"><field name=\"id\" SQL=\"INT\"/>"
 + "  <static><entry><column name=\"id\">1</column></entry></static></table>"
 + "</datatypes></datasource>";

 private ResultEntry entry;
 private RecordingLayer layer;

 @BeforeEach
 void setUp() throws Exception
 {
  entry = new ResultEntry();
  // initialize must read the schema before any setField or commit, because commit checks tables,
  // fields and patterns against it.
  entry.initialize(new SimpleObject(new StringReader(SCHEMA)));
  layer = new RecordingLayer();
 }

 @Test
 void aValidRecordGivesOneInsertPerRow() throws Exception
 {
  entry.setField("T__DATA", "id", "7", true);
  // With the array flag true, each setField appends one value. Both name-table fields get two
  // values here, so both have 2 rows and the counts agree.
  entry.setField("T__DATA__$NAME", "AK_T__DATA__id", "7", true);
  entry.setField("T__DATA__$NAME", "name", "first name", true);
  entry.setField("T__DATA__$NAME", "AK_T__DATA__id", "7", true);
  entry.setField("T__DATA__$NAME", "name", "second", true);
  entry.commit(layer);
  // sortedInserts orders rows as strings, not by commit order. The name-table rows sort first
  // because at the eighth character '_' sorts before '{'.
  assertEquals(List.of("T__DATA__$NAME{AK_T__DATA__id=7, name=first name}",
                       "T__DATA__$NAME{AK_T__DATA__id=7, name=second}",
                       "T__DATA{id=7}"),
               layer.sortedInserts());
 }

 @Test
 void integrityPatternMustMatchTheWholeValue() throws Exception
 {
  // The value "7a" holds a match for \d+, but the check anchors the pattern, so the whole value
  // must be digits.
  entry.setField("T__DATA", "id", "7a", true);
  final IllegalStateException e = assertThrows(IllegalStateException.class, () -> entry.commit(layer));
  assertTrue(e.getMessage().contains("T__DATA.id (7a) does not have expected form: ^\\d+$"), e.getMessage());
  // The failed commit handed no row to the layer.
  assertTrue(layer.inserts.isEmpty());
 }

 @Test
 void integrityIsCheckedOnEveryValueOfAnArrayField() throws Exception
 {
  entry.setField("T__DATA", "id", "7", true);
  entry.setField("T__DATA__$NAME", "AK_T__DATA__id", "7", true);
  entry.setField("T__DATA__$NAME", "name", "ok", true);
  entry.setField("T__DATA__$NAME", "AK_T__DATA__id", "7", true);
  // The first row's name passes, but "NOT OK" has capitals outside [a-z ]. Every value of an array
  // field is checked, not just the first.
  entry.setField("T__DATA__$NAME", "name", "NOT OK", true);
  assertThrows(IllegalStateException.class, () -> entry.commit(layer));
 }

 @Test
 void aTableWithoutRowsElementIsRequiredInEveryRecord() throws Exception
 {
  // T__DATA has no rows element, so a record that leaves it empty is rejected, and the test
  // expects a NullPointerException with this message.
  entry.setField("T__DATA__$NAME", "AK_T__DATA__id", "7", true);
  entry.setField("T__DATA__$NAME", "name", "x", true);
  final NullPointerException e = assertThrows(NullPointerException.class, () -> entry.commit(layer));
  assertEquals("Required table T__DATA contains no data.", e.getMessage());
 }

 @Test
 void minimumZeroTableMayBeEmpty() throws Exception
 {
  // T__DATA__$NAME declares minimum 0, so a record with no name rows still commits and gives one
  // insert.
  entry.setField("T__DATA", "id", "7", true);
  entry.commit(layer);
  assertEquals(List.of("T__DATA{id=7}"), layer.sortedInserts());
 }

 @Test
 void unequalRowCountsInOneTableAreRejected() throws Exception
 {
  entry.setField("T__DATA", "id", "7", true);
  entry.setField("T__DATA__$NAME", "AK_T__DATA__id", "7", true);
  entry.setField("T__DATA__$NAME", "name", "a", true);
  // name now holds 2 values while AK_T__DATA__id holds 1, so the row counts are 1 and 2.
  entry.setField("T__DATA__$NAME", "name", "b", true);
  final IllegalStateException e = assertThrows(IllegalStateException.class, () -> entry.commit(layer));
  assertEquals("Fields for table T__DATA__$NAME did not have the same number of rows.", e.getMessage());
 }

 @Test
 void anUndeclaredTableIsRejected() throws Exception
 {
  entry.setField("T__DATA", "id", "7", true);
  // T__OTHER is not in the schema. The message calls it a required table.
  entry.setField("T__OTHER", "x", "1", true);
  final IllegalStateException e = assertThrows(IllegalStateException.class, () -> entry.commit(layer));
  assertEquals("Required table T__OTHER does not exist.", e.getMessage());
 }

 @Test
 void anUndeclaredFieldIsRejected() throws Exception
 {
  entry.setField("T__DATA", "id", "7", true);
  // extra is not declared in T__DATA. The test checks only the exception type, not its message.
  entry.setField("T__DATA", "extra", "1", true);
  assertThrows(NullPointerException.class, () -> entry.commit(layer));
 }

 @Test
 void aSecondValueWithoutTheArrayFlagIsRejected()
 {
  // With the flag false, the first value is accepted. The second one fails inside setField itself,
  // before any commit.
  entry.setField("T__DATA", "id", "7", false);
  final IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> entry.setField("T__DATA", "id", "8", false));
  assertEquals("Already have a value for T__DATA.id (7)", e.getMessage());
 }

 @Test
 void staticTablesAreNotValidated() throws Exception
 {
  entry.setField("T__DATA", "id", "7", true);
  // The field anything is not declared in T_$STATIC, yet its row is inserted unchecked next to
  // T__DATA.
  entry.setField("T_$STATIC", "anything", "goes", true);
  entry.commit(layer);
  assertEquals(List.of("T_$STATIC{anything=goes}", "T__DATA{id=7}"), layer.sortedInserts());
 }

 @Test
 void clearEmptiesTheRecord() throws Exception
 {
  entry.setField("T__DATA", "id", "7", true);
  // After clear, getField gives null, and a single-valued setField is accepted where it would
  // otherwise throw as in the previous test.
  entry.clear();
  assertEquals(null, entry.getField("T__DATA", "id"));
  entry.setField("T__DATA", "id", "8", false);
  entry.commit(layer);
  assertEquals(List.of("T__DATA{id=8}"), layer.sortedInserts());
 }

 /** Records the rows handed to insert(table, cols, values). */
 static class RecordingLayer implements DatabaseLayer
 {
  /**
   * Each entry is the table name followed by the row map's toString, for example T__DATA{id=7}.
   */
  final List<String> inserts = new ArrayList<String>();

  List<String> sortedInserts()
  {
   // The copy keeps inserts in the order the layer received the rows.
   final List<String> out = new ArrayList<String>(inserts);
   java.util.Collections.sort(out);
   return(out);
  }

  public void insert(String table, ColumnDefinition[] cols, Object[] results)
  {
   // The TreeMap orders columns by name, so the string does not depend on column order. For
   // example, AK_T__DATA__id comes before name because 'A' sorts before 'n'.
   final TreeMap<String,Object> row = new TreeMap<String,Object>();
   // cols and results are parallel arrays, indexed together.
   for (int i = 0; i < cols.length; i++) { row.put(cols[i].getName(), results[i]); }
   inserts.add(table + row);
  }

  /**
   * These tests look only at insert(table, cols, values). The other members return fixed values or
   * do nothing.
   */
  public boolean initialize() { return(true); }
  public void connect(String host, int port, String database, String user, String pass) { }
  public void disconnect() { }
  public boolean doesTableExist(String table) { return(false); }
  public void dropTable(String table) { }
  public void createTable(String table, ColumnDefinition[] cols) { }
  public void addIndex(String table, String index, IndexDefinition[] cols) { }
  /**
   * This overload does nothing, so only rows passed column by column are kept.
   */
  public void insert(ResultEntry result) { }
  public void delete(String table, Conditional[] where) { }
  public Date getServerDate() { return(new Date()); }
  public ResultSet sendQuery(String query) { return(null); }
 }
}
