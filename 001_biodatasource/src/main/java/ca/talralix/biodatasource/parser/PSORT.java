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

public class PSORT extends AbstractDatasourceParser {

	private static final Logger logger = Logger.getLogger(
						PSORT.class.getName());

	//Blank Datasource variable. This is common to 
	// all Datasource classes. 
	// The variable will be registered, with the String value 
	// of the datasource's name
	private String DATASOURCE_NAME = null;

	/**
	 * Any line starting with an uppercase letter, digit or comma and containing an underscore is
	 * taken as an ID, so this check must come before the others.
	 */
	private static final Pattern REGEX_ID = Pattern.compile("^([A-Z,0-9].*)\\_(.*)");
	private static final Pattern REGEX_BLANKLINE = Pattern.compile("^\\s*$");
	/**
	 * The start anchor and whitespace apply only to "psg:"; the other four tags match anywhere on
	 * the line.
	 */
	private static final Pattern REGEX_VALUES = Pattern.compile("^\\s+(psg:)|(nuc:)|(act:)|(dna:)|(m3a:)");
	private static final Pattern REGEX_SIMILARITY = Pattern.compile("^\\s+([0-9]{1,3}\\.[0-9]{1})\\s+\\%\\:\\s+(.*)");
	//REGEX for prediction line
	private static final Pattern REGEX_PREDICTION = Pattern.compile("^\\>\\>\\s+prediction\\s+for\\s+(.*?)\\s+is\\s+(.*?)\\(k\\=(.*?)\\)");

	//lookup tables registered by name, such as
	//'cellular_types' and 'cellular_min_types'
	private Map cache = new HashMap();	
	private String ID=null;

	public void registerCache(String key, Map pairs) {
		cache.put(key, pairs);
	}

	public void registerFilelist(Map filelist) { }



	public void registerDatasourceName(String name) { 
		//we will be setting this field for each ResultEntry 
		//for retention. 
		this.DATASOURCE_NAME = name; 
	}


	//Returns 1 when the file pointer is already at the end of the file,
	//3 when a line is not accounted for, and 10 otherwise.
	public int parse(RandomAccessFile raf, ResultEntry e) 
	throws IOException 
	{ 
		if(raf.length() == raf.getFilePointer()) {
			return 1;
		}

		Object[] array = null;
		String id = null;
		String source_database = "SWISSPROT";
		String line;
		int count = 0;

		while ((line = raf.readLine()) != null) {

			//ignore this line.
			if(line.startsWith("#")) continue;

			//find bounds / marker lines 
			//before attempting any matches on static text strings
			//will keep us out of trouble
			count=0;
			// Separator lines beginning with "-" are skipped before the ID pattern, which would
			// otherwise try them.
			if(line.startsWith("-")) continue;

			Matcher m1,m2,m5,m6;

			//gets us the ID
			if ((m1 = REGEX_ID.matcher(line)).find()) {
				id = (m1.group(1).trim()) + "_" + (m1.group(2).trim()); 
			}

			//ignore this line
			else if((m5 = REGEX_BLANKLINE.matcher(line)).find()) {
				continue;
			}

			//ignore these lines too
			else if((m6 = REGEX_VALUES.matcher(line)).find()) {
				continue;
			}

			else if((m2 = REGEX_SIMILARITY.matcher(line)).find()) {
				String num2 = m2.group(1);
				String type = m2.group(2);

				// A missing "cellular_types" table throws NullPointerException here rather than
				// returning 3.
				HashMap hash = (HashMap) cache.get("cellular_types");


				// Each similarity line links the most recent ID; a line before any ID writes a
				// null id.
				e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + source_database, 
							"FK_SWISSPROT__DATA__id", id, true);
				e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + source_database, 
							"AK_PSORT__DATA__$CELLULAR_STRUCTURES__id", hash.get(type), true);
				e.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" + source_database, 
							"score", num2, true);

			}


			//>> prediction for AAC57116_1 is cyto (k=23)	
			else if((m2 = REGEX_PREDICTION.matcher(line)).find()) {
				String num1 = m2.group(1);
				// Group 2 is trimmed because the lazy match keeps the space before "(k=", for
				// example "cyto " becomes "cyto".
				String num2 = m2.group(2).trim();
				String num3 = m2.group(3);
				HashMap hash = (HashMap) cache.get("cellular_min_types");
				e.setField(DATASOURCE_NAME + "__HOMOLOGY$" + source_database, 
						"FKSrc__value", hash.get(num2), true);
				e.setField(DATASOURCE_NAME + "__HOMOLOGY$" + source_database, "FKDest__value", id, true);
				e.setField(DATASOURCE_NAME + "__HOMOLOGY$" + source_database, "score", num3, true);
				// The prediction line closes an entry, so the next call resumes on the line after
				// it.
				return 10;
			}

			else {
				if(logger.isLoggable(Level.WARNING)) {
					logger.warning("Unaccounted for: " + "[" + line + "]");
				}
				return 3;
			}
		}

		return 10;
	}

	public String getFormatName() { 
		return "PSORT"; 
	}
}
