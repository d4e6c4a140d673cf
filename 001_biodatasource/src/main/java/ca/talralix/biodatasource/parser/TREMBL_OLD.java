/*
 * Parses one record of a flat file whose lines carry two-letter tags, read from a
 * RandomAccessFile, into rows of a ResultEntry. Each table name begins with the registered
 * datasource name. Before parse runs, registerDatasourceName must set that prefix and
 * registerCache must supply the lookup maps that parse reads (months, organelles, comment types,
 * database links, features). Tags that span several lines (AC, DE, GN, KW, CC) read ahead in their
 * own loops, then seek back so the main loop resumes at the first line they did not use. The
 * record identifier is kept in a field and copied into every child row. parse returns 1 at end of
 * file, 10 at the record terminator or end of file, and 3 for an unknown tag or a missing month or
 * link map.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

  
/**
 * Holds per-instance state (prefix, cache, current ID) that persists between calls, so one
 * instance parses records in sequence from the same file.
 */
public class TREMBL_OLD extends AbstractDatasourceParser
{
	// logger to be used across all instances of an AK module class ...
	private static final Logger logger =
		Logger.getLogger (
			TREMBL_OLD.class.getName());

	/**
	 * Prefix for every table name written by parse; it stays null until registerDatasourceName is
	 * called, so that call must come before parse.
	 */
	private String DATASOURCE_NAME = null;
	

	/* ***************************************************************************
	 * 
	 * Regular expressions (order of apperence in the file)
	 * 
	 *************************************************************************** */

	private Pattern REGEX_ID						
		= Pattern.compile ("^ID\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)\\;\\s+(\\d+)\\s+(.*?)\\.");
	/**
	 * Group 1 is everything between the tag and the last semicolon on the line; for example "AC
	 * P1; P2;" yields "P1; P2", which the AC block later splits on "; ".
	 */
	private Pattern REGEX_AC						
		= Pattern.compile ("^AC\\s+(.*?)\\;$");
	
	/**
	 * Groups are day, three-letter month and year; the parenthesised text must close the line or
	 * the date is ignored.
	 */
	private Pattern REGEX_DT						
		= Pattern.compile ("^DT\\s+(\\d+)\\-(\\w{3})\\-(\\d+)\\s+\\(.*\\)$");						
	private Pattern REGEX_DE						
		= Pattern.compile ("^DE\\s+(.*)$");
		
	private Pattern REGEX_GN						
		= Pattern.compile ("^GN\\s+(.*)");	
	private Pattern REGEX_OG						
		= Pattern.compile ("^OG\\s+(.*)$");
	private Pattern REGEX_RX						
		= Pattern.compile ("^RX\\s+MEDLINE=(\\d+)");
	private Pattern REGEX_KW						
		= Pattern.compile ("^KW\\s+(.*)$");
	private Pattern REGEX_CC
		= Pattern.compile ("^CC\\s{3}(.*)$");
	private Pattern REGEX_CCC
		= Pattern.compile ("^CC\\s{3}\\-+$");
	private Pattern REGEX_CW						/*CW = Comment Wall*/
		= Pattern.compile ("^CC\\s{3}[A-Za-z].*$");
	/**
	 * Groups hold length, weight and checksum, but only whether the header matches is used, to
	 * decide if residue lines are collected.
	 */
	private Pattern REGEX_SQ
		= Pattern.compile ("^SQ\\s+SEQUENCE\\s+(\\d+)\\s+AA;\\s+(\\d+)\\s+MW;\\s+(.*?);$");
	/**
	 * The optional prefix is captured in group 1, so group 2 always holds the comma-separated
	 * identifiers with or without it.
	 */
	private Pattern REGEX_OX						
		= Pattern.compile ("^OX\\s+(?:(NCBI_TaxID=)?)(.*)$");
	
	/**
	 * Group 1 is the database name and group 2 the primary identifier; only these two groups are
	 * used, and the rest of the line may take several trailing forms.
	 */
	private Pattern REGEX_DR						
		= Pattern.compile ("^DR\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*?)(?:((\\;\\s+[\\-,0-9])|(\\.))?)\\.*$");
		
	/**
	 * Turns a position such as "?12" into "12"; a bare "?" has no digits, does not match, and is
	 * handled later in parse.
	 */
	private Pattern REGEX_FT_start_stop				/*Start and stop positions given as ?# */
		= Pattern.compile ("\\?(\\d+)");
	/**
	 * Groups are key, start, stop and description; a leading "<" or ">" on a position is matched
	 * but left out of the group, and a final period is dropped. For example "FT   CHAIN    <1
	 * ?45   Some text." gives CHAIN, 1, ?45 and "Some text".
	 */
	private Pattern REGEX_FT
		= Pattern.compile ("^FT\\s+([\\w_]+)\\s+\\<?([\\d\\?]+)\\s+\\>?([\\d\\?]+)\\s*(.*?)\\.?$");
			
	/**
	 * Maps a cache name to its lookup map; parse reads the entries named trembl_months,
	 * trembl_organelles, trembl_commenttypes, trembl_dblinks and trembl_features.
	 */
	private Map cache								= new HashMap();
	/**
	 * Set only when an ID line matches; it is not reset between parse calls, so a record without a
	 * matching ID line reuses the previous record's identifier in its child rows.
	 */
	private String ID								= null;  /*this will be need in abundance throughout*/
	
	
	/*
	 * ------------------------------------------------------------------
	 * Method to register a cache data structure with the parser module.
	 * ------------------------------------------------------------------
	 */
	public void registerCache (
		String cacheName
		, Map cacheDS)
	{
		// A second registration under the same name replaces the earlier map.
		cache.put (cacheName, cacheDS);	
	}

	
	/*
	 * ------------------------------------------------------------------
	 * Method to register a list of cached files (not used by this parser)
	 * ------------------------------------------------------------------
	 */
	public void registerFilelist (
			Map fileList)
	{
	}


	/*
	 * ------------------------------------------------------------------
	 * Method to register the datasource/database name for this parser 
	 * with the parser module.
	 * ------------------------------------------------------------------
	 */
	public void registerDatasourceName (
		String name)
	{
		this.DATASOURCE_NAME = name;
	}

	
	/*
	 * ------------------------------------------------------------------
	 * Method to parse a file's entry into the ResultEntry and return
	 * a status code.
	 * ------------------------------------------------------------------
	 */
	public int parse (
			RandomAccessFile entryRaf
			, ResultEntry resultEntry) 
		throws IOException
	{
		
		// A pointer already at the end means no record is left, so 1 is returned without reading.
		if (entryRaf.length() == entryRaf.getFilePointer())
		{
			return 1;
		}
		
		String line									= null;

			
		int DTcount 								= 0;							
		// Filled from the DT line as year-month-day and written only together with the
		// description, so it is null unless a DT line comes before the DE lines.
		String lastUpdate							= null;
			
		// --------------------------------- //                                      /
		// INITIALIZE LOOP VARIABLES


		long entryStart								= entryRaf.getFilePointer();
		// Shared rewind target for the AC, DE and GN lookahead loops, each of which overwrites it.
		long entryEnd								= entryRaf.getFilePointer();
		long entBposition							= entryRaf.getFilePointer();

		//------------------------------------
		
		Matcher matcher_id							= null;
		
		//------------------------------------
		Pattern split_organelles					= Pattern.compile ("OR|AND");
		// Splits an organelle list on "and" or commas; for example "Plasmid pA, and Plasmid pB"
		// yields the pieces that name each plasmid.
		Pattern split_organelle						= Pattern.compile ("and|,");
		Pattern split_taxonomy						= Pattern.compile (",");
		Pattern split_names							= Pattern.compile ("; ");
		// Splits a piece into its first word (group 1) and the rest (group 2); "Plasmid pA" gives
		// "Plasmid" and "pA".
		Pattern split_names_nuclear					= Pattern.compile ("(\\S+)\\s*(.*)$");
		// Matches a comment topic header; "-!- FUNCTION: Binds X." gives "FUNCTION" as group 1 and
		// "Binds X." as group 2, because the greedy group 2 takes the period.
		Pattern split_comments_CC					= Pattern.compile ("^\\-\\!\\-\\s+(.*?)\\:\\s+(.*).?");
		
		//---------------------------------
		
		StringBuffer whole_comment					= new StringBuffer();
		// Buffers are local to one parse call, so text never carries over between records.
		StringBuffer description					= new StringBuffer();
		StringBuffer accessions						= new StringBuffer();
		StringBuffer geneName						= new StringBuffer();
		StringBuffer keywords						= new StringBuffer();
		
		//-----------------------------------------------------------
		String seq									= "";
		//----------------- communication between lines -------------
		String newline								= "";
		
		//--------------------------------------------------------------										
		while (!((line = entryRaf.readLine()) == null))
		{
			// Lines starting with a space, such as sequence residues, or with "#" are skipped
			// without checking any tag.
			if (!(line.startsWith (" ")) && (!(line.startsWith ("#"))))
			{	
				//---------- TAG:"ID" --------------
				if (line.startsWith ("ID")) 										
				{
														
					matcher_id = REGEX_ID.matcher (line);
									
					// If the ID line does not fit the pattern, both the field and the stored ID
					// keep their earlier values.
					if (matcher_id.find())
					{
						ID							= matcher_id.group (1);		//this is defined globally throughout
												
						resultEntry.setField (
							(DATASOURCE_NAME + "__DATA")
							, "id"
							, matcher_id.group (1).toString(), true);

					}
					continue;
				}
				else
				
				//---------- TAG:"AC" --------------
				if (line.startsWith ("AC"))										//Accessions - a list of them
				{															//Repeat multiple times
					
					// Pointer just after the last AC line read. The loop below rewinds here, so
					// the main loop goes on from the very next line.
					long entAPosition			= entryRaf.getFilePointer();
				
					String line2				= "";
					Matcher matcher_ac			= REGEX_AC.matcher (line);
					Matcher matcher_ac2			= null;
					// Counts only the AC lines after the first; zero means a single AC line.
					int AC_ID_times_match		= 0;
					
					if (matcher_ac.find())
					{		
						accessions.append (matcher_ac.group(1));
												
						// Reads ahead until the first line not starting with AC; if the file ends
						// first, no accession rows are written.
						while (!((line2 = entryRaf.readLine()) == null))
						{
							matcher_ac2			= REGEX_AC.matcher (line2);
							if (logger.isLoggable (Level.FINE))
							{
								logger.fine ("line: " + line2);
							}
							if (matcher_ac2.find())
							{
								AC_ID_times_match++;
								// The "; " separator matches the one inside a line, so one split
								// later handles accessions from every line alike.
								accessions.append ("; " + matcher_ac2.group(1));
								entAPosition	= entryRaf.getFilePointer();
							}
							else
							if (!(line2.startsWith ("AC")))
							{
								if (logger.isLoggable (Level.FINE))
								{
									logger.fine ("Line2L " + line2);
								}
								
								entryEnd		= entAPosition;
								
								if (logger.isLoggable (Level.FINE))
								{
									logger.fine ("Whole Entry: " + accessions.toString());
								}
								
								// For example "P1; P2" followed by "; P3" splits into P1, P2 and
								// P3, and each becomes a row paired with the current ID.
								String[] AC		= accessions.toString().split ("; ");
								
								// Both branches write the same rows; in both, the rewind target is
								// the pointer just after the last AC line that matched.
								if (AC_ID_times_match > 0)
								{
									if (logger.isLoggable (Level.FINE))
									{
										logger.fine ("More than One AC Found!");
									}
									
									for (int i=0; i < AC.length; i++)
									{
										if (logger.isLoggable (Level.FINE))
										{
											logger.fine ("ACCESSION: " + AC[i]);
										}
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$ACCESSIONS")
											, "AK_TREMBL__DATA__id"
											, ID, true);
										
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$ACCESSIONS")
											, "accession"
											, AC[i], true);
									accessions.delete(0,description.length());
									}
									entryRaf.seek (entryEnd);
									break;

								}
								else
								if (AC_ID_times_match == 0 )
								{
									if (logger.isLoggable (Level.FINE))
									{
										logger.fine ("Only One AC Found!");
									}
										for (int i=0; i<AC.length; i++)
										{
											if (logger.isLoggable (Level.FINE))
											{
												logger.fine ("ACCESSION: " + AC[i]);
											}
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$ACCESSIONS")
											, "AK_TREMBL__DATA__id"
											, ID, true);
										
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$ACCESSIONS")
											, "accession"
											, AC[i], true);
										accessions.delete(0,description.length());
										}
                                   
									entryRaf.seek (entAPosition);
									break;
								}
							}
						}
					}
						
					// If the first AC line does not match its pattern, no lookahead happens and no
					// rows are written.
					continue;
				}
				//---------- TAG:"DT" --------------
				else
				if (line.startsWith ("DT")) 
				{
				++DTcount;
				
				Matcher REGEX_DT_matcher		= REGEX_DT.matcher (line);
				
				if (REGEX_DT_matcher.find())
				
				{
					String month				= REGEX_DT_matcher.group (2);	//this is a 3 letter code
					String month_number			= "";
					// The month map is looked up on every DT line; if it is absent, parsing stops
					// with 3 and leaves the pointer just after this line.
					Map months_tmp				= (Map)this.cache.get ("trembl_months");
						if (months_tmp == null)
						{
							if (logger.isLoggable (Level.WARNING))
							{
								logger.warning("Month " + month + "not found in the month hash!");
							}
							return 3;
						}
						
					// The three-letter code must be a key of the map. For example "DT
					// 01-JAN-1998 (Rel. 1, Created)" with JAN mapped to "01" sets lastUpdate to
					// "1998-01-01"; a later DT line overwrites an earlier one.
					month_number				= months_tmp.get(month).toString();
					lastUpdate					= (REGEX_DT_matcher.group (3)).concat("-" + month_number + "-"+ REGEX_DT_matcher.group (1));
					
				}
				continue;
				}
				//---------- TAG:"DE" --------------
				else
	
				if (line.startsWith ("DE"))
				{
					// Pointer just after the first DE line, used as the rewind target when no DE
					// line follows.
					long DEPosition					= entryRaf.getFilePointer();
																			
					String line2					= "";
					
					int DE_times_match				= 0;
					
					Matcher REGEX_DE_matcher		= REGEX_DE.matcher (line);
					Matcher REGEX_DE_matcher2;
					
					if (REGEX_DE_matcher.find())
					{
						description.append (REGEX_DE_matcher.group (1));	
						
					while (!((line2 = entryRaf.readLine()) == null))
					{
						REGEX_DE_matcher2			= REGEX_DE.matcher (line2);
						
						if (REGEX_DE_matcher2.find())
						{
							// Moves the rewind target past each further DE line, so the main loop
							// resumes at the first line after the DE group.
							entryEnd				= (entryRaf.getFilePointer());
							description.append (" " + REGEX_DE_matcher2.group (1));
							++DE_times_match;
						}
						else
						if (!(line2.startsWith ("DE")))
						{								
							if (DE_times_match > 0)
							{
								if (logger.isLoggable (Level.FINE))
								{
									logger.fine ("More than one DE line");
								}
								// The last update date is written here, next to the description,
								// rather than in the DT block.
								resultEntry.setField (
									(DATASOURCE_NAME + "__DATA")
									, "last_update"
									, lastUpdate, true);
								
								resultEntry.setField (
									(DATASOURCE_NAME + "__DATA")
									, "description"
									, description.toString(), true);
								// Clears the buffer so that another DE group later in the same
								// record starts empty.
								description.delete(0,description.length());									
								entryRaf.seek (entryEnd);
								break;
							}														
							else
							if (DE_times_match == 0)							
							{
								if (logger.isLoggable (Level.FINE))
								{
									logger.fine ("Only one DE line");
								}
								resultEntry.setField (
									(DATASOURCE_NAME + "__DATA")
									, "last_update"
									, lastUpdate, true);
								
								resultEntry.setField (
									(DATASOURCE_NAME + "__DATA")
									, "description"
									, description.toString(), true);
								
								description.delete(0,description.length());
								entryRaf.seek (DEPosition);
								break;
							}							

						}
					}
					}
					continue;
				}
				else
				
				if (line.startsWith ("GN"))
				{
					if (logger.isLoggable (Level.FINE))
					{
						logger.fine ("GN Found " + line);
					}
					
					long GNPosition				= entryRaf.getFilePointer();
					Matcher REGEX_GN_matcher	= REGEX_GN.matcher (line);
					Matcher REGEX_GN_matcher2;
					int GN_ID_times_matched		= 0;
					String geneName1;
					String line2;
					
					if (REGEX_GN_matcher.find())
					{
						// Pointer after the first GN line; it later moves past each further GN
						// line and is the rewind target in both branches.
						GNPosition		= entryRaf.getFilePointer();
						geneName1		= REGEX_GN_matcher.group(1);
						if (logger.isLoggable (Level.FINE))
						{
							logger.fine ("GN: " + geneName1);
						}
					geneName.append(geneName1);
						while (!((line2 = entryRaf.readLine()) == null))
						{
							REGEX_GN_matcher2	= REGEX_GN.matcher (line2);
							if (REGEX_GN_matcher2.find())
							{

								++GN_ID_times_matched;
								geneName.append(" " + REGEX_GN_matcher2.group (1));
								GNPosition		= entryRaf.getFilePointer();
								if (logger.isLoggable (Level.FINE))
								{
									logger.fine ("line:" + line2);
								}
								
								if (logger.isLoggable (Level.FINE))
								{
								logger.fine ("main_name= " + geneName);
								}
								
							}

							
							// A line that matched the GN pattern starts with GN, so only the first
							// non-GN line ends the lookahead; if the file ends first, no name rows
							// are written.
							if (!(line2.startsWith ("GN")))
							{
							
								entryEnd			= GNPosition;
								
								if (logger.isLoggable (Level.FINE))
								{
									logger.fine ("Whole Entry: " + geneName);
								}
								
								if (logger.isLoggable (Level.FINE))
								{
									logger.fine ("geneName1: " + geneName1);
								}
								String geneName2 = geneName.toString();
								
								if (logger.isLoggable (Level.FINE))
								{								
									logger.fine ("geneName2: " + geneName2);
								}
								// Parentheses are dropped and AND/OR become "; ". For example,
								// "(ABC OR DEF) AND GHI." becomes "ABC; DEF; GHI", which splits
								// into ABC, DEF and GHI (the final period is dropped).
								geneName1 = geneName2.replaceAll("\\(" , "");
								geneName1 = geneName1.replaceAll("\\)|\\.$" , "");
								geneName1 = geneName1.replaceAll(" AND " , "; ");
								geneName1 = geneName1.replaceAll(" OR " , "; ");
								if (logger.isLoggable (Level.FINE))
								{								
									logger.fine ("Whole Entry cleaned: " + geneName1);
								}
																
								// Names are split on "; " and each is trimmed; one row per name is
								// written, paired with the ID.
								String[] GN_names			= split_names.split (geneName1);
								
								if (GN_ID_times_matched > 0)
								{
									for (int i=0; i<GN_names.length; i++)
									{
										if (logger.isLoggable (Level.FINE))
										{
											logger.fine ("GENENAME: " + GN_names[i]);
										}
									resultEntry.setField (
										(DATASOURCE_NAME + "__DATA__$NAMES")
										, "AK_TREMBL__DATA__id"
										, ID, true);
								
									resultEntry.setField (							
										(DATASOURCE_NAME + "__DATA__$NAMES")
										, "name"
										, (GN_names[i].trim()).toString(), true);
									
									}
									
									entryRaf.seek (entryEnd);
									break;
								}
								else
								if (GN_ID_times_matched == 0)
								{
									for (int i=0; i<GN_names.length; i++)
									{
										if (logger.isLoggable (Level.FINE))
										{
											logger.fine ("GENENAME: " + GN_names[i]);
										}
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$NAMES")
											, "AK_TREMBL__DATA__id"
											, ID, true);
										
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$NAMES")
											, "name"
											, (GN_names[i].trim()).toString(), true);
									}
									
									// For a single GN line, GNPosition is the pointer just before
									// the lookahead line.
									entryRaf.seek (GNPosition);
									break;
								}
							}
						}
					}
					continue;

				}
				//---------- TAG:"OS" --------------
				else
				
				if (line.startsWith ("OS"))
				{
					continue;
				}
				else
				//---------- TAG:"OG" --------------
				
				if (line.startsWith ("OG"))
				{
					
					Matcher REGEX_OG_matcher= REGEX_OG.matcher (line);
					
					if (REGEX_OG_matcher.find())
					{
	
						 // Each piece is cleaned of commas, semicolons and a final period before
						 // its first word is taken as the organelle type.
						 String[] tempList	= split_organelle.split (REGEX_OG_matcher.group (1));
						
						 for (int i=0; i<tempList.length; i++)
						 {
							 		Matcher REGEX_nuclear_matcher	= 
										split_names_nuclear.matcher (tempList[i].trim().replaceAll ("\\,|\\;|\\.$", ""));
							 		
							 		if (REGEX_nuclear_matcher.find())
							 		{								 		 	
							 			// The organelle map is keyed by the upper-cased first
							 			// word, so "Plasmid" is looked up as "PLASMID"; the rest
							 			// of the piece goes to extra_information.
							 			HashMap organelles_table	 =  (HashMap)this.cache.get ("trembl_organelles");					
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$ORGANELLES")
											, "AK_TREMBL__DATA__id"
											, ID, true);
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$ORGANELLES")
											, "AK_TREMBL__$ORGANELLES__id"
											, organelles_table.get (REGEX_nuclear_matcher.group (1).toUpperCase()), true);
										resultEntry.setField (
											(DATASOURCE_NAME + "__DATA__$ORGANELLES")
											, "extra_information"
											,  REGEX_nuclear_matcher.group (2), true);
							 		}          
						}
					}
					continue;
				}
				else
				
				//---------- TAG:"OC" --------------
				if (line.startsWith ("OC"))
				{
					continue;
				}
				else	
				//---------- TAG:"OX" --------------
				if (line.startsWith ("OX"))
				{
					Matcher REGEX_OX_matcher	= REGEX_OX.matcher (line);
				
					if (REGEX_OX_matcher.find())
					{
						// For example "OX   NCBI_TaxID=9606;" gives "9606;", which splits into one
						// piece; the semicolon is then removed to leave "9606".
						String[] OX_taxa = split_taxonomy.split (REGEX_OX_matcher.group (2));
						for (int i=0; i<OX_taxa.length; i++)
						{
							// Each taxon gives one source/destination pair: the current ID as
							// source and the taxon as destination.
							resultEntry.setField (
								(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY")
								, "FKSrc__value"
								, ID, true);
							
							resultEntry.setField (
								(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY")
								, "FKDest__value"
								, (OX_taxa[i].trim()).replaceAll ("\\;", "").toString(), true);
						}	
					}
					continue;
				}
				else
				//---------- TAG:"RN" --------------
				if (line.startsWith ("RN"))
				{
					continue;
				}
				else
				//---------- TAG:"RP" --------------
				if (line.startsWith ("RP"))
				{
					continue;
				}
				else
				//---------- TAG:"RC" --------------
				if (line.startsWith ("RC"))
				{
					continue;
				}
				else
				//---------- TAG:"RX" --------------
				if (line.startsWith ("RX"))
				{
					// Only RX lines that begin with a MEDLINE identifier produce a link; other RX
					// forms are passed over.
					Matcher REGEX_RX_matcher	= REGEX_RX.matcher (line);
						
					if (REGEX_RX_matcher.find())
					{
						String RX_MEDLINE		= (REGEX_RX_matcher.group (1));
						resultEntry.setField (
							(DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE")
							, "FKSrc__value"
							, ID, true);
						
						resultEntry.setField (
							(DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE")
							, "FKDest__value"
							, RX_MEDLINE, true);
					}
					continue;
				}
				else
				
				//---------- TAG:"RA" --------------
				if (line.startsWith ("RA"))
				{
					continue;
				}
				else
				//---------- TAG:"RT" --------------
				if (line.startsWith ("RT"))
				{
					continue;
				}
				else
				//---------- TAG:"RL" --------------
				if (line.startsWith ("RL"))
				{
					continue;
				}
				else
				//---------- TAG:"RN" --------------
				if (line.startsWith ("RN"))
				{
					continue;
				}
				else
				//---------- TAG:"RP" --------------
				if (line.startsWith ("RP"))
				{
					continue;
				}
				else
				//---------- TAG:"RA" --------------
				if (line.startsWith ("RA"))
				{
					continue;
				}
				//---------- TAG:"CC" --------------
				else
				if (line.startsWith ("CC"))
				{
					String temp_carriage	= "";
					String temp				= "";
					
					Matcher REGEX_CCC_matcher	= REGEX_CCC.matcher (line);
					
					// Starts from the whole CC line, tag included, so the CC pattern can still be
					// applied after continuation lines are joined.
					temp_carriage			= line;
	
						// Joins the continuation lines (CC and more than three spaces) to this
						// line; the pointer is left just after the last of them.
						long CW_position	= entryRaf.getFilePointer();
						while (!((newline = entryRaf.readLine()) == null))
						{
							
							// Continuation lines have CC and at least four spaces;
							// substring(2).trim() removes the tag and indentation before they are
							// joined with a space.
							if (newline.startsWith ("CC    "))
							{
								temp_carriage	= temp_carriage + " " + newline.substring (2).trim();
								CW_position		= entryRaf.getFilePointer();
								continue;
							}
							else
							{
								// Rewinds to just after the last continuation line, so the first
								// line that is not a continuation is read next by the main loop.
								entryRaf.seek (CW_position); 
								break;
							}
					
						}
					
					
					
					Matcher REGEX_CC_matcher	= REGEX_CC.matcher (temp_carriage);
							
					if (REGEX_CC_matcher.find())
					{
						String comment1			= REGEX_CC_matcher.group (1);
						Matcher REGEX_CC_matcher2	= split_comments_CC.matcher (comment1);
						
						// A topic header writes one comment row; its type id comes from the
						// comment-type map keyed by the topic name, such as "FUNCTION".
						if (REGEX_CC_matcher2.find())
						{
							if (whole_comment.length() > 0)
							{
								if (logger.isLoggable (Level.FINE))
								{
									logger.fine ("comment: " + whole_comment);
								}
								// whole_comment is reset when a new topic starts; it is only
								// logged and never stored.
								whole_comment.delete (0, whole_comment.length());
							}
							
							String field			= REGEX_CC_matcher2.group (1);
							String values			= REGEX_CC_matcher2.group (2);
							
							HashMap table		= (HashMap)this.cache.get ("trembl_commenttypes");
							
														
							resultEntry.setField (
								(DATASOURCE_NAME + "__DATA__$COMMENTS")
								, "AK_TREMBL__DATA__id"
								, ID, true);										
							
							resultEntry.setField (
								(DATASOURCE_NAME + "__DATA__$COMMENTS")
								, "AK_TREMBL__$COMMENTTYPES__id"
								, table.get (REGEX_CC_matcher2.group(1)), true);
							
							resultEntry.setField (
								(DATASOURCE_NAME + "__DATA__$COMMENTS")
								, "comment"
								, values, true);
							
							whole_comment.append (values);
							
						}
						else
						{
							// CC lines without a topic header, such as separator or notice text,
							// only extend whole_comment and produce no row.
							whole_comment.append (" " + comment1);
						}
					}
							
					continue;
					
				}
				else
				
				//---------- TAG:"DR" --------------
				if (line.startsWith ("DR"))
				{
					Matcher REGEX_DR_matcher			= REGEX_DR.matcher (line);
					
					if (REGEX_DR_matcher.find())
					{	
						// Maps a database name to the suffix of its link table, for example prefix
						// + "__DATA__LINKAGES$" + the mapped suffix.
						HashMap table						=  (HashMap)this.cache.get ("trembl_dblinks");
						
						
						
						// Lines for these six database names are skipped before the link map is
						// checked.
						if (REGEX_DR_matcher.group (1).equals ("Gramene") || REGEX_DR_matcher.group (1).equals ("SagaList") || 
						REGEX_DR_matcher.group (1).equals ("PhosSite") || REGEX_DR_matcher.group (1).equals ("ListiList") ||
						REGEX_DR_matcher.group (1).equals ("Genew") || REGEX_DR_matcher.group (1).equals ("GeneDB_SPombe")) 
						{
							continue;
						}
						if (REGEX_DR_matcher.group (1).equals ("WormPep"))
						{

						}
						if (REGEX_DR_matcher.group (1).equals ("HSSP"))
						{

						}
						// A missing link map stops parsing with 3, leaving the pointer after this
						// DR line.
						if (table == null)
						{
							if (logger.isLoggable (Level.WARNING)) {
								logger.warning("The dblinks hash is either not present or incorrect in the xml file");
							}
							return 3;
						}
						Set set = table.keySet();
	
						// A DR line whose identifier equals this literal writes no link.
						if (REGEX_DR_matcher.group (2).equals ("FBgn???????"))
						{ 
							continue;
						}
						
						else
						{
							// Each DR line gives one source/destination pair: the current ID as
							// source and the identifier in group 2 as destination.
							resultEntry.setField (
								(DATASOURCE_NAME + "__DATA__LINKAGES$" + table.get ( REGEX_DR_matcher.group (1)) )
								, "FKSrc__value"
								, ID, true);
							
							resultEntry.setField (
								(DATASOURCE_NAME + "__DATA__LINKAGES$" + table.get ( REGEX_DR_matcher.group (1)) )
								, "FKDest__value"
								, REGEX_DR_matcher.group(2), true);
						}
					}
					continue;
				}
				else
				//---------- TAG:"KW" --------------
				
				if (line.startsWith ("KW"))
				{
					// Pointer just after the last KW line read. The block rewinds here once a
					// non-KW line is reached.
					long KWPosition							= entryRaf.getFilePointer();
					// Unlike the AC, DE and GN blocks, the keyword rows are written after the
					// lookahead ends, even when it ends at end of file.
					Matcher REGEX_KW_matcher			= REGEX_KW.matcher (line);		
					if (REGEX_KW_matcher.find())
					{
						keywords.append (REGEX_KW_matcher.group (1));
						String line2					= "";
						while (!((line2 = entryRaf.readLine()) == null))
						{
							REGEX_KW_matcher			= REGEX_KW.matcher (line2);
							
							if (REGEX_KW_matcher.find())
							{
								keywords.append (" " + REGEX_KW_matcher.group (1));
								KWPosition				= entryRaf.getFilePointer();
							}
							
							if (!(line2.startsWith ("KW")))
							{
								entryRaf.seek (KWPosition);
								break;
							}
						}
					
					String k;
					// Each keyword ends up wrapped in semicolons. For example "Kinase;
					// ATP-binding." becomes "Kinase;;ATP-binding." and then
					// ";Kinase;;ATP-binding;"; every period becomes a semicolon, not only the
					// final one.
					k								= ";".concat(keywords.toString().replaceAll ("\\;\\s+", "\\;\\;").replaceAll ("\\.", "\\;"));
					resultEntry.setField (
						(DATASOURCE_NAME + "__DATA__$KEYWORDS")
						, "AK_TREMBL__DATA__id"
						, ID, true);
						
					resultEntry.setField (
						(DATASOURCE_NAME + "__DATA__$KEYWORDS")
						, "keywords"
						, k.toString(), true);
					}
					continue;
				}
				else
				
				//---------- TAG:"FT" --------------
				if (line.startsWith ("FT"))
				{ 
					Matcher REGEX_FT_matcher			= REGEX_FT.matcher (line); 
					
					if (REGEX_FT_matcher.find())
					{
						String feature					= REGEX_FT_matcher.group (1);
						String start					= REGEX_FT_matcher.group (2);
						String stop						= REGEX_FT_matcher.group (3);
						/*strip start and stop of question mark*/
						
						Matcher split_FT_position_matcher	= REGEX_FT_start_stop.matcher (start);
						// A "?" before digits is dropped, keeping the digits; the original value
						// is printed to standard output.
						if (split_FT_position_matcher.find())
						{
							System.out.println("original start: " + start);
							start						= split_FT_position_matcher.group (1);
						}
				
					
						split_FT_position_matcher		= REGEX_FT_start_stop.matcher (stop);
						if (split_FT_position_matcher.find())
						{
							System.out.println("original end: " + stop);
							stop						= split_FT_position_matcher.group (1);
						}
						
						// A bare "?" position is stored as "-1".
						if (start.equals("?"))
						{
							start						= "-1";
						}
						
						if (stop.equals("?"))
						{
							stop						= "-1";
						}
						
						String comment					= REGEX_FT_matcher.group (4);
						
						// The feature-type id comes from the features map keyed by the feature key
						// from group 1; the description in group 4 may be empty.
						HashMap table					= (HashMap)this.cache.get ("trembl_features");
					
						resultEntry.setField (
							(DATASOURCE_NAME + "__DATA__$FEATURES")
							, "AK_TREMBL__DATA__id"
							, ID, true);	
					
						resultEntry.setField (
							(DATASOURCE_NAME + "__DATA__$FEATURES")
							, "AK_TREMBL__$FEATURETYPES__id"
							, table.get (feature), true);							
						
						resultEntry.setField (
							(DATASOURCE_NAME + "__DATA__$FEATURES")
							, "sequence_pro_start"
							, start, true);												
					
						resultEntry.setField (
							(DATASOURCE_NAME + "__DATA__$FEATURES")
							, "sequence_pro_end"
							, stop, true);
					
						resultEntry.setField (
							(DATASOURCE_NAME + "__DATA__$FEATURES")
							, "comment"
							, comment, true);
					}			
					continue;
				}
				else
					
				//---------- TAG:"SQ" --------------
				if (line.startsWith ("SQ"))
				{
					
					// Pointer just after the SQ header; the block rewinds here once the terminator
					// is found.
					long SQPosition					= entryRaf.getFilePointer();
					Matcher REGEX_SQ_matcher		= REGEX_SQ.matcher (line);
					
					if (REGEX_SQ_matcher.find())
					{
						StringBuffer sequence		= new StringBuffer();
						String line2				= "";
						Matcher REGEX_SQ_matcher2	= null;
						
						while (!((line2 = entryRaf.readLine()) == null))
						{
							// Residue lines begin with whitespace; group 1 is the text after the
							// indentation.
							REGEX_SQ_matcher2		= Pattern.compile ("^\\s+(.*)$").matcher (line2);
							
							if (line2.startsWith ("//"))
							{
								
								
								// All whitespace is removed, so "MKV LLA" becomes "MKVLLA"; the
								// sequence is written only when a "//" line follows.
								String sequence2	= sequence.toString().replaceAll("\\s+", "");
						
		                    	resultEntry.setField (
							    (DATASOURCE_NAME + "__DATA")
							    , "SEQUENCE_P"
							    , sequence2.toString(), true);
							
								// Rewinds to just after the header, so the main loop rereads the
								// residue lines, skips them because they start with a space, and
								// returns 10 at the "//" line.
								entryRaf.seek (SQPosition);
								break;
							}
							
							else
							if (REGEX_SQ_matcher2.find())
							{
								seq						= REGEX_SQ_matcher2.group (1);
								sequence.append (seq);
							}
						}
					}
					continue;
				}
				else
	
				if (line.startsWith ("//"))
				{
					// The terminator line ends the record, leaving the pointer at the next record.
					return 10;
				}
				else
				{
					// Any tag not handled above stops parsing with 3, leaving the pointer just
					// after that line.
					if (logger.isLoggable (Level.WARNING)) {
						logger.warning("Unaccounted for: [" + line + "]");
					}
					return 3;
				}
			}			
		}	
		
		// Reaching end of file without a terminator still counts as a finished record.
		return 10;
	}
	
	
	/*
	 * ------------------------------------------------------------------
	 * Method to return the format name supported by this parser 
	 * implementation. 
	 * ------------------------------------------------------------------
	 */
	public String getFormatName ()
	{
		// A constant name, independent of any registered datasource name.
		return ("TREMBL_OLD");
	}
}
