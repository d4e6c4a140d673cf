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
 * Parses one KEGG reaction record per call, reading lines until "///" (returns 10) or an
 * unrecognized top-level line (returns 3); end of file returns 1.
 */
public class KEGG_LIGAND_REACTION extends AbstractDatasourceParser {
	private String DATASOURCE_NAME = null;

	private static final Pattern REGEX_ENTRY    = Pattern.compile("^ENTRY\\s+R(\\d{5})(?:\\s.*)?$");
	private static final Pattern REGEX_NAME     = Pattern.compile("^NAME\\s+(.*)$");
	private static final Pattern REGEX_LINE2    = Pattern.compile("^\\s{12}(.*)$");
	private static final Pattern REGEX_LINE3    = Pattern.compile("^\\s{21}(.*)$");
	private static final Pattern REGEX_FORMULA = Pattern.compile("^FORMULA\\s+(.*)$");
	private static final Pattern REGEX_PATHWAY = Pattern.compile("^PATHWAY\\s+PATH:\\s+(.*)$");
	private static final Pattern REGEX_PATHWAY2 = Pattern.compile("^\\s+PATH:\\s+(.*)$");
	private static final Pattern REGEX_PATHWAY3 = Pattern.compile("(.*?)\\s+(.*)$");
	private static final Pattern REGEX_ENZYME = Pattern.compile("^ENZYME\\s+(.*)");
	/**
	 * Group 1 is the enzyme text before " (", group 2 a single word character; the closing ")" is
	 * optional because splitting on ")" plus whitespace strips it from every piece but the last.
	 */
	private static final Pattern REGEX_ENZYME2 = Pattern.compile("^(.*?)\\s\\((\\w)(?:(\\))?)$");                           
	private static final Pattern REGEX_REACTION = Pattern.compile("REACTION\\s+(.*)");
	
	/**
	 * Keyed maps supplied through registerCache; the ENZYME branch reads the "enzyme_types" entry.
	 */
	private Map cache = new HashMap();

	public KEGG_LIGAND_REACTION() {}

	public void registerCache(String key, Map map) {
		cache.put(key, map);
	}

	/* irrelevant */
	public void registerFilelist(Map filelist) { 

	}

	public void registerDatasourceName(String datasource_name) {
		this.DATASOURCE_NAME=datasource_name;
	}

	public int parse(RandomAccessFile raf, ResultEntry rv) throws IOException {
		String line = null;
		String field_name = null;
		String field_value = null;

		String reaction_id = null;

		raf.getFilePointer();
		while ((line = raf.readLine()) != null) {
			// Lines starting with a space are skipped here; the multiline branches below consume
			// their own continuation lines.
			if ( line.startsWith(" ") ) {
				// this shouldn't happen except in top-level it isn't part of a field, just a continuation line (just ignore it)
				continue;
			}

			System.out.println("");
			// a new chunk

			if ( line.startsWith("ENTRY") ) {   // 1st field
				Matcher mREGEX_ENTRY = REGEX_ENTRY.matcher(line);
				if ( mREGEX_ENTRY.find() ) {
					reaction_id = mREGEX_ENTRY.group(1);
					field_name = "id";
					field_value = reaction_id;
					rv.setField(DATASOURCE_NAME+"__DATA", field_name, field_value, true);
				}
			} else if ( line.startsWith("NAME") ) {
				// store the starting position with raf.seek(), because we might have multiple lines (we'll do the looping here, thanks very much)
				long fp_name = raf.getFilePointer();

				Matcher mREGEX_NAME = REGEX_NAME.matcher(line);
				if ( mREGEX_NAME.find() ) {
					field_name = "name";
					field_value = mREGEX_NAME.group(1);

					while ( (line = raf.readLine()) != null) {
						Matcher mREGEX_LINE2 = REGEX_LINE2.matcher(line);
						if ( mREGEX_LINE2.find() ) {
							field_value = field_value.concat("; " + mREGEX_LINE2.group(1));
						} else {
							// not a multiline, save the field-value we've accrued and reset the file-pointer and break from loop
							rv.setField(DATASOURCE_NAME+"__DATA", field_name, field_value, true);
							// Seeking back to the position saved just after the NAME line means
							// the continuation lines are read again by the outer loop, where they
							// are skipped as indented lines.
							raf.seek(fp_name); // reset the file-pointer; might not be necessary now that i think about it
							break;
						}
					}
				
				}
			} else if ( line.startsWith("DEFINITION") ) {
				// store the starting position with raf.seek(), because we might have multiple lines
				long fp_name = raf.getFilePointer();

				// The DEFINITION text is stored in the "formula" column.
				Matcher mREGEX_FORMULA = Pattern.compile("^DEFINITION\\s+(.*)$").matcher(line);
				if ( mREGEX_FORMULA.find() ) {
					field_name = "formula";
					field_value = mREGEX_FORMULA.group(1);

					while ( (line = raf.readLine()) != null) {
						Matcher mREGEX_LINE2 = REGEX_LINE2.matcher(line);
						if ( mREGEX_LINE2.find() ) {
							field_value = field_value.concat(" " + mREGEX_LINE2.group(1));
						} else {
							// not a multiline, save the field-value we've accrued and reset the file-pointer and break from loop
							rv.setField(DATASOURCE_NAME+"__DATA", field_name, field_value, true);
							raf.seek(fp_name); // reset the file-pointer; might not be necessary now that i think about it
							break;
						}
					}
				} 
			} else if ( line.startsWith("EQUATION")) {
				System.out.println("");
				System.out.println("Found it!" + line);
				// store the starting position with raf.seek(), because we might have multiple lines
				long fp_name = raf.getFilePointer();

				// group 1 is the text after "EQUATION".
				Matcher mREGEX_REACTION = Pattern.compile("^EQUATION\\s+(.*)$").matcher(line);
				if ( mREGEX_REACTION.find() ) {
					field_value = mREGEX_REACTION.group(1);

					while ( (line = raf.readLine()) != null) {
						Matcher mREGEX_LINE2 = REGEX_LINE2.matcher(line);
						if ( mREGEX_LINE2.find() ) {
							field_value = field_value.concat(" " + mREGEX_LINE2.group(1));
						} else {
							// not a multiline, reset the file-pointer and break from loop
							raf.seek(fp_name); // reset the file-pointer; might not be necessary now that i think about it
							break;
						}
					}

					// Every whitespace-separated token, including operators, is stored as its own
					// equation row keyed to this reaction's id.
					String[] reactions = (field_value.split("\\s+"));
					for ( int i=0; i<reactions.length; i++ ) {
						System.out.println("reaction: " + reactions[i].trim());
						// reaction_id is null here if no ENTRY line matched earlier in the record.
						rv.setField(DATASOURCE_NAME+"__DATA"+"__$EQUATIONS", "AK_KEGG_LIGAND_COMPOUND"+"__DATA"+"__id", reaction_id, true);
						rv.setField(DATASOURCE_NAME+"__DATA"+"__$EQUATIONS", "AK_KEGG_LIGAND_REACTION"+"__DATA"+"__id", reactions[i], true);	
					}
				} 
			} else if ( line.startsWith("ENZYME") ) {
				// store the starting position with raf.seek(), because we might have multiple lines (we'll do the looping here, thanks very much)
				long fp_name = raf.getFilePointer();

				Matcher mREGEX_ENZYME = REGEX_ENZYME.matcher(line);
				if ( mREGEX_ENZYME.find() ) {
					field_value = mREGEX_ENZYME.group(1);

					while ( (line = raf.readLine()) != null) {
						Matcher mREGEX_LINE2 = REGEX_LINE2.matcher(line);
						if ( mREGEX_LINE2.find() ) {
							field_value = field_value.concat(" " + mREGEX_LINE2.group(1));
						} else {
							// not a multiline, reset the file-pointer and break from loop
							raf.seek(fp_name); // reset the file-pointer; might not be necessary now that i think about it
							break;
						}
					}

					String[] enzymes = (field_value.split("\\)\\s+"));
					for ( int i=0; i<enzymes.length; i++ ) {

						HashMap m1 = null;
						
						// each entry is "<enzyme> (<type letter>" - the letter is looked up in the enzyme_types cache
						Matcher mREGEX_ENZYME2 = REGEX_ENZYME2.matcher(enzymes[i]);
						if ( mREGEX_ENZYME2.find() ) {
							String enz_name = mREGEX_ENZYME2.group(1).trim();
							String enz_class = mREGEX_ENZYME2.group(2);
							
							m1 = (HashMap)cache.get("enzyme_types");
							
							rv.setField(DATASOURCE_NAME+"__DATA"+"__$ENZYME", "AK_KEGG_LIGAND_COMPOUND"+"__DATA"+"__id", reaction_id, true);
							rv.setField(DATASOURCE_NAME+"__DATA"+"__$ENZYME", "AK_KEGG_LIGAND_ENZYME"+"__DATA"+"__id", enz_name, true);
							// Throws NullPointerException if no "enzyme_types" map was registered;
							// an unknown class letter stores null.
							rv.setField(DATASOURCE_NAME+"__DATA"+"__$ENZYME", "CK_KEGG_LIGAND_COMPOUND"+"__$ENZYMETYPES"+"__id", m1.get(enz_class), true);
							
						}
						
					}
				}
			} else if ( line.startsWith("PATHWAY") ) {
				// pathway entries are not stored; their indented continuation lines are skipped above
				continue;
			} else if ( line.startsWith("///") ) {
				return 10;
			} else {
				System.err.println("Unaccounted for: ["+line+"]");
				// Any unrecognized top-level line ends the record as a failure, so each new KEGG
				// field needs its own branch above.
				return 3;
			}
		}
		return 1;
	}
	
	public String getFormatName() {
		return "KEGG_LIGAND_REACTION";
	}
	

}
