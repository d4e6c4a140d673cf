package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UNIGENE extends AbstractDatasourceParser {
    
    private String  DATASOURCE_NAME = null;

    //>gnl|UG|Aga#S1919156 Anopheles gambiae possible glucose transporter mRNA, partial cds. /clone=GM04596 /clone_end=3'/gb=AY652957 /gi=53833266 /ug=Aga#S1919156 /len=1860
    //>gnl|UG|At#S3125424 MAT3 (MULTI ANTIMICROBIAL EXTRUSION PROTEIN 3); protein binding / transporter/ multidrug transporter [Arabidopsis thaliana] /clone=RAFL09-78-N09 /gb=BT000474 /gi=15028693 /ug=At#S3125424 /len=1746 /cds=(407,1663)
    private Pattern REGEX_FIRST_LINE = Pattern.compile("\\>gnl\\|UG\\|(?:Aga|At|Bt|Cel|Cin|Cre|Ddi|Dm|Dr|Gma|Gga|Ggm|Hs|Hv|Les|Mm|Mtr|Ola|Os|Rn|Sbi|Stu|Ssc|Str|Ssc|Ta|Xl|Zm)\\#S(\\d+)\\s+(.*?)\\s+\\/(?:(clone=.*?)\\/)?(?:(clone_end=.*?)\\/)?(?:(cds=.*?)\\/)?(?:(gb=.*?)\\/)?(?:(gi=.*?)\\/)?(?:(ug=.*?)\\/)?(?:len=(\\d+)?)(?:\\s+\\/(cds=.*?))?$");

    //GCATGCGTAGCATCGTCATGCGTACGATGCAGCTAGCTGACG
    private Pattern REGEX_SEQUENCE = Pattern.compile("^[GATCNYBRSWKMHVD]+$");

    //clone_end=8'
    private Pattern REGEX_CLONE_END = Pattern.compile("clone_end=(.*?)\\'$");

    //ug=Hs.154672
    private Pattern REGEX_CLUSTER = Pattern.compile("ug=(?:Aga|At|Bt|Cel|Cin|Cre|Ddi|Dm|Dr|Gma|Gga|Ggm|Hs|Hv|Les|Mm|Mtr|Ola|Os|Rn|Sbi|Stu|Ssc|Str|Ssc|Ta|Xl|Zm)\\.(\\d+)$");

    // gi=5454737
    private Pattern REGEX_GENBANK_gi = Pattern.compile("gi=(\\d+)");

    // gb=AC112106
    private Pattern REGEX_GENBANK_gb = Pattern.compile("gb=(.*)$");

    // clone=BMFB32BFB
    private Pattern REGEX_CLONE = Pattern.compile("clone=(.*)$");

    // cds=(153,921)
    private Pattern REGEX_CDS = Pattern.compile("cds=\\((\\d+)\\,(\\d+)\\)$");

    /**
     * Looked up once per parser instance when it is constructed.
     */
    private final Map cloneend = RequirementLookup.getCache("cloneend");

    /**
     * Kept across calls, so a header without an id would reuse the previous record's id.
     */
    String ID = new String();


    // NOT IMPLEMENTED HERE.
    public void registerCache(String id, Map cache) { }

    // NOT IMPLEMENTED HERE.
    public void registerFilelist(Map list) { }

    /**  required. provides DATASOURCE_NAME
     * The name of the database.
     */
    public void registerDatasourceName(String name) {
        DATASOURCE_NAME = name;
    }


    /**
     * Parser Implementation.
     *
     * @param raf - The file to parse.
     * @param entry - The current ResultEntry object.
     * @return The return status of the parser.
     *
     * 10 - if this "block" was successfully processed and parsed.
     * 1  - for the end of the flat file.
     * 3  - an error was encountered.
     *
     * @throws IOException
     */
    public int parse(RandomAccessFile raf, ResultEntry entry) throws IOException {

        if (raf.length() == raf.getFilePointer()) {
            // nothing left to read... so we are done!
            return 1;
        }

        String line = null;

        int LENGTH = 0;

        while ((line = raf.readLine()) != null) {

            // Blank, space-led and comment lines before the header are skipped.
            if (line.equals("") || line.startsWith(" ") || line.startsWith("#")) {
                // line was empty, or started with a space, or was a comment
                continue;
            }


        	// >gnl|UG|Aga#S1919156 Anopheles gambiae possible glucose transporter mRNA, partial cds. /clone=GM04596 /clone_end=3'/gb=AY652957 /gi=53833266 /ug=Aga#S1919156 /len=1860
            //>gnl|UG|At#S3125424 MAT3 (MULTI ANTIMICROBIAL EXTRUSION PROTEIN 3); protein binding / transporter/ multidrug transporter [Arabidopsis thaliana] /clone=RAFL09-78-N09 /gb=BT000474 /gi=15028693 /ug=At#S3125424 /len=1746 /cds=(407,1663)

            if (line.startsWith(">")) {

            	Matcher matcher = REGEX_FIRST_LINE.matcher(line);

            	if (matcher.find()) {

            		String GROUP1 = matcher.group(1); // id
            		String GROUP2 = matcher.group(6); //gb
            		String GROUP3 = matcher.group(7); //gi
            		String GROUP4 = matcher.group(8); //ug

            		
                    String GROUP5 = matcher.group(9); //sequence length
                    String GROUP6 = matcher.group(3); //clone
                    String GROUP7 = matcher.group(4); //clone_end
                    String GROUP8 = matcher.group(5) != null ? matcher.group(5) : matcher.group(10); //cds


                    if (null != GROUP1) {
                         ID = GROUP1;
                    	 entry.setField(DATASOURCE_NAME+"__DATA", "id", ID, false);
                    }

                    if (null != GROUP3) {
                    	//gi=53833266
                         GROUP3 = GROUP3.trim();

                        matcher = REGEX_GENBANK_gi.matcher(GROUP3);

                    	if (matcher.find()) {
                    		GROUP3 = matcher.group(1);
                    		// The GenBank link source id is set only when gi is present; gb alone
                    		// writes just FKDest__value_gb.
                    		entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKSrc__value", ID, false);
                    	entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKDest__value_gi", GROUP3, false);

                    	}
                    }

                    if (null != GROUP2) {
                        //gb=AY652957
                        GROUP2 = GROUP2.trim();
                        matcher = REGEX_GENBANK_gb.matcher(GROUP2);

                    	if (matcher.find()) {
                    		GROUP2 = matcher.group(1);

                    	entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKDest__value_gb", GROUP2, false);

                    	}
                    }

                    if (null != GROUP6) {
                		// clone=GM04596
                         GROUP6 = GROUP6.trim();

                          matcher = REGEX_CLONE.matcher(GROUP6);
                    	if (matcher.find()) {
                    	 	GROUP6 = matcher.group(1);
                    		entry.setField(DATASOURCE_NAME+"__DATA__$CLONE", "AK_"+DATASOURCE_NAME+"__DATA__id", ID, false);
                        	entry.setField(DATASOURCE_NAME+"__DATA__$CLONE", "clone", GROUP6, false);
                          	}
                    }

                    if (null != GROUP8) {
                         //cds=(153,921)
                         GROUP8 = GROUP8.trim();
                          matcher = REGEX_CDS.matcher(GROUP8);

                    if (matcher.find()) {
                    	// START:
                       	GROUP8 = matcher.group(1);

                       	// STOP:
                       	String GROUP8e = matcher.group(2);

                        //id fields
                   		entry.setField(DATASOURCE_NAME+"__DATA__$CDS", "AK_"+DATASOURCE_NAME+"__DATA__id", ID, false);
                   		entry.setField(DATASOURCE_NAME+"__DATA__$CDS", "start", GROUP8, false);
                      	entry.setField(DATASOURCE_NAME+"__DATA__$CDS", "stop", GROUP8e, false);

                    }
                    }

                    if (GROUP4 != null && !GROUP4.equals("")) {
                		// ug=Hs.154672
                       	GROUP4 = GROUP4.trim();
                        matcher = REGEX_CLUSTER.matcher(GROUP4);

                        if (matcher.find()) {
                        	// The numeric part of the cluster, "Hs.154672" gives 154672, is stored
                        	// as an Integer rather than a String.
                        	Integer CLUSTER_ID = Integer.valueOf(matcher.group(1));
 
                           	entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+DATASOURCE_NAME+"_CLUSTER", "FKSrc__value", ID, false);
                           	entry.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+DATASOURCE_NAME+"_CLUSTER", "FKDest__value", CLUSTER_ID, false);
                        	}
                    }

                    // Group 9 is optional inside the pattern, so it can be null and this call
                    // would throw NullPointerException.
                    if (!GROUP5.equals("")) {
                    	GROUP5 = GROUP5.trim();
                        // LENGTH sets how many sequence lines are read below.
                        LENGTH = Integer.valueOf(GROUP5);
                        entry.setField(DATASOURCE_NAME+"__DATA", "length", GROUP5, false);
                    } 

                    if (GROUP7 != null) {
                       		GROUP7 = GROUP7.trim();
                            matcher = REGEX_CLONE_END.matcher(GROUP7);
                            if (matcher.find()) {
                        		GROUP7 = matcher.group(1);
                          	entry.setField(DATASOURCE_NAME+"__DATA", "CK$end_$CLONEEND__id", GROUP7, false);
                        }
                    
                }

                    // Only a missing clone_end part gets "8"; a present one that fails
                    // REGEX_CLONE_END gets no value at all.
                    if (GROUP7  == null) {
                          // default clone end when none is given
                          GROUP7 = "8";
                          entry.setField(DATASOURCE_NAME+"__DATA", "CK$end_$CLONEEND__id", GROUP7, false);
                        } 
                } 
            }

            // the sequence follows in lines of 60 characters
            StringBuffer SEQ5 = new StringBuffer();

            // Reads ceil(LENGTH/60) lines, e.g. len=1860 gives 31 lines and len=1746 gives 30 (29
            // full lines plus one of 6 characters).
            for (int i = 0; i < Math.ceil(LENGTH/60.0); i++) {
                // Throws NullPointerException if the file ends before all expected sequence lines
                // are read.
                line = raf.readLine().toUpperCase();

                // Any line with another character, including a blank line inside the sequence,
                // ends the record with status 3.
                if (REGEX_SEQUENCE.matcher(line).find()) {
                    SEQ5.append(line);
                } else {
                    entry.setErrorMessage("Unexpected nucleotide sequence: "+line);
                    return 3;
                }
            }

            entry.setField(DATASOURCE_NAME+"__DATA", "SEQUENCE_N", SEQ5.toString(), false);


            return 10;

        }

        entry.setErrorMessage("Unexpected end of file.");
        return 3;
    }

    /**
     * Provides the format name of this parser.
     */
    public String getFormatName() {
        return "UNIGENE";
    }

}
