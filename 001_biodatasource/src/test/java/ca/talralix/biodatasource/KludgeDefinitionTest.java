/*
 * Calls the private static DatasourceBuilder.kludgeDefinition through reflection on a one-field
 * schema node and checks the ColumnDefinition it returns for each SQL form. A second test builds a
 * schema with one field per form into MariaDB and reads the resulting columns back from
 * information_schema. That build uses the GO parser with an empty data file, so the columns come
 * only from the schema. The @AfterAll method drops the table and deletes the DATASOURCE row that
 * the build made.
 */
package ca.talralix.biodatasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.talralix.util.xml.SimpleObject;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What DatasourceBuilder.kludgeDefinition makes of a schema field's SQL attribute, and the columns
 * MariaDB then has.
 */
class KludgeDefinitionTest
{
 /**
  * Wraps the SQL text in a field element with a double-quoted SQL attribute and turns apostrophes
  * into &apos;, so the parsed attribute holds the text exactly.
  */
 private static DatabaseLayer.ColumnDefinition kludge(String sql) throws Throwable
 {
  final SimpleObject.Node node = new SimpleObject(new StringReader(
    "<field name=\"c\" SQL=\"" + sql.replace("'", "&apos;") + "\"/>")).getRoot();
  final Method m = DatasourceBuilder.class.getDeclaredMethod("kludgeDefinition", SimpleObject.Node.class);
  m.setAccessible(true);
  // The InvocationTargetException is unwrapped so that assertThrows sees the method's own
  // exception, such as NumberFormatException.
  try { return((DatabaseLayer.ColumnDefinition)m.invoke(null, node)); }
  catch (InvocationTargetException e) { throw(e.getCause()); }
 }

 @Test
 void typeWithLength() throws Throwable
 {
  final DatabaseLayer.ColumnDefinition d = kludge("VARCHAR(25) NOT NULL");
  assertEquals("c", d.getName());
  assertEquals(Types.VARCHAR, d.getType());
  assertEquals(25, d.getLength());
  assertTrue(d.isNotNull());
  assertTrue(d.isSigned());
  assertEquals(Types.CHAR, kludge("CHAR(7)").getType());
  assertEquals(7, kludge("CHAR(7)").getLength());
  // TEXT maps to Types.OTHER but keeps its length, 200.
  assertEquals(Types.OTHER, kludge("TEXT(200)").getType());
  assertEquals(200, kludge("TEXT(200)").getLength());
 }

 @Test
 void typeWithoutLength() throws Throwable
 {
  assertEquals(Types.OTHER, kludge("TEXT").getType());
  // When no length is given, the length is 0.
  assertEquals(0, kludge("TEXT").getLength());
  assertFalse(kludge("TEXT").isNotNull());
  assertEquals(Types.LONGVARCHAR, kludge("LONGTEXT").getType());
  assertEquals(Types.INTEGER, kludge("INT").getType());
  assertEquals(Types.BIGINT, kludge("BIGINT").getType());
  assertEquals(Types.TINYINT, kludge("TINYINT").getType());
  assertEquals(Types.DOUBLE, kludge("DOUBLE").getType());
  assertEquals(Types.DATE, kludge("DATE").getType());
  // The expected type for DATETIME is Types.TIME.
  assertEquals(Types.TIME, kludge("DATETIME").getType());
  assertEquals(Types.TIMESTAMP, kludge("TIMESTAMP").getType());
  assertEquals(Types.LONGVARBINARY, kludge("LONGBLOB").getType());
 }

 @Test
 void unsignedOnlyWithoutALength() throws Throwable
 {
  assertFalse(kludge("INT UNSIGNED").isSigned());
  assertTrue(kludge("INT").isSigned());
  final DatabaseLayer.ColumnDefinition t = kludge("TINYINT UNSIGNED NOT NULL");
  assertEquals(Types.TINYINT, t.getType());
  assertFalse(t.isSigned());
  assertTrue(t.isNotNull());
  // with a length the UNSIGNED word is not looked at
  final DatabaseLayer.ColumnDefinition l = kludge("INT(10) UNSIGNED");
  assertEquals(Types.INTEGER, l.getType());
  assertEquals(10, l.getLength());
  assertTrue(l.isSigned());
 }

 @Test
 void defaults() throws Throwable
 {
  assertEquals("abc", kludge("VARCHAR(10) DEFAULT 'abc'").getDefaultValue());
  // Numeric defaults come back as a Double, so DEFAULT 5 gives 5.0.
  assertEquals(Double.valueOf(5), kludge("INT DEFAULT 5 NOT NULL").getDefaultValue());
  assertEquals(Double.valueOf(0), kludge("INT UNSIGNED DEFAULT 0").getDefaultValue());
  assertNull(kludge("INT").getDefaultValue());
  // After DEFAULT on INT, the word NULL fails to parse as a number.
  assertThrows(NumberFormatException.class, () -> kludge("INT DEFAULT NULL"));
 }

 @Test
 void unknownTypesAreRejected()
 {
  IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> kludge("MEDIUMTEXT"));
  assertEquals("Did not recognize SQL type: MEDIUMTEXT", e.getMessage());
  assertThrows(IllegalArgumentException.class, () -> kludge("DECIMAL(10)"));
  // The type names are matched case by case, so a lowercase varchar is rejected like an unknown
  // type.
  assertThrows(IllegalArgumentException.class, () -> kludge("varchar(10)"));
 }

 @Test
 void theColumnsMariaDbMakes(@TempDir File dir) throws Exception
 {
  // One field per SQL form, a to n. Field a is the primary key, so the build has a key to make.
  final File schema = DatasourceTestSupport.write(dir, "KLUDGE.xml",
    "<datasource><name>KLUDGE_TEST</name>"
    + "<parser-classname>ca.talralix.biodatasource.parser.GO</parser-classname>"
    + "<datatypes><table name=\"KLUDGE_TEST__TYPES\">"
    + "<field name=\"a\" SQL=\"VARCHAR(25) NOT NULL\"><primary/></field>"
    + "<field name=\"b\" SQL=\"CHAR(7)\"/>"
    + "<field name=\"c\" SQL=\"TEXT\"/>"
    + "<field name=\"d\" SQL=\"LONGTEXT\"/>"
    + "<field name=\"e\" SQL=\"INT UNSIGNED\"/>"
    + "<field name=\"f\" SQL=\"INT(10) UNSIGNED\"/>"
    + "<field name=\"g\" SQL=\"TINYINT UNSIGNED NOT NULL\"/>"
    + "<field name=\"h\" SQL=\"BIGINT\"/>"
    + "<field name=\"i\" SQL=\"DOUBLE\"/>"
    + "<field name=\"j\" SQL=\"DATETIME\"/>"
    + "<field name=\"k\" SQL=\"DATE\"/>"
    + "<field name=\"l\" SQL=\"LONGBLOB\"/>"
    + "<field name=\"m\" SQL=\"VARCHAR(10) DEFAULT 'x'\"/>"
    + "<field name=\"n\" SQL=\"SMALLINT\"/>"
    + "</table></datatypes></datasource>");
  // An empty data file gives the parser no records to read.
  final File empty = DatasourceTestSupport.write(dir, "empty.rdf-xml", "");
  DatasourceTestSupport.build(schema, empty);

  // The list shows column type and nullability as MariaDB reports them. INT(10) UNSIGNED comes out
  // as a signed int(11), matching isSigned in unsignedOnlyWithoutALength. Only the NOT NULL fields
  // a and g read "NO".
  assertEquals(List.of("a|varchar(25)|NO", "b|char(7)|YES", "c|text|YES", "d|longtext|YES",
                       "e|int(10) unsigned|YES", "f|int(11)|YES", "g|tinyint(3) unsigned|NO",
                       "h|bigint(20)|YES", "i|double|YES", "j|datetime|YES", "k|date|YES",
                       "l|longblob|YES", "m|varchar(10)|YES", "n|smallint(6)|YES"),
               DatasourceTestSupport.rows("SELECT COLUMN_NAME, COLUMN_TYPE, IS_NULLABLE FROM information_schema.columns"
                                          + " WHERE table_schema = DATABASE() AND table_name = 'KLUDGE_TEST__TYPES'"
                                          + " ORDER BY ORDINAL_POSITION"));
  // Only a carries the PRI key, so value's first row is a.
  assertEquals("a", DatasourceTestSupport.value("SELECT COLUMN_NAME FROM information_schema.columns WHERE table_schema = DATABASE()"
                                               + " AND table_name = 'KLUDGE_TEST__TYPES' AND COLUMN_KEY = 'PRI'"));
 }

 @AfterAll
 static void dropTheTable() throws Exception
 {
  // Removes the table and the DATASOURCE row made by the build, so later runs start from the same
  // state.
  DatasourceTestSupport.execute("DROP TABLE IF EXISTS KLUDGE_TEST__TYPES");
  DatasourceTestSupport.execute("DELETE FROM DATASOURCE WHERE name = 'KLUDGE_TEST'");
 }
}
