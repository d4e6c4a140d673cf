/*
 * Turns a whitespace-separated mapping file into field pairs on a ResultEntry, one pair for each
 * parse call. Progress lives in the RandomAccessFile's pointer: readLine moves it past skipped
 * lines and past the matched line, so the next call resumes there. The cache and file-list hooks
 * have empty bodies. registerDatasourceName must be called first, or the table name begins with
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

public class ENSEMBL_EST_TAGMAP
	extends AbstractDatasourceParser
{
	private String DATASOURCE_NAME = null;
	
	/**
	 * Group 1 is the text after ENSG up to the whitespace before ENSESTG, and group 2 is
	 * everything after ENSESTG; for "ENSG0001 ENSESTG0002" they are 0001 and 0002, so both
	 * prefixes are dropped.
	 */
	private static final Pattern REGEX_ENS = Pattern.compile("^ENSG(.*?)\\s+ENSESTG(.*)$");
		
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
	 * Returns 1 when already at end of file or when the file ends without another match, and 10
	 * after filling entry with one pair.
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
				if (line.startsWith("ENSG")) {
					System.out.println(line);
					m = REGEX_ENS.matcher(line);
					// An ENSG line with no ENSESTG part fails the match and is passed over, and
					// reading continues with the next line.
					if (m.find()) {
						String ensg = m.group(1);
						String estg = m.group(2);
						
						entry.setField(DATASOURCE_NAME + "__DATA__TAGMAP", "ENSG", ensg, true);
						entry.setField(DATASOURCE_NAME + "__DATA__TAGMAP", "ENSESTG", estg, true);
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
		return "ENSEMBL_EST_TAGMAP";
	}
}
