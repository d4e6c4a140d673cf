/*
 * Writes small configuration files into a temporary directory and builds the GO schema against
 * each, checking the error that each bad file raises and that a good file completes a build. The
 * last test parses the shipped file itself and checks its keys.
 */
package ca.talralix.biodatasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.talralix.util.xml.SimpleObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The database configuration file DatasourceBuilder.build() reads (etc/biodatasource.cnf).
 */
class ConfigFileTest
{
 /**
  * Only the configuration file varies; the schema, sample, lib and lookup directories are fixed.
  */
 private static void buildWith(File config) throws Exception
 {
  final SimpleObject schema = new SimpleObject(DatasourceTestSupport.schemaFile("GO"), false);
  new DatasourceBuilder(schema, DatasourceTestSupport.sample("GO/go_sample.rdf-xml"), config,
                        DatasourceTestSupport.LIB_DIR, DatasourceTestSupport.LOOKUP_DIR).build();
 }

 @Test
 void aLineWithTwoEqualSignsIsASyntaxErrorWithItsLineNumber(@TempDir File dir) throws Exception
 {
  final File config = DatasourceTestSupport.write(dir, "bad.cnf",
    "# settings\n\ndatabase_layer=ca.talralix.biodatasource.MySQL\nhost=a=b\nport=3306\n");
  final RuntimeException e = assertThrows(RuntimeException.class, () -> buildWith(config));
  assertEquals("Unrecognized configuration syntax at line 4", e.getMessage());
 }

 @Test
 void theDatabaseLayerMustBeNamed(@TempDir File dir) throws Exception
 {
  final File config = DatasourceTestSupport.write(dir, "nolayer.cnf", "host=127.0.0.1\n");
  final RuntimeException e = assertThrows(RuntimeException.class, () -> buildWith(config));
  assertTrue(e.getMessage().startsWith("Property 'database_layer' not defined in configuration file."), e.getMessage());
 }

 @Test
 void anUnknownDatabaseLayerClassIsReported(@TempDir File dir) throws Exception
 {
  final File config = DatasourceTestSupport.write(dir, "unknown.cnf", "database_layer=no.such.Layer\n");
  // The missing class surfaces as ClassNotFoundException itself, not wrapped in another exception.
  assertThrows(ClassNotFoundException.class, () -> buildWith(config));
 }

 @Test
 void commentsAndBlankLinesAreSkipped(@TempDir File dir) throws Exception
 {
  final String good = Files.readString(DatasourceTestSupport.configFile().toPath());
  // Adds a comment and a blank line after every line break: "a\nb\n" becomes "a\n# between\n\nb\n#
  // between\n\n".
  final File config = DatasourceTestSupport.write(dir, "commented.cnf", "# database\n\n" + good.replace("\n", "\n# between\n\n"));
  buildWith(config);
  assertEquals("1", DatasourceTestSupport.value("SELECT COUNT(*) FROM DATASOURCE WHERE name = 'GO'"));
 }

 @Test
 void theShippedFileNamesTheMySqlLayerAndEverySetting() throws Exception
 {
  final Map<String,String> map = new HashMap<String,String>();
  for (String line : Files.readAllLines(new File(DatasourceTestSupport.MODULE_DIR, "etc/biodatasource.cnf").toPath())) {
   if (line.isEmpty() || line.startsWith("#")) { continue; }
   // String.split drops trailing empty strings, so "password=" gives one part, which is stored as
   // "".
   final String[] parts = line.split("=");
   assertTrue(parts.length <= 2, line);
   map.put(parts[0], parts.length == 2 ? parts[1] : "");
  }
  assertEquals("ca.talralix.biodatasource.MySQL", map.get("database_layer"));
  // The key set must match exactly: no key may be missing or extra.
  assertEquals(java.util.Set.of("database_layer", "host", "port", "database", "user", "password"), map.keySet());
  // Throws NumberFormatException, failing the test, when the port is not an integer.
  Integer.parseInt(map.get("port"));
 }
}
