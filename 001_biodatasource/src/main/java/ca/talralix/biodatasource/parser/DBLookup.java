/*
 * Loads small lookup tables from the database through a shared DatabaseLayer and keeps each one as
 * an in-memory map, built on its first request. Every getter looks in CACHES under its own SQL
 * string, runs the query only on a miss, and stores the filled map, so later calls get that same
 * map instance back. The plain getters key by Integer id, while the 2ID and Name2ID getters
 * reverse the pairing and key by the text value. initialize must run before the first getter,
 * because a null dbLayer makes the sendQuery call throw a NullPointerException.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.DatabaseLayer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBLookup {

	/**
	 * Shared by all getters and set only by initialize; calling initialize again does not clear
	 * maps already cached from the earlier layer.
	 */
	private static DatabaseLayer dbLayer = null;
	/**
	 * Keyed by each query's SQL string constant, so the query text itself names its map; for
	 * example, getCacheGender stores its map under GENDER.
	 */
	private static Map CACHES = new HashMap();
	
	
	
	
	/**
	 * Returns one row per taxonomy name joined to its id, so an id with several names gives
	 * several rows, and getCacheTaxonomy keeps the name from the last such row read.
	 */
	private final static String TAXONOMY = 
		"SELECT id, name FROM TAXONOMY, TAXONOMY_NAMES " +
		"WHERE TAXONOMY_NAMES.FK_TAXONOMY__id=TAXONOMY.id";
	
	/**
	 * Limited to name type 1, so only names of that type enter the name-to-id map.
	 */
	private final static String TAXONOMY_NAME2ID = 
		"SELECT id, name FROM TAXONOMY, TAXONOMY_NAMES " +
		"WHERE TAXONOMY_NAMES.FK_TAXONOMY__id=TAXONOMY.id " +
		"AND FK_TAXONOMY_NAMETYPES__id=1";
	
	private final static String BOOLEAN = 
		"SELECT id, value FROM $BOOLEAN";
	
	/**
	 * Reads the same table as BOOLEAN with its columns in the other order; the getters read
	 * columns by name, so the order does not change the result.
	 */
	private final static String BOOLEAN2ID = 
		"SELECT value, id FROM $BOOLEAN";

	private final static String CHROMOSOME =
		"SELECT id, chromosome FROM $CHROMOSOME";
	
	private final static String CHROMOSOME2ID =
		"SELECT chromosome, id FROM $CHROMOSOME";
	
	private final static String GENDER =
		"SELECT id, gender FROM $GENDER";
	
	private final static String GENDER2ID =
		"SELECT gender, id FROM $GENDER";
	
	
	public static void initialize( DatabaseLayer dbLayer )
	{
		DBLookup.dbLayer = dbLayer;
	}
	
	
	public static Map getCacheTaxonomy()
	{
		Map cache = (Map) CACHES.get(TAXONOMY);
		// A map that loaded before, even an empty one, is returned without querying again.
		if (cache != null) return cache;
		
		try {
			cache = new HashMap();
			ResultSet resultSet = dbLayer.sendQuery(TAXONOMY);
			while (resultSet.next()) {
				cache.put( new Integer(resultSet.getInt("id")), resultSet.getString("name") );
			}
			// Stored only after every row is read, so a query that fails part way leaves no
			// partial map in CACHES.
			CACHES.put(TAXONOMY, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			// Returning null on failure leaves CACHES unchanged, so the next call runs the query
			// again.
			cache = null;
		}
		return cache;
	}
	
	
	public static Map getCacheTaxonomyName2ID()
	{
		Map cache = (Map) CACHES.get(TAXONOMY_NAME2ID);
		if (cache != null) return cache;
		
		try {
			cache = new HashMap();
			ResultSet resultSet = dbLayer.sendQuery(TAXONOMY_NAME2ID);
			while (resultSet.next()) {
				Integer id = new Integer(resultSet.getInt("id"));
				// If two ids share a name, the id from the later row overwrites the earlier one.
				cache.put( resultSet.getString("name"), id );
			}
			CACHES.put(TAXONOMY_NAME2ID, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			cache = null;
		}
		return cache;
	}
	
	
	public static Map getCacheBoolean()
	{
		Map cache = (Map) CACHES.get(BOOLEAN);
		if (cache != null) return cache;
		
		try {
			cache = new HashMap();
			ResultSet resultSet = dbLayer.sendQuery(BOOLEAN);
			while (resultSet.next()) {
				cache.put( new Integer(resultSet.getInt("id")), resultSet.getString("value") );
			}
			CACHES.put(BOOLEAN, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			cache = null;
		}
		return cache;
	}
	
	
	public static Map getCacheBooleanName2ID()
	{
		Map cache = (Map) CACHES.get(BOOLEAN2ID);
		if (cache != null) return cache;
		
		try {
			cache = new HashMap();
			ResultSet resultSet = dbLayer.sendQuery(BOOLEAN2ID);
			while (resultSet.next()) {
				Integer id = new Integer(resultSet.getInt("id"));
				cache.put( resultSet.getString("value"), id );
			}
			CACHES.put(BOOLEAN2ID, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			cache = null;
		}
		return cache;
	}
	
	
	public static Map getCacheChromosome()
	{
		Map cache = (Map) CACHES.get(CHROMOSOME);
		if (cache != null) return cache;
		
		try {
			cache = new HashMap();
			ResultSet resultSet = dbLayer.sendQuery(CHROMOSOME);
			while (resultSet.next()) {
				cache.put( new Integer(resultSet.getInt("id")), resultSet.getString("chromosome") );
			}
			CACHES.put(CHROMOSOME, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			cache = null;
		}
		return cache;
	}
	
	
	public static Map getCacheChromosome2ID()
	{
		Map cache = (Map) CACHES.get(CHROMOSOME2ID);
		if (cache != null) return cache;
		
		try {
			cache = new HashMap();
			ResultSet resultSet = dbLayer.sendQuery(CHROMOSOME2ID);
			while (resultSet.next()) {
				Integer id = new Integer(resultSet.getInt("id"));
				cache.put( resultSet.getString("chromosome"), id );
			}
			CACHES.put(CHROMOSOME2ID, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			cache = null;
		}
		return cache;
	}
	
	
	public static Map getCacheGender()
	{
		Map cache = (Map) CACHES.get(GENDER);
		if (cache != null) return cache;
		
		try {
			cache = new HashMap();
			ResultSet resultSet = dbLayer.sendQuery(GENDER);
			while (resultSet.next()) {
				cache.put( new Integer(resultSet.getInt("id")), resultSet.getString("gender") );
			}
			CACHES.put(GENDER, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			cache = null;
		}
		return cache;
	}
	
	
	public static Map getCacheGender2ID()
	{
		Map cache = (Map) CACHES.get(GENDER2ID);
		if (cache != null) return cache;
		
		try {
			cache = new HashMap();
			ResultSet resultSet = dbLayer.sendQuery(GENDER2ID);
			while (resultSet.next()) {
				Integer id = new Integer(resultSet.getInt("id"));
				cache.put( resultSet.getString("gender"), id );
			}
			CACHES.put(GENDER2ID, cache);
		} catch (SQLException e) {
			e.printStackTrace();
			cache = null;
		}
		return cache;
	}
}
