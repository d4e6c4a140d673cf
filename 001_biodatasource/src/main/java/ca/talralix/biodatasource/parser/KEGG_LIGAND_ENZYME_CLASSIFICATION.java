/*
 * Returns one enzyme classification record per parse call. Lines starting with D or E and blank
 * lines are skipped, and the first other line must hold a dotted number and its description. The
 * parent class id is the number minus its last component. The call returns 10 after storing a
 * record, 3 on a line it cannot read and 1 at end of file.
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

public class KEGG_LIGAND_ENZYME_CLASSIFICATION extends AbstractDatasourceParser {
    private String DATASOURCE_NAME = null;

    private static final Pattern REGEX_BLANKLINE = Pattern.compile("^\\s*$");
    /**
     * Not anchored at the start, so find takes the first run of digits and dots followed by
     * whitespace; "1.1.1 Acting on CH-OH" gives "1.1.1" and "Acting on CH-OH".
     */
    private static final Pattern REGEX_ENZDESC = Pattern.compile("([\\d\\.]+)\\s+(.*?)$");
    /**
     * Drops the last dotted component: "1.1.1" gives class "1.1", while "1" has no dot and falls
     * back to "0" below.
     */
    private static final Pattern REGEX_IDBREAKDOWN = Pattern.compile("^(.*)\\.\\d+$");

    private Map cache = new HashMap();

    public void registerCache(String cache_name, Map the_cache){
        cache.put(cache_name, the_cache);
    }

    public void registerDatasourceName(String the_datasource_name){
        DATASOURCE_NAME = the_datasource_name;
    }

    public int parse(RandomAccessFile ra, ResultEntry re) throws IOException{
        String line;
        Matcher m;
        String ec;
        String desc;
        String class_id;
        while((line = ra.readLine()) != null){
            // Any line beginning with D or E is skipped, not only blank ones.
            if(line.startsWith("D") || line.startsWith("E") ||
               REGEX_BLANKLINE.matcher(line).find()){
                // line is ignored
                continue;
            }
            m = REGEX_ENZDESC.matcher(line);
            if(m.find()){
                ec = m.group(1);
                desc = m.group(2);
                
                // get the class name
                m = REGEX_IDBREAKDOWN.matcher(ec);
                if(m.find())
                    class_id = m.group(1);
                else
                    class_id = "0";
                re.setField(DATASOURCE_NAME + "__DATA", "AK_KEGG_LIGAND_ENZYME__DATA__id", ec, true);
                re.setField(DATASOURCE_NAME + "__DATA", "classification", desc, true);
                re.setField(DATASOURCE_NAME + "__DATA", 
                            "AK_KEGG_LIGAND_ENZYME_CLASSIFICATION__DATA__id", 
                            class_id, true);
                return 10;
            } else {
                System.err.println("Unaccounted for: **** [" + line + "]");
                return 3;
            }
        }
        return 1;
    }

    public String getFormatName(){
        return "KEGG_LIGAND_ENZYME_CLASSIFICATION";
    }
}
