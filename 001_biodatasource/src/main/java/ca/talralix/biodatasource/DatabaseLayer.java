package ca.talralix.biodatasource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/** 
 * The DatabaseLayer interface specifies the protocol by which the DatabaseToolKit communicates with an RDBMS.
 * Concrete implementations of DatabaseLayer will provide support for a specific RDBMS.
 *
 * An RDBMS implementation of this interface probably needs to instantiate an internal copy of a JDBC driver for its
 * implementation.
 */
public interface DatabaseLayer
{
 /**
  * initialize is called to allow the DatabaseLayer to perform what ever tasks are necessary at construction time.
  * The method is separated from the constructor to allow the DatabaseLayer to prepare itself before connection
  * parameters have been loaded.
  * @return true if success, false otherwise
  */
 public boolean initialize();
 /**
  * The DatabaseLayer should utilize the host, port, database, user, and pass parameters to initialize a JDBC driver and
  * connect to a RDBMS.
  * @param host - the host to connect to
  * @param port - the port on which the RDBMS is listening
  * @param database - database that we are connecting to
  * @param user - the username with which we are connection
  * @param pass - the password used to authenticate login
  * @exception Exception thrown when an error occurs between layer and RDBMS
  */
 public void connect(String host, int port, String database, String user, String pass) throws Exception;
 /**
  * Disconnect the database from its host.
  */
 public void disconnect() throws Exception;
 /**
  * Checks whether the given table exists in the connected RDBMS.
  * @param table - the table name which we are asking existence of
  * @exception SQLException thrown when an error occurs between layer and RDBMS
  */
 public boolean doesTableExist(String table) throws SQLException;
 /**
  * Drops a table from the RDBMS.
  * @param table - the table that should be dropped.
  * @exception SQLException thrown when an error occurs between layer and RDBMS
  */
 public void dropTable(String table) throws SQLException;
 /**
  * Creates a new table in the RDBMS with the given name and columns.
  * @param table - the name the table should hold
  * @param cols - an array of ColumnDefinition objects which describe how to format the table.
  * @exception SQLException thrown when an error occurs between layer and RDBMS
  */
 public void createTable(String table, ColumnDefinition [] cols) throws SQLException;
 /**
  * Inserts a new row in the RDBMS. This method should formulate an insert statement into the given table.
  * The DatabaseLayer translates the Object fields being stored into the type specified by the ColumnDefinition
  * located in the same place in the cols array. Amongst the conflicts that must be anticipated either at this level of
  * the DatabaseLayer, or in the higher-level architecture, are the following:
  * <ul>
  *  <li>datatype mismatch;</li>
  *  <li>not-null field with null value;</li>
  *  <li>value with length exceeding column length.</li>
  * </ul>
  * @param table - the table into which we are inserting the values
  * @param cols - an array of ColumnDefinition objects describing the format of the new row that will be inserted
  * @param results - an array of values arranged correctly to match the column definitions
  * @exception SQLException thrown when an error occurs between layer and RDBMS
  */
 public void insert(String table, ColumnDefinition[] cols, Object[] results) throws SQLException;
 /**
  * Add an index to the RDBMS. This method will alter the table's schema by adding an index. The length of each
  * indexed column is optional.
  * @param table - the table that should be updated
  * @param index - the name the index should take once it is inserted
  * @param cols - a list of IndexDefinition's that defines the index
  * @exception SQLException thrown when an error occurs between layer and RDBMS
  */
 public void addIndex(String table, String index, IndexDefinition[] cols) throws SQLException;
 /**
  * Adds the data of the given result entry to the RDBMS.
  * @param result - result that should be added to table
  * @exception SQLException thrown when an error occurs between layer and RDBMS
  */
 public void insert(ResultEntry result) throws SQLException;
 /**
  * Deletes the rows of a table that match the given conditions (one condition per column).
  * @param table - the table from which we are removing data
  * @param where - the conditions that the rows to delete must match
  * @exception SQLException thrown when an error occurs between layer and RDBMS
  */
 public void delete(String table, Conditional [] where) throws SQLException;
 /**
  * Retrieves the current date of the RDBMS. This value should be set on the server, and not based on any local
  * value (in order to avoid system time discrepancies).
  * @exception SQLException thrown when an error occurs between layer and RDBMS
  */
 public Date getServerDate() throws SQLException;
 /**
  * Sends query to the RDBMS.
  * @param query - the actual query that is being sent to the RDBMS.
  * @exception SQLException spawned from execution of query, residing on the RDBMS level.
  */
 public ResultSet sendQuery(String query) throws SQLException;

 /**
  * ColumnDefinition describes a column of a table: its name, type, sign, length, nullability, default value
  * and primary key settings.
  */
 public final static class ColumnDefinition
 {
  /**
   * Defaults when created via instance(name): VARCHAR, signed, length 0, nullable, no default, not
   * a primary key.
   */
  private int     __type = Types.VARCHAR;
  private boolean __signed = true;
  private int     __length = 0;
  private String  __name = null;
  private boolean __notnull = false;
  private Object  __default = null;
  private boolean __primary = false;
  /**
   * -1 means the primary key has no prefix length; hasPrimaryKeyLength tests for exactly this
   * value.
   */
  private int     __primary_length = -1;

  private ColumnDefinition(String name, int type, boolean signed, int length)
  {
   __name   = name;
   __type   = type;
   __signed = signed;
   __length = length;
  }

  /**
   * Construction goes only through these factories. Omitted arguments default to VARCHAR, signed
   * and length 0.
   */
  public static ColumnDefinition instance(String name) { return(new ColumnDefinition(name,Types.VARCHAR,true,0)); }
  public static ColumnDefinition  instance(String name, int type, boolean signed, int length) { return(new ColumnDefinition(name,type,signed,length)); }
  public static ColumnDefinition  instance(String name, int type, boolean signed) { return(new ColumnDefinition(name,type,signed,0)); }
  public static ColumnDefinition  instance(String name, int type) { return(new ColumnDefinition(name,type,true,0)); }
  public static ColumnDefinition  instance(String name, int type, int length) { return(new ColumnDefinition(name,type,true,length)); }
  public int     getType() { return(__type); }
  public boolean isSigned() { return(__signed); }
  public int     getLength() { return(__length); }
  public String  getName() { return(__name); }
  public boolean isNotNull() { return(__notnull); }
  public Object  getDefaultValue() { return(__default); }
  /**
   * These static setters change the given instance and return it, so calls can nest. For example,
   * setNotNull(setPrimaryKey(instance("id", Types.INTEGER)), true) gives a non-null integer key.
   */
  public static ColumnDefinition setNotNull(ColumnDefinition cp, boolean flag) { cp.__notnull = flag; return(cp); }
  public static ColumnDefinition setDefaultValue(ColumnDefinition cp, Object val) { cp.__default = val; return(cp); }
  /**
   * Marks the column as a primary key without a length, the same as passing -1.
   */
  public static ColumnDefinition setPrimaryKey(ColumnDefinition cp) { return(setPrimaryKey(cp,-1)); }
  public static ColumnDefinition setPrimaryKey(ColumnDefinition cp, int length) { cp.__primary = true; cp.__primary_length = length; return(cp); }
  public boolean isPrimaryKey() { return(__primary); }
  public boolean hasPrimaryKeyLength() { return(__primary_length != -1); }
  public int     getPrimaryKeyLength() { return(__primary_length); }

  public String toString()
  {
   final StringBuffer buf = new StringBuffer();
   buf.append("ColumnDefinition[").append("name=").append(__name).append(",");
   buf.append("type=").append(__type).append(",");
   buf.append("signed=").append(__signed).append(",");
   buf.append("length=").append(__length).append(",");
   buf.append("notnull=").append(__notnull).append(",");
   buf.append("primary=").append(__primary).append(",");
   buf.append("primary_length=").append(__primary_length).append(",");
   // A null default is appended as "null"; otherwise its toString text is used.
   buf.append("default=").append((__default == null)?__default:__default.toString());
   buf.append("]");
   return(buf.toString());
  }
 }
 /**
  * IndexDefinition describes a column used in an index, with an optional length (-1 when unspecified).
  */
 public final static class IndexDefinition
 {
  private String __name = null;
  /**
   * -1 marks an index column with no length, and hasLength returns false for it.
   */
  private int    __length = -1;

  private IndexDefinition(String name, int length)
  {
   __name = name;
   __length = length;
  }

  public static IndexDefinition instance(String name, int length) { return(new IndexDefinition(name,length)); }
  /**
   * Indexes the full column; no length is set.
   */
  public static IndexDefinition instance(String name) { return(new IndexDefinition(name,-1)); }
  public String getName() { return(__name); }
  public int    getLength() { return(__length); }
  public boolean hasLength() { return(__length != -1); }
  public String  toString() 
  { 
   final StringBuffer buf = new StringBuffer();
   buf.append("IndexDefinition[").append("name=").append(__name).append(",");
   buf.append("length=").append(__length).append("]");
   return(buf.toString());
  }
 }
 /**
  * Conditional is the class responsible for pairing together a qualifier for a specific column of a specific table.
  * A conditional might be &quot;column_1=column_value&quot;.
  */
 public final static class Conditional
 {
  private ColumnDefinition __def = null;
  /**
   * Pairs one column with one value. Use one Conditional per column in the where array passed to
   * delete.
   */
  private Object           __val = null;

  private Conditional(ColumnDefinition cp, Object obj)
  {
   __def = cp;
   __val = obj;
  }

  public static Conditional instance(ColumnDefinition cp, Object obj) { return(new Conditional(cp,obj)); }
  public ColumnDefinition    getColumn() { return(__def); }
  public Object              getValue() { return(__val); }
  public String toString()
  {
   final StringBuffer str = new StringBuffer();
   // Needs both a non-null column and a non-null value, because each is turned into text here.
   str.append("Conditional[").append("ColumnDefinition=").append(__def.toString()).append(",");
   str.append("value=").append(__val.toString()).append("]");
   return(str.toString());
  }
 }
}
