/*
 * Reads lines of an expression entry file, skipping lines that are indented or start with "#". It
 * stores the first token after "ID" as the id field, and returns 10 on a "//" line or when the
 * file ends, 1 when already at end of file, and 3 on any other line.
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

public class KEGG_EXPRESSION extends AbstractDatasourceParser{

	private String DATASOURCE_NAME = null;
	private Pattern REGEX_OX = Pattern.compile("^OX\\s+(?:(NCBI_TaxID=)?)(.*)$");
	private Pattern REGEX_ID = Pattern.compile("^ID\\s+(\\S+)");
	private Map cache = new HashMap();
	private String ID = null;
	
	public void registerCache( String name, Map hash ){
		cache.put(name,hash);
	}


	public void registerFilelist( Map filelist ){
	}

	
	public void registerDatasourceName( String dataSourceName ){
		DATASOURCE_NAME = dataSourceName;
	}

	
	public int parse( RandomAccessFile reader, ResultEntry result ) throws IOException {
		Matcher obj = null;

		if( reader.length() == reader.getFilePointer() ){
			return 1;
		}

		String line = null;
		String record = null;

		// Reading continues across lines until a terminator, an unknown line or the end of the
		// file.
		while( (line = reader.readLine() ) != null ){
			if( line.startsWith(" ") || line.startsWith("#") ){
				continue;
			}
			System.out.println("line:"+line);
			if( line.startsWith("ID") ){
				obj = REGEX_ID.matcher(line);
				if( obj.find() ){ 
					// The last matched ID is also kept in a field, so it persists across calls.
					ID = obj.group(1);
					result.setField(DATASOURCE_NAME + "__DATA","id",obj.group(1).toString(),true);
				}
			} else if( line.startsWith("//")) {
				return 10;
			} else {
				System.err.println("Unaccounted for: ["+line+"]");
				// Any line other than ID or "//" ends the entry with status 3.
				return 3;
			}
		}

		// Reaching end of file without a "//" line still counts as a completed entry.
		return 10;
	}
	
	public String getFormatName() {
		return "KEGG_EXPRESSION";
	}
}
