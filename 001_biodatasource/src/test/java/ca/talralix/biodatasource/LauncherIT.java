/*
 * Runs the packaged launcher and two class mains as separate operating-system processes, then
 * checks their exit codes, their standard error text and the database rows they leave behind.
 * Every launcher run goes through run or runWith. These put the config-file system property into
 * JAVA_OPTS and hand ./run to start, which runs it in bin/, waits at most 120 seconds and returns
 * both captured streams as a Result. The tests share one database through DatasourceTestSupport,
 * so the ones that build or inspect GO tables call forgetGo first, and earlier runs do not decide
 * their outcome.
 */
package ca.talralix.biodatasource;

import static ca.talralix.biodatasource.DatasourceTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Help, version, test mode, build, build with download and output levels as a user runs them:
 * bin/run started in bin/ (lib/ filled by the package phase), and the two development entries
 * started with java on lib/ from a folder holding their files.
 * The database settings come from the db.* properties, handed to the program as its config file.
 */
class LauncherIT
{
 /**
  * Working directory of ./run; build also resolves its relative data path against this folder.
  */
 private static final File BIN = new File(DatasourceTestSupport.MODULE_DIR, "bin");
 /**
  * Absolute, so the sample resolves the same way whichever folder the started process runs in.
  */
 private static final String SAMPLE = DatasourceTestSupport.sample("GO/go_sample.rdf-xml").getAbsolutePath();

 /** Exit code, standard output and standard error of a finished process. */
 record Result(int code, String out, String err) { }

 /**
  * Output goes to temporary files rather than pipes, so a chatty process cannot stall on a full
  * pipe while waitFor waits; standard input comes from /dev/null, so a read sees end of file at
  * once.
  */
 private static Result start(File dir, String javaOpts, List<String> command) throws Exception
 {
  final ProcessBuilder pb = new ProcessBuilder(command).directory(dir);
  // put overwrites any JAVA_OPTS inherited from the test's own environment; the java commands
  // started directly pass an empty string here.
  pb.environment().put("JAVA_OPTS", javaOpts);
  pb.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
  final File out = File.createTempFile("out", ".txt");
  final File err = File.createTempFile("err", ".txt");
  pb.redirectOutput(out);
  pb.redirectError(err);
  final Process p = pb.start();
  // A false return after 120 seconds fails the test with the command in the message; exitValue
  // below is read only after the process has ended.
  assertTrue(p.waitFor(120, TimeUnit.SECONDS), "process did not end: " + command);
  // Both files are read after the process has exited, so they hold everything it wrote, decoded as
  // UTF-8.
  final Result r = new Result(p.exitValue(), Files.readString(out.toPath(), StandardCharsets.UTF_8),
                              Files.readString(err.toPath(), StandardCharsets.UTF_8));
  out.delete();
  err.delete();
  return(r);
 }

 private static String configOption() throws Exception
 {
  // A -D option naming the file from DatasourceTestSupport.configFile, so the launcher uses the
  // same db.* settings as the helpers that query the results.
  return("-Dca.talralix.biodatasource.ConfigFile=" + DatasourceTestSupport.configFile().getAbsolutePath());
 }

 /** ./run ARGS in bin/, with the db.* settings as config file. */
 private static Result run(String... args) throws Exception
 {
  return(runWith(configOption(), args));
 }

 /**
  * javaOpts is one whole string; callers that need more properties join extra -D options with
  * spaces, as buildWithDownload does.
  */
 private static Result runWith(String javaOpts, String... args) throws Exception
 {
  final List<String> command = new ArrayList<String>();
  // Resolved against BIN, because start makes that the working directory.
  command.add("./run");
  command.addAll(Arrays.asList(args));
  return(start(BIN, javaOpts, command));
 }

 private static void forgetGo() throws Exception
 {
  // DROP ... IF EXISTS needs no guard, but the DELETE does, because on a fresh database the
  // DATASOURCE table may not exist yet.
  DatasourceTestSupport.execute("DROP TABLE IF EXISTS GO__DATA");
  if (DatasourceTestSupport.tableExists("DATASOURCE")) {
   DatasourceTestSupport.execute("DELETE FROM DATASOURCE WHERE name = 'GO'");
  }
 }

 @Test
 void helpAndVersion() throws Exception
 {
  final String usage = "Usage: run [OPTION] SchemaName [dataPath]";
  // With no arguments the usage text goes to standard error with exit 1, whereas -help and -?
  // print it with exit 0.
  final Result none = run();
  assertEquals(1, none.code());
  assertTrue(none.err().contains(usage), none.err());
  assertTrue(none.err().contains("-t              run test mode (no writing to RDBMS)."), none.err());
  for (String option : new String[] {"-help", "-?"}) {
   final Result help = run(option);
   assertEquals(0, help.code(), option);
   assertTrue(help.err().contains(usage), help.err());
  }
  final Result version = run("-version");
  assertEquals(0, version.code());
  assertTrue(version.err().contains("BuildDatasource $Revision: 1.12 $"), version.err());
  // a schema name but an unknown schema: an error, exit 1
  final Result unknown = run("NO_SUCH_SCHEMA", SAMPLE);
  assertEquals(1, unknown.code());
  assertTrue(unknown.err().contains("Could not locate schema file with the argument 'NO_SUCH_SCHEMA'"), unknown.err());
 }

 @Test
 void testMode() throws Exception
 {
  forgetGo();
  final Result r = run("-t", "GO", SAMPLE);
  assertEquals(0, r.code(), r.err());
  assertTrue(r.err().contains("Running in test mode. Data will not be written to the database."), r.err());
  // endsWith makes the completion message the very last output, followed by the platform line
  // separator.
  assertTrue(r.err().endsWith("100% Complete: Datasource successfully completed." + System.lineSeparator()), r.err());
  // Test mode leaves no GO__DATA table, which the earlier forgetGo makes meaningful.
  assertFalse(DatasourceTestSupport.tableExists("GO__DATA"));
 }

 @Test
 void build() throws Exception
 {
  forgetGo();
  // a data path relative to bin/, where the user is
  final String relative = BIN.toPath().toAbsolutePath().relativize(new File(SAMPLE).toPath()).toString();
  final Result r = run("GO", relative);
  assertEquals(0, r.code(), r.err());
  assertTrue(r.err().contains("100% Complete: Datasource successfully completed."), r.err());
  assertEquals(List.of("GO"), rows("SELECT name FROM DATASOURCE WHERE name = 'GO'"));
  assertEquals(List.of("0004091", "0005575", "0005737", "0005739", "0008150", "0009987"),
               rows("SELECT id FROM GO__DATA ORDER BY id"));
  assertEquals(List.of("0004091|1|3.1.1.1"),
               rows("SELECT FKSrc__value, GO_$ASSOCIATION__id, FKDest__value FROM GO__DATA__LINKAGES$EC"));
 }

 @Test
 void buildWithDownload(@TempDir File tmp) throws Exception
 {
  // schema/GO.xml with its source url turned to a folder of this machine, in a schema folder of
  // its own; downloads go to a folder of the test
  final File mirror = new File(tmp, "mirror");
  mirror.mkdirs();
  Files.copy(new File(SAMPLE).toPath(), new File(mirror, "go_daily-termdb.rdf-xml").toPath());
  final File schemas = new File(tmp, "schema");
  schemas.mkdirs();
  // replaceFirst changes only the first url element; mirror already exists, so toURI ends with a
  // slash and the file name can be appended directly.
  Files.writeString(new File(schemas, "GO.xml").toPath(),
                    Files.readString(DatasourceTestSupport.schemaFile("GO").toPath())
                         .replaceFirst("<url name=\"[^\"]*\"/>", "<url name=\"" + mirror.toURI() + "go_daily-termdb.rdf-xml\"/>"));
  final File downloads = new File(tmp, "download");
  downloads.mkdirs();

  forgetGo();
  // No data path is given, so the file must come from the schema's url; SchemaDir and DownloadDir
  // point the program at the temporary folders.
  final Result r = runWith(configOption()
                           + " -Dca.talralix.biodatasource.SchemaDir=" + schemas.getAbsolutePath()
                           + " -Dca.talralix.biodatasource.DownloadDir=" + downloads.getAbsolutePath(), "GO");
  assertEquals(0, r.code(), r.err());
  assertTrue(r.err().contains("Downloading '" + mirror.toURI() + "go_daily-termdb.rdf-xml'"), r.err());
  // The download lands in a subfolder named after the schema.
  assertTrue(new File(downloads, "GO/go_daily-termdb.rdf-xml").isFile());
  // Six rows, the same six ids that build finds from the local sample.
  assertEquals(6, DatasourceTestSupport.count("GO__DATA"));
 }

 @Test
 void outputLevels() throws Exception
 {
  // -q leaves exactly "Running " followed by two line separators.
  final Result quiet = run("-q", "-t", "GO", SAMPLE);
  assertEquals(0, quiet.code());
  assertEquals("Running " + System.lineSeparator() + System.lineSeparator(), quiet.err());

  final Result normal = run("-t", "GO", SAMPLE);
  // At the normal level each progress line starts with a carriage return and a percentage padded
  // to three places, such as " 59%" here or "  0%" below.
  assertTrue(normal.err().contains("\r 59% Complete: Running in test mode."), normal.err());
  // Each level hides the next one's messages: normal lacks the verbose schema message, verbose
  // lacks the debug file message, and debug shows both.
  assertFalse(normal.err().contains("Schema argument supplied"), normal.err());

  final Result verbose = run("-v", "-t", "GO", SAMPLE);
  assertTrue(verbose.err().contains("  0% Complete: Schema argument supplied is 'GO'"), verbose.err());
  assertFalse(verbose.err().contains("Data files collected.."), verbose.err());

  final Result debug = run("-d", "-t", "GO", SAMPLE);
  assertTrue(debug.err().contains("Data files collected.."), debug.err());
  assertTrue(debug.err().contains("Database :: Create table GO__DATA with columns: "), debug.err());
 }

 @Test
 void datasourceBuilderMainListsWhatSwissprotPatternsPick(@TempDir File tmp) throws Exception
 {
  // a folder holding SWISSPROT.xml; main scans the folder above it
  final File work = new File(tmp, "work");
  // Of the files written below, only sprot41.dat and sprot/part/b.dat match an include without
  // matching the exclude; old40.dat is excluded and notes.txt matches nothing.
  DatasourceTestSupport.write(work, "SWISSPROT.xml",
    "<datasource><name>SWISSPROT</name>"
    + "<filefamily><include name=\"*.dat\"/><include name=\"sprot/**/*.dat\"/><exclude name=\"old*.dat\"/></filefamily>"
    + "</datasource>");
  DatasourceTestSupport.write(tmp, "sprot41.dat", "ID   X\n//\n");
  DatasourceTestSupport.write(tmp, "old40.dat", "ID   X\n//\n");
  DatasourceTestSupport.write(tmp, "notes.txt", "x");
  DatasourceTestSupport.write(new File(tmp, "sprot/part"), "b.dat", "ID   X\n//\n");
  final File lib = DatasourceTestSupport.LIB_DIR;
  // The class-path entry ending in "*" is expanded by the java launcher itself, since no shell is
  // involved.
  final Result r = start(work, "", List.of("java", "-cp", lib.getAbsolutePath() + File.separator + "*",
                                           "ca.talralix.biodatasource.DatasourceBuilder"));
  assertEquals(0, r.code(), r.err());
  final List<String> listed = new ArrayList<String>();
  // \R splits on any line break; blank lines are dropped and the rest sorted, so only the set of
  // listed paths is compared.
  for (String line : r.out().split("\\R")) { if (!line.isEmpty()) { listed.add(line); } }
  java.util.Collections.sort(listed);
  // The paths are printed relative to work, starting "./../"; replace swaps in the platform
  // separator.
  assertEquals(List.of("./../sprot/part/b.dat".replace('/', File.separatorChar),
                       "./../sprot41.dat".replace('/', File.separatorChar)), listed);
  assertTrue(r.err().contains("Ending..."), r.err());
 }

 @Test
 void requirementLookupMainLoadsBoolean(@TempDir File tmp) throws Exception
 {
  final String cp = DatasourceTestSupport.LIB_DIR.getAbsolutePath() + File.separator + "*";
  final Result r = start(DatasourceTestSupport.LOOKUP_DIR, "",
                         List.of("java", "-cp", cp, "ca.talralix.biodatasource.parser.RequirementLookup"));
  // From LOOKUP_DIR, BOOLEAN.xml loads with exit 0 and nothing at all on standard error.
  assertEquals(0, r.code(), r.err());
  assertEquals("", r.err());
  // from a folder without BOOLEAN.xml it fails
  final Result missing = start(tmp, "", List.of("java", "-cp", cp, "ca.talralix.biodatasource.parser.RequirementLookup"));
  assertEquals(1, missing.code());
  assertTrue(missing.err().contains("BOOLEAN.xml' either does not exist or is not a normal file."), missing.err());
 }
}
