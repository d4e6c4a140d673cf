package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits the file into records running from an "ENTRY" line to a "///" line. The meaning of each
 * field is left to changeState, which this base version always rejects.
 */
public class KEGG extends AbstractDatasourceParser{

	private String DATASOURCE_NAME = null;
	
	protected HashMap cache = new HashMap();

	int count = 0;
	long lastFilePointer = -1;

	
	protected String state = "";
	protected String recording = "";
	protected String accession = "";

	
	public void registerCache( String name, Map hash ){
		System.out.println("CACHE: "+name+" "+hash);
		cache.put(name,hash);
	}


	public void registerFilelist( Map filelist ){
	}

	
	public void registerDatasourceName( String dataSourceName ){
		DATASOURCE_NAME = dataSourceName;
	}

	
	public int parse( RandomAccessFile reader, ResultEntry result ) throws IOException {

		if( lastFilePointer != -1 && reader.getFilePointer() != lastFilePointer ){
			// reset the counter if the file pointer was moved since the last entry
			count = 0;
		}

		if( reader.length() <= reader.getFilePointer() ){
			return 1;
		}
		
		String line = null;
		StringBuffer buffer = new StringBuffer();
line = reader.readLine();
		
			while( ! line.startsWith("ENTRY")){
				line = reader.readLine();
				if( reader.length() <= reader.getFilePointer() ){
				// if its the very last entry
				return 1;
			}
			}
			// The "///" terminator is not added to the buffer. A file ending without it returns 1.
			while( ! line.startsWith("///") ){
				buffer.append(line+"\n");
				line = reader.readLine();
				if( line == null ){
				// if its the very last entry
				return 1;
			}
			}
			state = "STARTED";

		Pattern obj = null;
		Matcher obj2 = null;
		Matcher obj3 = null;
			obj = Pattern.compile("^(.*)$",Pattern.MULTILINE);
			obj2 = obj.matcher(buffer.toString());

			while(obj2.find()){
				String sAll = obj2.group(1);
				String sKey = null;
				String sValue = null;
				// indented lines continue the current field, others match ^KEY value$
				if(sAll.startsWith(" ")) {
					if( state.equals("DBLINKS")){
							recording = recording+"\n";
					} else if( !state.endsWith("SEQ") ){
							recording = recording+" ";
					}
					recording = recording + sAll.trim();
				} else {
				obj3 = Pattern.compile("^([^\\s]+)\\s+(.+)$").matcher(sAll);
				if( obj3.find() ){
					sKey = obj3.group(1);
					sValue = obj3.group(2);
					// changeState sees the new key while recording and state still hold the
					// previous field, so it can store that field before recording is overwritten.
					if(!changeState(sKey,result)){
					// no biggie, bad data
						return 2;
					}
					recording = sValue.trim();
				} else {
					result.setErrorMessage("SKIPPED: invalid line in .ent file (" + sAll+ ").");
					return 2;
				}
				
				}
			}
			// "DONE" flushes the last field. Its return value is not checked.
			changeState("DONE",result);
			// The file pointer is only remembered after a whole record has been handled.
			lastFilePointer = reader.getFilePointer();
			return 10;
	}
	
	boolean changeState( String fieldName, ResultEntry result ){
		// base is basically a do nothing class
		result.setErrorMessage( "SKIPPED: KEGG.changeState(...) not implemented. You must subclass KEGG. KEGG is not abstract for historical reasons." );
		return false;
	}


	public String getFormatName() {
		return "KEGG";
	}
}
