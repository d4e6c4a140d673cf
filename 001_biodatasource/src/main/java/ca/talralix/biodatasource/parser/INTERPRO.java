/*
 * Reads one `<interpro>` XML entry per `parse` call from a random-access file, parses it with
 * SimpleObject and writes its attributes, abstract, relations and cross references as fields of
 * the ResultEntry. `registerCache` must supply a "dblinks" map, which turns each upper-cased `db`
 * attribute into a target datasource name. `registerDatasourceName` supplies the prefix for every
 * table name. `parse` returns 1 at end of file, 2 for a skipped entry with an error message, 3 for
 * a database name missing from the map, and 10 for a completed entry.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;
import ca.talralix.util.xml.SimpleObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class INTERPRO extends AbstractDatasourceParser{

	private static final Logger logger = Logger.getLogger(INTERPRO.class.getName());

	private String DATASOURCE_NAME = null;
	private Pattern REGEX_ID = Pattern.compile("^ID\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)\\;\\s+(\\d+)\\s+(.*?)\\.");
	/**
	 * Tag names met under the root but handled by no branch; it lives across calls, so the warning
	 * lists every such tag seen so far.
	 */
	private HashSet omitted = new HashSet();

	/**
	 * Maps registered by name; `parse` only reads the one stored under "dblinks".
	 */
	private Map cache = new HashMap();

	
	int count = 0;
	/**
	 * Position just after the last fully read entry; -1 until one entry has been read.
	 */
	long lastFilePointer = -1;

	
	/**
	 * A later registration under the same name replaces the earlier map.
	 */
	public void registerCache( String name, Map hash ){
		if( logger.isLoggable( Level.FINE)){
			logger.fine("XXX:"+name+" : "+hash);
		}
		cache.put(name,hash);
    }


	public void registerFilelist( Map filelist ){
    }

	
	public void registerDatasourceName( String dataSourceName ){
		DATASOURCE_NAME = dataSourceName;
	}

	
	public int parse( RandomAccessFile reader, ResultEntry result ) throws IOException {
		// Lookups through this map run only when a `db_xref` or `classification` node is met, so
		// "dblinks" must be registered before such an entry is parsed.
		Map dblinks = (Map)cache.get("dblinks");

		// A caller that seeks elsewhere between calls gets `count` zeroed, because the position no
		// longer equals where the previous entry ended.
		if( lastFilePointer != -1 && reader.getFilePointer() != lastFilePointer ){
			// reset the counter if the file pointer was moved since the last entry
			count = 0;
		}

		// At end of file, 1 is returned before any line is read.
		if( reader.length() == reader.getFilePointer() ){
			return 1;
		}



		String line = null;
		StringBuffer buffer = new StringBuffer();
		line = reader.readLine();

		// skip to the next <interpro entry
		while( ! line.matches(".*<interpro .*" ) ){
			line = reader.readLine();
			if( reader.length() <= reader.getFilePointer() ){
				return 1;
			}
		}
		// Lines are collected up to and including the closing tag, so the buffer holds exactly one
		// entry for the XML parser.
		while( ! line.matches(".*</interpro.*") ){
			// strip bell characters, they break the xml parser
			line = line.replaceAll("\\x07","");
			buffer.append(line+"\n");
			line = reader.readLine();
			if( reader.length() <= reader.getFilePointer() ){
				// if its the very last entry
				return 1;
			}
		}
		buffer.append(line+"\n");

		// remember where this entry ended
		lastFilePointer = reader.getFilePointer();
		SimpleObject objects  = null;
		try {
			// Any Throwable from parsing is caught, and the entry is skipped with status 2 after
			// its text is logged.
			objects = new SimpleObject( new StringReader(buffer.toString()) );
		} catch( Throwable t ){
			if( logger.isLoggable( Level.WARNING)){
				logger.warning(buffer.toString());
			}
			t.printStackTrace();
			result.setErrorMessage("Skipped: invalid <interpro> entry in the xml file");
			return 2;
		}

		// first the elements
		if( objects.getRoot().getChildren("name").length > 1 ){
			result.setErrorMessage("Skipped: multiple names in the entry");
			return 2;
		}

		String ID = objects.getRoot().getAttribute("id");
		String TYPE = objects.getRoot().getAttribute("type");
		String SHORT_NAME  = objects.getRoot().getAttribute("short_name");
		String PROTEIN_COUNT = objects.getRoot().getAttribute("protein_count");
		// For example, id "IPR000001" becomes "000001", which is then stored as the id field and
		// used as the key for every relation row.
		String build_ID = ID.substring(3); // cut off the three letter prefix before the digits
		result.setField(DATASOURCE_NAME + "__DATA","id",build_ID,true);
		result.setField(DATASOURCE_NAME + "__DATA","type",TYPE,true);
		result.setField(DATASOURCE_NAME + "__DATA","name",SHORT_NAME,true);
		result.setField(DATASOURCE_NAME + "__DATA","count",PROTEIN_COUNT,true);
		ID = build_ID;
		String name = (String)objects.getRoot().getChildren("name")[0].getValue();
			
		if( logger.isLoggable( Level.FINE)){
			logger.fine("id: " + ID + " type: " + TYPE + " short name: " + SHORT_NAME + " Protein Count: " + PROTEIN_COUNT + " name: " + name);
		}
		// The stripped id must be exactly six digits. By this point the four DATA fields have
		// already been set on the result.
		if( ! ID.matches("^\\d{6}$") ){
			result.setErrorMessage("Skipped: invalid <name>");
			return 2;
		}


		// Each direct child of `<interpro>` is dispatched on its tag name. Every cross-reference
		// branch writes an FKSrc/FKDest pair into the table DATASOURCE_NAME__DATA__LINKAGES$
		// followed by the mapped datasource name.
		SimpleObject.Node[] nodes = objects.getRoot().getChildren();
		for( int j = 0; j < nodes.length; j++ ){
			if( nodes[j].getName().equals("abstract") ){
				//definition (comment)
				String definition = nodes[j].getValue().toString();
				SimpleObject.Node[] overview_paragraphs = nodes[j].getChildren();
				// Newlines become spaces, whitespace runs collapse and paragraph tags are removed.
				// For example, "  <p>Foo\n   bar</p>" becomes "Foo bar".
				String sRecord = definition.trim().replaceAll("\\n"," ").replaceAll("\\s{2,}"," ").replaceAll("<p>","").replaceAll("</p>","");
				result.setField(DATASOURCE_NAME + "__DATA","abstract",sRecord,true);
				for( int i=0; i < overview_paragraphs.length; i++ ){
				}
			}

			if( nodes[j].getName().equals("example_list")){
				SimpleObject.Node[] examples = nodes[j].getChildren();
				for( int k=0; k < examples.length; k++ ){
					if( examples[k].getName().equals("example") ){
						SimpleObject.Node[] dbxrefs = examples[k].getChildren();

						for( int m=0; m < dbxrefs.length; m++ ){
							if( dbxrefs[m].getName().equals("db_xref") ){
								String db_key = dbxrefs[m].getAttribute("dbkey");
								// The `db` name is upper-cased before lookup, so the keys in the
								// dblinks map must be upper case.
								String db = dbxrefs[m].getAttribute("db").toUpperCase();

								String mappedDataSourceName = (String)dblinks.get(db);
								if( mappedDataSourceName == null ){
									if( logger.isLoggable( Level.SEVERE)){
										logger.severe("dblink key \""+db+"\" not found in hash!");
									}
									// Returning here abandons the entry partway through; fields
									// already set on the result stay there.
									return 3;
								} else {
									// get the db and see if its INTERPRO
									if( mappedDataSourceName.equals("INTERPRO") || mappedDataSourceName.equals("PROPRO") ){
												// skip interpro -> interpro dblinks
									} else {
										result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
														"FKSrc__value", ID, true);
										result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
														"FKDest__value", db_key, true);
									}
								}
							}
						}
					}
				}
			} else if ( nodes[j].getName().equals("pub_list") ){
				// Publications are handled exactly like examples: each `db_xref` inside a
				// `publication` becomes a linkage row.
				SimpleObject.Node[] publication = nodes[j].getChildren();
				for( int k=0; k < publication.length; k++ ){
					if( publication[k].getName().equals("publication") ){
						SimpleObject.Node[] dbxrefs = publication[k].getChildren();

						for( int m=0; m < dbxrefs.length; m++ ){
							if( dbxrefs[m].getName().equals("db_xref") ){
								String db_key = dbxrefs[m].getAttribute("dbkey");
								String db = dbxrefs[m].getAttribute("db").toUpperCase();

								String mappedDataSourceName = (String)dblinks.get(db);
								if( mappedDataSourceName == null ){
									if( logger.isLoggable( Level.SEVERE)){
										logger.severe("dblink key \""+db+"\" not found in hash!");
									}
									return 3;
								} else {
									// get the db and see if its INTERPRO
									if( mappedDataSourceName.equals("INTERPRO") || mappedDataSourceName.equals("PROPRO") ){
												// skip interpro -> interpro dblinks
									} else {
										result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
														"FKSrc__value", ID, true);
										result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
														"FKDest__value", db_key, true);
									}
								}
							}
						}
					}
				}
			} else if ( nodes[j].getName().equals("parent_list") ){
				// Each `rel_ref` adds one row pairing this entry's id with the referenced entry.
				// The child_list, contains and found_in branches below build the same shape,
				// differing only in the table suffix and the column name.
				SimpleObject.Node[] parent = nodes[j].getChildren();
				for( int k=0; k < parent.length; k++ ){
					if( parent[k].getName().equals("rel_ref") ){
						String ipr_ref = parent[k].getAttribute("ipr_ref").substring(3);
						// Each relation row repeats this entry's stripped ID next to ipr_ref,
						// which loses its "IPR" prefix the same way.
						result.setField(this.DATASOURCE_NAME + "__DATA__$PARENT","AK_INTERPRO__DATA__id",ID,true);
						result.setField(this.DATASOURCE_NAME + "__DATA__$PARENT","parent",ipr_ref,true);
					}
				}
			} else if ( nodes[j].getName().equals("child_list") ){
				SimpleObject.Node[] parent = nodes[j].getChildren();
				for( int k=0; k < parent.length; k++ ){
					if( parent[k].getName().equals("rel_ref") ){
						String ipr_ref = parent[k].getAttribute("ipr_ref").substring(3);
						result.setField(this.DATASOURCE_NAME + "__DATA__$CHILD","AK_INTERPRO__DATA__id",ID,true);
						result.setField(this.DATASOURCE_NAME + "__DATA__$CHILD","child",ipr_ref,true);
					}
				}
			} else if ( nodes[j].getName().equals("contains") ){
				SimpleObject.Node[] parent = nodes[j].getChildren();
				for( int k=0; k < parent.length; k++ ){
					if( parent[k].getName().equals("rel_ref") ){
						String ipr_ref = parent[k].getAttribute("ipr_ref").substring(3);
						result.setField(this.DATASOURCE_NAME + "__DATA__$CONTAINS","AK_INTERPRO__DATA__id",ID,true);
						result.setField(this.DATASOURCE_NAME + "__DATA__$CONTAINS","contains",ipr_ref,true);
					}
				}
			} else if ( nodes[j].getName().equals("found_in") ){
				SimpleObject.Node[] parent = nodes[j].getChildren();
				for( int k=0; k < parent.length; k++ ){
					if( parent[k].getName().equals("rel_ref") ){
						String ipr_ref = parent[k].getAttribute("ipr_ref").substring(3);
						result.setField(this.DATASOURCE_NAME + "__DATA__$FOUND_IN","AK_INTERPRO__DATA__id",ID,true);
						result.setField(this.DATASOURCE_NAME + "__DATA__$FOUND_IN","found_in",ipr_ref,true);
					}
				}
			} else if ( nodes[j].getName().equals("sec_list") ){
				SimpleObject.Node[] parent = nodes[j].getChildren();
				for( int k=0; k < parent.length; k++ ){
					if( parent[k].getName().equals("sec_ac") ){
						// Secondary accessions come from the acc attribute, not ipr_ref (prefix cut too).
						String ipr_ref = parent[k].getAttribute("acc").substring(3);
						result.setField(this.DATASOURCE_NAME + "__DATA__$SECONDARY","AK_INTERPRO__DATA__id",ID,true);
						result.setField(this.DATASOURCE_NAME + "__DATA__$SECONDARY","secondary_id",ipr_ref,true);
					}
				}
			} else if ( nodes[j].getName().equals("member_list") ){
				// Here the `db_xref` nodes sit directly under the list, one level shallower than
				// in example_list and pub_list.
				SimpleObject.Node[] children = nodes[j].getChildren();
				for( int k=0; k < children.length; k++ ){
					if( children[k].getName().equals("db_xref") ){
						String db_key = children[k].getAttribute("dbkey");
						String db = children[k].getAttribute("db").toUpperCase();
						String mappedDataSourceName = (String)dblinks.get(db);
						if( mappedDataSourceName == null ){
							if( logger.isLoggable( Level.SEVERE)){
								logger.severe("dblink key \""+db+"\" not found in hash!");
							}
							return 3;
						} else {
							// get the db and see if its INTERPRO
							if( mappedDataSourceName.equals("INTERPRO") || mappedDataSourceName.equals("PROPRO") ){
												// skip interpro -> interpro dblinks
							} else {
								result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
												"FKSrc__value", ID, true);
								result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
												"FKDest__value", db_key, true);
							}
						}
					}
				}
			} else if ( nodes[j].getName().equals("external_doc_list") ){
				SimpleObject.Node[] children = nodes[j].getChildren();
				for( int k=0; k < children.length; k++ ){
					if( children[k].getName().equals("db_xref") ){
						String db_key = children[k].getAttribute("dbkey");
						String db = children[k].getAttribute("db").toUpperCase();
						String mappedDataSourceName = (String)dblinks.get(db);
						if( mappedDataSourceName == null ){
							if( logger.isLoggable( Level.SEVERE)){
								logger.severe("dblink key \""+db+"\" not found in hash!");
							}
							return 3;
						} else {
							// get the db and see if its INTERPRO
							if( mappedDataSourceName.equals("INTERPRO") || mappedDataSourceName.equals("PROPRO") ){
												// skip interpro -> interpro dblinks
							} else {
								result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
												"FKSrc__value", ID, true);
								result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
												"FKDest__value", db_key, true);
							}
						}	
					}
				}
			} else if ( nodes[j].getName().equals("class_list") ){
				// For each classification, the destination key is the classification id, and
				// `class_type` chooses the target datasource.
				SimpleObject.Node[] class_nodes = nodes[j].getChildren();
				for( int k=0; k < class_nodes.length; k++ ){
					if( class_nodes[k].getName().equals("classification") ){
						// parse this
						String classification_id = class_nodes[k].getAttribute("id");
						String db = class_nodes[k].getAttribute("class_type").toUpperCase();
						// Only the first `category` and `description` children are read; both must
						// be present.
						String category = (String)class_nodes[k].getChildren("category")[0].getValue();
						String description = (String)class_nodes[k].getChildren("description")[0].getValue();
						String mappedDataSourceName = (String)dblinks.get(db);
						if( mappedDataSourceName == null ){
							if( logger.isLoggable( Level.SEVERE)){
								logger.severe("dblink key \""+db+"\" not found in hash!");
							}
							return 3;
						} else {
							// get the db and see if its INTERPRO
							if( mappedDataSourceName.equals("INTERPRO") || mappedDataSourceName.equals("PROPRO") ){
								// skip interpro -> interpro dblinks
							} else {
								result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
												"FKSrc__value", ID, true);
								result.setField(DATASOURCE_NAME + "__DATA__LINKAGES$"+mappedDataSourceName,
												"FKDest__value", classification_id, true);

								// add the subelement for the CLASSIFICATION 
								result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION","AK_INTERPRO__DATA__id",ID,true);
								result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION","category",category,true);
								result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION","description",description,true);
							}
						}
					}
				}

			} else if ( nodes[j].getName().equals("name") ){
				// special case, handled up top
			} else {
				// Any other tag is ignored apart from being recorded for the warning below.
				omitted.add(nodes[j].getName());
			}
		}
		// Because `omitted` is never cleared, this warning repeats on every later entry once any
		// unknown tag has appeared.
		if( omitted.size() > 0 ){
			if( logger.isLoggable( Level.WARNING)){
				logger.warning("Warning: The following tags were omitted (cumulative):");
			}
			for(Iterator itr = omitted.iterator(); itr.hasNext() ;){
				Object tag = itr.next();
				if( logger.isLoggable( Level.WARNING)){
					logger.warning(" <"+tag+">");
				}
			}
		}
		// 10 is returned only after every child node has been processed without an early return.
		return 10;
	}

	public String getFormatName() {
		return "INTERPRO";
	}
}
