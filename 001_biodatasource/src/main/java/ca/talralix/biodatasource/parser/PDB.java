package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDB extends AbstractDatasourceParser {

	private String DATASOURCE_NAME = null;
	
	//This line comes BEFORE the sequence data
	private static final Pattern REGEX_HEADER = Pattern.compile("^HEADER\\s+(.*?)(?:\\s+(\\d{1,2}-[A-Z]{3}-\\d{1,2})|(\\d{1,2}-[A-Z]{3}-\\d{1,2}))\\s+(.*?)\\s+$");

	// sometimes titles will have newlines in them, so we have to specifically 
	// accounts for these conditions
	private static final Pattern REGEX_TITLE_2 = Pattern.compile("^TITLE\\s+\\d+\\s+(.*?)(?:(\\s+$|([0-9]{1,}[A-Z]{1,})))");
	private static final Pattern REGEX_TITLE_1 = Pattern.compile("^TITLE\\s+(.*?)(?:(\\s+$|(\\s+([0-9]{1,}[A-Z]{1,}))))");


	public void registerCache(String key, Map pairs) {
		//this Datasource does not use a cache so we do nothing
		//and return with no consequence
	}

	public void registerFilelist(Map filelist) {
		//do nothing
	}



	public void registerDatasourceName(String name) { 
		//we will be setting this field for each ResultEntry 
		//for retention. 
		this.DATASOURCE_NAME = name; 
	}


	/**
	* Parses the entry starting at the current file position.
	*
	* Returns 1 when the file pointer is already at the end of the file,
	* 3 when a line is not accounted for, and 10 otherwise.
	*/
	public int parse(RandomAccessFile raf, ResultEntry e) 
	throws IOException {

		String name, date, id;

		String primary_code = null;

		String first_day = null;
		String last_day = null;

		long current_pos = raf.getFilePointer();

		//We check the current position of the file pointer;
		//at the end of the file there is nothing more to parse
		if(raf.length() == raf.getFilePointer()) {
			return 1;	
		} 


		String all_lines;


		while ((all_lines = raf.readLine()) != null) {

			if(all_lines.startsWith("HEADER")) {

				Matcher m = REGEX_HEADER.matcher(all_lines);
				System.out.println("line: " + all_lines);
				// find() is used, not matches(), so a HEADER line that fits neither date form
				// writes no fields and parsing carries on.
				if (m.find()) {
					name = m.group(1);
					// Group 2 holds the date only when whitespace precedes it; a date glued to the
					// name lands in group 3 instead, and date is then null.
					date = m.group(2);
					id = m.group(4);

					// Each field is written under the table name built from the registered
					// datasource name, so registerDatasourceName must run before parse or the key
					// begins with "null".
					e.setField(DATASOURCE_NAME + "__DATA__", "name", name, true);
					e.setField(DATASOURCE_NAME + "__DATA__", "date", date, true);
					e.setField(DATASOURCE_NAME + "__DATA__", "id", id, true);
				}
			} else if(all_lines.startsWith("TITLE")) {
				long next_pos = raf.getFilePointer();
				int additional_lines = 0;
				String matched_group;

				String tmp_title_lines = all_lines;
				String title_lines = null;
				Matcher title_1 = null;
				//the first title line
				title_1 = REGEX_TITLE_1.matcher(all_lines);
				if(title_1.find()) {
					title_lines = title_1.group(1);
				}

				// Continuation lines are read until the first line that does not start with TITLE;
				// the pointer is saved after each TITLE line so the stop line can be re-read.
				while ((all_lines = raf.readLine()) != null) {
					additional_lines++;
					
					Matcher title_2 = REGEX_TITLE_2.matcher(all_lines);
					if(title_2.find()) {
						matched_group = title_2.group(1);
						// title_lines stays null if the first TITLE line did not match
						// REGEX_TITLE_1, and the first continuation match then starts the title.
						title_lines = (title_lines == null) ? matched_group : title_lines.concat(" " + matched_group);
					}
					
					if(all_lines.startsWith("TITLE")) {
						next_pos = raf.getFilePointer();
						continue;
					}
					else {
						//step back so this line is read again by the outer loop
						raf.seek(next_pos);
						break;
					}
				}

				// The joined title is only built and printed here; no field is set from it.
				tmp_title_lines = tmp_title_lines.replaceAll("TITLE    ", "").trim();
				System.out.println("Final Title: [" + title_lines + "]");

			
			} else if(all_lines.startsWith("COMPND") || 
					all_lines.startsWith("SOURCE") || 
					all_lines.startsWith("AUTHOR") ||
					all_lines.startsWith("REVDAT") ||
					all_lines.startsWith("JRNL")   ||
					all_lines.startsWith("REMARK") ||
					all_lines.startsWith("SEQRES") ||
					all_lines.startsWith("HET" )   ||
					all_lines.startsWith("OBSLTE") || all_lines.startsWith("SPLIT")  || all_lines.startsWith("CAVEAT") || all_lines.startsWith("KEYWDS") ||
					all_lines.startsWith("EXPDTA") || all_lines.startsWith("NUMMDL") || all_lines.startsWith("MDLTYP") || all_lines.startsWith("SPRSDE") ||
					all_lines.startsWith("DBREF")  || all_lines.startsWith("SEQADV") || all_lines.startsWith("MODRES") || all_lines.startsWith("FORMUL") ||
					all_lines.startsWith("FTNOTE") || all_lines.startsWith("HELIX")  || all_lines.startsWith("SHEET")  || all_lines.startsWith("TURN")   ||
					all_lines.startsWith("SSBOND") || all_lines.startsWith("LINK")   || all_lines.startsWith("HYDBND") || all_lines.startsWith("SLTBRG") ||
					all_lines.startsWith("CISPEP") || all_lines.startsWith("SITE")   || all_lines.startsWith("CRYST1") || all_lines.startsWith("ORIGX")  ||
					all_lines.startsWith("SCALE")  || all_lines.startsWith("MTRIX")  || all_lines.startsWith("TVECT")  || all_lines.startsWith("MODEL")  ||
					all_lines.startsWith("ATOM")   || all_lines.startsWith("ANISOU") || all_lines.startsWith("SIGATM") || all_lines.startsWith("SIGUIJ") ||
					all_lines.startsWith("TER")    || all_lines.startsWith("CONECT") || all_lines.startsWith("MASTER") || all_lines.startsWith("END")    ) {
			} else {
				// Any record type not listed above stops parsing of the whole entry with code 3.
				e.setErrorMessage("Unaccounted for: " + "[" + all_lines + "]");
				return 3;
			}
		}

		// The loop has no end-of-entry marker, so a successful parse consumes the rest of the
		// file.
		return 10;

	}

	public String getFormatName() { 
		return "PDB"; 
	}
}
