/*
 * Runs CommandLineMain.buildDatasource inside the test JVM against an install laid out in a fresh
 * temporary directory. The install's directories reach it through ca.talralix.biodatasource.*
 * system properties that are set before each test. Each test captures what the run prints to
 * standard error, then checks that text and the GO tables in the database. After every test,
 * System.err, those properties and the root logger configuration are put back. forgetGo clears
 * GO's rows so that each build starts from nothing.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CommandLineMain in this process: test mode, build, build with download, the
 * output levels and the progress lines. (Help and version end the process; LauncherIT runs them
 * through bin/run.)
 */
class CommandLineMainTest
{
 /**
  * The data path argument handed to the runs; it names the GO sample file.
  */
 private static final String SAMPLE = DatasourceTestSupport.sample("GO/go_sample.rdf-xml").getPath();
 /**
  * The order must match the files array in setDirs, which pairs KEYS[i] with files[i].
  */
 private static final String[] KEYS = {"LibDir", "LookupDir", "SchemaDir", "ConfigFile", "DownloadDir"};

 /**
  * JUnit supplies a new directory for each test, so downloads from one test never reach another.
  */
 @TempDir File tmp;
 private File downloads;
 private PrintStream err;

 @BeforeEach
 void install() throws Exception
 {
  final File lib = new File(tmp, "lib");
  lib.mkdirs();
  downloads = new File(tmp, "download");
  downloads.mkdirs();
  setDirs(lib, DatasourceTestSupport.LOOKUP_DIR, DatasourceTestSupport.SCHEMA_DIR,
          DatasourceTestSupport.configFile(), downloads);
  // Kept so that restore can reset standard error even when a test fails outside run.
  err = System.err;
 }

 private static void setDirs(File lib, File lookup, File schema, File config, File download)
 {
  final File[] files = {lib, lookup, schema, config, download};
  // For example, i = 4 sets ca.talralix.biodatasource.DownloadDir to the path of the download
  // directory.
  for (int i = 0; i < KEYS.length; i++) {
   System.setProperty("ca.talralix.biodatasource." + KEYS[i], files[i].getPath());
  }
 }

 @AfterEach
 void restore() throws Exception
 {
  System.setErr(err);
  for (String key : KEYS) { System.clearProperty("ca.talralix.biodatasource." + key); }
  // CommandLineMain put its handler and level on the root logger
  LogManager.getLogManager().readConfiguration();
 }

 /** Runs CommandLineMain.buildDatasource as main does and returns what it printed to stderr. */
 private static String run(String... argv) throws Exception
 {
  final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  final PrintStream old = System.err;
  // Autoflush makes every print reach the buffer before it is read, and the encoding matches the
  // decoding on the return line.
  System.setErr(new PrintStream(bytes, true, "UTF-8"));
  // The finally block restores stderr even when the build throws, so one failure does not swallow
  // later output.
  try { new CommandLineMain().buildDatasource(argv); }
  finally { System.setErr(old); }
  return(bytes.toString(StandardCharsets.UTF_8));
 }

 private static void forgetGo() throws Exception
 {
  // IF EXISTS lets this run before any build has made the table.
  DatasourceTestSupport.execute("DROP TABLE IF EXISTS GO__DATA");
  // The DATASOURCE table may not exist yet, so it is checked before the delete.
  if (DatasourceTestSupport.tableExists("DATASOURCE")) {
   DatasourceTestSupport.execute("DELETE FROM DATASOURCE WHERE name = 'GO'");
  }
 }

 @Test
 void testModeParsesAndWritesNothing() throws Exception
 {
  forgetGo();
  final String out = run("-t", "GO", SAMPLE);
  assertTrue(out.contains("Running in test mode. Data will not be written to the database."), out);
  assertTrue(out.contains("100% Complete: Datasource successfully completed."), out);
  // Test mode must not create the data table, which forgetGo dropped beforehand.
  assertFalse(DatasourceTestSupport.tableExists("GO__DATA"));
  if (DatasourceTestSupport.tableExists("DATASOURCE")) {
   assertEquals("0", DatasourceTestSupport.value("SELECT COUNT(*) FROM DATASOURCE WHERE name = 'GO'"));
  }
 }

 @Test
 void buildIntoMariaDb() throws Exception
 {
  forgetGo();
  final String out = run("GO", SAMPLE);
  assertTrue(out.contains("Building datasource."), out);
  assertTrue(out.contains("100% Complete: Datasource successfully completed."), out);
  assertEquals(List.of("GO"), rows("SELECT name FROM DATASOURCE WHERE name = 'GO'"));
  // The sample yields six GO__DATA rows.
  assertEquals(6, DatasourceTestSupport.count("GO__DATA"));
  assertEquals(List.of("0009987|0008150"),
               rows("SELECT AK_GO__DATA__id_$PARENT, AK_GO__DATA__id_$CHILD FROM GO__DATA__$ISA WHERE AK_GO__DATA__id_$PARENT = '0009987'"));
  // the schema name is upper-cased to find schema/GO.xml
  forgetGo();
  run("go", SAMPLE);
  assertEquals(6, DatasourceTestSupport.count("GO__DATA"));
 }

 @Test
 void buildWithDownloadFromTheSchemasSourceUrl() throws Exception
 {
  // a copy of schema/GO.xml whose source url is a folder of this machine
  final File mirror = new File(tmp, "mirror");
  mirror.mkdirs();
  Files.copy(new File(SAMPLE).toPath(), new File(mirror, "go_termdb.rdf-xml").toPath());
  // This file does not match "*.rdf-xml", so only the .rdf-xml file may be downloaded; the check
  // comes on the line that lists download/GO.
  Files.writeString(new File(mirror, "README.txt").toPath(), "not data");
  final File schemas = new File(tmp, "schema");
  schemas.mkdirs();
  final String schema = Files.readString(DatasourceTestSupport.schemaFile("GO").toPath());
  final String url = mirror.toURI().toString() + "*.rdf-xml";
  Files.writeString(new File(schemas, "GO.xml").toPath(),
                    schema.replaceFirst("<url name=\"[^\"]*\"/>", "<url name=\"" + url + "\"/>"));
  // Only SchemaDir changes, pointing at the copied schema; the other keys keep their earlier
  // values.
  setDirs(new File(tmp, "lib"), DatasourceTestSupport.LOOKUP_DIR, schemas, DatasourceTestSupport.configFile(), downloads);

  forgetGo();
  final String out = run("GO");
  assertTrue(out.contains("No data path parameter supplied."), out);
  assertTrue(out.contains("100% Complete: Datasource successfully completed."), out);
  final File goDownloads = new File(downloads, "GO");
  assertEquals(List.of("go_termdb.rdf-xml"), List.of(goDownloads.list()));
  assertEquals(6, DatasourceTestSupport.count("GO__DATA"));

  // a second run builds from what is already in download/GO, without fetching again
  Files.delete(new File(mirror, "go_termdb.rdf-xml").toPath());
  // Clearing GO again means the count below comes from the second build alone.
  forgetGo();
  run("GO");
  assertEquals(6, DatasourceTestSupport.count("GO__DATA"));
 }

 @Test
 void defaultOutputIsInfoWithProgressLines() throws Exception
 {
  final String out = run("-t", "GO", SAMPLE);
  assertFalse(out.contains("Schema argument supplied"), out);   // fine
  assertFalse(out.contains("Data files collected"), out);       // finest
  // each message starts on a new line with the percentage; progress rewrites the line after "\r"
  assertTrue(out.startsWith(System.lineSeparator() + "  0% Complete: "), out);
  final List<Integer> percents = new ArrayList<Integer>();
  // The group holds the three-character, space-padded percentage, such as "  0", " 50" or "100",
  // which is trimmed before parsing.
  final Matcher m = Pattern.compile("\r([ \\d]{3})% Complete: Running in test mode").matcher(out);
  while (m.find()) { percents.add(Integer.parseInt(m.group(1).trim())); }
  assertTrue(percents.size() >= 3, out);
  // The percentages must never decrease from one progress line to the next.
  for (int i = 1; i < percents.size(); i++) { assertTrue(percents.get(i - 1) <= percents.get(i), percents.toString()); }
  assertEquals(100, percents.get(percents.size() - 1));
 }

 @Test
 void verbose() throws Exception
 {
  // -v shows fine messages such as the schema argument, but not finest ones such as the data file
  // list.
  final String out = run("-v", "-t", "GO", SAMPLE);
  assertTrue(out.contains("  0% Complete: Schema argument supplied is 'GO'"), out);
  assertTrue(out.contains("Running in test mode - jDatasource will not write to database connection."), out);
  assertFalse(out.contains("Data files collected"), out);
 }

 @Test
 void debug() throws Exception
 {
  // "-dt" combines the debug and test flags in one argument; debug adds the finest messages,
  // including the database layer's table creation.
  final String out = run("-dt", "GO", SAMPLE);
  assertTrue(out.contains("Schema argument supplied is 'GO'"), out);
  assertTrue(out.contains("Data files collected.."), out);
  assertTrue(out.contains("Database :: Create table GO__DATA with columns: "), out);
 }

 @Test
 void quiet() throws Exception
 {
  // -q prints nothing at all, not even the progress lines.
  assertEquals("", run("-q", "-t", "GO", SAMPLE));
 }
}
