/*
 * Reads one SWISSPROT flat-file entry per call from a RandomAccessFile and writes its values into
 * a ResultEntry as table/column pairs whose table names all begin with the registered datasource
 * name. The caller registers that name and the lookup maps through registerDatasourceName and
 * registerCache, then calls parse repeatedly. Each call starts at the current file pointer and
 * normally stops after the entry's // line. Multi-line sections read ahead and then seek back, so
 * the main loop resumes at the first line of the next section. The ID from the ID line is kept in
 * a field and written as the foreign key of every child row, so the ID line must come before the
 * others.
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
 * Parser for SWISSPROT flat-file entries
 */

public class SWISSPROT extends AbstractDatasourceParser{
	private final static Logger logger = Logger.getLogger(SWISSPROT.class.getName());
	/**
	 * Prefix of every table name passed to setField; it stays null until registerDatasourceName is
	 * called.
	 */
	private String DATASOURCE_NAME=null;
	/**
	 * Line-type patterns whose group numbers parse reads by position. REGEX_CCC (a dashed CC line)
	 * and REGEX_CW (CC text starting with a letter) also match REGEX_CC, so parse tests them
	 * first. REGEX_FT_start_stop pulls the digits out of an uncertain position such as ?25.
	 */
	private Pattern 
		REGEX_ID=Pattern.compile("^ID\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)\\;\\s+(\\d+)\\s+(.*?)\\."),
		REGEX_AC=Pattern.compile("^AC\\s+(.*?)\\;$"),
		REGEX_DT=Pattern.compile("^DT\\s+(\\d+)\\-(\\w{3})\\-(\\d+)\\s+\\(.*\\)$"),
		REGEX_DE=Pattern.compile("^DE\\s+(.*)$"),
		REGEX_GN=Pattern.compile("^GN\\s+(.*)"),
		REGEX_OG=Pattern.compile("^OG\\s+(.*)$"),
		REGEX_OX=Pattern.compile("^OX\\s+(?:(NCBI_TaxID=)?)(.*)$"),
		REGEX_RX=Pattern.compile("^RX\\s+MEDLINE=(\\d+)"),
		REGEX_KW=Pattern.compile("^KW\\s+(.*)$"), 
		REGEX_CC=Pattern.compile("^CC\\s{3}(.*)$"), 
		REGEX_CCC=Pattern.compile("^CC\\s{3}\\-+$"),
		REGEX_CW=Pattern.compile("^CC\\s{3}[A-Za-z].*$"),
		REGEX_SQ=Pattern.compile("^SQ\\s+SEQUENCE\\s+(\\d+)\\s+AA;\\s+(\\d+)\\s+MW;\\s+(.*?)$"),
		REGEX_DR=Pattern.compile("^DR\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*?)(?:((\\;\\s+[\\-,0-9])|(\\.))?)\\.*$"),
		REGEX_FT_start_stop=Pattern.compile("\\?(\\d+)"),
		REGEX_FTstart=Pattern.compile("(^FT\\s+.*$)"),
		REGEX_FT=Pattern.compile("^FT\\s+([\\w_]+)\\s+\\<?([\\d\\?]+)\\s+\\>?([\\d\\?]+)\\s*(.*?)\\.?$");
	
	
	//HashMaps
	private Map cache = new HashMap();
	
	//Remember that this field is the id field in the data file, not the row id name
	//(as the FKs point to the data file one, the one that has the data)
	private String ID=null;
	
	
	/**
	 * Stores a lookup map under a name; parse reads the names swissprot_months,
	 * swissprot_organelles, swissprot_commenttypes, dblinks and swissprot_features. Registering a
	 * second map under the same name replaces the first.
	 */
	public void registerCache(String cache_name, Map cache) {
		this.cache.put(cache_name, cache);
		
	}

	/**
	 * Accepts the file list but keeps nothing; parsing works only from the file handed to parse.
	 */
	public void registerFilelist(Map filelist) {
		return ;
	}
	
	public void registerDatasourceName(String datasource_name) {
		this.DATASOURCE_NAME=datasource_name;
		return;
	}
	
	/*
	 * Reads one entry.
	 * Returns 1 at the end of the file, 10 when the entry was read,
	 * 3 when a line was not recognized or a lookup hash is missing.
	 */
	public int parse(RandomAccessFile raf, ResultEntry rdata) throws IOException{
		// Built from the most recent DT line and written out only when a DE line is processed, so
		// a DE line before any DT line stores null.
		String lastupdate_date = null;
		String line=null;
		
		// Holds the pointer after the last line a multi-line section matched. Each section that
		// read more than one line sets it during its own scan before seeking to it, so a value
		// left by an earlier section is never the one used.
		long new_filepointer=raf.getFilePointer();
		int PRINT=10;
		int ACCOUNTED_FOR=3; //line was not recognized
		
		//line counters of the multi-line sections
		int count_comment=0;
		// Each counter counts the lines after the first in its section; zero means the section was
		// a single line, and that decides which pointer the section seeks back to.
		int count_dblink=0;
		int count_keywords=0;
		int count_features=0;
		
		//For AK SWISSPROT
		Pattern o_parser=Pattern.compile("(\\S+)\\s*(.*)$"),
		comment_data=Pattern.compile("^\\s+\\-\\!\\-\\s+(.*?)\\:\\s+(.*).?");
	
		// o_splitter_2 splits an OG value on the text "and" or on a comma, g_splitter_3 splits OX
		// ids on commas, and gene_splitter splits the cleaned gene-name list on "; ".
		Pattern o_splitter_2=Pattern.compile("and|,");
		Pattern g_splitter_3=Pattern.compile(",");
		Pattern gene_splitter=Pattern.compile("; ");
		String bob="";

		String temp_string=null;
		
		// Per-section accumulators are local to one call, so nothing carries over from one entry
		// to the next.
		StringBuffer full_commentstring=new StringBuffer();
		StringBuffer full_description=new StringBuffer();
		StringBuffer full_accession=new StringBuffer();
		StringBuffer full_genename=new StringBuffer();
		StringBuffer full_keywords=new StringBuffer();
		StringBuffer full_feature_data=new StringBuffer();
		StringBuffer full_dblink_data=new StringBuffer();
		
		
		// Checked before any read so the caller can tell end of file (1) apart from a finished
		// entry (10).
		if(raf.length()==raf.getFilePointer()){
			//end of file reached
			return 1;
		}

		while((line=raf.readLine())!=null){
			// Lines starting with a space or # are never dispatched; the SQ branch relies on this
			// when it seeks back over the sequence lines.
			if(line.startsWith(" ") || line.startsWith("#")) continue;
			Matcher acc=null;
			
			if(line.startsWith("ID")){
				//ID   BSCL_ORGAV   STANDARD;    PRT;   705 AA.
				Matcher mr=REGEX_ID.matcher(line);
				if(mr.find()){
					// ID is set only when the line matches, and the entry's child rows use it as
					// their foreign key. For "ID   BSCL_ORGAV   STANDARD;    PRT;   705 AA." group
					// 1 is BSCL_ORGAV.
					ID=mr.group(1);
					rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA").toString(),"id", mr.group(1).toString(), true);
				}	
			}else if(line.startsWith("AC")){
				//multiple AC lines are merged into one list
				//AC   P80346; P17973; P35694; 
				//AC   P80346;
				long thispointer=raf.getFilePointer();
				String line2=null;
				int loop=0;
				// The pattern needs the line to end right at a semicolon. Group 1 is the list
				// without that last semicolon, e.g. "P80346; P17973" from "AC   P80346; P17973;".
				Matcher mr=REGEX_AC.matcher(line);
				if(mr.find()){
					full_accession.append(mr.group(1));
					// Reads ahead until the first non-AC line. Later AC lines are appended after
					// "; " so a single split yields every accession.
					while((line2=raf.readLine())!=null){
						acc=REGEX_AC.matcher(line2);
						if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("line: ").append(line2).toString());
						if(acc.find()){
							loop++;
							full_accession.append(new StringBuffer("; ").append(acc.group(1)).toString());
						}
						// new_filepointer tracks the end of the last AC line, so seeking there
						// leaves the first non-AC line for the main loop.
						if(line2.startsWith("AC")){ new_filepointer=raf.getFilePointer(); continue; }
						if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("Line2L ").append(line2).toString());
						if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("Whole Entry: ").append(full_accession.toString()).toString());
						// Splitting "P80346; P17973; P35694" on "; " gives three accession values,
						// and each is written after the entry ID to the ACCESSIONS table.
						String[] ac_ml=full_accession.toString().split("; ");
						if(loop>0){ // more than one AC line

							if(logger.isLoggable(Level.FINE)) logger.fine("More than One AC Found!");
							//OneToMany
							for(int k=0;k<ac_ml.length;k++){
								if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("ACCESSION: ").append(ac_ml[k]).toString());
									// The foreign-key column name is fixed as
									// AK_SWISSPROT__DATA__id, whatever the datasource name is.
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$ACCESSIONS").toString(), "AK_SWISSPROT__DATA__id", ID, true);
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$ACCESSIONS").toString(), "accession", ac_ml[k],true);
									full_accession.delete(0,full_description.length());
							}	
							raf.seek(new_filepointer);

							break;
						}

						if(loop==0){
							if(logger.isLoggable(Level.FINE)) logger.fine("Only One AC Found!");
							//OneToMany
							for(int k=0;k<ac_ml.length;k++){
								if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("ACCESSION: ").append(ac_ml[k]).toString());
								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$ACCESSIONS").toString(), "AK_SWISSPROT__DATA__id", ID, true);
								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$ACCESSIONS").toString(), "accession", ac_ml[k],true);
								full_accession.delete(0,full_description.length());
							}	
							// With a single AC line, thispointer is the end of that line, which
							// gives the same resume point as the multi-line branch.
							raf.seek(thispointer);
							break;
						}
					}		
				}	
				continue;
			}else if(line.startsWith("DT")){
				/*DT   01-NOV-1995 (REL. 31, CREATED)
				DT   01-NOV-1995 (REL. 31, LAST SEQUENCE UPDATE)
				DT   01-NOV-1995 (REL. 31, LAST ANNOTATION UPDATE) */
				Matcher mr=REGEX_DT.matcher(line);
					if(mr.find()){
						// The three-letter month is turned into its number through the
						// swissprot_months map. A missing map returns 3, and a month absent from
						// the map throws.
						String month=mr.group(2);
						//get the cache
						Map data = (Map)this.cache.get("swissprot_months");
						String month_num;
						if(data==null){
							logger.warning(new StringBuffer("Month ").append(month).append("not found in the month hash!").toString());
							return 3;
						}else{
							Object temp=data.get(month);
							if(temp==null) throw new NullPointerException();
							else month_num=temp.toString();
						}
						bob=mr.group(3);
						// Gives year-month-day: 01-NOV-1995 becomes "1995-", then the mapped value
						// of NOV, then "-01". Each later DT line overwrites the earlier value.
						lastupdate_date=bob.concat(new StringBuffer("-").append(month_num).append("-").append(mr.group(1)).toString());
					}	
			}else if(line.startsWith("DE")){
					//DE lines are merged into a single description
					int count=0;
					String tempsub=null;
					long lp_start=raf.getFilePointer();
					
					Matcher mr=REGEX_DE.matcher(line);
					if(mr.find()){
						full_description.append(mr.group(1));
						// Reads ahead, joining continuation DE lines with single spaces; the scan
						// ends at the first line that does not start with DE.
						while((tempsub=raf.readLine())!=null){
							mr=REGEX_DE.matcher(tempsub);
							if(mr.find()){
								new_filepointer=raf.getFilePointer();
								full_description.append(new StringBuffer(" ").append(mr.group(1)).toString());
								count++;
							}
							if(tempsub.startsWith("DE")) continue;
							// Both branches store the date and the description on the main DATA
							// table and clear the buffer. They differ only in where they resume:
							// after the last DE line, or for a single line at lp_start, which is
							// the end of that line.
							if(count>0){
								if(logger.isLoggable(Level.FINE)) logger.fine("More than one DE line");
								//OneToOne

								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA").toString(), "last_update", lastupdate_date,true);
								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA").toString(), "description", full_description.toString(),true);
								full_description.delete(0, full_description.length());
								raf.seek(new_filepointer);
								break; //kill loop
							}
							if(count==0){
								if(logger.isLoggable(Level.FINE)) logger.fine("Only one DE line");
								//OneToOne

								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA").toString(), "last_update", lastupdate_date,true);
								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA").toString(), "description", full_description.toString(),true);
								full_description.delete(0, full_description.length());
								raf.seek(lp_start);
								break;
							}
						}
					}
			}else if (line.startsWith("GN")){
				//GN   FGF5; OR FGF6; OR FGF7; OR FGF8; OR FGF9.
				int count=0;
				if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("GN Found ").append(line).toString());
				String tempsub=null;
				
				// The whole rest of the GN line is kept. Continuation GN lines are added after a
				// space, and the text is cleaned and split only once a non-GN line is met.
				Matcher mr=REGEX_GN.matcher(line);
				String main_name=null;
				if(mr.find()){
					main_name=mr.group(1);
					if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("GN: ").append(main_name).toString());
					full_genename.append(main_name);
					new_filepointer=raf.getFilePointer();
					while((tempsub=raf.readLine())!=null){
						mr=REGEX_GN.matcher(tempsub);
	
						long std=new_filepointer;
						if(mr.find()){
							count++;
							full_genename.append(new StringBuffer(" ").append(mr.group(1)).toString());
							if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("line:")
									.append(tempsub).toString());
							if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("main_name= ").append(full_genename).toString());     
						}
						if(tempsub.startsWith("GN")){ new_filepointer=raf.getFilePointer(); continue; }
						if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("Whole Entry: ").append(full_genename).toString());
						if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("geneName1: ").append(main_name).toString());
						String genename2=full_genename.toString();
						if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("geneName2: ").append(genename2).toString());
						// Cleanup removes every parenthesis and a final dot and turns " AND " and
						// " OR " into "; ". For "GN   FGF5 OR FGF6." the text becomes "FGF5; FGF6"
						// and two names are written.
						genename2=genename2.replaceAll("\\(","");
						genename2=genename2.replaceAll("\\)|\\.$","");
						genename2=genename2.replaceAll(" AND ","; ");
						genename2=genename2.replaceAll(" OR ","; ");
						if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("Whole Entry cleaned: ").append(genename2).toString());
						//main_name is still the 1st
						String[] ac_ml=gene_splitter.split(genename2);
						if(count>0){
							for(int k=0;k<ac_ml.length;k++){
								if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("GENENAME: ").append(ac_ml[k]).toString());
								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME)
										.append("__DATA__$NAMES").toString(), "AK_SWISSPROT__DATA__id", ID, true);
								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME)
										.append("__DATA__$NAMES").toString(), "name", ac_ml[k].trim().toString(),true);
							}	
							
							raf.seek(new_filepointer);
							break; //kill loop
						}
						if(count==0){
							for(int k=0;k<ac_ml.length;k++){
								if(logger.isLoggable(Level.FINE)) logger.fine(new StringBuffer("GENENAME: ").append(ac_ml[k]).toString());
								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$NAMES").toString(), "AK_SWISSPROT__DATA__id", ID, true);
								rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$NAMES").toString(), "name", ac_ml[k].trim().toString(),true);
							}	
							// std was taken before the look-ahead read, so the seek leaves that
							// line to be read next.
							raf.seek(std);
							break;
						}
				}
			  }
			}else if (line.startsWith("OS")){
			}else if (line.startsWith("OG")){
				//OG   Plasmid pEq3.
				Matcher mr=REGEX_OG.matcher(line);
				if(mr.find()){
					// For "OG   Plasmid pEq3." there is one piece. After trimming and dropping
					// commas, semicolons and the final dot, o_parser gives "Plasmid" as the key
					// looked up in swissprot_organelles and "pEq3" as extra_information.
					String[] org_ml=o_splitter_2.split(mr.group(1));
					for(int i=0;i<org_ml.length;i++){
						Matcher sr= o_parser.matcher(org_ml[i].trim().replaceAll("\\,|\\;|\\.$", ""));
						if(sr.find()){
							
							Object t = this.cache.get("swissprot_organelles");
							Map organelles =(HashMap) t;
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$ORGANELLES").toString(), "AK_SWISSPROT__DATA__id", ID, true);
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$ORGANELLES").toString(), "AK_SWISSPROT__$ORGANELLES__id", organelles.get(sr.group(1)),true);
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$ORGANELLES").toString(), "extra_information", sr.group(2),true);
						}
						
					}
				}
			}else if (line.startsWith("OC")){
			}else if (line.startsWith("OX")){
				// The NCBI_TaxID= prefix is optional. Group 2 is split on commas and each id loses
				// its spaces and semicolons, so "OX   NCBI_TaxID=9606;" links the entry to 9606.
				Matcher mr=REGEX_OX.matcher(line);
				if(mr.find()){
					String[] ox_ML=g_splitter_3.split(mr.group(2));	
					for (int j=0;j<ox_ML.length;j++){
						rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__LINKAGES$TAXONOMY").toString(), "FKSrc__value", ID, true);
						rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__LINKAGES$TAXONOMY").toString(), "FKDest__value", ox_ML[j].trim().replaceAll("\\;", "").toString(), true);
					}
				}
			}else if (line.startsWith("RN")){
			}else if (line.startsWith("RP")){
			}else if (line.startsWith("RC")){
			}else if (line.startsWith("RX")){
				// Only the MEDLINE= form is linked; an RX line in any other form matches no
				// pattern and stores nothing.
				Matcher mr=REGEX_RX.matcher(line);
				if(mr.find()){
					temp_string=null;
					temp_string=mr.group(1);
					rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__LINKAGES$MEDLINE").toString(), "FKSrc__value", ID, true);
					rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__LINKAGES$MEDLINE").toString(), "FKDest__value", temp_string,true);
				}
			}else if (line.startsWith("RA")){
			}else if (line.startsWith("RT")){
			}else if (line.startsWith("RL")){
			}else if (line.startsWith("RN")){
			}else if (line.startsWith("RP")){
			}else if (line.startsWith("RA")){
			}else if (REGEX_CCC.matcher(line).find()){
				//goes through inactive comment data
			}else if (REGEX_CW.matcher(line).find()){
				//goes through warning data
			}else if (REGEX_CC.matcher(line).find()){
				// A CC line that reaches this branch is a topic line or a continuation, because
				// dashed lines and letter-led lines were taken by the two branches above.
				long lp_start=-2;
				String tempsub=null;
				lp_start=raf.getFilePointer();
				full_commentstring.append(line);
				// Reads ahead: letter-led CC lines are skipped, and other CC lines except dashed
				// ones are appended and counted. The scan ends at a dashed CC line or at an FT or
				// SQ line.
				while((tempsub=raf.readLine())!=null){	
					if(REGEX_CW.matcher(tempsub).find())continue;
					if(REGEX_CC.matcher(tempsub).find()){
						// A dashed line also matches REGEX_CC, so it sets new_filepointer and the
						// multi-line seek resumes after it.
						new_filepointer=raf.getFilePointer();
						if(!tempsub.matches("CC\\s+\\-+$")){
							count_comment++;					
							// Each extra CC line is appended after "--" so that topic boundaries
							// survive as "--CC   -!-" for the split below.
							full_commentstring.append(new StringBuffer("--").append(tempsub).toString());
						}
					}
					if(REGEX_CCC.matcher(tempsub).find()||tempsub.startsWith("FT")||tempsub.startsWith("SQ")){
						//the comment section ends at a dashed line or at the next section
						//OneToMany
						if(count_comment>0) {
							// Worked example: in "CC   -!- FUNCTION: Binds X.--CC       more", the
							// text "--CC" plus six spaces is removed, leaving one space, and then
							// the leading "CC" goes. comment_data then gives type FUNCTION and
							// text "Binds X. more".
							String[] comment=full_commentstring.toString().split("\\-\\-(?=CC   \\-\\!\\-)");
							for(int c=0;c<comment.length;c++){							
								comment[c]=comment[c].replaceAll("--CC      ", "");
								comment[c]=comment[c].replaceAll("^CC", "");
								Matcher mr_this=comment_data.matcher(comment[c]);
								if(mr_this.find()){
									String comment_type = mr_this.group(1);
									String comment_comment = mr_this.group(2);
									
									Object t = this.cache.get("swissprot_commenttypes");
									Map comment_types =(HashMap) t;
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$COMMENTS").toString(), "AK_SWISSPROT__DATA__id", ID, true);
									// The type column holds the value that swissprot_commenttypes
									// maps the topic name to.
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$COMMENTS").toString(), "AK_SWISSPROT__$COMMENTTYPES__id", comment_types.get(comment_type),true);
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$COMMENTS").toString(), "comment", comment_comment,true);
								}
							}
							raf.seek(new_filepointer);
							break;
						}else if(count_comment==0){
							// A single CC line is handled the same way. The seek to lp_start
							// resumes right after it, so a dashed line that ended the scan is read
							// again by the main loop and passed over there.
							String one_comment=full_commentstring.toString();
							if(one_comment.startsWith("CC")){
								one_comment=one_comment.replaceAll("--CC      ", "");
								one_comment=one_comment.replaceAll("^CC", "");
								Matcher mr_this=comment_data.matcher(one_comment);
								if(mr_this.find()){
									String comment_type = mr_this.group(1);
									String comment_comment = mr_this.group(2);
									Object t = this.cache.get("swissprot_commenttypes");
									Map comment_types =(HashMap) t;
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$COMMENTS").toString(), "AK_SWISSPROT__DATA__id", ID, true);
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$COMMENTS").toString(), "AK_SWISSPROT__$COMMENTTYPES__id", comment_types.get(comment_type),true);
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$COMMENTS").toString(), "comment", comment_comment,true);
								}

							}
							raf.seek(lp_start);
							break;
						}	
					}	
				}				
			}
			else if (line.startsWith("DR")){
				//DR   CGD; CAL0003397; CDC27; -.
				long lp_start=-2;
				String tempsub=null;
				lp_start=raf.getFilePointer();
				// The first DR line is stored raw, and later DR lines are added after a newline so
				// the block can be split back into lines.
				full_dblink_data.append(line);
	
				// REGEX_DR takes the database name as group 1 and the first id as group 2, so "DR
				// CGD; CAL0003397; CDC27; -." gives CGD and CAL0003397.
				if(REGEX_DR.matcher(line).find()){
					while((tempsub=raf.readLine())!=null){		
						Matcher mr=REGEX_DR.matcher(tempsub);
						if(mr.find()){
							new_filepointer=raf.getFilePointer();
							count_dblink++;
							full_dblink_data.append(new StringBuffer("\n").append(tempsub).toString());
						}
	
						if(!tempsub.startsWith("DR")){
							if(count_dblink>0){
								String[] ml=full_dblink_data.toString().split("\n");
								for (int k=0;k<ml.length;k++){
									if(ml[k].startsWith("DR")){
										mr=REGEX_DR.matcher(ml[k]);
										// find() is called only for its effect of setting the
										// groups read on the following lines.
										if(mr.find());
										
										Object t = this.cache.get("dblinks");
										Map dblinks =(HashMap) t;
										//these databases are not linked
										if(mr.group(1).equals("Gramene")||mr.group(1).equals("SagaList")||mr.group(1).equals("PhosSite")||mr.group(1).equals("ListiList")||
												mr.group(1).equals("Genew")||mr.group(1).equals("GeneDB_SPombe")|| mr.group(1).equals("WormPep")|| mr.group(1).equals("HSSP")) {
												continue;
												}
										// The listed databases are tested before the dblinks map,
										// so they need no entry in it; a missing map ends the
										// entry with 3.
										if(dblinks ==null){
											if(logger.isLoggable(Level.WARNING)) logger.warning(new StringBuffer(" The dblinks hash for [").append(mr.group(1)).append("] is either not present or incorrect in the xml file").toString());
											return ACCOUNTED_FOR;
										}else{
											//placeholder FlyBase ids are not linked
											if(mr.group(2).equals("FBgn???????")){
												continue;
											}else if(mr.group(2).equals("FBgn00?????")){
												continue;
											}else{	
												// The linkage table name ends with the dblinks value
												// for the database name, and the first id becomes
												// the destination key.
												rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__LINKAGES$").append(dblinks.get(mr.group(1))).toString(), "FKSrc__value", ID, true);
												rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__LINKAGES$").append(dblinks.get(mr.group(1))).toString(), "FKDest__value", mr.group(2),true);
											}
										}
									}
								}
								raf.seek(new_filepointer);
								//kill loop
								break;
							}else if(count_dblink==0){
								//a single DR line
								if(full_dblink_data.toString().startsWith("DR")){
									// In the single-line case the buffer holds only the first DR
									// line, and it is matched directly.
									mr=REGEX_DR.matcher(full_dblink_data);
									if(mr.find());

									Object t = this.cache.get("dblinks");
									Map dblinks =(HashMap) t;	
									//these databases are not linked
									if(!(mr.group(1).equals("Gramene")||mr.group(1).equals("SagaList")||mr.group(1).equals("PhosSite")||mr.group(1).equals("ListiList")||
										mr.group(1).equals("Genew")||mr.group(1).equals("GeneDB_SPombe")|| mr.group(1).equals("WormPep")|| mr.group(1).equals("HSSP"))){

										if(dblinks ==null){
											if(logger.isLoggable(Level.WARNING)){
												logger.warning(new StringBuffer(" The dblinks hash for [").append(mr.group(1)).append("] is either not present or incorrect in the xml file").toString());
											}
											return ACCOUNTED_FOR;
										}
										//placeholder FlyBase ids are not linked
										if(!mr.group(2).equals("FBgn???????") && !mr.group(2).equals("FBgn00?????")){
											rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__LINKAGES$").append(dblinks.get(mr.group(1))).toString(), "FKSrc__value", ID, true);
											rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__LINKAGES$").append(dblinks.get(mr.group(1))).toString(), "FKDest__value", mr.group(2),true);
										}
									}
								}
								raf.seek(lp_start);
								break;
							}
						}
					}
				}
			}
			else if (line.startsWith("KW")){
				Matcher mr=null;
				String kw_str=null;
				long lp_org=-2;
				//save the line pointer
				lp_org=raf.getFilePointer();
				mr=REGEX_KW.matcher(line);
				if(mr.find()){
					full_keywords.append(mr.group(1));
					// Reads ahead like the other sections, adding continuation KW text after a
					// space and resuming at the first non-KW line.
					while((kw_str=raf.readLine())!=null){		
						Matcher mr2=REGEX_KW.matcher(kw_str);
						if(mr2.find()){
							new_filepointer=raf.getFilePointer();
							count_keywords++;
							full_keywords.append(new StringBuffer(" ").append(mr2.group(1)).toString());
						}
						if(kw_str.startsWith("KW")) continue;
						if(count_keywords>0){
							raf.seek(new_filepointer);
							break;
						}
						if(count_keywords==0){
							raf.seek(lp_org);
							break;
						}
					}
					// Every "; " becomes ";;" and every dot becomes ";", and then a ";" is put in
					// front, so each keyword ends up between semicolons: "Kinase; Transferase."
					// becomes ";Kinase;;Transferase;".
					kw_str=";".concat(full_keywords.toString().replaceAll("\\;\\s+", "\\;\\;").replaceAll("\\.", "\\;"));
					rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$KEYWORDS").toString(),"AK_SWISSPROT__DATA__id", ID, true);
					rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$KEYWORDS").toString(),"keywords", kw_str.toString(), true);
				}	
			}
			else if (line.startsWith("FT")){	
				long lp_org=0;
				String mr_sub_parameter1 = new String();
				String mr_sub_parameter2 = new String();
				String mr_sub_parameter3 = new String();
				String mr_sub_parameter4 = new String();
				String temp=null;
				
				//save the line pointer
				lp_org=raf.getFilePointer();
				Matcher mr=REGEX_FTstart.matcher(line);
				if(mr.find()){
					// FT lines are joined with "---". A "---" before an FT line with a key marks
					// where one feature ends.
					full_feature_data.append(mr.group(1));
					while((temp=raf.readLine())!=null){		
						Matcher mr2=REGEX_FTstart.matcher(temp);
						if(mr2.find()){
							new_filepointer=raf.getFilePointer();
							full_feature_data.append(new StringBuffer("---").append(mr2.group(1)).toString());
							
							count_features++;
						}
						if(temp.startsWith("FT")) continue;
						if(count_features>0){
							if(ID.equals("ENP1_PIG")){}
							//the joined FT lines are split before each line with a feature key
							String[] ml=full_feature_data.toString().split("---(?=FT   \\S)");
							for(int k=0;k<ml.length;k++){
								if(ml[k].startsWith("FT")){
									// A key line has a non-space right after "FT   ", while
									// continuation lines have more spaces. Within a piece the
									// joins are replaced by one space, so continuation text runs
									// on after the description.
									ml[k]=ml[k].replaceAll("---FT\\s+", " ");
									// Example: "FT   DOMAIN       10     50       Kinase." gives
									// key DOMAIN, start 10, end 50 and comment "Kinase". The
									// pattern drops a leading < or > on a position.
									mr=REGEX_FT.matcher(ml[k]);
									if(mr.find()){
										mr_sub_parameter1=mr.group(1);
										mr_sub_parameter2=mr.group(2);
										mr_sub_parameter3=mr.group(3);
										mr_sub_parameter4=mr.group(4);
									}else{
										//not a feature line, nothing is stored
										continue;
									}
									String sequence_start=mr_sub_parameter2;
									String sequence_end=mr_sub_parameter3;
									String comment="";
									
									//"?#" keeps the number, a lone "?" is stored as -1
									Matcher fix_seq_mr = REGEX_FT_start_stop.matcher(sequence_start);
									if(fix_seq_mr.find()){
										sequence_start=fix_seq_mr.group(1);
									}
									fix_seq_mr = REGEX_FT_start_stop.matcher(sequence_end);
									if(fix_seq_mr.find()){
										sequence_end=fix_seq_mr.group(1);
									}
									
									if(sequence_start.equals("?")) sequence_start="-1";
									if(sequence_end.equals("?")) sequence_end="-1"; 
									if(sequence_start.matches("\\?20")) sequence_start="20";
									
									comment=mr_sub_parameter4;
									// The feature key is mapped to its type id through
									// swissprot_features.
									Object t = this.cache.get("swissprot_features");
									Map features =(HashMap) t;
									
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"AK_SWISSPROT__DATA__id", ID, true);
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"AK_SWISSPROT__$FEATURETYPES__id", features.get(mr_sub_parameter1),true);
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"sequence_pro_start", sequence_start,true);
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"sequence_pro_end", sequence_end,true);
									rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"comment", comment,true);
								
								}
							}
							
							raf.seek(new_filepointer);
							break; //kill loop
						}
						// A single FT line: the buffer holds just that line, which is matched
						// directly with REGEX_FT, and its positions are handled as in the
						// multi-line case.
						if(count_features==0 && (full_feature_data.toString().startsWith("FT"))){
							mr=REGEX_FT.matcher(full_feature_data);
							if(mr.find()){
								mr_sub_parameter1=mr.group(1);
								mr_sub_parameter2=mr.group(2);
								mr_sub_parameter3=mr.group(3);
								mr_sub_parameter4=mr.group(4);

							}else{
								//not a feature line, nothing is stored
								raf.seek(lp_org);
								break;
							}
							String sequence_start=mr_sub_parameter2;
							String sequence_end=mr_sub_parameter3;
							String comment="";
							
							//"?#" keeps the number, a lone "?" is stored as -1
							Matcher fix_seq_mr = REGEX_FT_start_stop.matcher(sequence_start);
							if(fix_seq_mr.find()){
								sequence_start=fix_seq_mr.group(1);
							}
							fix_seq_mr = REGEX_FT_start_stop.matcher(sequence_end);
							if(fix_seq_mr.find()){
								sequence_end=fix_seq_mr.group(1);
							}
							
							if(sequence_start.equals("?")) sequence_start="-1";
							if(sequence_end.equals("?")) sequence_end="-1"; 
							if(sequence_start.matches("\\?20")) sequence_start="20";
							
							comment=mr_sub_parameter4;
							Object t = this.cache.get("swissprot_features");
							Map features =(HashMap) t;
							
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"AK_SWISSPROT__DATA__id", ID, true);
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"AK_SWISSPROT__$FEATURETYPES__id", features.get(mr_sub_parameter1),true);
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"sequence_pro_start", sequence_start,true);
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"sequence_pro_end", sequence_end,true);
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA__$FEATURES").toString(),"comment", comment,true);
						}
						// Reached after the single-line case; it resumes right after the first FT
						// line.
						raf.seek(lp_org);
						break;
					}
				}			
				}
			else if (line.startsWith("SQ")){
				long lp_start=0;
				String tempsub=null;
				String final_sequence=null;
				
				// Sequence lines begin with whitespace, and group 1 is the rest of the line.
				Pattern REGEX_SEQUENCE=Pattern.compile("^\\s+(.*)$");
				
				lp_start=raf.getFilePointer();
				Matcher mr_start=REGEX_SQ.matcher(line); 
				//SQ   SEQUENCE   253 AA;  28185 MW;  32EFFE9C CRC32;
				if(mr_start.find()){
					StringBuffer fc=new StringBuffer();
					while((tempsub=raf.readLine())!=null){
						Matcher mr3=REGEX_SEQUENCE.matcher(tempsub);
						
						//the sequence lines are collected until the // line
						if(tempsub.startsWith("//")){
							// All whitespace is removed, so blocks such as "MKTAY IIAKQ" join into
							// one unbroken residue string.
							final_sequence=fc.toString().replaceAll("\\s+", "");
							rdata.setField(new StringBuffer().append(this.DATASOURCE_NAME).append("__DATA").toString(),"SEQUENCE_P", final_sequence.toString(), true);
							// Seeking back to just after the SQ line is harmless: the sequence
							// lines start with a space and are skipped by the main loop until the
							// // line ends the entry.
							raf.seek(lp_start);
							break;
						}
						if(mr3.find()){
							fc.append(mr3.group(1));
						}
					}
				}
			}
			else if (line.startsWith("//")){
				//end of entry
				return PRINT;
			}
			else{
				// Any other line code ends the entry with 3. The pointer is already past that
				// line, so the next call starts on the line after it.
				logger.warning( new StringBuffer("Unaccounted for: [").append(line).append("]").toString());
				return ACCOUNTED_FOR;
			}
		}

		// Reached when readLine returns null before a // line; what was read so far is reported as
		// a finished entry.
		return PRINT;
	}

	public String getFormatName() {
		return "SWISSPROT";
	}
}
