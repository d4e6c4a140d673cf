package ca.talralix.biodatasource;

import ca.talralix.biodatasource.parser.DBLookup;
import ca.talralix.biodatasource.parser.RequirementLookup;
import ca.talralix.util.JarLoader;
import ca.talralix.util.xml.SimpleObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.tools.ant.DirectoryScanner;
import org.xml.sax.SAXException;

/**
 * The DatasourceBuilder object constructs BioDatasource databases. These design of these
 * databases is contained within an object of type SimpleObject. See the SimpleObject
 * API for details on creating such an object.
 * 
 * @see ca.talralix.util.xml.SimpleObject
 */
public class DatasourceBuilder extends DefaultBoundedRangeModel
{
    // Logger
    protected static Logger logger = Logger.getLogger(DatasourceBuilder.class.getName());

    // ClassLoader
    protected ClassLoader classLoader;

    // Instance Objects
    protected SimpleObject schema;    
    protected File dataFile;
    protected File configFile;
    protected File[] dataFiles;

    /**
     * Matches a bare SQL type followed by a parenthesised length, such as "VARCHAR(25)", capturing
     * the type name and the digits separately.
     */
    private static Pattern KLUDGE_PATTERN = Pattern.compile("^(\\w+)\\((\\d+)\\)$");

    /**
     *  Create a new DatasourceBuilder object.
     *  
     *  @param schema A SimpleObject specifying how to build the datasource database.
     *  @param dataFile A File object containing the datafile(s). This may be a single datafile or
     *  a directory containing multiple files.
     *  @param configFile A Configuration file specifying the database storage layer
     *  @param jarFile The File specifying the jar file containing all Database layer and Parser classes.
     *  @param requirementsFile The File used to initialize the requirement lookup.
     *  @throws IOException Could not load the given files, or no suitable datafiles were found
     */
    public DatasourceBuilder(SimpleObject schema, File dataFile, File configFile, File jarFile, File requirementsFile) throws IOException, SAXException {

        this.schema = schema;
        this.dataFile = dataFile;
        this.configFile = configFile;

        // Load classes
        classLoader = new JarLoader(new File[] {jarFile});

        // Initialize requirements Object
        RequirementLookup.initialize(requirementsFile);
       
        // Collect data file(s)
        dataFiles = getDatasourceFiles(this.dataFile, this.schema);

        // An empty directory scan is treated as an error so that a build never runs against zero
        // files; a plain file path always yields one entry, even if it does not exist.
        if (0 == dataFiles.length) {
            throw new FileNotFoundException("No suitable datafiles were found in '" + dataFile.getAbsolutePath() + "'");
        }
        
        logger.finest("Data files collected..");

        // Calculate total size of all files. Set maximum of this of DefaultBoundedRangeModel
        long max = 0;
        logger.fine("Calculating total size of datafile(s)");
        for (int i = 0; i < dataFiles.length; i++) {
            max += dataFiles[i].length();
        }

        // The summed length is a long but the range model holds an int, so a total above
        // Integer.MAX_VALUE wraps when cast; progress values are added in the same int units.
        setMaximum((int) max);
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Total data size (max bound) is:" + max);
        }
    }

    /**
     * Runs the datasource builder in test mode. Any SQL statements generated will be written
     * to the log file only and not executed on the database.
     */
    public void test() throws Exception {
        logger.info("Running in test mode. Data will not be written to the database.");
        
        // Will not build the real database layer in case of Errors!
        DatabaseLayer layer = new DummyDatabaseLayer();
        buildDatasource(layer, schema, dataFile, false);
    }

    /**
     * Normally called to build the datasource. 
     */
    public void build() throws Exception {
        logger.info("Building datasource.");
        DatabaseLayer layer = loadDatabaseLayer(configFile, classLoader);
        // DBLookup is initialised only for a real build; test mode never calls it.
        DBLookup.initialize(layer);

        try {
            buildDatasource(layer, schema, dataFile, true);
        }
        finally {
            // Disconnect failures are ignored so they cannot replace an exception thrown by the
            // build itself.
            try {
                layer.disconnect();
                logger.info("Database successfully disconnected");
            }
            catch (Exception e) { ; }
        }
    }

    /**
     * Order matters: the database tables and DATASOURCE row are prepared before the parser is
     * created, and the parser learns the datasource name before any file is parsed.
     */
    private void buildDatasource(DatabaseLayer layer, SimpleObject schema, File dataFile, boolean doCommit) throws Exception {

        // Initialize database and get the name of the newly added datasource
        String datasourceName = prepDatabase(layer, schema);

        // Parse datafile into entries
        DatasourceParser parser = prepParser(schema, classLoader);
        parser.registerDatasourceName(datasourceName);

        ResultEntry entry = new ResultEntry();
        entry.initialize(schema);
        
        // Loop over datafiles
        for (int i = 0; i < dataFiles.length; i++) {
            parseDataFile(layer, parser, entry, dataFiles[i], doCommit);
        }
    }

    private void parseDataFile(DatabaseLayer layer,
                               DatasourceParser parser,
                               ResultEntry entry,
                               File dataFile,
                               boolean doCommit) throws Exception {

        // Stays null if opening fails; the close in the finally block then throws, and that
        // exception is swallowed.
        RandomAccessFile raf = null;

        long mark = 0;
        long mark2 = 0;

        try {
            raf = new RandomAccessFile(dataFile, "r");
            parser.registerCurrentInputResourceName(dataFile.getAbsolutePath());

            // Parse the datafile
            while (true) {

                int status = 0;
                try {
                    status = parser.parse(raf, entry);
                }
                catch (IOException e) {
                    logger.severe("IO error whilst parsing datafile: " + e.getMessage());
                    throw e;
                }

                // Check the status. What to do?
                if (DatasourceParser.RESULT_ENDOFFILE == status) {
                    logger.finest("EOF found");
                    logger.finest("Loop broken");
                    // The whole file is read: the bytes after the last record (and those the
                    // final parse call consumed) count too, so the progress of the last file ends
                    // at 100%.
                    setValue((int) (raf.length() - mark) + getValue());
                    return;
                }
                else if (DatasourceParser.RESULT_ERROR == status) {
                    logger.severe("PARSING ERROR: " + entry.getErrorMessage());
                    throw new RuntimeException("Error whilst parsing datafile: " + entry.getErrorMessage());
                }
                else if (DatasourceParser.RESULT_SUCCESS == status) {
                    // Insert the ResultEntry
                    try {
                        if (doCommit) {
                            entry.commit(layer);
                        }
                    }
                    catch (SQLException e) {
                        logger.severe("SQL exception whilst committing ResultEntry: " + e.getMessage());
                        throw e;
                    }
                }
                
                // The same entry object is reused for every record, so it must be cleared
                // after each record, skipped ones included, or its values would carry into the next one.
                entry.clear();

                
                // Adjust the current value of the model:
                // We need to get the number of bytes that the parser just completed...
                mark2 = raf.getFilePointer();
                // Progress is the byte distance the file pointer moved during this parse call;
                // mark starts at 0 for each file, so a parser that stops at offset 1200 after
                // starting at 800 adds 400.
                int bytes = (int) (mark2 - mark);
                mark = mark2;

                // Runs after every status other than end of file or error, including skipped
                // records and unknown codes, so progress still advances past them.
                setValue(bytes + getValue());
            }
            
        }
        catch (FileNotFoundException e) {
            logger.severe("Data file not found: " + e.getMessage());
            throw e;
        }
        finally {

            try {
                raf.close();
            }
            catch (Exception e) { ; }
        }
    }

    /**
     * A directory is scanned with Ant include and exclude patterns gathered from every filefamily
     * node; with no include patterns the scanner keeps its default and matches all files. Returned
     * paths are resolved against the directory.
     */
    private static File[] getDatasourceFiles(File dataSource, SimpleObject schema) {

        logger.finest("getDatasourceFiles called..");

        if (!dataSource.isDirectory()) {
            logger.fine("The datasource is a file not a directory.");
            // If the data source does not represent a directory, then
            // the only file to load is itself.
            return new File[] { dataSource };
        }

        logger.fine("The datasource is a directory.");

        SimpleObject.Node[] children = schema.getRoot().getChildren("filefamily");
        Vector v1 = new Vector();
        Vector v2 = new Vector();

        // Build the include array
        for (int i = 0; i < children.length; i++) {

            // First, get all includes

            SimpleObject.Node[] files = children[i].getChildren("include");
            for (int j = 0; j < files.length; j++) {
                String name = files[j].getAttribute("name");
                logger.fine("Adding include pattern '" + name + "'");
                v1.add(name);
            }

            // Next get all excludes
            SimpleObject.Node[] excludes = children[i].getChildren("exclude");
            for (int j = 0; j < excludes.length; j++) {
                String name = excludes[j].getAttribute("name");
                logger.fine("Adding exclude pattern '" + name + "'");
                v2.add(name);
            }
        }

        String[] patterns1 = (String[]) v1.toArray(new String[0]);
        String[] patterns2 = (String[]) v2.toArray(new String[0]);

        DirectoryScanner ds = new DirectoryScanner();

        if (0 != patterns1.length) {
            ds.setIncludes(patterns1);
        }

        if (0 != patterns2.length) {
            ds.setExcludes(patterns2);
        }

        ds.setBasedir(dataSource);
        // Pattern matching is case sensitive, so "*.DAT" will not match "entry.dat".
        ds.setCaseSensitive(true);
        ds.scan();
        
        String[] files = ds.getIncludedFiles();

        File[] realFiles = new File[files.length];
        for (int i = 0; i < realFiles.length; i++) {
            realFiles[i] = new File(dataSource, files[i]);
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Including datafiles >>>> ");
            for (int i = 0; i < realFiles.length; i++) {
                logger.fine(realFiles[i].getAbsolutePath());
            }            
        }
        
        return realFiles;
    }
    
    private DatasourceParser prepParser(SimpleObject schema, ClassLoader loader) throws Exception {

        // Load the static entries
        Map caches = loadCaches(schema);
        DatasourceParser parser = instantiateParser(schema, loader);

        for (Iterator it = caches.keySet().iterator(); it.hasNext();) {
            String key = it.next().toString();
            parser.registerCache(key, (Map) caches.get(key));
            logger.finest("Adding cache '" + key + "' to Parser.");
        }

        return parser;
    }

    /**
     * The parser class named in parser-classname is loaded from the jar class loader and must
     * implement DatasourceParser and have a public no-argument constructor.
     */
    private DatasourceParser instantiateParser(SimpleObject schema, ClassLoader loader) throws Exception {

        String className = (String) schema.getRoot().getChild("parser-classname").getValue();

        Class theClass = null;
        DatasourceParser loader_object = null;
        
        try {

            // instantiate an object of the custom class and cast to
            // a DatasourceParser.
            
            theClass = loader.loadClass(className);
            if (!DatasourceParser.class.isAssignableFrom(theClass)) {
                throw new RuntimeException("Class '" + className + "' does not implement DatasourceParser");
            }

            loader_object = (DatasourceParser) theClass.newInstance();
        }
        catch (Exception e) {
            logger.severe("Could not load a DatasourceParser object of class '" + className + "'");
            throw e;
        }

        logger.finest("DatasourceParser of class '" + className + "' successfully loaded.");
        return loader_object;
    }

    /**
     * Re-running for the same name replaces its DATASOURCE row and drops and recreates every table
     * listed in the first datatypes node, so earlier data for those tables is lost.
     */
    private String prepDatabase(DatabaseLayer layer, SimpleObject schema) throws SQLException {

        // Get the name of the data source
        String name = schema.getRoot().getChild("name").getValue().toString();
        logger.fine("Will register datasource name as: " + name);
        
        // The database layer instance has already been initialized.

        // Create the datasource table if not already present
        if (!layer.doesTableExist("DATASOURCE")) {

            DatabaseLayer.ColumnDefinition name_cd = DatabaseLayer.ColumnDefinition.instance("name", Types.VARCHAR, 64);
            DatabaseLayer.ColumnDefinition.setNotNull(name_cd, true);
            DatabaseLayer.ColumnDefinition.setPrimaryKey(name_cd);
            
            DatabaseLayer.ColumnDefinition des_cd = DatabaseLayer.ColumnDefinition.instance("description", Types.OTHER);
            DatabaseLayer.ColumnDefinition.setNotNull(des_cd, true);

            DatabaseLayer.ColumnDefinition ver_cd = DatabaseLayer.ColumnDefinition.instance("version", Types.OTHER);
            DatabaseLayer.ColumnDefinition.setNotNull(ver_cd, true);
            
            DatabaseLayer.ColumnDefinition last_cd = DatabaseLayer.ColumnDefinition.instance("last_update", Types.TIME);
            DatabaseLayer.ColumnDefinition.setNotNull(last_cd, true);
            layer.createTable("DATASOURCE",
                              new DatabaseLayer.ColumnDefinition[] {
                                  name_cd,
                                  des_cd,
                                  ver_cd,
                                  last_cd
                              });
        }
        
        // Remove any previous entry for this datasource
        DatabaseLayer.Conditional[] del_conds = new DatabaseLayer.Conditional[] { 
            DatabaseLayer.Conditional.instance(DatabaseLayer.ColumnDefinition.instance("name"),
                                               name)
        };
        layer.delete("DATASOURCE",
                     del_conds);

        // Add the new item to the datasource table.
        layer.insert("DATASOURCE",
                     new DatabaseLayer.ColumnDefinition[] {
                         DatabaseLayer.ColumnDefinition.instance("name", Types.VARCHAR, 64),
                         DatabaseLayer.ColumnDefinition.instance("description", Types.OTHER),
                         DatabaseLayer.ColumnDefinition.instance("version", Types.OTHER),
                         DatabaseLayer.ColumnDefinition.instance("last_update", Types.TIME)
                     },
                     new Object[] {
                         name,
                         schema.getRoot().getChildCount("description") == 0 ? 
                         "" : 
                         schema.getRoot().getChild("description").getValue(),
                         schema.getRoot().getChildCount("schema") == 0 ?
                         "" :
                         schema.getRoot().getChild("schema").getAttribute("version"),
                         layer.getServerDate()
                     });
        

        // The datasource name was registered, now we create the remaining
        // tables in the schema. Only the first datatypes node is used.
        SimpleObject.Node datatypeNode = schema.getRoot().getChildren("datatypes")[0];

        SimpleObject.Node[] tableDefNodes = datatypeNode.getChildren("table");
        SimpleObject.Node[] indexDefNodes;

        // Loop over the distinct tables
        for (int i = 0; i < tableDefNodes.length; i++) {

            logger.fine("Checking status of table '" + tableDefNodes[i].getAttribute("name") + "'");

            // Drop any existing table of the same name
            if (layer.doesTableExist(tableDefNodes[i].getAttribute("name"))) {
                logger.fine("  Dropping table '" + tableDefNodes[i].getAttribute("name") + "'");
                layer.dropTable(tableDefNodes[i].getAttribute("name"));
            }

            // Create definition of fields to add to this table
            SimpleObject.Node[] fieldNodes = tableDefNodes[i].getChildren("field");
            DatabaseLayer.ColumnDefinition[] fields = 
                new DatabaseLayer.ColumnDefinition[fieldNodes.length];
            SimpleObject.Node[] primaries;
            int primary_length;

            for (int j = 0; j < fieldNodes.length; j++) {
           
                fields[j] = kludgeDefinition(fieldNodes[j]);
                // Handle primary key fields
                primaries = fieldNodes[j].getChildren("primary");
                if (primaries.length > 0) {

                    // Does it have a length?
                    if (null != primaries[0].getAttribute("length")) {
                        // A primary key length, when given, must parse as an int or the whole
                        // preparation fails with NumberFormatException.
                        primary_length = Integer.parseInt(primaries[0].getAttribute("length"));
                        DatabaseLayer.ColumnDefinition.setPrimaryKey(fields[j], primary_length);
                    }
                    else {
                        DatabaseLayer.ColumnDefinition.setPrimaryKey(fields[j]);
                    }                    
                }
            }

            // Create tables
            layer.createTable(tableDefNodes[i].getAttribute("name"),
                              fields);

            // Now the indexes and those static entries...
            indexDefNodes = tableDefNodes[i].getChildren("index");
            DatabaseLayer.IndexDefinition[] indexes_def;

            // Loop over indexes...
            for (int j = 0; j < indexDefNodes.length; j++) {

                SimpleObject.Node[] indexFieldNodes = indexDefNodes[j].getChildren("indexfield");
                indexes_def = new DatabaseLayer.IndexDefinition[indexFieldNodes.length];

                // Loop over fields of this index
                for (int k = 0; k < indexFieldNodes.length; k++) {
                    if (null == indexFieldNodes[k].getAttribute("length")) {
                        indexes_def[k] = 
                            DatabaseLayer.IndexDefinition.instance(indexFieldNodes[k].getAttribute("name"));
                    }
                    else {
                        indexes_def[k] = 
                            DatabaseLayer.IndexDefinition.instance(indexFieldNodes[k].getAttribute("name"),
                                                                   Integer.parseInt(indexFieldNodes[k].getAttribute("length")));
                    }
                }
                
                // After looping over index fields, we have their definitions.
                // We can now add the index to the table
                layer.addIndex(tableDefNodes[i].getAttribute("name"),
                               indexDefNodes[j].getAttribute("name"),
                               indexes_def);
            }

            // Next the static values to add.
            SimpleObject.Node[] staticNodes = tableDefNodes[i].getChildren("static");
            if (0 == staticNodes.length) {
                continue;
            }

            // Static nodes need to be inserted now...
            SimpleObject.Node[] entryNodes = staticNodes[0].getChildren("entry");
            
            SimpleObject.Node[] kids;
            DatabaseLayer.ColumnDefinition[] defs;
            Object[] values;

            HashMap fieldsMap = new HashMap();

            // Prep work -- put fields into Map object so they can be accessed quickly during
            // the insertion of the static entries into the database
            for (int k = 0; k < fieldNodes.length; k++) {
                // Static entry columns are looked up by field name; a column name that matches no
                // field yields a null definition in defs.
                fieldsMap.put(fieldNodes[k].getAttribute("name"), fields[k]);
            }
            
            for (int j = 0; j < entryNodes.length; j++) {

                kids = entryNodes[j].getChildren("column");
                defs = new DatabaseLayer.ColumnDefinition[ kids.length ];
                values = new Object[ kids.length ];

                for (int k = 0; k < kids.length; k++) {

                    // the definition
                    defs[k] = (DatabaseLayer.ColumnDefinition) fieldsMap.get(kids[k].getAttribute("name"));
                    values[k] = kids[k].getValue();

                }

                // Finally, insert the value into the database
                layer.insert(tableDefNodes[i].getAttribute("name"),
                             defs,
                             values);
            }
        }// end looping over tables

        return name;
    }

    private Map loadCaches(SimpleObject schema) {

        Map output = new HashMap();
        
        SimpleObject.Node[] n = schema.getRoot().getChildren("hash");
        String name;

        // Iterate over each static hash
        HashMap inner;
        SimpleObject.Node[] entries;

        for (int i = 0; i < n.length; i++) {

            name = n[i].getAttribute("name");

            inner = new HashMap();

            entries = n[i].getChildren("entry");

            // Populate the inner hashmap with all keys/values
            for (int j = 0; j < entries.length; j++) {
                // Duplicate keys within one hash keep the last value; two hashes with the same
                // name keep the later one.
                inner.put(entries[j].getAttribute("key"), entries[j].getAttribute("value"));
                logger.fine("Static key: " + entries[j].getAttribute("key") + " value: " + entries[j].getAttribute("value"));
            }

            output.put(name, inner);
        }

        return output;
    }

    private DatabaseLayer loadDatabaseLayer(File configFile, ClassLoader loader) throws Exception {

        // First parse configuration file
        LineNumberReader reader=null;

        try {
            reader = new LineNumberReader(new FileReader(configFile));
        }
        catch (FileNotFoundException e) {
            logger.severe("Configuration file was not found: " + e);
            throw e;
        }

        Map map = new HashMap();
        String read;
        String[] parts = null;

        while ((read = reader.readLine()) != null) {
            
            // Blank lines and lines starting with "#" are skipped; any other line must hold at
            // most one "=", so "a=b=c" is rejected with its line number while "key" alone maps to
            // an empty string.
            if (read.equals("")) continue;
            if (read.startsWith("#")) continue;

            parts = read.split("=");

            // Now read properties
            if (parts.length == 1) {
                map.put(parts[0], "");
            }
            else if (parts.length == 2) {
                map.put(parts[0], parts[1]);
            }
            else {
                logger.severe("Syntax error whilst parsing configuration file");
                throw new RuntimeException("Unrecognized configuration syntax at line " + reader.getLineNumber());
            }
        }

        reader.close();

        // Check values that must be defined:
        String layerClassName = (String) map.get("database_layer");

        // Only database_layer is checked here; a missing port makes Integer.parseInt fail inside
        // the connect block.
        if (null == layerClassName) {
            throw new RuntimeException("Property 'database_layer' not defined in configuration file. This is the classname of the database layer to use.");
        }

        // Instantiate the database layer
        Class layerClass = null;
        
        try {
            layerClass = loader.loadClass(layerClassName);
        }
        catch (ClassNotFoundException e) {
            logger.severe("Could not load DatabaseLayer class named '" + layerClassName + "': " + e.getMessage());
            throw e;
        }

        DatabaseLayer databaseLayer = null;

        // Attempt to instantiate one
        try {
            databaseLayer = (DatabaseLayer) layerClass.newInstance();
        }
        catch (Exception e) {
            logger.severe("Could not instatiate object of class '" + layerClass.getName() + "': " + e.getMessage());
            throw e;
        }

        // Initialize database layer instance
        databaseLayer.initialize();

        // Attempt to connect to database
        try {
            databaseLayer.connect((String) map.get("host"),
                                  Integer.parseInt((String) map.get("port")),
                                  (String) map.get("database"),
                                  (String) map.get("user"),
                                  (String) map.get("password"));
        }
        catch (Exception e) {
            // Keep the password out of the log
            Map shownConfig = new HashMap(map);
            shownConfig.remove("password");
            logger.severe("Database layer '" + layerClass.getName() + "' could not connect " + 
                          " using with configuration values" + shownConfig.toString());
            throw e;
        }

        return databaseLayer;
    }

    /**
     * Builds a column definition from an SQL-like attribute. "VARCHAR(25) NOT NULL" gives type
     * VARCHAR with length 25 and not null; "INT UNSIGNED DEFAULT 0" gives an unsigned INT with
     * default 0.0 as a Double.
     */
    private static DatabaseLayer.ColumnDefinition kludgeDefinition(SimpleObject.Node xmlNode) {
        
        String sql_def = xmlNode.getAttribute("SQL");

        // Now determine type
        String[] parts = sql_def.split(" ");
        String type_string = null;

        int type;
        int length;
        DatabaseLayer.ColumnDefinition output;
        Matcher m = KLUDGE_PATTERN.matcher(parts[0]);

        if (m.find()) {
            type_string = m.group(1);
            type = MySQL.getType(type_string);
            length = Integer.parseInt(m.group(2));

            output = DatabaseLayer.ColumnDefinition.instance(xmlNode.getAttribute("name"),
                                                             type,
                                                             length);
        }
        else {
            type = MySQL.getType(parts[0]);
            
            output = DatabaseLayer.ColumnDefinition.instance(xmlNode.getAttribute("name"),
                                                             type,
                                                             sql_def.indexOf("UNSIGNED") > -1 ? false : true);
        }

        // Look for 'NOT NULL" declaration
        if (sql_def.indexOf("NOT NULL") > -1) {
            output = DatabaseLayer.ColumnDefinition.setNotNull(output, true);
        }

        // Now check for a default value
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("DEFAULT")) {
                // The next value should be the default value
                if (parts[i + 1].startsWith("'")) {
                    output = DatabaseLayer.ColumnDefinition.setDefaultValue(output, parts[i + 1].substring(1, parts[i + 1].length() - 1));
                }
                else {
                    output = DatabaseLayer.ColumnDefinition.setDefaultValue(output, new Double(parts[i + 1]));
                }
            }
        }


        return output;
    }
    
    /**
     * Development entry point that only scans the parent directory using the patterns in
     * SWISSPROT.xml of the working directory, and prints the data files they pick, one a line.
     */
    public static void main(String[] argv) throws Exception {

        System.out.println("");

        // Get the datasource file(s)
        java.io.File ds = new File("SWISSPROT.xml");

       SimpleObject schema = new SimpleObject(ds, true);

       File[] files = getDatasourceFiles(new File("./.."), schema);
       for (int i = 0; i < files.length; i++) {
           System.out.println(files[i].getPath());
       }

        logger.info("Ending...");
    }

    /**
     * Prints each value change of a range model to standard output, for watching build progress.
     */
    public static class DummyListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            BoundedRangeModel model = (BoundedRangeModel) e.getSource();
            System.out.println(">>>>>>>>> RANGE CHANGE!! VALUE=" + model.getValue());
        }
    }

    private class DummyDatabaseLayer implements DatabaseLayer {
        
        public ResultSet sendQuery(String query) throws SQLException {
            return null;
        }
        
        public boolean initialize() {
            return true;
        }
        
        public void connect(String host, int port, String databaseName, String user, String password) throws Exception {
            ;
        }
        
        public void disconnect() throws Exception {
            ;
        }
        
        public boolean doesTableExist(String tableName) throws SQLException {
            return true;
        }
        
        public void dropTable(String tableName) throws SQLException {
            logger.finest("Database :: Drop table " + tableName);
        }
        
        public void createTable(String tableName, ColumnDefinition[] defs) throws SQLException {
            logger.finest("Database :: Create table " + tableName + " with columns: ");
            for (int i = 0; i < defs.length; i++) {
                logger.finest("  " + defs[i].toString());
            }
        }
        
        public void insert(String tableName, ColumnDefinition[] defs, Object[] values) throws SQLException {
            logger.finest("Database :: Insert row into table " + tableName + ":");
            for (int i = 0; i < defs.length; i++) {
                logger.finest("  " + defs[i].toString());
                // Each value's toString is called, so a null value in an insert fails here.
                logger.finest("    value=" + values[i].toString());
            }
        }
        
        public void addIndex(String tableName, String indexName, IndexDefinition[] defs) throws SQLException {
            logger.finest("Database :: Add index " + indexName + " onto table " + tableName + ":");
            for (int i = 0; i < defs.length; i++) {
                logger.finest("  " + defs[i].toString());
            }
            
        }
        
        public void insert(ResultEntry entry) throws SQLException {
            logger.finest("Database :: Inserting entry:");
            logger.finest(entry.toString());
        }
        
        public void delete(String tableName, Conditional[] parms) throws SQLException {

            if (null == parms || 0 == parms.length) {
                logger.finest("Database :: Deleting table " + tableName);
                return;
            }
            
            logger.finest("Database :: Deleting table " + tableName + " with the following conditions:");
            for (int i = 0; i < parms.length; i++) {
                logger.finest("  " + parms[i].toString());
            }
        }

        public Date getServerDate() throws SQLException {
            return new Date(System.currentTimeMillis());
        }
    }
}
