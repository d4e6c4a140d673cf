/*
 * Turns one record of a tagged flat file into table rows on a ResultEntry, picking a record
 * routine by the suffix of the current input resource name. Each routine reads lines with
 * RandomAccessFile.readLine, tests its tag patterns in a fixed order and writes columns through
 * entry.setField under table names prefixed by DATASOURCE_NAME, so registerDatasourceName has to
 * run before parse. Tags that span several lines are gathered by reading ahead to a line with
 * another tag. Cross-reference rows need a "dblinks" map given to registerCache, and taxonomy rows
 * use a name-to-id cache from RequirementLookup.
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
 * <p>
 * <b>Purpose:</b> Parser for the TRANSPATH flat-file datasource.
 * </p>
 * <p>
 * The routine used for a record is chosen by the name of the current input
 * resource: molecule, classification, reaction, gene and matrix files each
 * have their own parser.
 * </p>
 */
public class TRANSPATH extends AbstractDatasourceParser {

  /* Standard Class Logger */
  private static final Logger logger = Logger.getLogger(SWISSPROT.class.
      getName());
  /**
   * Prefix of every table name passed to setField. It stays null until registerDatasourceName
   * runs, and string concatenation would then begin each table name with the text "null".
   */
  private String DATASOURCE_NAME = null;

  // MOLECULE PATTERNS
  private static final Pattern REGEX_MOL_AC = Pattern.compile("^AC\\s+(.*)$");
  /**
   * Splits a DT line into three parts: the text before the first " (", the text inside the
   * parentheses, and the text after "; " up to the closing period. For example "DT  d (i); a."
   * gives "d", "i" and "a", which are stored as date, info and author.
   */
  private static final Pattern REGEX_MOL_DT = Pattern.compile(
      "^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
  /**
   * Group 1 is the TY text without its final period, so "TY  protein." stores "protein".
   */
  private static final Pattern REGEX_MOL_TY = Pattern.compile(
      "^TY\\s+(.*?)\\.$");
  /**
   * Takes the whole rest of the NA line, trailing punctuation included.
   */
  private static final Pattern REGEX_MOL_NA = Pattern.compile("^NA\\s+(.*)$");
  /**
   * Matches only SY lines that end in a period. An SY line this pattern rejects is treated as the
   * start of a synonym list that continues on later lines.
   */
  private static final Pattern REGEX_MOL_SY = Pattern.compile("^SY.*.\\.$");
  /**
   * Two alternatives decide the OS branch. "common, species." fills groups 2 and 3 and leaves
   * group 4 null, while any other text after the tag lands in group 4. For example "OS  mouse, Mus
   * musculus." gives "mouse" and "Mus musculus".
   */
  private static final Pattern REGEX_MOL_OS = Pattern.compile(
      "^OS\\s+((.*?)\\,\\s+(.*?)\\.$|(.*)?)");
  /**
   * Separates the first ASCII letter from the rest so that a lowercase initial can be uppercased.
   * Names that start with any other character do not match and stay unchanged.
   */
  private static final Pattern REGEX_MOL_OS_CAPS = Pattern.compile(
      "^([A-Za-z]{1})(.*)$");
  /**
   * CL, HP and HC match any line beginning with the tag; they serve only to open a multi-line
   * block.
   */
  private static final Pattern REGEX_MOL_CL = Pattern.compile("^CL.*$");
  private static final Pattern REGEX_MOL_HP = Pattern.compile("^HP.*$");
  private static final Pattern REGEX_MOL_HC = Pattern.compile("^HC.*$");
// SZ  157 AA; 17.4 kDa.
  private static final Pattern REGEX_MOL_SZ = Pattern.compile(
      "^SZ\\s+(\\d+)\\s+AA\\;(.*?)\\s+kDa");
  /**
   * Group 1 is the value before " (" and group 2 the text inside the parentheses before ".)". For
   * example "IP  5.2 (calc.)." gives "5.2" and "calc". An IP line without the ".)." ending is
   * ignored.
   */
  private static final Pattern REGEX_MOL_IP = Pattern.compile(
      "^IP\\s+(.*?)\\s+\\((.*?)\\.\\)\\.$");
//  SC  swissprot:RL16_HUMAN [1].
  private static final Pattern REGEX_MOL_SC = Pattern.compile(
      "^SC\\s+(.*?)\\:(.*?)\\.");
  /**
   * SQ and DR match any line with the tag; they open the sequence and cross-reference blocks.
   */
  private static final Pattern REGEX_MOL_SQ = Pattern.compile("^SQ.*$");
  private static final Pattern REGEX_MOL_DR = Pattern.compile("^DR.*$");
  /**
   * Parses one cross-reference item after "DR  <" and ">" have been stripped. Group 1 is the
   * database name before ":", group 2 is the id before ";", and group 3 is the optional remainder
   * with its leading whitespace and closing period; the INTERPRO rows store group 3. "A:1;" gives
   * "A", "1" and a null group 3.
   */
  private static final Pattern REGEX_MOL_DR_more = Pattern.compile(
      "^(.*?)\\:(.*?)\\;(?:(\\s+(.*?)\\.)?)");
  /**
   * Recognises the {GENOMIC} form of a DR line. The matcher built from it is tested only against
   * the first line of a DR block.
   */
  private static final Pattern REGEX_MOL_DR_gen = Pattern.compile(
      "^DR\\s+\\{GENOMIC\\}(.*)");
  /**
   * Parses one genomic item. Group 1 is the text before ":", group 2 runs up to ">", and group 3
   * is an optional parenthesised part at the very end, with its parentheses kept. "D:X>(mRNA)"
   * gives "D", "X" and "(mRNA)".
   */
  private static final Pattern REGEX_MOL_DR_gen_ddbj = Pattern.compile(
      "(.*?)\\:(.*?)\\>(?:(\\((.*?)\\))?)$");
  /**
   * Group 1 is the text between "<" and ">;", and group 2 is everything after the following
   * whitespace up to the first period. The FO example gives "NC_001347" and "NT_BOUND; 581-587".
   */
  private static final Pattern REGEX_MOL_FO = Pattern.compile(
      "^FO\\s+\\<(.*?)>;\\s+(.*?)\\.");
  /**
   * Group 1 stops at the first whitespace run, and group 2 runs from there to the first period. So
   * "FP  765 980 N-terminal TBP-binding domain." gives "765" and "980 N-terminal TBP-binding
   * domain".
   */
  private static final Pattern REGEX_MOL_FP = Pattern.compile(
      "^FP\\s+(.*?)\\s+(.*?)\\.");
  /**
   * Opens a comment block. The line pattern below then drops everything up to and including the
   * first whitespace run of the joined text.
   */
  private static final Pattern REGEX_MOL_CC = Pattern.compile("^CC.*$");
  private static final Pattern REGEX_MOL_CC_LINE = Pattern.compile(
      "\\s+(.*)$");
  /**
   * Matches CP lines that have at least one character after the tag, and opens a location block.
   */
  private static final Pattern REGEX_MOL_CP = Pattern.compile("^CP.*.$");
// GENE PATTERNS
  private static final Pattern REGEX_GENE_AC = Pattern.compile("^AC\\s+(.*)$");
  private static final Pattern REGEX_GENE_ID = Pattern.compile("^ID\\s+(.*)$");
  /**
   * Same DT layout as the molecule pattern. The gene, class, matrix and factor records each have
   * their own identical copy.
   */
  private static final Pattern REGEX_GENE_DT = Pattern.compile(
      "^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
  /**
   * The SD, DE, OS, OC and BC patterns each capture the whole rest of the line after the tag,
   * trailing punctuation included.
   */
  private static final Pattern REGEX_GENE_SD = Pattern.compile("^SD\\s+(.*)$");
  private static final Pattern REGEX_GENE_DE = Pattern.compile("^DE\\s+(.*)$");
  private static final Pattern REGEX_GENE_OS = Pattern.compile("^OS\\s+(.*)$");
  private static final Pattern REGEX_GENE_OC = Pattern.compile("^OC\\s+(.*)$");
  private static final Pattern REGEX_GENE_BC = Pattern.compile("^BC\\s+(.*)$");
  /**
   * The line itself must start with BS and end in a period. A multi-line binding-site entry
   * therefore ends only at such a BS line; a continuation line without the tag never closes it.
   */
  private static final Pattern REGEX_GENE_BS_ENDFINDER = Pattern.compile(
      "^BS.*.\\.$");
  /**
   * Applied to a joined multi-line entry. Groups 1 to 3 are the first three whitespace-separated
   * fields, the third ending at ";", group 4 follows them, and group 6 is the list after ";
   * Binding factors: ". That last part is not optional, so a joined entry without a factor list
   * produces no rows.
   */
  private static final Pattern REGEX_GENE_BS1 =
      Pattern.compile(
          "^(?:\\s+)?(.*?)\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)(?:(\\.$)?)(?:\\;\\s+Binding factors:\\s+(.*))$");
  /**
   * Single-line binding site. The entry either ends with a period after group 4, leaving group 6
   * null, or carries "; Binding factors: list" in group 6. "BS  a b c; d." gives "a", "b", "c",
   * "d" and a null list.
   */
  private static final Pattern REGEX_GENE_BS2
      =
      Pattern.compile("^BS\\s+(.*?)\\s+(.*?)\\s+(.*?)\\;\\s+(.*?)(?:\\.|(\\;\\s+Binding factors:\\s+(.*)))$");
  /**
   * "DR  db: id." fills groups 1 and 2. "DR  db: id; note." also fills group 4 with "note".
   */
  private static final Pattern REGEX_GENE_DR = Pattern.compile(
      "^DR\\s+(.*?)\\:\\s+(.*?)(?:\\.|(\\;\\s+(.*?)\\.))$");
// RN  [16]
  private static final Pattern REGEX_GENE_RN = Pattern.compile("^RN\\s+\\[(\\d+)\\]$");
// RX  MEDLINE; 6291199.
  private static final Pattern REGEX_GENE_RX = Pattern.compile("^RX\\s+(.*?)\\;\\s+(\\d+)\\.$");
// CE  t31132 V$TATA 15 24 TRANSCOMPEL: AC2005070.
  private static final Pattern REGEX_GENE_CE = Pattern.compile(
      "^CE\\s+(.*?)\\s+(.*?)\\s+TRANSCOMPEL:\\s+(.*?)\\.$");
// RG  [16] TRANSFAC$F01111.
  private static final Pattern REGEX_GENE_RG = Pattern.compile("^RG.*$");
  private static final Pattern REGEX_GENE_RG_FINDER = Pattern.compile(
      "\\s+(.*)$");
// FA  TRANSPATHPLUS$REL$Z29630; TRANSPATH$R01234.
  private static final Pattern REGEX_GENE_FA = Pattern.compile(
      "^FA\\s+(.*?)\\;\\s+(.*?)\\.");
  /**
   * Captures the chromosome text after the tag unchanged, punctuation included.
   */
  private static final Pattern REGEX_GENE_CH = Pattern.compile(
      "^CH\\s+(.*)$");
  /**
   * Same end-of-list test as the molecule SY pattern, applied to gene synonyms.
   */
  private static final Pattern REGEX_GENE_SY = Pattern.compile("^SY.*.\\.$");
// CLASS PATTERNS
  private static final Pattern REGEX_CLASS_AC = Pattern.compile(
      "^AC\\s+(.*)$");
  /**
   * Only MEDLINE references with a purely numeric id match. Other RX lines in a class record fall
   * through to the later tests.
   */
  private static final Pattern REGEX_CLASS_RX = Pattern.compile(
      "^RX\\s+MEDLINE\\;\\s+(\\d+)\\.$");
  private static final Pattern REGEX_CLASS_ID = Pattern.compile(
      "^ID\\s+(.*)$");
  private static final Pattern REGEX_CLASS_DT = Pattern.compile(
      "^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
  private static final Pattern REGEX_CLASS_CC = Pattern.compile("^CC.*$");
  /**
   * Removes the leading whitespace that remains after "CC " is stripped from a joined comment.
   */
  private static final Pattern REGEX_CLASS_CC_LINE = Pattern.compile(
      "\\s+(.*)$");
  /**
   * "CL  x." gives group 1 "x" and a null group 3. "CL  x; 3.4." gives "x" and "3.4", because
   * group 3 must start with a digit and the line must end in a period.
   */
  private static final Pattern REGEX_CLASS_CL = Pattern.compile(
      "^CL\\s+(.*?)(?:\\.|(\\;\\s+(\\d+.*?)\\.))$");
  /**
   * Opens a binding-factor block. Its joined text is split on "BF  " before the line pattern below
   * is applied to each piece.
   */
  private static final Pattern REGEX_CLASS_BF = Pattern.compile("^BF.*$");
  //BF  SYS$100000001;  AC2005133;  NUCLEAR PROTEIN XNP-2L: P07107, P07105 (other species: 1).
  private static final Pattern REGEX_CLASS_BF_LINE = Pattern.compile(
      "(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\:\\s+(.*)$");
  /**
   * Not anchored, so it finds "DR  Prosite: " anywhere in the line; group 1 is the id up to the
   * next period.
   */
  private static final Pattern REGEX_CLASS_DR = Pattern.compile(
      "DR\\s+Prosite\\:\\s+(.*?)\\.");

// MATRIX PATTERNS
  private static final Pattern REGEX_MATRIX_AC = Pattern.compile("^AC\\s+(.*)$");
  private static final Pattern REGEX_MATRIX_ID = Pattern.compile("^ID\\s+(.*)$");
  private static final Pattern REGEX_MATRIX_DT = Pattern.compile(
      "^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
  private static final Pattern REGEX_MATRIX_NA = Pattern.compile("^NA\\s+(.*)$");
  private static final Pattern REGEX_MATRIX_DE = Pattern.compile("^DE\\s+(.*)$");
  private static final Pattern REGEX_MATRIX_BF = Pattern.compile("^BF.*$");
  /**
   * Same four-field layout as the class version. Group 1 ends at the first ";", group 2 at the
   * second, group 3 at ": ", and group 4 is the rest, trailing period kept.
   */
  private static final Pattern REGEX_MATRIX_BF_LINE = Pattern.compile(
      "(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\:\\s+(.*)$");
  private static final Pattern REGEX_MATRIX_P0 = Pattern.compile("^P0.*$");
  /**
   * Each matrix row must start with whitespace followed by four whitespace-separated integers,
   * which are stored in the A, C, G and T columns. The consensus text follows in group 5.
   */
  private static final Pattern REGEX_MATRIX_P0_LINE = Pattern.compile(
      "^\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(.*)$");
  private static final Pattern REGEX_MATRIX_BA = Pattern.compile("^BA.*$");
  /**
   * Needs leading whitespace; stripping "BA " from the joined text leaves that whitespace in
   * front.
   */
  private static final Pattern REGEX_MATRIX_BA_LINE = Pattern.compile(
      "^\\s+(.*)$");
  private static final Pattern REGEX_MATRIX_CC = Pattern.compile("^CC.*$");
  private static final Pattern REGEX_MATRIX_CC_LINE = Pattern.compile(
      "^\\s+(.*)$");
  private static final Pattern REGEX_MATRIX_BS = Pattern.compile("^BS.*$");
  /**
   * Group 1 is everything before "; Start:", so in the example above it holds both fields that
   * precede "Start:". The other four groups keep any space that follows their colon.
   */
  private static final Pattern REGEX_MATRIX_BS_LINE = Pattern.compile(
      "^(.*?)\\;\\s+Start:(.*?)\\;\\s+Length:(.*?)\\;\\s+Gaps:(.*?)\\;\\s+Orientation:(.*?)\\.$");
  /**
   * Same text as the class and factor RX patterns; the matrix routine actually uses the factor
   * copy.
   */
  private static final Pattern REGEX_MATRIX_RX = Pattern.compile(
      "^RX\\s+MEDLINE\\;\\s+(\\d+)\\.$");
  // CLASSIFICATION
  private static final Pattern REGEX_CLASSIFICATION = Pattern.compile(
      "(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(?:(.*)?)$");
  /**
   * Drops the last ".digits" segment to get the parent id: "1.2.3" gives "1.2". An id with no such
   * suffix does not match.
   */
  private static final Pattern REGEX_CLASSIFICATION_PARENT = Pattern.compile(
      "(.*)\\.\\d+$");

  // FACTOR
  private static final Pattern REGEX_FACTOR_AC = Pattern.compile(
      "^AC\\s+(.*)$");
  private static final Pattern REGEX_FACTOR_ID = Pattern.compile(
      "^ID\\s+(.*)$");
  private static final Pattern REGEX_FACTOR_DT = Pattern.compile(
      "^DT\\s+(.*?)\\s+\\((.*?)\\)\\;\\s+(.*?)\\.$");
  /**
   * Takes the FA text after the tag as the factor name.
   */
  private static final Pattern REGEX_FACTOR_NAME = Pattern.compile(
      "^FA\\s+(.*)");
  /**
   * Unlike the molecule pattern, the "common, species" alternative needs no closing period and
   * takes the species to the end of the line.
   */
  private static final Pattern REGEX_FACTOR_OS = Pattern.compile(
      "^OS\\s+((.*?)\\,\\s+(.*)$|(.*)?)");
  private static final Pattern REGEX_FACTOR_OS_CAPS = Pattern.compile(
      "^([A-Za-z]{1})(.*)$");
  /**
   * SF and FF open feature blocks, which are joined and split into one row per item.
   */
  private static final Pattern REGEX_FACTOR_SF = Pattern.compile("^SF.*$");
  private static final Pattern REGEX_FACTOR_FF = Pattern.compile("^FF.*$");
  private static final Pattern REGEX_FACTOR_SY = Pattern.compile("^SY.*.\\.$");
  /**
   * Needs a line that starts with BS and ends in a period. Any other BS line begins a multi-line
   * binding site.
   */
  private static final Pattern REGEX_FACTOR_BS_FINDER = Pattern.compile(
      "^BS.*.\\.$");
  /**
   * Four fields separated by ";" plus whitespace. The fourth runs to the end of the line and keeps
   * the final period.
   */
  private static final Pattern REGEX_FACTOR_BS_SINGLE =
      Pattern.compile("^BS\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*)$");
  private static final Pattern REGEX_FACTOR_DR = Pattern.compile(
      "^DR.*$");
  /**
   * Splits one cross-reference piece at the first ": " into a database name and the id text.
   */
  private static final Pattern REGEX_FACTOR_DR_MAIN = Pattern.compile(
      "(.*?)\\:\\s+(.*)$");
  /**
   * Separates the id from an optional "; extra" part and drops the closing period. "X1; Y1." gives
   * "X1" in group 1 and "Y1" in group 3; "X1." gives "X1" and a null group 3.
   */
  private static final Pattern REGEX_FACTOR_DR_FINE = Pattern.compile(
      "(.*?)(?:\\.|(\\;\\s+(.*?)\\.))$");
  /**
   * Also used by the matrix routine for its MEDLINE links.
   */
  private static final Pattern REGEX_FACTOR_RX = Pattern.compile(
      "^RX\\s+MEDLINE\\;\\s+(\\d+)\\.$");
  /**
   * Group 1 is the gene accession before ";". Group 2 is the text up to the first period, with the
   * space after ";" kept, so "GE  P25945; TBP." gives "P25945" and " TBP".
   */
  private static final Pattern REGEX_FACTOR_GE = Pattern.compile(
      "^GE\\s+(.*?)\\;(.*?)\\.");
  /**
   * Opens a homologue block.
   */
  private static final Pattern REGEX_FACTOR_HO = Pattern.compile(
      "^HO.*$");
  // CL   TRANSPATH$cls.0.1.4; IG_FAMILY; 3.60.40.10/Cathe/IG like/CDP2
  // CL  cls.1.1.4.
  private static final Pattern REGEX_FACTOR_CL = Pattern.compile(
      "^CL\\s+(.*?)(?:\\.|(\\;\\s+(.*?))?)(?:\\.|(\\;\\s+(.*?)\\.))$");
  // SZ  736 AA; 88.20 kDa.
  private static final Pattern REGEX_FACTOR_SZ = Pattern.compile(
      "^SZ\\s+(.*?)\\;\\s+(.*)$");
  // SQ   PLQQEGSFLTWVDERPQGHEIEVELYCTPTVTQDLTSELRNALNLGPQILAFTNTLPT
  private static final Pattern REGEX_FACTOR_SQ = Pattern.compile(
      "^SQ\\s+(.*)$");
  // SC  swissprot#P56545
  private static final Pattern REGEX_FACTOR_SC = Pattern.compile(
      "^SC\\s+(.*?)\\s+\\#(.*)$");
  // FT  domain 415 975  bHLH
  private static final Pattern REGEX_FACTOR_FT = Pattern.compile(
      "^FT\\s+(.*?)\\s+(.*?)\\s+(.*)$");
  // IN  SYS$100000001;  FACTOR$Q03145;  CELL TYPE : HELA
  private static final Pattern REGEX_FACTOR_IN = Pattern.compile(
      "^IN\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*)$");
  /**
   * CP and CN open cell-specificity blocks; each needs at least one character after the tag.
   */
  private static final Pattern REGEX_FACTOR_CP = Pattern.compile(
      "^CP.*.$");
  private static final Pattern REGEX_FACTOR_CN = Pattern.compile(
      "^CN.*.$");
  /**
   * An EX line that ends in a period is complete. One without a period starts a multi-line
   * expression entry.
   */
  private static final Pattern REGEX_FACTOR_EX = Pattern.compile(
      "^EX.*.\\.$");
  /**
   * Full expression entry: three commas, then ";"-separated fields ending in a period. Group 1 is
   * before the first comma, group 2 between the first and second, group 4 between the third comma
   * and the first ";", and groups 5 to 7 are the next ";" fields. Group 5 keeps any leading space,
   * because no whitespace is skipped after that ";".
   */
  private static final Pattern REGEX_FACTOR_EX2 = Pattern.compile(
      "^EX\\s+(.*?)\\,(?:(.*?)?)\\,(?:(.*?)?)\\,(.*?)\\;(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\;\\s+(.*?)\\.$");
  // MX  blood monocytes; northern blot, RT-PCR; RNA (undefined); down; whole blood cells  (USAGE-ARRAY); patient; human.
  private static final Pattern REGEX_FACTOR_MX = Pattern.compile(
      "^MX\\s+(.*?)\\;(.*?)\\.$");
  /**
   * Named lookup maps from registerCache. Every cross-reference branch reads the "dblinks" entry
   * and casts it to HashMap, so a HashMap must be registered under that name first. Without it,
   * those branches throw NullPointerException on the first DR item they parse.
   */
  private Map cache = new HashMap();
  private final Map booleanCache = RequirementLookup.getCache("boolean");
  private final Map chromosomeCache2ID = RequirementLookup.getCache(
      "chromosome_name2id");
  /**
   * Maps a species name to a taxonomy id and is fetched once when the parser is built. Direct
   * lookups cast the value to String, so the map's values have to be Strings.
   */
  private final Map taxonomyCacheName2ID = RequirementLookup.getCache(
      "taxonomy_name2id");

  /**
   * Registers a named lookup cache.
   *
   * @param name
   * @param cache
   */
  public void registerCache(String name, Map cache) {
    // A second registration under the same name replaces the first map, as HashMap.put does.
    this.cache.put(name, cache);
  }

  public void registerFilelist(File thefile) {
  }

  public void registerDatasourceName(String name) {
    // Must run before parse, since every table name is built from this value.
    this.DATASOURCE_NAME = name;
  }

  /**
   *
   * @param raf
   *          java.io.RandomAccessFile
   * @param entry
   *          ResultEntry
   * @return java.lang.int Return Status Code of the record parser, 3 if the
   *         input resource is not recognised
   * @exception java.io.IOException
   *              error with file input/output
   */
  public int parse(RandomAccessFile raf, ResultEntry entry) throws
      IOException {
    int statusCode = 0;
    // Resource name supplied by the base class. The suffix tests below need it to be non-null.
    String resource = this.getCurrentInputResourceName();

    // The parser is picked by the suffix of the current resource name; qmatrix.dat is read as a
    // matrix file too.
    if (resource.endsWith("molecule.dat")) {
      statusCode = parse_molecule(raf, entry);
    } else if (resource.endsWith("classification.dat")) {
      statusCode = parse_classification(raf, entry);
    } else if (resource.endsWith("factor.dat")) {
      statusCode = parse_factor(raf, entry);
    } else if (resource.endsWith("gene.dat")) {
      statusCode = parse_gene(raf, entry);
    } else if (resource.endsWith("matrix.dat")) {
      statusCode = parse_matrix(raf, entry);
    } else {
      // Unknown resource: the entry gets an error message and status 3, and nothing is read from
      // the file.
      System.err.println("WARNING! NO FILE INFORMATION");
      entry.setErrorMessage("Unexpected end of file.");
      return 3;
    }

    return statusCode;
  } // end of parse()

  /**
   * Reads lines up to "//" and writes molecule rows keyed by the AC value. Unlike the other
   * routines, several tags fall through to later tests after matching instead of continuing, and a
   * line that nothing matches is simply skipped, so this routine never returns 3. It returns 10 at
   * "//", and 1 when the file ends first or is already at its end.
   */
  private int parse_molecule(RandomAccessFile raf, ResultEntry entry) throws
      IOException {
    String line = null;
    long start = 0;

    if (eof(raf)) {
      return 1;
    }
    // read molecule
    String MPLACE_DATA_MOLECULE_id = new String();

    // start is reassigned by several blocks, but only the CP block reads it back.
    start = raf.getFilePointer();
    while ((line = raf.readLine()) != null) {
      // VV, XX and CO lines are skipped without writing anything.
      if (line.startsWith("VV") || line.startsWith("XX")) {
        continue;
      } else if (line.startsWith("CO")) {
        continue;
      }

      // The AC value becomes the key of every later row in this record. Until an AC line is read,
      // the key is the empty string.
      Matcher m2_mol = REGEX_MOL_AC.matcher(line);
      if (m2_mol.find()) {
        MPLACE_DATA_MOLECULE_id = m2_mol.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE", "id",
                       MPLACE_DATA_MOLECULE_id, true); // required
      }

      m2_mol = REGEX_MOL_DT.matcher(line);
      if (m2_mol.find()) {
        String date = m2_mol.group(1);
        String info = m2_mol.group(2);
        String author = m2_mol.group(3);
        // Each child table gets the molecule id as its first column, so an AC line must come
        // before these tags for the rows to link up.
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_INFO",
                       "AK_TRANSPATH__DATA__$MOLECULE__id",
                       MPLACE_DATA_MOLECULE_id, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_INFO",
                       "date", date, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_INFO",
                       "info", info, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_INFO",
                       "author", author, true); // optional
      }
      // TY and NA each write a two-column row and, like AC and DT, fall through to the remaining
      // tests on the same line.
      m2_mol = REGEX_MOL_TY.matcher(line);
      if (m2_mol.find()) {
        String type = m2_mol.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_TYPE",
                       "AK_TRANSPATH__DATA__$MOLECULE__id",
                       MPLACE_DATA_MOLECULE_id, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_TYPE",
                       "type", type, true); // optional
      }
      m2_mol = REGEX_MOL_NA.matcher(line);
      if (m2_mol.find()) {
        String name = m2_mol.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_NAME",
                       "AK_TRANSPATH__DATA__$MOLECULE__id",
                       MPLACE_DATA_MOLECULE_id, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_NAME",
                       "name", name, true); // optional
        System.out.println("");
      }

      // synonyms spread over several lines, the last one ends with '.'
      if (!REGEX_MOL_SY.matcher(line).find() && line.startsWith("SY")) {
        // Lines are joined with a space until one ends in a period. Every "SY  " is then removed
        // and the text is split on "; ". For example "SY  a; b;" followed by "SY  c." joins to "SY
        // a; b; SY  c." and yields "a", "b" and "c.".
        String SY_x = null;
        start = raf.getFilePointer();
        SY_x = line;
        // The line that ends the list is consumed here. If input ends before any line with a
        // period, no synonym row is written.
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_MOL_SY.matcher(line);
          SY_x = SY_x + " " + line;
          if (m2_ybs.find()) {
            String[] synTEST = SY_x.replaceAll("SY  ", "").toString().split("; ");
            for (int j = 0; j < synTEST.length; j++) {
              entry.setField(DATASOURCE_NAME +
                             "__DATA__$MOLECULE_SYNONYMS",
                             "AK_TRANSPATH__DATA__$MOLECULE__id",
                             MPLACE_DATA_MOLECULE_id, true); // required
              entry.setField(DATASOURCE_NAME +
                             "__DATA__$MOLECULE_SYNONYMS",
                             "synonym", synTEST[j], true); // optional
              System.out.println("");
              System.out.println("Syn:" + synTEST[j]);
              System.out.println("");
            }
            break;
          }
        } // end of while
        continue;
      } // SY 1
      // A SY line that already ends in '.' is a one-line list.
      if (REGEX_MOL_SY.matcher(line).find()) {
        // The trailing period stays on the last synonym: "SY  x; y." yields "x" and "y.".
        String[] synTEST = line.replaceAll("SY  ", "").split("; ");
        for (int j = 0; j < synTEST.length; j++) {
          entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_SYNONYMS",
                         "AK_TRANSPATH__DATA__$MOLECULE__id",
                         MPLACE_DATA_MOLECULE_id, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_SYNONYMS",
                         "synonym", synTEST[j], true); // optional
        }
        continue;
      }

      // Maps the species to a taxonomy id and writes LINKAGES$TAXONOMY rows that start from the
      // molecule id. The whole OS handling ends with continue.
      m2_mol = REGEX_MOL_OS.matcher(line);
      if (m2_mol.find()) {
        String PRA = m2_mol.group(2);
        String PRB = m2_mol.group(3);
        String PRC = m2_mol.group(4);
        System.out.println("1 (" + PRA + ") 2(" + PRB + ") 3(" + PRC + ")");
        String species = null;
        String common = null;
        // Group 4 is null exactly when the "common, species." alternative matched, so PRA and PRB
        // are both set here.
        if (PRC == null) {
          common = PRA;
          species = PRB;
          System.out.println("* 1 (" + PRA + ") 2(" + PRB + ") 3(" + "NA" + ")");
          Matcher m2_tax = null;

          // Capitalises the first letter of the species, so "mus musculus" becomes "Mus musculus"
          // before the lookups.
          m2_tax = REGEX_MOL_OS_CAPS.matcher(species);
          if (m2_tax.find()) {
            String r1 = m2_tax.group(1);
            String r2 = m2_tax.group(2);
            if (r1.matches("[a-z]")) {
              String r1_cap = r1.toUpperCase();
              species = r1_cap + r2;
            }
            // r2 excludes the first letter, so both "Herpes simplex virus type 1" and "herpes
            // simplex virus type 1" end up as the lowercase name.
            if (r2.equals("erpes simplex virus type 1")) {
              species = "herpes simplex virus type 1";
            }
          }

          // Exact-match rewrites turn known spellings into the form that is then looked up in the
          // taxonomy cache. A name that matches none of them passes through unchanged.
          if (species.equals(
              "Bovine papilloma virus type 1")) {
            species = "Bovine papillomavirus type 1";
          }
          if (species.equals(
              "Human papilloma virus type 16")) {
            species = "Human papillomavirus type 16";
          }
          if (species.equals(
              "Human papilloma virus type 8")) {
            species = "Human papillomavirus type 8";
          }
          if (species.equals(
              "Human papilloma virus type 11")) {
            species = "Human papillomavirus type 11";
          }
          if (species.equals(
              "Human papilloma virus type 18")) {
            species = "Human papillomavirus type 18";
          }

          if (species.equals(
              "Reticuloendotheliosis virus (strain T)")) {
            species = "Reticuloendotheliosis virus";
          }
          if (species.equals("Autographa californica")) {
            species = "Autographa californica nucleopolyhedrovirus";
          }
          if (species.equals("JC polyoma virus")) {
            species = "JC polyomavirus";
          }

          if (species.equals("Mus domesticus Torino strain")) {
            species = "Mus domesticus";
          }

          if (species.equals("Tamias asiaticus (sibiricus)")) {
            species = "Tamias asiaticus";
          }

          if (species.equals("Mus spec.")) {
            species = "Mus sp.";
          }
          if (species.equals("Rattus spec.")) {
            species = "Rattus sp.";
          }

          // need species to taxo ID
          String taxo3_id = null;
          String taxo4_common = species;
          // The species name is tried first. If it is missing, the common name is looked up
          // instead, and "0" is stored when neither is in the cache.
          taxo3_id = (String) taxonomyCacheName2ID.get(taxo4_common);
          // Species missing from the cache: an extra row pairs the species text with the id found
          // for the common name, or "0". For example, if the species is absent and the common name
          // maps to 42, this block writes (species, 42) and the next three calls add (common, 42).
          if (taxo3_id == null) {
            taxo3_id = taxonomyCacheName2ID.get(common) == null ? "0"
                : taxonomyCacheName2ID.get(common).toString();
            entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                           "FKSrc__value",
                           MPLACE_DATA_MOLECULE_id, true); // required
            entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                           "common_name",
                           species, true); // required
            entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                           "FKDest__value",
                           taxo3_id, true); // required
          }

          // Written whether or not the species was found, using the common name. When the species
          // lookup succeeded, taxo3_id is the species id.
          entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                         "FKSrc__value",
                         MPLACE_DATA_MOLECULE_id, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                         "common_name",
                         common, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                         "FKDest__value",
                         taxo3_id, true); // required
        } // ok if
        else {
          // No comma form: the whole OS text is the species, and no common name is available.
          species = PRC;
          if (species.equals("sea urchin")) {
            species = "Sea urchin sp.";
          }

          if (species.equals(
              "Flaveria trinervia (clusterd yellowtops)")) {
            species = "Flaveria trinervia";
          }

          if (species.equals(
              "Feline leukemia provirus FTT")) {
            species = "Feline leukemia provirus ftt";
          }
          if (species.equals(
              "Brugia Malayi")) {
            species = "Brugia malayi";
          }

          // Same capitalisation step, using the factor copy of the pattern, whose text is
          // identical.
          m2_mol = REGEX_FACTOR_OS_CAPS.matcher(species);
          if (m2_mol.find()) {
            String r1 = m2_mol.group(1);
            String r2 = m2_mol.group(2);
            if (r1.matches("[a-z]")) {
              String r1_cap = r1.toUpperCase();
              species = r1_cap + r2;
            }
          }

          // Names with whitespace and single words are looked up the same way, giving one row with
          // the found id or "0". Only the single-word side first turns "Hamster" into "Hamster
          // sp.".
          if (species.matches(".*\\s+.*")) {
            String taxo5_id = null;
            String taxo6_common = species;
            taxo5_id = (String) taxonomyCacheName2ID.get(taxo6_common);

            if (taxo5_id == null) {
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "FKSrc__value",
                             MPLACE_DATA_MOLECULE_id, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "common_name",
                             species, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "FKDest__value",
                             "0", true); // required
            } // okif
            else {
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "FKSrc__value",
                             MPLACE_DATA_MOLECULE_id, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "common_name",
                             species, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "FKDest__value",
                             taxo5_id, true); // required
            } // if ok
          } // end
          else {
            if (species.equals("Hamster")) {
              species = "Hamster sp.";
            }
            String taxo7_id = null;
            String taxo8_common = species;
            taxo7_id = (String) taxonomyCacheName2ID.get(taxo8_common);

            if (taxo7_id == null) {
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "FKSrc__value",
                             MPLACE_DATA_MOLECULE_id, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "common_name",
                             species, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "FKDest__value",
                             "0", true); // required
            } // okif
            else {
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "FKSrc__value",
                             MPLACE_DATA_MOLECULE_id, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "common_name",
                             species, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TAXONOMY",
                             "FKDest__value",
                             taxo7_id, true); // required
            } // if ok
          } // end else words space
        } // end else
        continue;
      } // end os1
//		CL  TRANSPATH$cls.0.0.6; P-LOOP_NTPASE; 3.40.50.300/P-loop_NTPase/serpin and MAD homology domains.
      m2_mol = REGEX_MOL_CL.matcher(line);
      // Joins consecutive CL lines with no separator, then turns each "CL  " into a space, so "CL
      // a" and "CL  b" give " a b". start2 is the position after the first non-CL line, so seeking
      // to it leaves that line consumed and unseen by the outer loop, unlike in the CP block.
      if (m2_mol.find()) {
        start = raf.getFilePointer();
        String CL_x = null;
        CL_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("CL")) {
            String classification = CL_x.replaceAll("CL  ", " ");
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$MOLECULE_CLASSIFICATION",
                           "AK_TRANSPATH__DATA__$MOLECULE__id",
                           MPLACE_DATA_MOLECULE_id, true); // required
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$MOLECULE_CLASSIFICATION",
                           "classification", classification, true); // required
            raf.seek(start2);
            break;
          }
          CL_x = CL_x + line;
        } // end2 of while
        continue;
      } // end2 CL

      // Same gathering as CL, but "HP  " is removed outright, so "HP  a" and "HP  b" become "ab".
      m2_mol = REGEX_MOL_HP.matcher(line);
      if (m2_mol.find()) {
        start = raf.getFilePointer();
        String HP_x = null;
        HP_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("HP")) {
            String superfamily = HP_x.replaceAll("HP  ", "");
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$MOLECULE_SUPERFAMILIES",
                           "AK_TRANSPATH__DATA__$MOLECULE__id",
                           MPLACE_DATA_MOLECULE_id, true); // required
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$MOLECULE_SUPERFAMILIES", "superfamily",
                           superfamily, true); // required
            raf.seek(start2);
            break;
          }
          HP_x = HP_x + line;
        } // end2 of while
        continue;
      } // end2 HP2

//		HC  TRANSPATH$sfs.2.1.; B7 family.<TRANSPATH$sfs.0.1.>
      m2_mol = REGEX_MOL_HC.matcher(line);
      // Splits the joined text at ".<" and strips angle brackets and a final period. The example
      // above gives "TRANSPATH$sfs.2.1.; B7 family" and "TRANSPATH$sfs.0.1", with one subfamily
      // row for each.
      if (m2_mol.find()) {
        start = raf.getFilePointer();
        String HC_x = null;
        HC_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("HC")) {
            String[] subTEST = HC_x.replaceAll("HC  ", "").toString().
                split("\\.<");
            for (int j = 0; j < subTEST.length; j++) {
              String subfamily = subTEST[j].replaceAll(
                  "<", "").replaceAll(">", "").replaceAll("\\.$", "");
              entry.setField(DATASOURCE_NAME +
                             "__DATA__$MOLECULE_SUBFAMILIES",
                             "AK_TRANSPATH__DATA__$MOLECULE__id",
                             MPLACE_DATA_MOLECULE_id, true); // required
              entry.setField(DATASOURCE_NAME +
                             "__DATA__$MOLECULE_SUBFAMILIES", "subfamily",
                             subfamily, true); // required

            } // end of j for
            raf.seek(start2);
            break;
          }
          HC_x = HC_x + line;

        } // end of while HC while
        continue;
      } // end2 HC2

      // IP, SC, FO and FP write rows without continue, so the later tests still see the same line.
      m2_mol = REGEX_MOL_IP.matcher(line);
      if (m2_mol.find()) {
        String ip1 = m2_mol.group(1);
        String ip2 = m2_mol.group(2);
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_ISOPOINT",
                       "AK_TRANSPATH__DATA__$MOLECULE__id",
                       MPLACE_DATA_MOLECULE_id, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_ISOPOINT",
                       "isoelectric_pnt", ip1, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_ISOPOINT",
                       "method", ip2, true); // required
      }

      //SC  swissprot:RL16_HUMAN [1].
      m2_mol = REGEX_MOL_SC.matcher(line);
      // With "SC  swissprot:RL16_HUMAN [1].", group 1 is "swissprot", which is renamed to
      // "SWISSPROT". Group 2 is "RL16_HUMAN [1]", because it runs to the first period.
      if (m2_mol.find()) {
        String source_db = m2_mol.group(1);
        String source_id = m2_mol.group(2);
        if (source_db.matches("<swissprot") || source_db.matches("swissprot") ||
            source_db.matches("SWISSPROT")
            || source_db.matches("edited SWISSPROT")) {
          source_db = "SWISSPROT";
        }

        // A source of exactly "[1]." writes nothing, and continue skips every later test for this
        // line.
        if (source_db.matches("\\[1\\]\\.")) {
          continue;
        }
        // misspelled variants of the EMBL source name
        if (source_db.matches("EMBL") || source_db.matches("EMBL.") ||
            source_db.matches("tranlsated from EMBL") || source_db.matches("translated form EMBL")
            || source_db.matches("trranslated from EMBL") ||
            source_db.matches("trtanslated from EMBL")
            || source_db.matches("translated from EMBLNEW") ||
            source_db.matches("translated from EMBL")) {
          // String.matches tests the whole string as a regex, so the "EMBL." alternative also
          // accepts EMBL followed by any single character.
          source_db = "EMBL";
        }

        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_SOURCE_SEQ",
                       "AK_TRANSPATH__DATA__$MOLECULE__id",
                       MPLACE_DATA_MOLECULE_id, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_SOURCE_SEQ",
                       "source_db", source_db, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_SOURCE_SEQ",
                       "source_id", source_id, true); // required

      }

      // Joins SQ lines, then removes each "SQ  ", the final period and all whitespace: "SQ  ABC
      // DEF" and "SQ  GHI." give "ABCDEFGHI". As with CL, the line that ends the block is
      // consumed.
      m2_mol = REGEX_MOL_SQ.matcher(line);
      if (m2_mol.find()) {
        start = raf.getFilePointer();
        String SQ_x = null;
        SQ_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("SQ")) {
            String sequence = SQ_x.replaceAll("SQ  ", "").replaceAll("\\.$",
                "").replaceAll("\\s", "");
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$MOLECULE_PROTEIN",
                           "AK_TRANSPATH__DATA__$MOLECULE__id",
                           MPLACE_DATA_MOLECULE_id, true); // required
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$MOLECULE_PROTEIN", "SEQUENCE_P",
                           sequence, true); // required
            raf.seek(start2);
            break;
          }
          SQ_x = SQ_x + line;
        } // end2 of while
        continue;
      } // end2 SQ2

      m2_mol = REGEX_MOL_DR.matcher(line);
      Matcher m2_mol1 = REGEX_MOL_DR_gen.matcher(line);
      // REGEX_MOL_DR matches every DR line, so the second find is not evaluated here. m2_mol1 is
      // left untouched for the test below, which decides the layout of the whole block from its
      // first line.
      if (m2_mol.find() || m2_mol1.find()) {
        start = raf.getFilePointer();
        String DR_x = null;
        DR_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("DR")) {
            // This is the first find on m2_mol1. It is true when the first DR line has the
            // {GENOMIC} form, which selects the genomic split; otherwise the "<db:id;...>" items
            // are split.
            if (!m2_mol1.find()) {
              System.out.println(
                  "[" + DR_x +
                  "]");
              // Items are split at ".DR  <", and then "DR  <", a final period and ">" are removed.
              // For example "DR  <A:1;>.DR  <B:2;>." gives "A:1;" and "B:2;".
              String[] drAlt = DR_x.toString().split("\\.DR  <");
              for (int p = 0; p < drAlt.length; p++) {
                String drItem4 = drAlt[p].replaceAll("DR  <",
                                                     "").replaceAll("\\.$",
                    "").replaceAll("\\>", "");
                System.out.println("[" + drItem4 + "]");

                m2_mol = REGEX_MOL_DR_more.matcher(drItem4);
                if (m2_mol.find()) {
                  String DR_DB_NAME_gene_X = m2_mol.group(1);
                  String DR_DB_ID_gene_X = m2_mol.group(2);
                  String DR_DB_IDannot = m2_mol.group(3);
                  HashMap dblinksMap = (HashMap) cache.get("dblinks");
                  // The database name must be a key of the dblinks map, because the mapped value
                  // becomes the LINKAGES table suffix.
                  if (dblinksMap.get(DR_DB_NAME_gene_X) == null) {
                    System.out.println("[" + DR_DB_NAME_gene_X +
                                       "] is unaccounted for in the dblinks!");
                    // continue moves to the next item of this block, not to the next line of the
                    // file.
                    continue;
                  }
                  // A TRANSPATH mapping only prints the map; the row is still written in the else
                  // branch below.
                  if (dblinksMap.get(DR_DB_NAME_gene_X).equals("TRANSPATH")) {
                    System.out.println("*******************[" + dblinksMap +
                                       "]");
                  }
                  // INTERPRO rows carry a third column, mol_info, which holds group 3, or "NA"
                  // when the item had no note.
                  if (dblinksMap.get(DR_DB_NAME_gene_X).equals("INTERPRO")) {
                    if (DR_DB_IDannot == null) {
                      DR_DB_IDannot = "NA";
                    }
                    entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                   dblinksMap.get(DR_DB_NAME_gene_X),
                                   "FKSrc__value",
                                   MPLACE_DATA_MOLECULE_id, true); // required
                    entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                   dblinksMap.get(DR_DB_NAME_gene_X),
                                   "FKDest__value", DR_DB_ID_gene_X, true); // required
                    entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                   dblinksMap.get(DR_DB_NAME_gene_X),
                                   "mol_info", DR_DB_IDannot, true); // required
                  }
                  else {
                    entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                   dblinksMap.get(DR_DB_NAME_gene_X),
                                   "FKSrc__value",
                                   MPLACE_DATA_MOLECULE_id, true); // required
                    entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                   dblinksMap.get(DR_DB_NAME_gene_X),
                                   "FKDest__value", DR_DB_ID_gene_X, true); // required
                  }
                } // if m2_a

              } // end of p

            } // if m2
            else {
              // Genomic block: items are split at ".DR  {GENOMIC}<" and lose the leading "DR
              // {GENOMIC}<" and a final period. That leaves "db:id>(type)" for the pattern.
              String[]
                  drTEST = DR_x.toString().split("\\.DR  \\{GENOMIC\\}\\<");
              for (int j = 0; j < drTEST.length; j++) {
                String drItem2 = drTEST[j].replaceAll("DR  \\{GENOMIC\\}\\<", "").replaceAll("\\.$", "");
                m2_mol = REGEX_MOL_DR_gen_ddbj.matcher(drItem2);
                if (m2_mol.find()) {
                  String DR_DB_NAME_gene_X = m2_mol.group(1);
                  String DR_DB_ID_gene_X = m2_mol.group(2);
                  String DR_DB_TYPE_gene_X = m2_mol.group(3);
                  HashMap dblinksMap = (HashMap) cache.get("dblinks");
                  if (dblinksMap.get(DR_DB_NAME_gene_X) == null) {
                    System.out.println("[" + DR_DB_NAME_gene_X +
                                       "] is unaccounted for in the dblinks!");
                    // Unknown database names skip to the next genomic item.
                    continue;
                  }
                  entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                 dblinksMap.get(DR_DB_NAME_gene_X),
                                 "FKSrc__value",
                                 MPLACE_DATA_MOLECULE_id, true); // required
                  entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                 dblinksMap.get(DR_DB_NAME_gene_X),
                                 "FKDest__value", DR_DB_ID_gene_X, true); // required
                  // Only the "EMBL/GenBank/DDBJ" name gets a type column. It holds group 3 with
                  // its parentheses, or null when the item had none.
                  if (DR_DB_NAME_gene_X.equals("EMBL/GenBank/DDBJ")) {
                    entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                   dblinksMap.get(DR_DB_NAME_gene_X),
                                   "type", DR_DB_TYPE_gene_X, true); // required
                  }
                } // if m2

              } // end of j

            } // m2_temp

            // start2 was taken after the non-DR line was read, so the seek leaves that line
            // consumed.
            raf.seek(start2);
            break;
          }
          DR_x = DR_x + line;

        } // end of while
        continue;
      } // end2 DR2

//  FO  <NC_001347>; NT_BOUND; 581-587.
      m2_mol = REGEX_MOL_FO.matcher(line);
      // The FO and FP rows fall through to the CC, CP and "//" tests.
      if (m2_mol.find()) {
        String fo1 = m2_mol.group(1);
        String fo2 = m2_mol.group(2);
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_FEATURE_OF",
                       "AK_TRANSPATH__DATA__$MOLECULE__id",
                       MPLACE_DATA_MOLECULE_id, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_FEATURE_OF",
                       "molecule", fo1, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_FEATURE_OF",
                       "feature", fo2, true); // required
      } // end  FO

//		FP  765 980 N-terminal TBP-binding domain.
      m2_mol = REGEX_MOL_FP.matcher(line);
      if (m2_mol.find()) {
        String fp1 = m2_mol.group(1);
        String fp2 = m2_mol.group(2);
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_FEATURE_POS",
                       "AK_TRANSPATH__DATA__$MOLECULE__id",
                       MPLACE_DATA_MOLECULE_id, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_FEATURE_POS",
                       "start", fp1, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_FEATURE_POS",
                       "end", fp2, true); // required
      } // end2 FP

      // Joined CC lines lose each "CC " and then the leading whitespace, so "CC  a" and "CC  b"
      // give "a b".
      m2_mol = REGEX_MOL_CC.matcher(line);
      if (m2_mol.find()) {
        start = raf.getFilePointer();
        String CC_x = null;
        CC_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("CC")) {
            String comment = CC_x.replaceAll("CC ", "");
            Matcher m2_cc_x = REGEX_MOL_CC_LINE.matcher(comment);
            if (m2_cc_x.find()) {
              String comment2 = m2_cc_x.group(1);
              entry.setField(DATASOURCE_NAME +
                             "__DATA__$MOLECULE_COMMENT",
                             "AK_TRANSPATH__DATA__$MOLECULE__id",
                             MPLACE_DATA_MOLECULE_id, true); // required
              entry.setField(DATASOURCE_NAME +
                             "__DATA__$MOLECULE_COMMENT", "comment", comment2, true); // optional
            }
            raf.seek(start2);
            break;
          }
          CC_x = CC_x + line;
        } // end2 of while
        continue;
      } // end2 CC2

      // CP lines are joined with a space and "CP  " is removed, so "CP  a" and "CP  b" give "a b".
      // The location row stores the molecule id under the AK_TRANSFAC__DATA__$FACTOR__acc column.
      m2_mol = REGEX_MOL_CP.matcher(line);
      if (m2_mol.find()) {
        start = raf.getFilePointer();
        String n_x = null;
        n_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_MOL_CP.matcher(line);
          if (!line.startsWith("CP")) {
            String name = n_x.replaceAll("CP  ", "");
            entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_LOCATION",
                           "AK_TRANSFAC__DATA__$FACTOR__acc", MPLACE_DATA_MOLECULE_id, true); // required
            entry.setField(DATASOURCE_NAME + "__DATA__$MOLECULE_LOCATION",
                           "name", name, true); // required
            // The pointer follows the last CP line, so the outer loop resumes at the line that
            // ends the block.
            raf.seek(start);
            break;
          }
          n_x = n_x + " " + line;
          start = raf.getFilePointer();

        } // end2 of while
        continue;
      } // end2

      // A "//" line ends the record with status 10. Other lines that reach this point are ignored.
      if (line.startsWith("//")) {
        return 10;
      }

    } // end of while raf
    // Input ran out before "//", so the record is reported with status 1.
    return 1;
  } // end of parse molecule

  /**
   * Reads a class record and writes CLASS rows keyed by its AC value. Each handled tag ends with
   * continue, so the first matching test wins. Reference lines are skipped, "//" returns 10,
   * running out of input returns 10, and any other line logs a warning and returns 3 at once.
   */
  private int parse_class(RandomAccessFile raf, ResultEntry entry) throws
      IOException {
    if (eof(raf)) {
      return 1;
    }
    long start = 0;
    String line = null;
    // The accession stays null until AC is read, so rows written before that carry null as their
    // key.
    String TRANSFAC_CLASS_acc = null;
    String TRANSFAC_CLASS_id = null;
    start = raf.getFilePointer();
    while ((line = raf.readLine()) != null) {
      if (line.startsWith("VV") || line.startsWith("XX")) {
        continue;
      } else if (line.startsWith("CO")) {
        continue;
      } else if (line.startsWith("RN") || line.startsWith("RA") ||
                 // REFERENCE
                 line.startsWith("RT") || line.startsWith("RL")) {
        continue;
      }

      Matcher m2_b = REGEX_CLASS_AC.matcher(line);
      if (m2_b.find()) {
        TRANSFAC_CLASS_acc = m2_b.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASS",
                       "acc", TRANSFAC_CLASS_acc, true); // required
        continue;
      } // end of m2_ab

      m2_b = REGEX_CLASS_ID.matcher(line);
      if (m2_b.find()) {
        TRANSFAC_CLASS_id = m2_b.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASS",
                       "id", TRANSFAC_CLASS_id, true); // required
        continue;
      } // end of m2_b2 find

      m2_b = REGEX_CLASS_DT.matcher(line);
      if (m2_b.find()) {
        String date = m2_b.group(1);
        String info = m2_b.group(2);
        String author = m2_b.group(3);
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASS_INFO",
                       "AK_TRANSFAC__DATA__$CLASS__acc", TRANSFAC_CLASS_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASS_INFO",
                       "date", date, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASS_INFO",
                       "info", info, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASS_INFO",
                       "author", author, true); // optional
        continue;
      }

//      RX  MEDLINE; 1600817.
      if (line.startsWith("RX")) {
        // A MEDLINE reference becomes a link from the class accession. An RX line of another form
        // falls through to the later tests.
        m2_b = REGEX_CLASS_RX.matcher(line);
        if (m2_b.find()) {
          entry.setField(DATASOURCE_NAME +
                         "__DATA__LINKAGES$MEDLINE",
                         "FKSrc__value",
                         TRANSFAC_CLASS_acc, true); // required
          entry.setField(DATASOURCE_NAME +
                         "__DATA__LINKAGES$MEDLINE",
                         "FKDest__value",
                         m2_b.group(1), true); // required
          continue;
        }
      } // RX

      if (line.startsWith("DR")) {
        // Group 1 of the Prosite pattern is written as the link target, keyed by the class
        // accession.
        m2_b = REGEX_CLASS_DR.matcher(line);
        if (m2_b.find()) {
          String bf_sptl[] = line.toString().split(", ");
          for (int u = 0; u < bf_sptl.length; u++) {
            m2_b = REGEX_CLASS_DR.matcher(line);
            if (m2_b.find()) {
              entry.setField(DATASOURCE_NAME +
                             "__DATA__LINKAGES$PROSITE",
                             "FKSrc__value",
                             TRANSFAC_CLASS_acc, true); // required
              entry.setField(DATASOURCE_NAME +
                             "__DATA__LINKAGES$PROSITE",
                             "FKDest__value",
                             m2_b.group(1), true); // required
            } // end of bss3
          }
          continue;
        }
      } // end of DR2 def find

      if (line.startsWith("CL")) {
        m2_b = REGEX_CLASS_CL.matcher(line);
        if (m2_b.find()) {
          // Group 3 is the numeric classification part, and "0" is stored when it is missing. So
          // "CL  x." is stored as structure "x" with classification "0".
          String bf1 = m2_b.group(1);
          String bf2 = m2_b.group(3);
          System.out.println("");
          System.out.println("[" + bf1 + "] [" + bf2 + "]");
          if (bf2 == null) {
            bf2 = "0";
          }
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$CLASS_CLASS",
                         "AK_TRANSFAC__DATA__$CLASS__acc",
                         TRANSFAC_CLASS_acc, true); // required
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$CLASS_CLASS",
                         "structure", bf1,
                         true); // optional
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$CLASS_CLASS",
                         "AK_TRANSFAC__DATA__$CLASSIFICATION__id",
                         bf2, true); // optional
          continue;
        }
      } // end2 seq2

//		CC  Basic HLH domain; type N-C//N-C; structure ahhhbbbbbha; length 15.
      m2_b = REGEX_CLASS_CC.matcher(line);
      if (m2_b.find()) {
        // Same joining and whitespace stripping as the molecule comments, written to
        // CLASS_COMMENT.
        start = raf.getFilePointer();
        String CC_x = null;
        CC_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("CC")) {
            String comment = CC_x.replaceAll("CC ", "");
            Matcher m2_cc_x = REGEX_CLASS_CC_LINE.matcher(comment);
            if (m2_cc_x.find()) {
              String comment2 = m2_cc_x.group(1);
              entry.setField(DATASOURCE_NAME +
                             "__DATA__$CLASS_COMMENT",
                             "AK_TRANSFAC__DATA__$CLASS__acc",
                             TRANSFAC_CLASS_acc, true);
              entry.setField(DATASOURCE_NAME +
                             "__DATA__$CLASS_COMMENT",
                             "comment", comment2, true); // optional
            } // end of comment
            raf.seek(start2);
            break;
          }
          CC_x = CC_x + line;
        } // end2 of while
        continue;
      } // end2 CC2

//        BF  SYS$100000001;  AC2005133;  NUCLEAR PROTEIN XNP-2L: P07107, P07105 (other species: 1).
      m2_b = REGEX_CLASS_BF.matcher(line);
      if (m2_b.find()) {
        // Joined BF lines are split at "BF  ". The empty piece before the first tag fails the
        // pattern and writes nothing. Every other piece gives the factor accession in group 1, the
        // name in group 2 and the species text in group 4, with its final period kept.
        start = raf.getFilePointer();
        String BF_x = null;
        BF_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();

          if (!line.startsWith("BF")) {
            String bf_sptl[] = BF_x.toString().split("BF  ");
            for (int u = 0; u < bf_sptl.length; u++) {
              m2_b = REGEX_CLASS_BF_LINE.matcher(bf_sptl[u]);
              if (m2_b.find()) {
                String bf1 = m2_b.group(1);
                String bf2 = m2_b.group(2);
                String bf4 = m2_b.group(4);
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$CLASS_BINDING_FACTORS",
                               "AK_TRANSFAC__DATA__$CLASS__acc",
                               TRANSFAC_CLASS_acc, true); // required
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$CLASS_BINDING_FACTORS",
                               "AK_TRANSFAC__DATA__$FACTOR__acc",
                               bf1, true); // required
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$CLASS_BINDING_FACTORS",
                               "AK_TRANSFAC__DATA__$FACTOR__name",
                               bf2, true); // required
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$CLASS_BINDING_FACTORS", "species", bf4,
                               true); // required
              } // end of bss3

            } // end of u

            // start2 was taken after the line that ended the block, so that line is consumed here.
            raf.seek(start2);
            break;
          } // end of if find start with
          BF_x = BF_x + line;

        } // end2 of while
        continue;
      } // end2 BF2

      if (line.startsWith("//")) {
        return 10;
      }
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Unaccounted for: [" + line + "]");
      }
      // Any line that no test recognises stops the record at once with status 3.
      return 3;
    } // end of while raf
    return 10;
  } // end of parse class class

  /**
   * Reads "|"-separated rows until "//", with no record tags. Each row gives an id, a
   * classification text, a location list and a parent id derived from the id. A line that is
   * neither a row nor "//" logs a warning and returns 3.
   */
  private int parse_classification(RandomAccessFile raf, ResultEntry entry) throws
      IOException {
    if (eof(raf)) {
      return 1;
    }
    String line = null;
    // The parent id is set for each line. An id that has no ".number" suffix is top-level and
    // gets the parent "0".
    String TRANSFAC_PARENT_id = "0";

    // Nothing is skipped here, so a VV, XX or blank line also ends the record with status 3. Input
    // that runs out returns 10.
    while ((line = raf.readLine()) != null) {
      Matcher m2 = REGEX_CLASSIFICATION.matcher(line);
      if (m2.find()) {
        // For "1.2||name|a;b|", the groups are "1.2", "", "name" and "a;b". The empty second field
        // becomes "0", the parent is "1", and two rows follow with locations "a" and "b".
        String TRANSFAC_CLASSIFICATION_id1 = m2.group(1);
        String TRANSFAC_CLASSIFICATION_id2 = m2.group(2);
        String TRANSFAC_CLASSIFICATION_id3 = m2.group(3);
        String TRANSFAC_CLASSIFICATION_id4 = m2.group(4);

        if (TRANSFAC_CLASSIFICATION_id2.equals("")) {
          TRANSFAC_CLASSIFICATION_id2 = "0";
        }
        if (TRANSFAC_CLASSIFICATION_id3.equals("")) {
          TRANSFAC_CLASSIFICATION_id3 = "0";
        }
        if (TRANSFAC_CLASSIFICATION_id4.equals("")) {
          TRANSFAC_CLASSIFICATION_id4 = "0";
        }
        m2 = REGEX_CLASSIFICATION_PARENT.matcher(
            TRANSFAC_CLASSIFICATION_id1);
        if (m2.find()) {
          TRANSFAC_PARENT_id = m2.group(1);
        } else {
          TRANSFAC_PARENT_id = "0";
        }
        // several locations separated by ';'
        if (TRANSFAC_CLASSIFICATION_id4.matches(".*\\;.*")) {
          // split keeps surrounding spaces, so "a; b" yields "a" and " b".
          String bf1[] = TRANSFAC_CLASSIFICATION_id4.toString().split(";");
          for (int m = 0; m < bf1.length; m++) {
            entry.setField(DATASOURCE_NAME + "__DATA__$CLASSIFICATION",
                           "id", TRANSFAC_CLASSIFICATION_id1, true); // required
            entry.setField(DATASOURCE_NAME + "__DATA__$CLASSIFICATION",
                           "classification", TRANSFAC_CLASSIFICATION_id3, true); // optional
            entry.setField(DATASOURCE_NAME + "__DATA__$CLASSIFICATION",
                           "location", bf1[m], true); // required
            entry.setField(DATASOURCE_NAME + "__DATA__$CLASSIFICATION",
                           "AK_TRANSFAC__DATA__$CLASSIFICATION__id",
                           TRANSFAC_PARENT_id, true); // required
          }
          continue;
        }
        // A location without ";" gives a single row.
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASSIFICATION",
                       "id", TRANSFAC_CLASSIFICATION_id1, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASSIFICATION",
                       "classification", TRANSFAC_CLASSIFICATION_id3, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASSIFICATION",
                       "location", TRANSFAC_CLASSIFICATION_id4, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$CLASSIFICATION",
                       "AK_TRANSFAC__DATA__$CLASSIFICATION__id",
                       TRANSFAC_PARENT_id, true); // required
        continue;
      }
      if (line.startsWith("//")) {
        return 10;
      }
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Unaccounted for: [" + line + "]");
      }
      return 3;
    }
    return 10;
  }

  /**
   * Reads a factor record. AC and ID only set the keys, and the FA line writes the main FACTOR
   * row. Each handled tag ends with continue, reference lines are skipped, "//" returns 10, and an
   * unrecognised line logs a warning and returns 3.
   */
  private int parse_factor(RandomAccessFile raf, ResultEntry entry) throws
      IOException {
    if (eof(raf)) {
      return 1;
    }
    String line = null;
    long start = 0;
    start = raf.getFilePointer();
    // Both keys start empty. AC then sets the id to "NA" until an ID line replaces it.
    String MPLACE_DATA_FACTOR_acc = new String();
    String MPLACE_DATA_FACTOR_id = new String();

    while ((line = raf.readLine()) != null) {
      if (line.startsWith("VV") || line.startsWith("XX")) {
        continue;
      } else if (line.startsWith("CO")) {
        continue;
      }

      Matcher m2_factor = REGEX_FACTOR_AC.matcher(line);
      if (m2_factor.find()) {
        MPLACE_DATA_FACTOR_acc = m2_factor.group(1);
        MPLACE_DATA_FACTOR_id = "NA";
        continue;
      }

      m2_factor = REGEX_FACTOR_ID.matcher(line);
      if (m2_factor.find()) {
        MPLACE_DATA_FACTOR_id = m2_factor.group(1);
        continue;
      }

      m2_factor = REGEX_FACTOR_DT.matcher(line);
      if (m2_factor.find()) {
        String date = m2_factor.group(1);
        String info = m2_factor.group(2);
        String author = m2_factor.group(3);
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_INFO",
                       "AK_TRANSFAC__DATA__$FACTOR__acc",
                       MPLACE_DATA_FACTOR_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_INFO",
                       "date", date, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_INFO",
                       "info", info, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_INFO",
                       "author", author, true); // optional
        continue;
      }

      // The id column gets the latest ID value, or "NA" when none followed AC. An ID line
      // therefore has to come before FA for its value to be stored.
      m2_factor = REGEX_FACTOR_NAME.matcher(line);
      if (m2_factor.find()) {
        String name = m2_factor.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR",
                       "name", name, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR",
                       "acc", MPLACE_DATA_FACTOR_acc, true); // optional
        if (MPLACE_DATA_FACTOR_id == null) {
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR",
                         "id", "999999999", true); // optional
        }
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR", "id",
                       MPLACE_DATA_FACTOR_id, true); // optional
        continue;
      }

//SY  Mi2-alpha; ACF p205; CHD3.
      if (!REGEX_FACTOR_SY.matcher(line).find() && line.startsWith("SY")) {
        // Same gathering as the molecule synonyms: lines are joined with a space until one ends in
        // a period, then split on "; " after "SY  " is removed.
        start = raf.getFilePointer();
        String SY_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_FACTOR_SY.matcher(line);
          SY_x = SY_x + " " + line;
          if (m2_ybs.find()) {
            String[] synTEST = SY_x.replaceAll("SY  ", "").toString().split("; ");
            for (int j = 0; j < synTEST.length; j++) {
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_SYNONYMS",
                             "AK_TRANSFAC__DATA__$FACTOR__acc",
                             MPLACE_DATA_FACTOR_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_SYNONYMS",
                             "name", synTEST[j], true); // required
            }
            break;
          } // found
        } // while
        continue;
      } // end of SY2 testing
      // A SY line that already ends in '.' is a one-line list.
      if (REGEX_FACTOR_SY.matcher(line).find()) {
        // As in the molecule routine, the last synonym keeps its period.
        String[] synTEST = line.replaceAll("SY  ", "").split("; ");
        for (int j = 0; j < synTEST.length; j++) {
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_SYNONYMS",
                         "AK_TRANSFAC__DATA__$FACTOR__acc",
                         MPLACE_DATA_FACTOR_acc, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_SYNONYMS",
                         "name", synTEST[j], true); // required
        }
        continue;
      }

      // Example: "OS  mouse, Mus musculus" gives common name "mouse" and species "Mus musculus",
      // even without a closing period.
      m2_factor = REGEX_FACTOR_OS.matcher(line);
      if (m2_factor.find()) {
        String PRA = m2_factor.group(2);
        String PRB = m2_factor.group(3);
        String PRC = m2_factor.group(4);
        String species = null;
        String common = null;
        String common_2 = null;
        if (PRC == null) {
          common = PRA;
          species = PRB;
          common_2 = "NA";
          Matcher m2_tax = null;
          m2_tax = REGEX_FACTOR_OS_CAPS.matcher(species);
          if (m2_tax.find()) {
            String r1 = m2_tax.group(1);
            String r2 = m2_tax.group(2);
            if (r1.matches("[a-z]")) {
              String r1_cap = r1.toUpperCase();
              species = r1_cap + r2;
            }
            if (r2.equals("erpes simplex virus type 1")) {
              species = "herpes simplex virus type 1";
            }
          }

          // This rewrite list differs from the molecule one, and each rewrite needs an exact
          // match.
          if (species.equals(
              "Bovine papilloma virus type 1")) {
            species = "Bovine papillomavirus type 1";
          }
          if (species.equals("Reticuloendotheliosis virus (strain T)")) {
            species = "Reticuloendotheliosis virus";
          }
          if (species.equals("Autographa californica")) {
            species = "Autographa californica nucleopolyhedrovirus";
          }
          if (species.equals("Zea mays, strain H84")) {
            species = "Zea mays";
          }
          if (species.equals("Petroselinum crispum (P. hortense)")) {
            species = "Petroselinum crispum";
          }
          if (species.equals(
              "Human papilloma virus type 16")) {
            species = "Human papillomavirus type 16";
          }

          if (species.equals("Mus domesticus Torino strain")) {
            species = "Mus domesticus";
          }

          if (species.equals("Lycopsersicon peruvianum")) {
            species = "Lycopersicon peruvianum";
          }

          if (species.equals("Tamias asiaticus (sibiricus)")) {
            species = "Tamias asiaticus";
          }

          if (species.equals("Mus spec.")) {
            species = "Mus sp.";
          }
          if (species.equals("Rattus spec.")) {
            species = "Rattus sp.";
          }
          System.out.println(MPLACE_DATA_FACTOR_acc + " (2) species: [" +
                             species + "] common [" + common +
                             "]common_2 [" + common_2 + "]");

          // need species to taxo ID
          String taxo3_id = null;
          String taxo4_common = species;
          System.out.println("OK 1)--" + taxo4_common);

          taxo3_id = (String) taxonomyCacheName2ID.get(taxo4_common);
          if (taxo3_id == null) {
            // If the species is not in the cache, the common name is looked up, with "0" when it
            // is missing too, and both a species row and a common-name row are written.
            taxo3_id = taxonomyCacheName2ID.get(common) == null ? "0"
                : taxonomyCacheName2ID.get(common).toString();
            entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                           "AK_TRANSFAC__DATA__$FACTOR__acc",
                           MPLACE_DATA_FACTOR_acc, true); // required
            entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                           "common_name", species, true); // re required
            entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                           "FK_TAXONOMY__id",
                           taxo3_id, true); // required
          }
          // Written whether or not the species was found: the common name paired with taxo3_id.
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                         "AK_TRANSFAC__DATA__$FACTOR__acc",
                         MPLACE_DATA_FACTOR_acc, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                         "common_name", common, true); // re required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                         "FK_TAXONOMY__id",
                         taxo3_id, true); // required
        } // ok if
        else {
          // Without a comma, the whole OS text is the species, and the lookup then works as in the
          // molecule routine.
          species = PRC;
          if (species.equals("sea urchin")) {
            species = "Sea urchin sp.";
          }
          if (species.equals("Flaveria trinervia (clusterd yellowtops)")) {
            species = "Flaveria trinervia";
          }

          if (species.equals(
              "Feline leukemia provirus FTT")) {
            species = "Feline leukemia provirus ftt";
          }

          if (species.equals(
              "Brugia Malayi")) {
            species = "Brugia malayi";
          }

          m2_factor = REGEX_FACTOR_OS_CAPS.matcher(species);
          if (m2_factor.find()) {
            String r1 = m2_factor.group(1);
            String r2 = m2_factor.group(2);
            if (r1.matches("[a-z]")) {
              String r1_cap = r1.toUpperCase();
              species = r1_cap + r2;
            }
          }

          if (species.matches(".*\\s+.*")) {
            String taxo5_id = null;
            String taxo6_common = species;
            taxo5_id = (String) taxonomyCacheName2ID.get(taxo6_common);

            if (taxo5_id == null) {
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "AK_TRANSFAC__DATA__$FACTOR__acc",
                             MPLACE_DATA_FACTOR_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "common_name", species, true); // re required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "FK_TAXONOMY__id",
                             "0", true); // required
            } // okif
            else {
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "AK_TRANSFAC__DATA__$FACTOR__acc",
                             MPLACE_DATA_FACTOR_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "common_name", species, true); // re required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "FK_TAXONOMY__id",
                             taxo5_id, true); // required
            } // if ok
          } // end
          else {
            if (species.equals("Hamster")) {
              species = "Hamster sp.";
            }

            String taxo7_id = null;
            String taxo8_common = species;
            System.out.println("");
            System.out.println("[" + taxo8_common + "]");
            taxo7_id = (String) taxonomyCacheName2ID.get(taxo8_common);

            if (taxo7_id == null) {
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "AK_TRANSFAC__DATA__$FACTOR__acc",
                             MPLACE_DATA_FACTOR_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "common_name", species, true); // re required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "FK_TAXONOMY__id",
                             "0", true); // required
            } // okif
            else {
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "AK_TRANSFAC__DATA__$FACTOR__acc",
                             MPLACE_DATA_FACTOR_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "common_name", species, true); // re required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_TAXONOMY",
                             "FK_TAXONOMY__id",
                             taxo7_id, true); // required
            } // if ok
          } // end
        } // end
        continue;
      } // end os
      // OC lines carry nothing that is stored for factors.
      if (line.startsWith("OC")) {
        continue;
      }

      if (REGEX_FACTOR_SF.matcher(line).find()) {
        // Lines are joined with a space and split on "; " after "SF  " is removed, so "SF  a; b"
        // and "SF  c" give "a" and "b c". start moves past each joined line, so the seek puts the
        // ending line back for the outer loop.
        start = raf.getFilePointer();
        String SF_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_FACTOR_SF.matcher(line);
          if (!line.startsWith("SF")) {
            String[] synTEST = SF_x.replaceAll("SF  ", "").toString().split("; ");
            for (int j = 0; j < synTEST.length; j++) {
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_STRUCTURAL_FEATURES",
                             "AK_TRANSFAC__DATA__$FACTOR__acc", MPLACE_DATA_FACTOR_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_STRUCTURAL_FEATURES",
                             "name", synTEST[j], true); // re required
            }
            raf.seek(start);
            break;
          }
          SF_x = SF_x + " " + line;
          start = raf.getFilePointer();
        }
        continue;
      }

      if (REGEX_FACTOR_FF.matcher(line).find()) {
        // Unlike SF, lines are joined without a space and split on ";" alone, so "FF  a; b" and
        // "FF  c." give "a" and " bc.".
        start = raf.getFilePointer();
        String FF_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_FACTOR_FF.matcher(line);
          if (!line.startsWith("FF")) {
            String[] synTEST = FF_x.replaceAll("FF  ", "").toString().split(";");
            for (int j = 0; j < synTEST.length; j++) {
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_FUNCTIONAL_FEATURES",
                             "AK_TRANSFAC__DATA__$FACTOR__acc", MPLACE_DATA_FACTOR_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_FUNCTIONAL_FEATURES",
                             "name", synTEST[j], true); // re required
            }
            raf.seek(start);
            break;
          }
          FF_x = FF_x + line;
          start = raf.getFilePointer();
        }
        continue;
      }

      // binding sites spread over several lines, the last one ends with '.'
      if (!REGEX_FACTOR_BS_FINDER.matcher(line).find() && line.startsWith("BS")) {
        // Lines are concatenated as read. When one that starts with BS ends in a period, each "BS"
        // plus five spaces becomes a single space, and the joined text replaces line for the
        // single-line test below.
        String BS_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_cc = null;
          m2_cc = REGEX_FACTOR_BS_FINDER.matcher(line);
          BS_x = BS_x + line;
          if (m2_cc.find()) {
            // the joined entry goes on to the one-line branch below
            line = BS_x.replaceAll("BS     ", " ");
            break;
          }
        } // end of while
        // Input ended inside the entry. The next readLine also returns null, and the loop ends
        // with status 10.
        if (line == null) {
          continue;
        }
      }

      if (REGEX_FACTOR_BS_FINDER.matcher(line).find()) {
        // "BS  R1; s; q; info." gives "R1", "s", "q" and "info.", the last keeping its period. A
        // BS entry the pattern rejects writes nothing but is still consumed.
        m2_factor = REGEX_FACTOR_BS_SINGLE.matcher(line);
        if (m2_factor.find()) {
          String bs1 = m2_factor.group(1);
          String bs2 = m2_factor.group(2);
          String bs3 = m2_factor.group(3);
          String bs4 = m2_factor.group(4);
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$FACTOR_BINDING_SITES",
                         "AK_TRANSFAC__DATA__$FACTOR__acc", MPLACE_DATA_FACTOR_acc, true); // required
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$FACTOR_BINDING_SITES",
                         "AK_TRANSFAC__DATA__$SITE__acc", bs1, true); // optional
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$FACTOR_BINDING_SITES",
                         "binding_factor", bs2, true);
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_BINDING_SITES",
                         "quality", bs3, true);
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$FACTOR_BINDING_SITES",
                         "gene_info", bs4, true);
        }
        continue;
      }

      if (line.startsWith("DR")) {
        // Joined DR lines are split at "DR  ". Each piece is split at the first ": " into name and
        // id text, and the id is then separated from an optional extra. "DR  A: 1.DR  B: 2; x."
        // gives ("A", "1") and ("B", "2", "x"), with the extra going into FKDest__value2.
        m2_factor = REGEX_FACTOR_DR.matcher(line);
        if (m2_factor.find()) {
          start = raf.getFilePointer();
          String DR_x = line;
          while ((line = raf.readLine()) != null) {
            long start2 = raf.getFilePointer();
            m2_factor = REGEX_FACTOR_DR.matcher(line);
            if (!line.startsWith("DR")) {
              String[]
                  drAlt = DR_x.toString().split("DR  ");
              for (int p = 0; p < drAlt.length; p++) {
                m2_factor = REGEX_FACTOR_DR_MAIN.matcher(drAlt[p]);
                if (m2_factor.find()) {
                  String DR_DB_NAME_X = m2_factor.group(1);
                  String DR_DB_ID_X = m2_factor.group(2);
                  HashMap dblinksMap = (HashMap) cache.get("dblinks");
                  if (dblinksMap.get(DR_DB_NAME_X) == null) {
                    System.out.println("[" + DR_DB_NAME_X +
                                       "] is unaccounted for in the dblinks!");
                    // Unknown database names skip to the next piece of this block.
                    continue;
                  }
                  // A TRANSFAC mapping is only printed; its rows are still written below.
                  if (dblinksMap.get(DR_DB_NAME_X).equals("TRANSFAC")) {
                    System.out.println("*******************[" + dblinksMap +
                                       "]");
                  }

                  Matcher m2_a2 = null;
                  m2_a2 = REGEX_FACTOR_DR_FINE.matcher(DR_DB_ID_X);
                  if (m2_a2.find()) {
                    String DR_DBS_ID_X = m2_a2.group(1);
                    String DR_DBS_ID_Xextra = m2_a2.group(3);
                    if (DR_DBS_ID_Xextra == null) {
                      entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                     dblinksMap.get(DR_DB_NAME_X),
                                     "FKSrc__value",
                                     MPLACE_DATA_FACTOR_acc, true);
                      entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                     dblinksMap.get(DR_DB_NAME_X),
                                     "FKDest__value",
                                     DR_DBS_ID_X, true);
                    }
                    else {
                      entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                     dblinksMap.get(DR_DB_NAME_X),
                                     "FKSrc__value",
                                     MPLACE_DATA_FACTOR_acc, true);
                      entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                     dblinksMap.get(DR_DB_NAME_X),
                                     "FKDest__value",
                                     DR_DBS_ID_X, true);
                      entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                                     dblinksMap.get(DR_DB_NAME_X),
                                     "FKDest__value2",
                                     DR_DBS_ID_Xextra, true);
                    }
                  }

                } // main2
              } // end of p
              // start2 was taken after the ending line was read, so that line is consumed.
              raf.seek(start2);
              break;
            }
            DR_x = DR_x + line;

          } // end of while
        } // end of if dr
        continue;
      } // end DR-main44

      // Tested before the reference skip below, so MEDLINE RX lines become links and other RX
      // lines fall through.
      m2_factor = REGEX_FACTOR_RX.matcher(line);
      if (m2_factor.find()) {
        entry.setField(DATASOURCE_NAME +
                       "__DATA__LINKAGES$MEDLINE",
                       "FKSrc__value",
                       MPLACE_DATA_FACTOR_acc, true); // required
        entry.setField(DATASOURCE_NAME +
                       "__DATA__LINKAGES$MEDLINE",
                       "FKDest__value",
                       m2_factor.group(1), true); // required
        continue;
      }

      // REFERENCE
      if (line.startsWith("RN") || line.startsWith("RA") || // REFERENCE
          line.startsWith("RT") || line.startsWith("RL")) {
        continue;
      }

//		GE  P25945; TBP.
      m2_factor = REGEX_FACTOR_GE.matcher(line);
      // Writes one encoding-gene row from the accession and the name text.
      if (m2_factor.find()) {
        String ge1 = m2_factor.group(1);
        String ge2 = m2_factor.group(2);
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_ENCODING_GENE",
                       "AK_TRANSFAC__DATA__$FACTOR__acc",
                       MPLACE_DATA_FACTOR_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_ENCODING_GENE",
                       "AK_TRANSFAC__DATA__$GENE__acc", ge1, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_ENCODING_GENE",
                       "AK_TRANSFAC__DATA__$GENE_NAME__name", ge2, true); // required
        continue;
      } // end of GE

      m2_factor = REGEX_FACTOR_HO.matcher(line);
      if (m2_factor.find()) {
        // Lines are joined with a space and split on ", " after "HO  " is removed. As with SF,
        // start is kept at the ending line so that the outer loop reads it next.
        start = raf.getFilePointer();
        String three_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_FACTOR_SF.matcher(line);
          if (!line.startsWith("HO")) {
            String[] synTEST = three_x.replaceAll("HO  ", "").toString().split(", ");
            for (int j = 0; j < synTEST.length; j++) {
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_HOMOLOGUES",
                             "AK_TRANSFAC__DATA__$FACTOR__acc",
                             MPLACE_DATA_FACTOR_acc, true);
              entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_HOMOLOGUES",
                             "name", synTEST[j], true);
            } // end of for
            raf.seek(start);
            break;
          }
          three_x = three_x + " " + line;
          start = raf.getFilePointer();
        }
        continue;
      } // end of hom
      if (line.startsWith("CL")) {
        // "CL  cls.1.1.4." leaves groups 3 and 5 null, so the whole text moves to the
        // classification column and both class columns become "NA". A CL line this pattern rejects
        // falls through, matches nothing later, and ends the record with status 3.
        m2_factor = REGEX_FACTOR_CL.matcher(line);
        if (m2_factor.find()) {
          String s1 = m2_factor.group(1);
          String s2 = m2_factor.group(3);
          String s3 = m2_factor.group(5);
          if (s2 == null && s3 == null) {
            s3 = s1;
            s1 = "NA";
            s2 = "NA";
          }

          // When only group 3 is present, the classification id becomes "NA".
          if (s2 != null && s1 != null && s3 == null) {
            s3 = "NA";
          }
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_CLASS",
                         "AK_TRANSFAC__DATA__$FACTOR__acc",
                         MPLACE_DATA_FACTOR_acc, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_CLASS",
                         "AK_TRANSFAC__DATA__$CLASS__acc",
                         s1, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_CLASS",
                         "AK_TRANSFAC__DATA__$CLASS__id",
                         s2, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_CLASS",
                         "AK_TRANSFAC__DATA__$CLASSIFICATION__id",
                         s3, true); // required
          continue;
        } // eendocine
      } // end of CL

      // Size lines are skipped for factors.
      if (line.startsWith("SZ")) {
        continue;
      }

      m2_factor = REGEX_FACTOR_SQ.matcher(line);
      if (m2_factor.find()) {
        // Group 1 of every SQ line is appended with no separator. The first non-SQ line writes the
        // row and stays consumed, since seqStop was taken after reading it.
        long seqStart = raf.getFilePointer();
        String SQ_x = m2_factor.group(1);
        while ((line = raf.readLine()) != null) {
          m2_factor = REGEX_FACTOR_SQ.matcher(line);
          if (m2_factor.find()) {
            String typAB = m2_factor.group(1);
            SQ_x = SQ_x + typAB;
          }
          long seqStop = raf.getFilePointer();
          if (!line.startsWith("SQ")) {
            entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_PROTEINS",
                           "AK_TRANSFAC__DATA__$FACTOR__acc",
                           MPLACE_DATA_FACTOR_acc, true); // required
            entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_PROTEINS",
                           "SEQUENCE_P", SQ_x, true); // required
            raf.seek(seqStop);
            break;
          }
        }
        continue;
      } //seq1

//      SC  SWISSPROT#Q00403
      if (line.startsWith("SC")) {
        // Needs whitespace before "#": group 1 is the source text before it and group 2 the rest.
        // SC lines that do not fit write nothing, but the continue still consumes them.
        m2_factor = REGEX_FACTOR_SC.matcher(line);
        if (m2_factor.find()) {
          String source_db = m2_factor.group(1);
          String source_id = m2_factor.group(2);
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_SEQ_SOURCE",
                         "AK_TRANSFAC__DATA__$FACTOR__acc",
                         MPLACE_DATA_FACTOR_acc, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_SEQ_SOURCE",
                         "source", source_db, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_SEQ_SOURCE",
                         "source_id", source_id, true); // required
        }
        continue;
      } // seq2

      if (line.startsWith("FT")) {
        // "FT  domain 415 975  bHLH" gives x1 "domain", x2 "415" and feature "975  bHLH", because
        // only the first two whitespace runs split fields.
        m2_factor = REGEX_FACTOR_FT.matcher(line);
        if (m2_factor.find()) {
          String x1 = m2_factor.group(1);
          String x2 = m2_factor.group(2);
          String x3 = m2_factor.group(3);
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_FEATURES",
                         "AK_TRANSFAC__DATA__$FACTOR__acc",
                         MPLACE_DATA_FACTOR_acc, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_FEATURES",
                         "x1", x1, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_FEATURES",
                         "x2", x2, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_FEATURES",
                         "feature", x3, true); // required
        }
        continue;
      }// end of FT2

      if (line.startsWith("IN")) {
        // Three fields: the first two end at ";" plus whitespace and the third is the rest of the
        // line. They are stored as factor accession, factor name and species.
        m2_factor = REGEX_FACTOR_IN.matcher(line);
        if (m2_factor.find()) {
          String s1 = m2_factor.group(1);
          String s2 = m2_factor.group(2);
          String s3 = m2_factor.group(3);
          entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_INTERACTING_FACTORS",
                         "AK_TRANSFAC__DATA__$FACTOR__acc",
                         MPLACE_DATA_FACTOR_acc, true);
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$FACTOR_INTERACTING_FACTORS", "factor_acc", s1, true); // required
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$FACTOR_INTERACTING_FACTORS", "factor_name", s2, true); // required
          entry.setField(DATASOURCE_NAME +
                         "__DATA__$FACTOR_INTERACTING_FACTORS", "species", s3,
                         true); // required
        }
        continue;
      } // end2 IN eactor

      if (REGEX_FACTOR_CP.matcher(line).find()) {
        // Same gathering as SF, joined with a space. The joined text, minus each "CP  ", is stored
        // as one positive cell-specificity name.
        start = raf.getFilePointer();
        String CP_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_FACTOR_CP.matcher(line);
          if (!line.startsWith("CP")) {
            String CP_s = CP_x.replaceAll("CP  ", "");
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$FACTOR_CELL_SPECIFICITY_POSITIVE",
                           "AK_TRANSFAC__DATA__$FACTOR__acc",
                           MPLACE_DATA_FACTOR_acc, true); // required
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$FACTOR_CELL_SPECIFICITY_POSITIVE",
                           "name", CP_s, true); // optional
            raf.seek(start);
            break;
          }
          CP_x = CP_x + " " + line;
          start = raf.getFilePointer();
        }
        continue;
      }

      if (REGEX_FACTOR_CP.matcher(line).find()) {
        continue;
      }// end CP2

      // CN  testis (Sertoli cells)
      if (REGEX_FACTOR_CN.matcher(line).find()) {
        // Mirrors the CP block for negative cell specificity.
        start = raf.getFilePointer();
        String CN_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_FACTOR_CN.matcher(line);
          if (!line.startsWith("CN")) {
            String CN_s = CN_x.replaceAll("CN  ", "");
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$FACTOR_CELL_SPECIFICITY_NEGATIVE",
                           "AK_TRANSFAC__DATA__$FACTOR__acc",
                           MPLACE_DATA_FACTOR_acc, true); // required
            entry.setField(DATASOURCE_NAME +
                           "__DATA__$FACTOR_CELL_SPECIFICITY_NEGATIVE",
                           "name", CN_s, true); // optional
            raf.seek(start);
            break;
          }
          CN_x = CN_x + " " + line;
          start = raf.getFilePointer();
        }
        continue;
      }

      // This exact line prefix is skipped before the EX handling.
      if (line.startsWith("EX  medium; northern blot; RNA (undefined);  [1].")) {
        continue;
      }
      // expression entries spread over several lines, the last one ends with '.'
      m2_factor = REGEX_FACTOR_EX.matcher(line);
      // An EX line without a closing period starts a multi-line entry. Each later line has "EX"
      // and its following whitespace turned into one space and is appended, until a line that
      // starts with EX ends in a period; EX2 is then applied to the joined text.
      if (!m2_factor.find()) {
        if (line.startsWith("EX")) {
          long start2 = raf.getFilePointer();
          String EX_x = line;
          while ((line = raf.readLine()) != null) {
            long start3 = raf.getFilePointer();

            Matcher m4_ex = null;
            m4_ex = REGEX_FACTOR_EX.matcher(line);
            String lin2 = line.replaceAll("EX\\s+", " ");
            EX_x = EX_x + lin2;
            if (m4_ex.find()) {
              // For example "EX  liver,hepatocyte,x,adult;high; blot; RNA; y." gives organ
              // "liver", cell_name "hepatocyte", development_stage "adult", expression_level
              // "high", detection_method "blot" and mol_type "RNA".
              m2_factor = REGEX_FACTOR_EX2.matcher(EX_x);
              if (m2_factor.find()) {
                String a1 = m2_factor.group(1);
                String a2 = m2_factor.group(2);
                String a3 = m2_factor.group(3);
                String a4 = m2_factor.group(4);
                String a5 = m2_factor.group(5);
                String a6 = m2_factor.group(6);
                String a7 = m2_factor.group(7);
                // Empty captured fields are stored as "NA".
                if (a1.equals("")) { a1="NA";}
                if (a2.equals("")) { a2="NA";}
                if (a4.equals("")) { a4="NA";}
                if (a5.equals("")) { a5="NA";}
                if (a6.equals("")) { a6="NA";}
                if (a7.equals("")) { a7="NA";}

                entry.setField(DATASOURCE_NAME +
                               "__DATA__$FACTOR_EXPRESSION",
                               "AK_TRANSFAC__DATA__$FACTOR__acc",
                               MPLACE_DATA_FACTOR_acc, true); // required
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$FACTOR_EXPRESSION", "organ", a1, true);
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$FACTOR_EXPRESSION", "cell_name", a2, true);
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$FACTOR_EXPRESSION",
                               "development_stage", a4, true);
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$FACTOR_EXPRESSION",
                               "expression_level", a5, true);
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$FACTOR_EXPRESSION",
                               "detection_method", a6, true);
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$FACTOR_EXPRESSION",
                               "mol_type", a7, true);
              }
              // start3 follows the last line of the entry, so the outer loop continues after it.
              raf.seek(start3);
              break;
            }
          }
          // A multi-line entry that EX2 rejects, or that reaches end of input, writes nothing.
          continue;
        }
      } // end EXPRESSIONExpression

      // Single-line entry, with the same field layout and "NA" defaults.
      m2_factor = REGEX_FACTOR_EX2.matcher(line);
      if (m2_factor.find()) {
        String a1 = m2_factor.group(1);
        String a2 = m2_factor.group(2);
        String a3 = m2_factor.group(3);
        String a4 = m2_factor.group(4);
        String a5 = m2_factor.group(5);
        String a6 = m2_factor.group(6);
        String a7 = m2_factor.group(7);

        if (a1.equals("")) { a1="NA";}
        if (a2.equals("")) { a2="NA";}
        if (a4.equals("")) { a4="NA";}
        if (a5.equals("")) { a5="NA";}
        if (a6.equals("")) { a6="NA";}
        if (a7.equals("")) { a7="NA";}
        entry.setField(DATASOURCE_NAME +
                       "__DATA__$FACTOR_EXPRESSION",
                       "AK_TRANSFAC__DATA__$FACTOR__acc",
                       MPLACE_DATA_FACTOR_acc, true); // required
        entry.setField(DATASOURCE_NAME +
                       "__DATA__$FACTOR_EXPRESSION", "organ", a1, true);
        entry.setField(DATASOURCE_NAME +
                       "__DATA__$FACTOR_EXPRESSION", "cell_name", a2, true);
        entry.setField(DATASOURCE_NAME +
                       "__DATA__$FACTOR_EXPRESSION",
                       "development_stage", a4, true);
        entry.setField(DATASOURCE_NAME +
                       "__DATA__$FACTOR_EXPRESSION",
                       "expression_level", a5, true);
        entry.setField(DATASOURCE_NAME +
                       "__DATA__$FACTOR_EXPRESSION",
                       "detection_method", a6, true);
        entry.setField(DATASOURCE_NAME +
                       "__DATA__$FACTOR_EXPRESSION",
                       "mol_type", a7, true);
        continue;
      } // m2

      // Group 1, before the first ";", is stored as the matrix accession. Group 2, the rest
      // without the final period and with its leading space, is stored as the matrix id.
      m2_factor = REGEX_FACTOR_MX.matcher(line);
      if (m2_factor.find()) {
        String bf1 = m2_factor.group(1);
        String bf2 = m2_factor.group(2);
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_MATRIX",
                       "AK_TRANSFAC__DATA__$FACTOR__acc",
                       MPLACE_DATA_FACTOR_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_MATRIX",
                       "AK_TRANSFAC__DATA__$MATRIX__acc", bf1, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$FACTOR_MATRIX",
                       "AK_TRANSFAC__DATA__$MATRIX__id", bf2, true); // re required
        continue;
      } // end of MX

      if (line.startsWith("//")) {
        return 10;
      }
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Unaccounted for: [" + line + "]");
      }
      // Unrecognised line: log a warning and stop the record with status 3.
      return 3;

    } //raf
    return 10;
  } // end of parse factor

  /**
   * Reads a gene record. AC sets the key and writes the GENE row, most tags write one row keyed by
   * it, and BS, RG and SY blocks can span lines. RN and RX lines are skipped together further
   * down, "//" returns 10, and an unrecognised line returns 3.
   */
  private int parse_gene(RandomAccessFile raf, ResultEntry entry) throws
      IOException {
    if (eof(raf)) {
      return 1;
    }
    String line = null;
    long start = 0;
    String MPLACE_DATA_GENE_acc = new String();
    String MPLACE_DATA_GENE_id = null;
    start = raf.getFilePointer();

    while ((line = raf.readLine()) != null) {
      if (line.startsWith("VV") || line.startsWith("XX")) {
        continue;
      } else if (line.startsWith("CO")) {
        continue;
      } else if (line.startsWith("RA") || // REFERENCE
                 line.startsWith("RT") || line.startsWith("RL")) {
        continue;
      }

      // Uses the factor AC pattern, whose text is the same as the gene one.
      Matcher m2_g = REGEX_FACTOR_AC.matcher(line);
      if (m2_g.find()) {
        MPLACE_DATA_GENE_acc = m2_g.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE",
                       "acc", MPLACE_DATA_GENE_acc, true); // required
        continue;
      }

      m2_g = REGEX_GENE_ID.matcher(line);
      if (m2_g.find()) {
        MPLACE_DATA_GENE_id = m2_g.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_ID",
                       "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_ID",
                       "id", MPLACE_DATA_GENE_id, true); // optional
        continue;
      } // end of m2_gid

      m2_g = REGEX_GENE_DT.matcher(line);
      if (m2_g.find()) {
        String date = m2_g.group(1);
        String info = m2_g.group(2);
        String author = m2_g.group(3);
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_INFO",
                       "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_INFO",
                       "date", date, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_INFO",
                       "info", info, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_INFO",
                       "author", author, true); // optional
        continue;
      } // end of m2_date

      m2_g = REGEX_GENE_SD.matcher(line);
      if (m2_g.find()) {
        String name = m2_g.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_NAME",
                       "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_NAME",
                       "name", name, true); // optional
        continue;
      }

// DE  Melanin concentrating hormone receptor 1.
      m2_g = REGEX_GENE_DE.matcher(line);
      if (m2_g.find()) {
        String name = m2_g.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_DESCRIPTION",
                       "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_DESCRIPTION",
                       "description", name, true); // optional
        continue;
      }

      // The species text is stored as it stands, without the taxonomy lookup the molecule and
      // factor routines do.
      m2_g = REGEX_GENE_OS.matcher(line);
      if (m2_g.find()) {
        String name = m2_g.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_TAXONOMY",
                       "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_TAXONOMY",
                       "species", name, true); // optional
        continue;
      }

      m2_g = REGEX_GENE_OC.matcher(line);
      if (m2_g.find()) {
        String name = m2_g.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_SPECIES_CLASS",
                       "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_SPECIES_CLASS",
                       "class", name, true); // optional
        continue;
      }

      if (line.startsWith("OC")) {
        continue;
      }
//BC  EP32056;
      m2_g = REGEX_GENE_BC.matcher(line);
      // The BC text is stored whole as the EPD link target, so "BC  EP32056;" keeps its ";".
      if (m2_g.find()) {
        String bf_epd = m2_g.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$EPD",
                       "FKSrc__value",
                       MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$EPD",
                       "FKDest__value",
                       bf_epd, true); // required
        continue;
      }

      // binding sites spread over several lines, the last one ends with '.'
      if (!REGEX_GENE_BS_ENDFINDER.matcher(line).find() && line.startsWith("BS")) {
        // Lines are concatenated until one that starts with BS ends in a period. After each "BS"
        // plus five spaces is removed, REGEX_GENE_BS1 must match; it yields one row per factor in
        // group 6, each with every period removed, so the list "F1, F2." gives "F1" and "F2".
        String BS_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_cc = null;
          m2_cc = REGEX_GENE_BS_ENDFINDER.matcher(line);
          BS_x = BS_x + line;
          if (m2_cc.find()) {
            String name = BS_x.replaceAll("BS     ", "");
            Matcher m3_bss1 = null;
            m3_bss1 = REGEX_GENE_BS1.matcher(name);
            if (m3_bss1.find()) {
              String bss1 = m3_bss1.group(1);
              String bss2 = m3_bss1.group(2);
              String bss3 = m3_bss1.group(3);
              String bss4 = m3_bss1.group(4);
              String bss6 = m3_bss1.group(6);
              String bFf[] = bss6.toString().split(", ");
              for (int p = 0; p < bFf.length; p++) {
                String bss6x = bFf[p].replaceAll("\\.", "");
                bFf[p] = bFf[p].replaceAll("\\.", "");
                entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                               "AK_TRANSFAC__DATA__$GENE__acc",
                               MPLACE_DATA_GENE_acc, true); // required
                entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                               "x1", bss1, true); // required
                entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                               "x2", bss2, true); // required
                entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                               "site", bss3, true); // required
                entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                               "binding_factor", bss4, true); // required
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$GENE_BINDING_SITES", "factor_name", bss6x, true); // required
              } // end of p
            } // end of bss1

            // The final BS line is part of the entry, so no seek is needed.
            break;
          }
        } // end of while
        continue;
      } // BS3

      // some have no factor name so we can input name as NA
      m2_g = REGEX_GENE_BS_ENDFINDER.matcher(line);
      if (m2_g.find()) {
        // "BS  a b c; d." gives a, b, c and d, with factor_name "NA". "BS  a b c; d; Binding
        // factors: F.1." stores the factor "F1", because every period is removed.
        m2_g = REGEX_GENE_BS2.matcher(line);
        if (m2_g.find()) {
          String bsx1 = m2_g.group(1);
          String bsx2 = m2_g.group(2);
          String bsx3 = m2_g.group(3);
          String bsx4 = m2_g.group(4);
          String bsx6 = m2_g.group(6);
          entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                         "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                         "x1", bsx1, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                         "x2", bsx2, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                         "site", bsx3, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                         "binding_factor", bsx4, true); // required
          if (bsx6 != null) {
            String bsxX6 = bsx6.replaceAll("\\.", "");
            entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                           "factor_name", bsxX6, true); // required

          }
          else {
            entry.setField(DATASOURCE_NAME + "__DATA__$GENE_BINDING_SITES",
                           "factor_name", "NA", true); // required
          }
        } // end of bss1
        continue;
      } // end of BS3-se

      m2_g = REGEX_GENE_DR.matcher(line);
      // "DR  X: 12; abc." gives name "X", id "12" and note "abc". BRENDA rows always get
      // FKDest__value2, set to "NA" when there is no note; other databases get it only when a note
      // exists.
      if (m2_g.find()) {
        String DR_DB_NAME_gene = m2_g.group(1);
        String DR_DB_ID_gene = m2_g.group(2);
        String DR_DB_IDannot = m2_g.group(4);
        HashMap dblinksMap = (HashMap) cache.get("dblinks");
        // Unknown database name: the name is printed and the line is skipped.
        if (dblinksMap.get(DR_DB_NAME_gene) == null) {
          System.out.println("[" + DR_DB_NAME_gene +
                             "] is unaccounted for in the dblinks!");
          continue;
        }
        entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                       dblinksMap.get(DR_DB_NAME_gene), "FKSrc__value",
                       MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                       dblinksMap.get(DR_DB_NAME_gene),
                       "FKDest__value", DR_DB_ID_gene, true); // required

        if (dblinksMap.get(DR_DB_NAME_gene).equals("BRENDA") &&
            DR_DB_IDannot == null) {
          entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                         dblinksMap.get(DR_DB_NAME_gene),
                         "FKDest__value2", "NA", true); // required
        }
        if (dblinksMap.get(DR_DB_NAME_gene).equals("BRENDA") &&
            DR_DB_IDannot != null) {
          entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                         dblinksMap.get(DR_DB_NAME_gene),
                         "FKDest__value2", DR_DB_IDannot, true); // required
        }
        if (!dblinksMap.get(DR_DB_NAME_gene).equals("BRENDA") &&
            DR_DB_IDannot != null) {
          entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$" +
                         dblinksMap.get(DR_DB_NAME_gene),
                         "FKDest__value2", DR_DB_IDannot, true); // required
        }
        continue;
      } // end of m2_temp DR

      // Reference-number and MEDLINE lines carry nothing that is stored for genes. An RX line of
      // another form falls through.
      if (line.startsWith("RN") || REGEX_GENE_RX.matcher(line).find()) {
        continue;
      }

//CE  t00097 V$OBOX 18 31 TRANSCOMPEL: AC2005143.
      m2_g = REGEX_GENE_CE.matcher(line);
      // "CE  a b c d TRANSCOMPEL: e." gives x1 "a", x2 "b c d" and link target "e", since group 2
      // runs up to the whitespace before "TRANSCOMPEL:".
      if (m2_g.find()) {
        entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL",
                       "FKSrc__value",
                       MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL",
                       "FKDest__value",
                       m2_g.group(3), true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL",
                       "x1",
                       m2_g.group(1), true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$TRANSCOMPEL",
                       "x2",
                       m2_g.group(2), true); // required
        continue;
      } // end of CE

      m2_g = REGEX_GENE_RG.matcher(line);
      if (m2_g.find()) {
        // RG lines are joined with no separator, and each "RG  " becomes a space. The whole text
        // is stored as one regulation comment, and the ending line is consumed.
        start = raf.getFilePointer();
        String RG_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("RG")) {
            String RG_s = RG_x.replaceAll("RG  ", " ");
            entry.setField(DATASOURCE_NAME + "__DATA__$GENE_REGULATION",
                           "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
            entry.setField(DATASOURCE_NAME + "__DATA__$GENE_REGULATION",
                           "comment", RG_s, true); // optional
            raf.seek(start2);
            break;
          } // find
          RG_x = RG_x + line;
        } // while2
        continue;
      } // RG

//  FA  TRANSFAC$F01061;
      m2_g = REGEX_GENE_FA.matcher(line);
      // Only group 1, the text before the first ";", is stored. The line must have whitespace and
      // later a period after that ";" to match.
      if (m2_g.find()) {
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_ENCODED_FACTORS",
                       "AK_TRANSFAC__DATA__$GENE__acc", MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_ENCODED_FACTORS",
                       "AK_TRANSFAC__DATA__$FACTOR__acc", m2_g.group(1), true); // re-required
        continue;
      }

//  SY  P70560.
      if (!REGEX_GENE_SY.matcher(line).find() && line.startsWith("SY")) {
        // Same list handling as the factor synonyms, written to GENE_SYNONYMS.
        start = raf.getFilePointer();
        String SY_x = line;
        while ((line = raf.readLine()) != null) {
          Matcher m2_ybs = null;
          m2_ybs = REGEX_GENE_SY.matcher(line);
          SY_x = SY_x + " " + line;
          if (m2_ybs.find()) {
            String[] synTEST = SY_x.replaceAll("SY  ", "").toString().split("; ");
            for (int j = 0; j < synTEST.length; j++) {
              entry.setField(DATASOURCE_NAME + "__DATA__$GENE_SYNONYMS",
                             "AK_TRANSFAC__DATA__$GENE__acc",
                             MPLACE_DATA_GENE_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$GENE_SYNONYMS",
                             "name", synTEST[j], true); // required
            }
            break;
          } // found
        } // while
        continue;
      } // end of SY2 testing
      // A SY line that already ends in '.' is a one-line list.
      if (REGEX_GENE_SY.matcher(line).find()) {
        String[] synTEST = line.replaceAll("SY  ", "").split("; ");
        for (int j = 0; j < synTEST.length; j++) {
          entry.setField(DATASOURCE_NAME + "__DATA__$GENE_SYNONYMS",
                         "AK_TRANSFAC__DATA__$GENE__acc",
                         MPLACE_DATA_GENE_acc, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__$GENE_SYNONYMS",
                         "name", synTEST[j], true); // required
        }
        continue;
      }

// CH  8q11.2, mce/mce.htm.
      m2_g = REGEX_GENE_CH.matcher(line);
      // Chromosome text is stored whole, so "8q11.2, mce/mce.htm." keeps its final period.
      if (m2_g.find()) {
        String loci = m2_g.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_CHROMOSOMES",
                       "AK_TRANSFAC__DATA__$GENE__acc",
                       MPLACE_DATA_GENE_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$GENE_CHROMOSOMES",
                       "locus", loci, true); // optional
        continue;
      }

      if (line.startsWith("//")) {
        return 10;
      }
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Unaccounted for: [" + line + "]");
      }
      // Any other tag stops the record with status 3.
      return 3;

    } // end of while

    return 10;
  } // end of parser gene

  /**
   * Reads a matrix record. AC and ID write the MATRIX row, later rows are keyed by the AC value,
   * and BF, P0, BA, CC and BS blocks span lines. P0 and BS blocks end at an XX line, the others at
   * the first line with another tag; "//" returns 10 and an unrecognised line returns 3.
   */
  private int parse_matrix(RandomAccessFile raf, ResultEntry entry) throws
      IOException {
    if (eof(raf)) {
      return 1;
    }
    String line = null;
    long start = 0;
    start = raf.getFilePointer();
    // Both are null until their lines are read, so rows written before AC carry null as their key.
    String vv_acc = null;
    String vv_id = null;

    while ((line = raf.readLine()) != null) {
      if (line.startsWith("VV") || line.startsWith("XX")) {
        continue;
      } else if (line.startsWith("CO")) {
        continue;
      }
      Matcher m2_matrix = REGEX_MATRIX_AC.matcher(line);
      if (m2_matrix.find()) {
        vv_acc = m2_matrix.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX",
                       "acc", vv_acc, true); // required
        continue;
      } // end of matrix

      m2_matrix = REGEX_MATRIX_ID.matcher(line);
      if (m2_matrix.find()) {
        vv_id = m2_matrix.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX",
                       "id", vv_id, true); // required
        continue;
      } // end of matrix

      m2_matrix = REGEX_MATRIX_DT.matcher(line);
      if (m2_matrix.find()) {
        String date = m2_matrix.group(1);
        String info = m2_matrix.group(2);
        String author = m2_matrix.group(3);
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_INFO",
                       "AK_TRANSFAC__DATA__$MATRIX__acc", vv_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_INFO",
                       "date", date, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_INFO",
                       "info", info, true); // optional
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_INFO",
                       "author", author, true); // optional
        continue;
      } // end of dt

      // The NA text is stored as the factor column of the MATRIX table.
      m2_matrix = REGEX_MATRIX_NA.matcher(line);
      if (m2_matrix.find()) {
        String name = m2_matrix.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX",
                       "factor", name, true); // optional
        continue;
      } // end of NA

      m2_matrix = REGEX_MATRIX_DE.matcher(line);
      if (m2_matrix.find()) {
        String de = m2_matrix.group(1);
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_DESCRIPTION",
                       "AK_TRANSFAC__DATA__$MATRIX__acc", vv_acc, true); // required
        entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_DESCRIPTION",
                       "description", de, true); // optional
        continue;
      } // end of DE

      if (REGEX_MATRIX_BF.matcher(line).find()) {
        start = raf.getFilePointer();
        // Same splitting and fields as the class binding factors, keyed by the matrix accession.
        String BF_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("BF")) {
            String bf_sptl[] = BF_x.toString().split("BF  ");
            for (int u = 0; u < bf_sptl.length; u++) {
              m2_matrix = REGEX_MATRIX_BF_LINE.matcher(bf_sptl[u]);
              if (m2_matrix.find()) {
                String bf1 = m2_matrix.group(1);
                String bf2 = m2_matrix.group(2);
                String bf4 = m2_matrix.group(4);
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_FACTORS",
                               "AK_TRANSFAC__DATA__$MATRIX__acc",
                               vv_acc, true); // required
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$MATRIX_BINDING_FACTORS",
                               "AK_TRANSFAC__DATA__$FACTOR__acc",
                               bf1, true); // required
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$MATRIX_BINDING_FACTORS",
                               "AK_TRANSFAC__DATA__$FACTOR__name",
                               bf2, true); // required
                entry.setField(DATASOURCE_NAME +
                               "__DATA__$MATRIX_BINDING_FACTORS", "species", bf4,
                               true); // required
              } // end of bss

            }
            raf.seek(start2);
            break;
          }
          BF_x = BF_x + line;
        } // end of while BF
        continue;
      }

// RN  [1]
      if (line.startsWith("RN") || line.startsWith("RA") || // REFERENCE
          line.startsWith("RT") || line.startsWith("RL")) {
        continue;
      }

//      P0 A    C    G    T
      if (REGEX_MATRIX_P0.matcher(line).find()) {
        // Every line up to XX is appended after a "*". Then "P0      " is removed, and the text is
        // split at "*", two digits and two spaces. The header piece has no leading digits and is
        // skipped, so row "01" lands at index 1: "*01     3     0     1     0      A" gives number
        // "1", A=3, C=0, G=1, T=0 and consensus "A".
        start = raf.getFilePointer();
        System.out.println("");
        System.out.println(line);
        String p0_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (line.startsWith("XX")) {
            String p0_sptl[] = p0_x.replaceAll("P0      ",
                                               "").toString().split("\\*\\d{2}  ");
            for (int m = 0; m < p0_sptl.length; m++) {
              m2_matrix = REGEX_MATRIX_P0_LINE.matcher(p0_sptl[m]);
              if (m2_matrix.find()) {
                String x1 = m2_matrix.group(1);
                String x2 = m2_matrix.group(2);
                String x3 = m2_matrix.group(3);
                String x4 = m2_matrix.group(4);
                String x5 = m2_matrix.group(5);
                String k = Integer.toString(m);
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX",
                               "AK_TRANSFAC__DATA__$MATRIX__acc",
                               vv_acc, true); // required
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX",
                               "number", k, true);
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX",
                               "A", x1, true);
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX",
                               "C", x2, true);
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX",
                               "G", x3, true);
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX",
                               "T", x4, true);
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_MATRIX",
                               "consensus", x5, true);
              } // if matcher
            } // end of p
            raf.seek(start2);
            break;
          }
          p0_x = p0_x + "*" + line;
        } // end
        continue;
      } //p0

// BA  Transcriptionally active ribosomal DNA in rat fibroblasts (length 6178 bp).
      if (REGEX_MATRIX_BA.matcher(line).find()) {
        start = raf.getFilePointer();
        // Joined without a separator. Removing "BA " leaves leading whitespace that the line
        // pattern strips, so "BA  text" gives "text". The ending line is consumed.
        String BA_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("BA")) {
            String name = BA_x.replaceAll("BA ", "");
            m2_matrix = REGEX_MATRIX_BA_LINE.matcher(name);
            if (m2_matrix.find()) {
              String bas1 = m2_matrix.group(1);
              entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BASIS",
                             "AK_TRANSFAC__DATA__$MATRIX__acc",
                             vv_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BASIS",
                             "basis", bas1, true); // optional
            } // cc
            raf.seek(start2);
            break;
          }
          BA_x = BA_x + line;
        } // end of while BA
        continue;
      } // end2 BA2

      m2_matrix = REGEX_MATRIX_CC.matcher(line);
      if (m2_matrix.find()) {
        // Same gathering and stripping as BA, written as a matrix comment.
        start = raf.getFilePointer();
        String CC_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (!line.startsWith("CC")) {
            String name = CC_x.replaceAll("CC ", "");
            m2_matrix = REGEX_MATRIX_CC_LINE.matcher(name);
            if (m2_matrix.find()) {
              String comment = m2_matrix.group(1);
              entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_COMMENT",
                             "AK_TRANSFAC__DATA__$MATRIX__acc",
                             vv_acc, true); // required
              entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_COMMENT",
                             "comment", comment, true); // optional
            } // cc
            raf.seek(start2);
            break;
          }
          CC_x = CC_x + line;
        } // end of while
        continue;
      } // end2 CC2

// BS  i48545;  V$MZF1_Q6; Start: 553; Length: 28; Gaps: -; Orientation: forward.
      if (REGEX_MATRIX_BS.matcher(line).find()) {
        // Lines up to XX are joined without a separator and split at "BS  ". "BS  s1; Start: 5;
        // Length: 9; Gaps:; Orientation: forward." gives site "s1", start " 5", length " 9", gaps
        // "NA" and orientation " forward".
        start = raf.getFilePointer();
        String BS_x = line;
        while ((line = raf.readLine()) != null) {
          long start2 = raf.getFilePointer();
          if (line.startsWith("XX")) {
            String bs_sptl[] = BS_x.toString().split("BS  ");
            for (int y = 0; y < bs_sptl.length; y++) {
              m2_matrix = REGEX_MATRIX_BS_LINE.matcher(bs_sptl[y]);
              if (m2_matrix.find()) {
                String bs1 = m2_matrix.group(1);
                String bs2 = m2_matrix.group(2);
                String bs3 = m2_matrix.group(3);
                String bs4 = m2_matrix.group(4);
                String bs5 = m2_matrix.group(5);
                if (bs4.equals("")) {
                  bs4 = "NA";
                }
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES",
                               "AK_TRANSFAC__DATA__$MATRIX__acc",
                               vv_acc, true); // required
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES",
                               "AK_TRANSFAC__DATA__$SITE__acc",
                               bs1, true); // required
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES",
                               "start", bs2, true); // optional
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES",
                               "length", bs3, true); // optional
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES",
                               "gaps", bs4, true); // optional
                entry.setField(DATASOURCE_NAME + "__DATA__$MATRIX_BINDING_SITES",
                               "orient", bs5, true); // re required
              } // end of bss

            } // end of y
            // The XX line that ended the block is consumed.
            raf.seek(start2);
            break;
          }
          BS_x = BS_x + line;
        } // end of while BS
        continue;
      } // bs3

// RX  MEDLINE; 8483620.
      if (line.startsWith("RX")) {
        // Uses the factor RX pattern, whose text matches the class one.
        m2_matrix = REGEX_FACTOR_RX.matcher(line);
        if (m2_matrix.find()) {
          entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE",
                         "FKSrc__value",
                         vv_acc, true); // required
          entry.setField(DATASOURCE_NAME + "__DATA__LINKAGES$MEDLINE",
                         "FKDest__value", m2_matrix.group(1), true); // required
          continue;
        }
      }

      if (line.startsWith("//")) {
        return 10;
      }
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Unaccounted for: [" + line + "]");
      }
      // Unrecognised line: log a warning and stop the record with status 3.
      return 3;

    } // end of while

    return 10;
  } // matrix

  /**
   * @return String
   */
  public String getFormatName() {
    // Format name this parser reports.
    return "TRANSPATH";
  }

}
