/*
 * Reads one pathway line per parse call, skipping lines that begin with a space, and records its
 * number and name under the registered datasource name plus "__$PATHWAY". It returns 10 after a
 * record, 3 on a line without a number then text, and 1 at end of file. Register the name first,
 * because concatenating a null name yields "null".
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KEGG_PATHWAY extends AbstractDatasourceParser {
	private String DATASOURCE_NAME = null;

	/**
	 * find() is unanchored, so "map00010 Glycolysis" gives id "00010" and name "Glycolysis".
	 */
	private static final Pattern REGEX_START = Pattern.compile("(\\d+)\\s+(.*?)$");
	
	private Map cache = new HashMap();

	public KEGG_PATHWAY() {}

	public void registerCache(String key, Map map) {
		cache.put(key, map);
	}

	public void registerDatasourceName(String datasource_name) {
		this.DATASOURCE_NAME=datasource_name;
	}

	public int parse(RandomAccessFile raf, ResultEntry rv) throws IOException {
		String line = null;

		String pathway_id = null;
		String pathway_name = null;

		raf.getFilePointer();
		while ((line = raf.readLine()) != null) {
			if ( line.startsWith(" ") ) {
				// this shouldn't happen except in top-level it isn't part of a field, just a continuation line (just ignore it)
				continue;
			}

			System.out.println("");
			System.out.println("bla blah blah");
			Matcher mREGEX_START = REGEX_START.matcher(line);
			if ( mREGEX_START.find() ) {
				pathway_id = mREGEX_START.group(1);
				pathway_name = mREGEX_START.group(2).trim();
				
				rv.setField(DATASOURCE_NAME+"__$PATHWAY", "id", pathway_id, true);
				rv.setField(DATASOURCE_NAME+"__$PATHWAY", "name", pathway_name, true);
				
				// The file pointer is left just past this line, so the next call resumes there.
				return 10;
			} else {
				System.err.println("Unaccounted for: ["+line+"]");
				return 3;
			} 
		}
		return 1;
	}
	
	public String getFormatName() {
		return "KEGG_PATHWAY";
	}


}
