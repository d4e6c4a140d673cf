/*
 * Parses one XML element per call to parse and writes its attributes and child values into a
 * ResultEntry as table and column fields. parse picks the element kind from the current input's
 * file name: <molecule> from index files, <pathway> from pathway files, and <node> or <edge> from
 * topology files. Each helper skips lines to the opening tag, buffers lines through the closing
 * tag, parses the buffer with SimpleObject and maps attributes and children to columns. Table
 * names start with the name given to registerDatasourceName, so that call must come before parse.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;
import ca.talralix.util.xml.SimpleObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ARACYC extends AbstractDatasourceParser {

    /**
     * Prefix of every table name written; it stays null until registerDatasourceName runs, and
     * string concatenation would then give names such as "null__DATA".
     */
    private String DATASOURCE_NAME = null;

    private static final Pattern REGEX_MAIN_LINE = Pattern.compile("(^Hs\\.\\d+)\\s+([GATC]{10})$");
    private static final Pattern REGEX_LINE = Pattern.compile("\\>(.*?)\\s+(.*?)\\s+(.*?)\\s+(\\d+)\\s+(.*)$");

    /**
     * Maps handed to registerCache, keyed by cache name; a second registration under the same name
     * replaces the first.
     */
    private Map cache = new HashMap();

    private final Map booleanCache = RequirementLookup.getCache("boolean");

    public void registerCache(String cacheName, Map cache) {
        this.cache.put(cacheName, cache);
    }

    public void registerFilelist(File filelist) {
    }

    public void registerDatasourceName(String datasourceName) {
	this.DATASOURCE_NAME = datasourceName;
    }


//
// . . . . . . . . . . . . . . . . . . . . 
//

    public int parse(RandomAccessFile ra, ResultEntry result) throws IOException {
	Object object = null;

	// the input file name decides which kind of entry is parsed
	String resourceName = getCurrentInputResourceName();
	ResultEntry outputentry = result;

	// Suffixes are tested in this order, so a name such as "pathway_index.xml" is treated as an
	// index file. Each helper returns 1 at the end of input, 2 when the buffered element cannot be
	// parsed and 10 when an entry was written.
	if(resourceName.endsWith("index.xml")) {
	    return parse_index(ra, outputentry);	    
	} 

	if(resourceName.endsWith("pathway.xml")) {
	    return parse_pathway(ra, outputentry);	    
	} 

	if(resourceName.endsWith("topology.xml")) {
	    return parse_topology(ra, outputentry);	    
	} 

	// No suffix matched: nothing is read and 3 is returned with an error message.
	System.err.println("WARNING! NO FILE INFORMATION");
	result.setErrorMessage("Unexpected end of file.");
	return 3;

    }

//
// . . . . . . . . . . . . . . . . . . . . 
//

    private int parse_index(RandomAccessFile ra, ResultEntry result) throws IOException {
	if(eof(ra)) { return 1; }

	String line = new String();
	StringBuffer sb = new StringBuffer();

	//
	// molID="##########################################"
	// nodeName="51b4e2d3000005b20400005214e80001"/
	//
	// or
	//
	// molID="##########################################"
	// nodeName="51b4e4db000005b20400005214e80001"
	// _id="51b4e4db000005b20400005214e80001"
	// _label="name"
	// >
	// <location>datastore.xml/3/node/51b4e4db000005b20400005214e80001</location>
	// <synonym>name</synonym>
	// </molecule>
	//

	line = ra.readLine();
	// Lines before the opening tag are dropped. The position check after each read returns 1 once
	// the reader reaches the file length, so an element that has not closed by then produces no
	// entry.
	while(!line.matches( ".*<molecule.*")) {
	    line = ra.readLine();
	    if(ra.length() <= ra.getFilePointer()) { return 1; }
	}
	// The buffer starts with the opening-tag line itself and collects lines until one contains the
	// closing tag. That line is appended below, so SimpleObject sees a whole element.
	while(!line.matches( ".*</molecule.*")) {
	    sb.append(line + "\n");
	    line = ra.readLine();
	    if(ra.length() <= ra.getFilePointer()) { return 1; }
	}
	sb.append(line + "\n");



	//
	// molecule
	//

	SimpleObject so;
	// Any Throwable from parsing yields 2 with a SKIPPED message. The reader is already past the
	// element, so the next call goes on with the following record.
	try { so = new SimpleObject(new StringReader(sb.toString())); }
	catch(Throwable t) { 
	    result.setErrorMessage("SKIPPED: invalid <molecule> entry in the xml file");
	    return 2;
	}

	String molId = so.getRoot().getAttribute("molID");
	String nodeName = so.getRoot().getAttribute("nodeName");

	   result.setField(DATASOURCE_NAME + "__DATA", "id", molId, true);
	   result.setField(DATASOURCE_NAME + "__DATA", "node_name", nodeName, true);

	//
	// MOLECUL-CHILDREN
	//

	SimpleObject.Node[] nba = so.getRoot().getChildren();
	for(int nb = 0; nb < nba.length; ++nb) {
	    String data = null;
	    if(nba[nb].getName().equals("synonym")) {
		data = (String) nba[nb].getValue();
		// Each synonym becomes its own row in the $SYNONYM table, tied to the molecule through a
		// column named AK_ARACYC__DATA__id, a name that does not change with DATASOURCE_NAME.
		// Children other than synonym and location are ignored.
		result.setField(DATASOURCE_NAME + "__DATA__$SYNONYM", "AK_ARACYC__DATA__id", molId, true);
		result.setField(DATASOURCE_NAME + "__DATA__$SYNONYM", "synonym", data, true);
	    } else if(nba[nb].getName().equals("location")) {
		data = (String) nba[nb].getValue();
		result.setField(DATASOURCE_NAME + "__DATA", "location", data, true);
	    } else { ; }
	}




	return 10;
    }


//
// . . . . . . . . . . . . . . . . . . . . 
//

    private int parse_pathway(RandomAccessFile ra, ResultEntry result) throws IOException {
	if(eof(ra)) { return 1; }
	Object object = null;

	String line;

	StringBuffer sb = new StringBuffer(); // generating buffer for each pathway object

	//
	// <pathway id="pwy7-2625" pathwayName="cannabinoid metabolism" >
	//    <synonym>cannabinoid degradation</synonym>
	//    <member>NA</member>
	// </pathway>
	//

	line = ra.readLine();
	while(!line.matches( ".*<pathway.*")) {
	    line = ra.readLine();
	    if(ra.length() <= ra.getFilePointer()) { return 1; }
	}
	while(!line.matches( ".*</pathway.*")) {
	    sb.append(line + "\n");
	    line = ra.readLine();
	    if(ra.length() <= ra.getFilePointer()) { return 1; }
	}
	sb.append(line + "\n");



	//
	// pathway
	//

	SimpleObject so;
	try { so = new SimpleObject(new StringReader(sb.toString())); }
	catch(Throwable t) { 
	    result.setErrorMessage("SKIPPED: invalid <pathway> entry in the xml file");
	    return 2;
	}

	//
	// PATHWAY-ROOT
	//

	String id = so.getRoot().getAttribute("id");
	String pathwayName = so.getRoot().getAttribute("pathwayName");

	   // For the sample above, this writes pathway_id "pwy7-2625" and name "cannabinoid
	   // metabolism" to the _PATHWAY__DATA table.
	   result.setField(DATASOURCE_NAME + "_PATHWAY__DATA", "pathway_id", id, true);
	   result.setField(DATASOURCE_NAME + "_PATHWAY__DATA", "name", pathwayName, true);

	//
	// PATHWAY-CHILDREN
	//

	SimpleObject.Node[] nba = so.getRoot().getChildren();
	// Each <synonym> and each <member> child adds a row to its own child table, linked back by the
	// pathway id.
	for(int nb = 0; nb < nba.length; ++nb) {
	    String data = null;
	    if(nba[nb].getName().equals("synonym")) {
		data = (String) nba[nb].getValue();
		result.setField(DATASOURCE_NAME + "_PATHWAY__DATA__$SYNONYM", "AK_ARACYC_PATHWAY__DATA__id", id, true);
		result.setField(DATASOURCE_NAME + "_PATHWAY__DATA__$SYNONYM", "synonym", data, true);
	    } else if(nba[nb].getName().equals("member")) {
		data = (String) nba[nb].getValue();
		result.setField(DATASOURCE_NAME + "_PATHWAY__DATA__$MEMBER", "AK_ARACYC_PATHWAY__DATA__id", id, true);
		result.setField(DATASOURCE_NAME + "_PATHWAY__DATA__$MEMBER", "member", data, true);
	    } else { ; }
	}


	return 10;
    }


//
// . . . . . . . . . . . . . . . . . . . . 
//

    private int parse_topology(RandomAccessFile ra, ResultEntry result) throws IOException {
	if(eof(ra)) { return 1; }

	String line = new String();

	StringBuffer sb = new StringBuffer(); // generating buffer for each node or edge object

	line = ra.readLine();
	// A node element is buffered from this line through the line containing "</node>".
	if(line.matches(".*<node.*")) { // match node before edge
	    while(!line.matches( ".*<node.*")) {
		line = ra.readLine();
		if(ra.length() <= ra.getFilePointer()) { return 1; }
	    }
	    while(!line.matches( ".*</node>.*")) {
		sb.append(line + "\n");
		line = ra.readLine();
		if(ra.length() <= ra.getFilePointer()) { return 1; }
	    }
	    sb.append(line + "\n");
	}

	// When the current line contains "<edge", an edge element is buffered the same way through
	// "</edge>".
	if(line.matches(".*<edge.*")) {
	    while(!line.matches( ".*<edge.*")) {
		line = ra.readLine();
		if(ra.length() <= ra.getFilePointer()) { return 1; }
	    }
	    while(!line.matches( ".*</edge>.*")) {
		sb.append(line + "\n");
		line = ra.readLine();
		if(ra.length() <= ra.getFilePointer()) { return 1; }
	    }
	    sb.append(line + "\n");
	}

	//
	// topology entry
	//

	SimpleObject so;
	try { so = new SimpleObject(new StringReader(sb.toString())); }
	catch(Throwable t) { 
	    result.setErrorMessage("SKIPPED: invalid <molecule> entry in the xml file");
	    return 2;
	}

	//
	// EDGE
	//

	String type = so.getRoot().getName();

	// The root element's name chooses the column set. A root named neither edge nor node writes no
	// fields but still returns 10.
	if(type.equals("edge")) {
	    String id = so.getRoot().getAttribute("id");
	    String tail = so.getRoot().getAttribute("tail");
	    String head = so.getRoot().getAttribute("head");
	    String directed = so.getRoot().getAttribute("directed");
	    String strength = so.getRoot().getAttribute("strength");

	   // The edgeType and certainty children below fill two more columns of this same
	   // _TOPOLOGY_EDGE__DATA row, not separate tables.
	   result.setField(DATASOURCE_NAME + "_TOPOLOGY_EDGE__DATA", "edge_id", id, true);
	   result.setField(DATASOURCE_NAME + "_TOPOLOGY_EDGE__DATA", "tail", tail, true);
	   result.setField(DATASOURCE_NAME + "_TOPOLOGY_EDGE__DATA", "head", head, true);
	   result.setField(DATASOURCE_NAME + "_TOPOLOGY_EDGE__DATA", "directed", directed, true);
	   result.setField(DATASOURCE_NAME + "_TOPOLOGY_EDGE__DATA", "strength", strength, true);

	//
	// EDGE-CHILDREN
	//

	SimpleObject.Node[] nba = so.getRoot().getChildren();
	for(int nb = 0; nb < nba.length; ++nb) {
	    String data = null;
	    if(nba[nb].getName().equals("edgeType")) {
		data = (String) nba[nb].getValue();
		   result.setField(DATASOURCE_NAME + "_TOPOLOGY_EDGE__DATA", "edge_type", data, true);
	    } else if(nba[nb].getName().equals("certainty")) {
		data = (String) nba[nb].getValue();
		   result.setField(DATASOURCE_NAME + "_TOPOLOGY_EDGE__DATA", "certainty", data, true);
	    } else { ; }
	}

	}

	//
	// NODE
	//

	if(type.equals("node")) {
	    String id = so.getRoot().getAttribute("id");
	    String molId = so.getRoot().getAttribute("molID");

	   // The nodeType and location children become further columns of this node row.
	   result.setField(DATASOURCE_NAME + "_TOPOLOGY_NODE__DATA", "topology_id", id, true);
	   result.setField(DATASOURCE_NAME + "_TOPOLOGY_NODE__DATA", "mol_id", molId, true);

	//
	// NODE-CHILDREN
	//

	SimpleObject.Node[] nba = so.getRoot().getChildren();
	for(int nb = 0; nb < nba.length; ++nb) {
	    String data = null;
	    if(nba[nb].getName().equals("nodeType")) {
		data = (String) nba[nb].getValue();
		   result.setField(DATASOURCE_NAME + "_TOPOLOGY_NODE__DATA", "node_type", data, true);
	    } else if(nba[nb].getName().equals("location")) {
		data = (String) nba[nb].getValue();
		   result.setField(DATASOURCE_NAME + "_TOPOLOGY_NODE__DATA", "location", data, true);
	    } else { ; }
	}

	}

	return 10;
    }


//
// . . . . . . . . . . . . . . . . . . . . 
//

    public String getFormatName() {
	return "ARACYC";
    }

}
