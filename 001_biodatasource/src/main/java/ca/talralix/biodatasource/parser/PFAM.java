/*
 * Reads one Pfam-style "#=GF" annotation entry from the current file position and writes its
 * values into a ResultEntry as table/column fields whose table names start with the registered
 * datasource name. parse reads lines until a "//" line ends the entry, skipping blank, space-led,
 * "# " and several tag lines. Maps registered through registerCache turn alignment types, protein
 * types and database names into stored values. The accession from the AC line is reused as the
 * source key for reference, database-link and comment rows, so AC should come before those lines.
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

public class PFAM extends AbstractDatasourceParser {
	/**
	 * Prefix of every table name written; registerDatasourceName must run before parse, or the
	 * names begin with "null" through string concatenation.
	 */
	private String DATASOURCE_NAME = null;
	
	private static final Pattern REGEX_ID = Pattern.compile("^#=GF\\s+ID\\s+(.*)$");
	private static final Pattern REGEX_AC = Pattern.compile("^#=GF\\s+AC\\s+(.*)$");
	private static final Pattern REGEX_DE = Pattern.compile("^#=GF\\s+DE\\s+(.*)$");
	private static final Pattern REGEX_AL = Pattern.compile("^#=GF\\s+AL\\s+(.*)$");
	private static final Pattern REGEX_TP = Pattern.compile("^#=GF\\s+TP\\s+(.*)$");
	private static final Pattern REGEX_RN = Pattern.compile("^#=GF\\s+RN\\s+\\[(.*?)\\]");
	private static final Pattern REGEX_RM = Pattern.compile("^#=GF\\s+RM\\s+(\\d+)$");
	/**
	 * Needs a trailing semicolon, and the lazy second group still runs to the last one, so "#=GF
	 * DR   PDB; 2abc A; 10; 200;" gives "PDB" and "2abc A; 10; 200".
	 */
	private static final Pattern REGEX_DR = Pattern.compile("^#=GF\\s+DR\\s+(.*?)\\;\\s+(.*?)\\;$");
	private static final Pattern REGEX_DR_SCOP = Pattern.compile("^(.*?)\\;\\s+(.*)$");
	private static final Pattern REGEX_DR_PDB = Pattern.compile("^(.*?)\\;\\s+(.*?)\\;\\s+(.*)$");
	private static final Pattern REGEX_SQ = Pattern.compile("^#=GF\\s+SQ\\s+(\\d+)");
	private static final Pattern REGEX_CC = Pattern.compile("^#=GF\\s+CC\\s+(.*)$");
	private static final Pattern REGEX_IGNORE = Pattern.compile("^#=\\w{2}");

	/**
	 * Lookup maps keyed by name; parse reads "alignment_types", "protein_types" and "dblinks", and
	 * registering a key again replaces the earlier map.
	 */
	private Map cache = new HashMap();

	public void registerCache(String key, Map pairs) {
		cache.put(key, pairs);
	}
	
	public void registerFilelist(Map filelist) { }

	public void registerDatasourceName(String name) { 
		//we will be setting this field for each ResultEntry 
		//for retention. 
		this.DATASOURCE_NAME = name; 
	}

	public int parse(RandomAccessFile raf, ResultEntry e) 
	throws IOException 
	{

		Matcher m1, m2, m3;

		// A pointer already at the end yields 1 before any line is read, telling the caller no
		// entry remains, as distinct from 10 for a parsed entry.
		if(raf.length() == raf.getFilePointer()) {
			return 1;
		} 

	
		Object[] array = null;
		String id = null, ac = null;
		String line;
		StringBuffer buf;

		while ((line = raf.readLine()) != null) {
			if (line.equals("")) {
				continue;
			}
			
			else if(line.startsWith(" ") || line.startsWith("# ")) {
				continue;
			} else if ((m1 = REGEX_ID.matcher(line)).find()) {
				System.out.println("ID: " + m1.group(1));
				id = m1.group(1); 
			} else if ((m2 = REGEX_AC.matcher(line)).find()) {
				ac = m2.group(1);
				// Removes every "PF" in the accession, so "PF00001" is stored as "00001".
				ac = ac.replaceAll("PF", "");

				e.setField(DATASOURCE_NAME + "__DATA", "id", ac, true);
				// The name comes from an earlier ID line; without one it is null here.
				e.setField(DATASOURCE_NAME + "__DATA", "name", id, true);

			} else if ((m3 = REGEX_DE.matcher(line)).find()) {
				String de = m3.group(1);
				e.setField(DATASOURCE_NAME + "__DATA", "short_description", de, true);
			} else if (line.startsWith("#=GF AU")) {
				continue;
			} else if ((m2 = REGEX_AL.matcher(line)).find()) {
				String symbol = m2.group(1);
				Map sourceMap = (Map) cache.get("alignment_types");
				// Only a missing map stops parsing with 3; a symbol absent from a present map
				// stores whatever the map returns for it.
				if (sourceMap == null) {
					System.err.println("Value [" + symbol + "] not found in the alignment types hash!");
					return 3;
				}
				e.setField(DATASOURCE_NAME + "__DATA", 
						"CK_PFAM__$ALIGNMENTTYPES__id", sourceMap.get(symbol), true);
			}
			else if (line.startsWith("#=GF SE") ||
					line.startsWith("#=GF GA") ||
					line.startsWith("#=GF TC") ||
					line.startsWith("#=GF NC")) { continue; }

			else if ((m2 = REGEX_TP.matcher(line)).find()) { 
				String tp = m2.group(1);
				Map sourceMap2 = (Map) cache.get("protein_types");
				if (sourceMap2 == null) {
					System.err.println("Value [" + tp + "] not found in the alignment types hash!");
					return 3;
				}
				e.setField(DATASOURCE_NAME + "__DATA", "CK_PFAM__$TYPES__id", sourceMap2.get(tp), true);
			}
			else if (line.startsWith("#=GF BM") ||
					line.startsWith("#=GF AM")) { continue; }

			else if ((m2 = REGEX_RN.matcher(line)).find()) {
				String rn = m2.group(1);
			}
			else if ((m2 = REGEX_RM.matcher(line)).find()) {
				String rm = m2.group(1);
				ac = ac.replaceAll("PF", "");

				// For "#=GF RM   12345" after accession "PF00001", the row links source "00001" to
				// destination "12345".
				e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKSrc__value", ac, true);
				e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKDest__value", rm, true);
			}

			else if (line.startsWith("#=GF RT") ||
				 line.startsWith("#=GF RA") ||
				 line.startsWith("#=GF RL")) { continue; }
				


			//This is the line to expect multiple database keys..
			else if ((m2 = REGEX_DR.matcher(line)).find()) {
				String db_name = m2.group(1);	
				String key = m2.group(2);	

				System.out.println("DBname: [" + db_name + "] : key= [" + key + "]");

				//we just don't care about these links..
				if(db_name.equals("URL") ||
					db_name.equals("EXPERT")) continue;

				// The dblinks map is required for every database name reaching here, even though
				// SCOP and PDB rows build their table name from db_name itself.
				Map dbLinkMap = (Map) cache.get("dblinks");
				if (dbLinkMap == null) {
					System.err.println("Value [" + db_name + "] not found in the alignment types hash!");
					return 3;
				}

				// A SCOP key without a "; " part fails this match and falls through to the generic
				// branch, whose table is named from the dblinks lookup.
				if(db_name.equals("SCOP")) {
					Matcher m4 = REGEX_DR_SCOP.matcher(key);
					if(m4.find()) {
						String one = m4.group(1);
						String two = m4.group(2);

						e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + db_name, 
									"FKSrc__value", ac, true);
						e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + db_name, 
									"FKDest__value", one, true);
						e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + db_name, 
									"coord", two, true);
						continue;
					}
				}
				if(!db_name.equals("PDB")) {
					e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dbLinkMap.get(db_name), 
								"FKSrc__value", ac, true);
					e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + dbLinkMap.get(db_name), 
								"FKDest__value", key, true);
				}

				//PDB has three parts.
				else {
					System.out.println("PDB" +  db_name + " : key= [" + key + "]");
					// Splits the PDB key at "; " into three parts, e.g. "2abc A; 10; 200" gives
					// "2abc A", "10" and "200"; a key with fewer parts writes nothing.
					Matcher m4 = REGEX_DR_PDB.matcher(key);
					if(m4.find()) {
						String one = m4.group(1);
						String two = m4.group(2);
						String three = m4.group(3);
						System.out.println("one: " + one + " two: " + two + " three: " + three);




						e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + db_name, 
									"FKSrc__value", ac, true);
						e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + db_name, 
										"FKDest__value", one, true);
						e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + db_name, 
										"X_coord", two, true);
						e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + db_name, 
										"Y_coord", three, true);
					}
				}
			} 
			else if ((m2 = REGEX_SQ.matcher(line)).find()) {
				String sqLine = m2.group(1);

				e.setField(DATASOURCE_NAME + "__DATA", "sequence_num", sqLine, true);
			}
			else if (line.startsWith("#=GF CC")) {
				System.out.println("OK: " + line);
				String cc = new String();
				// The first line contributes only its captured text; for "#=GF CC   Foo" then
				// "#=GF CC   bar" the buffer holds "Foo#=GF CC   bar" and then becomes "Foo bar".
				// The replacement needs exactly three spaces after CC.
				buf = new StringBuffer();
				Matcher pfam_cc;
				if ((pfam_cc = REGEX_CC.matcher(line)).find())
					buf.append( pfam_cc.group(1) );

				// Starts just after the first CC line, so if the very next line is not CC the seek
				// lands back on that line.
				long next_pos = raf.getFilePointer();
				while ((line = raf.readLine()) != null) {
					if (line.startsWith("#=GF CC")) {
						if (pfam_cc.find())
							cc = pfam_cc.group(1) ;
						// The whole raw line is appended, and its "#=GF CC   " prefix becomes a space
						// below, in one pass.
						buf.append( line );
						next_pos = raf.getFilePointer();
					} else {
						//step back so this line is read again by the outer loop
						raf.seek(next_pos);
						break;
					}
				}

				// Parts are joined with one space, where each following line's prefix was.
				String comments = buf.toString().replaceAll("#=GF CC   ", " ");

				System.out.println("coments found: [" + comments + "]");
				
				e.setField(DATASOURCE_NAME + "__DATA__$COMMENTS", "AK_PFAM__DATA__id", ac, true);
				e.setField(DATASOURCE_NAME + "__DATA__$COMMENTS", "comment", comments, true);
			}

			else if((line.startsWith("#=GR") ||
				line.startsWith("#=GC") ||
				line.startsWith("#=GS"))) {
					continue;
			} else if(!REGEX_SQ.matcher(line).find()) {
				// Other lines reaching here are skipped unless they start with "//", which returns
				// 10 with the pointer after that line so the next call begins at the following
				// entry.
				if(line.startsWith("//")) {
					System.out.println("end of this entry");
					return 10;
				}
			} 
			else if(!line.startsWith("//")) {
				e.setErrorMessage("Unaccounted for: " + "[" + line + "]");
				return 3;
			}

		}


		// Reaching end of file without a "//" line is also reported as 10.
		return 10;

	}

	public String getFormatName() { 
		return "PFAM"; 
	}
}
