/*
 * Reads a whitespace-separated mapping file and stores one pair of fields in the ResultEntry per
 * parse call. The RandomAccessFile's pointer carries position between calls: each readLine moves
 * it forward, so the next call starts after the line just matched. registerCache and
 * registerFilelist do nothing. registerDatasourceName must run before parse, or the table name
 * starts with "null".
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ENSEMBL_HUMAN_EST_TAGMAP
	extends AbstractDatasourceParser
{
	private String DATASOURCE_NAME = null;
	
	/**
	 * The lazy group 1 takes what follows ENSG up to the whitespace run before ENSESTG, and group
	 * 2 takes the tail after ENSESTG; "ENSG0001 ENSESTG0002" yields 0001 and 0002, with the
	 * prefixes removed.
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
	 * Returns 1 at end of file, also when reading runs out before a matching pair, and 10 once a
	 * matching pair is stored in entry.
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
					// When the match fails, nothing is stored and the loop reads on, so such an
					// ENSG line is dropped silently.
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
		return "ENSEMBL_HUMAN_EST_TAGMAP";
	}
}
