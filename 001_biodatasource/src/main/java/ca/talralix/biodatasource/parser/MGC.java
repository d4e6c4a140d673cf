/*
 * Parses one entry at a time from a GenBank-style flat file into a ResultEntry. parse reads lines
 * from the current file pointer, dispatches on the keyword of each unindented line, and writes
 * fields into tables whose names start with the registered datasource name. Handlers that read
 * ahead past continuation lines seek back, so the main loop re-reads those indented lines, skips
 * them, and meets the next keyword itself. Lookup maps given to registerCache, plus a taxonomy map
 * fetched at construction, turn tissue, vector, database and organism names into stored ids.
 * registerDatasourceName and the needed maps must be set before parse is called.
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

/**
 * Each parse call handles one entry and returns 10 at its closing // line, 1 when the file is
 * already exhausted, and 3 when the entry is cut short or a required lookup map or database
 * mapping is missing.
 */
public class MGC extends AbstractDatasourceParser
{

	/**
	 * Prefix of every table name passed to setField, e.g. "<name>__DATA__$GENE"; it stays null
	 * until registerDatasourceName runs, and string concatenation then yields table names starting
	 * with "null".
	 */
	private String DATASOURCE_NAME = null;
	private static final Logger logger = Logger.getLogger(MGC.class.getName());
	/**
	 * For "LOCUS       BC013936    1598 bp    mRNA    linear   MAM 22-MAY-2009", group 1 is
	 * "013936" (the text after BC), and groups 6 to 8 are "22", "MAY" and "2009".
	 */
	private static final Pattern REGEX_GENE =
				Pattern.compile("LOCUS\\s+BC(.*?)\\s+(\\d+)\\s+bp\\s+(mRNA|RNA|DNA)\\s+(.*?)\\s+(.*?)\\s+(\\d{2})\\-(\\w{3})\\-(\\d{4})$");
	private static final Pattern REGEX_DEF =
				Pattern.compile("^DEFINITION\\s+(.*)");
	/**
	 * Captures the accession without its BC prefix, so "ACCESSION   BC013936" gives "013936".
	 */
	private static final Pattern REGEX_ACCESSION =
				Pattern.compile("^ACCESSION\\s+BC(.*)$");
	/**
	 * Group 2 is everything after GI:, which parse converts with Integer.valueOf.
	 */
	private static final Pattern REGEX_VERSION =
				Pattern.compile("^VERSION\\s+(.*?)\\s+GI:(.*)$");
	private static final Pattern REGEX_KEYWORDS =
				Pattern.compile("^KEYWORDS\\s+(.*)\\.$");
	private static final Pattern REGEX_COMMENTS =
				Pattern.compile("^COMMENT\\s+(.*)$");
	/**
	 * Group 2 is the text between the first > and the following <, so "  ORGANISM  <i>Homo
	 * sapiens</i>" gives "Homo sapiens".
	 */
	private static final Pattern REGEX_ORGANISM =
				Pattern.compile("^\\s+ORGANISM\\s+(\\<.*?)>(.*?)\\<");
	private static final Pattern REGEX_SOURCE =
				Pattern.compile("^SOURCE\\s+(.*)");
	private static final Pattern REGEX_NUCLEOTIDE =
				Pattern.compile("^\\s+\\d+\\s+(.*)$");
	private static final Pattern REGEX_FEATURES =
				Pattern.compile("^FEATURES");
	private static final Pattern REGEX_FEATURES_source_map =
				Pattern.compile("^\\s+\\/map=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_source_clone =
				Pattern.compile("^\\s+\\/clone=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_source_sex =
				Pattern.compile("^\\s+\\/sex=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_source_cell_line =
				Pattern.compile("^\\s+\\/cell_line=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_source_tissue =
        		Pattern.compile("^\\s+\\/tisue_type=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_clone_lib =
        		Pattern.compile("^\\s+\\/clone_lib=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_source_clone_lib =
        		Pattern.compile("^\\s+\\/clone_lib=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_source_dev_stage =
        		Pattern.compile("^\\s+\\/dev_stage=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_gene_gene =
				Pattern.compile("^\\s+\\/gene=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_gene_syn =
				Pattern.compile("^\\s+\\/note=\\\"synonyms:(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_gene_xref =
				Pattern.compile("^\\s+\\/db_xref=\\\"(.*?)\\:(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_tissue_type =
        		Pattern.compile("\\s+\\/tissue_type=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_vector =
        		Pattern.compile("^\\s+\\/note=\\\"Vector:\\s+(.*?)\\\"");
    private static final Pattern REGEX_FEATURES_clone =
        		Pattern.compile("^\\s+\\/clone=\\\"(.*?)\\s+IMAGE:(\\d+)");
	/**
	 * Matches db_xref values holding markup: group 1 is the database name before ":<", and group 2
	 * is the link text just before a closing <.
	 */
	private static final Pattern REGEX_FEATURES_locus_xref =
				Pattern.compile("^\\s+\\/db_xref=\\\"(.*?):<.*>(.*?)\\<");
	/**
	 * Not anchored at line start, so it finds an /allele qualifier anywhere in the line.
	 */
	private static final Pattern REGEX_FEATURES_snp_allele = 
    		Pattern.compile("\\s+\\/allele=\\\"(.*?)\\\"");
	/**
	 * Captures everything after the opening quote, including the closing quote when the value fits
	 * on one line; parse joins the continuation lines and strips the quotes afterwards.
	 */
	private static final Pattern REGEX_FEATURES_cds_prod =
        		Pattern.compile("^\\s+\\/product=\\\"(.*)");
	private static final Pattern REGEX_FEATURES_cds_prot =
        		Pattern.compile("^\\s+\\/translation=\\\"(.*)");
	private static final Pattern REGEX_FEATURES_cds_EC =
    		Pattern.compile("^\\s+\\/EC_number=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_cds_Codon_start =
    		Pattern.compile("^\\s+\\/codon_start=\\\"(.*?)\\\"");
	private static final Pattern REGEX_FEATURES_cds_protein_id =
				Pattern.compile("^\\s+\\/protein_id=\\\"(.*?)\\\"");
	private static final Pattern REGEX_ORGANISM_STOP =
				Pattern.compile("^[A-Z]");
	private static final Pattern REFERENCE_BREAKOUT =
				Pattern.compile("^COMMENT|^FEATURES");
	private static final Pattern REGEX_SPACE =
				Pattern.compile("\\s+{2,}");
	private static final Pattern REGEX_EMPTY_LINE =
				Pattern.compile("^\\s*$");
	/**
	 * Used for COMMENT continuation lines to drop their leading indentation.
	 */
	private static final Pattern REGEX_INSIDE_COMMENTS =
				Pattern.compile("^\\s+(.*)$");

	/**
	 * Lookup maps keyed by the names given to registerCache; parse reads "tissue_types",
	 * "vector_types" and "dblinks" and casts each to HashMap, so they must be registered as
	 * HashMap instances.
	 */
	private Map cache = new HashMap();
	private Map genderCache = RequirementLookup.getCache("gender_name2id");
	/**
	 * Organism name to taxonomy id map, fetched from RequirementLookup under "taxonomy_name2id"
	 * when the parser is created; every organism on an ORGANISM line must be a key here, since
	 * parse calls toString on the lookup result.
	 */
	private Map taxonomyCache = RequirementLookup.getCache("taxonomy_name2id");


	/**
	 * Registering a name again replaces the earlier map for that name.
	 */
	public void registerCache(String name, Map data)
	{
		cache.put(name, data);
	}

	public void registerFilelist (Map map)
        {
        }

	/**
	 *
	 * @param name data base name
	 */
	public void registerDatasourceName(String name)
	{
		DATASOURCE_NAME = name;
	}


	/**
	 * Reads from the current pointer through the entry's // line, so the next call starts at the
	 * following entry. Top-level lines starting with a space or # are skipped; each keyword branch
	 * ends with continue or return.
	 */
	public int parse(RandomAccessFile rafile, ResultEntry re) throws IOException
	{
			// With nothing left to read, returns 1 without touching re; this is distinct from the
			// 3 returned when an entry is cut short.
			if (rafile.length() == rafile.getFilePointer()) {
				return 1;
			}

			// Key written into every row of the entry; LOCUS sets it and ACCESSION then replaces
			// it, so later rows use the accession value.
			String id = null;
			String Status;
			long loc_beg = rafile.getFilePointer();
			String paper = null;
			String date = null;
			String gene_xref = null;
			String dev_stage = null;
			// Alleles gathered from /allele qualifiers for the next dbSNP link; they are not
			// cleared after being written, so a later dbSNP link with no allele lines of its own
			// reuses them.
			String allele1 = new String();
			String allele2 = new String();
			// 0 means the next /allele line fills allele1, 1 means it fills allele2; writing a
			// DBSNP link resets it to 0.
			int allele_counter = 0;

			String line;
			while((line = rafile.readLine()) != null) {
				// Indented lines belong to a keyword already handled, so the main loop never
				// processes them itself.
				if(line.startsWith(" ")){
					continue;
				}

				if(line.startsWith("#")){
					continue;
				}

				int nb = 0;

				/* GENE FIELDS */
				if(line.startsWith("LOCUS")) {

					/*------------GENE----entry-----------------------*/
					//LOCUS       BC013936                 1598 bp    mRNA             linear   MAM 22-MAY-2009
					
					Matcher GMatches = REGEX_GENE.matcher(line);

					if(GMatches.find()){
						id = GMatches.group(1);
						Status = GMatches.group(4);
						// The date joins day, month and year without separators, e.g. "22MAY2009".
						date = GMatches.group(6);
						date = date + GMatches.group(7);
						date = date + GMatches.group(8);

						// Written only when the LOCUS line matches REGEX_GENE; otherwise id stays
						// null until ACCESSION sets it.
						re.setField(DATASOURCE_NAME + "__DATA", "id", id, true);
					}
					continue;
				}
				/*------------GENE----DEFINITION-----------------------*/
				if(line.startsWith("DEFINITION")) {
					StringBuffer Description = new StringBuffer();
					Pattern LINE_PATT = Pattern.compile("^\\s+(.*)$");
					
					// Position just after the DEFINITION line; seeking back here lets the main
					// loop step over the indented continuation lines and reach ACCESSION on its
					// own.
					long ni = rafile.getFilePointer();
					int pfound = 0;
					Matcher DefinitionMatch = REGEX_DEF.matcher(line);
					
					if(DefinitionMatch.find()) {
						String defbuff = rafile.readLine();
						Description.append(DefinitionMatch.group(1));
						
						// For a one-line definition, the pointer is rewound so that the ACCESSION
						// line just read is dispatched by the main loop instead of being lost.
						if (defbuff.startsWith("ACCESSION")){
							rafile.seek(ni);
							continue;
						}
						
						/*
						 * Need to do this twice, once here for the first
						 * continuation line and once in the loop
						 */
						Matcher matches = LINE_PATT.matcher(defbuff);
						if(matches.find()){
							Description.append(" "+matches.group(1));
						}
						
						// The ACCESSION line does not match LINE_PATT, which needs leading
						// whitespace, so only indented lines are appended. If ACCESSION never
						// appears, this loop reads to the end of the file and the main loop then
						// reports an unexpected end.
						while((defbuff = rafile.readLine()) != null) {
							
							matches = LINE_PATT.matcher(defbuff);
							if(matches.find()){
								Description.append(" "+matches.group(1));
							}
							if (defbuff.startsWith("ACCESSION")){
								rafile.seek(ni);
								break;
							}
						}
					}
					continue;
				}
				/*------------GENE----ACCESSION-----------------------*/
				if(line.startsWith("ACCESSION")) {
					/*
					ACCESSION   BC013936
					*/
					if (logger.isLoggable(Level.FINE)){
						logger.fine("HOLDON");
					}
					Matcher AccessionMatch = REGEX_ACCESSION.matcher(line);
					//Group(1) is the Accession num
					if(AccessionMatch.find()){
						// Replaces the id taken from LOCUS; the BC prefix is dropped, e.g.
						// "013936".
						id = AccessionMatch.group(1);
					}


					continue;
				}
				/*------------GENE----Version-----------------------*/
				if(line.startsWith("VERSION")) {
					/*
					VERSION     BC013936.1  GI:24763571
					*/
					Matcher VersionMatch = REGEX_VERSION.matcher(line);
					//Group(2) is the GI number
					if(VersionMatch.find()){
						re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKSrc__value", id, true);
						// For "VERSION     BC013936.1  GI:24763571" the destination is the Integer
						// 24763571; a GI that is not a decimal int makes Integer.valueOf throw
						// NumberFormatException out of parse.
						re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKDest__value", Integer.valueOf(VersionMatch.group(2)), true);
					}


					continue;
				}
				/*------------GENE----KEYWORDS-----------------------*/
				if(line.startsWith("KEYWORDS")) {
					/*
					KEYWORDS    MGC.
					*/
					continue;
				}


				/*------------GENE----source-----------------------*/
				if(line.startsWith("SOURCE")) {
					/*
					SOURCE      Homo sapiens (human)
					followed by an ORGANISM line whose name is wrapped in a link
					*/

					Matcher SourceMatch = REGEX_SOURCE.matcher(line);
					if(SourceMatch.find()){
						String Organism_bo = null;
						String TaxonID = null;
						// The ORGANISM line is expected directly after SOURCE and is consumed
						// here; if the file ends at this point, the entry returns 3.
						String Organism_No_OB = rafile.readLine();
						if (Organism_No_OB == null) {
							return 3;
						}

						Pattern PATT = Pattern.compile("^\\s+ORGANISM\\s+(\\<.*?)>(.*?)\\<");
						Matcher OrganismMatch = PATT.matcher(Organism_No_OB);
						if(OrganismMatch.find()){
							Organism_bo = OrganismMatch.group(2);
							// The stored taxonomy id is the string form of the value in the map.
							TaxonID = taxonomyCache.get(Organism_bo).toString();
							re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$TAXONOMY", "FKSrc__value", id, true);
							re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$TAXONOMY", "FKDest__value", TaxonID, true);
						}
					}
					continue;
				}

				/*------------GENE----references-----------------------*/
				if(line.startsWith("REFERENCE")) {
					/*
					REFERENCE   1  (bases 1 to 1598)
					*/
					continue;
				}

				/*------------GENE----Comments-----------------------*/
				if(line.startsWith("COMMENT")) {
					//COMMENT     REVIEWED REFSEQ: record reviewed 22-NOV-2004.

					long ni = rafile.getFilePointer();
					// Continuation lines are appended to comments with single spaces. At FEATURES
					// the pointer returns to just after the COMMENT line, so the main loop skips
					// the indented lines and handles FEATURES itself.
					Matcher CommentsMatch = REGEX_COMMENTS.matcher(line);
					if(CommentsMatch.find()){
						String comments = CommentsMatch.group(1);
						String cbuff;
						while((cbuff = rafile.readLine()) != null) {
							Matcher CMatchList = REGEX_INSIDE_COMMENTS.matcher(cbuff);
							if(CMatchList.find()){
								String Buff = CMatchList.group(1);
								comments = comments.concat(" " + Buff);
							}
							if(cbuff.startsWith("FEATURES")){
								rafile.seek(ni);
								break;
							}
							if(REGEX_EMPTY_LINE.matcher(cbuff).find()){
							}
						}
					}
					continue;
				}
				/*------------GENE----Features-----------------------*/
				if(line.startsWith("FEATURES")) {
					// Position just after the FEATURES header, used as the return point when the
					// scan stops.
					long ni = rafile.getFilePointer();
					StringBuffer seqbuffer = new StringBuffer();
					//Skip the line following the FEATURES header
					String buff = rafile.readLine();
					String thisbuff;
					// Each feature line is tested against every qualifier pattern in turn. The
					// product and translation branches read further lines into thisbuff, so the
					// checks after them see the line that ended their value, not the line first
					// tested.
					while((thisbuff = rafile.readLine()) != null) {

								Matcher FeatureSequenceCL = REGEX_FEATURES_clone_lib.matcher(thisbuff);
								if(FeatureSequenceCL.find()){
									String clone_lib = FeatureSequenceCL.group(1);
									re.setField(DATASOURCE_NAME+"__DATA__$CLONE_LIB", "AK_MGC__DATA__id", id, true);
									re.setField(DATASOURCE_NAME+"__DATA__$CLONE_LIB", "clone_lib", clone_lib, true);
								}

								Matcher FeatureSequenceCI = REGEX_FEATURES_clone.matcher(thisbuff);
								// Only the IMAGE number in group 2 is stored, so /clone="XYZ
								// IMAGE:5678" gives "5678".
								if(FeatureSequenceCI.find()){
									re.setField(DATASOURCE_NAME+"__DATA__$IMAGE", "AK_MGC__DATA__id", id, true);
									re.setField(DATASOURCE_NAME+"__DATA__$IMAGE", "image", FeatureSequenceCI.group(2), true);
								}

								Matcher FeatureSequenceGN = REGEX_FEATURES_gene_gene.matcher(thisbuff);
								if(FeatureSequenceGN.find()){
									re.setField(DATASOURCE_NAME+"__DATA__$GENE", "AK_MGC__DATA__id", id, true);
									re.setField(DATASOURCE_NAME+"__DATA__$GENE", "gene", FeatureSequenceGN.group(1), true);
								}

								Matcher FeatureSequenceSY = REGEX_FEATURES_gene_syn.matcher(thisbuff);
								if(FeatureSequenceSY.find()){
									// Synonyms are split on commas only, so the space after each
									// comma stays in the stored name: "A, B" yields "A" and " B".
									String[] matches = FeatureSequenceSY.group(1).toString().split("\\,");
									for(int m1=0; m1<matches.length; m1++) {
										re.setField(DATASOURCE_NAME+"__DATA__$SYNONYM", "AK_MGC__DATA__id", id, true);
										re.setField(DATASOURCE_NAME+"__DATA__$SYNONYM", "name", matches[m1], true);
									}
								}

								Matcher FeatureSequenceSTT = REGEX_FEATURES_tissue_type.matcher(thisbuff);
								if(FeatureSequenceSTT.find()){
									// A missing tissue_types map ends the entry with 3; a tissue
									// name absent from the map passes a null id to setField.
									HashMap tt = (HashMap)cache.get("tissue_types");

									if(logger.isLoggable(Level.FINE)) {
										logger.fine("Matches: "+FeatureSequenceSTT.group(1));
									}

									if(tt == null) {
										if (logger.isLoggable(Level.WARNING)) {
											logger.warning("The tissue_type hash is either not present or incorrect in the xml file");
										}
										return 3;
									}
									String ts_id = (String) tt.get(FeatureSequenceSTT.group(1));
									re.setField(DATASOURCE_NAME+"__DATA__$TISSUES", "AK_MGC__DATA__id", id, true);
									re.setField(DATASOURCE_NAME+"__DATA__$TISSUES", "AK_MGC__$TISSUE__id", ts_id, true);

								}

								Matcher FeatureSequenceV = REGEX_FEATURES_vector.matcher(thisbuff);
								if(FeatureSequenceV.find()){
									// Follows the same rule as tissue types: the vector_types map
									// must be registered, and the name after "Vector:" is its key.
									HashMap vt = (HashMap)cache.get("vector_types");
									if(vt == null) {
										if (logger.isLoggable(Level.WARNING)) {
											logger.warning("The vector_types hash is either not present or incorrect in the xml file");
										}
										return 3;
									}	
									String vector_value = (String) vt.get(FeatureSequenceV.group(1));
									if(logger.isLoggable(Level.FINE)) {
										logger.fine("LINE: "+thisbuff);
										logger.fine("vector_value: "+vector_value);
									}
									re.setField(DATASOURCE_NAME + "__DATA__$VECTOR", "AK_MGC__DATA__id", id, true);
									re.setField(DATASOURCE_NAME + "__DATA__$VECTOR", "AK_MGC__$VECTOR__id", vector_value, true);
								}

								/*
								 * Try and assign SNPS here
								 */
                        		Matcher FeatureSequentialsSNP = REGEX_FEATURES_snp_allele.matcher(thisbuff);
                        		// Trace for /allele="A" then /allele="G" with the counter at 0:
                        		// the first line sets allele1 to "A" and the counter to 1, and the
                        		// check below on the same line also sets allele2 to "A". The
                        		// second line then sets allele2 to "G". Each further allele line
                        		// overwrites allele2 until a DBSNP link resets the counter.
                        		if(FeatureSequentialsSNP.find() && allele_counter == 0){
                        			allele1 = FeatureSequentialsSNP.group(1);
                        			// The literal "(CGC)8" is stored as "-" in allele1, as is "10"
                        			// in allele2 below.
                        			if (allele1.equals("(CGC)8")){
                        				allele1 = "-";
                        			}
                        			allele_counter++;
                        		}
                        		Matcher FeatureSequentialsSN2 = REGEX_FEATURES_snp_allele.matcher(thisbuff);
                        		if(FeatureSequentialsSN2.find() && allele_counter == 1){
                        			allele2 = FeatureSequentialsSN2.group(1);
                        			if (allele2.equals("10")){
                        				allele2 = "-";
                        			}
                        		}

                        	Matcher FeatureSequenceDB = REGEX_FEATURES_locus_xref.matcher(thisbuff);
							if(FeatureSequenceDB.find()){
								//group(1) is the name of the linked database
								if(FeatureSequenceDB.group(1).equals("taxon")){ continue; }

								// The dblinks map must be registered; a database name missing from
								// it ends the entry with 3.
								HashMap dl = (HashMap)cache.get("dblinks");
								String dblinks_value = (String) dl.get(FeatureSequenceDB.group(1));
								if (dblinks_value == null || dblinks_value.equals(null)) {
									if (logger.isLoggable(Level.WARNING)) {
										logger.warning("line" + line);
										logger.warning("The dblinks hash is either not present or incorrect in the xml file");
									}
									return 3;
								}
								// DBSNP links also carry the current alleles, and reset the
								// counter so the next /allele lines start filling allele1 again.
								if ( dblinks_value.equals("DBSNP")){
									allele_counter = 0;
									re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+dblinks_value, "FKSrc__value", id, true);
									re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+dblinks_value, "FKDest__value", FeatureSequenceDB.group(2), true);
									re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+dblinks_value, "allele1", allele1, true);
									re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+dblinks_value, "allele2", allele2, true);

								}
								else {
									re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+dblinks_value, "FKSrc__value", id, true);
									re.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+dblinks_value, "FKDest__value", FeatureSequenceDB.group(2), true);
								}
							}

							Matcher FeatureSequentialsCP = REGEX_FEATURES_cds_prod.matcher(thisbuff);
							if(FeatureSequentialsCP.find()){
								StringBuffer prodbuff = new StringBuffer();
								prodbuff.append(FeatureSequentialsCP.group(1));
								if(logger.isLoggable(Level.FINE)) {
									logger.fine("prod: "+prodbuff);
								}
								// Continuation lines are trimmed and appended with one space until
								// the next qualifier (indent, slash, lowercase letter) or BASE
								// COUNT; that stopping line stays in thisbuff for the translation
								// and stop checks below.
								while((thisbuff = rafile.readLine()) != null) {
									Pattern ProdBuffer = Pattern.compile("^\\s+\\/[a-z]");
									Matcher PBMatch = ProdBuffer.matcher(thisbuff);
									
									if(thisbuff.startsWith("BASE COUNT")){
										break;
									}
									if(PBMatch.find()){
										break;
									}
									prodbuff.append(" " + thisbuff.trim());
								}
								//Remove runs of whitespace and quotes
								Pattern ProdBuffer2 = Pattern.compile("\\s{2,}|\\\"");
								Matcher PBMatch2 = ProdBuffer2.matcher(prodbuff);
								
								// Runs of two or more whitespace characters and all quotes are
								// removed. "ribosomal protein" plus an indented continuation
								// "L3\"" becomes "ribosomal protein L3".
								String final_prod_buffer = PBMatch2.replaceAll("");
								
								re.setField(DATASOURCE_NAME + "__DATA", "product", final_prod_buffer.toString(), true);
							}

							Matcher FeatureSequentalsP = REGEX_FEATURES_cds_prot.matcher(thisbuff);
							if(FeatureSequentalsP.find()){
								StringBuffer protbuff = new StringBuffer();
								protbuff.append(FeatureSequentalsP.group(1));
								// Each line is appended before it is tested, so the line holding
								// the closing quote is included. A translation closed on its first
								// line still pulls in following lines until one holds a quote or
								// starts with BASE COUNT; the cut at the first quote below drops
								// them.
								while((thisbuff = rafile.readLine()) != null) {
									Pattern ProtBuffer = Pattern.compile("\\\".*");
									Matcher PVMatch = ProtBuffer.matcher(thisbuff);
									protbuff.append(thisbuff);
									if(thisbuff.startsWith("BASE COUNT")){
										break;
									}
									if(PVMatch.find()){
										break;
									}
								}
								// Prints the raw joined buffer, in brackets, to standard output.
								System.out.println("["+protbuff+"]");
								//Remove spaces and anything after the closing quote
								FeatureSequentalsP = Pattern.compile("\\s+").matcher(protbuff);
								// Trace: "MAEL" plus the continuation "      KVQ\"" becomes
								// "MAELKVQ\"" once whitespace is removed, then "MAELKVQ" once
								// everything from the first quote is cut, so LENGTH is "7".
								String protseq = FeatureSequentalsP.replaceAll("");
								protseq = protseq.replaceAll("\\\".*","");
								int protlength = protseq.length();
								re.setField(DATASOURCE_NAME+"__DATA__$PROTEINS", "AK_MGC__DATA__id", id, true);
								re.setField(DATASOURCE_NAME+"__DATA__$PROTEINS", "SEQUENCE_P", protseq.toString(), true);
								re.setField(DATASOURCE_NAME+"__DATA__$PROTEINS", "LENGTH", Integer.toString(protlength), true);
							}

							// At BASE COUNT the pointer returns to ni, so the main loop skips the
							// indented feature lines and reaches BASE COUNT, ORIGIN and // itself.
							if(thisbuff.startsWith("BASE COUNT") || FeatureSequentalsP.find()){
								rafile.seek(ni);
								break;
							}
						}
					continue;
				}

				/*------------GENE----BASE COUNT-----------------------*/
				if(line.startsWith("BASE COUNT")) {
					continue;
				}

				/*------------GENE----ORIGIN-----------------------*/
				if(line.startsWith("ORIGIN")) {
					//ORIGIN
					//        1 cccactcact ccgacttgag gactagggaa ggagcggcag cggctaatgc
					Pattern LINE_PATT = Pattern.compile("^\\s+\\d+\\s+(.*)$");
					StringBuffer sequencebuff = new StringBuffer();
					// The first sequence line is taken whole, position number included; the
					// clean-up at // strips its digits and spaces along with the rest.
					sequencebuff.append(rafile.readLine().toUpperCase());

					// ni holds the position before the most recently read line, so the seek at //
					// puts that line back for the main loop, which then returns 10.
					long ni = rafile.getFilePointer();
					
					while((line = rafile.readLine()) != null) {
						// LINE_PATT drops the indent and position number, so "        61
						// ggatcaatgc aatgc" adds "GGATCAATGC AATGC" after upper-casing.
						Matcher Origin_SrcSeq = LINE_PATT.matcher(line);
						if(Origin_SrcSeq.find()){
							String tmpbuffer = Origin_SrcSeq.group(1).toUpperCase();
							sequencebuff.append(tmpbuffer);	
						}
						if(line.startsWith("//")){
							/* Clean up here */
							String tmpBuff = sequencebuff.toString();
							
							//Strip whitespace, position numbers and quotes
							Pattern patt = Pattern.compile("\\s+|\\d+|\\\"");
							Matcher m = patt.matcher(tmpBuff);
							// Removing whitespace, digits and quotes leaves only letters, e.g. "
							// 1 CCCACTCACT CCGACTTGAG" becomes "CCCACTCACTCCGACTTGAG".
							String seq = m.replaceAll("");
							
							if(logger.isLoggable(Level.FINE)) {
								logger.fine("seq" + seq);
								}
							
							re.setField(DATASOURCE_NAME+"__DATA__$NUCLEOTIDES", "AK_MGC__DATA__id", id, true);
							re.setField(DATASOURCE_NAME+"__DATA__$NUCLEOTIDES", "SEQUENCE_N", seq, true);
							
                            rafile.seek(ni);
							break;
						}
						ni = rafile.getFilePointer();
					}

					continue;
				}

				/*------------GENE----//-----------------------*/
				if(line.startsWith("//")) {

					if (logger.isLoggable(Level.FINE)) {
						logger.fine("The END of: "+id);
					}
					// The pointer is already past //, so the next call begins at the following
					// entry.
					return 10;
				}

				/* Skip everything else */
				if(line.startsWith("")){
					// Unindented lines with no handler above are passed over and reading
					// continues.
					continue;
				}
				
				if(logger.isLoggable(Level.WARNING)) {
					logger.warning("Unaccounted for: ["+line+"]");
				}
				return 3;
			}
			// Reached when the file ends before a // line; the message is set on re and 3 is
			// returned, as for other ended entries.
			re.setErrorMessage("Unexpected end of file.");
			return 3;
		}


	public String getFormatName()
	{
		// The fixed format name reported for this parser.
		return "MGC";
	}
}
