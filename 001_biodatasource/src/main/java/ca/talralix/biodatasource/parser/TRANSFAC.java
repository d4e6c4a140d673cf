/*
 * Reads TRANSFAC flat files one record per call and writes each record's tagged lines as field
 * values into a ResultEntry. parse picks one of eight readers from the suffix of the current input
 * name. Each reader loops over file lines until a '//' line or end of file, and all but the cell
 * reader also stop at a line they do not recognise, each outcome with its own return code. Table
 * names start with the prefix from registerDatasourceName, and DR cross-references use the
 * 'dblinks' map given to registerCache. Multi-line blocks are read ahead, joined, split again on
 * their tag, and the file position is then set with seek.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for the TRANSFAC flat files (cell, class, classification, factor, gene, matrix, reference and site).
 */
public class TRANSFAC extends AbstractDatasourceParser {
   /**
    * Warnings about unrecognised lines go through this logger, each guarded by an isLoggable check
    * so the message string is built only when WARNING output is enabled.
    */
   private static final Logger logger = Logger.getLogger(SWISSPROT.class.getName());
   /**
    * Prefix of every table name written to the result. registerDatasourceName has to run before
    * any parsing, because concatenating a null field yields the text null at the start of each
    * table name.
    */
   private String DATASOURCE_NAME = null;
   /**
    * Most single-value patterns below have the form tag, whitespace, rest of line. The tag must be
    * followed by at least one whitespace character, so a line holding only the bare tag does not
    * match and falls through to later branches.
    */
   private static final Pattern REGEX_CELL_AC = Pattern.compile("^AC\\s+(.*)$");
   /**
    * Splits a DT line into the text before the parenthesis, the text inside it, and the text after
    * '; ' without its final dot: 'DT  d (created); abc.' gives 'd', 'created' and 'abc'. Each
    * record kind below repeats the same pattern.
    */
   private static final Pattern REGEX_CELL_DT = Pattern.compile("^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
   private static final Pattern REGEX_CELL_SO = Pattern.compile("^SO\\s+(.*)$");
   private static final Pattern REGEX_CELL_CD = Pattern.compile("^CD\\s+(.*)$");
   private static final Pattern REGEX_GENE_AC = Pattern.compile("^AC\\s+(.*)$");
   private static final Pattern REGEX_GENE_ID = Pattern.compile("^ID\\s+(.*)$");
   private static final Pattern REGEX_GENE_DT = Pattern.compile("^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
   private static final Pattern REGEX_GENE_SD = Pattern.compile("^SD\\s+(.*)$");
   private static final Pattern REGEX_GENE_DE = Pattern.compile("^DE\\s+(.*)$");
   private static final Pattern REGEX_GENE_OS = Pattern.compile("^OS\\s+(.*)$");
   private static final Pattern REGEX_GENE_OC = Pattern.compile("^OC\\s+(.*)$");
   private static final Pattern REGEX_GENE_BC = Pattern.compile("^BC\\s+(.*)$");
   /**
    * True for a BS line that ends with a dot after at least one further character; a BS line that
    * fails it starts a multi-line entry, which runs until a line that passes it.
    */
   private static final Pattern REGEX_GENE_BS_ENDFINDER = Pattern.compile("^BS.*.\\.$");
   /**
    * Parses a joined multi-line gene BS entry. Unlike REGEX_GENE_BS2, the tail '; Binding factors:
    * ...' is required here, so a joined entry without it matches nothing and writes nothing. Group
    * 6 holds the comma-separated factor names.
    */
   private static final Pattern REGEX_GENE_BS1 = Pattern.compile("^(?:\\s+)?(.*?)\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)(?:(\\.$)?)(?:\\;\\s+Binding factors:\\s+(.*))$");
   /**
    * Single-line gene BS entry: three whitespace-separated fields, then text up to the final dot
    * or up to '; Binding factors: '. 'BS  a b c; d.' gives 'a', 'b', 'c', 'd' and no group 6; 'BS
    * a b c; d; Binding factors: F1.' gives group 6 'F1.'.
    */
   private static final Pattern REGEX_GENE_BS2 = Pattern.compile("^BS\\s+(.*?)\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)(?:\\.|(\\;\\s+Binding factors:\\s+(.*)))$");
   /**
    * 'DR  XYZ: A1.' gives label 'XYZ', value 'A1' and a null group 4; 'DR  XYZ: A1; N.' adds group
    * 4 'N'. Group 3 is the whole '; N.' part and is not read.
    */
   private static final Pattern REGEX_GENE_DR = Pattern.compile("^DR\\s+(.*?)\\:\\s+(.*?)(?:\\.|(\\;\\s+(.*?)\\.))$");
   private static final Pattern REGEX_GENE_RN = Pattern.compile("^RN\\s+\\[(\\d+)\\]$");
   private static final Pattern REGEX_GENE_RX = Pattern.compile("^RX\\s+(.*?)\\;\\s+(\\d+)\\.$");
   private static final Pattern REGEX_GENE_CE = Pattern.compile("^CE\\s+(.*?)\\s+(.*?)\\s+TRANSCOMPEL:\\s+(.*?)\\.$");
   private static final Pattern REGEX_GENE_RG = Pattern.compile("^RG.*$");
   private static final Pattern REGEX_GENE_RG_FINDER = Pattern.compile("\\s+(.*)$");
   /**
    * Only the text up to the first dot is needed; the pattern has no end anchor, so anything after
    * that dot is ignored.
    */
   private static final Pattern REGEX_GENE_FA = Pattern.compile("^FA\\s+(.*?)\\;\\s+(.*?)\\.");
   private static final Pattern REGEX_GENE_CH = Pattern.compile("^CH\\s+(.*)$");
   /**
    * Same end test as REGEX_FACTOR_SY: an SY line ending in a dot closes or forms a synonym list.
    */
   private static final Pattern REGEX_GENE_SY = Pattern.compile("^SY.*.\\.$");
   private static final Pattern REGEX_CLASS_AC = Pattern.compile("^AC\\s+(.*)$");
   private static final Pattern REGEX_CLASS_RX = Pattern.compile("^RX\\s+MEDLINE\\;\\s+(\\d+)\\.$");
   private static final Pattern REGEX_CLASS_ID = Pattern.compile("^ID\\s+(.*)$");
   private static final Pattern REGEX_CLASS_DT = Pattern.compile("^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
   private static final Pattern REGEX_CLASS_CC = Pattern.compile("^CC.*$");
   private static final Pattern REGEX_CLASS_CC_LINE = Pattern.compile("\\s+(.*)$");
   /**
    * 'CL  abc; 1.2.3.' gives structure 'abc' and class id '1.2.3' in group 3; 'CL  abc.' leaves
    * group 3 null, which parse_class turns into '0'. Group 3 has to start with a digit, otherwise
    * the line does not match.
    */
   private static final Pattern REGEX_CLASS_CL = Pattern.compile("^CL\\s+(.*?)(?:\\.|(\\;\\s+(\\d+.*?)\\.))$");
   private static final Pattern REGEX_CLASS_BF = Pattern.compile("^BF.*$");
   /**
    * Applied to one piece of a joined BF block: accession, name, a label before a colon, then the
    * rest. 'T1; abc; Species: mouse.' gives 'T1', 'abc', 'Species', 'mouse.'; the trailing dot
    * stays in the species value.
    */
   private static final Pattern REGEX_CLASS_BF_LINE = Pattern.compile("(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\:\\s+(.*)$");
   /**
    * Used only as a gate for Prosite DR lines; the ids are taken afterwards from each ',
    * '-separated piece by REGEX_CLASS_DR_ID.
    */
   private static final Pattern REGEX_CLASS_DR = Pattern.compile("DR\\s+Prosite\\:\\s+(.*?)\\.");
   /**
    * Takes the last run of characters holding no whitespace or dot, with one optional trailing dot
    * dropped: 'DR  Prosite: PS1' gives 'PS1' and 'PS2.' gives 'PS2'.
    */
   private static final Pattern REGEX_CLASS_DR_ID = Pattern.compile("([^\\s.]+)\\.?$");
   private static final Pattern REGEX_MATRIX_AC = Pattern.compile("^AC\\s+(.*)$");
   private static final Pattern REGEX_MATRIX_ID = Pattern.compile("^ID\\s+(.*)$");
   private static final Pattern REGEX_MATRIX_DT = Pattern.compile("^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
   private static final Pattern REGEX_MATRIX_NA = Pattern.compile("^NA\\s+(.*)$");
   private static final Pattern REGEX_MATRIX_DE = Pattern.compile("^DE\\s+(.*)$");
   private static final Pattern REGEX_MATRIX_BF = Pattern.compile("^BF.*$");
   private static final Pattern REGEX_MATRIX_BF_LINE = Pattern.compile("(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\:\\s+(.*)$");
   private static final Pattern REGEX_MATRIX_P0 = Pattern.compile("^P0.*$");
   /**
    * One matrix row after the P0 block is split: four whole numbers and the rest of the row as
    * consensus. A header piece made of letters fails the digit groups and is dropped.
    */
   private static final Pattern REGEX_MATRIX_P0_LINE = Pattern.compile("^\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(.*)$");
   private static final Pattern REGEX_MATRIX_BA = Pattern.compile("^BA.*$");
   private static final Pattern REGEX_MATRIX_BA_LINE = Pattern.compile("^\\s+(.*)$");
   private static final Pattern REGEX_MATRIX_CC = Pattern.compile("^CC.*$");
   private static final Pattern REGEX_MATRIX_CC_LINE = Pattern.compile("^\\s+(.*)$");
   private static final Pattern REGEX_MATRIX_BS = Pattern.compile("^BS.*$");
   /**
    * Groups are the site accession and the texts after Start:, Length:, Gaps: and Orientation:,
    * each up to the next ';' or the final dot. The values keep any space that follows the colon.
    */
   private static final Pattern REGEX_MATRIX_BS_LINE = Pattern.compile("^(.*?)\\;\\s+Start:(.*?)\\;\\s+Length:(.*?)\\;\\s+Gaps:(.*?)\\;\\s+Orientation:(.*?)\\.$");
   private static final Pattern REGEX_MATRIX_RX = Pattern.compile("^RX\\s+MEDLINE\\;\\s+(\\d+)\\.$");
   private static final Pattern REGEX_SITE_AC = Pattern.compile("^AC\\s+(.*)$");
   private static final Pattern REGEX_SITE_ID = Pattern.compile("^ID\\s+(.*)$");
   private static final Pattern REGEX_SITE_DT = Pattern.compile("^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
   private static final Pattern REGEX_SITE_TY = Pattern.compile("^TY\\s+(.*)");
   private static final Pattern REGEX_SITE_DE = Pattern.compile("^DE.*$");
   /**
    * 'abc; Gene: G1.' gives description 'abc' and gene accession 'G1'; a piece without '; Gene: '
    * does not match.
    */
   private static final Pattern REGEX_SITE_DE_LINE = Pattern.compile("(.*?)\\;\\s+Gene:\\s+(.*?)\\.$");
   private static final Pattern REGEX_SITE_OS = Pattern.compile("^OS\\s+(.*)$");
   private static final Pattern REGEX_SITE_SQ = Pattern.compile("^SQ.*$");
   /**
    * Takes everything between the SQ tag and the final dot, so the dot that ends a sequence is not
    * stored.
    */
   private static final Pattern REGEX_SITE_SQ_LINE = Pattern.compile("^SQ\\s+(.*?)\\.$");
   private static final Pattern REGEX_SITE_EL = Pattern.compile("^EL\\s+(.*)$");
   private static final Pattern REGEX_SITE_SF = Pattern.compile("^SF\\s+(.*)$");
   private static final Pattern REGEX_SITE_ST = Pattern.compile("^ST\\s+(.*)$");
   private static final Pattern REGEX_SITE_BF = Pattern.compile("^BF.*$");
   private static final Pattern REGEX_SITE_BF_LINE = Pattern.compile("(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\:\\s+(.*)$");
   /**
    * Accession before the first ';' and the rest as description; an SO line without ';' does not
    * match and falls through.
    */
   private static final Pattern REGEX_SITE_SO = Pattern.compile("^SO\\s+(.*?)\\;\\s+(.*)$");
   private static final Pattern REGEX_SITE_S1 = Pattern.compile("^S1\\s+(.*)$");
   private static final Pattern REGEX_SITE_MM = Pattern.compile("^MM.*$");
   private static final Pattern REGEX_SITE_CC = Pattern.compile("^CC.*$");
   private static final Pattern REGEX_SITE_CC_LINE = Pattern.compile("^\\s+(.*)$");
   private static final Pattern REGEX_SITE_DR = Pattern.compile("^DR.*$");
   private static final Pattern REGEX_SITE_DR_MAIN = Pattern.compile("(.*?)\\:\\s+(.*)$");
   /**
    * No whitespace is required after ';', so the matrix id keeps any leading space: 'MX  M1; id'
    * gives 'M1' and ' id'.
    */
   private static final Pattern REGEX_SITE_MX = Pattern.compile("^MX\\s+(.*?)\\;(.*)$");
   private static final Pattern REGEX_SITE_RE = Pattern.compile("^RE\\s+(.*)$");
   /**
    * Four '|'-terminated fields and an optional fifth: '1.2.3|p|name|l1;l2|' gives '1.2.3', 'p',
    * 'name' and 'l1;l2'. A line with fewer than four bars does not match.
    */
   private static final Pattern REGEX_CLASSIFICATION = Pattern.compile("(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(?:(.*)?)$");
   /**
    * Greedy, so only the last '.digits' part is removed: '1.2.3' gives '1.2', while '7' has no dot
    * and does not match.
    */
   private static final Pattern REGEX_CLASSIFICATION_PARENT = Pattern.compile("(.*)\\.\\d+$");
   private static final Pattern REGEX_FACTOR_AC = Pattern.compile("^AC\\s+(.*)$");
   private static final Pattern REGEX_FACTOR_ID = Pattern.compile("^ID\\s+(.*)$");
   private static final Pattern REGEX_FACTOR_DT = Pattern.compile("^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
   private static final Pattern REGEX_FACTOR_NAME = Pattern.compile("^FA\\s+(.*)");
   /**
    * With a comma, the text before the first comma is group 2 and the rest group 3: 'OS  maize,
    * Zea mays, strain H84' gives 'maize' and 'Zea mays, strain H84'. Without a comma the whole
    * value is group 4 and groups 2 and 3 are null.
    */
   private static final Pattern REGEX_FACTOR_OS = Pattern.compile("^OS\\s+((.*?)\\,\\s+(.*)$|(.*)?)");
   /**
    * Splits off the first character when it is an ASCII letter so its case can be changed; a value
    * starting with any other character does not match and is left as it is.
    */
   private static final Pattern REGEX_FACTOR_OS_CAPS = Pattern.compile("^([A-Za-z]{1})(.*)$");
   private static final Pattern REGEX_FACTOR_SF = Pattern.compile("^SF.*$");
   private static final Pattern REGEX_FACTOR_FF = Pattern.compile("^FF.*$");
   /**
    * True for an SY line whose last character is a dot, with at least one character between tag
    * and dot; an SY line that fails it starts a multi-line synonym list.
    */
   private static final Pattern REGEX_FACTOR_SY = Pattern.compile("^SY.*.\\.$");
   private static final Pattern REGEX_FACTOR_BS_FINDER = Pattern.compile("^BS.*.\\.$");
   /**
    * 'BS  R01; x; q; g.' gives 'R01', 'x', 'q' and 'g.'; the last group runs to the end of the
    * line, trailing dot included.
    */
   private static final Pattern REGEX_FACTOR_BS_SINGLE = Pattern.compile("^BS\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*)$");
   private static final Pattern REGEX_FACTOR_DR = Pattern.compile("^DR.*$");
   private static final Pattern REGEX_FACTOR_DR_MAIN = Pattern.compile("(.*?)\\:\\s+(.*)$");
   /**
    * 'A1.' gives group 1 'A1' and a null group 3; 'A1; N.' gives 'A1' and 'N'. A value without a
    * final dot does not match at all.
    */
   private static final Pattern REGEX_FACTOR_DR_FINE = Pattern.compile("(.*?)(?:\\.|(\\;\\s+(.*?)\\.))$");
   private static final Pattern REGEX_FACTOR_RX = Pattern.compile("^RX\\s+MEDLINE\\;\\s+(\\d+)\\.$");
   /**
    * There is no whitespace match after ';', so 'GE  G1; abc.' gives the gene name ' abc' with a
    * leading space; only the text up to the first dot is read.
    */
   private static final Pattern REGEX_FACTOR_GE = Pattern.compile("^GE\\s+(.*?)\\;(.*?)\\.");
   private static final Pattern REGEX_FACTOR_HO = Pattern.compile("^HO.*$");
   /**
    * Three forms: 'CL  C1; id; 1.2.3.' gives groups 1, 3 and 5 as 'C1', 'id' and '1.2.3'; 'CL  C1;
    * id.' leaves group 5 null; 'CL  1.2.3.' matches only with both optional parts empty, so the
    * whole value lands in group 1 and groups 3 and 5 are null.
    */
   private static final Pattern REGEX_FACTOR_CL = Pattern.compile("^CL\\s+(.*?)(?:\\.|(\\;\\s+(.*?))?)(?:\\.|(\\;\\s+(.*?)\\.))$");
   private static final Pattern REGEX_FACTOR_SZ = Pattern.compile("^SZ\\s+(.*?)\\;\\s+(.*)$");
   private static final Pattern REGEX_FACTOR_SQ = Pattern.compile("^SQ\\s+(.*)$");
   /**
    * 'SC  Src #123' gives source 'Src' and source id '123'; the '#' must follow whitespace.
    */
   private static final Pattern REGEX_FACTOR_SC = Pattern.compile("^SC\\s+(.*?)\\s+\\#(.*)$");
   /**
    * 'FT  1 20 domain x' gives '1', '20' and 'domain x': the first two whitespace-separated
    * fields, then the rest of the line.
    */
   private static final Pattern REGEX_FACTOR_FT = Pattern.compile("^FT\\s+(.*?)\\s+(.*?)\\s+(.*)$");
   /**
    * 'IN  T1; abc; human.' gives 'T1', 'abc' and 'human.', the last part keeping its dot.
    */
   private static final Pattern REGEX_FACTOR_IN = Pattern.compile("^IN\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*)$");
   private static final Pattern REGEX_FACTOR_CP = Pattern.compile("^CP.*.$");
   private static final Pattern REGEX_FACTOR_CN = Pattern.compile("^CN.*.$");
   private static final Pattern REGEX_FACTOR_EX = Pattern.compile("^EX.*.\\.$");
   /**
    * Comma-separated organ, cell, an unread third field and development stage, then ';'-separated
    * expression level, detection method, molecule type and a last unread part before the final
    * dot. The expression level has no whitespace match before it: 'EX  liver,hep,x,adult; high;
    * blot; RNA; [1].' gives ' high'. Empty commas such as 'liver,,,adult' give empty groups.
    */
   private static final Pattern REGEX_FACTOR_EX2 = Pattern.compile("^EX\\s+(.*?)\\,(?:(.*?)?)\\,(?:(.*?)?)\\,(.*?)\\;(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\.$");
   /**
    * 'MX  M1; id.' gives 'M1' and ' id', the id keeping its leading space and losing the final
    * dot.
    */
   private static final Pattern REGEX_FACTOR_MX = Pattern.compile("^MX\\s+(.*?)\\;(.*?)\\.$");
   private static final Pattern REGEX_REF_AC = Pattern.compile("^AC\\s+(.*)$");
   private static final Pattern REGEX_REF_RX = Pattern.compile("^RX\\s+MEDLINE\\;\\s+(\\d+)\\.$");
   /**
    * 'CL  TRANSFAC: C1, human.' gives class accession 'C1' and species 'human'.
    */
   private static final Pattern REGEX_REF_CL = Pattern.compile("^CL\\s+TRANSFAC\\:\\s+(.*?)\\,\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_FA = Pattern.compile("^FA.*$");
   /**
    * A piece must begin with 'T' to match, so the blank piece in front of the first 'TRANSFAC: '
    * is skipped; the three parts are accession, name and species.
    */
   private static final Pattern REGEX_REF_FA_LINE = Pattern.compile("^(T.*?)\\,\\s+(.*?)\\,\\s+(.*?)\\.");
   private static final Pattern REGEX_REF_GE = Pattern.compile("^GE\\s+TRANSFAC\\:\\s+(.*?)\\,\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_MX = Pattern.compile("^MX\\s+TRANSFAC\\:\\s+(.*?)\\,\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_MF = Pattern.compile("^MF\\s+PATHODB\\:\\s+(.*?)\\,\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_BS = Pattern.compile("^BS.*$");
   /**
    * Anchored at both ends and applied once to a whole joined block, so a BS block yields at most
    * one binding-site entry.
    */
   private static final Pattern REGEX_REF_BS_LINE = Pattern.compile("^\\s+TRANSFAC\\:\\s+(.*?)\\,\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_GT = Pattern.compile("^GT.*$");
   /**
    * PATHODB accession, mutated site and species, comma-separated, with the final dot removed;
    * REGEX_REF_PT_LINE has the same shape.
    */
   private static final Pattern REGEX_REF_GT_LINE = Pattern.compile("^\\s+PATHODB\\:\\s+(.*?)\\,\\s+(.*?)\\,\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_PT = Pattern.compile("^PT.*$");
   private static final Pattern REGEX_REF_PT_LINE = Pattern.compile("^\\s+PATHODB\\:\\s+(.*?)\\,\\s+(.*?)\\,\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_SM = Pattern.compile("^SM.*$");
   private static final Pattern REGEX_REF_SM_LINE = Pattern.compile("^\\s+SMARTDB\\:\\s+(.*?)\\,\\s+(.*?)\\.$");
   /**
    * Same three-part PATHODB shape as the GT and PT blocks, but on a single MS line.
    */
   private static final Pattern REGEX_REF_MS = Pattern.compile("^MS\\s+PATHODB\\:\\s+(.*?)\\,\\s+(.*?)\\,\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_SB = Pattern.compile("^SB.*$");
   private static final Pattern REGEX_REF_SB_LINE = Pattern.compile("^\\s+SMARTDB\\:\\s+(.*?)\\,\\s+(.*?)\\.$");
   /**
    * Everything between 'TRANSCOMPEL: ' and the final dot becomes the link target.
    */
   private static final Pattern REGEX_REF_EV = Pattern.compile("^EV\\s+TRANSCOMPEL\\:\\s+(.*?)\\.$");
   private static final Pattern REGEX_REF_DM = Pattern.compile("^DM\\s+PATHODB\\:\\s+(.*?)\\,\\s+(.*?)\\.$");
   /**
    * Named maps handed in through registerCache. The readers use only the one under 'dblinks',
    * which maps the database label before the colon of a DR line to the suffix of a LINKAGES table
    * name; it has to be registered before a factor, gene or site record with DR lines is read, or
    * the lookup on the missing map fails.
    */
   private Map cache = new HashMap();
   private final Map booleanCache = RequirementLookup.getCache("boolean");
   private final Map chromosomeCache2ID = RequirementLookup.getCache("chromosome_name2id");
   /**
    * Organism name to taxonomy id, read in the factor OS handling. Keys are compared as exact
    * strings, so the renames in parse_factor change a name before it is used as a key, and a name
    * with no entry leads to id '0'.
    */
   private final Map taxonomyCacheName2ID = RequirementLookup.getCache("taxonomy_name2id");

   /**
    * Stores the map under its name, replacing an earlier map with that name; the DR handling
    * fetches the 'dblinks' entry again for each DR block, so a map registered between calls takes
    * effect on the next record.
    */
   public void registerCache(String name, Map cacheMap) {
      this.cache.put(name, cacheMap);
   }

   /**
    * Does nothing here: the reader to use is chosen in parse from the current input name alone.
    */
   public void registerFilelist(File fileList) {
   }

   public void registerDatasourceName(String name) {
      this.DATASOURCE_NAME = name;
   }

   /**
    * Reads one record from the open file. 'classification.dat' does not end with 'class.dat', so
    * the order of the suffix tests does not change the choice for these eight names. An unknown
    * suffix writes an error message to the result and returns 3 without reading anything.
    */
   public int parse(RandomAccessFile file, ResultEntry result) throws IOException {
      String inputfilename = this.getCurrentInputResourceName();
      // the record layout depends on which TRANSFAC file is being read
      if(inputfilename.endsWith("cell.dat")) {
         return this.parse_cell(file, result);
      } else if(inputfilename.endsWith("class.dat")) {
         return this.parse_class(file, result);
      } else if(inputfilename.endsWith("classification.dat")) {
         return this.parse_classification(file, result);
      } else if(inputfilename.endsWith("factor.dat")) {
         return this.parse_factor(file, result);
      } else if(inputfilename.endsWith("gene.dat")) {
         return this.parse_gene(file, result);
      } else if(inputfilename.endsWith("matrix.dat")) {
         return this.parse_matrix(file, result);
      } else if(inputfilename.endsWith("reference.dat")) {
         return this.parse_reference(file, result);
      } else if(inputfilename.endsWith("site.dat")) {
         return this.parse_site(file, result);
      } else {
         System.err.println("WARNING! NO FILE INFORMATION");
         result.setErrorMessage("Unexpected end of file.");
         return 3;
      }
   }

   /**
    * Reads one cell record. Unlike the other readers it ignores lines that no pattern matches
    * instead of stopping, and it returns 1 both when eof reports the end before reading and when
    * the file runs out before '//'. Every pattern is tried on every line without continue, which
    * gives one match at most because the tags differ.
    */
   private int parse_cell(RandomAccessFile file, ResultEntry result) throws IOException {
      if(this.eof(file)) {
         return 1;
      }

      // Starts empty, so DT, SO or CD lines seen before the AC line are written with an empty key;
      // later lines are keyed by the most recent AC value.
      String cellID = new String();
      String line;

      while((line = file.readLine()) != null) {
         if(line.startsWith("VV") || line.startsWith("XX") || line.startsWith("CO")) {
            continue;
         }

         Matcher matcher = REGEX_CELL_AC.matcher(line);
         if(matcher.find()) {
            cellID = matcher.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL", "id", cellID, true);
         }

         matcher = REGEX_CELL_DT.matcher(line);
         if(matcher.find()) {
            String date = matcher.group(1);
            String info = matcher.group(2);
            String author = matcher.group(3);
            // The key column name spells TRANSFAC literally, while the table name takes its prefix
            // from DATASOURCE_NAME; every AK_ key column in this class is built the same way.
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL_INFO", "AK_TRANSFAC__DATA__$CELL__id", cellID, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL_INFO", "date", date, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL_INFO", "info", info, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL_INFO", "author", author, true);
         }

         matcher = REGEX_CELL_SO.matcher(line);
         if(matcher.find()) {
            String factor = matcher.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL_FACTOR", "AK_TRANSFAC__DATA__$CELL__id", cellID, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL_FACTOR", "factor", factor, true);
         }

         matcher = REGEX_CELL_CD.matcher(line);
         if(matcher.find()) {
            String description = matcher.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL_DESCRIPTION", "AK_TRANSFAC__DATA__$CELL__id", cellID, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CELL_DESCRIPTION", "description", description, true);
         }

         // The terminator is tested last, after all four patterns have failed on the line.
         if(line.startsWith("//")) {
            return 10;
         }
      }

      return 1;
   }

   /**
    * Reads one class record. Each branch ends with continue, so a line is handled by the first
    * branch that claims it; a line no branch claims, after a warning, ends the record with 3, and
    * '//' ends it with 10.
    */
   private int parse_class(RandomAccessFile file, ResultEntry result) throws IOException {
      if(this.eof(file)) {
         return 1;
      }

      // Stays null until the AC line; fields written before it carry a null key.
      String classAC = null;
      String line;

      while((line = file.readLine()) != null) {
         // Reference lines are skipped apart from RX, which becomes a MEDLINE link below.
         if(line.startsWith("VV") || line.startsWith("XX") || line.startsWith("CO") || line.startsWith("RN") || line.startsWith("RA") || line.startsWith("RT") || line.startsWith("RL")) {
            continue;
         }

         Matcher matcher3 = REGEX_CLASS_AC.matcher(line);
         if(matcher3.find()) {
            classAC = matcher3.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS", "acc", classAC, true);
            continue;
         }

         matcher3 = REGEX_CLASS_ID.matcher(line);
         if(matcher3.find()) {
            String id = matcher3.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS", "id", id, true);
            continue;
         }

         matcher3 = REGEX_CLASS_DT.matcher(line);
         if(matcher3.find()) {
            String date = matcher3.group(1);
            String info = matcher3.group(2);
            String author = matcher3.group(3);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_INFO", "AK_TRANSFAC__DATA__$CLASS__acc", classAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_INFO", "date", date, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_INFO", "info", info, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_INFO", "author", author, true);
            continue;
         }

         // An RX line not in the 'MEDLINE; number.' form falls through every later branch and ends
         // the record with 3.
         if(line.startsWith("RX")) {
            matcher3 = REGEX_CLASS_RX.matcher(line);
            if(matcher3.find()) {
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKSrc__value", classAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKDest__value", matcher3.group(1), true);
               continue;
            }
         }

         // Splitting the whole line on ', ' leaves the 'DR  Prosite: ' prefix on the first piece,
         // but REGEX_CLASS_DR_ID still finds its last token. A DR line for another database
         // matches no later branch and ends the record with 3.
         if(line.startsWith("DR") && REGEX_CLASS_DR.matcher(line).find()) {
            String[] dr_lines = line.toString().split(", ");

            for(int i = 0; i < dr_lines.length; ++i) {
               matcher3 = REGEX_CLASS_DR_ID.matcher(dr_lines[i]);
               if(matcher3.find()) {
                  result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$PROSITE", "FKSrc__value", classAC, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$PROSITE", "FKDest__value", matcher3.group(1), true);
               }
            }
            continue;
         }

         if(line.startsWith("CL")) {
            matcher3 = REGEX_CLASS_CL.matcher(line);
            if(matcher3.find()) {
               String id = matcher3.group(1);
               String class_id = matcher3.group(3);
               System.out.println("");
               System.out.println("[" + id + "] [" + class_id + "]");
               // A CL line without a numeric part is linked to classification id '0'.
               if(class_id == null) {
                  class_id = "0";
               }

               result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_CLASS", "AK_TRANSFAC__DATA__$CLASS__acc", classAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_CLASS", "structure", id, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_CLASS", "AK_TRANSFAC__DATA__$CLASSIFICATION__id", class_id, true);
               continue;
            }
         }

         // Continuation lines are appended with no separator, then every 'CC ' is removed and the
         // leading whitespace dropped: 'CC  first part' followed by 'CC  second' becomes ' first
         // part second' and is stored as 'first part second'. If the file ends inside the block
         // nothing is written.
         if(REGEX_CLASS_CC.matcher(line).find()) {
            String comment = line;

            // collect the CC block; the first line after it is consumed as well
            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("CC")) {
                  comment = comment.replaceAll("CC ", "");
                  Matcher matcher2 = REGEX_CLASS_CC_LINE.matcher(comment);
                  if(matcher2.find()) {
                     String value = matcher2.group(1);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_COMMENT", "AK_TRANSFAC__DATA__$CLASS__acc", classAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_COMMENT", "comment", value, true);
                  }

                  file.seek(pointer);
                  break;
               }

               comment = comment + line;
            }
            continue;
         }

         // Lines are joined directly, so each 'BF  ' tag marks the start of one factor entry.
         // Splitting on it yields an empty first piece, which REGEX_CLASS_BF_LINE rejects, and one
         // piece per factor. The line ending the block is consumed, which loses nothing when it is
         // an XX separator because the main loop would skip it anyway.
         if(REGEX_CLASS_BF.matcher(line).find()) {
            String bftext = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("BF")) {
                  String[] aS_tf_bind_lines = bftext.toString().split("BF  ");

                  for(int i = 0; i < aS_tf_bind_lines.length; ++i) {
                     Matcher matcher2 = REGEX_CLASS_BF_LINE.matcher(aS_tf_bind_lines[i]);
                     if(matcher2.find()) {
                        String factorAC = matcher2.group(1);
                        String name = matcher2.group(2);
                        String species = matcher2.group(4);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_BINDING_FACTORS", "AK_TRANSFAC__DATA__$CLASS__acc", classAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_BINDING_FACTORS", "AK_TRANSFAC__DATA__$FACTOR__acc", factorAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_BINDING_FACTORS", "AK_TRANSFAC__DATA__$FACTOR__name", name, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$CLASS_BINDING_FACTORS", "species", species, true);
                     }
                  }

                  file.seek(pointer);
                  break;
               }

               bftext = bftext + line;
            }
            continue;
         }

         // Reached only by a line no branch above claimed, such as an RX or DR line of another
         // form.
         if(line.startsWith("//")) {
            return 10;
         }

         if(logger.isLoggable(Level.WARNING)) {
            logger.warning("Unaccounted for: [" + line + "]");
         }

         return 3;
      }

      // Reached when the file ends before '//'; the same code as for a normal end is returned.
      return 10;
   }

   /**
    * Reads '|'-separated classification lines, one entry per line, until '//', end of file or a
    * line not in that form. It has no XX or VV skip, so such a line ends the call with 3 after a
    * warning.
    */
   private int parse_classification(RandomAccessFile file, ResultEntry result) throws IOException {
      if(this.eof(file)) {
         return 1;
      }

      // Parent id written with each entry, carried from line to line within one call: an id
      // without a '.digits' tail, such as '7' after '1.2.3', gets the previous parent '1.2', and
      // the first such id in a call gets '0'.
      String repeat = "0";
      String line;

      while((line = file.readLine()) != null) {
         Matcher matcher = REGEX_CLASSIFICATION.matcher(line);
         if(matcher.find()) {
            String id = matcher.group(1);
            String parent = matcher.group(2);
            String classification = matcher.group(3);
            String location = matcher.group(4);
            // Empty fields become '0'. The parent field read from the line is not written
            // afterwards; the stored parent comes from the id.
            if(parent.equals("")) {
               parent = "0";
            }

            if(classification.equals("")) {
               classification = "0";
            }

            if(location.equals("")) {
               location = "0";
            }

            matcher = REGEX_CLASSIFICATION_PARENT.matcher(id);
            if(matcher.find()) {
               repeat = matcher.group(1);
            }

            // A location list such as 'l1;l2' writes the same id, classification and parent once
            // per location, here twice. A list ending in ';' gives no empty last piece, because
            // String.split drops trailing empty strings.
            if(location.matches(".*\\;.*")) {
               String[] p_locations = location.toString().split(";");

               for(int i = 0; i < p_locations.length; ++i) {
                  result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION", "id", id, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION", "classification", classification, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION", "location", p_locations[i], true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION", "AK_TRANSFAC__DATA__$CLASSIFICATION__id", repeat, true);
               }
               continue;
            }

            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION", "id", id, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION", "classification", classification, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION", "location", location, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$CLASSIFICATION", "AK_TRANSFAC__DATA__$CLASSIFICATION__id", repeat, true);
            continue;
         }

         if(line.startsWith("//")) {
            return 10;
         }

         if(logger.isLoggable(Level.WARNING)) {
            logger.warning("Unaccounted for: [" + line + "]");
         }

         return 3;
      }

      return 10;
   }

   /**
    * Reads one factor record, the largest record kind. Branches are tested in order and end with
    * continue, so a line is handled by the first one that claims it; an unclaimed line ends the
    * record with 3. Several blocks read further lines themselves and either set the position back
    * to the line that ended them or consume it, as noted at each block.
    */
   private int parse_factor(RandomAccessFile file, ResultEntry result) throws IOException {
      if(this.eof(file)) {
         return 1;
      }

      // factorID is reset to 'NA' by every AC line, so a record without an ID line stores 'NA' as
      // the factor id.
      String factorACC = new String();
      String factorID = new String();
      String line;

      while((line = file.readLine()) != null) {
         if(line.startsWith("VV") || line.startsWith("XX") || line.startsWith("CO")) {
            continue;
         }

         Matcher matcher5 = REGEX_FACTOR_AC.matcher(line);
         if(matcher5.find()) {
            factorACC = matcher5.group(1);
            factorID = "NA";
            continue;
         }

         matcher5 = REGEX_FACTOR_ID.matcher(line);
         if(matcher5.find()) {
            factorID = matcher5.group(1);
            continue;
         }

         matcher5 = REGEX_FACTOR_DT.matcher(line);
         if(matcher5.find()) {
            String date = matcher5.group(1);
            String info = matcher5.group(2);
            String author = matcher5.group(3);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_INFO", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_INFO", "date", date, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_INFO", "info", info, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_INFO", "author", author, true);
            continue;
         }

         // The FACTOR fields name, acc and id are written when the FA line is reached, so the id
         // is the one from an ID line read earlier in the record, or 'NA' when the ID line comes
         // later.
         matcher5 = REGEX_FACTOR_NAME.matcher(line);
         if(matcher5.find()) {
            String id = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR", "name", id, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR", "acc", factorACC, true);
            if(factorID == null) {
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR", "id", "999999999", true);
            }

            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR", "id", factorID, true);
            continue;
         }

         if(!REGEX_FACTOR_SY.matcher(line).find() && line.startsWith("SY")) {
            // The block is read up to and including the line ending in '.', and the outer loop
            // continues after it.
            long pointer = file.getFilePointer();
            String name = line;

            // synonyms run until a line ending with '.'
            while((line = file.readLine()) != null) {
               matcher5 = REGEX_FACTOR_SY.matcher(line);
               name = name + " " + line;
               if(matcher5.find()) {
                  // 'SY  a; b;' followed by 'SY  c.' is joined as 'SY  a; b; SY  c.'; removing the
                  // tags and splitting on '; ' gives 'a', 'b' and 'c.', the dot staying on the
                  // last name.
                  String[] names = name.replaceAll("SY  ", "").toString().split("; ");

                  for(int i = 0; i < names.length; ++i) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_SYNONYMS", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_SYNONYMS", "name", names[i], true);
                  }

                  break;
               }
            }
            continue;
         }

         // A SY line that already ends in '.' is a one-line list.
         if(REGEX_FACTOR_SY.matcher(line).find()) {
            // 'SY  a; b.' gives 'a' and 'b.', with the same trailing dot on the last name as in
            // the multi-line case.
            String[] names = line.replaceAll("SY  ", "").split("; ");

            for(int i = 0; i < names.length; ++i) {
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_SYNONYMS", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_SYNONYMS", "name", names[i], true);
            }

            continue;
         }

         matcher5 = REGEX_FACTOR_OS.matcher(line);
         if(matcher5.find()) {
            String commonName = matcher5.group(2);
            String speciesName = matcher5.group(3);
            // Group 4 is null exactly when the value had a comma, which selects the two-name path
            // below; otherwise the whole value is handled as one organism name.
            String organism = matcher5.group(4);
            if(organism == null) {
               String commonName2 = "NA";
               Matcher matcher3 = REGEX_FACTOR_OS_CAPS.matcher(speciesName);
               // A lower-case first letter is raised, so 'homo sapiens' becomes 'Homo sapiens'.
               // The herpes check undoes that for one name, giving back its lower-case spelling.
               if(matcher3.find()) {
                  String first = matcher3.group(1);
                  String rest = matcher3.group(2);
                  if(first.matches("[a-z]")) {
                     String upper = first.toUpperCase();
                     speciesName = upper + rest;
                  }

                  if(rest.equals("erpes simplex virus type 1")) {
                     speciesName = "herpes simplex virus type 1";
                  }
               }

               // Each exact name below is replaced by another spelling before the cache lookup;
               // names not listed pass through unchanged.
               if(speciesName.equals("Bovine papilloma virus type 1")) {
                  speciesName = "Bovine papillomavirus type 1";
               }

               if(speciesName.equals("Reticuloendotheliosis virus (strain T)")) {
                  speciesName = "Reticuloendotheliosis virus";
               }

               if(speciesName.equals("Autographa californica")) {
                  speciesName = "Autographa californica nucleopolyhedrovirus";
               }

               if(speciesName.equals("Zea mays, strain H84")) {
                  speciesName = "Zea mays";
               }

               if(speciesName.equals("Petroselinum crispum (P. hortense)")) {
                  speciesName = "Petroselinum crispum";
               }

               if(speciesName.equals("Human papilloma virus type 16")) {
                  speciesName = "Human papillomavirus type 16";
               }

               if(speciesName.equals("Mus domesticus Torino strain")) {
                  speciesName = "Mus domesticus";
               }

               if(speciesName.equals("Lycopsersicon peruvianum")) {
                  speciesName = "Lycopersicon peruvianum";
               }

               if(speciesName.equals("Tamias asiaticus (sibiricus)")) {
                  speciesName = "Tamias asiaticus";
               }

               if(speciesName.equals("Mus spec.")) {
                  speciesName = "Mus sp.";
               }

               if(speciesName.equals("Rattus spec.")) {
                  speciesName = "Rattus sp.";
               }

               System.out.println(factorACC + " (2) species: [" + speciesName + "] common [" + commonName + "]common_2 [" + commonName2 + "]");
               System.out.println("OK 1)--" + speciesName);
               // If the species name is not in the taxonomy cache, the id found under the common
               // name is used and two rows are written. The first has the species name as
               // common_name, the second the common name. When neither name is a cache key the id
               // is "0", as for the comma-less form.
               String taxonomy_value = (String)this.taxonomyCacheName2ID.get(speciesName);
               if(taxonomy_value == null) {
                  taxonomy_value = this.taxonomyCacheName2ID.get(commonName) == null ? "0" : this.taxonomyCacheName2ID.get(commonName).toString();
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "common_name", speciesName, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "FK_TAXONOMY__id", taxonomy_value, true);
               }

               // When the species name is a cache key, only this entry is written, pairing the
               // common name with the species' id: species 'X y' with id 5 and common name 'z'
               // give the single entry ('z', 5).
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "common_name", commonName, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "FK_TAXONOMY__id", taxonomy_value, true);
               continue;
            }

            // Comma-less path: the fixed renames come first, then the same first-letter raising,
            // so 'sea urchin' is renamed before raising could turn it into 'Sea urchin'.
            if(organism.equals("sea urchin")) {
               organism = "Sea urchin sp.";
            }

            if(organism.equals("Flaveria trinervia (clusterd yellowtops)")) {
               organism = "Flaveria trinervia";
            }

            if(organism.equals("Feline leukemia provirus FTT")) {
               organism = "Feline leukemia provirus ftt";
            }

            if(organism.equals("Brugia Malayi")) {
               organism = "Brugia malayi";
            }

            Matcher matcher2 = REGEX_FACTOR_OS_CAPS.matcher(organism);
            if(matcher2.find()) {
               String first = matcher2.group(1);
               String rest = matcher2.group(2);
               if(first.matches("[a-z]")) {
                  String upper = first.toUpperCase();
                  organism = upper + rest;
               }
            }

            // A value containing whitespace is looked up as it is, and a miss writes the name with
            // id '0'. Single-word values go on to the Hamster rename below, which therefore
            // applies only to that bare word.
            if(organism.matches(".*\\s+.*")) {
               String taxonomy_value = (String)this.taxonomyCacheName2ID.get(organism);
               if(taxonomy_value == null) {
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "common_name", organism, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "FK_TAXONOMY__id", "0", true);
                  continue;
               }

               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "common_name", organism, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "FK_TAXONOMY__id", taxonomy_value, true);
               continue;
            }

            if(organism.equals("Hamster")) {
               organism = "Hamster sp.";
            }

            System.out.println("");
            System.out.println("[" + organism + "]");
            String taxonomy_value = (String)this.taxonomyCacheName2ID.get(organism);
            if(taxonomy_value == null) {
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "common_name", organism, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "FK_TAXONOMY__id", "0", true);
               continue;
            }

            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "common_name", organism, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY", "FK_TAXONOMY__id", taxonomy_value, true);
            continue;
         }

         // OC lines are skipped; nothing from them is stored for factors.
         if(line.startsWith("OC")) {
            continue;
         }

         if(REGEX_FACTOR_SF.matcher(line).find()) {
            // The pointer follows the last SF line, so the outer loop resumes at the line that
            // ends the block.
            long pointer = file.getFilePointer();
            String name = line;

            while((line = file.readLine()) != null) {
               if(!line.startsWith("SF")) {
                  // 'SF  a; b' and 'SF  c' join as 'SF  a; b SF  c', which after removing the tags
                  // splits on '; ' into 'a' and 'b c'; a line break inside a feature becomes a
                  // space.
                  String[] names = name.replaceAll("SF  ", "").toString().split("; ");

                  for(int i = 0; i < names.length; ++i) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_STRUCTURAL_FEATURES", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_STRUCTURAL_FEATURES", "name", names[i], true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + " " + line;
               pointer = file.getFilePointer();
            }
            continue;
         }

         if(REGEX_FACTOR_FF.matcher(line).find()) {
            // The pointer follows the last FF line, so the outer loop resumes at the line that
            // ends the block. If the file ends inside the block, no rows are written.
            long pointer = file.getFilePointer();
            String name = line;

            while((line = file.readLine()) != null) {
               if(!line.startsWith("FF")) {
                  // Unlike SF, lines are joined with no space and split on ';' alone, so 'FF  a;
                  // b' gives 'a' and ' b' with its leading space.
                  String[] names = name.replaceAll("FF  ", "").toString().split(";");

                  for(int i = 0; i < names.length; ++i) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_FUNCTIONAL_FEATURES", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_FUNCTIONAL_FEATURES", "name", names[i], true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
               pointer = file.getFilePointer();
            }
            continue;
         }

         if(!REGEX_FACTOR_BS_FINDER.matcher(line).find() && line.startsWith("BS")) {
            // As with SY, the outer loop continues after the line ending in '.'.
            long pointer = file.getFilePointer();
            String name = line;

            while((line = file.readLine()) != null) {
               matcher5 = REGEX_FACTOR_BS_FINDER.matcher(line);
               // 'BS  R01; x;' followed by 'BS     q; g.' joins as 'BS  R01; x;BS     q; g.';
               // replacing the five-space continuation tag with one space gives 'BS  R01; x; q;
               // g.', which the one-line branch then parses. The first line's two-space tag is
               // kept because REGEX_FACTOR_BS_SINGLE needs it.
               name = name + line;
               if(matcher5.find()) {
                  // The joined entry goes on to the one-line branch below.
                  line = name.replaceAll("BS     ", " ");
                  break;
               }
            }
            // The file ended before a line ending in '.', so nothing is parsed; the main loop's
            // next readLine also returns null and the method returns 10.
            if(line == null) {
               continue;
            }
         }

         if(REGEX_FACTOR_BS_FINDER.matcher(line).find()) {
            // A BS line of another shape writes nothing and, unlike an unclaimed line, does not
            // end the record.
            matcher5 = REGEX_FACTOR_BS_SINGLE.matcher(line);
            if(matcher5.find()) {
               String siteAC = matcher5.group(1);
               String binding_factor = matcher5.group(2);
               String quality = matcher5.group(3);
               String gene_info = matcher5.group(4);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_BINDING_SITES", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_BINDING_SITES", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_BINDING_SITES", "binding_factor", binding_factor, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_BINDING_SITES", "quality", quality, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_BINDING_SITES", "gene_info", gene_info, true);
            }
            continue;
         }

         // DR lines are joined with no separator and split on 'DR  ', one piece per line after an
         // empty first piece. The label before a piece's first colon is looked up in dblinks; an
         // unknown label is printed and only that piece is skipped. The line ending the block is
         // consumed, and if the file ends inside the block nothing is written.
         if(line.startsWith("DR")) {
            if(REGEX_FACTOR_DR.matcher(line).find()) {
               String name = line;

               while((line = file.readLine()) != null) {
                  long pointer = file.getFilePointer();
                  if(!line.startsWith("DR")) {
                     String[] dr_lines = name.toString().split("DR  ");

                     for(int i = 0; i < dr_lines.length; ++i) {
                        Matcher drMatcher = REGEX_FACTOR_DR_MAIN.matcher(dr_lines[i]);
                        if(drMatcher.find()) {
                           String db = drMatcher.group(1);
                           String Dest = drMatcher.group(2);
                           HashMap DBLINKS = (HashMap)this.cache.get("dblinks");
                           if(DBLINKS.get(db) == null) {
                              System.out.println("[" + db + "] is unaccounted for in the dblinks!");
                              continue;
                           }

                           if(DBLINKS.get(db).equals("TRANSFAC")) {
                              System.out.println("*******************[" + DBLINKS + "]");
                           }

                           // 'A1.' writes only FKDest__value 'A1'; 'A1; N.' also writes
                           // FKDest__value2 'N'. A value without a final dot fails
                           // REGEX_FACTOR_DR_FINE and writes nothing.
                           Matcher fineMatcher = REGEX_FACTOR_DR_FINE.matcher(Dest);
                           if(fineMatcher.find()) {
                              String Dest1 = fineMatcher.group(1);
                              String Dest2 = fineMatcher.group(3);
                              if(Dest2 == null) {
                                 // The linkage table name is the dblinks value appended to
                                 // '__DATA__LINKAGES$', so a label mapped to 'Q' writes to
                                 // DATASOURCE_NAME + '__DATA__LINKAGES$Q'.
                                 result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKSrc__value", factorACC, true);
                                 result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKDest__value", Dest1, true);
                              } else {
                                 result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKSrc__value", factorACC, true);
                                 result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKDest__value", Dest1, true);
                                 result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKDest__value2", Dest2, true);
                              }
                           }
                        }
                     }

                     file.seek(pointer);
                     break;
                  }

                  name = name + line;
               }
            }
            continue;
         }

         // An RX line in another form is not caught by the reference-line skip below, matches none
         // of the later branches and ends the record with 3.
         if(line.startsWith("RX")) {
            matcher5 = REGEX_FACTOR_RX.matcher(line);
            if(matcher5.find()) {
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKSrc__value", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKDest__value", matcher5.group(1), true);
               continue;
            }
         }

         if(line.startsWith("RN") || line.startsWith("RA") || line.startsWith("RT") || line.startsWith("RL")) {
            continue;
         }

         matcher5 = REGEX_FACTOR_GE.matcher(line);
         if(matcher5.find()) {
            String geneAC = matcher5.group(1);
            String geneName = matcher5.group(2);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_ENCODING_GENE", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_ENCODING_GENE", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_ENCODING_GENE", "AK_TRANSFAC__DATA__$GENE_NAME__name", geneName, true);
            continue;
         }

         // Lines are joined with a space and split on ', ', so 'HO  a, b' followed by 'HO  c'
         // gives 'a' and 'b c'.
         if(REGEX_FACTOR_HO.matcher(line).find()) {
            // The pointer follows the last HO line, so the outer loop resumes at the line that
            // ends the block. Names are split on ", ".
            long pointer = file.getFilePointer();
            String name = line;

            while((line = file.readLine()) != null) {
               if(!line.startsWith("HO")) {
                  String[] names = name.replaceAll("HO  ", "").toString().split(", ");

                  for(int i = 0; i < names.length; ++i) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_HOMOLOGUES", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_HOMOLOGUES", "name", names[i], true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + " " + line;
               pointer = file.getFilePointer();
            }
            continue;
         }

         if(line.startsWith("CL")) {
            matcher5 = REGEX_FACTOR_CL.matcher(line);
            if(matcher5.find()) {
               String classAC = matcher5.group(1);
               String classID = matcher5.group(3);
               String classificationID = matcher5.group(5);
               // The bare form 'CL  1.2.3.' arrives in group 1 only; it is moved to the
               // classification id and both class fields become 'NA'. 'CL  C1; id.' keeps both
               // class fields and gets classification 'NA' from the next test.
               if(classID == null && classificationID == null) {
                  classificationID = classAC;
                  classID = "NA";
                  classAC = "NA";
               }

               if(classID != null && classAC != null && classificationID == null) {
                  classificationID = "NA";
               }

               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_CLASS", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_CLASS", "AK_TRANSFAC__DATA__$CLASS__acc", classAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_CLASS", "AK_TRANSFAC__DATA__$CLASS__id", classID, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_CLASS", "AK_TRANSFAC__DATA__$CLASSIFICATION__id", classificationID, true);
               continue;
            }
         }

         if(line.startsWith("SZ")) {
            continue;
         }

         // 'SQ  MAB' then 'SQ  CDE' store 'MABCDE': the text after each tag is appended with no
         // separator. The first non-SQ line triggers the write and is consumed; if the file ends
         // inside the block nothing is written.
         matcher5 = REGEX_FACTOR_SQ.matcher(line);
         if(matcher5.find()) {
            String sequence = matcher5.group(1);

            while((line = file.readLine()) != null) {
               Matcher matcher2 = REGEX_FACTOR_SQ.matcher(line);
               if(matcher2.find()) {
                  String sequence1 = matcher2.group(1);
                  sequence = sequence + sequence1;
               }

               long pointer = file.getFilePointer();
               if(!line.startsWith("SQ")) {
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_PROTEINS", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_PROTEINS", "SEQUENCE_P", sequence, true);
                  file.seek(pointer);
                  break;
               }
            }
            continue;
         }

         if(line.startsWith("SC")) {
            matcher5 = REGEX_FACTOR_SC.matcher(line);
            // An SC line without a '#' after whitespace writes nothing but still counts as
            // handled.
            if(matcher5.find()) {
               String source = matcher5.group(1);
               String source_id = matcher5.group(2);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_SEQ_SOURCE", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_SEQ_SOURCE", "source", source, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_SEQ_SOURCE", "source_id", source_id, true);
            }
            continue;
         }

         if(line.startsWith("FT")) {
            matcher5 = REGEX_FACTOR_FT.matcher(line);
            // An FT line with fewer than three whitespace-separated fields writes nothing but is
            // still treated as handled.
            if(matcher5.find()) {
               String x1 = matcher5.group(1);
               String x2 = matcher5.group(2);
               String feature = matcher5.group(3);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_FEATURES", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_FEATURES", "x1", x1, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_FEATURES", "x2", x2, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_FEATURES", "feature", feature, true);
            }
            continue;
         }

         if(line.startsWith("IN")) {
            matcher5 = REGEX_FACTOR_IN.matcher(line);
            // An IN line without two '; ' separators writes nothing but is still treated as
            // handled.
            if(matcher5.find()) {
               String factorAC = matcher5.group(1);
               String name = matcher5.group(2);
               String species = matcher5.group(3);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_INTERACTING_FACTORS", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_INTERACTING_FACTORS", "factor_acc", factorAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_INTERACTING_FACTORS", "factor_name", name, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_INTERACTING_FACTORS", "species", species, true);
            }
            continue;
         }

         if(REGEX_FACTOR_CP.matcher(line).find()) {
            // The pointer follows the last CP line, so the outer loop resumes at the line that
            // ends the block.
            long pointer = file.getFilePointer();
            String name = line;

            while((line = file.readLine()) != null) {
               if(!line.startsWith("CP")) {
                  // The whole block becomes one name value rather than a list: 'CP  a, b' and 'CP
                  // c' give 'a, b c'.
                  String cellNames = name.replaceAll("CP  ", "");
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_CELL_SPECIFICITY_POSITIVE", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_CELL_SPECIFICITY_POSITIVE", "name", cellNames, true);
                  file.seek(pointer);
                  break;
               }

               name = name + " " + line;
               pointer = file.getFilePointer();
            }
            continue;
         }

         if(REGEX_FACTOR_CP.matcher(line).find()) {
            continue;
         }

         if(REGEX_FACTOR_CN.matcher(line).find()) {
            // The pointer follows the last CN line, so the outer loop resumes at the line that
            // ends the block. The block is stored as one value, like CP.
            long pointer = file.getFilePointer();
            String name = line;

            while((line = file.readLine()) != null) {
               if(!line.startsWith("CN")) {
                  String cellNames = name.replaceAll("CN  ", "");
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_CELL_SPECIFICITY_NEGATIVE", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_CELL_SPECIFICITY_NEGATIVE", "name", cellNames, true);
                  file.seek(pointer);
                  break;
               }

               name = name + " " + line;
               pointer = file.getFilePointer();
            }
            continue;
         }

         // This exact line is skipped before the EX handling, so it yields no expression entry.
         if(line.startsWith("EX  medium; northern blot; RNA (undefined);  [1].")) {
            continue;
         }

         if(!REGEX_FACTOR_EX.matcher(line).find() && line.startsWith("EX")) {
            String name = line;

            // an expression entry may span several EX lines, the last one ends with '.'
            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               matcher5 = REGEX_FACTOR_EX.matcher(line);
               // Continuation lines lose their tag and the spaces after it, replaced by one space,
               // while the first line keeps 'EX  ' for REGEX_FACTOR_EX2: 'EX  liver,hep,x,adult;
               // high;' plus 'EX  blot; RNA; [1].' is parsed as one entry.
               name = name + line.replaceAll("EX\\s+", " ");
               if(matcher5.find()) {
                  Matcher exMatcher = REGEX_FACTOR_EX2.matcher(name);
                  if(exMatcher.find()) {
                     String organ = exMatcher.group(1);
                     String cell_name = exMatcher.group(2);
                     String development_stage = exMatcher.group(4);
                     String expression_level = exMatcher.group(5);
                     String detection_method = exMatcher.group(6);
                     String mol_type = exMatcher.group(7);
                     // Each empty part is stored as 'NA'; 'liver,,,adult' gives cell_name 'NA',
                     // and the unread third field can be empty without any effect.
                     if(organ.equals("")) {
                        organ = "NA";
                     }

                     if(cell_name.equals("")) {
                        cell_name = "NA";
                     }

                     if(development_stage.equals("")) {
                        development_stage = "NA";
                     }

                     if(expression_level.equals("")) {
                        expression_level = "NA";
                     }

                     if(detection_method.equals("")) {
                        detection_method = "NA";
                     }

                     if(mol_type.equals("")) {
                        mol_type = "NA";
                     }

                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "organ", organ, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "cell_name", cell_name, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "development_stage", development_stage, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "expression_level", expression_level, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "detection_method", detection_method, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "mol_type", mol_type, true);
                  }

                  // The seek goes to the position after the line just read, so the end line is not
                  // read again; if REGEX_FACTOR_EX2 fails on the joined text, nothing is written.
                  file.seek(pointer);
                  break;
               }
            }
            continue;
         }

         // A single EX line that ends in '.' but does not fit REGEX_FACTOR_EX2 falls through to MX
         // and '//' and ends the record with 3.
         matcher5 = REGEX_FACTOR_EX2.matcher(line);
         if(matcher5.find()) {
            String organ = matcher5.group(1);
            String cell_name = matcher5.group(2);
            String development_stage = matcher5.group(4);
            String expression_level = matcher5.group(5);
            String detection_method = matcher5.group(6);
            String mol_type = matcher5.group(7);
            if(organ.equals("")) {
               organ = "NA";
            }

            if(cell_name.equals("")) {
               cell_name = "NA";
            }

            if(development_stage.equals("")) {
               development_stage = "NA";
            }

            if(expression_level.equals("")) {
               expression_level = "NA";
            }

            if(detection_method.equals("")) {
               detection_method = "NA";
            }

            if(mol_type.equals("")) {
               mol_type = "NA";
            }

            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "organ", organ, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "cell_name", cell_name, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "development_stage", development_stage, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "expression_level", expression_level, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "detection_method", detection_method, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_EXPRESSION", "mol_type", mol_type, true);
            continue;
         }

         // A matrix link line: the accession before ';' and the id after it, both stored with the
         // factor accession as key.
         matcher5 = REGEX_FACTOR_MX.matcher(line);
         if(matcher5.find()) {
            String matrixAC = matcher5.group(1);
            String matrixID = matcher5.group(2);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_MATRIX", "AK_TRANSFAC__DATA__$FACTOR__acc", factorACC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_MATRIX", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$FACTOR_MATRIX", "AK_TRANSFAC__DATA__$MATRIX__id", matrixID, true);
            continue;
         }

         if(line.startsWith("//")) {
            return 10;
         }

         if(logger.isLoggable(Level.WARNING)) {
            logger.warning("Unaccounted for: [" + line + "]");
         }

         return 3;
      }

      return 10;
   }

   /**
    * Reads one gene record, with the same branch-per-tag loop as parse_factor: each branch ends
    * with continue, '//' ends the record with 10 and an unclaimed line with 3.
    */
   private int parse_gene(RandomAccessFile file, ResultEntry result) throws IOException {
      if(this.eof(file)) {
         return 1;
      }

      String geneAC = new String();
      String line;

      while((line = file.readLine()) != null) {
         // RN lines are not in this list; they are skipped further down together with RX lines.
         if(line.startsWith("VV") || line.startsWith("XX") || line.startsWith("CO") || line.startsWith("RA") || line.startsWith("RT") || line.startsWith("RL")) {
            continue;
         }

         // REGEX_FACTOR_AC has the same pattern as REGEX_GENE_AC, so gene AC lines are read the
         // same way.
         Matcher matcher5 = REGEX_FACTOR_AC.matcher(line);
         if(matcher5.find()) {
            geneAC = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE", "acc", geneAC, true);
            continue;
         }

         matcher5 = REGEX_GENE_ID.matcher(line);
         if(matcher5.find()) {
            String value1 = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_ID", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_ID", "id", value1, true);
            continue;
         }

         matcher5 = REGEX_GENE_DT.matcher(line);
         if(matcher5.find()) {
            String date = matcher5.group(1);
            String info = matcher5.group(2);
            String author = matcher5.group(3);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_INFO", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_INFO", "date", date, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_INFO", "info", info, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_INFO", "author", author, true);
            continue;
         }

         matcher5 = REGEX_GENE_SD.matcher(line);
         if(matcher5.find()) {
            String id = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_NAME", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_NAME", "name", id, true);
            continue;
         }

         matcher5 = REGEX_GENE_DE.matcher(line);
         if(matcher5.find()) {
            String description = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_DESCRIPTION", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_DESCRIPTION", "description", description, true);
            continue;
         }

         matcher5 = REGEX_GENE_OS.matcher(line);
         if(matcher5.find()) {
            String species = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_TAXONOMY", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_TAXONOMY", "species", species, true);
            continue;
         }

         // An OC line with text after whitespace is stored as a species class entry; a bare 'OC'
         // line fails the pattern and is skipped by the next test.
         matcher5 = REGEX_GENE_OC.matcher(line);
         if(matcher5.find()) {
            String classification = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_SPECIES_CLASS", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_SPECIES_CLASS", "class", classification, true);
            continue;
         }

         if(line.startsWith("OC")) {
            continue;
         }

         matcher5 = REGEX_GENE_BC.matcher(line);
         if(matcher5.find()) {
            String epd = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$EPD", "FKSrc__value", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$EPD", "FKDest__value", epd, true);
            continue;
         }

         if(!REGEX_GENE_BS_ENDFINDER.matcher(line).find() && line.startsWith("BS")) {
            // The block is read up to and including the line ending in '.', and the outer loop
            // continues after it.
            long pointer = file.getFilePointer();
            String name = line;

            // a binding site entry may span several BS lines, the last one ends with '.'
            while((line = file.readLine()) != null) {
               matcher5 = REGEX_GENE_BS_ENDFINDER.matcher(line);
               name = name + line;
               if(matcher5.find()) {
                  // Every five-space continuation tag is removed outright, so the end of one line
                  // and the start of the next touch. REGEX_GENE_BS1 needs the '; Binding factors:'
                  // tail, and an entry without it writes nothing.
                  String joined = name.replaceAll("BS     ", "");
                  Matcher bsMatcher = REGEX_GENE_BS1.matcher(joined);
                  if(bsMatcher.find()) {
                     String x1 = bsMatcher.group(1);
                     String x2 = bsMatcher.group(2);
                     String site = bsMatcher.group(3);
                     String binding_factor = bsMatcher.group(4);
                     // The names are split on ', ' and their dots removed, and the position, site
                     // and binding-factor fields are written again for each name: 'A, B.' gives
                     // two sets with factor names 'A' and 'B'.
                     String[] factorNames = bsMatcher.group(6).toString().split(", ");

                     for(int i = 0; i < factorNames.length; ++i) {
                        String factor_name = factorNames[i].replaceAll("\\.", "");
                        factorNames[i] = factorNames[i].replaceAll("\\.", "");
                        result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "x1", x1, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "x2", x2, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "site", site, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "binding_factor", binding_factor, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "factor_name", factor_name, true);
                     }
                  }

                  break;
               }
            }
            continue;
         }

         if(REGEX_GENE_BS_ENDFINDER.matcher(line).find()) {
            // On a single line the binding-factor tail is optional. Without it factor_name is
            // 'NA'; 'Binding factors: F1, F2.' is not split and is stored as 'F1, F2' once the
            // dots are removed.
            matcher5 = REGEX_GENE_BS2.matcher(line);
            if(matcher5.find()) {
               String x1 = matcher5.group(1);
               String x2 = matcher5.group(2);
               String site = matcher5.group(3);
               String binding_factor = matcher5.group(4);
               String factor_name = matcher5.group(6);
               result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "x1", x1, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "x2", x2, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "site", site, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "binding_factor", binding_factor, true);
               if(factor_name != null) {
                  factor_name = factor_name.replaceAll("\\.", "");
                  result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "factor_name", factor_name, true);
                  continue;
               }

               result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES", "factor_name", "NA", true);
            }
            continue;
         }

         // Gene DR lines are handled one line at a time, not as a joined block. A label mapped to
         // BRENDA gets FKDest__value2 in both cases, 'NA' when the line has no second part; other
         // targets get it only when a second part is present.
         matcher5 = REGEX_GENE_DR.matcher(line);
         if(matcher5.find()) {
            String db = matcher5.group(1);
            String Dest = matcher5.group(2);
            String Dest2 = matcher5.group(4);
            HashMap DBLINKS = (HashMap)this.cache.get("dblinks");
            if(DBLINKS.get(db) == null) {
               System.out.println("[" + db + "] is unaccounted for in the dblinks!");
               continue;
            }

            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKSrc__value", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKDest__value", Dest, true);
            if(DBLINKS.get(db).equals("BRENDA") && Dest2 == null) {
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKDest__value2", "NA", true);
            }

            if(DBLINKS.get(db).equals("BRENDA") && Dest2 != null) {
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKDest__value2", Dest2, true);
            }

            if(!DBLINKS.get(db).equals("BRENDA") && Dest2 != null) {
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKDest__value2", Dest2, true);
            }
            continue;
         }

         // RN lines and RX lines of the 'text; number.' form are skipped; an RX line of another
         // form reaches no branch and ends the record with 3.
         if(line.startsWith("RN") || REGEX_GENE_RX.matcher(line).find()) {
            continue;
         }

         // 'CE  p q TRANSCOMPEL: K1.' links the gene to 'K1' with positions x1 'p' and x2 'q'.
         matcher5 = REGEX_GENE_CE.matcher(line);
         if(matcher5.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL", "FKSrc__value", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL", "FKDest__value", matcher5.group(3), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL", "x1", matcher5.group(1), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL", "x2", matcher5.group(2), true);
            continue;
         }

         // Lines are joined with no separator and each 'RG  ' tag becomes a space, so 'RG  a' and
         // 'RG  b' give one comment ' a b' that begins with a space. The line ending the block is
         // consumed.
         if(REGEX_GENE_RG.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("RG")) {
                  String value1 = name.replaceAll("RG  ", " ");
                  result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_REGULATION", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_REGULATION", "comment", value1, true);
                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         // Only the factor accession before ';' is stored; the text after it is matched but not
         // written.
         matcher5 = REGEX_GENE_FA.matcher(line);
         if(matcher5.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_ENCODED_FACTORS", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_ENCODED_FACTORS", "AK_TRANSFAC__DATA__$FACTOR__acc", matcher5.group(1), true);
            continue;
         }

         if(!REGEX_GENE_SY.matcher(line).find() && line.startsWith("SY")) {
            // The block is read up to and including the line ending in '.', and the outer loop
            // continues after it.
            long pointer = file.getFilePointer();
            String name = line;

            while((line = file.readLine()) != null) {
               matcher5 = REGEX_GENE_SY.matcher(line);
               name = name + " " + line;
               if(matcher5.find()) {
                  // Same synonym splitting as in parse_factor, keyed by the gene accession
                  // instead.
                  String[] names = name.replaceAll("SY  ", "").toString().split("; ");

                  for(int i = 0; i < names.length; ++i) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_SYNONYMS", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_SYNONYMS", "name", names[i], true);
                  }

                  break;
               }
            }
            continue;
         }

         if(REGEX_GENE_SY.matcher(line).find()) {
            String[] names = line.replaceAll("SY  ", "").split("; ");

            for(int i = 0; i < names.length; ++i) {
               result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_SYNONYMS", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_SYNONYMS", "name", names[i], true);
            }

            continue;
         }

         // The rest of the CH line is stored whole as the locus text.
         matcher5 = REGEX_GENE_CH.matcher(line);
         if(matcher5.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_CHROMOSOMES", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$GENE_CHROMOSOMES", "locus", matcher5.group(1), true);
            continue;
         }

         if(line.startsWith("//")) {
            return 10;
         }

         if(logger.isLoggable(Level.WARNING)) {
            logger.warning("Unaccounted for: [" + line + "]");
         }

         return 3;
      }

      return 10;
   }

   /**
    * Reads one matrix record with the same branch-per-tag loop: '//' ends it with 10, an unclaimed
    * line with 3, and end of file with 10.
    */
   private int parse_matrix(RandomAccessFile file, ResultEntry result) throws IOException {
      if(this.eof(file)) {
         return 1;
      }

      String matrixAC = null;
      String line;

      while((line = file.readLine()) != null) {
         if(line.startsWith("VV") || line.startsWith("XX") || line.startsWith("CO")) {
            continue;
         }

         Matcher matcher5 = REGEX_MATRIX_AC.matcher(line);
         if(matcher5.find()) {
            matrixAC = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX", "acc", matrixAC, true);
            continue;
         }

         matcher5 = REGEX_MATRIX_ID.matcher(line);
         if(matcher5.find()) {
            String id = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX", "id", id, true);
            continue;
         }

         matcher5 = REGEX_MATRIX_DT.matcher(line);
         if(matcher5.find()) {
            String date = matcher5.group(1);
            String info = matcher5.group(2);
            String author = matcher5.group(3);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_INFO", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_INFO", "date", date, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_INFO", "info", info, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_INFO", "author", author, true);
            continue;
         }

         // The NA value goes into the MATRIX table itself, next to acc and id, rather than into a
         // keyed side table.
         matcher5 = REGEX_MATRIX_NA.matcher(line);
         if(matcher5.find()) {
            String factor = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX", "factor", factor, true);
            continue;
         }

         matcher5 = REGEX_MATRIX_DE.matcher(line);
         if(matcher5.find()) {
            String description = matcher5.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_DESCRIPTION", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_DESCRIPTION", "description", description, true);
            continue;
         }

         // Same BF handling as parse_class, with the entries keyed by the matrix accession.
         if(REGEX_MATRIX_BF.matcher(line).find()) {
            String bftext = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("BF")) {
                  String[] aS_tf_bind_lines = bftext.toString().split("BF  ");

                  for(int i = 0; i < aS_tf_bind_lines.length; ++i) {
                     Matcher matcher2 = REGEX_MATRIX_BF_LINE.matcher(aS_tf_bind_lines[i]);
                     if(matcher2.find()) {
                        String factorAC = matcher2.group(1);
                        String name = matcher2.group(2);
                        String species = matcher2.group(4);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_FACTORS", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_FACTORS", "AK_TRANSFAC__DATA__$FACTOR__acc", factorAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_FACTORS", "AK_TRANSFAC__DATA__$FACTOR__name", name, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_FACTORS", "species", species, true);
                     }
                  }

                  file.seek(pointer);
                  break;
               }

               bftext = bftext + line;
            }
            continue;
         }

         if(line.startsWith("RN") || line.startsWith("RA") || line.startsWith("RT") || line.startsWith("RL")) {
            continue;
         }

         // Rows are joined with '*' so the split can find each '*' with a two-digit row number and
         // two spaces. Only an XX line ends the block, and it is consumed; if the file ends first
         // nothing is written.
         if(REGEX_MATRIX_P0.matcher(line).find()) {
            System.out.println("");
            System.out.println(line);
            String name = line;

            // matrix rows are joined with '*' and split again on the row numbers
            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(line.startsWith("XX")) {
                  // 'P0      A      C      G      T' followed by '01     1      2      3      4
                  // N' becomes 'A      C      G      T*01     1 ...'; splitting gives the letter
                  // header at index 0 and the row at index 1. The header fails
                  // REGEX_MATRIX_P0_LINE, so that row is written with number '1', because the
                  // number is the split index. A row needs more than two spaces after its number,
                  // as the split takes two and the row pattern needs at least one more.
                  String[] dr_lines = name.replaceAll("P0      ", "").toString().split("\\*\\d{2}  ");

                  for(int i = 0; i < dr_lines.length; ++i) {
                     Matcher matcher3 = REGEX_MATRIX_P0_LINE.matcher(dr_lines[i]);
                     if(matcher3.find()) {
                        String sequence1 = matcher3.group(1);
                        String sequence2 = matcher3.group(2);
                        String sequence3 = matcher3.group(3);
                        String sequence4 = matcher3.group(4);
                        String sequence5 = matcher3.group(5);
                        String number = Integer.toString(i);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX", "number", number, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX", "A", sequence1, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX", "C", sequence2, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX", "G", sequence3, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX", "T", sequence4, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX", "consensus", sequence5, true);
                     }
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + "*" + line;
            }
            continue;
         }

         if(REGEX_MATRIX_BA.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("BA")) {
                  // Every 'BA ' is removed from the joined text and the leading whitespace
                  // dropped; the lines are joined with no separator into one basis value.
                  name = name.replaceAll("BA ", "");
                  matcher5 = REGEX_MATRIX_BA_LINE.matcher(name);
                  if(matcher5.find()) {
                     String value1 = matcher5.group(1);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BASIS", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BASIS", "basis", value1, true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         if(REGEX_MATRIX_CC.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("CC")) {
                  // Same tag removal as BA: the comment lines form one value, joined with no
                  // separator.
                  name = name.replaceAll("CC ", "");
                  matcher5 = REGEX_MATRIX_CC_LINE.matcher(name);
                  if(matcher5.find()) {
                     String value1 = matcher5.group(1);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_COMMENT", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_COMMENT", "comment", value1, true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         // Only an XX line ends the block, so any other line before it is joined in as well. Lines
         // are joined directly and split on 'BS  ', giving one piece per site after an empty first
         // piece.
         if(REGEX_MATRIX_BS.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(line.startsWith("XX")) {
                  String[] aS_bs = name.toString().split("BS  ");

                  for(int i = 0; i < aS_bs.length; ++i) {
                     Matcher matcher2 = REGEX_MATRIX_BS_LINE.matcher(aS_bs[i]);
                     if(matcher2.find()) {
                        String x1p = matcher2.group(1);
                        String x2p = matcher2.group(2);
                        String siteP = matcher2.group(3);
                        String binding_factorP = matcher2.group(4);
                        String factor_nameP = matcher2.group(5);
                        // An empty Gaps: value, as in 'Gaps:;', is stored as 'NA'; the other
                        // columns are stored even when empty.
                        if(binding_factorP.equals("")) {
                           binding_factorP = "NA";
                        }

                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES", "AK_TRANSFAC__DATA__$SITE__acc", x1p, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES", "start", x2p, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES", "length", siteP, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES", "gaps", binding_factorP, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES", "orient", factor_nameP, true);
                     }
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         // REGEX_FACTOR_RX has the same MEDLINE pattern as REGEX_MATRIX_RX.
         if(line.startsWith("RX")) {
            matcher5 = REGEX_FACTOR_RX.matcher(line);
            if(matcher5.find()) {
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKSrc__value", matrixAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKDest__value", matcher5.group(1), true);
               continue;
            }
         }

         if(line.startsWith("//")) {
            return 10;
         }

         if(logger.isLoggable(Level.WARNING)) {
            logger.warning("Unaccounted for: [" + line + "]");
         }

         return 3;
      }

      return 10;
   }

   /**
    * Reads one reference record; most lines link the reference accession to another entry, and
    * several block kinds run until an XX line, which they consume.
    */
   private int parse_reference(RandomAccessFile file, ResultEntry result) throws IOException {
      if(this.eof(file)) {
         return 1;
      }

      String referenceAC = null;
      String line;

      while((line = file.readLine()) != null) {
         if(line.startsWith("VV") || line.startsWith("XX") || line.startsWith("CO") || line.startsWith("RA") || line.startsWith("RT") || line.startsWith("RL")) {
            continue;
         }

         Matcher matcher4 = REGEX_REF_AC.matcher(line);
         if(matcher4.find()) {
            referenceAC = matcher4.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF", "acc", referenceAC, true);
            continue;
         }

         if(line.startsWith("RX")) {
            matcher4 = REGEX_REF_RX.matcher(line);
            if(matcher4.find()) {
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKSrc__value", referenceAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKDest__value", matcher4.group(1), true);
               continue;
            }
         }

         // 'CL  TRANSFAC: C1, human.' links the reference to class 'C1' with species 'human'.
         matcher4 = REGEX_REF_CL.matcher(line);
         if(matcher4.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_CLASS", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_CLASS", "AK_TRANSFAC__DATA__$CLASS__acc", matcher4.group(1), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_CLASS", "species", matcher4.group(2), true);
            continue;
         }

         if(REGEX_REF_FA.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(line.startsWith("XX")) {
                  // ' TRANSFAC: T1, name, human.' is what 'FA  TRANSFAC: T1, name, human.' becomes
                  // once the tag turns into a space; splitting on 'TRANSFAC: ' gives a blank piece
                  // and 'T1, name, human.', written as accession 'T1', name 'name' and species
                  // 'human'.
                  String[] refFa = name.replaceAll("FA  ", " ").toString().split("TRANSFAC: ");

                  for(int i = 0; i < refFa.length; ++i) {
                     Matcher matcher3 = REGEX_REF_FA_LINE.matcher(refFa[i]);
                     if(matcher3.find()) {
                        result.setField(this.DATASOURCE_NAME + "__DATA__$REF_FACTOR", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$REF_FACTOR", "AK_TRANSFAC__DATA__$FACTOR__acc", matcher3.group(1), true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$REF_FACTOR", "AK_TRANSFAC__DATA__$FACTOR__name", matcher3.group(2), true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$REF_FACTOR", "species", matcher3.group(3), true);
                     }
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         matcher4 = REGEX_REF_GE.matcher(line);
         if(matcher4.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_GENE", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_GENE", "AK_TRANSFAC__DATA__$GENE__acc", matcher4.group(1), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_GENE", "species", matcher4.group(2), true);
            continue;
         }

         matcher4 = REGEX_REF_MX.matcher(line);
         if(matcher4.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MATRIX", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MATRIX", "AK_TRANSFAC__DATA__$MATRIX__acc", matcher4.group(1), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MATRIX", "species", matcher4.group(2), true);
            continue;
         }

         matcher4 = REGEX_REF_MF.matcher(line);
         if(matcher4.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR", "pathodb_acc", matcher4.group(1), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR", "species", matcher4.group(2), true);
            continue;
         }

         if(REGEX_REF_BS.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(line.startsWith("XX")) {
                  name = name.replaceAll("BS  ", " ");
                  // The pattern is applied once to the whole block, so at most one binding-site
                  // entry is written: ' TRANSFAC: R1, f.' gives 'R1' and 'f'.
                  matcher4 = REGEX_REF_BS_LINE.matcher(name);
                  if(matcher4.find()) {
                     String siteAC = matcher4.group(1);
                     String factor_name = matcher4.group(2);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_BINDING_SITES", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_BINDING_SITES", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_BINDING_SITES", "factor_name", factor_name, true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         // SB blocks write SMART_NUCLEAR links and SM blocks SMART_SCAFFOLD links, both with the
         // second value in a scaffold column and at most one link per block.
         if(REGEX_REF_SB.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(line.startsWith("XX")) {
                  name = name.replaceAll("SB  ", " ");
                  matcher4 = REGEX_REF_SB_LINE.matcher(name);
                  if(matcher4.find()) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$SMART_NUCLEAR", "FKSrc__value", referenceAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$SMART_NUCLEAR", "FKDest__value", matcher4.group(1), true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$SMART_NUCLEAR", "scaffold", matcher4.group(2), true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         if(REGEX_REF_SM.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(line.startsWith("XX")) {
                  name = name.replaceAll("SM  ", " ");
                  matcher4 = REGEX_REF_SM_LINE.matcher(name);
                  if(matcher4.find()) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$SMART_SCAFFOLD", "FKSrc__value", referenceAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$SMART_SCAFFOLD", "FKDest__value", matcher4.group(1), true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$SMART_SCAFFOLD", "scaffold", matcher4.group(2), true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         // Reference TRANSCOMPEL links carry no positions, so x1 and x2 are written as 'NA' in the
         // same columns that parse_gene fills from CE lines.
         matcher4 = REGEX_REF_EV.matcher(line);
         if(matcher4.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL", "FKSrc__value", referenceAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL", "FKDest__value", matcher4.group(1), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL", "x1", "NA", true);
            result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL", "x2", "NA", true);
            continue;
         }

         // GT and PT blocks share one shape: tags turned into spaces, one match over the joined
         // block, and three PATHODB values written to the genotype or phenotype table.
         if(REGEX_REF_GT.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(line.startsWith("XX")) {
                  name = name.replaceAll("GT  ", " ");
                  matcher4 = REGEX_REF_GT_LINE.matcher(name);
                  if(matcher4.find()) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR_GENOTYPE", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR_GENOTYPE", "pathodb_acc", matcher4.group(1), true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR_GENOTYPE", "mutated_site", matcher4.group(2), true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR_GENOTYPE", "species", matcher4.group(3), true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         if(REGEX_REF_PT.matcher(line).find()) {
            String name = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(line.startsWith("XX")) {
                  name = name.replaceAll("PT  ", " ");
                  matcher4 = REGEX_REF_PT_LINE.matcher(name);
                  if(matcher4.find()) {
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR_PHENOTYPE", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR_PHENOTYPE", "pathodb_acc", matcher4.group(1), true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR_PHENOTYPE", "mutated_site", matcher4.group(2), true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_FACTOR_PHENOTYPE", "species", matcher4.group(3), true);
                  }

                  file.seek(pointer);
                  break;
               }

               name = name + line;
            }
            continue;
         }

         // Single-line counterpart of the GT and PT blocks, written to the mutated-site table.
         matcher4 = REGEX_REF_MS.matcher(line);
         if(matcher4.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_SITE", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_SITE", "pathodb_acc", matcher4.group(1), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_SITE", "mutated_site", matcher4.group(2), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_MUTATED_SITE", "species", matcher4.group(3), true);
            continue;
         }

         // Links the reference to a PATHODB accession and the method text after the comma.
         matcher4 = REGEX_REF_DM.matcher(line);
         if(matcher4.find()) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_METHOD", "AK_TRANSFAC__DATA__$REF__acc", referenceAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_METHOD", "pathodb_acc", matcher4.group(1), true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$REF_METHOD", "method", matcher4.group(2), true);
            continue;
         }

         if(line.startsWith("//")) {
            return 10;
         }

         if(logger.isLoggable(Level.WARNING)) {
            logger.warning("Unaccounted for: [" + line + "]");
         }

         return 3;
      }

      return 10;
   }

   /**
    * Reads one site record with the same branch-per-tag loop as the other readers; it also writes
    * a placeholder cell-factor entry when SO lines appear without S1 lines.
    */
   private int parse_site(RandomAccessFile file, ResultEntry result) throws IOException {
      if(this.eof(file)) {
         return 1;
      }

      String siteAC = null;
      // Counters for SO and S1 lines seen in this call; they drive the placeholder test below and
      // are reset only when that placeholder is written.
      int SO_found = 0;
      int S1_found = 0;
      String line;

      while((line = file.readLine()) != null) {
         if(line.startsWith("VV") || line.startsWith("XX") || line.startsWith("CO")) {
            continue;
         }

         Matcher matcher6 = REGEX_SITE_AC.matcher(line);
         if(matcher6.find()) {
            siteAC = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE", "acc", siteAC, true);
            continue;
         }

         matcher6 = REGEX_SITE_ID.matcher(line);
         if(matcher6.find()) {
            String id = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE", "id", id, true);
            continue;
         }

         matcher6 = REGEX_SITE_TY.matcher(line);
         if(matcher6.find()) {
            String type = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE", "type", type, true);
            continue;
         }

         matcher6 = REGEX_SITE_DT.matcher(line);
         if(matcher6.find()) {
            String date = matcher6.group(1);
            String info = matcher6.group(2);
            String author = matcher6.group(3);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_INFO", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_INFO", "date", date, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_INFO", "info", info, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_INFO", "author", author, true);
            continue;
         }

         // Lines are joined directly and split on 'DE  '. 'DE  abc; Gene: G1.' gives description
         // 'abc' and gene accession 'G1'; a piece without '; Gene: ' writes nothing.
         if(REGEX_SITE_DE.matcher(line).find()) {
            String de = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("DE")) {
                  String[] site_description_value = de.toString().split("DE  ");

                  for(int i = 0; i < site_description_value.length; ++i) {
                     Matcher matcher5 = REGEX_SITE_DE_LINE.matcher(site_description_value[i]);
                     if(matcher5.find()) {
                        String old_desc = matcher5.group(1);
                        String geneAC = matcher5.group(2);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_DESCRIPTION", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_DESCRIPTION", "description", old_desc, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_DESCRIPTION", "AK_TRANSFAC__DATA__$GENE__acc", geneAC, true);
                     }
                  }

                  file.seek(pointer);
                  break;
               }

               de = de + line;
            }
            continue;
         }

         matcher6 = REGEX_SITE_OS.matcher(line);
         if(matcher6.find()) {
            String species = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_TAXONOMY", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_TAXONOMY", "species", species, true);
            continue;
         }

         if(line.startsWith("OC")) {
            continue;
         }

         // Lines are joined directly and split only where a tag follows a dot, so a new sequence
         // starts after a line ending in '.': 'SQ  acgt', 'SQ  tt.', 'SQ  gg.' join as 'SQ  acgtSQ
         // tt.SQ  gg.' and give 'acgttt' and 'gg'.
         Matcher sqMatcher = REGEX_SITE_SQ.matcher(line);
         if(sqMatcher.find()) {
            String sq = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("SQ")) {
                  String[] sequences = sq.toString().split("(?<=\\.)SQ  ");

                  for(int i = 0; i < sequences.length; ++i) {
                     Matcher sqLine = REGEX_SITE_SQ_LINE.matcher("SQ  " + sequences[i].replaceAll("SQ  ", ""));
                     if(sqLine.find()) {
                        String value1 = sqLine.group(1);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_SEQ", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_SEQ", "seq", value1, true);
                     }
                  }

                  file.seek(pointer);
                  break;
               }

               sq = sq + line;
            }
            continue;
         }

         matcher6 = REGEX_SITE_EL.matcher(line);
         if(matcher6.find()) {
            String value1 = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_ELEMENT", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_ELEMENT", "seq", value1, true);
            continue;
         }

         matcher6 = REGEX_SITE_SF.matcher(line);
         if(matcher6.find()) {
            String value1 = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_POSITION", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_POSITION", "position", value1, true);
            continue;
         }

         matcher6 = REGEX_SITE_ST.matcher(line);
         if(matcher6.find()) {
            String value1 = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_REFERENCE", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_REFERENCE", "reference", value1, true);
            continue;
         }

         // Same BF handling as parse_class, keyed by the site accession.
         if(REGEX_SITE_BF.matcher(line).find()) {
            String st_bind = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("BF")) {
                  String[] aS_tf_bind_lines = st_bind.toString().split("BF  ");

                  for(int i = 0; i < aS_tf_bind_lines.length; ++i) {
                     Matcher matcher2 = REGEX_SITE_BF_LINE.matcher(aS_tf_bind_lines[i]);
                     if(matcher2.find()) {
                        String factorAC = matcher2.group(1);
                        String name = matcher2.group(2);
                        String species = matcher2.group(4);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_BINDING_FACTORS", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_BINDING_FACTORS", "AK_TRANSFAC__DATA__$FACTOR__acc", factorAC, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_BINDING_FACTORS", "AK_TRANSFAC__DATA__$FACTOR__name", name, true);
                        result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_BINDING_FACTORS", "species", species, true);
                     }
                  }

                  file.seek(pointer);
                  break;
               }

               st_bind = st_bind + line;
            }
            continue;
         }

         // Each SO line writes its accession and description and is counted for the placeholder
         // test.
         matcher6 = REGEX_SITE_SO.matcher(line);
         if(matcher6.find()) {
            ++SO_found;
            String value1 = matcher6.group(1);
            String description = matcher6.group(2);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "acc", value1, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "description", description, true);
            continue;
         }

         // S1 lines share the SO table, with description 'NA'.
         matcher6 = REGEX_SITE_S1.matcher(line);
         if(matcher6.find()) {
            ++S1_found;
            String value1 = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "acc", value1, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "description", "NA", true);
            continue;
         }

         // SO lines without any S1 line get an extra placeholder row
         if(SO_found > 0 && S1_found == 0) {
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "acc", "NA", true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_CELL_FACTOR", "description", "NA", true);
            S1_found = 0;
            SO_found = 0;
         }

         if(REGEX_SITE_MM.matcher(line).find()) {
            String mm = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("MM")) {
                  // Every 'MM' in the joined text is removed, tags included, and lines are joined
                  // with no separator, so the stored method keeps the spaces that followed the
                  // tags.
                  String value1 = mm.replaceAll("MM", "");
                  result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_METHOD", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
                  result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_METHOD", "method", value1, true);
                  file.seek(pointer);
                  break;
               }

               mm = mm + line;
            }
            continue;
         }

         if(REGEX_SITE_CC.matcher(line).find()) {
            String cc = line;

            while((line = file.readLine()) != null) {
               long pointer = file.getFilePointer();
               if(!line.startsWith("CC")) {
                  // Same tag removal as in parse_class: one comment value, lines joined with no
                  // separator.
                  cc = cc.replaceAll("CC ", "");
                  matcher6 = REGEX_SITE_CC_LINE.matcher(cc);
                  if(matcher6.find()) {
                     String value1 = matcher6.group(1);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_COMMENT", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
                     result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_COMMENT", "comment", value1, true);
                  }

                  file.seek(pointer);
                  break;
               }

               cc = cc + line;
            }
            continue;
         }

         // Same joined DR handling as parse_factor, but the value after the colon is stored whole,
         // final dot included: 'DR  XYZ: A1.' gives FKDest__value 'A1.'.
         if(line.startsWith("DR")) {
            if(REGEX_SITE_DR.matcher(line).find()) {
               String dr = line;

               while((line = file.readLine()) != null) {
                  long pointer = file.getFilePointer();
                  if(!line.startsWith("DR")) {
                     String[] dr_lines = dr.toString().split("DR  ");

                     for(int i = 0; i < dr_lines.length; ++i) {
                        Matcher matcher4 = REGEX_SITE_DR_MAIN.matcher(dr_lines[i]);
                        if(matcher4.find()) {
                           String db = matcher4.group(1);
                           String Dest = matcher4.group(2);
                           HashMap DBLINKS = (HashMap)this.cache.get("dblinks");
                           if(DBLINKS.get(db) == null) {
                              System.out.println("[" + db + "] is unaccounted for in the dblinks!");
                              continue;
                           }

                           if(DBLINKS.equals("TRANSFAC")) {
                              System.out.println("*******************[" + DBLINKS + "]");
                           }

                           result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKSrc__value", siteAC, true);
                           result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$" + DBLINKS.get(db), "FKDest__value", Dest, true);
                        }
                     }

                     file.seek(pointer);
                     break;
                  }

                  dr = dr + line;
               }
            }
            continue;
         }

         if(line.startsWith("RX")) {
            matcher6 = REGEX_FACTOR_RX.matcher(line);
            if(matcher6.find()) {
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKSrc__value", siteAC, true);
               result.setField(this.DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE", "FKDest__value", matcher6.group(1), true);
               continue;
            }
         }

         if(line.startsWith("RN") || line.startsWith("RA") || line.startsWith("RT") || line.startsWith("RL")) {
            continue;
         }

         // 'MX  M1; id' gives matrix accession 'M1' and id ' id' with its leading space.
         matcher6 = REGEX_SITE_MX.matcher(line);
         if(matcher6.find()) {
            String matrixAC = matcher6.group(1);
            String matrixID = matcher6.group(2);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_MATRIX", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_MATRIX", "AK_TRANSFAC__DATA__$MATRIX__acc", matrixAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_MATRIX", "AK_TRANSFAC__DATA__$MATRIX__id", matrixID, true);
            continue;
         }

         // The whole RE value is stored as the functional region for the current site.
         matcher6 = REGEX_SITE_RE.matcher(line);
         if(matcher6.find()) {
            String region = matcher6.group(1);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_GENE_REGULATION", "AK_TRANSFAC__DATA__$SITE__acc", siteAC, true);
            result.setField(this.DATASOURCE_NAME + "__DATA__$SITE_GENE_REGULATION", "functional_region", region, true);
            continue;
         }

         if(line.startsWith("//")) {
            return 10;
         }

         if(logger.isLoggable(Level.WARNING)) {
            logger.warning("Unaccounted for: [" + line + "]");
         }

         return 3;
      }

      return 10;
   }

   /**
    * Format name reported for this parser, independent of which of the eight files is being read.
    */
   public String getFormatName() {
      return "TRANSFAC";
   }
}
