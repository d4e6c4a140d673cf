/*
 * Turns one scored line of a prediction report into rows of a ResultEntry. parse reads forward
 * from the file's current position, passes over blank, indented and header lines, and stops at the
 * first line REGEX_FIRSTLINE matches. The name given to registerDatasourceName prefixes every
 * table name written, so it must be set before parse. parse returns 10 after one line, 1 when
 * already at end of file, and 3 when the file ends with no match.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MOTT extends AbstractDatasourceParser {
	
	private String DATASOURCE_NAME = null;
	/**
	 * Group 1 is the source tag, 2 the word after the second pipe, 3 to 5 three scores, 6 and 7
	 * two integers, and 8 the text after the last whitespace run. For example "swissprot|x|P12345
	 * 0.5 0.3 0.1 2 3 y nuclear,secreted" gives P12345, scores 0.5, 0.3 and 0.1, counts 2 and 3,
	 * and location "nuclear,secreted".
	 */
	private static final Pattern REGEX_FIRSTLINE = Pattern
			.compile("^(sptrembl|sptremblnew|swissprot|swissnew)\\|.*?\\|(\\w+)\\s+(.*?)\\s+(.*?)\\s+(.*?)\\s+(\\d+)\\s+(\\d+)\\s+.*\\s+(.*?)$");
	
	@Override
	public void registerCache(String cacheName, Map cache) {
	}

	public void registerFilelist(Map filelist) {
	}
	
	@Override
	public void registerDatasourceName(String name)
	{
		this.DATASOURCE_NAME = name;
	}

	@Override
	public int parse(RandomAccessFile input, ResultEntry entry)
			throws IOException {
		
		if (input.length() == input.getFilePointer()) return 1;
		
		String line = null;
		while ((line = input.readLine()) != null) 
		{
			// Lines that fail the pattern are also passed over, so the loop ends only on a match
			// or at end of file.
			if (line.equals("") ||
				line.startsWith(" ") ||
				line.startsWith("Predicted") ||
				line.startsWith("If you") ||
				line.startsWith("Alex Sample") ||
				line.startsWith("Predicting") ||
				line.startsWith("Genome Res") ||
				line.startsWith("protein") ||
				line.startsWith("========"))
			{
				continue;
			}
			
			Matcher ml1 = REGEX_FIRSTLINE.matcher(line);
			if (ml1.find()) 
			{
				String db = ml1.group(1); // The code that originated the record
				String acc = ml1.group(2); // The unique accession number
				String sc1 = ml1.group(3); // First score
				String sc2 = ml1.group(4); // Second score
				String sc3 = ml1.group(5); // Third score
				String dom = ml1.group(6); // The number of domains in the sequence
				String typ = ml1.group(7); // The number of types
				String loc = ml1.group(8); // The best location
				
				// Get the source 
				if (db.equals("sptrembl") || db.equals("sptremblnew"))
				{
					db = "TREMBL";
				}
				else if (db.equals("swissprot") | db.equals("swissnew"))
				{
					db = "SWISSPROT";
				}
				else
				{
					// An unknown tag is reported, but db keeps its raw value, so the table names
					// below still use it.
					System.err.println("Error: The database name "+db+"doesn't match");
				}
				
				// Linkage fields
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "FKDest__value", acc, true);
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "FKDest__value", acc, true);
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "FKDest__value", acc, true);
				// The FKSrc values 1, 2 and 3 are written in the same order as the scores sc1, sc2
				// and sc3.
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "FKSrc__value", "1", true);
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "FKSrc__value", "2", true);
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "FKSrc__value", "3", true);
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "score", sc1, true);
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "score", sc2, true);
				entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+db, "score", sc3, true);
				
				entry.setField(DATASOURCE_NAME+"__DATA__$RESULTS_"+db, "AK_"+db+"__DATA__id", acc, true);
				
				entry.setField(DATASOURCE_NAME+"__DATA__$RESULTS_"+db, "number_domains", dom, true);
				entry.setField(DATASOURCE_NAME+"__DATA__$RESULTS_"+db, "number_types", typ, true);
				
				// Parse the list of locales and map each one to its id
				String loc_list[] = loc.split(",");
				int pos = 1;
				
				// "nuclear,,secreted" writes "2", skips the empty piece, then writes "4"; an
				// unknown word keeps "99".
				for (int i=0; i < loc_list.length; i++)
				{
					if (!loc_list[i].equals(""))
					{
						String loc_id = "99";
						if (loc_list[i].equals("cytoplasmic"))
							loc_id = "1";
						if (loc_list[i].equals("nuclear"))
							loc_id = "2";
						if (loc_list[i].equals("secreted"))
							loc_id = "4";
						if (loc_list[i].equals("NO_INFO"))
							loc_id = "0";
						if (loc_id.equals("99"))
							System.err.print("Best locale fragment "+loc_list[i]+"not recognized");
						
						
						entry.setField(DATASOURCE_NAME+"__DATA__$BEST_"+db, "AK_"+DATASOURCE_NAME+"__DATA__id", loc_id, true);
						entry.setField(DATASOURCE_NAME+"__DATA__$BEST_"+db, "AK_"+db+"__DATA__id", acc, true);
					}
				}

				// The file pointer stays just after the matched line, so the next call goes on
				// from the following line.
				return 10;
			}
		}
		
		entry.setErrorMessage("Unexpected end of file.");
		return 3;
	}

	@Override
	public String getFormatName() {
		return("MOTT");
	}
}
