package ca.talralix.biodatasource;

import ca.talralix.util.Downloader;
import ca.talralix.util.logging.BarebonesFormatter;
import ca.talralix.util.xml.SimpleObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.xml.sax.SAXException;

/**
 * This class allows the user to interact with bio.Datasource package from the command line. To run this program you 
 * need to know:
 * <ul>
 *  <li>the full path of the datasource description file.</li>
 *  <li>the full name or location of the database configuration file.</li>
 *  <li>the full path of the directory that contain your jar files</li>
 *  <li>the full path of the directory that contain your lookup files</li>
 *  <li>the full path of the directory that contain your schema files</li>
 * </ul>
 * For the system properties used by CommandLineMain, and the defaults used when they are absent, see the constructor.
 *
 * Additional parameters are specified at the command line, in the following format:
 *
 *<p><i>$> run [ options ] ca.talralix.biodatasource.CommandLineMain SchemaName [ dataPath ]</i></p>
 *
 * If a data path is supplied as the second argument, CommandLineMain will attempt to parse the file or directory
 * located at this position. In that case no attempt is made to download data, and the data is assumed to be already
 * correctly set up.
 *
 * If no data path is supplied, CommandLineMain will guess the data directory location - the downloads directory
 * (ca.talralix.biodatasource.DownloadDir property), plus the value of the <name>entity</name> node in the schema file -
 * and look for that directory. If it exists and is not empty, its contents are used. Otherwise the directory is
 * created if needed and the data pointed at by the url entries of the <source/> entities in the datasource schema
 * file is downloaded into it.
 */
public class CommandLineMain
{
 /**
  * Messages logged here reach the screen through the root logger, which gets the ProgressHandler
  * in buildDatasource.
  */
 private static Logger logger = Logger.getLogger(CommandLineMain.class.getName());
 private static final String VERSION = "$Revision: 1.12 $";
 public static final String LINE_SEPARATOR = System.getProperty("line.separator");
 private File libDir, lookupDir, schemaDir, confFile, downloadDir;
 /**
  * Set in buildDatasource(String[]) before the private buildDatasource runs, which registers it as
  * a change listener.
  */
 private ProgressHandler progHand;

 /**
  * Looks at global system properties to locate:
  * <ul>
  *  <li>the ca.talralix.biodatasource.LibDir property, which should be the directory that contains your jar libraries.</li>
  *  <li>the ca.talralix.biodatasource.LookupDir property, which should be the directory that contains your XML lookup files</li>
  *  <li>the ca.talralix.biodatasource.SchemaDir property, which should be the directory that contains your schema files</li>
  *  <li>the ca.talralix.biodatasource.ConfigFile property, which should be the database configuration file that contains jdbc connection information.</li>
  *  <li>the ca.talralix.biodatasource.DownloadDir property, which should be the directory that downloaded data is stored in</li>
  * </ul>
  *
  * If any of these properties are not set, the constructor uses a default path relative to the working directory:
  *
  * <pre>
  * ../lib/*.jar
  * ../lookup/*.xml 
  * ../schema/*.xml 
  * ../download/ 
  * ../etc/biodatasource.cnf 
  * </pre>
  *
  * @exception FileNotFoundException thrown when the library directory, the lookup directory, the schema directory,
  *  the database configuration file or the downloads directory does not exist.
  */
 public CommandLineMain() throws Exception
 {
  /*
   * Interrogate global system to find the jar directory.
   */
  final String libPath = System.getProperty("ca.talralix.biodatasource.LibDir","../lib");
  logger.fine("libPath = "+libPath);
  // Each setting falls back to a path relative to the working directory. The checks run in order:
  // lib, lookup, schema, config, download. The first missing one stops construction.
  libDir               = new File(libPath);
  if (!libDir.exists()) { throw(new FileNotFoundException("Configuration problems. Could not find the configured library directory for jar files: "+libDir.getAbsolutePath())); }

  /*
   * Interrogate global system to find the lookup directory.
   */
  final String lookupPath = System.getProperty("ca.talralix.biodatasource.LookupDir","../lookup");
  logger.fine("lookupPath = "+lookupPath);
  lookupDir               = new File(lookupPath);
  if (!lookupDir.exists()) { throw(new FileNotFoundException("Configuration problems. Could not find the configured directory for XML lookup files: "+lookupDir.getAbsolutePath())); }

  /*
   * Interrogate global system to find the schema directory.
   */
  final String schemaPath = System.getProperty("ca.talralix.biodatasource.SchemaDir","../schema");
  logger.fine("schemaPath = "+schemaPath);
  schemaDir               = new File(schemaPath);
  if (!schemaDir.exists()) { throw(new FileNotFoundException("Configuration problems. Could not find the configured directory for Datasource schema files: "+schemaDir.getAbsolutePath())); }

  /*
   * Interrogate global system to find the config file.
   */
  final String confPath = System.getProperty("ca.talralix.biodatasource.ConfigFile","../etc/biodatasource.cnf");
  logger.fine("confPath = "+confPath);
  confFile              = new File(confPath);
  if (!confFile.exists()) { throw(new FileNotFoundException("Configuration problems. Could not find the database configuration file: "+confFile.getAbsolutePath())); }

  /*
   * Interrogate global system to find the downloads directory.
   */
  final String dlPath = System.getProperty("ca.talralix.biodatasource.DownloadDir","../download");
  logger.fine("dlPath = "+dlPath);
  downloadDir         = new File(dlPath);
  if (!downloadDir.exists()) { throw(new FileNotFoundException("Configuration problems. Could not find the downloads directory: "+downloadDir.getAbsolutePath())); }
 }

 /**
  * Handles command line argument parsing and dispatch of configuration request.
  */
 public void buildDatasource(String [] argv) throws Exception
 {
  /*
   * When no command line information is given, print out the help information and exit.
   */
  if (0 == argv.length) {
   logger.fine("No command line arguments found");
   showHelp();
   System.exit(1);
  }
  /*
   * Handle help & version requests.
   * When running building - default logging level is INFO.
   */
  if (argv[0].startsWith("-")) 
  {
   final String first = argv[0];

   // Help and version are only recognised as the first argument. Later in the line they are
   // treated as ordinary options.
   if (first.equals("-help") || first.equals("-?"))
   {
    logger.fine("Help requested");
    showHelp();
    System.exit(0);
   }
   else if (first.equals("-version"))
   {
    logger.fine("Version requested");
    showVersion();
    System.exit(0);
   }
  }

  /*
   * Set the logging level of the progress output displayed on screen.
   */
  final Level level = getLoggingLevel(argv);
  // The handler goes on the root logger, so every logger in the process prints through it. It must
  // be in place before the builder starts reporting progress.
  LogManager manager = LogManager.getLogManager();
  // Root logger
  Logger globalLogger = manager.getLogger("");

  progHand = new ProgressHandler();
  progHand.setLevel(level);

  // The progress handler is the one console output: the JDK's default console handler on the root
  // logger (and one left by an earlier run in the same process) would print every message a
  // second time in its own format. The root level is the chosen level too, or -v and -d could
  // show nothing finer than the default INFO.
  for (Handler handler : globalLogger.getHandlers()) {
   if (handler instanceof ConsoleHandler) { globalLogger.removeHandler(handler); }
  }
  globalLogger.setLevel(level);
  globalLogger.addHandler(progHand);
  /*
   * Determine the operation mode for jDatasource.
   */
  boolean testMode = runInTestMode(argv);

  /*
   * Locate the schema name in the command line. It is always the first parameter.
   * Panic if no name is found.
   */
  final String schemaName = getArgumentAt(argv,1);

  if (null != schemaName) { logger.fine("Schema argument supplied is '"+schemaName+"'"); }
  else {
   logger.fine("Could not find Schema parameter.");
   showHelp();
   System.exit(1);
  }

  /*
   * Locate the data path in the command line. It is always the second parameter.
   * No path results in the data directory being guessed from the schema.
   */
  final String dataPath = getArgumentAt(argv,2);

  if (null != dataPath) { logger.fine("Data path argument supplied is '"+dataPath+"'"); }
  else { logger.info("No data path parameter supplied."); }

  /*
   * Locate and read the schema file.
   */
  final File schemaFile = getSchemaFile(schemaName);

  SimpleObject schema = null;
  try {
   schema = new SimpleObject(schemaFile, false);
  }
  catch (SAXException e) {
   logger.severe("XML error when reading datasource schema file: "+e.getMessage());
   throw(e);
  }
  catch (IOException e) {
   logger.severe("IO Error when reading datasource schema file: "+e.getMessage());
   throw(e);
  }
  /*
   * If no data path was supplied, a path may already exist on the filesystem (due to some past attempt to build
   * the datasource). To avoid losing that past data, we will load the guessed data directory if it is not empty.
   * Otherwise the data is downloaded into it.
   */
  File dataFile;

  // An explicit data path skips the download step entirely. Only the guessed directory can trigger
  // a download.
  if (null != dataPath) { dataFile = new File(dataPath); }
  else { dataFile = getDataFile(schema); }

  // This also catches a guessed directory that mkdir failed to create.
  if (!dataFile.exists())
  {
   System.err.println("The data file '"+dataFile.getAbsolutePath()+"' could not be found at the "+
                      "given path. A data file is required to run this tool");
   System.exit(1);
  }
  /*
   * Finish getting parameters and start work.
   */
  logger.fine("- schema path '"+schemaFile.getAbsolutePath()+"'");
  logger.fine("- data path '"+dataFile.getAbsolutePath()+"'");
  logger.fine("- database configuration file '"+confFile.getAbsolutePath()+"'");
  logger.fine("- path to jar directory '"+libDir.getAbsolutePath()+"'");
  logger.fine("- path to lookup directory '"+lookupDir.getAbsolutePath()+"'");
  logger.fine("- path to schema directory '"+schemaDir.getAbsolutePath()+"'");
  logger.fine("- path to downloads directory '"+downloadDir.getAbsolutePath()+"'");

  // Delegates to the private overload once the schema is parsed and the data location exists.
  buildDatasource(schema,dataFile,testMode);
 }
 /*************************************************************************************************
  * Tries a Datasource parse using the given parameters.
  * Progress is reported through the ProgressHandler, an inner extension of the ConsoleHandler of the
  * java.util.logging package, which writes to standard error.
  */
 private void buildDatasource(SimpleObject schema, File dataFile, boolean testMode) throws Exception
 {
  /*
   * Construct DatasourceBuilder instance with the given information.
   */
  DatasourceBuilder dsBuilder = null;

  try { dsBuilder = new DatasourceBuilder(schema,dataFile,confFile,libDir,lookupDir); }
  catch (Exception e) {
   logger.severe("Error when constructing DatasourceBuilder: "+e.getMessage());
   throw(e);
  }

  /* 
   * The custom progress handler created from the inner implementation needs to be added to the DatasourceBuilder
   * as a listener.
   */
  dsBuilder.addChangeListener(progHand);

  /* 
   * Decide what kind  of parser method to use.
   * Run the parser.
   */
  if (testMode)
  {
   logger.fine("Running in test mode - jDatasource will not write to database connection.");
   dsBuilder.test();
  }
  else {
   logger.fine("Running in build mode - jDatasource will write to configured database.");
   dsBuilder.build();
  }

  logger.info("Datasource successfully completed.");
 }

 /**
  * Obtains the schema file. If the upper-cased string plus ".xml" names a file in the schemaDir directory, that file
  * is returned. Otherwise, the string is checked for its existence as a path on the filesystem.
  *
  * @exception FileNotFoundException thrown when neither a matching schema file nor an extant file on the filesystem
  *  is found.
  */
 private File getSchemaFile(String str) throws FileNotFoundException
 {
  // The name is upper-cased before ".xml" is added, so "go" looks for GO.xml in the schema
  // directory. The argument as typed is used only as the fallback path.
  final File file = new File(schemaDir,str.toUpperCase()+".xml");

  if (file.exists()) { return(file); } 
  else {
   // The fallback is resolved against the working directory when the argument is relative.
   File f2 = new File(str);
   if (f2.exists()) { return(f2); }
   else { throw(new FileNotFoundException("Could not locate schema file with the argument '"+str+"'. Could "+
                                          "not find a file in the schema directory "+"named '"+str+".xml"+"' & "+
                        "could not find a file with path '"+str+"'"));
   }
  }
 }

 /**
  * Uses the value of the name child node in the XML to get a directory name and potentially a set of URLs.
  */
 private File getDataFile(SimpleObject schema) throws IOException
 {
  /*
   * Interrogate schema for name and sources.
   */
  final String name = schema.getRoot().getChild("name").getValue().toString();

  /*
   * Start by assuming the name is a directory on fs.
   * Should return that as a File.
   */
  final File file = new File(downloadDir,name);

  if (file.exists())
  {
   /*
    * Try to get listing of files in this directory.
    */

   final File [] files = file.listFiles();
   // listFiles returns null when the path is not a directory, so an existing plain file with that
   // name is rejected here.
   if (null == files) { throw(new IOException("File "+file+" is not a directory as expected.")); }

   /*
    * If the directory exists and is not empty, it is assumed to be the datapath and no further action is taken.
    */
   if (0 != files.length)
   {
    logger.fine("Found data in directory '"+file.getAbsolutePath()+"'. Will build datasource based on that data.");
    return(file);
   }
  }
  else {
   /*
    * The directory did not exist - probably because this is the first attempt to
    * parse this datasource. Try to make directory.
    */
   logger.fine("Making directory: "+file.getAbsolutePath());
   file.mkdir();
  }

  /*
   * At this point the directory is empty or has just been created, so the data is downloaded into it.
   */

  /*
   * Find all sources in the schema.
   */
  Vector vector = new Vector();

  SimpleObject.Node [] nodes = schema.getRoot().getChildren("source");

  /*
   * Get all url attributes from the source objects.
   */
  for (int i = 0; i < nodes.length; i++)
  {
   SimpleObject.Node [] nds = nodes[i].getChildren("url");
   for (int j = 0; j < nds.length; j++)
   {
    String str = nds[j].getAttribute("name");
    logger.fine("str = '"+str+"'");
    // A url attribute that is not a valid URL throws MalformedURLException, which is an
    // IOException, before any download starts.
    vector.add(new URL(str));
   }
  }
  /*
   * Do any urls exist?
   */
  URL [] urls = (URL [])vector.toArray(new URL[0]);

  // An empty or newly created directory with no source urls cannot be filled, so the data must be
  // placed there by hand.
  if (0 == urls.length) { throw(new IOException("Datasource schema file for '"+name+"' does not provide source urls. A datasource "+"should be manually downloaded.")); }

  else {
   /*
    * Have sources, have directory - call downloader.
    */
   Downloader gloader = new Downloader();

   for (int i = 0; i < urls.length; i++)
   {
    logger.fine("Downloading URL pattern '"+urls[i].toString()+"'");
    // Every source downloads into the same directory, so files with the same name from different
    // urls may collide.
    gloader.get(urls[i],file);
    logger.fine("Finished download of URL pattern '"+urls[i].toString()+"'");
   }
  }
  return(file);
 }

 private static final void showHelp()
 {
  System.err.println("Usage: run [OPTION] SchemaName [dataPath]");
  System.err.println();
  System.err.println("Options:");
  System.err.println("  -help, -?       print this help information & exit.");
  System.err.println("  -version        print version information & exit.");
  System.err.println("  -d,             enable debug output.");
  System.err.println("  -v,             enable verbose output.");
  System.err.println("  -q,             enable quiet output.");
  System.err.println("  -t              run test mode (no writing to RDBMS).");
  System.err.println();
 }

 private static final void showVersion()
 {
  System.err.println("BuildDatasource $Revision: 1.12 $");
  System.err.println();
  System.err.println("Copyright (c) 2002-2003 Alex Example, Jordan Sample,");
  System.err.println("                        Casey Placeholder, Robin Demo");
  System.err.println("Sample Research Lab (www.research-lab.example)");
  System.err.println();
  System.err.println("Specify the '-help' option for further information about CommandLineMain.");
 }

 private String getArgumentAt(String [] argv, int pos)
 {
  // pos is 1-based and counts only arguments without a leading dash. For "-v go data", pos 1 is
  // "go" and pos 2 is "data".
  int count = 0;
  for (int i = 0; i < argv.length; i++)
  {
   if (!argv[i].startsWith("-"))
   {
    count += 1;
    if (count == pos) { return(argv[i]); }
   }
  }
  return(null);
 }

 private boolean runInTestMode(String [] argv)
 {
  /*
   * Only the arguments with a dash at the front are options.
   */
  for (int i = 0; i < argv.length; i++)
  {
   if (argv[i].startsWith("-"))
   {
    if (-1 != argv[i].indexOf("t")) { return(true); }
   }
  }
  return(false);
 }

 /* 
  * Determines the logging level from the first option on the command line.
  */
 private Level getLoggingLevel(String [] argv)
 {
  /*
   * Search the command line arguments for logging options.
   */
  for (int i = 0; i < argv.length; i++)
  {
   if (argv[i].startsWith("-"))
   {
    if (-1 != argv[i].indexOf("d")) { logger.fine("Debug output requested"); return(Level.FINEST); }
    else if (-1 != argv[i].indexOf("v")) { logger.fine("Verbose output requested"); return(Level.FINE); }
    else if (-1 != argv[i].indexOf("q")) { logger.fine("Quiet output requested"); return(Level.OFF); }
    else { return(Level.INFO); } // same as default
   }
  }
  /*
   * Default info logging if no parameters exist.
   */
  return(Level.INFO);
 }

 /**
  * Creates a CommandLineMain and runs the datasource build with the command line arguments.
  */
 public static void main(String [] argv)
 {
  System.err.println("Running ");
  CommandLineMain clm = null;
  // Any failure in configuration or the build prints a stack trace and exits with status 1.
  try {
   clm = new CommandLineMain();
   clm.buildDatasource(argv);
   // Progress lines start with a line separator and the last one is rewritten in place, so the
   // output is ended here.
   System.err.println();
  }
  catch (Exception e) 
  { 
   // ends the progress line the error interrupted
   System.err.println();
   System.err.println("An error occurred whilst building the datasource. See details below"); 
   e.printStackTrace();
   System.exit(1); 
  }
 }
 /**
  * Console handler that prefixes each log message with the current completion percentage and rewrites the last
  * message whenever the progress changes.
  */
 public class ProgressHandler extends ConsoleHandler implements ChangeListener
 {
  /**
   * Holds the last published record, so a progress change can rewrite that line with the new
   * percentage.
   */
  private LogRecord prev = new LogRecord(Level.FINEST,"Initializing.");
  private String percStr = "  0% Complete: ";
  private String message;

  public ProgressHandler()
  { 
   super();
   setFormatter(new BarebonesFormatter());
  }
  /**
   * Publishes the record on a new line, prefixed with the current completion percentage.
   */
  public void publish(LogRecord rec)
  {
   if (isLoggable(rec))
   {
    prev    = rec;	
    // The raw text is kept before the prefix is added. This way stateChanged rebuilds the line
    // from the unprefixed message instead of stacking prefixes.
    message = prev.getMessage();

    StringBuffer msg = new StringBuffer();
    // The leading line separator starts each new message on a fresh line. The percentage shown is
    // the last value set by stateChanged.
    msg.append(LINE_SEPARATOR).append(percStr).append(message);
    rec.setMessage(msg.toString());

    super.publish(rec);
   }
  }

  public void stateChanged(ChangeEvent event)
  {
   BoundedRangeModel model = (BoundedRangeModel)event.getSource();

   // Scales the model value to 0-100 against its maximum. For example, maximum 200 and value 50
   // gives 25.
   int percent = (int)Math.round((100 / (double)model.getMaximum()) * (double)model.getValue());

   // Right-align the percentage to three characters
   StringBuffer val = new StringBuffer();
   // Pads to three characters so the text after the percentage stays aligned: 5 becomes "  5", 42
   // becomes " 42", 100 stays "100".
   if (percent < 10) { val.append("  "); }
   else if (percent < 100) { val.append(" "); }
   val.append(percent);
   val.append("% Complete: ");
   percStr = val.toString();

   StringBuffer msg = new StringBuffer();
   // The carriage return moves back to the start of the current line, so the last message is
   // overwritten in place rather than repeated.
   msg.append("\r").append(percStr).append(message);
   prev.setMessage(msg.toString());

   super.publish(prev);
  }
 }
}
