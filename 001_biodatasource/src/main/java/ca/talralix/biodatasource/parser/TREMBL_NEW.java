/*
 * Parses one protein flat-file record per call from a RandomAccessFile into a ResultEntry, writing
 * rows under table names prefixed with the datasource name. Each line is handled according to its
 * two-letter code. The multi-line blocks (AC, DE, GN, CC, DR, KW, FT, SQ) read ahead, then seek
 * back so the main loop resumes at the first line that is not part of the block. Lookup maps given
 * to registerCache turn month, organelle, comment-type, cross-reference and feature names into
 * stored values. The identifier from the ID line links every child row to its record.
 * registerDatasourceName and the needed cache maps must be set before parse is called.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TREMBL_NEW extends AbstractDatasourceParser
{
	private static final Logger logger = Logger.getLogger(TREMBL_NEW.class.getName());
	
	/**
	 * Prefix for every table name passed to setField; if registerDatasourceName was never called,
	 * string concatenation makes the prefix the text "null".
	 */
	private String DATASOURCE_NAME = null;
	
	/**
	 * Group 1 is the first token after "ID", which becomes the record identifier; for "ID
	 * ABC1_XYZ  PRELIMINARY;  PRT;  250 AA." it is "ABC1_XYZ".
	 */
	private Pattern REGEX_ID = Pattern.compile("^ID\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)\\;\\s+(\\d+)\\s+(.*?)\\.");
	/**
	 * The line must end with ';'; the lazy group then holds the whole list without that final
	 * semicolon, for example "P1; P2" from "AC   P1; P2;".
	 */
	private Pattern REGEX_AC = Pattern.compile("^AC\\s+(.*?)\\;$");
	/**
	 * Captures day, three-letter month and year; the month text is later mapped through the
	 * "trembl_months" cache map.
	 */
	private Pattern REGEX_DT = Pattern.compile("^DT\\s+(\\d+)\\-(\\w{3})\\-(\\d+)\\s+\\(.*\\)$");
	private Pattern REGEX_DE = Pattern.compile("^DE\\s+(.*)$");
	private Pattern REGEX_GN = Pattern.compile("^GN\\s+(.*)");
	private Pattern REGEX_OG = Pattern.compile("^OG\\s+(.*)$");
	private Pattern REGEX_RX = Pattern.compile("^RX\\s+MEDLINE=(\\d+)");
	
	private Pattern REGEX_KW = Pattern.compile("^KW\\s+(.*)$");
	/**
	 * REGEX_CC matches any CC line with at least three spaces after "CC"; REGEX_CCC matches only a
	 * dash separator line; REGEX_CW matches a CC line whose text starts with a letter right after
	 * exactly three spaces.
	 */
	private Pattern REGEX_CC = Pattern.compile("^CC\\s{3}(.*)$");
	private Pattern REGEX_CCC = Pattern.compile("^CC\\s{3}\\-+$");
	private Pattern REGEX_CW = Pattern.compile("^CC\\s{3}[A-Za-z].*$");
	private Pattern REGEX_SQ = Pattern.compile("^SQ\\s+SEQUENCE\\s+(\\d+)\\s+AA;\\s+(\\d+)\\s+MW;\\s+(.*?)$");
	
	/**
	 * The "NCBI_TaxID=" prefix is optional, so group 2 holds the comma-separated taxonomy values
	 * either way.
	 */
	private Pattern REGEX_OX = Pattern.compile("^OX\\s+(?:(NCBI_TaxID=)?)(.*)$");
	
	/**
	 * Group 1 is the database name and group 2 the linked identifier; at least two
	 * semicolon-separated fields must follow "DR".
	 */
	private Pattern REGEX_DR =Pattern.compile("^DR\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*?)(?:((\\;\\s+[\\-,0-9])|(\\.))?)\\.*$"); 
	
	/**
	 * Pulls the digits out of a position written as '?' followed by digits, so "?25" gives "25".
	 */
	private Pattern REGEX_FT_start_stop = Pattern.compile("\\?(\\d+)");
	
	private Pattern REGEX_FTstart= Pattern.compile("(^FT\\s+.*$)");
	//FT   CHAIN     <1     <115    Not Found.
	private Pattern REGEX_FT = Pattern.compile("^FT\\s+([\\w_]+)\\s+\\<?([\\d\\?]+)\\s+\\>?([\\d\\?]+)\\s*(.*?)\\.?$");
	
	//lookup hashes
	private Map cache = new HashMap();
	
	/**
	 * Set by each ID line and kept between calls to parse; every child row of the record uses it
	 * as its link, so it must be read before the AC, GN and other lines that use it.
	 */
	private String ID = null;
	
	/**
	 * Stores a named lookup map; parse reads the keys "trembl_months", "organelles",
	 * "trembl_commenttypes", "dblinks" and "trembl_features". Registering a key again replaces the
	 * earlier map.
	 */
	public void registerCache (String hash, Map ref)
	{
		cache.put(hash, ref);
	}

	public void registerFilelist (Map ref)
	{
	}
	
	public void registerDatasourceName(String name)
	{
		DATASOURCE_NAME = name;
	}

	/**
	 * Reads lines from the current file position until the record ends. It returns 1 if the reader
	 * is already at end of file, 10 after a "//" line or when the file runs out, and 3 when a
	 * needed lookup map is missing or a line has an unrecognized code.
	 */
	public int parse(RandomAccessFile buffy, ResultEntry entry) throws IOException
	{
		// A pointer equal to the file length means nothing is left to read, so no record is
		// started.
		if(buffy.length()==buffy.getFilePointer()){
			
			return 1;
			
		}else{
		
			String line = null;
			Matcher m = null;
			int dtcount = 0;
			int drcount = 0;
			int ftcount = 0;
			int kwcount = 0;
			int accountcount = 0;
			String dateupdate2 = null;
			long begin_FT;
			
			long accountpointer = buffy.getFilePointer();
			
			//position to resume from after a multiline record,
			//shared by all the multiline parsers
			long lastpointer = buffy.getFilePointer();
			long descpointer = buffy.getFilePointer();

			String[] OG_list;
			Pattern and_or = Pattern.compile("OR|AND");
			Pattern and_comma = Pattern.compile("and|,");
			Pattern splitcomma= Pattern.compile(",");
			Pattern splitsemicolon= Pattern.compile("; ");
			Pattern splitorg = Pattern.compile("(\\S+)\\s*(.*)$");
			Pattern parsecomment= Pattern.compile("^\\s+\\-\\!\\-\\s+(.*?)\\:\\s+(.*).?");
			
			String	entrystr = "";
			
			// These buffers are local to the call, so text from one record cannot carry into the
			// next.
			StringBuffer entryBufferCC = new StringBuffer();
			StringBuffer entryBufferDE = new StringBuffer();
			StringBuffer entryBufferAC = new StringBuffer();
			StringBuffer entryBufferGN = new StringBuffer();
			StringBuffer entryBufferKW = new StringBuffer();
			StringBuffer entryBufferFT = new StringBuffer();
			StringBuffer entryBufferDR = new StringBuffer();

			while((line = buffy.readLine()) != null)
			{
				// Lines that begin with a space (such as sequence lines reread after the SQ block)
				// or with '#' are skipped.
				if(line.startsWith(" ") || line.startsWith("#")){
					continue;
				}
				
				//id line
				if(line.startsWith("ID")){
					
					m = REGEX_ID.matcher(line);

					// If the ID line does not match, ID keeps the value from the previous record.
					if (m.find()){

						ID = m.group(1);

						entry.setField(DATASOURCE_NAME+"__DATA","id",m.group(1).toString(),true);
					}
					
					continue;
				}
				
				//accession line, can be multiline
				if(line.startsWith("AC")){
					
					// Position just after the last AC line read; the reader goes back here, so the
					// next line is handled by the main loop.
					long acpointer = buffy.getFilePointer();
					
					int account = 0;
					
					m = REGEX_AC.matcher(line);
					
					// Only when the first AC line matches are further AC lines read; otherwise the
					// line is dropped and the main loop goes on.
					if(m.find()){
						
						entryBufferAC.append(m.group(1));
						
						String line_ac;
						
						// acpointer is updated after each line read, so when a non-AC line appears
						// it still holds the position just before that line.
						while((line_ac = buffy.readLine()) != null){
							
							Matcher n = REGEX_AC.matcher(line_ac);
							
							if(logger.isLoggable(Level.FINE)){
								logger.fine("line: "+line_ac);
							}
							
							if(n.find()){
								account++;
								entryBufferAC.append("; "+n.group(1));
							}
							
							if(!line_ac.startsWith("AC")){
								
								if(logger.isLoggable(Level.FINE)){
									logger.fine("Line2L "+line_ac);
								}
								
								// Here lastpointer is the position after the last AC line, so the
								// main loop reads the non-AC line next.
								lastpointer = acpointer;
								
								if(logger.isLoggable(Level.FINE)){
									logger.fine("Whole Entry: "+entryBufferAC.toString());
								}
								
								// The joined list is split on "; ", so an AC line holding "P1; P2"
								// followed by one holding "P3" gives three accessions, each
								// written as a row with the current ID under a fixed key column
								// name.
								String[] accessions = entryBufferAC.toString().split("; ");
								
								if(account>0){
									
									if(logger.isLoggable(Level.FINE)){
										logger.fine("More than One AC Found!");
									}
									
									for(int i=0;i<accessions.length;i++){
										
										if(logger.isLoggable(Level.FINE)){
											logger.fine("ACCESSION: "+accessions[i]);
										}
										
										entry.setField(DATASOURCE_NAME+"__DATA__$ACCESSIONS","AK_TREMBL__DATA__id",ID,true);
										entry.setField(DATASOURCE_NAME+"__DATA__$ACCESSIONS","accession",accessions[i],true);
										entryBufferAC.delete(0,entryBufferDE.length());
									}
									
									// lastpointer was just set to acpointer, so both branches
									// return to the start of the first non-AC line.
									buffy.seek(lastpointer);
									break;
								}
								
								if(account==0){
									
									if(logger.isLoggable(Level.FINE)){
										logger.fine("Only One AC Found!");
									}
									
									for(int i=0;i<accessions.length;i++){
										
										if(logger.isLoggable(Level.FINE)){
											logger.fine("ACCESSION: "+accessions[i]);
										}
										
										entry.setField(DATASOURCE_NAME+"__DATA__$ACCESSIONS","AK_TREMBL__DATA__id",ID,true);
										entry.setField(DATASOURCE_NAME+"__DATA__$ACCESSIONS","accession",accessions[i],true);
										entryBufferAC.delete(0,entryBufferDE.length());
									}
									
									buffy.seek(acpointer);
									break;
								}
							}
							acpointer = buffy.getFilePointer();
						}
					}
					
					continue;
				}
				
				//date line 
				//there are two date lines
				//date created
				//date updated
				if(line.startsWith("DT")){
					
					dtcount++;
					
					m = REGEX_DT.matcher(line);
					
					if (m.find()){
					
						String month = m.group(2);
						
						// Without the months map the record cannot be dated, so parsing stops with
						// code 3.
						Map months = (Map)cache.get("trembl_months");
						
						if(months==null){
							
							if(logger.isLoggable(Level.WARNING)){
								logger.warning("Month "+month+"not found in the month hash!");
							}
							
							return 3;
						}
						
						String mo = months.get(month).toString();

						// The date is built as year-month-day from groups 3, the mapped month and
						// 1. Each DT line overwrites it, so the last DT line before DE is the one
						// stored.
						dateupdate2=m.group(3).concat("-"+mo+"-"+m.group(1));
					}
					
					continue;
				}
					
				//last_update, desc
				if(line.startsWith("DE")){
					
					// Position after the first DE line; used when the description is a single
					// line.
					long deflpointer = buffy.getFilePointer();
					
					int decount = 0;
					
					m = REGEX_DE.matcher(line);

					if(m.find()){
						
						entryBufferDE.append(m.group(1));
						
						String line_de;
						
						while((line_de = buffy.readLine()) != null){
						
							m = REGEX_DE.matcher(line_de);
							
							if(m.find()){
								
								// lastpointer advances only past DE lines that match, so seeking
								// there puts the first non-DE line back for the main loop.
								lastpointer = buffy.getFilePointer();
								
								entryBufferDE.append(" "+m.group(1));
								
								decount++;
							}
							
							// The description and last_update are written only once a following
							// non-DE line is read; at end of file inside the block neither is
							// stored.
							if(!line_de.startsWith("DE"))
							{
								
								if(decount>0)
								{
									
									if(logger.isLoggable(Level.FINE)){
									
										logger.fine("More than one DE line");
										
									}
									
									// last_update is written only together with a description, and
									// it stays null if no DT line came before DE.
									entry.setField(DATASOURCE_NAME+"__DATA","last_update",dateupdate2,true);

									entry.setField(DATASOURCE_NAME+"__DATA","description",entryBufferDE.toString(),true);
									
									entryBufferDE.delete(0,entryBufferDE.length());

									buffy.seek(lastpointer);

									break;
									
								}else if(decount==0)
								{
									
									if(logger.isLoggable(Level.FINE)){
											
										logger.fine("Only one DE line");
										
									}
									
									entry.setField(DATASOURCE_NAME+"__DATA","last_update",dateupdate2,true);
									
									entry.setField(DATASOURCE_NAME+"__DATA","description",entryBufferDE.toString(),true);
									
									entryBufferDE.delete(0,entryBufferDE.length());

									buffy.seek(deflpointer);

									break;
								
								}

							}
						}
					}
					
					continue;
				}
					
				//gene name line, can be multiline
				if(line.startsWith("GN")){
					
					if(logger.isLoggable(Level.FINE)){
						
						logger.fine("GN Found "+line);

					}
					
					int gncount=0;
					
					m = REGEX_GN.matcher(line);

					if(m.find()){
						
						String temp = m.group(1);

						if(logger.isLoggable(Level.FINE)){
							
							logger.fine("GN: "+temp);
						}
						
						// Continuation GN lines are joined with a space before the names are
						// split.
						entryBufferGN.append(temp);

						int linefound = 0;
						
						// the position after the last GN line read; both paths seek back here
						long eol = buffy.getFilePointer();
						
						while((line = buffy.readLine()) != null)
						{
							m = REGEX_GN.matcher(line);

							if(m.find()){
								
								gncount++;
								
								entryBufferGN.append(" "+m.group(1));
								
								if(logger.isLoggable(Level.FINE)){
									
									logger.fine("line:"+line);
								}
								
								
								if(logger.isLoggable(Level.FINE)){
									
									logger.fine("main_name= "+entryBufferGN);
								}
							}
							
							if(!line.startsWith("GN"))
							{
								
								// eol holds the position just before the non-GN line, so both
								// branches below seek to the same place.
								lastpointer = eol;
								
								if(logger.isLoggable(Level.FINE)){
									
									logger.fine("Whole Entry: "+entryBufferGN);
								}
								
								if(logger.isLoggable(Level.FINE)){
									
									logger.fine("geneName1: "+temp);

								}
								
								String geneName = entryBufferGN.toString();
								
								if(logger.isLoggable(Level.FINE)){
									
									logger.fine("geneName2: "+ geneName);

								}
								// Cleanup example: "ABC1 OR (XYZ2)." loses its brackets and final
								// period to give "ABC1 OR XYZ2", then " OR " becomes "; " and the
								// split yields "ABC1" and "XYZ2".
								geneName= geneName.replaceAll("\\(","");
								geneName= geneName.replaceAll("\\)|\\.$","");
								geneName= geneName.replaceAll(" AND ","; ");
								geneName= geneName.replaceAll(" OR ","; ");

								if(logger.isLoggable(Level.FINE)){
									
									logger.fine("Whole Entry cleaned: "+geneName);
								}
								
								
								// Each name is trimmed and written as its own row linked to ID.
								String[] geneNelemt= splitsemicolon.split(geneName);
								
								if(gncount>0)
								{
									
									for(int i=0;i<geneNelemt.length;i++){
										
										if(logger.isLoggable(Level.FINE)){
											
											logger.fine("GENENAME: "+geneNelemt[i]);
											
										}
											

										entry.setField(DATASOURCE_NAME+"__DATA__$NAMES","AK_TREMBL__DATA__id",ID,true);
										entry.setField(DATASOURCE_NAME+"__DATA__$NAMES","name",geneNelemt[i].trim().toString(),true);
										
									}
									
									buffy.seek(lastpointer);
									break;
									
								}else if(gncount==0)
								{
									for(int i=0;i<geneNelemt.length;i++){
									
										
										if(logger.isLoggable(Level.FINE)){
								
											logger.fine("GENENAME: "+geneNelemt[i]);
										}
										
										entry.setField(DATASOURCE_NAME+"__DATA__$NAMES","AK_TREMBL__DATA__id",ID,true);
										entry.setField(DATASOURCE_NAME+"__DATA__$NAMES","name",geneNelemt[i].trim().toString(),true);										
									}
									
									
									buffy.seek(eol);
									break;
								
								}
								
							}
							eol = buffy.getFilePointer();
						}
					}
					continue;
				}
				
				if(line.startsWith("OS")){
					continue;
				}
					
				//organelle line
				if(line.startsWith("OG")){
					m = REGEX_OG.matcher(line);
					
					if(m.find()){
						
						// The organelle text is split wherever "and" or a comma occurs; each piece
						// is then trimmed and stripped of commas, semicolons and a final period.
						OG_list = and_comma.split(m.group(1));
						
						for(int i=0 ; i < OG_list.length ; i++){
							// The first whitespace-separated word is the lookup key and the rest
							// is kept as extra information; "Mitochondrion." becomes key
							// "Mitochondrion" with empty extra text.
							Matcher y = splitorg.matcher(OG_list[i].trim().replaceAll("\\,|\\, and|\\;|\\.$",""));
							if(y.find()){
								// The key is looked up in the "organelles" cache map, and the
								// value found is stored as the organelle id.
								HashMap organelleNumber = (HashMap)cache.get("organelles");
								System.out.println("");
								System.out.println("*** match ["+y.group(1)+"]");
								System.out.println("*** ORGANELLES: "+organelleNumber.get(y.group(1)));

								entry.setField(DATASOURCE_NAME+"__DATA__$ORGANELLES","AK_TREMBL__DATA__id",ID,true);
								entry.setField(DATASOURCE_NAME+"__DATA__$ORGANELLES","AK_TREMBL__$ORGANELLES__id",organelleNumber.get(y.group(1)),true);
								entry.setField(DATASOURCE_NAME+"__DATA__$ORGANELLES","extra_information",y.group(2),true);
								
							}
						}
					}
					continue;
				}
				
				if(line.startsWith("OC")){
					continue;
				}
				
				//taxonomy line
				if(line.startsWith("OX")){
					
					m = REGEX_OX.matcher(line);
					if (m.find()){
						
						// Each comma-separated taxonomy value is trimmed and stripped of ';', so
						// "123;" is stored as "123", with one link row per value.
						String[] TaX= splitcomma.split(m.group(2));
						for(int i=0;i<TaX.length;i++){
							
							entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$TAXONOMY","FKSrc__value",ID,true);
							entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$TAXONOMY","FKDest__value",TaX[i].trim().replaceAll("\\;","").toString(),true);
						}
					}
					continue;
				}
				
				if(line.startsWith("RN") || line.startsWith("RP") || line.startsWith("RC")){
					continue;
				}
					
				//medline cross-reference
				if(line.startsWith("RX")){
					// Only RX lines with a MEDLINE number produce a link; other RX lines are
					// dropped.
					m = REGEX_RX.matcher(line);
					if (m.find()){
						String medlineindex = m.group(1); 
						entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$MEDLINE","FKSrc__value",ID,true);
						entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$MEDLINE","FKDest__value",medlineindex,true);
					}		
					continue;
				}
				
				// This check runs before the comment handler, so dash separators and CC lines with
				// a letter right after three spaces never start a comment block; a block starts at
				// a line such as "CC   -!- TOPIC: text".
				if(line.startsWith("RA") || line.startsWith("RT") || line.startsWith("RL") || line.startsWith("RN")
						|| line.startsWith("RG") || line.startsWith("RP") || line.startsWith("RA")
						|| REGEX_CCC.matcher(line).find() || REGEX_CW.matcher(line).find()){
					continue;
				}
					
				//comment block, ends at a separator line, FT or SQ
				if(REGEX_CC.matcher(line).find()){
					// Position after the first CC line; used when the block holds a single line.
					long persistingC = buffy.getFilePointer();
					
					entryBufferCC.append(line);
					
					while((line = buffy.readLine()) != null)
					{
						// Lines with a letter after exactly three spaces are skipped without
						// moving lastpointer.
						m = REGEX_CW.matcher(line);
						if(m.find()){
							continue;
						}
						
						m = REGEX_CC.matcher(line);
						
						if(m.find()){
							
							// A separator line also matches REGEX_CC, so lastpointer moves past it
							// and the main loop does not see it again after a multi-line block.
							lastpointer = buffy.getFilePointer();
							
							// Separators are not added to the text; every other CC line is
							// appended with a "--" marker so topic borders can be found later.
							if(!line.matches("CC\\s+\\-+$")){
								accountcount++;
								
								entryBufferCC.append("--"+line);
							}
						}
						
						m = REGEX_CCC.matcher(line);
						
						// The block ends at a dash separator or at the first FT or SQ line; at end
						// of file nothing in the block is written.
						if(m.find()||line.startsWith("FT")||line.startsWith("SQ")){
							if(accountcount>0){
								
								
								// Topics are split before each "--CC   -!-", giving one token per
								// "-!-" topic.
								String[] tokens = entryBufferCC.toString().split("\\-\\-(?=CC   \\-\\!\\-)");
								
								// Each token holds one "-!-" topic together with its continuation
								// lines.
								for(int i=0;i<tokens.length;i++){
									
									// Removing "--CC" plus six spaces joins a continuation line to
									// the line before with one space, so "Binds X.--CC       and
									// Y." becomes "Binds X. and Y.".
									tokens[i] = tokens[i].replaceAll("--CC      ","");
									tokens[i] = tokens[i].replaceAll("^CC","");
									
									// The topic before the first colon becomes the type and the
									// rest the comment; for "   -!- FUNCTION: Binds X." the type
									// is "FUNCTION".
									m = parsecomment.matcher(tokens[i]);
									if(m.find()){
										
										String type = m.group(1);
										String commentline = m.group(2);
										
										// The topic name is mapped through the
										// "trembl_commenttypes" cache map to the stored
										// comment-type id.
										HashMap	feature = (HashMap)cache.get("trembl_commenttypes");
										entry.setField(DATASOURCE_NAME+"__DATA__$COMMENTS","AK_TREMBL__DATA__id",ID,true);
										entry.setField(DATASOURCE_NAME+"__DATA__$COMMENTS","AK_TREMBL__$COMMENTTYPES__id",feature.get(type),true);
										entry.setField(DATASOURCE_NAME+"__DATA__$COMMENTS","comment",commentline,true);
									}
								}
								buffy.seek(lastpointer);
								
								break;
							
							}else if(accountcount==0){
								
								// With a single CC line, the reader is sent back to just after
								// that line, so the ending separator is reread by the main loop
								// and skipped there.
								String cl = entryBufferCC.toString();
								if(cl.startsWith("CC")){
								
									cl = entryBufferCC.toString();
									cl = cl.replaceAll("--CC      ","");
									cl = cl.replaceAll("^CC","");
									
									m = parsecomment.matcher(cl);
									if(m.find()){
										
										String type = m.group(1);
										String commentline = m.group(2);
										
										HashMap	feature = (HashMap)cache.get("trembl_commenttypes");
										entry.setField(DATASOURCE_NAME+"__DATA__$COMMENTS","AK_TREMBL__DATA__id",ID,true);
										entry.setField(DATASOURCE_NAME+"__DATA__$COMMENTS","AK_TREMBL__$COMMENTTYPES__id",feature.get(type),true);
										entry.setField(DATASOURCE_NAME+"__DATA__$COMMENTS","comment",commentline,true);
									}
								
								}buffy.seek(persistingC);
								
								break;
							}
									
						}
						
						
					}
					
					continue;
				}
					
				//the dbxref line can be repeated,
				//so all consecutive DR lines are collected first
				if(line.startsWith("DR")){
					
					// Position after the first DR line; used when the record has a single DR line.
					long persist = buffy.getFilePointer();
					
					entryBufferDR.append(line);
					
					m = REGEX_DR.matcher(line);
					// Further DR lines are read only if the first one matches REGEX_DR; otherwise
					// the line is kept in the buffer but nothing is written.
					if (m.find()){
						
						String rd_line = null;
						
						while((rd_line = buffy.readLine()) != null)
						{
								Matcher n0 = REGEX_DR.matcher(rd_line);

								if(n0.find()){
									
									// lastpointer is set only after DR lines that match, so the
									// seek below returns to just after the last matching one.
									lastpointer = buffy.getFilePointer();

									drcount++;
									
									entryBufferDR.append("\n"+rd_line);
								}
								
								if(!rd_line.startsWith("DR")){
								
									if(drcount>0){
										
										// The buffer holds one DR line per newline; each one is
										// matched again to get its database name and identifier.
										String[] links = entryBufferDR.toString().split("\n");
										
										for(int i=0;i<links.length;i++){
											
											if(links[i].startsWith("DR")){
												
												Matcher n1 = REGEX_DR.matcher(links[i]);
												n1.find();
												HashMap	DblinkList = (HashMap)cache.get("dblinks");
												
												// Cross-references to the databases named in this
												// list are not written.
												if(!(n1.group(1)).equals("Gramene")&&!(n1.group(1)).equals("SagaList")&&!(n1.group(1)).equals("PhosSite")&&
														!(n1.group(1)).equals("ListiList")&&!(n1.group(1)).equals("Genew")&&!(n1.group(1)).equals("GeneDB_SPombe")&&
														!(n1.group(1)).equals("WormPep")&&!(n1.group(1)).equals("HSSP")){
													
													// Without the "dblinks" map the table name cannot be
													// built, so parsing stops with code 3.
													if (DblinkList == null){
														
														if(logger.isLoggable(Level.WARNING)){
															logger.warning(" The dblinks hash for ["+n1.group(1)+"] is either not present or incorrect in the xml file");
														}
														
														return 3;
													}
													DblinkList.keySet();
													
													// For "DR   DBNAME; X123; Y456." the identifier
													// "X123" is stored under the table named by the
													// "dblinks" value for "DBNAME"; identifiers equal to
													// the listed placeholders are skipped.
													if(!(n1.group(2)).equals("FBgn???????")&&!(n1.group(2)).equals("FBgn00?????")){
														entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+DblinkList.get(n1.group(1)),"FKSrc__value",ID,true);
														entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+DblinkList.get(n1.group(1)),"FKDest__value",n1.group(2),true);
													}
												}
											}
										}
									
										// This return path never reaches the seek to persist
										// below.
										buffy.seek(lastpointer);
										break;
											
									}
									
									// A single DR line is parsed straight from the buffer in the
									// same way, and the reader goes back to just after it.
									if(drcount==0 && entryBufferDR.toString().startsWith("DR")){
									
										Matcher n3 = REGEX_DR.matcher(entryBufferDR);
										n3.find();
										HashMap	DblinkList3 = (HashMap)cache.get("dblinks");
												
										if(!(n3.group(1)).equals("Gramene")&&!(n3.group(1)).equals("SagaList")&&!(n3.group(1)).equals("PhosSite")&&
												!(n3.group(1)).equals("ListiList")&&!(n3.group(1)).equals("Genew")&&!(n3.group(1)).equals("GeneDB_SPombe")&&
												!(n3.group(1)).equals("WormPep")&&!(n3.group(1)).equals("HSSP")){
											
											if (DblinkList3 == null){
												
												if(logger.isLoggable(Level.WARNING)){
													logger.warning(" The dblinks hash for ["+n3.group(1)+"] is either not present or incorrect in the xml file");
												}
												
												return 3;
												
											}
											DblinkList3.keySet();

											if(!(n3.group(2)).equals("FBgn???????")){
												entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+DblinkList3.get(n3.group(1)),"FKSrc__value",ID,true);
												entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+DblinkList3.get(n3.group(1)),"FKDest__value",n3.group(2),true);
											}
										}
									}
									
									buffy.seek(persist);
									break;
						
								}
							}
						}
					continue;
				}
					
				//keyword line, can be multiline
				if(line.startsWith("KW")){
					// Position after the first KW line; used when the keywords fit on one line.
					long persistingpoint = buffy.getFilePointer();
					m = REGEX_KW.matcher(line);
					if (m.find()){
						entryBufferKW.append(m.group(1));	
						
							String templine2 = null;
							
							while((templine2 = buffy.readLine()) != null){

								Matcher m5 = REGEX_KW.matcher(templine2);
								
								if(m5.find()){
									
									lastpointer=buffy.getFilePointer();

									kwcount++;
									
									entryBufferKW.append(" "+m5.group(1));
								}
							
								// The first non-KW line ends the block, and the reader is put back
								// so the main loop handles that line.
								if(!templine2.startsWith("KW")){
									if(kwcount>0){
										
										buffy.seek(lastpointer);
										break;
										
									}else if(kwcount==0){

										buffy.seek(persistingpoint);
										break;
									
									}
								}
							}

							// The keywords are written after the loop even when the file ends
							// inside the block.
							String linestr2 =	";".concat(entryBufferKW.toString());
							
							// Example: "Kinase; Transferase." becomes ";Kinase;;Transferase;",
							// because "; " turns into ";;" and every period into ';'.
							linestr2 = linestr2.replaceAll("\\;\\s+","\\;\\;");
							
							linestr2 = linestr2.replaceAll("\\.","\\;");
							
							entry.setField(DATASOURCE_NAME+"__DATA__$KEYWORDS","AK_TREMBL__DATA__id",ID,true);
							entry.setField(DATASOURCE_NAME+"__DATA__$KEYWORDS","keywords",linestr2.toString(),true);
						}
					
					continue;
				}
					
				//feature table, can be multiline
				if(line.startsWith("FT")){
					
					// Position after the first FT line; used only when the table holds a single
					// line.
					begin_FT=buffy.getFilePointer();
					m = REGEX_FTstart.matcher(line);
					String linestr3 = new String();
					if(m.find()){
						
						entryBufferFT.append(m.group(1));
									
						//FT   DOMAIN  <138    >219     PUB.
						//FT   DOMAIN  669      1061
						
						String templine3 = null;
						
						while((templine3 = buffy.readLine()) != null){
							
							Matcher n = REGEX_FTstart.matcher(templine3);
							
							// Every line starting "FT" and whitespace is kept whole and moves
							// lastpointer past it.
							if(n.find()){
								linestr3 = n.group(1);
								
								
								lastpointer = buffy.getFilePointer();
								
								entryBufferFT.append("\n"+linestr3);
								
								ftcount++;
									
							}
							
							if(!templine3.startsWith("FT")){
								
								//first BREAK pulls us out of the while loop
								//if there were multiple lines
								
								if(ftcount>0){
									
									// Only lines that match REGEX_FT make rows. From "FT   DOMAIN
									// <138    >219     PUB." the key is "DOMAIN", the start 138,
									// the end 219 and the comment "PUB".
									String[] elemt3 = entryBufferFT.toString().split("\n");
									
									for(int i=0;i<elemt3.length;i++){

										if(elemt3[i].startsWith("FT")){
										
											Matcher o = REGEX_FT.matcher(elemt3[i]);
											
											if(o.find()){
												
												String s = o.group(1);
												String e  = o.group(2);
												String c = o.group(3);
												String d = o.group(4);
												
												// A position such as "?25" keeps only its digits,
												// and a bare "?" is stored as "-1".
												Matcher s1 = REGEX_FT_start_stop.matcher(e);
												
												if(s1.find()){

													e = (String)s1.group(1);
												}
												
												Matcher c1 = REGEX_FT_start_stop.matcher(c);
												
												if(c1.find()){

													c = (String)c1.group(1);
												}
												
												
												
												if(e.equals("?")){
													e="-1";
												}
												
												if(c.equals("?")){
													c="-1";
												}
												
												if(e.matches("\\?20")){
													e="20";
												}
												
												// The feature key is mapped through the
												// "trembl_features" cache map to the stored
												// feature-type id.
												HashMap	feature = (HashMap)cache.get("trembl_features");
												
												entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","AK_TREMBL__DATA__id",ID,true);
												
												entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","AK_TREMBL__$FEATURETYPES__id",feature.get(s),true);
												entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","sequence_pro_start",e,true);
												entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","sequence_pro_end",c,true);
												entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","comment",d,true);
											}
										}
									}
									
									// Returns to just after the last FT line, so the following SQ
									// line is read by the main loop.
									buffy.seek(lastpointer);
									break;
									
								}
								
								//only if no further FT lines were found
								
								if(ftcount==0 && entryBufferFT.toString().startsWith("FT")){
									
										// With a single FT line, the buffer is parsed directly
										// using the same position rules, and then the reader goes
										// back to just after that line.
										Matcher r = REGEX_FT.matcher(entryBufferFT);
										
										if(r.find()){
											
											String featuretype = r.group(1);
											String m2  = r.group(2);
											String l2 = r.group(3);
											String j2 = r.group(4);
											
											Matcher aa41 = REGEX_FT_start_stop.matcher(m2);
											
											if(aa41.find()){

												m2 = (String)aa41.group(1);
											}
											
											
											Matcher bb41 = REGEX_FT_start_stop.matcher(l2);;
											
											if(bb41.find()){

												l2 = (String)bb41.group(1);
											}
											
											
											
											if(m2.equals("?")){
												m2="-1";
											}
											
											if(l2.equals("?")){
												l2="-1";
											}
											
											if(m2.matches("\\?20")){
												m2="20";
											}
											
											HashMap k2 = (HashMap)cache.get("trembl_features");
											
											entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","AK_TREMBL__DATA__id",ID,true);
											entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","AK_TREMBL__$FEATURETYPES__id",k2.get(featuretype),true);
											entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","sequence_pro_start",m2,true);
											entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","sequence_pro_end",l2,true);
											entry.setField(DATASOURCE_NAME+"__DATA__$FEATURES","comment",j2,true);
										}
								}								
								
								buffy.seek(begin_FT);

								break;
	
							}

						}
					}
					
					continue;
				}
					
				//sequence block, ends at the "//" line
				if(line.startsWith("SQ")){
						// Position after the SQ header; the seek back here lets the main loop
						// reread the sequence lines (skipped for their leading space) and reach
						// "//".
						long persistingsequence = buffy.getFilePointer();
					
						String currentsequence =null;
						m= REGEX_SQ.matcher(line);
						if (m.find()){
						
						StringBuffer compout2 =new StringBuffer();   
						
						while((currentsequence =buffy.readLine())!= null){
						
							Pattern third2 = Pattern.compile("^\\s+(.*)$");
							Matcher m2 = third2.matcher(currentsequence);
							
							
							// At "//" all whitespace is removed from the collected lines, so only
							// residue letters are stored.
							if(currentsequence.startsWith("//")){
							
								String seqcom =	compout2.toString();
								String seqcom2 = seqcom.replaceAll("\\s+","");
								entry.setField(DATASOURCE_NAME+"__DATA","SEQUENCE_P",seqcom2.toString(),true);
								buffy.seek(persistingsequence);
								break;
								
							}else if(m2.find()){
							
							// Only lines that start with whitespace add to the sequence; other
							// lines before "//" are passed over.
							compout2.append(m2.group(1));
							}
						}
						
						
						}
						continue;
				}
				
				// The record ends here; the next call starts at the line after "//".
				if(line.startsWith("//")){
					return 10;
				}
					
				if(logger.isLoggable(Level.WARNING)){
					
					logger.warning("Unaccounted for: ["+line+"]");
					
				}
				
				// Any line with an unrecognized code stops the record with code 3, so it is not
				// read to its end.
				return 3;
			}
		}
		// Reached when the file ends before a "//" line.
		return 10;
	}
	
	public String getFormatName ()
	{
		return "TREMBL_NEW";		
	}
}
