package ca.talralix.biodatasource;

import ca.talralix.util.xml.SimpleObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a datasource in the tests the way the program does it, and reads rows back.
 *
 * <p>A build joins the parts as CommandLineMain does: the schema {@code schema/<NAME>.xml} is read
 * as a {@link SimpleObject} (without trimming), and a {@link DatasourceBuilder} gets it with the data
 * file (or folder), a database configuration file, the module's {@code lib/} folder and its
 * {@code lookup/} folder, then runs {@code build()} (or {@code test()}).</p>
 *
 * <p>The database settings come from the system properties {@code db.host}, {@code db.port},
 * {@code db.name}, {@code db.user} and {@code db.password}, which the root pom hands to the tests;
 * they are written into a configuration file in {@code etc/biodatasource.cnf}'s format with
 * {@code database_layer=ca.talralix.biodatasource.MySQL}.</p>
 *
 * <p>Usage:</p>
 * <pre>
 *  DatasourceTestSupport.build("GO", DatasourceTestSupport.sample("GO/go_sample.rdf-xml"));
 *  List&lt;String&gt; rows = DatasourceTestSupport.rows("SELECT id FROM GO__DATA ORDER BY id");
 *  // rows: ["0004091", "0005575", ...]; columns of a row are joined by "|", SQL NULL is "NULL"
 * </pre>
 */
public final class DatasourceTestSupport
{
 /** The module folder (001_biodatasource), the working folder of the tests. */
 public static final File MODULE_DIR = moduleDir();
 /** {@code schema/} of the module. */
 public static final File SCHEMA_DIR = new File(MODULE_DIR, "schema");
 /** {@code lookup/} of the module. */
 public static final File LOOKUP_DIR = new File(MODULE_DIR, "lookup");
 /** {@code lib/} of the module (filled at package; classes come from the test class path first). */
 public static final File LIB_DIR = new File(MODULE_DIR, "lib");
 /** Separator of the columns in the strings {@link #rows(String)} returns. */
 public static final String SEPARATOR = "|";

 /**
  * only static members; not meant to be made
  */
 private DatasourceTestSupport() { }

 /**
  * @return {@code schema/<NAME>.xml} of the module
  */
 public static File schemaFile(String name)
 {
  // the name is not upper-cased here as CommandLineMain does, so pass it as the schema file is
  // named, e.g. "GO"
  return(new File(SCHEMA_DIR, name + ".xml"));
 }

 /**
  * A test resource as a file, e.g. {@code sample("GO/go_sample.rdf-xml")} for
  * {@code src/test/resources/GO/go_sample.rdf-xml}.
  */
 public static File sample(String resourcePath)
 {
  // looked up on the test class path; a missing resource fails here with its path rather than
  // later in the build
  final URL url = DatasourceTestSupport.class.getClassLoader().getResource(resourcePath);
  if (null == url) { throw(new IllegalArgumentException("No test resource '" + resourcePath + "'")); }
  // new File(URI) needs a plain file URI, so this works for resources on disk and not inside a jar
  try { return(new File(url.toURI())); }
  catch (URISyntaxException e) { throw(new IllegalArgumentException(e)); }
 }

 /**
  * Builds the datasource {@code schema/<NAME>.xml} from the data file or folder into MariaDB
  * (DatasourceBuilder.build()): the DATASOURCE row, the schema's tables (dropped and made anew),
  * indexes and static rows, and the rows of every record.
  */
 public static void build(String name, File data) throws Exception
 {
  build(schemaFile(name), data);
 }

 /**
  * As {@link #build(String, File)} with a schema file of any place (e.g. a changed copy).
  */
 public static void build(File schemaFile, File data) throws Exception
 {
  run(schemaFile, data, true);
 }

 /**
  * Runs the datasource in test mode (DatasourceBuilder.test()): parses everything, writes nothing,
  * connects to no database.
  */
 public static void test(String name, File data) throws Exception
 {
  run(schemaFile(name), data, false);
 }

 /**
  * A DatasourceBuilder made as CommandLineMain makes it, for tests that want to drive it
  * themselves (add a change listener, call build() or test()).
  */
 public static DatasourceBuilder builder(File schemaFile, File data) throws Exception
 {
  // false as CommandLineMain passes it: the schema is read without trimming
  final SimpleObject schema = new SimpleObject(schemaFile, false);
  return(new DatasourceBuilder(schema, data, configFile(), LIB_DIR, LOOKUP_DIR));
 }

 private static void run(File schemaFile, File data, boolean build) throws Exception
 {
  final DatasourceBuilder builder = builder(schemaFile, data);
  // A few parsers read System.in; give them an empty stream rather than the test runner's.
  final InputStream in = System.in;
  System.setIn(new ByteArrayInputStream(new byte[0]));
  try {
   if (build) { builder.build(); }
   else { builder.test(); }
  }
  finally { System.setIn(in); }
 }

 /**
  * A database configuration file (etc/biodatasource.cnf's format) for the db.* settings, made
  * once per test run in a temporary folder.
  */
 public static synchronized File configFile() throws IOException
 {
  // synchronized with the null check so every test of the run shares one file, made on first use
  // and removed when the JVM exits
  if (null == config) {
   final File file = File.createTempFile("biodatasource", ".cnf");
   file.deleteOnExit();
   // the values are written as they are; a value holding "=" would make the file a syntax error
   // for the build
   try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
    out.println("database_layer=ca.talralix.biodatasource.MySQL");
    out.println("host=" + setting("db.host"));
    out.println("port=" + setting("db.port"));
    out.println("database=" + setting("db.name"));
    out.println("user=" + setting("db.user"));
    out.println("password=" + setting("db.password"));
   }
   config = file;
  }
  return(config);
 }
 /**
  * null until configFile first runs
  */
 private static File config;

 /**
  * A db.* system property; they are set by the surefire configuration of the root pom.
  */
 public static String setting(String key)
 {
  final String value = System.getProperty(key);
  // fails at once naming the missing key, rather than connecting to a host named "null"
  if (null == value) {
   throw(new IllegalStateException("System property '" + key + "' is not set (the root pom's surefire configuration sets db.host, db.port, db.name, db.user, db.password)"));
  }
  return(value);
 }

 /**
  * A new JDBC connection to the test database; close it.
  */
 public static Connection connection() throws SQLException
 {
  // a new connection on every call; callers close it, as table and execute do with
  // try-with-resources
  return(DriverManager.getConnection("jdbc:mysql://" + setting("db.host") + ":" + setting("db.port") + "/"
                                     + setting("db.name") + "?useSSL=false&characterEncoding=UTF-8",
                                     setting("db.user"), setting("db.password")));
 }

 /**
  * The rows of a query, each row as one string of its columns joined by "|" (SQL NULL as "NULL"),
  * in the order the query returns them (so give it an ORDER BY).
  */
 public static List<String> rows(String sql) throws SQLException
 {
  final List<String> out = new ArrayList<String>();
  // e.g. the row ["1", "NULL"] becomes "1|NULL"; a value holding "|" cannot be told from two
  // columns
  for (List<String> row : table(sql)) { out.add(String.join(SEPARATOR, row)); }
  return(out);
 }

 /**
  * The rows of a query as lists of column values (SQL NULL as "NULL").
  */
 public static List<List<String>> table(String sql) throws SQLException
 {
  final List<List<String>> out = new ArrayList<List<String>>();
  try (Connection c = connection(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
   final ResultSetMetaData meta = rs.getMetaData();
   while (rs.next()) {
    final List<String> row = new ArrayList<String>();
    // JDBC columns count from 1
    for (int i = 1; i <= meta.getColumnCount(); i++) {
     final String v = rs.getString(i);
     // SQL NULL and the text "NULL" read back the same
     row.add(null == v ? "NULL" : v);
    }
    out.add(row);
   }
  }
  return(out);
 }

 /**
  * The first column of the first row of a query, or null when it gives no row.
  */
 public static String value(String sql) throws SQLException
 {
  final List<List<String>> t = table(sql);
  // only the first cell; an empty result gives null
  return(t.isEmpty() ? null : t.get(0).get(0));
 }

 /**
  * The number of rows of a table.
  */
 public static int count(String table) throws SQLException
 {
  // COUNT(*) always gives one row, so value is not null here
  return(Integer.parseInt(value("SELECT COUNT(*) FROM " + table)));
 }

 /**
  * Whether the table exists in the test database.
  */
 public static boolean tableExists(String table) throws SQLException
 {
  // single quotes in the name are doubled; only the current database is searched, and an absent
  // table gives "0"
  return(!"0".equals(value("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE()"
                            + " AND table_name = '" + table.replace("'", "''") + "'")));
 }

 /**
  * Runs a statement that returns no rows (e.g. DROP TABLE).
  */
 public static void execute(String sql) throws SQLException
 {
  try (Connection c = connection(); Statement s = c.createStatement()) { s.execute(sql); }
 }

 /**
  * Writes text into a new file in the folder (for small data files made inside a test).
  */
 public static File write(File dir, String fileName, String text) throws IOException
 {
  dir.mkdirs();
  final File file = new File(dir, fileName);
  // replaces the file if it already exists
  Files.write(file.toPath(), text.getBytes("UTF-8"));
  return(file);
 }

 private static File moduleDir()
 {
  // Surefire runs in the module folder; an IDE may run in the root folder.
  File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
  // moves into 001_biodatasource only when the working folder has no schema/ but that module's
  // schema/ is there
  if (!new File(dir, "schema").isDirectory() && new File(dir, "001_biodatasource/schema").isDirectory()) {
   dir = new File(dir, "001_biodatasource");
  }
  return(dir);
 }
}
