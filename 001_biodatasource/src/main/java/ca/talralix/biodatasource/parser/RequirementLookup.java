/*
 * Loads name-to-value lookup maps from XML files in a settable base directory and keeps them in a
 * static cache keyed by upper-cased name. initialize only checks and sets the directory; getCache
 * returns a cached map or reads NAME.xml, copying the first two column values of each static entry
 * into one map.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.util.xml.SimpleObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class RequirementLookup {

	private static Logger logger = Logger.getLogger(
		ca.talralix.biodatasource.parser.RequirementLookup.class.getName());

	/**
	 * Stays the working directory until initialize succeeds; a failed check leaves the earlier
	 * value.
	 */
	private static File baseDir = new File(".");

	private static Map CACHES = new HashMap();

	public static void initialize(File dir) throws IOException { 
		if (!dir.exists()) { 
			throw new IOException("The directory '" + dir + "' cannot be set " + 
							"as the cache directory because no such directory exists."); 
		} else if (!dir.isDirectory()) { 
			throw new IOException("The directory '" + dir + "' cannot be set " + 
							"as the cache directory because it is not a directory."); 
		}

		logger.fine("Successfully changed base directory to '" + dir.getAbsolutePath() + "'.");
		baseDir = dir; 
	}


	public static Map getCache(String file_name) {
		// Upper-casing makes "boolean" and "Boolean" share one entry and read "BOOLEAN.xml".
		file_name = file_name.toUpperCase();
		Map cache = (Map) CACHES.get(file_name);
		if (cache != null) { return cache; }

		logger.fine("Cache '" + file_name + "' not found. Loading from base directory.");

		File f = new File(baseDir, file_name + ".xml");
		// A missing file or a parse failure surfaces as an unchecked RuntimeException rather than
		// an IOException.
		if (!f.exists() || !f.isFile()) { 
			throw new RuntimeException("The cache/source file '" + 
							f.getAbsolutePath() + "' either does not exist or is not a normal file."); 
		}

		SimpleObject datatypes = null;
		try {
			datatypes = new SimpleObject(f, true);
		} catch (Exception e) {
			throw new RuntimeException("The cache/source file '" + 
							f.getAbsolutePath() + "' could not be parsed into an XML object:" + 
							e.getMessage()); 
		}

		logger.fine("Loaded cache file '" + f.getAbsolutePath() + "'.");

		Map datatype_def = new HashMap();
		Object[] afoo = null;

		String xml_root_tag_name = datatypes.getRoot().getChild("name").getValue().toString();
		
		//get all the datatypes
		SimpleObject.Node[] children = datatypes.getRoot().getChildren("datatypes")[0].getChildren("table");
		for (int i = 0; i < children.length; i++) {
		
			//get static
			if (children[i].getChildren("static").length > 0) {
				SimpleObject.Node[] static_children = children[i].getChildren("static")[0].getChildren("entry");
				Map map = new HashMap();
				for (int j = 0; j < static_children.length; j++) {
					SimpleObject.Node[] sql_nodes = static_children[j].getChildren("column");
					Object[] values = new Object[sql_nodes.length];
					// Entries from every table merge into one map, so a key repeated later
					// overwrites the earlier value.
					datatype_def.put((String) sql_nodes[0].getValue(), (String) sql_nodes[1].getValue());
				}
				// The map is cached only when some table has a static block; otherwise it is
				// returned uncached and the file is read again on the next call.
				CACHES.put(file_name, datatype_def);
				logger.fine("Successfully loaded cache file '" +
							f.getAbsolutePath() + '\'' + " from the base directory.");
			}
		}
		return datatype_def;
	}

	public static void main(String a[]) throws Exception {
		RequirementLookup.initialize(new File("."));
		RequirementLookup.getCache("boolean");
	}
}
