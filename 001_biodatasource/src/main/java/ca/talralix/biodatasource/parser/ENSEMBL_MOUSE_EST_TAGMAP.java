/*
 * Reads a whitespace-separated mouse mapping file and puts one pair of fields into the ResultEntry
 * for each parse call. The RandomAccessFile's pointer keeps the position: readLine moves it past
 * skipped and matched lines, so each call continues where the last one stopped. The cache and
 * file-list hooks are empty. registerDatasourceName must come first, or the table name begins with
 * "null".
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ENSEMBL_MOUSE_EST_TAGMAP
	extends AbstractDatasourceParser
{
	private String DATASOURCE_NAME = null;
	
	/**
	 * Group 1 is what follows ENSMUSG up to the whitespace before ENSMUSESTG, and group 2 is the
	 * rest; "ENSMUSG0001 ENSMUSESTG0002" gives 0001 and 0002, without the prefixes.
	 */
	private static final Pattern REGEX_ENS = Pattern.compile("^ENSMUSG(.*?)\\s+ENSMUSESTG(.*)$");
		
	public void registerCache(String name, Map cache)
	{
	}
	
	public void registerFilelist(Map filelist)
	{
	}
	
	public void registerDatasourceName( String datasourceName )
	{
		DATASOURCE_NAME = datasourceName;
	}
	
	
	/**
	 * Returns 1 at end of file, also when no further matching line exists, and 10 after storing
	 * one pair.
	 */
	public int parse(RandomAccessFile file, ResultEntry entry)
		throws IOException
	{
		if (file.length() == file.getFilePointer()) {
			return 1;
		}
		String line = null;
		Matcher m = null;
		try {
			while ((line = file.readLine()) != null) {
				if (line.equals("")) {
					continue;
				}
				if (line.startsWith(" ")) {
					continue;
				}
				if (line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("Ensembl GENE ID EST Gene ID")) {
					continue;
				}
				// Only ENSMUSG lines are tried; lines starting with ENSG or any other unlisted
				// text fall through and are skipped.
				if (line.startsWith("ENSMUSG")) {
					System.out.println(line);
					m = REGEX_ENS.matcher(line);
					if (m.find()) {
						String ensmusg = m.group(1);
						String ensmusestg = m.group(2);
						
						entry.setField(DATASOURCE_NAME + "__DATA__TAGMAP", "ENSMUSG", ensmusg, true);
						entry.setField(DATASOURCE_NAME + "__DATA__TAGMAP", "ENSMUSESTG", ensmusestg, true);
						return 10;
					}
				}
			}
		} catch (IOException e) {
			throw e;
		}
		// Only skipped lines were left: the end of the file.
		return 1;
	}
	
	public String getFormatName()
	{
		return "ENSEMBL_MOUSE_EST_TAGMAP";
	}
}
