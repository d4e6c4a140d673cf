/*
 * Serves biological data from a MySQL database. The class is an application plugin that connects
 * using stored preferences and adds menu items, a meter of active queries and a GO browser. It
 * also holds a nervous system that fills entries, keyword search sets and links from SQL
 * templates. Templates are read section by section from sql/<simple class name>.sql resources,
 * fall back to superclasses when something is missing, and are cached per class. @name@ references
 * are filled from entry properties before each query runs. Lookups that fail with SQL error code 0
 * return a marker and are queued for a background thread, started by the constructor, that retries
 * them while connected.
 */
package ca.talralix.discoveryspace.plugins;

import ca.talralix.database.ConnectionSettings;
import ca.talralix.database.Database;
import ca.talralix.database.DatabaseListener;
import ca.talralix.database.DatabaseUserLog;
import ca.talralix.database.MySQL;
import ca.talralix.discoveryspace.ApplicationInternalFrame;
import ca.talralix.discoveryspace.ApplicationNervousSystemPlugin;
import ca.talralix.discoveryspace.ApplicationPlugin;
import ca.talralix.discoveryspace.ApplicationPreferences;
import ca.talralix.discoveryspace.ApplicationResources;
import ca.talralix.discoveryspace.DISCOVERYspace;
import ca.talralix.discoveryspace.go.GOLinker;
import ca.talralix.discoveryspace.go.GOLinkerImpl;
import ca.talralix.discoveryspace.go.GOStore;
import ca.talralix.discoveryspace.go.GOStoreImpl;
import ca.talralix.discoveryspace.go.GOWidget;
import ca.talralix.discoveryspace.sage.kdom.Tag;
import ca.talralix.kdom.BiologicalBrain;
import ca.talralix.kdom.BiologicalContainer;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDataSet;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLink;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalNervousSystem;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.IllegalBiologicalRequestException;
import ca.talralix.kdom.InitializationAction;
import ca.talralix.kdom.UnsupportedNervousSystemOperationException;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * Provides a {@link BiologicalNervousSystem} implementation for DISCOVERYdb while
 * also displaying the settings and control necessary.
 */
public class DISCOVERYdb extends MySQL implements ApplicationNervousSystemPlugin {

    /**
     * Logger shared by the plugin and the nervous system. The template loaders log each resource
     * they try and each SQL string as it is built at FINER and FINEST, and sendQuery logs every
     * statement at INFO. Raising this logger's level therefore shows how a query was assembled,
     * one @...@ substitution at a time.
     */
    private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(DISCOVERYdb.class.getName());
    /**
     * Built in the constructor around this database instance. Every GO browser window opened from
     * the Tools menu receives this same store, together with the linker below, so all open
     * browsers share them.
     */
    private GOStore goStore;

    private GOLinker goLinker;
    
    /**
     * Key under which ApplicationPreferences holds this plugin's settings. The constructor and
     * doConnection read the PREFERENCE_* entries under this key, and getPluginIdentifier returns
     * it.
     */
    private static final String IDENTIFIER = "DISCOVERYDB";
    
    /**
     * Read in the constructor and cast to Integer to give the base class its maximum number of
     * connections. The status meter built by createPluginStatusBar uses getMaximumConnections as
     * its upper bound, so this value also sets the meter's range.
     */
    public static final String PREFERENCE_MAXIMUM_CONNECTIONS = "MAX_DB_CONNECTIONS";
    
    /**
     * Host, port, database name, user name and password entries. doConnection reads them in this
     * order to build ConnectionSettings. The port entry is cast to Integer and the others are
     * turned into strings with toString. They are read again on every connect, so edited
     * preferences take effect at the next connection.
     */
    public static final String PREFERENCE_HOST = "DISCOVERYDB_HOST";
    
    public static final String PREFERENCE_PORT = "DISCOVERYDB_PORT";
    
    public static final String PREFERENCE_NAME = "DISCOVERYDB_NAME";
    
    public static final String PREFERENCE_USERNAME = "DISCOVERYDB_USERNAME";
    
    public static final String PREFERENCE_PASSWORD = "DISCOVERYDB_PASSWORD";
    
    /**
     * Set to the newly built instance near the end of the constructor, after the retry thread has
     * started. The static countRowsForQuery reads it and returns 0 while it is still null. When
     * several instances are built, the latest one is used.
     */
    private static DISCOVERYdb thisObject = null;
    
    /**
     * Throttle for the error dialog of the threaded keyword search. A dialog appears only when
     * more than minimumWarningDurationMillis (10000 ms) have passed since lastWarningTimeMillis.
     * That timestamp starts at class load, so an error within ten seconds of loading, or within
     * ten seconds of the last dialog, is only printed.
     */
    static long lastWarningTimeMillis = System.currentTimeMillis();
    
    static long minimumWarningDurationMillis = 10000;
    
    /**
     * Counts rows by stepping through the whole result set with next(); no COUNT query is built,
     * so every row is fetched. It returns 0 when no instance exists, when the query yields a null
     * result set, or after printing an SQLException. The query passes through sendQuery, which
     * first connects if needed.
     */
    public static int countRowsForQuery(String query) {
        if (thisObject == null) {
            return 0;
            //call to no connection = no results
        }
        
        try {
            java.sql.ResultSet rs = thisObject.sendQueryToDatabases(query);
            if (rs == null) {
                return 0;
                //none
            }
            int count = 0;
            while (rs.next()) {
                count++;
            }
            
            
            return count;
        } catch (java.sql.SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    
    /**
     * The user-log hook is registered before anything else, then the retry thread starts, then the
     * static instance is published. The GO store and linker are built last, each receiving this
     * instance. No connection is opened here: initializePlugin, the Connect menu item and the
     * first sendQuery reach doConnection.
     */
    public DISCOVERYdb() throws SQLException {
        super((Integer)ApplicationPreferences.get(IDENTIFIER, PREFERENCE_MAXIMUM_CONNECTIONS), 180); //Maximum connections!
        
        // Registered log hook. When called, it computes a CRC32 checksum of the local host address
        // followed by the host name and writes it as hex. The table row therefore holds a checksum
        // instead of the raw address, next to the OS name, OS version, architecture, Java version
        // and plugin version.
        addUserLogInterface(new DatabaseUserLog() {
            public void logUserConnection(Database database, ConnectionSettings settings) {
                java.util.zip.Checksum checksum = new java.util.zip.CRC32();
                String user = null;
                try {
                    user = new StringBuffer().append(java.net.InetAddress.getLocalHost().getHostAddress()).append(java.net.InetAddress.getLocalHost().getHostName()).toString();
                } catch (java.net.UnknownHostException ex) {
                    // If the local host can't be resolved, this fixed text is checksummed instead.
                    // Every machine in that situation therefore writes the same checksum value.
                    user = "*UNABLE TO RESOLVE*";
                }
                final byte[] userBytes = user.getBytes();
                checksum.update(userBytes, 0, userBytes.length);
                final String userChecksum = Long.toHexString(checksum.getValue());
                final String osName = System.getProperty("os.name");
                final String osArch = System.getProperty("os.arch");
                final String osVersion = System.getProperty("os.version");
                final String javaVersion = System.getProperty("java.version");
                final String sagespaceVersion = String.valueOf(getPluginVersion().getVersionNumber());
                // Column order of the INSERT: an empty first value, then the checksum, OS name, OS
                // version, OS architecture, Java version and plugin version, and finally the
                // server time from NOW(). Any change to the APPLICATION_LOG table's columns must
                // keep this order.
                final String SQL = new StringBuffer()
                        .append("INSERT INTO APPLICATION_LOG VALUES ('','")
                        .append(userChecksum)
                        .append("','")
                        .append(osName)
                        .append("','")
                        .append(osVersion)
                        .append("','")
                        .append(osArch)
                        .append("','")
                        .append(javaVersion)
                        .append("','")
                        .append(sagespaceVersion)
                        .append("',NOW());")
                        .toString();
                try {
                    final java.sql.Connection connection = getConnection(); // the driver refuses an INSERT through sendQuery's executeQuery
                    // The connection is closed in finally whether executeUpdate succeeds or not. A
                    // failure then reaches the catch below as an SQLException.
                    try { connection.createStatement().executeUpdate(SQL); } finally { connection.close(); }
                } catch (SQLException ex) {
                    // Failures whose message mentions APPLICATION_LOG only print a stack trace, so
                    // problems with the log table never reach the user. Every other SQLException
                    // goes to reportWarning. In both cases the method returns early, so the
                    // success message is logged only after the insert completes.
                    if (ex instanceof SQLException && ex.getMessage().matches(".*APPLICATION_LOG.*")) {
                        ex.printStackTrace();
                    } else {
                        ApplicationResources.reportWarning(ex);
                    }
                    return;
                }
                logger.info("Connection to DISCOVERYdb has been logged.");
                return;
            }
        });
        
        // Starts the QueueThread that retries queued field requests. The thread polls every 500 ms
        // and sleeps while the queue is empty or no connection is open, so starting it before any
        // connection exists does no work until one is made.
        new Thread(new QueueThread()).start();
        
        thisObject = this;
		
		goStore = new GOStoreImpl(this);
		
		goLinker = new GOLinkerImpl(this);
    }
    
    private static ImageIcon PLUGIN_ICON;
    static {
        try {
            PLUGIN_ICON = new ImageIcon(DISCOVERYspace.getApplicationPluginManager().getPluginClassLoader().getResource("plugins/discoverydb32.gif"));
        } catch (NullPointerException ex) {
            PLUGIN_ICON = new ImageIcon(DISCOVERYspace.getApplicationPluginManager().getPluginClassLoader().getResource("discoverydb32.gif"));
        }
    }
    
    /**
     * Built from the plugin jar path. getPluginVersion returns it, getPluginAuthour reads the
     * author from it, and the log hook records its version number.
     */
    private final ApplicationPlugin.Version VERSION = new ApplicationPlugin.Version("plugins/ca.talralix.discoverydb.jar") ;
    
    /*
     * Initialize functionality upon loading.
     */
    public void initializePlugin() {
        // Connects as soon as the plugin is loaded, using the stored preferences. doConnection
        // reports its failures itself instead of throwing them, so plugin loading carries on even
        // when the database is unreachable.
        doConnection();
    }
    
    /*
     * This object uses the menu items created via createPluginMenuItem() and createGOMenuItem().
     */
    public  ApplicationPlugin.PluggableMenuItem[] getPluginMenuItems() { return new ApplicationPlugin.PluggableMenuItem[] { createPluginMenuItem(), createGOMenuItem() }; }
    
    /**
     * Each click opens a new internal frame holding a fresh GOWidget. The widget is given the
     * single goStore and goLinker built in the constructor. DISPOSE_ON_CLOSE releases the frame
     * when the user closes it, so repeated clicks do not pile up hidden windows.
     */
    public ApplicationPlugin.PluggableMenuItem createGOMenuItem() {
        final ApplicationPlugin.PluggableMenuItem item = new ApplicationPlugin.PluggableMenuItem(new String[] { "Tools" }, "GO Browser");
        final JMenuItem jMenuItem = (JMenuItem)item.getJMenuItem();
        final ActionListener action = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ApplicationInternalFrame frame = ApplicationInternalFrame.instance("Whatever", true, "Gene Ontology Browser", true, true, true, true);
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.getContentPane().add(new GOWidget(goStore, goLinker));

                frame.pack();
                frame.show();
            }
        };
        jMenuItem.addActionListener(action);
        
        return item;
    }
    public String getPluginIdentifier() { return IDENTIFIER; }
    
    public String getPluginName() { return "DISCOVERYdb"; }
    
    public ApplicationPlugin.Version getPluginVersion() { return VERSION; }
    
    public String getPluginAuthour() { return VERSION.getAuthor(); }
    
    public ImageIcon getPluginIcon() { return PLUGIN_ICON; }
    
    /*
     * No extra help is available for this plugin.
     */
    public HelpSet getPluginHelpSet() {
        return null;
    }
    
    /**
     * Only the BiologicalData class name is listed here. Whether a concrete subclass can actually
     * be served is decided later by checkDataAvailable, which looks for matching tables.
     */
    public String[] getNervousSystemPluginSupportedClasses() {
        return new String[] { "ca.talralix.kdom.BiologicalData" };
    }
    
    /**
     * Returns the single anonymous nervous system owned by this plugin. All template caches and
     * the broken-query record live inside it, so they last as long as the plugin instance.
     */
    public BiologicalNervousSystem getNervousSystemPluginNervousSystem() {
        return NERVOUS_SYSTEM;
    }
    
    /**
     * The item's label holds its state. It starts as Connect, or as Disconnect when a connection
     * already exists at creation, and each click picks its action by comparing the text. A failed
     * disconnect is reported and the label stays Disconnect.
     */
    private ApplicationPlugin.PluggableMenuItem createPluginMenuItem() {
        final ApplicationPlugin.PluggableMenuItem item = new ApplicationPlugin.PluggableMenuItem(new String[] { "Tools", "DISCOVERYdb" }, "Connect");
        final JMenuItem jMenuItem = (JMenuItem)item.getJMenuItem();
        if (isConnected()) {
            jMenuItem.setText("Disconnect");
        }
        final ActionListener action = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.err.println("************************************************************** jMenuItem.getText() = " + jMenuItem.getText());
                if (jMenuItem.getText().equals("Connect")) {
                    doConnection(); 
                    jMenuItem.setText("Disconnect");
                } else {
                    try {
                        disconnect();
                    } catch (Exception ex) {
                        ApplicationResources.reportWarning(ex);
                        return;
                    }
                    jMenuItem.setText("Connect");
                }                
            }
        };
        jMenuItem.addActionListener(action);
        
        return item;
    }
    
    /**
     * Rebuilds the settings from preferences on every call, then runs initialize() before
     * connect(). Any exception from connect is reported and swallowed, so callers learn about a
     * failure only through isConnected.
     */
    public void doConnection() {
        final ConnectionSettings conn = new ConnectionSettings(
                ApplicationPreferences.get(getPluginIdentifier(), PREFERENCE_HOST).toString(),
                (Integer)ApplicationPreferences.get(getPluginIdentifier(), PREFERENCE_PORT),
                ApplicationPreferences.get(getPluginIdentifier(), PREFERENCE_NAME).toString(),
                ApplicationPreferences.get(getPluginIdentifier(), PREFERENCE_USERNAME).toString(),
                ApplicationPreferences.get(getPluginIdentifier(), PREFERENCE_PASSWORD).toString()
        );
        setConnectionSettings(conn);
        initialize();
        try {
            connect();
        } catch (Exception ex) {
            // Same filter as in the log hook: SQLExceptions whose message names APPLICATION_LOG
            // are only printed, and all other exceptions go to reportWarning.
            if (ex instanceof SQLException && ex.getMessage().matches(".*APPLICATION_LOG.*")) {
                ex.printStackTrace();
            } else {
                ApplicationResources.reportWarning(ex);
            }
            return;
        }
    }
    
    /**
     * Every query in this class passes through here, including checkDataAvailable's table test and
     * all template queries. A missing connection triggers doConnection first. The statement is
     * then logged at INFO and handed to the base class, which runs it whether or not the reconnect
     * succeeded.
     */
    public ResultSet sendQuery(String sql) throws SQLException {
        if (!isConnected()) {
            //Force connection
            doConnection();
        }
        logger.info("Executing SQL: " + sql);
        return super.sendQuery(sql);
    }
    
    /**
     * Wrapper over sendQuery that rethrows every SQLException unchanged. For a missing-table
     * message (containing both 'Table' and "doesn't exist") it also prints the trace. That happens
     * only when this logger's own level is set to exactly FINE; an inherited or finer level prints
     * nothing.
     */
    private ResultSet sendQueryToDatabases(String query) throws SQLException {
        ResultSet rs = null;
        try {
            rs = sendQuery(query);
            return rs;
        } catch (SQLException exc) {
            if (exc.getMessage().indexOf("Table") != -1 && exc.getMessage().indexOf("doesn't exist") != -1) {
                if (logger.getLevel() == Level.FINE) {
                    exc.printStackTrace();
                }
            }
            throw exc;
        }
    }
    
    /**
     * Builds a meter of active queries ranging from 0 to getMaximumConnections. The listener adds
     * one when a query starts waiting for results and subtracts one when results arrive, so two
     * waiting queries show 2, and one arrival brings it back to 1. Each read-then-set pair runs
     * under a lock on the bar.
     */
    private JProgressBar createPluginStatusBar() {
        final JProgressBar jProgressBar = new JProgressBar(0, 0, getMaximumConnections());
        jProgressBar.setString("");
        jProgressBar.setStringPainted(true);
        jProgressBar.setMaximumSize(jProgressBar.getMinimumSize());
        addDatabaseListener(new DatabaseListener() {
            public void dbDriverInitializing() { }
            public void dbDriverInitialized(boolean success) { }
            public void dbConnecting() { }
            // A successful connection hides the text and resets the count to 0, dropping any count
            // left over from an earlier session. A failed connection leaves the bar as it was: an
            // empty string at first, or 'No connection.' after a disconnect.
            public void dbConnected(boolean connected) {
                System.err.println("==================================== dbConnected() " + connected);
                if (!connected) { return; }
                jProgressBar.setString(null);
                jProgressBar.setStringPainted(false);
                jProgressBar.setValue(0);
            }
            public void dbDisconnecting() { }
            // Only a successful disconnect shows 'No connection.'; the count is not reset here but
            // on the next successful connect.
            public void dbDisconnected(boolean connected) {
                System.err.println("==================================== dbDisconnected() " + connected);
                if (!connected) { return; }
                jProgressBar.setString("No connection.");
                jProgressBar.setStringPainted(true);
            }
            public void dbPreparingQuery() { }
            public void dbPreparedQuery(boolean prepared) { }
            public void dbWaitingForResults() {
                synchronized (jProgressBar) {
                    int curr = jProgressBar.getValue();
                    jProgressBar.setValue(curr + 1);
                }
            }
            public void dbResultsHaveArrived(boolean arrived) {
                synchronized (jProgressBar) {
                    int curr = jProgressBar.getValue();
                    jProgressBar.setValue(curr - 1);
                }
            }
        });
        jProgressBar.setToolTipText("<html><table><tr><td width=200>This meter displays the number of active queries on DISCOVERYdb.</td></tr></table></html>");
        return jProgressBar;
    }
    
    /**
     * Each call builds a new meter and registers another listener on the database. Two calls
     * therefore leave two listeners, each updating its own bar.
     */
    public javax.swing.JComponent getPluginStatusBar() { return createPluginStatusBar(); }
    /*
     * No toolbar stuff is necessary for this plugin.
     */
    public JToolBar getPluginToolBar() {
        return null;
    }
    
    /**
     * A column that the metadata reports as 'value' in a table named '$BOOLEAN' is turned into a
     * Boolean by new Boolean(String). That gives true only for the text 'true' in any letter case,
     * and false for anything else, including null. All other columns use the base class
     * conversion. Every result read in the nervous system passes through this method.
     */
    public Object getColumnResultObject(ResultSet result_set, int col) throws SQLException {
        final ResultSetMetaData meta_data = result_set.getMetaData();
        meta_data.getTableName(col);
        
        if (meta_data.getTableName(col).equals("$BOOLEAN") && meta_data.getColumnName(col).equals("value")) {
            return new Boolean(result_set.getString(col));
        } else {
            return super.getColumnResultObject(result_set, col);
        }
    }
    
	/*******************************
	 * MARKER FOR VALUES QUEUED FOR LATER RETRIEVAL
	 *******************************/
	public static final Object TEMPORARY_OBJECT = new TemporaryObject();
    
    /**
     * Marker returned by requestInformation when a template is broken. It is a TemporaryObject
     * subclass, so it shares the numeric values of TEMPORARY_OBJECT, but it is a distinct instance
     * and only its text differs. QueueThread compares results with ==, so a BROKEN_OBJECT from a
     * retry is stored as the value.
     */
    public static final Object BROKEN_OBJECT = new TemporaryObject() {
        private static final String MSG = "[Database Error]";
        
        public String toString() { return MSG; };
    };
    
    /**
     * Requests whose query failed with SQL error code 0. requestInformation appends them and
     * QueueThread consumes them from the head. The list is synchronized one call at a time. Only
     * QueueThread removes entries, so the head it read is still the head when it removes it, even
     * if new requests were appended meanwhile.
     */
    private final List QUEUE = java.util.Collections.synchronizedList(new java.util.ArrayList());
    
    /**
     * Pairs the entry with the field to fetch again. Both are set once by the constructor and then
     * only read by QueueThread.
     */
    private static class QueuedRetrievalNode {
        public BiologicalContainer DATA;
        public BiologicalField FIELD;
        
        public QueuedRetrievalNode(BiologicalContainer data, BiologicalField field) {
            DATA = data;
            FIELD = field;
        }
    }
    
    /**
     * Retry loop. It sleeps 500 ms while the queue is empty or no connection is open. Otherwise it
     * asks the nervous system again for the head request. A TEMPORARY_OBJECT answer removes the
     * head, but requestInformation has already appended a new node at that point, so the request
     * moves to the back instead of being lost.
     */
    private class QueueThread implements Runnable {
        public void run() {
            // The current thread is always alive while it runs this check, so the loop ends only
            // through the return statements reached when a sleep is interrupted.
            while (Thread.currentThread().isAlive()) {
                if (QUEUE.size() == 0 || !isConnected()) {
                    try {
                        Thread.currentThread().sleep(500);
                    } catch (InterruptedException ex) {
                        logger.info("DEBUG::INTERRUPED THREAD");
                        return;
                    }
                    continue;
                }
                
                final QueuedRetrievalNode node = (QueuedRetrievalNode)QUEUE.get(0);
                final Object obj;
                try {
                    // A retry can also succeed with BLANK_ENTRY or BROKEN_OBJECT. Anything other
                    // than TEMPORARY_OBJECT is treated as the answer and stored on the entry.
                    obj = NERVOUS_SYSTEM.requestInformation((BiologicalContainer)node.DATA, node.FIELD);
                    if (obj == TEMPORARY_OBJECT) {
                        QUEUE.remove(0);
                        try {
                            Thread.currentThread().sleep(500);
                        } catch (InterruptedException ie) {
                            logger.info("DEBUG::INTERRUPED THREAD");
                            return;
                        }
                        continue;
                    }
                    
                } catch (Exception ex) {
                    // Any exception during a retry drops the request: nothing is written to the
                    // entry and the node is not put back.
                    QUEUE.remove(0);
                    continue;
                }
                
                logger.info("GOT INFORMATION LATE = " + node.DATA.toString() + ", " + node.FIELD.getFieldID() + "=" + obj);
                
                // Stores the late value on the entry under the same field, then removes the node.
                // Setting the value before removal means an exception from setProperty escapes
                // run() and ends the thread with the node still at the head.
                node.DATA.setProperty(node.FIELD, obj);
                
                QUEUE.remove(0);
                
                // Yields, then pauses 100 ms between successful retries, so a long queue is worked
                // off at a limited pace instead of back to back.
                Thread.currentThread().yield();
                
                try {
                    Thread.currentThread().sleep(100);
                } catch (InterruptedException ex) {
                    logger.info("DEBUG::INTERRUPED THREAD");
                    return;
                }
            }
        }
    }
    
    /**
     * Being a Number, a marker can be held wherever a numeric property is typed as Number. Every
     * numeric view returns its type's MIN_VALUE constant. For example, intValue() gives
     * Integer.MIN_VALUE, while doubleValue() gives Double.MIN_VALUE, which is the smallest
     * positive double and not a negative number.
     */
    private static class TemporaryObject extends Number implements BiologicalContainer.MarkerObject {
        private static final String MSG = "[Queued For Retrieval]";
        
        public String toString() { return MSG; };
        public double doubleValue() { return Double.MIN_VALUE; }
        public float floatValue() { return Float.MIN_VALUE; }
        public long longValue() { return Long.MIN_VALUE; }
        public int intValue() { return Integer.MIN_VALUE; }
    }
    
    private static final Pattern PATTERN_CORE_SQL = Pattern.compile("@(.+?)@");
    
    /**
     * An entry property as the replacement of an @field@ reference in a query: escaped for a
     * quoted SQL literal, and quoted for Matcher.replaceFirst.
     */
    private static String propertyReplacement(Object value) {
        // A null property value throws NullPointerException at toString. Quoting is needed because
        // replaceFirst would otherwise read backslashes and $ in the value as group references.
        return Matcher.quoteReplacement(escapeStringLiteral(value.toString()));
    }
    
    /**
     * Backslash-escapes exactly four characters, leaving everything else intact: backslash, single
     * quote, double quote and NUL. For example, 5' end becomes 5\' end. Because each input
     * character is examined only once, backslashes added by the escaping are never escaped a
     * second time.
     */
    private static String escapeStringLiteral(String value) {
        final StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            final char ch = value.charAt(i);
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\0': sb.append("\\0"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * Anonymous nervous system holding every query cache. FIELD_SQL is keyed both by data class,
     * for [CORE] lookups, and by link definition, for [LINKAGE_CORE] lookups, and maps field ID to
     * SQL in each case. Only getQueryFromSource and getQueryFromDestination are synchronized; the
     * other caches are updated without locking.
     */
    private BiologicalNervousSystem NERVOUS_SYSTEM = new BiologicalNervousSystem() { 
        /*
         * Cache objects for SQL associated with specific {@link BiologicalField}s
         * objects.
         */
        private HashMap FIELD_SQL = new HashMap(0, 1f);
        
        // Fields and link definitions already reported as broken. It is checked and updated under
        // its own lock, so each broken query raises one error report per run, and later failures
        // of the same query only return BROKEN_OBJECT or false.
        private HashSet ERROR_SQL = new HashSet(0, 1f);
        
        /*
         * Cache objects for SQL associated with {@link BiologicalData}s
         * objects.
         */
        private HashMap SEARCH_SQL = new HashMap(0, 1f);
        
        private HashSet SEARCH_ERROR_SQL = new HashSet(0, 1f);
        
        // Per data class, maps a link definition's field name to its [LINKAGE_TO] queries. A null
        // value is stored when the class has none, so its file is not read again for that name.
        private HashMap LINK_TO_CACHE = new HashMap();
        
        // Per data class, keyed by the link definition object itself rather than its field name,
        // holding [LINKAGE_FROM] queries. Null is cached as in LINK_TO_CACHE.
        private HashMap LINK_FROM_CACHE = new HashMap();
        
        /*
         * List of available classes. Mapped from BiologicalData class to Boolean
         * object. If null for a given key, means have not tested whether data
         * is available or not.
         */
        private HashMap AVAILABLE_LIST = new HashMap(0, 1f);
        
        /*
         * Whether or not the given data may be provided by this nervous system.
         */
        protected boolean checkDataAvailable(Class c) {
            // Every strict subclass of the MGC class returns MGC's own availability, so they share
            // one cache entry and one table check. If MGC can't be loaded through the brain class
            // loader, no class at all is reported available.
            try {
                Class mgc = Class.forName("ca.talralix.discoveryspace.kdom.MGC", false, BiologicalBrain.getBrainClassLoader());
                if (c != mgc && mgc.isAssignableFrom(c)) {
                    return checkDataAvailable(mgc);
                }
            } catch (ClassNotFoundException ex) {
                return false;
            }
            
            // Cached answer, where null means not yet tested. While disconnected the method
            // returns false. A cached TRUE is then dropped and announced through notifyAvailable,
            // so the class is tested again after reconnecting; a cached FALSE is kept.
            Boolean b = (Boolean)AVAILABLE_LIST.get(c);
            if (!isConnected()) {
                if (b == null) {
                    return false;
                } else if (b.booleanValue() == true) {
                    AVAILABLE_LIST.remove(c);
                    notifyAvailable(c, true, false);
                }
                return false;
            } else {
                if (b == null) {
                    ResultSet rs;
                    //get prefix for table
                    int idx = c.getName().lastIndexOf(".");
                    // The table prefix is the simple class name cut before any '$'. For example,
                    // pkg.GENE$Alias gives GENE, and the check runs SHOW TABLES LIKE 'GENE%'. One
                    // matching table is enough to mark the class available, and the answer is
                    // cached and announced.
                    String tablePrefix = c.getName().substring(idx + 1, c.getName().length());
                    idx = tablePrefix.indexOf("$");
                    if (idx >= 0) {
                        tablePrefix = tablePrefix.substring(0, idx);
                    }
                    //check for table
                    final String SQL = new StringBuffer().append("SHOW TABLES LIKE '").append(tablePrefix).append("%'").toString();
                    try {
                        rs = sendQuery(SQL);
                        final boolean available = rs.next();
                        rs.close();
                        if (!available) {
                            AVAILABLE_LIST.put(c, Boolean.FALSE);
                            notifyAvailable(c, false, false);
                            return false;
                        }
                        AVAILABLE_LIST.put(c, Boolean.TRUE);
                        notifyAvailable(c, false, true);
                        return true;                       
                    } catch (SQLException ex) {
                        return false;
                    }
                }
            }
            return b.booleanValue();
        }
        
        /*
         * Prepares the template query. Names enclosed in '%' are replaced by the
         * name itself, wrapped in UPPER() unless the search is case sensitive.
         * '@keyword@' is replaced by the search keyword (wrapped in '%' unless an
         * exact match is requested), and any other '@FIELD@' by the value of that
         * field on the dummy data of the given class.
         */
        private String prepareQuery(String sql, InitializationAction action, Class c) {
            StringBuffer buffer = new StringBuffer(sql);
            int idx1, idx2;
            while (true) {
                // Replaces %name% pairs from left to right: with CASE_SENSITIVE true, %NAME%
                // becomes NAME, and otherwise UPPER(NAME). This pass runs before the @ pass, so
                // the % signs later placed around the keyword are not rewritten. A lone remaining
                // % ends the loop and is kept as is.
                idx1 = buffer.indexOf("%");
                idx2 = buffer.indexOf("%", idx1 + 1);
                if (idx1 == -1 || idx2 == -1) { break; }
                
                final String key = buffer.substring(idx1 + 1, idx2);
                if (((Boolean)action.getProperty("CASE_SENSITIVE")).booleanValue()) {
                    buffer.replace(idx1, idx2 + 1, key);
                } else {
                    buffer.replace(idx1, idx2 + 1, new StringBuffer().append("UPPER(").append(key).append(")").toString());
                }
            }
            
            //for each parameter, store it
            final BiologicalData dummy = BiologicalData.getDummyData(c);
            while (true) {
                idx1 = buffer.indexOf("@");
                idx2 = buffer.indexOf("@", idx1 + 1);
                if (idx1 == -1 || idx2 == -1) { break; }
                final String fragment = buffer.substring(idx1 + 1, idx2);
                // The keyword is upper-cased when the search is case-insensitive, escaped, and
                // then inserted bare for EXACT_MATCH or wrapped as %key% otherwise. For example,
                // keyword p53, case-insensitive and not exact, turns LIKE '@keyword@' into LIKE
                // '%P53%'. Quotes, if any, come from the template.
                if (fragment.equals("keyword")) {
                    String key = action.getProperty("KEYWORD").toString();
                    if (!((Boolean)action.getProperty("CASE_SENSITIVE")).booleanValue()) {
                        key = key.toUpperCase();
                    }
                    key = escapeStringLiteral(key);
                    if (((Boolean)action.getProperty("EXACT_MATCH")).booleanValue()) {
                        buffer.replace(idx1, idx2 + 1, key);
                    } else {
                        buffer.replace(idx1, idx2 + 1, new StringBuffer().append("%").append(key).append("%").toString());
                    }
                } else {
                    try {
                        // Other references take the dummy's property value through toString,
                        // without escaping. An IllegalArgumentException raised during the lookup
                        // is logged along with the template SQL and rethrown to the caller.
                        buffer.replace(idx1, idx2 + 1, dummy.getProperty(dummy.findField(fragment)).toString());
                    } catch (IllegalArgumentException ex) {
                        logger.severe("The SQL statement '" + sql + "' gave the following exception:" + ex.getMessage());
                        throw ex;
                    }
                }
            }
            
            return buffer.toString();
        }
        
	/*
         * Loads the SQL query for the specified {@link InitializationAction} into the
         * internal cache, and returns the result.
         */
        private String getQuery(Class data_class, InitializationAction action) throws IOException {
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest("Getting Query for class '" + data_class + "' & InitAction " + action);
            }
            // Reaching BiologicalData means no class in the chain had a matching line, so the
            // recursion ends here with UnsupportedNervousSystemOperationException.
            if (data_class == BiologicalData.class) {
                throw new UnsupportedNervousSystemOperationException();
            }
            // The cache is SEARCH_SQL, keyed first by class and then by the field ID of the
            // action's FIELD property; a hit skips the resource entirely. Queries found in a
            // superclass are stored under the requesting class as well, so the next call stops at
            // the first level.
            Map map = (Map)SEARCH_SQL.get(data_class);
            if (map == null) {
                map = new HashMap(0, 1f);
                SEARCH_SQL.put(data_class, map);
            }
            final BiologicalField field = (BiologicalField)action.getProperty("FIELD");
            String sql = (String)map.get(field.getFieldID());
            if (sql == null) {
                int idx = data_class.getName().lastIndexOf(".");
                String filename = data_class.getName();
                if (idx >= 0) {
                    filename = filename.substring(idx + 1, filename.length());
                }
                filename = new StringBuffer().append(filename).append(".sql").toString();
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("Looking for '" + "sql/" + filename + "' using classloader '" + data_class.getClassLoader() + "'. Found '" + data_class.getClassLoader().getResource("sql/" + filename) + "'");
                }
                // The template resource is sql/<simple name>.sql, read through the data class's
                // own class loader; for example, pkg.GENE reads sql/GENE.sql. A missing file, a
                // missing [KEYWORD] section or a missing line all defer to the superclass.
                final InputStream stream = data_class.getClassLoader().getResourceAsStream(new StringBuffer().append("sql/").append(filename).toString());
                if (stream == null) {
                    logger.finest("SQL resource not found. Deferring to superclass");
                    // Get query corresponding to superclass
                    sql = getQuery(data_class.getSuperclass(), action);
                    if (sql == null) {
                        throw new IllegalArgumentException();
                    } else {
                        map.put(field.getFieldID(), sql);
                        return sql;
                    }
                } else {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    String line = null;

                    boolean found = false;
                    while ((line = reader.readLine()) != null) {
                        //Move stream to keyword section
                        if (line.startsWith("[KEYWORD]")) {
                            //search section found
                            found = true;
                            break;
                        }
                    }
                    
                    if (!found) {                                             
                        // Get query corresponding to superclass
                        reader.close();
                        sql = getQuery(data_class.getSuperclass(), action);
                        if (sql == null) {
                            throw new IllegalArgumentException();
                        }
                        map.put(field.getFieldID(), sql);
                        return sql;
                    }
                    
                    logger.finer("Looking for a Query line beginning with '" + field.getFieldID() + "'");

                    found = false;
                    Matcher matcher;
                    // A query line is the field ID after optional leading whitespace, then
                    // whitespace, then the SQL captured as group 1. For example, 'SYMBOL   SELECT
                    // id FROM gene WHERE ...' gives the SELECT text for field ID SYMBOL. The first
                    // matching line wins, and a line starting with '[' ends the section.
                    Pattern pattern = Pattern.compile(new StringBuffer().append("^\\s*").append(field.getFieldID()).append("[\\s\\t]+(.*?)$").toString());
                    //Try getting search query
                    while ((line = reader.readLine()) != null) {
                        if (line.startsWith("[")) {
                            break;
                            //end of section, no search found
                        }
                        matcher = pattern.matcher(line);
                        if (!matcher.find()) {
                            continue;
                        }
                        sql = matcher.group(1);
                        logger.finest("Query String found: " + sql);
                        map.put(field.getFieldID(), sql);
                        reader.close();
                        return sql;
                    }
                    reader.close();
                    logger.finest("Query not found in SQL resource. Deferring to superclass.");
                    sql = getQuery(data_class.getSuperclass(), action);
                    if (sql == null) {
                        throw new IllegalArgumentException();
                    }
                    map.put(field.getFieldID(), sql);
                    return sql;
                }
            }
            return sql;
        }
        
	/*
         * No field restrictions are provided by this nervous system.
         */
        public Collection requestFieldRestrictions(BiologicalField field) throws Exception {
            return null;
        }
        
        // Finds the SQL for one field of a link. Starting at the definition's parent class and
        // moving upward, it reads each class's [LINKAGE_CORE] section and throws
        // IllegalArgumentException on reaching BiologicalData. Results are cached in FIELD_SQL
        // under the definition. Both an exact line form and a wildcard line form are accepted.
        private String getLinkFieldQuery(BiologicalLinkDefinition def, BiologicalField field) throws IOException {
            Class data_class = def.getLinkClass();
            if (data_class == BiologicalLink.class) {
                throw new IllegalArgumentException();
            }
            Map map = (Map)FIELD_SQL.get(def);
            if (map == null) {
                map = new HashMap(0, 1f);
                FIELD_SQL.put(def, map);
            }
            String sql = (String)map.get(field.getFieldID());
            if (sql == null) {
                /*
                         * Look for specific and cascading definitions within
                         * the parent class and its superclasses.
                         */
                Class c = def.getParentClass();
                while (true) {
                    int idx = c.getName().lastIndexOf(".");
                    String filename = c.getName();
                    if (idx >= 0) {
                        filename = filename.substring(idx + 1, filename.length());
                    }
                    filename = new StringBuffer().append(filename).append(".sql").toString();
                    logger.finest(new StringBuffer().append("FNAME::").append(filename).toString());
                    final InputStream stream = c.getClassLoader().getResourceAsStream(new StringBuffer().append("sql/").append(filename).toString());
                    if (stream == null) {
                        logger.finest("Not found. Recursing with superclass");
                        c = c.getSuperclass();
                        // The superclass check runs before trying again, so BiologicalData's own
                        // template is never read. A class directly under BiologicalData with no
                        // file throws at once.
                        if (c == BiologicalData.class) {
                            throw new IllegalArgumentException();
                        }
                        continue;
                    } else {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        String line = null;
                        //Move stream to links section
                        boolean found = false;
                        while ((line = reader.readLine()) != null) {
                            if (line.startsWith("[LINKAGE_CORE]")) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            reader.close();
                            c = c.getSuperclass();
                            if (c == BiologicalData.class) {
                                throw new IllegalArgumentException();
                            }
                            continue;
                        } else {
                            Matcher matcher;
                            // Exact form: the definition's field name, whitespace, the requested
                            // field ID, whitespace, then the SQL. For example, 'HAS_PROTEIN  SCORE
                            // SELECT ...' answers field SCORE of links whose definition is named
                            // HAS_PROTEIN.
                            Pattern pattern = Pattern.compile(new StringBuffer().append("^\\s*").append(def.getFieldName()).append("[\\s\\t]+").append(field.getFieldID()).append("[\\s\\t]+(.*?)$").toString());
                            while ((line = reader.readLine()) != null) {
                                if (line.startsWith("[")) {
                                    break;
                                }
                                matcher = pattern.matcher(line);
                                if (!matcher.find()) {
                                    //line was not valid, check anyway for VALID lines using new method
                                    final String[] chunks = line.split("\\s+");
                                    if (chunks.length >= 1) {
                                        final Class targetClass = def.getTargetClass();
                                        final Class parentClass = def.getParentClass();
                                        final String[] moreChunks = chunks[0].split("\\:");
                                        if (moreChunks.length >= 3) {
                                            //then at least there is at least one defined class name
                                            chunks[0] = moreChunks[0];
                                            if (!targetClass.getName().endsWith(moreChunks[1])
                                                                            && !parentClass.getName().endsWith(moreChunks[2])
                                                                            && !targetClass.getName().endsWith(moreChunks[2])
                                                                            && !parentClass.getName().endsWith(moreChunks[1])) {
                                                continue;
                                            }
                                        }
                                        //now perform regex match on first part
                                        String regex = chunks[0].replaceAll("\\*", "[^\\s]*");
                                        regex = regex.replaceAll("\\?", ".");
                                        if (Pattern.compile(regex).matcher(def.getFieldID()).find()) {
                                            //found match
                                            matcher = Pattern.compile(new StringBuffer().append("^\\s*[^\\s\\t]+[\\s\\t]+").append(field.getFieldID()).append("[\\s\\t]+(.*?)$").toString()).matcher(line);
                                            if (matcher.find()) {
                                                sql = matcher.group(1);
                                                map.put(field.getFieldID(), sql);
                                                reader.close();
                                                logger.finest(new StringBuffer().append("Found SQL String:").append(sql).toString());
                                                return sql;
                                            }
                                        }
                                    }
                                    continue;
                                }
                                sql = matcher.group(1);
                                map.put(field.getFieldID(), sql);
                                reader.close();
                                logger.finest("Found SQL String:" + sql);
                                return sql;
                            }
                            // No line in this class's section matched, so the search continues in
                            // the superclass, with the same BiologicalData stop.
                            c = c.getSuperclass();
                            if (c == BiologicalData.class) {
                                throw new IllegalArgumentException();
                            }
                        }
                    }
                }
            }
            return sql;
        }
        
	/*
         * Loads the SQL query for the specified {@link BiologicalField}
         * object wrt the specified class from the SQL template, and returns
         * the result.
         */
        private String getQuery(Class data_class, BiologicalField field) throws IOException {
            // Resolves [CORE] field queries with the same fallback chain as the keyword lookup: a
            // missing file, section or line defers to the superclass, and reaching BiologicalData
            // throws IllegalArgumentException. Inherited results are cached in FIELD_SQL under the
            // requesting class, so a template edit is seen only by a new nervous system.
            if (data_class == BiologicalData.class) { throw new IllegalArgumentException(); }
            Map map = (Map)FIELD_SQL.get(data_class);
            if (map == null) {
                map = new HashMap(0, 1f);
                FIELD_SQL.put(data_class, map);
            }
            String sql = (String)map.get(field.getFieldID());
            if (sql == null) {
                int idx = data_class.getName().lastIndexOf(".");
                String filename = data_class.getName();
                if (idx >= 0) {
                    filename = filename.substring(idx + 1, filename.length());
                }
                filename = new StringBuffer().append(filename).append(".sql").toString();

                logger.finest(new StringBuffer().append("Looking for: sql/").append(filename).toString());
                logger.finest(new StringBuffer().append("Using:").append(data_class.getClassLoader()).toString());
                logger.finest(new StringBuffer().append("Found:").append(data_class.getClassLoader().getResource("sql/" + filename)).toString());

                final InputStream stream = data_class.getClassLoader().getResourceAsStream(new StringBuffer().append("sql/").append(filename).toString());
                if (stream == null) {
                    // Get query corresponding to superclass
                    sql = getQuery(data_class.getSuperclass(), field);
                    if (sql == null) {
                        throw new IllegalArgumentException();
                    } else {
                        map.put(field.getFieldID(), sql);
                        return sql;
                    }
                } else {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    String line = null;
                    //Move stream to objects section
                    boolean found = false;
                    while ((line = reader.readLine()) != null) {
                        if (line.startsWith("[CORE]")) {
                            //search section started
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // Get query corresponding to superclass
                        reader.close();
                        sql = getQuery(data_class.getSuperclass(), field);
                        if (sql == null) {
                            throw new IllegalArgumentException();
                        } else {
                            map.put(field.getFieldID(), sql);
                            return sql;
                        }
                    } else {
                        //Try getting search query
                        found = false;
                        Matcher matcher;
                        Pattern pattern = Pattern.compile(new StringBuffer().append("^\\s*").append(field.getFieldID()).append("[\\s\\t]+(.*?)$").toString());
                        while ((line = reader.readLine()) != null) {
                            if (line.startsWith("[")) {
                                break;
                                //end of section, no query found
                            }
                            matcher = pattern.matcher(line);
                            if (matcher.find()) {
                                sql = matcher.group(1);
                                map.put(field.getFieldID(), sql);
                                reader.close();
                                return sql;
                            }
                        }
                        reader.close();
                        sql = getQuery(data_class.getSuperclass(), field);
                        if (sql == null) {
                            throw new IllegalArgumentException();
                        }
                        map.put(field.getFieldID(), sql);
                        return sql;
                    }
                }
            } else {
                return sql;
            }
        }
        
	/*
         * Loads the [LINKAGE_TO] queries for the specified link definition from
         * the SQL file of the given class, deferring to the superclass if none
         * are found.
         */
        private synchronized String[] getQueryFromSource(Class data_class, BiologicalLinkDefinition def) throws IOException {
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest(new StringBuffer().append("LINK_TO: class '").append(data_class).append("' & BioLinkDef: ").append(def).toString());
            }
            // Reaching BiologicalData here throws IllegalArgumentException, which createConnection
            // wraps in a RuntimeException. The [LINKAGE_FROM] lookup throws
            // UnsupportedNervousSystemOperationException instead, which createConnection passes
            // through unchanged.
            if (data_class == BiologicalData.class) {
                throw new IllegalArgumentException();
            }
            Map map = (Map)LINK_TO_CACHE.get(data_class);
            if (map == null) {
                map = new HashMap();
                LINK_TO_CACHE.put(data_class, map);
                logger.finest(new StringBuffer().append("Created cache for class: ").append(data_class.getName()).toString());
            } else {
                logger.finest(new StringBuffer().append("Found cache for class: ").append(data_class.getName()).toString());
            }
            String[] sql = null;
            // On a cache hit the definition's field name is the key. Tag subclasses skip the cache
            // and read the file every time. Unlike the field lookups, every matching line in the
            // section is collected, so one definition can have several queries, which
            // createConnection runs in turn.
            if (!Tag.class.isAssignableFrom(data_class) && map.containsKey(def.getFieldName())) {
                sql = (String[])map.get(def.getFieldName());
                logger.finest(new StringBuffer().append("Query found in cache for definition field name ").append(def.getFieldName()).append(": ").append(sql).toString());
            } else {
                final InputStream stream = findSQLResource(data_class);
                if (stream != null) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(stream));
                        String line = null;

                        boolean found = false;
                        while ((line = reader.readLine()) != null) {
                            if (line.startsWith("[LINKAGE_TO]")) {
                                //Move stream to links section starting
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            logger.finest(new StringBuffer().append("Looking for a Query line beginning with '").append(def.getFieldName()).append("'").toString());
                            found = false;
                            Matcher matcher;
                            Pattern pattern = Pattern.compile(new StringBuffer().append("^\\s*").append(def.getFieldName()).append("[\\s\\t]+(.*?)$").toString());
                            ArrayList queries = new ArrayList();
                            while ((line = reader.readLine()) != null) {
                                if (line.startsWith("[")) {
                                    break; //end of section
                                }
                                matcher = pattern.matcher(line);
                                if (!matcher.find()) {
                                    //line was not valid, check anyway for VALID lines using new method
                                    final String[] chunks = line.split("\\s+");
                                    if (chunks.length >= 1) {
                                        // Here the class filter has a single part. pattern:X keeps
                                        // the line only if the class linked to data_class ends
                                        // with X, and further colon parts are ignored. The pattern
                                        // part is then matched against the definition's field ID,
                                        // while the exact form matches its field name.
                                        final Class targetClass = def.getLinkedClass(data_class);

                                        final String[] moreChunks = chunks[0].split("\\:");
                                        if (moreChunks.length > 1) {
                                            //then at least there is at least one defined class name
                                            chunks[0] = moreChunks[0];
                                            if (!targetClass.getName().endsWith(moreChunks[1])) {
                                                logger.finest("ClassName not found");
                                                continue;
                                            }
                                        }  
                                        //now perform regex match on first part
                                        String regex = chunks[0].replaceAll("\\*", "[^\\s]*");
                                        regex = regex.replaceAll("\\?", ".");
                                        if (Pattern.compile(regex).matcher(def.getFieldID()).find()) {
                                            //found match
                                            matcher = Pattern.compile("^\\s*[^\\s\\t]+[\\s\\t]+(.*?)$").matcher(line);
                                            if (matcher.find()) {
                                                queries.add(matcher.group(1));
                                            }
                                        }
                                    }
                                    continue;
                                }
                                queries.add(matcher.group(1));
                            }
                            if (queries.size() > 0) {
                                sql = (String[])(queries.toArray(new String[queries.size()]));
                            }
                        }
                    } finally {
                        try {
                            // reader stays null only if wrapping the stream failed; the catch then
                            // also absorbs the resulting NullPointerException, and the original
                            // exception continues to the caller.
                            reader.close();
                        } catch (Exception e) {
                            //thats ok
                        }
                    }
                }
                // Null is cached too, so a class without matching lines is not read again, and
                // later calls go straight to the superclass recursion below.
                map.put(def.getFieldName(), sql);
            }

            if (sql == null) {
                logger.finest(new StringBuffer().append("Query not found in SQL file. Recurse using superclass: ").append(data_class.getSuperclass()).toString());
                // Get query corresponding to superclass
                sql = getQueryFromSource(data_class.getSuperclass(), def);
            }
            return sql;
        }
        
	/*
         * Loads the [LINKAGE_FROM] queries for the specified link definition from
         * the SQL file of the given class, deferring to the superclass if none
         * are found.
         */
        private synchronized String[] getQueryFromDestination(Class data_class, BiologicalLinkDefinition def) throws IOException {
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest(new StringBuffer().append("LINK_FROM: class '").append(data_class).append("' & BioLinkDef: ").append(def).toString());
            }
            if (data_class == BiologicalData.class) {
                throw new UnsupportedNervousSystemOperationException();
            }
            Map map = (Map)LINK_FROM_CACHE.get(data_class);
            if (map == null) {
                map = new HashMap();
                LINK_FROM_CACHE.put(data_class, map);
                logger.finest(new StringBuffer().append("Created cache for class: ").append(data_class.getName()).toString());
            } else {
                logger.finest(new StringBuffer().append("Found cache for class: ").append(data_class.getName()).toString());
            }
            String[] sql = null;
            // The cache key is the definition object, and the Tag bypass tests the definition's
            // declaring class, not data_class as the [LINKAGE_TO] lookup does.
            if (!Tag.class.isAssignableFrom(def.getDeclaringClass()) && map.containsKey(def)) {
                sql = (String[])map.get(def);
                logger.finest(new StringBuffer().append("Query found in cache for definition field name ").append(def.getFieldName()).append(": ").append(sql).toString());
            } else {
                final InputStream stream = findSQLResource(data_class);
                if (null != stream) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(stream));
                        String line = null;
                        //Move stream to links section
                        boolean found = false;
                        while ((line = reader.readLine()) != null) {
                            if (line.startsWith("[LINKAGE_FROM]")) {
                                //search section found
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            logger.fine(new StringBuffer().append("Looking for a Query line beginning with '").append(def.getFieldName()).append("'").toString());
                            logger.finer(new StringBuffer().append("Looking for a Query line beginning with '").append(def.getFieldName()).append("'").toString());
                            Matcher matcher;
                            Pattern pattern = Pattern.compile(new StringBuffer().append("^\\s*").append(def.getFieldName()).append("[\\s\\t]+(.*?)$").toString());
                            ArrayList queries = new ArrayList();
                            while ((line = reader.readLine()) != null) {
                                if (line.startsWith("[")) {
                                    break;
                                    //end of section
                                }
                                matcher = pattern.matcher(line);
                                if (!matcher.find()) {
                                    //line was not valid, check anyway for VALID lines using new method
                                    final String[] chunks = line.split("\\s+");
                                    if (chunks.length >= 1) {
                                        // Same wildcard rules as in [LINKAGE_TO]: an optional
                                        // single class filter on the class linked to data_class,
                                        // then a * and ? pattern searched in the field ID, with
                                        // the rest of the line after the first token taken as the
                                        // query.
                                        final Class targetClass = def.getLinkedClass(data_class);

                                        final String[] moreChunks = chunks[0].split("\\:");
                                        if (moreChunks.length > 1) {
                                            //then at least there is at least one defined class name
                                            chunks[0] = moreChunks[0];
                                            if (!targetClass.getName().endsWith(moreChunks[1])) {
                                                continue;
                                            }
                                        }
                                        //now perform regex match on first part
                                        String regex = chunks[0].replaceAll("\\*", "[^\\s]*");
                                        regex = regex.replaceAll("\\?", ".");
                                        if (Pattern.compile(regex).matcher(def.getFieldID()).find()) {
                                            //found match
                                            matcher = Pattern.compile("^\\s*[^\\s\\t]+[\\s\\t]+(.*?)$").matcher(line);
                                            if (matcher.find()) {                                               
                                                queries.add(matcher.group(1));
                                            }
                                        }
                                    }
                                    continue;
                                }
                                queries.add(matcher.group(1));
                               
                            }
                            if (queries.size() > 0) {
                                sql = (String[])(queries.toArray(new String[queries.size()]));
                            }
                        }
                    } finally {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            //thats ok
                        }
                    }
                }
                // Caches the result, including null, under the definition, so the file is read
                // once per class and definition unless the definition's declaring class is a Tag.
                map.put(def, sql);
            }

            if (sql == null) {
                logger.finest(new StringBuffer().append("Query not found in SQL file. Recurse using superclass: ").append(data_class.getSuperclass()).toString());
                // Get query corresponding to superclass
                sql = getQueryFromDestination(data_class.getSuperclass(), def);
            }
            return sql;
        }
        
	/*
         * Data class = Class for the data associated with the search
         * Action to perform = specified action to use in obtaining the query
         * Thread execution = whether or not a separate thread instance should be used to perform the query
         * 
         * ACTIONS:
         * KEYWORD_SEARCH
         */
        public BiologicalDataSet populateSet(BiologicalDataSet set, final Class data_class, final InitializationAction action, boolean thread, boolean commit_results_to_brain) throws Exception {
            // Only KEYWORD_SEARCH is handled; any other action ID throws
            // UnsupportedOperationException. The query is the [KEYWORD] line for the action's
            // FIELD, prepared with the case, exact-match and keyword settings. Column 1 of each
            // row is the identifier passed to BiologicalData.instance. commit_results_to_brain is
            // not read.
            if (action.getActionID().equals("KEYWORD_SEARCH")) {                
                // Synchronous path: runs on the caller's thread and builds entries from the first
                // column only, ignoring any extra columns. SQL and template errors propagate to
                // the caller.
                if (!thread) {
                    String sql = getQuery(data_class, action);
                    sql = prepareQuery(sql, action, data_class);
                    try {
                        ResultSet rs = sendQueryToDatabases(sql);
                        while (rs.next()) {
                            Object obj = getColumnResultObject(rs, 1);
                            BiologicalData data = BiologicalData.instance(data_class, obj);
                            set.add(data);
                        }
                        rs.close();
                        return set;
                    } catch (SQLException ex) {
                        throw ex;
                    }
                } else {
                    // Asynchronous path: the set is returned at once while a new thread fills it,
                    // so callers see entries appear as set.add runs on that thread. SQL errors are
                    // printed and, subject to the throttle, shown in a dialog; resource errors are
                    // only printed.
                    new Thread() {
                        public void run() {
                            try {
                                String sql = getQuery(data_class, action);
                                sql = prepareQuery(sql, action, data_class);
                                ResultSet rs = sendQueryToDatabases(sql);
                                BiologicalField[] additional = null;
                                //check for additional columns
                                if (rs.getMetaData().getColumnCount() > 1) {
                                    additional = new BiologicalField[rs.getMetaData().getColumnCount()-1];
                                    // Column i+1 maps to additional[i-1], so with three columns
                                    // additional[0] and additional[1] hold the fields named after
                                    // columns 2 and 3. In the row loop, additional[i] reads column
                                    // i+2 to match. For example, SELECT id, symbol sets a symbol
                                    // field from column 2 on each entry.
                                    for (int i=1; i<rs.getMetaData().getColumnCount(); i++) {
                                        additional[i-1] = BiologicalField.instance(data_class,rs.getMetaData().getColumnName(i+1));
                                    }
                                }
                                Object obj;
                                BiologicalData data;
                                while (rs.next()) {                                   
                                    obj = getColumnResultObject(rs, 1);
                                    data = BiologicalData.instance(data_class, obj);
                                    if (additional!=null) {
                                        for (int i=0; i<additional.length; i++) {
                                            data.setProperty(additional[i], getColumnResultObject(rs, i+2));
                                        }             
                                    }
                                    set.add(data);
                                }
                                rs.close();
                            } catch (SQLException ex) {
                                // With the 10000 ms minimum, an error 12 s after the last dialog
                                // shows a new one and resets the timer; a second error 3 s later
                                // is only printed.
                                if (minimumWarningDurationMillis < System.currentTimeMillis() - lastWarningTimeMillis) {
                                    lastWarningTimeMillis = System.currentTimeMillis();
                                    JOptionPane.showMessageDialog(null, new StringBuffer().append("A database error has occurred: ").append(ex.getMessage()).toString());
                                }
                                ex.printStackTrace();
                            } catch (IOException ex) {
                                //error reading the SQL resource used to make the query
                                ex.printStackTrace();
                            }
                        }
                    }.start();
                    return set;
                }
            }
            throw new UnsupportedOperationException();
        }

	/*
         * Retrieves the value of the specified {@link BiologicalField} for the
         * given link or data requestor using the SQL templates. Additional result
         * columns are stored as properties of the requestor. Returns
         * TEMPORARY_OBJECT if the value was queued for later retrieval, and
         * BROKEN_OBJECT if the query is broken.
         */
        public Object requestInformation(BiologicalContainer requestor, BiologicalField field) throws java.io.IOException, java.sql.SQLException {
            logger.finest("Requesting :: " + field.getFieldID() + " for " + requestor.getClass().getName());
            
            // Links and plain entries use different templates. Links use [LINKAGE_CORE] through
            // getLinkFieldQuery and may qualify references with a data type; entries use [CORE]
            // through getQuery. In both cases the loop replaces one @...@ reference per pass and
            // sends the query once none remain.
            if (requestor instanceof BiologicalLink) {
                String SQL = getLinkFieldQuery(((BiologicalLink)requestor).getLinkDefinition(), field);
                logger.finest("SQL=" + SQL.toString());
                // The dummy link supplies field objects for unqualified references; the values
                // themselves are read from the requestor.
                BiologicalLink dummy = BiologicalLink.getDummyData(requestor.getClass());
                StringBuffer buffer = new StringBuffer(SQL);
                
                while (true) {
                    Matcher matcher = PATTERN_CORE_SQL.matcher(buffer);
                    if (!matcher.find()) {
                        logger.finest("DONE!!!:" + buffer.toString());
                        ResultSet rs = sendQuery(buffer.toString());
                        // No rows gives BLANK_ENTRY. Otherwise column 1 becomes the result. Each
                        // later column names a field of the requestor, found with findField, whose
                        // value is stored on the requestor as a side effect.
                        if (!rs.next()) {
                            rs.close();
                            return BiologicalContainer.BLANK_ENTRY;
                        } else {
                            BiologicalField[] additional_fields = null;
                            if (rs.getMetaData().getColumnCount() > 1) {
                                additional_fields = new BiologicalField[rs.getMetaData().getColumnCount()-1];
                                for (int i=2; i<=additional_fields.length+1; i++) {
                                    additional_fields[i-2] = requestor.findField(rs.getMetaData().getColumnName(i));
                                }
                            }
                            Object result = null;
                            Object[] additional_results = null;
                            if (additional_fields!=null) {
                                additional_results = new Object[additional_fields.length];
                            }
                            // A single row leaves plain values. From the second row on, the result
                            // and each extra column turn into lists that hold every row's value in
                            // row order. For example, rows (A, 1) and (B, 2) give the result [A,
                            // B] and the extra value [1, 2].
                            do {
                                if (result == null) {
                                    result = getColumnResultObject(rs, 1);
                                    if (additional_results!=null) {
                                        for (int i=0; i<additional_results.length; i++) {
                                            additional_results[i] = getColumnResultObject(rs, i+2);
                                        }
                                    }
                                } else if (result instanceof java.util.LinkedList) {
                                    
                                    ((java.util.LinkedList)result).add(getColumnResultObject(rs, 1));
                                    if (additional_results!=null) {
                                        for (int i=0; i<additional_results.length; i++) {
                                            ((java.util.LinkedList)additional_results[i]).add(getColumnResultObject(rs, i+2));
                                        }
                                    }
                                } else {
                                    
                                    Object o = result;
                                    result = new java.util.LinkedList();
                                    
                                    ((java.util.LinkedList)result).add(o);
                                    ((java.util.LinkedList)result).add(getColumnResultObject(rs, 1));
                                    if (additional_results!=null) {
                                        for (int i=0; i<additional_results.length; i++) {
                                            o = additional_results[i];
                                            additional_results[i] = new java.util.LinkedList();
                                            ((java.util.LinkedList)additional_results[i]).add(o);
                                            ((java.util.LinkedList)additional_results[i]).add(getColumnResultObject(rs, i+2));
                                        }
                                    }
                                }
                            } while (rs.next());
                            // convert result to array
                            if (result instanceof java.util.LinkedList) {
                                // Each list becomes an array typed by its first element's class,
                                // such as String[] for strings. The array is sized to the list, so
                                // toArray fills it in place. Every element must be an instance of
                                // that class and the first must not be null, or getClass or
                                // toArray throws.
                                Object array = Array.newInstance(((java.util.LinkedList)result).getFirst().getClass(),((java.util.LinkedList)result).size());
                                result = ((java.util.LinkedList)result).toArray((Object[])array);
                                if (additional_results!=null) {
                                    for (int i=0; i<additional_results.length; i++) {
                                        Object array2 = Array.newInstance(((java.util.LinkedList)additional_results[i]).getFirst().getClass(),((java.util.LinkedList)additional_results[i]).size());
                                        additional_results[i] = ((java.util.LinkedList)additional_results[i]).toArray((Object[])array2);
                                    }
                                }
                            }
                            rs.close();
                            // set additional values
                            if (additional_results!=null) {
                                for (int i=0; i<additional_results.length; i++) {
                                    requestor.setProperty(additional_fields[i], additional_results[i]);

                                }             
                            }
                            return result;
                        }
                    }
                    // A reference may be Type.FIELD, Type.FIELD%SOURCE or Type.FIELD%TARGET. With
                    // %SOURCE or %TARGET the type part is ignored and the value comes from the
                    // link's initiator or target; for example, @GENE.SYMBOL%TARGET@ reads SYMBOL
                    // from the target. Any other suffix reports the query once and returns
                    // BROKEN_OBJECT.
                    String field_id = matcher.group(1);
                    if (field_id.indexOf(".") > -1) {
                        int idx = field_id.indexOf(".");
                        String dataType = field_id.substring(0, idx);
                        field_id = field_id.substring(idx + 1, field_id.length());
                        if (field_id.indexOf("%") > -1) {
                            int idx2 = field_id.indexOf("%");
                            String explicit = field_id.substring(idx2 + 1, field_id.length());
                            field_id = field_id.substring(0, idx2);
                            if (explicit.equals("SOURCE")) {
                                BiologicalData parent = ((BiologicalLink)requestor).getInitiator();
                                BiologicalField f = parent.findField(field_id);
                                buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(parent.getProperty(f))));
                            } else if (explicit.equals("TARGET")) {
                                BiologicalData target = ((BiologicalLink)requestor).getTarget();
                                BiologicalField f = target.findField(field_id);
                                buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(target.getProperty(f))));
                            } else {
                                //Specified SOURCE or TARGET to use incorrectly.
                                synchronized (ERROR_SQL) {
                                    if (!ERROR_SQL.contains(field)) {
                                        ApplicationResources.reportError(new Exception(new StringBuffer().append("The query for this information is broken.\nThis error should be reported.\n").append(requestor.getClass().getName()).append("=>").append(field.getFieldID()).toString()));
                                        ERROR_SQL.add(field);
                                    }
                                }
                                return BROKEN_OBJECT;
                            }
                        } else {
                            // Without a suffix, the type is matched as a name suffix against the
                            // initiator's class, then the target's class, then the initiator's
                            // superclasses and the target's superclasses up to BiologicalData. The
                            // first match supplies the value; if nothing matches,
                            // IllegalArgumentException is thrown.
                            BiologicalData parent = ((BiologicalLink)requestor).getInitiator();
                            BiologicalData target = ((BiologicalLink)requestor).getTarget();
                            if (parent.getClass().getName().endsWith(dataType)) {
                                BiologicalField f = parent.findField(field_id);
                                buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(parent.getProperty(f))));
                            } else if (target.getClass().getName().endsWith(dataType)) {
                                BiologicalField f = target.findField(field_id);
                                buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(target.getProperty(f))));
                            } else {
                                //try getting superclass for parent
                                Class c = parent.getClass().getSuperclass();
                                boolean found = false;
                                while (c != BiologicalData.class) {
                                    if (c.getName().endsWith(dataType)) {
                                        BiologicalField f = parent.findField(field_id);
                                        buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(parent.getProperty(f))));
                                        found = true;
                                        break;
                                    }
                                    c = c.getSuperclass();
                                }
                                if (found) {
                                    BiologicalField f = parent.findField(field_id);
                                    buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(parent.getProperty(f))));
                                } else {
                                    //try getting superclass for target
                                    c = target.getClass().getSuperclass();
                                    while (c != BiologicalData.class) {
                                        if (c.getName().endsWith(dataType)) {
                                            BiologicalField f = target.findField(field_id);
                                            buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(target.getProperty(f))));
                                            found = true;
                                            break;
                                        }
                                        c = c.getSuperclass();
                                    }
                                    if (found) {
                                        BiologicalField f = target.findField(field_id);
                                        buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(target.getProperty(f))));
                                    } else {
                                        //Still found nothing - tag neither specified nor matching something
                                        throw new IllegalArgumentException();
                                    }
                                }
                            }
                        }
                    } else {
                        // Unqualified references take the field from the dummy link and the value
                        // from the requestor link itself.
                        BiologicalField f = dummy.findField(field_id);
                        buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(requestor.getProperty(f))));
                        logger.finest("NEW=" + buffer.toString());
                    }
                }
            } else if (requestor instanceof BiologicalData) {
                // Same substitution and row folding as the link branch, except that references are
                // never qualified and the query goes through sendQueryToDatabases. SQLExceptions
                // from the link branch have no handler and reach the caller.
                String SQL;
                try {
                    SQL = getQuery(requestor.getClass(), field);
                    logger.finest("SQL (2) =" + SQL);
                    BiologicalData dummy = null;
                    dummy = BiologicalData.getDummyData(requestor.getClass());

                    StringBuffer buffer = new StringBuffer(SQL);

                    while (true) {
                        Matcher matcher = PATTERN_CORE_SQL.matcher(buffer);
                        if (!matcher.find()) {
                            ResultSet rs = sendQueryToDatabases(buffer.toString());
                            if (!rs.next()) {
                                rs.close();
                                return BiologicalContainer.BLANK_ENTRY;
                            } else {
                                BiologicalField[] additional_fields = null;
                                if (rs.getMetaData().getColumnCount() > 1) {
                                    additional_fields = new BiologicalField[rs.getMetaData().getColumnCount()-1];
                                    for (int i=2; i<=additional_fields.length+1; i++) {
                                        additional_fields[i-2] = requestor.findField(rs.getMetaData().getColumnName(i));
                                    }
                                }
                                Object result = null;
                                Object[] additional_results = null;
                                if (additional_fields!=null) {
                                    additional_results = new Object[additional_fields.length];
                                }        
                                do {
                                    if (result == null) {
                                        result = getColumnResultObject(rs, 1);
                                        if (additional_results!=null) {
                                            for (int i=0; i<additional_results.length; i++) {
                                                additional_results[i] = getColumnResultObject(rs, i+2);
                                            }
                                        }
                                    } else if (result instanceof java.util.LinkedList) {
                                        
                                        ((java.util.LinkedList)result).add(getColumnResultObject(rs, 1));
                                        if (additional_results!=null) {
                                            for (int i=0; i<additional_results.length; i++) {
                                                ((java.util.LinkedList)additional_results[i]).add(getColumnResultObject(rs, i+2));
                                            }
                                        }
                                    } else {
                                        
                                        Object o = result;
                                        result = new java.util.LinkedList();
                                        
                                        ((java.util.LinkedList)result).add(o);
                                        ((java.util.LinkedList)result).add(getColumnResultObject(rs, 1));
                                        if (additional_results!=null) {
                                            for (int i=0; i<additional_results.length; i++) {
                                                o = additional_results[i];
                                                additional_results[i] = new java.util.LinkedList();
                                                ((java.util.LinkedList)additional_results[i]).add(o);
                                                ((java.util.LinkedList)additional_results[i]).add(getColumnResultObject(rs, i+2));
                                            }
                                        }
                                        
                                    }
                                } while (rs.next());
                                // convert result to array
                                if (result instanceof java.util.LinkedList) {
                                    Object array = Array.newInstance(((java.util.LinkedList)result).getFirst().getClass(),((java.util.LinkedList)result).size());
                                    result = ((java.util.LinkedList)result).toArray((Object[])array);
                                    if (additional_results!=null) {
                                        for (int i=0; i<additional_results.length; i++) {
                                            Object array2 = Array.newInstance(((java.util.LinkedList)additional_results[i]).getFirst().getClass(),((java.util.LinkedList)additional_results[i]).size());
                                            additional_results[i] = ((java.util.LinkedList)additional_results[i]).toArray((Object[])array2);
                                        }
                                    }
                                    
                                }
                                rs.close();
                                // set additional values
                                if (additional_results!=null) {
                                    for (int i=0; i<additional_results.length; i++) {
                                        requestor.setProperty(additional_fields[i], additional_results[i]);
                                    }             
                                }
                                return result;
                            }
                        }
                        String field_id = matcher.group(1);
                        BiologicalField f = dummy.findField(field_id);
                        buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(requestor.getProperty(f))));
                        logger.finest("NEW=" + buffer.toString());
                    }
                } catch (SQLException ex) {
                    logger.finest("SQLException caught===============================================================");
                    ex.printStackTrace();
                    // SQL error code 0 is treated as information not yet available: the request
                    // joins QUEUE for QueueThread and TEMPORARY_OBJECT is returned. Any other code
                    // counts as a broken template: the first failure for each field is reported,
                    // and every failure returns BROKEN_OBJECT.
                    if (ex.getErrorCode() == 0) {
                        //COULD NOT GET INFORMATION
                        QUEUE.add(new QueuedRetrievalNode(requestor, field));
                        logger.finest("ex.getErrorCode() == 0, returning temp obj ===============================================================");
                        return TEMPORARY_OBJECT;
                    } else {
                        //SQL ERROR IN QUERY
                        synchronized (ERROR_SQL) {
                            if (!ERROR_SQL.contains(field)) {
                                ApplicationResources.reportError(new Exception(new StringBuffer().append("The query for this information is broken.\nThis error should be reported.\n").append(requestor.getClass().getName()).append("=>").append(field.getFieldID()).toString(), ex));
                                ERROR_SQL.add(field);
                            }
                        }
                        return BROKEN_OBJECT;
                    }
                } catch (IOException ex) {
                    // IOExceptions from reading templates propagate unchanged; any other exception
                    // is printed and wrapped in a RuntimeException.
                    ex.printStackTrace();
                    throw ex;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new RuntimeException(ex);
                }
            } else {
                // A requestor that is neither a link nor an entry is rejected, and the message
                // names its class.
                throw new IllegalArgumentException(new StringBuffer().append("Specified requestor was of type ").append(requestor.getClass().getName()).append(" which doesn't have a property handler.").toString());
            }
        }
        
        public Object requestGlobalInformation(Class dataClass, String key) throws Exception {
            return null;
        }
        
        // Expects rows of accession, x1, x2, y1, y2 and groups the rectangles by accession; a row
        // (K1, 10, 30, 5, 25) gives a 20 by 20 rectangle at (10, 5). For each accession it creates
        // the linked entry and one link carrying all of its rectangles in the region link class's
        // FIELD_SHAPE property. It returns whether any row came back.
        public boolean createKEGGConnection(BiologicalData requestor, BiologicalLinkDefinition def, String SQL) throws SQLException, IOException {
            ResultSet rs = sendQuery(SQL);
            HashMap rectsByAccession = new HashMap();
            boolean atLeastOneReturned=false;
            // group shapes by accession
            while (rs.next()) {
                atLeastOneReturned = true;
                Object accession = getColumnResultObject(rs, 1);
                int x1 = rs.getInt(2);
                int x2 = rs.getInt(3);
                int y1 = rs.getInt(4);
                int y2 = rs.getInt(5);
                Rectangle r = new Rectangle(x1, y1, x2-x1, y2-y1);
                Vector rects = (Vector)rectsByAccession.get(accession);
                if (rects==null) {
                    rects = new Vector();
                    rectsByAccession.put(accession, rects);
                }
                rects.add(r);
            }
            // create links bewteen requestor and accessions fetched from db
            Iterator accessionIt = rectsByAccession.keySet().iterator();
            while (accessionIt.hasNext()) {
                Object accession = accessionIt.next();
                BiologicalData data = BiologicalData.instance(def.getLinkedClass(requestor.getClass()), accession);
                Vector rects = (Vector)rectsByAccession.get(accession);
                Rectangle[] rectArray = new Rectangle[rects.size()];
                rects.copyInto(rectArray);
                BiologicalField FIELD_SHAPE = null;
                try {
                    // The region link class is loaded through the brain class loader for each
                    // accession. If it can't be found, the call fails with
                    // UnsupportedNervousSystemOperationException, after the result set has already
                    // been read.
                    FIELD_SHAPE = BiologicalLink.getDummyData(Class.forName("ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink", true, BiologicalBrain.getBrainClassLoader())).findField("FIELD_SHAPE");
                } catch (ClassNotFoundException ex) {
                    throw new UnsupportedNervousSystemOperationException(ex);
                }
                BiologicalLink.instance(def, requestor, data, new BiologicalPropertyValue[] {
                    BiologicalPropertyValue.instance(FIELD_SHAPE, rectArray)
                });
            }
            rs.close();
            
            return atLeastOneReturned;
        }
        
        /*
         * Figure out if links can be created for the given object
         * using the specified link definition, establish link if so,
         * and return a value indicating if this was successful.
         */
        public boolean createConnection(BiologicalData data, BiologicalLinkDefinition def) throws Exception, UnsupportedNervousSystemOperationException {
            /* Process:
             * 
             * 1. Get the queries for the data class using the specified link definition
             * 2. If queries are found, parse each section as an objective query to perform
             * 3. If any assignation operators are encountered, use the corresponding field associated to the given object as the value
             * 4. If a queryable string is encountered, send the query and iterate through all return fields and use them as the link data
             *    definitions, and the first as the data objective
             * 5. If no link is set, then assume that there is no direct method of retreiving a link for the given link definition
             */
            try {
                //Get query
                String[] sql = getQuery(data.getClass(), def);
                // Runs every query found for the definition and returns true if any of them
                // produced a row or a region link. A definition with no query at all ends in an
                // exception from the lookup.
                boolean results = false;
                for (int n=0; n<sql.length; n++) {
                    StringBuffer buffer = new StringBuffer(sql[n]);
                    //Parse for assignation operators
                    Matcher matcher;
                    while (true) {
                        matcher = PATTERN_CORE_SQL.matcher(buffer);
                        if (!matcher.find()) {
                            break;
                        }
                        String field_id = matcher.group(1);
                        // Fields here are built with BiologicalField.instance on the entry's class
                        // rather than through a dummy's findField. Only plain @FIELD@ references
                        // are filled.
                        BiologicalField f = BiologicalField.instance(data.getClass(), field_id);
                        buffer = new StringBuffer(matcher.replaceFirst(propertyReplacement(data.getProperty(f))));
                    }
                    // BioCarta pathway regions
                    if ((
                            data.getClass().getName().equals("ca.talralix.discoveryspace.kdom.BIOCARTA")
                            || def.getLinkedClass(data.getClass()).getName().equals("ca.talralix.discoveryspace.kdom.BIOCARTA")
                            )
                            && def.getLinkClass().getName().equals("ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink")) {
                        // Pathway region links skip the generic row handling. When the class named
                        // BIOCARTA or KEGG_PATHWAY is at either end of an ImagePathwayRegionLink
                        // definition, the query goes to the matching shape builder, and the loop
                        // continues with the next query.
                        if (createBioCartaConnection(data, def, buffer.toString())) {
                            results = true;
                        }
                        continue;
                    }
                    // KEGG pathway regions
                    if ((data.getClass().getName().equals("ca.talralix.discoveryspace.kdom.KEGG_PATHWAY")
                            || def.getLinkedClass(data.getClass()).getName().equals("ca.talralix.discoveryspace.kdom.KEGG_PATHWAY"))
                            && def.getLinkClass().getName().equals("ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink")) {
                        if (createKEGGConnection(data, def, buffer.toString())) {                           
                            results=true;
                        }
                        continue;
                    }
                    //Send query to database
                    final ResultSet rs = sendQueryToDatabases(buffer.toString());
                    //Deal with results returned
                    if (!rs.next()) {
                        rs.close();
                        logger.fine("No results returned.");
                        continue;
                    } else {
                        results = true;
                    }
                    // Column 1 is the target's identifier, and every other column names a property
                    // of the link class. For example, SELECT target_id, score gives each link one
                    // value for its score field. values starts empty, so single-column rows create
                    // links without properties.
                    final int colCount = rs.getMetaData().getColumnCount();
                    BiologicalPropertyValue[] values = new BiologicalPropertyValue[0];
                    Class targetClass = def.getLinkedClass(data.getClass());
                    do {
                        if (colCount > 1) {
                            values = new BiologicalPropertyValue[colCount - 1];
                            //Store link values
                            for (int i = 1; i < colCount; i++) {
                                BiologicalField.instance(def.getLinkClass(), rs.getMetaData().getColumnName(i + 1));
                                values[i - 1] = new BiologicalPropertyValue(BiologicalField.instance(def.getLinkClass(), rs.getMetaData().getColumnName(i + 1)), getColumnResultObject(rs, i + 1));
                            }
                        }
                        BiologicalData target = BiologicalData.instance(targetClass, getColumnResultObject(rs, 1));
                        
                        //Use reflection to instantiate a new object
                        try {
                            // Links are built reflectively through the link class's (definition,
                            // data, data, values) constructor. Duplicates, whether thrown directly
                            // or as the cause of an InvocationTargetException, are skipped. Other
                            // constructor failures are only logged and printed, so the loop
                            // continues with the next row.
                            def.getLinkClass().getConstructor(new Class[] {
                                BiologicalLinkDefinition.class,
                                BiologicalData.class,
                                BiologicalData.class,
                                BiologicalPropertyValue[].class
                            }).newInstance(new Object[] {
                                def,
                                data,
                                target,
                                values
                            });
                        } catch (BiologicalDuplicateException ex) {
                            //ignore
                        } catch (java.lang.reflect.InvocationTargetException itex) {
                            if (!(itex.getCause() instanceof BiologicalDuplicateException)) {
                                logger.fine("DISCOVERYdb.createConnection() exception, BiologicalLinkDefinition.class='" + BiologicalLinkDefinition.class + "', BiologicalData.class='" + BiologicalData.class + "', BiologicalPropertyValue[].class = '" + BiologicalPropertyValue[].class + "'");
                                logger.fine("DISCOVERYdb.createConnection() exception, def = '" + def + "', def.getLinkClass()= '" + def.getLinkClass() + "', data= '" + data + "', target= '" + target + "', values= '" + values + "'");
                                itex.printStackTrace();
                            }
                        }
                    } while (rs.next());
                    rs.close();
                }
                return results;
            } catch (SQLException ex) {
                logger.fine("SQLException thrown");
                // Error code 0 becomes IllegalBiologicalRequestException(2). Any other code
                // reports the definition once through ERROR_SQL and returns false.
                if (ex.getErrorCode() == 0) {
                    throw new IllegalBiologicalRequestException(2);
                } else {
                    synchronized (ERROR_SQL) {
                        if (!ERROR_SQL.contains(def)) {
                            ApplicationResources.reportError(new Exception(new StringBuffer().append("The query for this information is broken.\nThis error should be reported.\n").append(data.getClass().getName()).append("=>").append(def.getFieldName()).toString(), ex));
                            ERROR_SQL.add(def);
                        }
                    }
                }
                return false;
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            } catch (UnsupportedNervousSystemOperationException ex) {
                throw ex;
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new RuntimeException(ex);
            }
        }

        /*
         * Loads the queries for the given link definition as seen from an entry of the given
         * class: [LINKAGE_TO] when the class declares the definition, [LINKAGE_FROM] otherwise.
         */
        private String[] getQuery(Class data_class, BiologicalLinkDefinition def) throws IOException {
            // For example, for a definition whose parent class is GENE, a GENE entry or one of its
            // subclasses reads [LINKAGE_TO] lines, while an entry of the linked class reads
            // [LINKAGE_FROM] lines.
            return def.getParentClass().isAssignableFrom(data_class) ? getQueryFromSource(data_class, def) : getQueryFromDestination(data_class, def);
        }

        // Uses the same sql/<simple name>.sql path as the other lookups, but opens it through
        // getResource and URL.openStream. A missing resource returns null, while one that exists
        // but can't be opened throws IOException. Both callers close the stream through the reader
        // wrapped around it.
        private InputStream findSQLResource(Class data_class) throws IOException {
            int idx = data_class.getName().lastIndexOf(".");
            String filename = data_class.getName();
            if (idx >= 0) {
                filename = filename.substring(idx + 1, filename.length());
            }
            filename = new StringBuffer().append("sql/").append(filename).append(".sql").toString();
            logger.finer("Looking for '" + filename + "' using classloader '" + data_class.getClassLoader() + "'");
            final java.net.URL url = data_class.getClassLoader().getResource(filename);
            if (url == null) {
                //returns null when not found
                logger.finest("No match SQL file found.");
                return null;
            } else {
                final java.io.InputStream is = url.openStream();
                return is;
            }
        }

        // Rows carry accession, x1, x2, y1, y2 and a shape index in column 6, and points are
        // grouped by accession and index. A row with x2 below 0 adds the single point (x1, y1);
        // any other row adds four rectangle corners. Each index group becomes one Polygon, and
        // each accession one link holding all of its polygons.
        public boolean createBioCartaConnection(BiologicalData requestor, BiologicalLinkDefinition def, String SQL) throws SQLException, IOException {   
            ResultSet rs = sendQuery(SQL);
            HashMap biocarta = new HashMap();
            boolean created = false;
            // choose shapes by interpretation type
            while(rs.next()) {
                created=true;
                Object accession = getColumnResultObject(rs, 1);
                int index = rs.getInt(6);
                int x1 = rs.getInt(2);
                int x2 = rs.getInt(3);
                int y1 = rs.getInt(4);
                int y2 = rs.getInt(5);
                Object entry_hash = biocarta.get(accession);
                if (entry_hash==null) {
                    entry_hash = new HashMap();
                    biocarta.put(accession,entry_hash);
                }
                Object coord_vector = ((Map)entry_hash).get(new Integer(index));
                if (coord_vector==null) {
                    coord_vector = new Vector();
                    ((Map)entry_hash).put(new Integer(index), coord_vector);
                }
                // For example, (A, 10, 20, 5, 15, 1) gives the square (10,5), (20,5), (20,15),
                // (10,15). The rows (A, 0, -1, 0, 0, 2), (A, 8, -1, 0, 0, 2) and (A, 4, -1, 6, 0,
                // 2) give a triangle for index 2, with points in row order.
                if (x2<0) {
                    ((Vector)coord_vector).addElement(new Point(x1, y1));
                } else {
                    ((Vector)coord_vector).addElement(new Point(x1, y1));
                    ((Vector)coord_vector).addElement(new Point(x2, y1));
                    ((Vector)coord_vector).addElement(new Point(x2, y2));
                    ((Vector)coord_vector).addElement(new Point(x1, y2));
                }
            }
            rs.close();
            //convert coordinates to polygons and store links
            BiologicalField FIELD_SHAPE = null;
            try {
                FIELD_SHAPE = BiologicalLink.getDummyData(Class.forName("ca.talralix.discoveryspace.kdom.ImagePathway$ImagePathwayRegionLink",true, BiologicalBrain.getBrainClassLoader())).findField("FIELD_SHAPE");
            }
            catch (ClassNotFoundException ex) {
                throw new UnsupportedNervousSystemOperationException(ex);
            }
            Iterator iter = biocarta.keySet().iterator();
            while (iter.hasNext()) {
                Object accession = iter.next();
                BiologicalData data = BiologicalData.instance(def.getLinkedClass(requestor.getClass()), accession);
                Vector poly_buffer = new Vector();
                // Polygons are taken from the index map's values in HashMap iteration order, not
                // in index order, so the order of shapes within a link is not sorted by index.
                Iterator iter2 = ((Map)biocarta.get(accession)).values().iterator();
                while (iter2.hasNext()) {
                    Vector coords = (Vector) iter2.next();
                    int[] xs = new int[coords.size()];
                    int[] ys = new int[coords.size()];
                    int i = 0;
                    Iterator coord = coords.iterator();
                    while (coord.hasNext()) {
                        Point point = (Point)coord.next();
                        xs[i] = (int)point.getX();
                        ys[i] = (int)point.getY();
                        i++;
                    }
                    Polygon polygon = new Polygon(xs,ys,xs.length);
                    poly_buffer.addElement(polygon);
                }
                BiologicalLink.instance(def.getLinkClass(),def, requestor, data, new BiologicalPropertyValue[] { BiologicalPropertyValue.instance(FIELD_SHAPE,poly_buffer.toArray()) });
            }
            return created;
        }
    
    };
    
    
}
