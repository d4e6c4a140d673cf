package ca.talralix.biodatasource;

import ca.talralix.util.xml.SimpleObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * A ResultEntry is an entry or row in a table eventually database, but also
 * a chip or other formatted file (or perl script) that contains generally
 * simple types known as a keyword pairs.
 * 
 * The structure is in the following (short): Table -> [ field -> value[] ]
 * 
 * <datatypes>
 *   <table name="">
 *     [<static />]
 *     <rows [minimum="x"] [maximum="y"] />
 *     <field name="" integrity="regular expression" />
 *   </table>
 * </datatypes>
 * 
 */

public class ResultEntry 
  implements Cloneable {
    /** Standard Java logging tool. */
    private static final Logger logger = 
    Logger.getLogger((ResultEntry.resultEntryClass == null ? (ResultEntry.resultEntryClass = loadClass("ca.talralix.biodatasource.ResultEntry")) : ResultEntry.resultEntryClass).getName());
    
    /** A hash of allowable data fields. */
    private HashMap SCHEMA = new HashMap();

    /** A tree map (data) storage. This is a HASH of HASHES */
    private HashMap DATA   = new HashMap();
    
    /** An array of all static keys. */
    private ArrayList STATIC = new ArrayList();
    
    /**
     * @see Cloneable
     */
    
    protected ResultEntry() {
    }
    
    /**
     * @see Cloneable
     */
    
    public Object clone() {
        // The copy shares the same SCHEMA map and STATIC list but starts with empty DATA, so
        // static tables are carried over to it.
        ResultEntry entry = new ResultEntry();
        entry.SCHEMA = SCHEMA;
        entry.STATIC = STATIC;
        
        return entry;
    }
    
    /**
     * Use this to set an error message.
     * TODO: Implement error message storage and manipulation.
     */
    
    public void setErrorMessage( String error_message ) {
        logger.severe(error_message);
    }
    
    /**
     * Error messages are not stored, so this always returns null.
     */
    
    public String getErrorMessage() {
        return(null);
    }
    
    /**
     * Gets the specific field of the particular table.
     * @param table The table to retrieve information for.
     * @param field The field (key) for the value being requested.
     * @return A value. If the table only has one column for the entry, then the
     *         Object returned will be straight. Otherwise, it will be an array
     *         that needs to be cast as an Object[ ]
     */
    
    public Object getField(String table, String field) {
        if ( ((HashMap)DATA.get(table)) == null ) {
            return(null);
        }
        
        // The value returned is either a single object or an Object[] once setField has collected
        // repeats.
        return(((HashMap)DATA.get(table)).get(field));
    }
    
    /**
     * Returns all the structured text of the ResultEntry.
     */
    
    public String toString() {
        StringBuffer buffer = new StringBuffer( );
        String[ ] master_keys;
        String[ ] slave_keys;
        
        buffer.append( "entry[\n" );
        master_keys = (String[ ])DATA.keySet().toArray( new String[ DATA.size() ] );
        // Both tables and fields are sorted case-insensitively so the output order is stable.
        Arrays.sort(master_keys, String.CASE_INSENSITIVE_ORDER);

        for (int i = 0; i < master_keys.length; i++) {
            buffer.append("  table=").append(master_keys[i]).append("\n");
            HashMap table = (HashMap)DATA.get(master_keys[i]);
            slave_keys = (String[])table.keySet().toArray(new String[table.size()]);
            Arrays.sort(slave_keys, String.CASE_INSENSITIVE_ORDER);
            
            for (int j = 0; j < slave_keys.length; j++) {
                buffer.append("    field=").append(slave_keys[j])
                .append(",value=").append(table.get(slave_keys[j]).toString())
                .append("\n");
            }
        }
        
        return(buffer.toString());
    }
    
    /**
     * Sets a value given the necessary parameters for the table and field names.
     * When the field already has a value and is_array_flagged is set, the values
     * are collected into an Object[ ]; otherwise a second value is rejected.
     */
    
    public void setField(String table, String field, Object data, boolean is_array_flagged) {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(new StringBuffer().append("Setting ").append(table).append(".").append(field).append(":").append(data).toString());
        }
        
        HashMap table_map = (HashMap)DATA.get(table);
        
        if (table_map == null) {
            table_map = new HashMap();
            DATA.put(table, table_map);
        }
     
        // A repeated field without the array flag is an error; with the flag, the values grow into
        // an Object[] holding one entry per row.
        if (table_map.containsKey(field)) {
            if (!is_array_flagged) {
                throw(new IllegalArgumentException(
                            new StringBuffer()
                            .append("Already have a value for ")
                            .append(table)
                            .append(".")
                            .append(field)
                            .append(" (")
                            .append(table_map.get(field).toString())
                            .append(")")
                            .toString()));
            }
            
            Object original = table_map.get(field);
            
            if (original.getClass().isArray()) {
                // Appends by copying into an array one longer, so adding n values costs O(n²) in
                // total.
                Object[ ] array = new Object[((Object[])original).length + 1];
                
                System.arraycopy((Object[])original, 0, array, 0, ((Object[])original).length);
                array[array.length - 1] = data;
                
                table_map.put(field, array);
            }
            else {
                Object[ ] array = new Object[2];
                array[0] = original;
                array[1] = data;
                
                table_map.put(field, array);
                
                for (int i = 0; i < table_map.values().toArray().length;i++) {
                }
            }
        }
        else {
            table_map.put(field, data);
        }
    }
    
    /**
     * Set the schema based on a datatype schema file (XML).
     */
    
    public void initialize(SimpleObject datatypes) {
        // Expects a datatypes element under the root; if it is absent, indexing the first child
        // fails.
        SimpleObject.Node root = datatypes.getRoot().getChildren("datatypes")[0];
        SimpleObject.Node[ ] table_nodes = root.getChildren("table");
        
        for (int i = 0; i < table_nodes.length; i++) {
            /*
             * Is it static?
             */

            if (table_nodes[i].getChildren("static").length > 0) {
                // Static tables get no constraints and are skipped during validation in commit.
                STATIC.add(table_nodes[i].getAttribute("name"));
            }
            else {
                // The defaults apply unless rows overrides them: minimum 1, maximum
                // Integer.MAX_VALUE.
                TableConstraints constraints = new TableConstraints();
                SCHEMA.put(table_nodes[i].getAttribute("name"), constraints);
                
                /*
                 * Setup minimum and maximum lengths
                 */
                
                if (table_nodes[i].getChildren("rows").length > 0) {
                    SimpleObject.Node row_node = table_nodes[i].getChildren("rows")[0];
                    
                    if (row_node.getAttribute("minimum") != null) {
                        constraints.setMinimumRows(Integer.parseInt(row_node.getAttribute("minimum")));
                    }
                    
                    if (row_node.getAttribute("maximum") != null) {
                        constraints.setMaximumRows(
                           Integer.parseInt(row_node.getAttribute("maximum"))
                            );
                    }
                }
                
                /*
                 * Process fields
                 */
                
                SimpleObject.Node[ ] field_list = table_nodes[i].getChildren("field");
                
                for (int j = 0; j < field_list.length; j++) {
                    FieldConstraints field_constraints = new FieldConstraints();
                    constraints.addField(
                            field_list[j].getAttribute("name"), 
                            field_constraints
                    );
                    
                    String pattern = field_list[j].getAttribute("integrity");
                    // The integrity pattern is anchored, so it must match the whole value; a
                    // missing attribute gives the pattern "^null$".
                    field_constraints.setIntegrityPattern("^" + pattern + "$");
                }
            }
        }
    }
    
    /**
     * Sends the ResultEntry information to the specific DatabaseLayer. 
     * Multiple half rows cannot be inserted. This however does it for any numer
     * of values part of the Object[ ] values referenced in the DATA
     * structure.
     * @param destination The DatabaseLayer that the table should be inserted into.
     */
    
    public void commit(DatabaseLayer destination)
      throws SQLException {
        /*
         * Check minimum length.
         */
        
        for (Object table_name_object : SCHEMA.keySet()) {
            String table_name = table_name_object.toString();
            TableConstraints constraints = (TableConstraints)SCHEMA.get(table_name);
             
            // Any table with a positive minimum must have data, including the default minimum of
            // 1, so every non-static table in the schema is required.
            if ((constraints.getMinimumRows() > 0)
                &&   (!(DATA.containsKey(table_name)))) {
                throw(new NullPointerException(new StringBuffer().append("Required table ").append(table_name).append(" contains no data.").toString()));
            }
        }
        
        /*
         * Check values against schema.
         * Loop from TABLE -> FIELD [] this will ensure that all tables and fields
         * are accounted for correctly.
         */
        
        for (Object table_name_object : DATA.keySet()) {
            /*
             * Skip STATIC fields.
             */
            
            String table_name = table_name_object.toString();
            
            // Static tables skip schema and row-count checks but are still inserted below.
            if (STATIC.contains(table_name))
                continue;
            
            TableConstraints constraints = 
                (TableConstraints)SCHEMA.get(table_name);
            
            /*
             * Make sure that the table exists.
             */
            
            if (constraints == null)
                throw(new IllegalStateException(new StringBuffer().append("Required table ").append(table_name).append(" does not exist.").toString()));
            
            int current_minimum = constraints.getMinimumRows();
            // The minimum and maximum are read here but never compared against the row count.
            int current_maximum = constraints.getMaximumRows();
            
            /*
             * Retrieve table information and ensure that each field has the same number
             * of entries as all other fields.
             */
            
            Map table_map  = (Map)DATA.get(table_name);
            // A value of -1 means no field has been seen yet; every later field must have the same
            // row count as the first.
            int entry_size = -1;
            
            for (Object field_name_object : table_map.keySet()) {
                String field_name = field_name_object.toString();
                Object field_value = table_map.get(field_name);
                               
                if (field_value == null) {
                    System.err.println( 
                            new StringBuffer()
                            .append( "SERIOUS ERROR: field_value==null, field_name = " )
                            .append( field_name )
                            .append(" for table_name = ")
                            .append( table_name )
                            .toString()
                    );
                }
                
                int field_value_count = 1;
                
                // Only an exact Object[] counts as multiple rows; other array types count as one
                // value.
                if (field_value.getClass().equals(objectArrayClass == null ? (objectArrayClass = loadClass("[Ljava.lang.Object;")) : objectArrayClass)) {
                    field_value_count = ((Object[])field_value).length;
                }
                               
                if (entry_size == -1) {
                    entry_size = field_value_count;
                }
                else if (entry_size != field_value_count) {
                    throw(new IllegalStateException(new StringBuffer().append("Fields for table ").append(table_name).append(" did not have the same number of rows.").toString()));
                }
                
                FieldConstraints field_constraints = 
                    constraints.getField(field_name);
                
                // Only logs; a field missing from the schema then throws NullPointerException at
                // the integrity check below.
                if ((field_constraints == null) && logger.isLoggable(Level.INFO)) {
                    logger.info(new StringBuffer().append("Having Problems with").append(field_value).append(" is going into Field: ").append(field_name).append(" for: ").append(table_name).toString());
                }
                
                if ( !field_constraints.hasIntegrity(field_value) ) {
                    throw( 
                        new IllegalStateException(
                            new StringBuffer()
                            .append("Value of ")
                            .append(table_name)
                            .append(".")
                            .append(field_name)
                            .append(" (")
                            .append(field_value)
                            .append(") does not have expected form: ")
                            .append(field_constraints.getIntegrityPattern())
                            .toString()
                        )
                    );
                }
            }
        }

        /*
         * Loop through all of the data tables insert the data entries.
         */
       
        for (Object table_object : DATA.keySet()) {
            String table_name = table_object.toString();
            Map table_map = (Map)DATA.get(table_name);
            String[ ] field_names = (String[])table_map.keySet().toArray(new String[table_map.keySet().size()]);
            
            DatabaseLayer.ColumnDefinition[ ] definitions = new DatabaseLayer.ColumnDefinition[field_names.length];
            Object[ ] data_values = new Object[definitions.length];
            
            /*
             * Load the definitionns and data values
             */
            
            for (int i = 0; i < field_names.length; i++) {
                definitions[i] = DatabaseLayer.ColumnDefinition.instance(field_names[i]);
                data_values[i] = table_map.get(field_names[i]);
            }
            
            /*
             * Array values are split into one insert per row; single values
             * are inserted as one row.
             */
            
            if (data_values[0].getClass() == (objectArrayClass == null ? (objectArrayClass = loadClass("[Ljava.lang.Object;")) : objectArrayClass)) {
                for (int i = 0; i < ((Object[])data_values[0]).length; i++) {
                    Object[ ] copy = new Object[data_values.length];
                    
                    for (int j = 0; j < copy.length; j++) {
                        // Transposes column arrays into one row per index. For example, a=[1,2]
                        // and b=[x,y] give the rows (1,x) and (2,y).
                        copy[j] = ((Object[])data_values[j])[i];
                    }
                    
                    destination.insert(table_name, definitions, copy);                    
                }
            }
            else {
                destination.insert(table_name, definitions, data_values);
            }
        }       
    }
    
    /**
     * Clears all information from the result entry.
     */
    
    public void clear() {
        // Only DATA is cleared; the schema and static table list stay in place for reuse.
        DATA.clear();
    }
    
    /**
     * Used to seek out and retrieve a filefamily node, when the id of one of
     * its file nodes has been provided.
     */

    private static SimpleObject.Node findFileFamilyNode(SimpleObject config, String data_id) {
        SimpleObject.Node[ ] families = config.getRoot().getChildren("filefamily");
        
        for (int i = 0; i < families.length; i++) {
            SimpleObject.Node[ ] files = families[i].getChildren("file");
            
            for (int j = 0; j < files.length; j++) {
                // A file node without an id throws NullPointerException here.
                if (files[j].getAttribute("id").equals(data_id)) {
                    return families[i];
                }
            }
        }
        
        throw(new IllegalArgumentException(
                new StringBuffer()
                .append("No filefamily contains a file(s) with id ")
                .append(data_id)
                .toString()));
    }
    
    /******************************************************************************
     * SECTION III: Internal Classes
     ******************************************************************************/

    private static class TableConstraints {
        private int __minimum_rows = 1;
        private int __maximum_rows = Integer.MAX_VALUE;

        private HashMap __fields = new HashMap();

        public TableConstraints( ) {
        }
        
        public void setMinimumRows( int minimum_rows ) {
            this.__minimum_rows = minimum_rows;
        }
        
        public int getMinimumRows() {
            return(this.__minimum_rows);
        }
        
        public void setMaximumRows( int maximum_rows ) {
            this.__maximum_rows = maximum_rows;
        }
            
        public int getMaximumRows() {
            return(this.__maximum_rows);
        }
        
        public void addField(String field_name, FieldConstraints constraints) {
            this.__fields.put(field_name, constraints);
        }
        
        public FieldConstraints getField(String field_name) {
            return((FieldConstraints)this.__fields.get(field_name));
        }
    }
    
    private static class FieldConstraints {
        private Pattern __integrity = null;
        
        public FieldConstraints( ){
        }
        
        public void setIntegrityPattern(Pattern pattern) {
            this.__integrity = pattern;
        }
        
        public void setIntegrityPattern(String pattern) {
            this.__integrity = Pattern.compile(pattern);
        }

        public String getIntegrityPattern() {
            return(this.__integrity.pattern());                        
        }
        
        public boolean hasIntegrity(Object value) {
            if (value.getClass() == (objectArrayClass == null ? (objectArrayClass = loadClass("[Ljava.lang.Object;")) : objectArrayClass)) {
                for (int i = 0; i < ((Object[])value).length; i++) {
                    // Uses find, but the pattern set in initialize is anchored, so the whole value
                    // must still match. Each array element must pass on its own.
                    if(!(__integrity.matcher(((Object[])value)[i].toString()).find()))
                      return(false);
                }
                
                return(true);
            }

            return(__integrity.matcher(value.toString()).find());
        }
    }
    static Class resultEntryClass;
    static Class loadClass(String name) {
        try {
            return (Class.forName( name ));
        }
        catch (ClassNotFoundException CNFE) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(CNFE);
        }
    }
    static Class objectArrayClass;
}
