/*
 * Reads one gene entry per call from a text file in which XML GENECARD blocks sit among non-XML
 * lines, and writes the values it extracts into a ResultEntry as table and column fields. parse
 * scans line by line for the opening tag and buffers lines up to the closing tag. It hands that
 * text to SimpleObject, then walks SYSTEM for the gene symbol and GCResources for per-database
 * references. The symbol read from SYSTEM is the source value of the linkage rows, so SYSTEM has
 * to come before GCResources in the entry. The registration methods must run before parse: the
 * datasource name prefixes every table key, and the cached "datasource_links" map supplies the
 * source of synonym rows. Between calls the instance keeps where the last entry ended, which
 * decides whether the logged counter carries on.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;
import ca.talralix.util.xml.SimpleObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Its fields (cache, datasource name, counter and last file position) persist across parse calls
 * on the same instance, so consecutive calls share that state.
 */
public class GENECARDS extends AbstractDatasourceParser {


	/**
	 * Receives the progress line written after each buffered entry, at FINE level, so that line
	 * appears only when FINE is enabled for this class's logger name.
	 */
	private static final Logger logger 
		= Logger.getLogger( GENECARDS.class.getName() );
	/**
	 * Prefix of every table key written to rs. It stays null until registerDatasourceName is
	 * called, and Java string concatenation then yields keys beginning with "null", e.g.
	 * "null__DATA".
	 */
	private String DATASOURCE_NAME = null;
	/**
	 * Maps a datasource name to the Map handed to registerCache. parse reads only the entry stored
	 * under "datasource_links", and looks that map up by resource name, such as "LOCUSLINK" or
	 * "MGD", when it writes synonym rows.
	 */
	private Map cache;
	
	/**
	 * Entry counter shown in the progress log line; parse resets it to 0 when a call starts
	 * anywhere other than where the previous entry ended.
	 */
	int count = 0;	
	/**
	 * File position just past the closing line of the last buffered entry; -1 means this instance
	 * has not buffered an entry yet.
	 */
	long lastFilePointer = -1;


	/**
	 * Creates the cache map up front, so registerCache may be called before any parse, each call
	 * adding or replacing one name.
	 */
	public GENECARDS () {
		cache = new HashMap();
	}

	/**
	 * registerCache
	 * stores the compiled output of another data source under its name,
	 * so that it can be looked up while parsing.
	 *
	 * @param datasource_name - the datasource name for the cache
	 * @param cache  - the cached data of that datasource
	 *
	 */
	public void registerCache (String datasource_name, Map cache ) { this.cache.put(datasource_name,cache); }

	/**
	 * registerFilelist
	 * receives the list of files that will be parsed for this datasource; it is not used here.
	 *
	 * @param filelist - the list of files that will be parsed for this datasource
	 *
	 */
	public  void registerFilelist (Map filelist) {}

	/**
	 * registerDatasourceName
	 * this will set the name by which elements will be named.
	 *
	 * @param datasourceName - the datasourcename
	 *
	 */
	public void registerDatasourceName (String datasourceName) { DATASOURCE_NAME = datasourceName; }


	/**
	 * Reads at most one GENECARD entry from the file's current position and leaves the pointer
	 * after that entry's closing line. Result codes: 1 when end of file comes before an entry
	 * starts, 2 when the entry is skipped and an error message is set on rs, 3 when a GCResources
	 * child has a name with no branch below, and 10 when the entry was walked to the end.
	 */
	public int parse (RandomAccessFile in, ResultEntry rs )throws IOException {

		// Continuation check: on the first call (-1), or when the caller resumes exactly where the
		// previous entry ended, count is kept. Any other position means the file was repositioned,
		// so count restarts. Example: the previous entry ended at 5000 and the pointer is still
		// 5000, so count stays; a pointer of 0 resets it.
		if (lastFilePointer == -1 || in.getFilePointer() == lastFilePointer) {
		} else {
			count = 0; // reset counter
		}

		// Stops before reading, because RandomAccessFile.readLine returns null at end of file and
		// the matches call below needs a string.
		if (in.length() == in.getFilePointer())
			return 1;
		String current_line;
		String current_gene = null;
		// symbol of the current gene, used as the source value of all linkages
		String syspart = null;
		// Collects the entry's lines, each followed by "\n", into one XML document for
		// SimpleObject.
		StringBuffer sb = new StringBuffer();
		// RandomAccessFile.readLine turns each byte into one char and drops the line terminator,
		// so a multibyte character arrives as several Latin-1 characters.
		current_line = in.readLine();

		/* 
			<GENECARD gc-id="HNRPA2B1">
				<SYSTEM>
					<Origin reference="http://bioinfo2.weizmann.ac.il/genecards/">Genecards</Origin>
					<Update reference="GCmap220104 GCrif2701 GENATLAS24-11-03">7/2004</Update>
					<Version revision="2004061807">1</Version>
					<Symbol official="HNRPA2B1">HNRPA2B1</Symbol>
				</SYSTEM>
				<GENENOTE>
					<Related_references>FWIW, HNRPA2B1 has 112 total genecard references.</Related_references>
				</GENENOTE>
				<GENCALL>
					<Wrong_genecall>NONE</Wrong_genecall>
				</GENCALL>

			(continues...)

			</GENECARD>

		 */

		// An example of non-XML data at the top of a genecards file:

		/*
		ALDH1A1:L25885, L06324, L06324, Q494R4
		E673LE676:L35291, U14964, U04983, E673LE676
		eb17:S83620, S83620, U35420, A1A534
		 */

		// therefore the xml element (enclosed document) has to start on a *line-by-line* basis
		// In order to find a line with the start element, the readLine() method must be used
		// after this, we continue reading the xml and create a node by the end element
		// after creating the nodes, we get the nodes by their name, and read in their child data.


		while (!current_line.matches(".*<GENECARD.*")) {
			// Skips the non-XML lines shown above. The pattern matches a line containing
			// "<GENECARD" anywhere in it, and the line read before the loop already counts if it
			// matches.
			current_line = in.readLine();
			// The end check runs after each read, so reaching end of file while scanning returns 1
			// even when the line just read holds the opening tag. An opening tag on the file's
			// last line is therefore never parsed.
			if (in.length() <= in.getFilePointer())
				return 1;
		}
		
		// Requires a line containing "</GENECARD" before the file ends, because this loop reads
		// without an end-of-file check. Whole lines are kept, so any text beside the tags on those
		// lines becomes part of the buffered document.
		while (!current_line.matches(".*</GENECARD.*")) {
			sb.append(current_line + "\n");
			current_line = in.readLine();
		}
		// The closing line ends the loop before it is appended, so it is added here. A one-line
		// entry holding both tags skips the loop and is buffered once, by this line.
		sb.append(current_line + "\n");

		// Logs the counter, the current position and the file length, ending in a carriage return.
		logger.fine("**** " + count + " : " + in.getFilePointer() + " : " + in.length() +  "\r");
		// Recorded before the XML is parsed, so an entry that is skipped below still marks where
		// the next call continues without resetting count.
		lastFilePointer = in.getFilePointer();
		SimpleObject xml;

		// SimpleObject parses the buffered text in memory. Catching Throwable turns any failure,
		// errors included, into a skip with code 2, while the file pointer already sits past the
		// entry.
		try {
			xml = new SimpleObject(new StringReader(sb.toString()));
		} catch (Throwable e) {
			rs.setErrorMessage("Skipped: invalid <genecards> entry in the xml file");
			return 2;
		}
		
		// More than one child named "name" under the root is taken as several entries run
		// together. The entry is skipped with code 2 before any field is written.
		if (xml.getRoot().getChildren("name").length >1) {
			rs.setErrorMessage("Skipped: multiple GENECARD entries!");
			return 2;
		}
			
		SimpleObject.Node[] xml_element;
			
		// navigate first sub-level	
		xml_element = xml.getRoot().getChildren();
		// Dispatches on each direct child of the root by name. Children other than SYSTEM and
		// GCResources, such as GENENOTE or GENCALL in the sample, are passed over. Because syspart
		// is set only while handling SYSTEM, a GCResources element that comes before SYSTEM
		// produces linkage rows whose source value is null.
		for (int a=0;a<xml_element.length;a++) {

			if (xml_element[a].getName().equals("SYSTEM")) {

				SimpleObject.Node[] xml_element_children = xml_element[a].getChildren();
				// Goes through every child of SYSTEM, testing each name in turn; names not tested
				// below write nothing.
				for (int b=0;b<xml_element_children.length;b++) {
					// Origin text is stored as the "origin" column of the main data table, e.g.
					// "GENECARDS__DATA" when the registered name is "GENECARDS".
					if (xml_element_children[b].getName().equals("Origin")) {
						String origin = (String) xml_element_children[b].getValue();
						rs.setField(DATASOURCE_NAME+"__DATA","origin",origin,true);
					}
					if (xml_element_children[b].getName().equals("Update")) {
						String update = (String) xml_element_children[b].getValue();
					}
					if (xml_element_children[b].getName().equals("Version")) {
						String version = (String) xml_element_children[b].getValue();
					}
					// Symbol both keys the main row as its "id" and fills syspart for the rows
					// written under GCResources. If SYSTEM held several Symbol elements, the last
					// one would set syspart.
					if (xml_element_children[b].getName().equals("Symbol")) {
						String symbol = (String) xml_element_children[b].getValue();
						syspart = symbol;
						// add info to the ResultEntry

						rs.setField(DATASOURCE_NAME+"__DATA","id",symbol,true);


					}

				}
			}
			// Each child of GCResources names an external database. Its element name selects a
			// branch below and is also appended to the table key, e.g. child OMIM writes to
			// "<name>__DATA__LINKAGES$OMIM".
			if (xml_element[a].getName().equals("GCResources")) {

				SimpleObject.Node[] xml_element_children = xml_element[a].getChildren();
				for (int b=0;b<xml_element_children.length;b++) {
					// Every resource name is printed to standard output before the branch is
					// chosen.
					String database_name = xml_element_children[b].getName();

					System.out.println("");
					System.out.println("OK2 -- [" + database_name + "]");

					// Names are compared with equals, which is case-sensitive, so a child spelled
					// "hugo" matches no branch and ends the call with code 3.
					if (database_name.equals("HUGO")) {
						System.out.println("");
						System.out.println("Foun HUGO");
						// HUGO is accepted, but no field is written for it, and that keeps it from
						// reaching the final branch that aborts with code 3.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {


							if (database_name_sub_node[c].getName().equals("Description")) {
							}

						}

					} else if (database_name.equals("LOCUSLINK")) {

						// Under LOCUSLINK, Description becomes a synonym row and LocusLinkId
						// becomes a linkage row with the gene symbol as its source.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("Description")) {
								String synonym = (String) database_name_sub_node[c].getValue();
								System.out.println("");
								System.out.println("synonym" + synonym);
								// add synonym
								Map datasources = (Map) cache.get("datasource_links");

								// Requires registerCache("datasource_links", map) before parse;
								// without it datasources is null and this lookup throws. The value
								// stored is whatever that map holds under "LOCUSLINK", or null
								// when the key is absent.
								rs.setField(DATASOURCE_NAME+"__DATA__$SYNONYMS","AK_GENECARDS__$DATASOURCES",datasources.get(database_name),true);
								rs.setField(DATASOURCE_NAME+"__DATA__$SYNONYMS","synonym",synonym,true);
								// The key column name is fixed text and does not follow
								// DATASOURCE_NAME, unlike the table name in front of it.
								rs.setField(DATASOURCE_NAME+"__DATA__$SYNONYMS","AK_GENECARDS__DATA__id",(String) syspart,true);

							} 
							if (database_name_sub_node[c].getName().equals("LocusLinkId")) {
								String LocusLinkId = (String) database_name_sub_node[c].getValue();



								// Linkage rows are pairs set on one table key: the gene symbol as
								// FKSrc__value and the external identifier as FKDest__value.
								// Example: symbol HNRPA2B1 and LocusLinkId 1234 give source
								// HNRPA2B1 and destination 1234 under
								// "<name>__DATA__LINKAGES$LOCUSLINK".
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",LocusLinkId,true);

							} 

						}

					} else if (database_name.equals("GENBANK")) {

						// Only accession numbers nested in Homology elements are linked; other
						// GENBANK children write nothing.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("Homology")) {
								// inner loop
								SimpleObject.Node[] database_name_sub_node_inner = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_inner.length;d++) {

									if (database_name_sub_node_inner[d].getName().equals("HomologGbAccession")) {

										String homologgbaccession = (String) database_name_sub_node_inner[d].getValue();
									
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",homologgbaccession,true);
										

										logger.fine ("GENEBANK Values:" );
									}

								}



							}

						}

					} else if (database_name.equals("BLOCKS")) {

						// Descends into each Block element, and each BlocksId under it yields one
						// source and destination pair.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("Block")) {

								SimpleObject.Node[] database_name_sub_node_inner = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_inner.length;d++) {

									if (database_name_sub_node_inner[d].getName().equals("BlocksId")) {


										String BlocksId = (String) database_name_sub_node_inner[d].getValue();

										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",BlocksId,true);




									}

								}




							}

						}


					} else if (database_name.equals("MGD")) {

						// A Homology element can give both a synonym row from MouseSymbol and a
						// linkage row from MgdId. The two are independent, so either may appear
						// without the other.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("Homology")) {
								// inner loop
								SimpleObject.Node[] database_name_sub_node_inner = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_inner.length;d++) {

									if (database_name_sub_node_inner[d].getName().equals("MouseSymbol")) {

										String mousesymbol = (String) database_name_sub_node_inner[d].getValue();


										// Same cache requirement as for LOCUSLINK; here the
										// synonym source is looked up under "MGD".
										Map datasources = (Map) cache.get("datasource_links");

										// add synonym
										rs.setField(DATASOURCE_NAME+"__DATA__$SYNONYMS","AK_GENECARDS__DATA" + "__id",(String) syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__$SYNONYMS","synonym",mousesymbol,true);
										rs.setField(DATASOURCE_NAME+"__DATA__$SYNONYMS","AK_GENECARDS__$DATASOURCES",datasources.get(database_name),true);



									}

									if (database_name_sub_node_inner[d].getName().equals("MgdId")) {


										String mgdid = (String) database_name_sub_node_inner[d].getValue();
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",mgdid,true);



									}


								}



							}

						}

					}else if (database_name.equals("SWISSPROT")) {
						System.out.println("");
						System.out.println("HEY!");

						// No child name is checked here, unlike the other branches: every child's
						// value becomes a destination, whatever element holds it.
						SimpleObject.Node[] database_name_alt = xml_element_children[b].getChildren();
						for (int d=0;d<database_name_alt.length;d++) {

							System.out.println("tada");
							System.out.println("*** " + database_name_alt[d].getName());
							String FKvalue = (String) database_name_alt[d].getValue();

							rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
							rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",FKvalue,true);

						}

					} else if (database_name.equals("RZPD")) {
						System.out.println("");
						System.out.println("OK yayayaya");
						// Only RzpdLink children produce a linkage pair.
						SimpleObject.Node[] database_name_alt = xml_element_children[b].getChildren();
						for (int d=0;d<database_name_alt.length;d++) { // looping the RZPD for now

							if (database_name_alt[d].getName().equals("RzpdLink")) {
								String FKvalue = (String) database_name_alt[d].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",FKvalue,true);
							}




						}



					} else if (database_name.equals("GDB")) {

						// GdbId elements directly under GDB give the destination value.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("GdbId")) {
								String GDBId = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",GDBId,true);

							} 

						}

					} else if (database_name.equals("UNIGENE")) {

						// Walks the Cluster children; only a UnigeneId directly inside a Cluster
						// writes rows, and EST, Description and mRNA elements add no fields.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("Cluster")) {
								// secondary node build


								SimpleObject.Node[] database_name_sub_node_inner = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_inner.length;d++) {

									if (database_name_sub_node_inner[d].getName().equals("EST")) {


										SimpleObject.Node[] database_name_sub_node_inner_x = database_name_sub_node_inner[d].getChildren();
										for (int e=0;e<database_name_sub_node_inner_x.length;e++) {

											if (database_name_sub_node_inner_x[e].getName().equals("GbAccession")) {
												String data = (String) database_name_sub_node_inner_x[e].getValue();


										
											}

											if (database_name_sub_node_inner_x[e].getName().equals("LibId")) {
									
												String data = (String) database_name_sub_node_inner_x[e].getValue();
									
											}

											if (database_name_sub_node_inner_x[e].getName().equals("Clone")) {
												String data = (String) database_name_sub_node_inner_x[e].getValue();
									
											}


										}

									}

									if (database_name_sub_node_inner[d].getName().equals("Description")) {

									}
									if (database_name_sub_node_inner[d].getName().equals("mRNA")) {

									}
									if (database_name_sub_node_inner[d].getName().equals("UnigeneId")) {
										String data = (String) database_name_sub_node_inner[d].getValue();


										// Identifiers starting with "Hs" go to a table whose
										// suffix is "HS" plus the resource name, so "Hs.1234"
										// lands in "<name>__DATA__LINKAGES$HSUNIGENE". Any other
										// prefix, such as "Mm.1", is only printed and stores
										// nothing; the test is case-sensitive.
										if (data.startsWith("Hs")) {
											// human
											rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + "HS" + database_name,"FKSrc__value",syspart,true);
											rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + "HS" + database_name,"FKDest__value",data,true);
										} else {
											// not human -- need to make table aware that it has unigeneid
											// that is not human
											System.out.println("NEED TO ADD A NEW UNIGENE TABLE FOR: [" + data + "]");

										}


									}

								}

							}

						}



					} else if (database_name.equals("INTERPRO")) {

						// Each Domain element's DomainId becomes one linkage destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							SimpleObject.Node[] database_name_sub_node_inner;
							if (database_name_sub_node[c].getName().equals("Domain")) {
								// secondary node build


								database_name_sub_node_inner = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_inner.length;d++) {

									if (database_name_sub_node_inner[d].getName().equals("DomainId")) {

										String value = (String) database_name_sub_node_inner[d].getValue();

										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

									}

								}

							}
						}
					} else if (database_name.equals("MIPS")) {

						// Within Assembly elements only MipsId writes a linkage pair.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							SimpleObject.Node[] database_name_sub_node_inner;
							if (database_name_sub_node[c].getName().equals("Assembly")) {
								// secondary node build


								database_name_sub_node_inner = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_inner.length;d++) {

									if (database_name_sub_node_inner[d].getName().equals("PedantId")) {

									}
									if (database_name_sub_node_inner[d].getName().equals("GCMipsScore")) {

									}
									if (database_name_sub_node_inner[d].getName().equals("MipsId")) {

										String value = (String) database_name_sub_node_inner[d].getValue();

										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

									}

								}

							}
						}
					} else if (database_name.equals("DOTS")) {

						// Assembly and DotsId give one pair each, in the same shape as the MIPS
						// branch.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							SimpleObject.Node[] database_name_sub_node_inner;
							if (database_name_sub_node[c].getName().equals("Assembly")) {
								// secondary node build


								database_name_sub_node_inner = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_inner.length;d++) {

									if (database_name_sub_node_inner[d].getName().equals("DotsId")) {

										String value = (String) database_name_sub_node_inner[d].getValue();

										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

									}

									if (database_name_sub_node_inner[d].getName().equals("DotsId")) {

									}
								}

							}
						}
					} else if (database_name.equals("GENATLAS")) {

						// The Biochemistry text itself is the destination value, not an
						// identifier. It is also logged at FINE level.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("Biochemistry")) {

								// primary node
								String value = (String) database_name_sub_node[c].getValue();
								logger.fine( "GENEATLAS: " + value);

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

							}
						}
					} else if (database_name.equals("PUBMED")) {

						// Links go to a MEDLINE table rather than one named after the resource:
						// with name "GENECARDS", a PubmedId under Article writes to
						// "GENECARDS__DATA__LINKAGES$MEDLINE".
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							SimpleObject.Node[] database_name_sub_node_inner;
							if (database_name_sub_node[c].getName().equals("Article")) {
								// secondary node build


								database_name_sub_node_inner = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_inner.length;d++) {

									if (database_name_sub_node_inner[d].getName().equals("PubmedId")) {

										String value = (String) database_name_sub_node_inner[d].getValue();

										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$MEDLINE","FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$MEDLINE","FKDest__value",value,true);

									}
								}

							}
						}
					} else if (database_name.equals("UDB")) {

						// Only UdbError writes a linkage pair, with its text as the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("UdbError")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

							}

							if (database_name_sub_node[c].getName().equals("Chromosome")) {

								String value = (String) database_name_sub_node[c].getValue();


							}
							if (database_name_sub_node[c].getName().equals("UdbAverageLocation")) {

								String value = (String) database_name_sub_node[c].getValue();


							}



						}

					}else if (database_name.equals("HGMD")) {

						// HgmdLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							if (database_name_sub_node[c].getName().equals("HgmdLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

							}




						}

					}  else if (database_name.equals("BAYLOR")) {
						// The value of a Mammary child is the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("Mammary")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

							}





						}

					}  else if (database_name.equals("EUGENE")) {
						// EugeneLink goes to FKDest__value here. The EUGENES branch further down
						// stores the same element name in a "link" column instead.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {



							if (database_name_sub_node[c].getName().equals("EugeneLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);


							}

						}


					}  else if (database_name.equals("UCSC")) {
						// UcscLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("UcscLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);


							}





						}


					}  else if (database_name.equals("GENELYNX")) {
						// GeneLynxLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("GeneLynxLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);


							}





						}


					}  else if (database_name.equals("SOURCE")) {
						// SourceLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("SourceLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);


							}





						}


					}   else if (database_name.equals("GENELOC")) {
						// Besides the pair from GCId, LocStart and LocEnd add "start" and "end"
						// columns under the same linkage table key.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("GCId")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);


							}
							if (database_name_sub_node[c].getName().equals("LocStart")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"start",value,true);


							}
							if (database_name_sub_node[c].getName().equals("LocEnd")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"end",value,true);


							}




						}


					}   else if (database_name.equals("ENSEMBL")) {
						// Only EnsemblLink writes a pair in this branch.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("EnsemblLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);


							}


							if (database_name_sub_node[c].getName().equals("RefSeq")) {

								database_name_sub_node[c].getName();

							}



						}


					}  else if (database_name.equals("SBCELEGANS")) {
						// Inside Homology, CelegansSymbol gives the destination, and Similarity
						// adds no field.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {
							SimpleObject.Node[] database_name_sub_node_two;

							if (database_name_sub_node[c].getName().equals("Homology")) {
								// nested
								database_name_sub_node_two = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_two.length;d++) {

									if (database_name_sub_node_two[d].getName().equals("Similarity")) {
									}	 	

									if (database_name_sub_node_two[d].getName().equals("CelegansSymbol")) {
										String value = (String) database_name_sub_node_two[d].getValue();
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);
									}	
								}
							}


						}


					} else if (database_name.equals("ATLAS")) {
						// AtlasLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("AtlasLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);


							}





						}


					}  else if (database_name.equals("DOCTORSGUIDE")) {

						// The pair is split across two children: Title sets the source and a
						// "title" column, while Link sets the destination. Both must appear in the
						// same MedArticle for a complete pair, and they are written in document
						// order.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {
							SimpleObject.Node[] database_name_sub_node_two;




							if (database_name_sub_node[c].getName().equals("MedArticle")) {

								database_name_sub_node_two = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_two.length;d++) {

									if (database_name_sub_node_two[d].getName().equals("Title")) {
										String value = (String) database_name_sub_node_two[d].getValue();
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"title",value,true);
									}	

									if (database_name_sub_node_two[d].getName().equals("Link")) {
										String value = (String) database_name_sub_node_two[d].getValue();
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);
									}	




								}

							}


						}


					}  else if (database_name.equals("NATURE21")) {

						// Writes descriptive columns rather than a destination identifier.
						// Description goes to FKDesc along with the source, and GeneSize, Strand,
						// CytoBand, LocStart and LocEnd each fill their own column under the same
						// table key.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {
							SimpleObject.Node[] database_name_sub_node_two;



							if (database_name_sub_node[c].getName().equals("Description")) {
								String value = (String) database_name_sub_node[c].getValue();
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDesc",value,true);
							}	
							
							
							
							if (database_name_sub_node[c].getName().equals("GeneSize")) {
								String value = (String) database_name_sub_node[c].getValue();
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKGeneSize",value,true);
							}							
							
							
							if (database_name_sub_node[c].getName().equals("Strand")) {
								String value = (String) database_name_sub_node[c].getValue();
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKstrand",value,true);
							}							
							
							
							if (database_name_sub_node[c].getName().equals("GenomicClone")) {



								database_name_sub_node_two = database_name_sub_node[c].getChildren();

								// Accessions are joined with a "; " prefix on each, so A1 and B2
								// give "; A1; B2", and a GenomicClone with none gives the empty
								// string.
								String clone_string = new String();

								for (int d=0;d<database_name_sub_node_two.length;d++) {

									if (database_name_sub_node_two[d].getName().equals("GbAccession")) {

										String value = (String) database_name_sub_node_two[d].getValue();
										clone_string = clone_string.concat("; " + value);
									}	

								}


								// Written once per GenomicClone after all its accessions are
								// joined, even when none were found.
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKclone",clone_string,true);





							}										
							
							
							
							


							if (database_name_sub_node[c].getName().equals("CytoBand")) {
								String value = (String) database_name_sub_node[c].getValue();
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKcytoband",value,true);
							}						
							



							if (database_name_sub_node[c].getName().equals("LocStart")) {
								String value = (String) database_name_sub_node[c].getValue();
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKstart",value,true);
							}						


							if (database_name_sub_node[c].getName().equals("cDNA")) {



								database_name_sub_node_two = database_name_sub_node[c].getChildren();

								// Same joining as for clones: accessions X and Y give "; X; Y".
								String cdna_string = new String();
								for (int d=0;d<database_name_sub_node_two.length;d++) {


									if (database_name_sub_node_two[d].getName().equals("GbAccession")) {

										String value = (String) database_name_sub_node_two[d].getValue();

										cdna_string = cdna_string.concat("; " + value);
									}	






								}
								// Written once per cDNA element, empty when it held no
								// GbAccession.
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKcDNA",cdna_string,true);


							}									
							
							




							if (database_name_sub_node[c].getName().equals("LocEnd")) {
								String value = (String) database_name_sub_node[c].getValue();
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKend",value,true);
							}		
							
							
							
							
								

						}


					}  else if (database_name.equals("HUGE")) {

						// HugeLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("HugeLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

							}	







						}


					}  else if (database_name.equals("IMGT")) {

						// ImgtLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("ImgtLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

							}	







						}


					}  else if (database_name.equals("DBSNP")) {
						
						// Each SNP element writes to two tables: "<name>__DATA__$DBSNP" for
						// per-SNP columns and "<name>__DATA__$DBSNP_TRANSCRIPTIONINFO" for
						// transcription data. Only SnpValidation sets the gene key column in the
						// first table.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {
							SimpleObject.Node[] database_name_sub_node_two;

							if (database_name_sub_node[c].getName().equals("SNP")) {

								database_name_sub_node_two = database_name_sub_node[c].getChildren();



								for (int d=0;d<database_name_sub_node_two.length;d++) {

									if (database_name_sub_node_two[d].getName().equals("SnpValidation")) {
										String value = (String) database_name_sub_node_two[d].getValue();


										// The gene key column for the DBSNP table comes only from
										// this branch, so the other columns of an SNP without
										// SnpValidation are written without it.
										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"AK_GENECARDS__DATA" + "__id",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"validation",value,true);


									}
									
									
									if (database_name_sub_node_two[d].getName().equals("TranscriptionData")) {
										// defaults for fields missing in the entry
										String protAcc = "Unknown";
										String locationType = "Unknown";
										String mRNA_acc = "Unknown";
										
										// go one level deep
										SimpleObject.Node[] database_name_sub_node_three = database_name_sub_node_two[d].getChildren();
										// Later children with the same name overwrite earlier
										// ones, so only the last ProtAcc, LocationType or mRNAAcc
										// within one TranscriptionData is kept.
										for (int e=0;e<database_name_sub_node_three.length;e++) {



											if (database_name_sub_node_three[e].getName().equals("ProtAcc")) {
												protAcc = (String) database_name_sub_node_three[e].getValue();


											}
											if (database_name_sub_node_three[e].getName().equals("LocationType")) {
												locationType = (String) database_name_sub_node_three[e].getValue();


											}
											if (database_name_sub_node_three[e].getName().equals("mRNAAcc")) {
												mRNA_acc = (String) database_name_sub_node_three[e].getValue();
											}	
										}
											
											// The row is written once after the loop over the
											// children of TranscriptionData; a field missing
											// there stays "Unknown".
											rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name + "_TRANSCRIPTIONINFO","AK_GENECARDS__DATA" + "__id",syspart,true);
											rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name + "_TRANSCRIPTIONINFO","protein_acc",protAcc,true);
											rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name + "_TRANSCRIPTIONINFO","type",locationType,true);
											rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name + "_TRANSCRIPTIONINFO","mRNA_acc",mRNA_acc,true);






									}
									
									
									
									
									
									// ExperimentalValidation fills Exp_validation, separate from
									// the validation column set by SnpValidation.
									if (database_name_sub_node_two[d].getName().equals("ExperimentalValidation")) {
										String value = (String) database_name_sub_node_two[d].getValue();


										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"Exp_validation",value,true);


									}
									
									// The element name is matched exactly as spelled here; its
									// value fills Finish, the counterpart of Start set from
									// ContigLocationFrom.
									if (database_name_sub_node_two[d].getName().equals("ContidLocationTo")) {
										String value = (String) database_name_sub_node_two[d].getValue();


										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"Finish",value,true);


									}
									
									
									if (database_name_sub_node_two[d].getName().equals("ContigLocationFrom")) {
										String value = (String) database_name_sub_node_two[d].getValue();


										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"Start",value,true);


									}
									
									if (database_name_sub_node_two[d].getName().equals("ContigOrientation")) {
										String value = (String) database_name_sub_node_two[d].getValue();


										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"contig_orientation",value,true);


									}
									
									
									
									
									
									
									// Flank sequences are stored upper-cased, so "acgt" becomes
									// "ACGT"; toUpperCase without an argument uses the default
									// locale.
									if (database_name_sub_node_two[d].getName().equals("Flank3")) {
										String Flank3 = (String) database_name_sub_node_two[d].getValue();
										Flank3 = Flank3.toUpperCase();


										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"flank_3",Flank3,true);


									}
									// The 5' flank is upper-cased the same way as the 3' flank
									// above.
									if (database_name_sub_node_two[d].getName().equals("Flank5")) {
										String Flank5 = (String) database_name_sub_node_two[d].getValue();
										Flank5 = Flank5.toUpperCase();


										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"flank_5",Flank5,true);


									}
									
									
									if (database_name_sub_node_two[d].getName().equals("NucleotideChange")) {
										String value = (String) database_name_sub_node_two[d].getValue();


										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"polymorph",value,true);


									}
									
									
									// SnpId is stored as SNP_id, the identifier of the SNP within
									// the DBSNP table.
									if (database_name_sub_node_two[d].getName().equals("SnpId")) {
										String value = (String) database_name_sub_node_two[d].getValue();


										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"SNP_id",value,true);


									}
									
									
									// ContigAcc and ContigID fill separate columns, contig_acc and
									// contig_id.
									if (database_name_sub_node_two[d].getName().equals("ContigAcc")) {
										String value = (String) database_name_sub_node_two[d].getValue();

										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"contig_acc",value,true);


									}
									
									
									
									if (database_name_sub_node_two[d].getName().equals("ContigID")) {
										String value = (String) database_name_sub_node_two[d].getValue();

										rs.setField(DATASOURCE_NAME+"__DATA__$" + database_name,"contig_id",value,true);


									}

								}

							}

						}


					}  else if (database_name.equals("OMIM")) {

						// OmimId children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {





							if (database_name_sub_node[c].getName().equals("OmimId")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);






							}	







						}


					}   else if (database_name.equals("EUGENES")) {
						// The link value goes into a "link" column instead of FKDest__value, and
						// each child name is printed before it is tested.
						System.out.println("");
						System.out.println("Found Eugene");
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {

							System.out.println("** " + database_name_sub_node[c].getName());


							if (database_name_sub_node[c].getName().equals("EugeneLink")) {
								System.out.println("");
								System.out.println("Found The associated dest value");

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"link",value,true);






							}	







						}


					}   else if (database_name.equals("LEIDEN")) {

						// LeidenLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("LeidenLink")) {

								String value = (String) database_name_sub_node[c].getValue();

								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);

							}	







						}


					} else if (database_name.equals("GENE_CLINICS")) {

						// As with DOCTORSGUIDE, Title sets the source and an FKTitle column, while
						// Link fills FKLink; no FKDest__value is written here.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {
							SimpleObject.Node[] database_name_sub_node_two;




							if (database_name_sub_node[c].getName().equals("MedArticle")) {

								database_name_sub_node_two = database_name_sub_node[c].getChildren();
								for (int d=0;d<database_name_sub_node_two.length;d++) {

									if (database_name_sub_node_two[d].getName().equals("Title")) {
										String value = (String) database_name_sub_node_two[d].getValue();
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKTitle",value,true);
									}	

									if (database_name_sub_node_two[d].getName().equals("Link")) {
										String value = (String) database_name_sub_node_two[d].getValue();
										rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKLink",value,true);
									}	




								}

							}	








						}


					} else if (database_name.equals("HORDE")) {

						// HordeLink children give the destination.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();
						for (int c=0;c<database_name_sub_node.length;c++) {




							if (database_name_sub_node[c].getName().equals("HordeLink")) {

								String value = (String) database_name_sub_node[c].getValue();
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKSrc__value",syspart,true);
								rs.setField(DATASOURCE_NAME+"__DATA__LINKAGES$" + database_name,"FKDest__value",value,true);
							}	
						}



					} else if (database_name.equals("UDB21")) {

						// UDB21 is accepted without writing anything, as are GO, GENENOTE and
						// ACEVIEW in the empty branches that follow, so they do not abort the
						// entry.
						SimpleObject.Node[] database_name_sub_node = xml_element_children[b].getChildren();






					} else if (database_name.equals("RZPD")) { 

					} else if (database_name.equals("GO")) { 

					} else if (database_name.equals("GENELOC")) { 

					} else if (database_name.equals("GENENOTE")) {

					} else if (database_name.equals("ACEVIEW")) {

					}  else {

						// Any other resource name ends the call at once with code 3. Resources
						// after it in the same GCResources are not visited, and fields already set
						// on rs are not undone.
						System.out.println(database_name + " Is unaccounted for");
						return 3;
					}

				}

			}

		}

		// Reached only after every root child was visited without an abort; 10 signals a fully
		// processed entry.
		return 10;




	}

	/**
	 * Returns the fixed format identifier "GENECARDS", which does not depend on the name set by
	 * registerDatasourceName.
	 */
	public String getFormatName() { return "GENECARDS"; }


}
