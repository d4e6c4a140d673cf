package ca.talralix.biodatasource;

import ca.talralix.database.ConnectionSettings;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * <p>
 * MySQL is an implementation of a DatabaseLayer that uses a MySQL Database
 * Engine to persist objects through the transaction.
 * </p>
 * 
 */

public class MySQL extends ca.talralix.database.MySQL 
  implements DatabaseLayer {
    /** Standard java.util.logging.Logger. */
    private static final Logger logger = 
    Logger.getLogger((MySQL.mySQLClass == null ? (MySQL.mySQLClass = loadClass("ca.talralix.biodatasource.MySQL")) : MySQL.mySQLClass).getName()); 
    
    /** A hash of values mapping java.sql.Types to MySQL types. */
    private static final HashMap TYPES = new HashMap();
    
    /** Normalized date format */
    private static final DateFormat DATE_FORMAT;
    
    static {
        // Every java.sql.Types code that convertTypeDefinition and getType must handle needs an
        // entry here; an unmapped type makes the column definition lookup yield no MySQL type
        // name.
        TYPES.put(new Integer(java.sql.Types.BIGINT), "BIGINT");
        // BINARY, BLOB and VARBINARY all map to "BLOB", so getType("BLOB") returns whichever of
        // the three the hash iteration reaches first.
        TYPES.put(new Integer(java.sql.Types.BINARY), "BLOB");
        TYPES.put(new Integer(java.sql.Types.BLOB), "BLOB");
        TYPES.put(new Integer(java.sql.Types.BOOLEAN), "TINYINT UNSIGNED");
        TYPES.put(new Integer(java.sql.Types.CHAR), "CHAR");
        TYPES.put(new Integer(java.sql.Types.DATE), "DATE");
        // DECIMAL and FLOAT share "FLOAT"; the reverse lookup in getType cannot tell them apart.
        TYPES.put(new Integer(java.sql.Types.DECIMAL), "FLOAT");
        TYPES.put(new Integer(java.sql.Types.DOUBLE), "DOUBLE");
        TYPES.put(new Integer(java.sql.Types.FLOAT), "FLOAT");
        TYPES.put(new Integer(java.sql.Types.INTEGER), "INT");
        TYPES.put(new Integer(java.sql.Types.LONGVARBINARY), "LONGBLOB");
        TYPES.put(new Integer(java.sql.Types.LONGVARCHAR), "LONGTEXT");
        TYPES.put(new Integer(java.sql.Types.SMALLINT), "SMALLINT");
        TYPES.put(new Integer(java.sql.Types.TIME), "DATETIME");
        TYPES.put(new Integer(java.sql.Types.TIMESTAMP), "TIMESTAMP");
        TYPES.put(new Integer(java.sql.Types.TINYINT), "TINYINT");
        TYPES.put(new Integer(java.sql.Types.VARBINARY), "BLOB");
        TYPES.put(new Integer(java.sql.Types.VARCHAR), "VARCHAR");
        
        // OTHER is the catch-all type; convertTypeDefinition appends a length to it like the
        // character types, giving for example TEXT(200).
        TYPES.put(new Integer(java.sql.Types.OTHER), "TEXT");
        
        // Two-digit year with a space-separated time, matching the CONCAT of CURRENT_DATE and
        // CURRENT_TIME parsed in getServerDate. A SimpleDateFormat instance is not thread-safe, so
        // this shared instance must not be used from concurrent threads.
        DATE_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    }
    
    /**
     * Create a new MySQL object; it is not connected until connect() is called.
     */
    public MySQL() 
      throws SQLException {
    }
    
    /**
     * Connect to a MySQL database.
     */
    
    public void connect(String host, int port, String userName, String password, String name)
      throws Exception {        
        // Settings must be stored before the parent initialize and connect run, since those read
        // them.
        setConnectionSettings(
            new ConnectionSettings(host, port, userName, password, name)
        );
        
        // Calls the parent initialize explicitly; this class's own initialize is a no-op returning
        // true.
        super.initialize();
        connect();
    }
    
    /**
     * Nothing to initialize here; always succeeds.
     */
    
    public boolean initialize()
      {
        return(true);
    }
    
    /**
     * Used to determine when a Table exists.
     * @param name The name of the table to search for.
     */
    
    public boolean doesTableExist(String name)
      throws SQLException {
        ResultSet query_result;
        
        // The name is escaped with formatInsertValue before being placed inside the quoted LIKE
        // pattern; LIKE wildcards such as % and _ are not escaped and still match.
        query_result = sendQuery(
            new StringBuffer()
              .append("SHOW TABLES LIKE '")
              .append(formatInsertValue(name))
              .append("'")
              .toString());
        // Any returned row means the table exists; the result set is closed on both paths.
        if (query_result.next()) {
            query_result.close();
            return(true);
        }
        
        query_result.close();
        return(false);
    }
    
    /**
     * Wipe out a table given the name of the table.
     */
    
    public void dropTable(String table_name)
      throws SQLException {
        // The table name is concatenated unquoted, so it must already be a valid identifier.
        sendQuery(new StringBuffer()
                  .append("DROP TABLE ")
                  .append(table_name)
                  .toString());
    }
    
    /**
     * A trivial port of super query, but logs ALL queries and any exceptions
     * related to them.
     */
    
    public ResultSet sendQuery( String query ) throws SQLException {
        // Logged before sending so that a failing query is still visible at FINER level.
        logger.finer(new StringBuffer().append("Sending: ").append(query).toString());
        
        // The parent sends every query through Statement.executeQuery, which the MySQL driver
        // refuses for a statement that gives no rows (CREATE, ALTER, DROP, ...) with vendor code 0,
        // an error swallowed below: the tables would never be made. Such statements go through
        // executeUpdate, which swallows the same errors.
        if (!givesRows(query)) {
            executeUpdate(query, new Object[0]);
            return(null);
        }
        
        try {
            return(super.sendQuery(query));
        }
        catch (SQLException SE) {
            // The vendor code of the first exception decides whether the error is swallowed;
            // chained exceptions are only logged.
            int vendor_code = SE.getErrorCode();
            SQLException E  = SE;
            
            // Walks the whole SQLException chain so every linked driver error gets logged.
            while (E != null) {
                logger.fine(
                    new StringBuffer()
                    .append("Ignoring Send Query\n ")
            		.append(query)
            		.append("\n SQLState: ")
            		.append(E.getSQLState())
            		.append("\n Message: ")
            		.append(E.getMessage())
            		.append("\n Vendor error code: ")
            		.append(E.getErrorCode())
            		.append("\n")
            		.toString());
                
                E = E.getNextException();
            }
            
            /*
             * Determine when to ignore/swallow the error
             */
            
            if (vendor_code == 0 ) {
                // Ignore native error codes
                return(null);
            }
            else if (vendor_code == 1062) {
                // Needless insert transaction.
                return(null);
            }

            /*
             * If at this point, it has not returned, the exception will be
             * thrown. Log the query that has failed.
             */

            logger.fine(
                new StringBuffer()
                .append("Unaccounted for: [")
                .append(query)
                .append("]")
                .toString());
            
            // Any vendor code other than 0 or 1062 reaches here and is rethrown unchanged. When an
            // error is swallowed, callers receive null instead of a ResultSet and must check for
            // it.
            throw SE;
        }
    }
    
    /**
     * Sends a query to create a table.
     * @param table_name The table name to use.
     * @param column_definitions The definitions fo all columns to be added.
     */
    
    public void createTable( String table_name, ColumnDefinition[] column_definitions  )
      throws SQLException {
        // The columns are created first and primary keys added by a separate ALTER TABLE, so a key
        // length prefix can be applied per column.
        StringBuffer query   = new StringBuffer("CREATE TABLE ").append(table_name).append(" ( ");
        String[ ] references = new String[column_definitions.length];
        List primary_keys    = new LinkedList();
        
        for (int i = 0; i < column_definitions.length; i++) {
            // Throws IllegalArgumentException for a column whose type has no entry in TYPES.
            references[i] = convertTypeDefinition(column_definitions[i]);
            
            if (column_definitions[i].isPrimaryKey()) {
                primary_keys.add(column_definitions[i]);
            }
        }
        
        query.append(join(references, ", "));
        query.append(" )");
        // A swallowed error here returns null, and key creation still proceeds afterwards.
        this.sendQuery(query.toString());

        /*
         * If there are keys to create, then do it now.
         */
        
        if (primary_keys.size() > 0) {
            // Builds for example "ALTER TABLE t ADD PRIMARY KEY ( name(10), id )", where the
            // length limits the indexed prefix.
            query  = new StringBuffer("ALTER TABLE ").append(table_name).append(" ADD PRIMARY KEY ( ");
            references = new String[primary_keys.size()];
            
            int i = 0;
            for( ColumnDefinition key : (List<ColumnDefinition>)primary_keys ) {
                references[i] = key.getName();
                
                if (key.hasPrimaryKeyLength()) {
                    references[i] = 
                    new StringBuffer()
                      .append(references[i])
                      .append("(")
                      .append(key.getPrimaryKeyLength())
                      .append(")")
                      .toString();
                }
                
                i++;
            }
            
            query.append(join(references, ", "));
            query.append(" )");
            
            this.sendQuery( query.toString() );
        }
    }
    
    /**
     * Inserts a new row into the database.
     * @param table_name The name of the table to insert into.
     * @param column_definitions The definitions fo all columns to be added.
     */
    
    public void insert(String table_name, ColumnDefinition[ ] column_definitions,
                       Object[ ] values)
      throws SQLException {
        // Column definitions and values are matched by position, so the arrays must be equal in
        // length.
        if ((column_definitions == null)
            || (values == null)
            || (column_definitions.length != values.length)) {
            throw(new IllegalArgumentException());
        }
        
        /*
         * Special pathway for large blobs of data.
         */
        
        for (int i = 0; i < values.length; i++) {
            // A single byte[] anywhere in the values sends the whole row through insertBlobSafe. A
            // null value is never a byte[], so it is skipped here.
            if ( (values[i] != null) && ((byteArrayClass == null ? (byteArrayClass = loadClass("[B")) : byteArrayClass)).equals(values[i].getClass()) ) {
                System.out.println("^^^^^^^^*^%&*^$&$&%Byte array detected in values. Using Blob-safe method");
                insertBlobSafe( table_name, column_definitions, values );
                return;
            }
        }
        
        /*
         * Normal Insert
         */
        
        StringBuffer query    = new StringBuffer("INSERT INTO ").append(table_name).append(" ( ");
        // Builds "INSERT INTO t ( a, b ) VALUES ( ?, ? )" with values bound as parameters rather
        // than inlined.
        String[]     references = null;
        
        references = new String[column_definitions.length];
        for (int i = 0; i < column_definitions.length; i++) {
            references[i] = column_definitions[i].getName();
        }
        
        query.append( join( references, ", " ) );
        query.append(" ) VALUES ( ");
        
        references = new String[values.length];
        Object[ ] parameters = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            references[i] = "?";
            // Dates are bound as formatted strings, numbers as they are, and everything else
            // through toString.
            parameters[i] = bindValue(values[i]);
        }
        
        query.append(join(references, ", "));
        query.append(" )");
        
        // Errors with vendor code 0 or 1062 (duplicate key) are swallowed inside executeUpdate, so
        // a duplicate row is silently skipped.
        this.executeUpdate(query.toString(), parameters);
    }
    
    /**
     * Executes a manual insert update with PreparedStatements so that Java
     * will handle the conversion of the byte data into a BLOB for MySQL.
     */
    
    public void insertBlobSafe(String table_name, ColumnDefinition[ ] column_definitions,
            Object[ ] values)
      throws SQLException {
        logger.finer("Running insertBlobSafe(3)");
        // Listener codes 10, 11, 13, 14 and 15 mark the stages of this insert: start, parameters
        // loaded, about to execute, done, and failure.
        notifyDatabaseListeners(10);
        
        // Repeats the length check because this method is also public and can be called directly.
        if ( (column_definitions == null) || (values == null) || (column_definitions.length != values.length) ) {
            throw( new IllegalArgumentException() );
        }
        
        /*
         * Build up the insert query
         */
        
        StringBuffer query = new StringBuffer("INSERT INTO ").append(table_name).append(" ( ");
        
        for (int i = 0; i < column_definitions.length; i++) {
            query.append( column_definitions[i].getName() );
            
            if (i < column_definitions.length - 1) {
                query.append(", ");
            }
        }
        
        query.append(") VALUES (");
        
        for (int i = 0; i < column_definitions.length; i++) {
            query.append("?");
            
            if (i < column_definitions.length - 1) {
                query.append(", ");
            }
        }
        
        query.append(")");
        
        System.out.println(new StringBuffer().append("&()*^(&^(*&^Running INSERT query (blobsafe) '").append(query.toString()).append("'").toString());
        
        /*
         * Open a connection
         */
        
        Connection sql_connection        = null;
        // Stays null if getConnection or prepareStatement fails; the close in finally then throws
        // NullPointerException, which the empty catch absorbs.
        PreparedStatement statement = null;
        
        try {
            sql_connection  = getConnection();
            statement =  sql_connection.prepareStatement( query.toString() );
            
            /*
             * Insert the values into the prepared statement.
             * Byte arrays are bound as binary streams, everything else as plain objects.
             */
            
            for (int i = 0; i < values.length; i++) {
                // Byte arrays are streamed with an explicit length; index i+1 is used because JDBC
                // parameters are 1-based.
                if ( values[i].getClass() == (byteArrayClass == null ? (byteArrayClass = loadClass("[B")) : byteArrayClass) ) {
                    byte[ ] byte_array = (byte[])values[i];
                    
                    ByteArrayInputStream byte_stream = 
                        new ByteArrayInputStream( byte_array );
                    statement.setBinaryStream( i + 1, byte_stream, byte_array.length);
                }
                else {
                    // Non-binary values are bound as they are, without the date formatting that
                    // bindValue applies on the normal insert path.
                    statement.setObject( i + 1, values[i]);
                }
            }
            
            notifyDatabaseListeners(11);
            notifyDatabaseListeners(13);
            logger.finer("PreparedStatement fully loaded.");
            statement.execute();
            notifyDatabaseListeners(14);
            System.out.println("(&^*^%*^%Successful UPDATE (blobsafe).");
        }
        catch ( SQLException SE ) {
            logger.fine(new StringBuffer().append("SQLException occurred: ").append( SE.getMessage()).toString());
            notifyDatabaseListeners(15);
            // Unlike executeUpdate, no vendor code is swallowed here; duplicate-key errors
            // propagate to the caller.
            throw SE;
        }
        finally {
            try {
                statement.close();
            }catch (Exception E) {}
            
            // The connection is returned even when the statement failed, so the pool does not
            // leak.
            this.returnConnection( sql_connection );
        }
    }

    /**
     * Used by methods to add an INDEX to a table.
     */
    
    public void addIndex( String table_name, String index_name, IndexDefinition[ ] index_definitions )      
      throws SQLException {
        // Builds for example "ALTER TABLE t ADD INDEX idx ( name(8), id )".
        StringBuffer query = 
            new StringBuffer("ALTER TABLE ")
              .append(table_name)
              .append(" ADD INDEX ")
              .append(index_name)
              .append(" ( ");
        // An empty definitions array produces "( )", which MySQL rejects.
        String[ ] references = new String[index_definitions.length];
        
        for (int i = 0; i < references.length; i++) {
            references[i] = index_definitions[i].getName();
            
            if (index_definitions[i].hasLength()) {
                references[i] = 
                    new StringBuffer()
                    .append(references[i])
                    .append("(")
                    .append(index_definitions[i].getLength())
                    .append(")")
                    .toString();
            }
        }
        
        query.append(join(references, ", "));
        query.append(" )");
        
        sendQuery(query.toString());
    }
    
    /**
     * Inserting a whole ResultEntry is not supported here; does nothing.
     */
    
    public void insert( ResultEntry entry )
      throws SQLException {
    }

    /**
     * Deletes a value. If no values are specific (the array is empty), then the
     * table will be cleared.
     * @param table_name
     * @param values
     */
    
    public void delete(String table_name, Conditional[ ] values)
      throws SQLException {
        if ((values == null) || (table_name == null)) {
            throw(new IllegalArgumentException());
        }
        
        StringBuffer query = new StringBuffer("DELETE FROM ").append(table_name);
        // Sized to values.length, so an empty array yields an unconditional DELETE that clears the
        // table.
        Object[ ] parameters = new Object[values.length];
        
        if (values.length > 0) {
            query.append(" WHERE");
            
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    query.append(" AND");
                }
                
                query
                  .append(" ").append(values[i].getColumn().getName())
                  .append("=?");
                // Every condition value is bound as its toString form regardless of its type.
                parameters[i] = values[i].getValue().toString();
            }
        }
        
        /*
         * Transmit the query
         */
        
        executeUpdate(query.toString(), parameters);
    }
    
    /**
     * Used for procedures, this returns the current date in terms of the database. This
     * is useful when it needs to compare its output with internal date mechanisms
     * of the MySQL system.
     */
    
    public Date getServerDate() throws SQLException {
        // The server's current date and time are joined into one string so that DATE_FORMAT can
        // parse them.
        ResultSet query_result = sendQuery("SELECT CONCAT( CURRENT_DATE, ' ', CURRENT_TIME )");
        // The return value of next is ignored; the query always yields one row when it succeeds. A
        // swallowed error gives a null result here.
        query_result.next();
        String date = null;
        
        try {
            return(DATE_FORMAT.parse(query_result.getString(1)));
        }
        catch (ParseException PE) {
            // Wraps the exception so callers only need to handle SQLException.
            throw(new RuntimeException(PE));
        }
        finally {
            query_result.close();
        }
    }

    /******************************************************************************
     * SECTION II: Internal Methods
     ******************************************************************************/
 
    /**
     * Uses rules to quote values (and/or leaves other values unquoted) given
     * their MySQL-Java object class.
     */
    
    private String quote(Object object) {
        // Dates are quoted in DATE_FORMAT form, numbers are left bare, and everything else is
        // escaped and then single-quoted.
        if (object instanceof java.util.Date) {
            return(new StringBuffer()
                   .append("'").append(DATE_FORMAT.format((java.util.Date)object)).append("'")
                   .toString());
        }
        else if (object instanceof Number) {
            return(object.toString());
        }
        else {
            return(new StringBuffer()
                     .append("'")
                     .append(formatInsertValue(object.toString()))
                     .append("'")
                     .toString());
        }
    }
    
    /**
     * Whether a statement gives rows (SELECT, SHOW, DESCRIBE, EXPLAIN, ...), judged by its first
     * word.
     */
    
    private static boolean givesRows(String query) {
        String word = query.trim().split("[\\s(]", 2)[0].toUpperCase();
        return(word.equals("SELECT") || word.equals("SHOW") || word.equals("DESCRIBE")
               || word.equals("DESC") || word.equals("EXPLAIN") || word.equals("WITH")
               || word.equals("VALUES") || word.equals("TABLE") || word.length() == 0);
    }
    
    /**
     * Converts a value into the form it is bound with in a PreparedStatement.
     */
    
    private Object bindValue(Object object) {
        if (object instanceof java.util.Date) {
            return(DATE_FORMAT.format((java.util.Date)object));
        }
        else if (object instanceof Number) {
            return(object);
        }
        // A null value is bound as SQL NULL.
        return(object == null ? null : object.toString());
    }
    
    /**
     * Executes an update with bound parameters, ignoring the same errors
     * that sendQuery ignores.
     */
    
    private void executeUpdate(String query, Object[ ] parameters) throws SQLException {
        logger.finer(new StringBuffer().append("Sending: ").append(query).toString());
        Connection sql_connection = null;
        PreparedStatement statement = null;
        
        try {
            sql_connection = getConnection();
            statement = sql_connection.prepareStatement(query);
            
            for (int i = 0; i < parameters.length; i++) {
                statement.setObject(i + 1, parameters[i]);
            }
            
            statement.execute();
        }
        catch (SQLException SE) {
            int vendor_code = SE.getErrorCode();
            logger.fine(new StringBuffer().append("SQLException occurred: [").append(query).append("] ").append(SE.getMessage()).toString());
            
            // Matches the errors that sendQuery swallows: code 0 and duplicate key 1062.
            if ((vendor_code == 0) || (vendor_code == 1062)) {
                return;
            }
            
            throw SE;
        }
        finally {
            try {
                statement.close();
            }catch (Exception E) {}
            
            this.returnConnection( sql_connection );
        }
    }
    
    /**
     * Makes certain text has proper escape codes.
     */
    
    private String formatInsertValue(String data) {
        // The backslash must be escaped first; otherwise the backslashes added for quotes and
        // semicolons would themselves be doubled. For example, it's becomes it\'s.
        return(data.replaceAll( "\\\\", "\\\\\\\\" ).replaceAll("'", "\\\\'").replaceAll("\"", "\\\\\"").replaceAll(";", "\\\\;"));
    }
    
    /**
     * Basic string manipulation. We use this a lot through the code so it's
     * probably a good idea to make it simple to perform.
     */
    
    private static String join(String[ ] references, String delimiter){
        // For example, ["a","b","c"] with ", " gives "a, b, c", and an empty array gives "".
        StringBuffer buffer = new StringBuffer( );
        
        for (int i = 0; i < references.length; i++) {
            buffer.append(references[i]);
            
            if (i < references.length - 1) {
                buffer.append( delimiter );
            }
        }
        
        return(buffer.toString());
    }
    
    /**
     * Converts the column definition information into a valid MySQL string
     * for a table definition.
     * @param column_definition The column definition to be transformed into a SQL string.
     * @return A fully formed column definition string.
     */
    
    private static String convertTypeDefinition(ColumnDefinition column_definition) {
        // The result always contains the column name, so it is never null even when the type is
        // missing from TYPES; an unmapped type shows up as the text "null".
        String SQL = new StringBuffer()
          .append(column_definition.getName())
          .append(" ")
          .append((String)TYPES.get(new Integer(column_definition.getType())))
          .toString();
        
        if (SQL == null) {
            throw(new IllegalArgumentException());
        }
        
        /*
         * Add UNSIGNED for numeric values if indeed, the column is not supposed
         * to have a signature.
         */
        
        switch (column_definition.getType()) {
            // UNSIGNED applies only to these numeric types; SMALLINT and DECIMAL columns never get
            // it.
            case java.sql.Types.INTEGER:
            case java.sql.Types.BIGINT:
            case java.sql.Types.TINYINT:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                if (!column_definition.isSigned()) {
                    SQL = new StringBuffer().append(SQL).append(" UNSIGNED").toString();
                }
                break;
            case java.sql.Types.VARCHAR:
            case java.sql.Types.OTHER:
            case java.sql.Types.CHAR:
            case java.sql.Types.LONGVARCHAR:
                // A length of zero or less omits the size suffix.
                if (column_definition.getLength() > 0) {
                    SQL = 
                        new StringBuffer()
                            .append(SQL)
                            .append("(")
                            .append(column_definition.getLength())
                            .append(")")
                            .toString();
                }
                break;
        }
        
        /*
         * Add NOT NULL if necessary
         */
        
        if (column_definition.isNotNull()) {
            SQL = new StringBuffer().append(SQL).append(" NOT NULL").toString();
        }

        return(SQL);
    }
    
    /**
     * Converts the SQL data type to the appropriate database class in java.sql.Types.
     */    
    
    public final static int getType(String SQL_TYPE) {
        // The first check rejects unknown names outright; the loop below then finds one matching
        // key.
        if (!TYPES.containsValue(SQL_TYPE)) {
            throw(new IllegalArgumentException(new StringBuffer().append("Did not recognize SQL type: ").append(SQL_TYPE).toString()));
        }
        
        java.util.Iterator I = TYPES.keySet().iterator();
        
        while ( I.hasNext() ) {
            Integer search_type = (Integer)I.next();
            if (((String)TYPES.get(search_type)).equals(SQL_TYPE)) {
                return(search_type.intValue());
            }
        }
        
        // Unreachable once containsValue has succeeded.
        throw(new RuntimeException());
    }
    static Class mySQLClass;
    static Class byteArrayClass;
    /**
     * Resolves a class by name; a missing class is reported as NoClassDefFoundError with the
     * lookup failure as its cause.
     */
    static Class loadClass(String name) {
        try {
            return (Class.forName( name ));
        }
        catch (ClassNotFoundException CNFE) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(CNFE);
        }
    }
}
