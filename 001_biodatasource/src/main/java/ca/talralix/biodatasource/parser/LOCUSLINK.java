/*
 * Reads LocusLink flat-file records from a RandomAccessFile one line at a time. Each recognised
 * line becomes pairs of ResultEntry fields, and most pairs start with the current locus id. Setup
 * must come first: registerDatasourceName supplies the prefix of every field group, and
 * registerCache supplies the "locus_types", "status_types" and "linkage_regex" maps that some
 * lines need. Each parse call consumes one record and leaves the file pointer just after the ">>"
 * line that opens the next one, so the caller keeps calling parse and acts on the return code. The
 * boolean, chromosome and taxonomy maps are fetched from RequirementLookup once per instance and
 * shared by all calls.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LocusLink records line by line and writes the recognised values
 * as fields of a ResultEntry.
 */

public class LOCUSLINK extends AbstractDatasourceParser {


  /** assign this class to a logger */
  private static final Logger logger = Logger.getLogger(LOCUSLINK.class.getName());

  /**
   * Used with matches(), so a line is skipped only when it is exactly ">>1"; any other line
   * starting with ">>" ends the current record.
   */
  private final Pattern REGEX_FIRST_LINE = Pattern.compile("\\>\\>1$");
  
  /**
   * Captures the text between the label's whitespace and the first pipe, and at least four pipes
   * must follow the label; an ACCNUM line with fewer pipes writes nothing.
   */
  private final Pattern REGEX_ACCNUM = Pattern.compile("^ACCNUM:\\s+(.*?)\\|.*?\\|.*?\\|.*?\\|.*?");
  private final Pattern REGEX_ID = Pattern.compile("^LOCUSID:\\s+(\\d+)$");

  private final Pattern REGEX_CONFIRMED = Pattern.compile("^LOCUS_CONFIRMED:\\s+(yes|no)$");
  private final Pattern REGEX_ALIAS_PROT = Pattern.compile(""); // ignored
  /**
   * Accepts a number, X, Y, mitochondrion or "LG n", optionally followed by "; " or ", " and a
   * second entry that cannot be mitochondrion; for "CHR: LG 3" group 1 is "LG 3" and group 2 is
   * null.
   */
  private final Pattern REGEX_CHR = Pattern.compile("^CHR:\\s+(\\d+|X|Y|mitochondrion|LG \\d+)(?:(?:\\;|\\, )(\\d+|X|Y|LG \\d+))?$"); // some with more than 1 chr
  private final Pattern REGEX_COMP = Pattern.compile("^COMP:\\s+(\\d+)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*)");
  /**
   * "CONTIG: NT_1.5|123|ref|10|20|+|7|x" yields NT_1, 5, 123, ref, 10, 20, +, 7 and x: the
   * accession ends at the first dot, and the eight fields after it are separated by seven pipes.
   */
  private final Pattern REGEX_CONTIG = Pattern.compile("^CONTIG\\:\\s+(.*?)\\.(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*)");
  private final Pattern REGEX_CURRENT_LOCUSID = Pattern.compile(""); // ignored
  private final Pattern REGEX_DB_DESCR = Pattern.compile("^DB_DESCR:\\s+(.*)$"); 
  private final Pattern REGEX_DB_LINK = Pattern.compile("^DB_LINK:\\s+(.*)$");
  private final Pattern REGEX_ECNUM = Pattern.compile("^ECNUM:\\s+(.*)");
  private final Pattern REGEX_GO = Pattern.compile("^GO:\\s+(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*)");

  private final Pattern REGEX_LOCUS_TYPE = Pattern.compile("^LOCUS_TYPE:\\s+(.*)$");
  
  private final Pattern REGEX_NC = Pattern.compile(""); // ignored
  /**
   * Only one whitespace character is allowed after "NG:", and the second field must be exactly
   * eight digits, otherwise the line writes nothing.
   */
  private final Pattern REGEX_NG = Pattern.compile("^NG:\\s(.*?)\\|(\\d{8})\\|(.*?)\\|(.*?)\\|(.*)");
  private final Pattern REGEX_NM = Pattern.compile(""); // ignored
  private final Pattern REGEX_NP = Pattern.compile(""); // ignored
  /**
   * Applied with find(), and its anchors mean only OFFICIAL_GENE_NAME and PREFERRED_GENE_NAME
   * lines match, with the label in group 1 and a possibly empty name in group 2.
   */
  private final Pattern REGEX_GENE_NAMES = Pattern.compile("^(OFFICIAL|^PREFERRED)_GENE_NAME:\\s+(.*)$");
  private final Pattern REGEX_GRIF = Pattern.compile("^GRIF:\\s+(\\d+)\\|.*$");
  private final Pattern REGEX_PMID = Pattern.compile("^PMID:\\s+(.*)$");
  private final Pattern REGEX_OMIM = Pattern.compile("^OMIM:\\s+(\\d+)$");
  
  private final Pattern REGEX_ORGANISM = Pattern.compile("^ORGANISM:\\s+(.*)$"); 
  private final Pattern REGEX_PHENOTYPE = Pattern.compile("^PHENOTYPE:\\s+(.*)$");
  private final Pattern REGEX_PREFERRED_GENE_NAME = Pattern.compile(""); // ignored
  /**
   * Group 1 is the symbol kind, which later decides the official and alias flags, and group 2 is
   * the symbol text.
   */
  private final Pattern REGEX_PREFERRED_SYMBOLS = Pattern.compile("^(OFFICIAL|PREFERRED|ALIAS)_SYMBOL:\\s+(.*)$");
  private final Pattern REGEX_PREFERRED_PRODUCT = Pattern.compile("^PREFERRED_PRODUCT:\\s+(.+)$");
  /**
   * Needs three word characters, then digits, then a pipe; "PROT: AAA12345|9" captures "AAA12345".
   */
  private final Pattern REGEX_PROT = Pattern.compile("^PROT:\\s+(\\w{3}\\d+)\\|\\d+"); 
  /**
   * The third field must be the literal "na", and XP lines with anything else there are dropped
   * without an error.
   */
  private final Pattern REGEX_XP = Pattern.compile("^XP:\\s+(XP_\\d+)\\|\\d+\\|na");
  /**
   * Same shape as the XP pattern, but for XM_ accessions.
   */
  private final Pattern REGEX_XM = Pattern.compile("^XM:\\s+(XM_\\d+)\\|\\d+\\|na");
  /**
   * Used with find() only as a gate: any line starting with PRODUCT or ALIAS enters the product
   * branch, even if REGEX_PRODUCT then fails on it.
   */
  private final Pattern REGEX_ALIAS_PROD = Pattern.compile("(^PRODUCT|^ALIAS)");
  private final Pattern REGEX_PRODUCT = Pattern.compile("^(ALIAS_PROT|PRODUCT):\\s+(.*)$");
  private final Pattern REGEX_STATUS = Pattern.compile("^STATUS:\\s+(\\w+)$");
  private final Pattern REGEX_SUMFUNC = Pattern.compile("^SUMFUNC:\\s+(.*)$");
  /**
   * The value must repeat "Summary:" after the label, and only the text after that second marker
   * is kept.
   */
  private final Pattern REGEX_SUMMARY = Pattern.compile("^SUMMARY:\\s+Summary:\\s+(.*)$");
  /**
   * Strips the variant prefix with its optional single digit; "TRANSVAR: Transcript Variant 2:
   * longer form" captures "longer form".
   */
  private final Pattern REGEX_TRANSVAR = Pattern.compile("^TRANSVAR:\\s+Transcript\\s+[Vv]ariant(?:\\s+\\d)?:\\s+(.+)$");
  /**
   * Group 1 is the organism prefix before the first dot and group 2 the digits after it.
   */
  private final Pattern REGEX_UNIGENE = Pattern.compile("^UNIGENE:\\s+(.*?)\\.(\\d+)");

  // ignored lines
  private final Pattern REGEX_IGNORE = Pattern.compile("^DB_DESCR:\\s+(GeneCards|KEGG pathway|Mitochondrion Database|" +
										  "Genes and Disease|HUGE(?:(\\:)?)|GeneClinics|The " +
										  "Human Olfactory Receptor Data     Exploratorium|" +
										  "Human ABC-Transporter Proteins|GadFly|Arylamine " +
										  "N-Acetyltransferase Nomenclature|Retina International " +
										  "(.*?)\\s+Mutation Database|Blood Group Antigen Gene Mutation Database|" +
										  "GeneTests-GeneClinics|Integrated X Chromosome Database \\(IXDB\\)|" +
										  "Albumin Website|Mutation Database for X-linked " +
										  "Adrenoleukodystrophy|Hereditary Fructose Intolerance\\/Aldolase|" +
										  "APC Mutation Database|The Androgen Receptor Mutation Database|" +
										  "Antithrombin Mutation Database|Ataxia-Telangiectasia Mutation Database|Wilson Disease Mutation Database|" +
										  "Human CEA family, CEACAM subgroup|Breast Cancer Mutation Data Base|" +
										  "BTKbase: Mutation registry for X-linked agammaglobulinemia|Leiden Muscular Dystrophy (.*)|" +
										  "The European CD40L Defect Database|" +
										  "p16\\/INK4A Mutations|Cystic Fibrosis Mutation DB|CF\\-WEB: " +
										  "Online Information about Cystic Fibrosis|" +
										  "A Database of Human Type I and Type III Collagen Mutations|" +
										  "PROSITE:Bromodomain|Swiss(?:(\\-)?)Prot|SWISS(?:(-))PROT|swiss(?:(-))prot|Cylindromatosis Gene|" +
										  "Human Genome Mutation Database(.*))|Hereditary Hearing Loss Homepage(.*)|" +
										  "Mutation Database of Inherited Peripheral Neuropathies|Williams Syndrome Association|Emery-Dreifuss Muscular Dystrophy Mutation Database|" +
										  "Factor VII Mutation Database|Haemophilia A Mutation, Structure, Test & Resource Site \\(HAMSTeRS\\)|" +
										  "Haemophilia B mutation database|Fanconi Anemia Mutation Database|Marfan Database|Favism Research Papers|" +
										  "Glycogen Storage Disease Type II (.*)|GALT Mutation Database(.*)|Galactose-1-Phosphate(.*)|The Connexin-deafness homepage|" +
										  "GM2A Locus Database(.*)|Globin Gene Server|HEX[AB] Locus Database(.*)|dbMHC Alignment Viewer|HPRT mutation database|IMGT Repertoire for (.*)|" +
										  "x-linked SCID mutation database(.*)|hKv4.3 Model|The Long QT Syndrome Database|L1CAM Mutation Web Page|" +
										  "The low density lipoprotein receptor(.*)|hMLH1 Mutation Database|hMSH2 Mutation Database|Familial Hypertrophic Cardiomyopathy DNA Mutation Database|" +
										  "Alpha-N-Acetylgalactosaminidase(.*)|Nijmegen Breakage Syndrome Mutation Database|The Human Gene Mutation Database|" +
										  "NNFF International NF1 Genetic Mutation Analysis Consortium Web Site|Human Ornithine Transcarbamylase(.*)|" +
										  "PAHdb Phenylalanine Hydroxylase Locus Database|p53(.*)|Human PAX2 Allelic Variant Database|" +
										  "PAX6 Mutation Database|International Database of Tetrahydrobiopterin Deficiencies|PHEX Locus Database|" +
										  "International PKD Gene Mutation Registry|Human CEA family, PSG subgroup|RB1-gene mutation database|RDS image map|" +
										  "Reported Mutations in(.*)|Rhodopsin image map|Cytokine Family Database|Cytochrome P450 Homepage|" +
										  "Cardiff-Rotterdam Tuberous Sclerosis|VHL-Von Hippel-Lindau Database|VMD2 Mutation Database|" +
										  "von Willebrand Factor(.*)|Database of (.*)|Universal WT1-Mutation Database|" +
										  "stem-loop binding protein sequence compilation|Asthma Gene Database|Gene Expression Database(.*)|LSM10 sequence compilation");

  /**
   * Prefix of every field group written to ResultEntry; until registerDatasourceName runs it is
   * null, and string concatenation then yields keys starting with "null".
   */
  private String DATASOURCE_NAME;

  /**
   * Named lookup maps supplied through registerCache; parse returns 3 when a line needs
   * "locus_types", "status_types" or "linkage_regex" and that map was never registered.
   */
  private Map cache = new HashMap();
  /**
   * Fetched when the instance is built; parse calls toString on what these maps return, so each
   * looked-up key has to be present.
   */
  private Map booleanCache = RequirementLookup.getCache("boolean");
  private Map chromosomeCache = RequirementLookup.getCache("chromosome_name2id");
  private Map taxonomyCache = RequirementLookup.getCache("taxonomy_name2id");

  /**
   * Stores the map under key, so a later call with the same key replaces the earlier map.
   */
  public void registerCache(String key, Map cache) {
	this.cache.put(key, cache);
  }

  /**
   * Accepts the file list and keeps nothing from it.
   */
  public void registerFilelist(Map files) {
  }

  /**
   * Must be called before parse, because every field group name is built from this value.
   */
  public void registerDatasourceName(String datasourceName) {
	DATASOURCE_NAME = datasourceName;
  }

  // returns 1 when the file is exhausted, 10 at the start of the next record, 3 on error
  public int parse(RandomAccessFile irafData, ResultEntry res) throws IOException {
    // Checked before any read, so a call made after the last record reports 1 without writing to
    // res.
    if (irafData.length() == irafData.getFilePointer()) {
      return 1;
	}
	
	// LOCUS#
	String ID = null;
	String line = null;

	Object o = null;

	// Column that holds the locus id in each per-locus group; STATUS_KEY has the same text.
	String LOCUS_TYPE_KEY = "AK_LOCUSLINK__DATA__id";
	String STATUS_KEY = "AK_LOCUSLINK__DATA__id";
	
	String goValue = new String();
	// Keeps only the digits after a leading "GO:" in a GO identifier; it is compiled again on
	// every call.
	Pattern p = Pattern.compile("^GO:(\\d+)");
	Matcher m = null;
	
	// Each pass either writes fields for one recognised line and continues, or returns. The order
	// of the branches matters because many tests use startsWith, so a shorter label tested earlier
	// would capture longer labels that share its start.
	while ((line = irafData.readLine()) != null) {
	  // skip comments, starts by whitespace and start with a hash
	  if ((line.equals("")) || (line.startsWith(" ")) || line.startsWith("#")) {
		continue;
	  } // if 

	  m = REGEX_FIRST_LINE.matcher(line);
	  if (m.matches()) {
		// skip line..
		continue;
	  } // if 

	  // skip descriptions of databases that are not linked
	  m = REGEX_IGNORE.matcher(line);
	  // Applied with matches(), so a DB_DESCR line is dropped here only when its whole text names
	  // one of the listed databases; other DB_DESCR lines reach the DB_DESC branch further down.
	  if (m.matches()) {
		continue;
	  }

	  // LOCUS ID	  
	  if (line.startsWith("LOCUSID")) {
		// Every later branch of the record writes this ID, so lines that come before LOCUSID are
		// written with a null id; a LOCUSID value containing non-digits leaves ID unchanged.
		m = REGEX_ID.matcher(line);
		if(m.find())
		  ID = m.group(1);
		continue; // next line
	  } // LOCUSID

	  // confirmed
	  if (line.startsWith("LOCUS_CONFIRMED")) {
	    if (logger.isLoggable(Level.FINE)) logger.fine("LOCUS IS CONFIRMED");
		m = REGEX_CONFIRMED.matcher(line);
		if (m.find()) {
		  if (logger.isLoggable(Level.FINE)) logger.fine("found: " + m.group(1));

		  // The pattern allows only yes or no, so tmp always ends up as "true" or "false" before
		  // the lookup.
		  String tmp = m.group(1);
		  
		  if (tmp.equals("yes")) {
			tmp = "true";
		  }

		  if (tmp.equals("no")) {
			tmp = "false";
		  }

		  if (logger.isLoggable(Level.FINE)) logger.fine("converted: " + tmp);
		  // For "LOCUS_CONFIRMED: yes", "true" is looked up in booleanCache, and the id found is
		  // written next to the locus id.
		  String BOOLEAN = booleanCache.get(tmp).toString();
		  // The literal column name here has the same text as LOCUS_TYPE_KEY.
		  res.setField(DATASOURCE_NAME+"__DATA__$CONFIRMED", "AK_LOCUSLINK__DATA__id", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONFIRMED", "CK$confirmed_$BOOLEAN__id", BOOLEAN, true);
		}
		continue; // next line
	  } // confirmed
	  
	  // locus types
	  if (line.startsWith("LOCUS_TYPE")) {
		m = REGEX_LOCUS_TYPE.matcher(line);
		if (m.find()) {
		  String lookup_val = m.group(1);
		  // The locus type text is translated through the registered map; a text with no entry is
		  // passed on as null, while a missing map stops the record.
		  Map m2 =(Map)cache.get("locus_types");

		  if (m2 == null) {
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Value" + lookup_val + "not found in the locus types hash!");
			// Nothing already written to res for this record is removed before returning.
			return 3;
		  } else {
			res.setField(DATASOURCE_NAME+"__DATA__$LOCUSTYPES", LOCUS_TYPE_KEY, ID, true);
			res.setField(DATASOURCE_NAME+"__DATA__$LOCUSTYPES", "CK$locustype_LOCUSLINK__$LOCUSTYPES__id", m2.get(lookup_val), true);
		  }
		}
		continue; // next line
	  } // LOCUSTYPES

	  // organism
	  if (line.startsWith("ORGANISM")) {
		m = REGEX_ORGANISM.matcher(line);
		if(m.find()) {
		  String lookup_val = m.group(1);
		  
		  Map m2 = taxonomyCache;
		  // Translates the organism name to a taxonomy id; this branch is also the one that writes
		  // the record's main row, with column "id".
		  String taxonomy_id = m2.get(lookup_val).toString();

		  res.setField(DATASOURCE_NAME+"__DATA", "id", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA", DATASOURCE_NAME+"__DATA__LINKAGES$TAXONOMY__FKDest__value", taxonomy_id, true);
		}
		continue; // next line
	  } // organism

	  // GENBANK (array)
	  if (line.startsWith("ACCNUM")) {
		m = REGEX_ACCNUM.matcher(line);
		if(m.find()) {
		  // ACCNUM, XM, XP and PROT lines all add pairs to the GENBANK linkage group, with the
		  // locus id as FKSrc and the accession as FKDest.
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKDest__value", m.group(1), true);
		}
		continue; // next line
	  } // ACCNUM

	  // symbol types - not processed
	  if (line.startsWith("TYPE")) {
		continue; // next line
	  } // Gene Symbols

	  // Tested before the ALIAS/PRODUCT branch below, because ALIAS_SYMBOL lines also start with
	  // ALIAS and would otherwise be taken and dropped there.
	  Matcher genenames = REGEX_PREFERRED_SYMBOLS.matcher(line);
	  if (genenames.find()) {
		String g = genenames.group(2);
		String s = genenames.group(1);

		// Flags use ids "1" and "2": "ALIAS_SYMBOL: ABC" writes official "2" and alias "1",
		// "OFFICIAL_SYMBOL: ABC" writes the reverse, and PREFERRED_SYMBOL writes "2" for both.
		res.setField(DATASOURCE_NAME+"__DATA__$SYMBOLS", LOCUS_TYPE_KEY, ID, true);
		res.setField(DATASOURCE_NAME+"__DATA__$SYMBOLS", "symbol", g, true);

		// single 'type' lookup
		res.setField(DATASOURCE_NAME+"__DATA__$SYMBOLS", "CK$official_$BOOLEAN__id", "OFFICIAL".equals(s)?"1":"2", true);
		res.setField(DATASOURCE_NAME+"__DATA__$SYMBOLS", "CK$alias_$BOOLEAN__id", "ALIAS".equals(s)?"1":"2", true);

		continue;
	  } // SYMBOLS
	  
	  // offical+preferred gene names
	  Matcher genenameMatcher = REGEX_GENE_NAMES.matcher(line);
	  if (genenameMatcher.find()) {
		String g = genenameMatcher.group(2);
		String s = genenameMatcher.group(1);
		
		// A label followed only by whitespace leaves group 2 empty, and that is stored as "N/A".
		if (g.equals("")) {
		  g = "N/A";
		}

		res.setField(DATASOURCE_NAME+"__DATA__$NAMES", LOCUS_TYPE_KEY, ID, true);
		res.setField(DATASOURCE_NAME+"__DATA__$NAMES", "genename", g, true);

		// single 'type' lookup
		res.setField(DATASOURCE_NAME+"__DATA__$NAMES", "CK$official_$BOOLEAN__id", "OFFICIAL".equals(s)?"1":"2", true);
		// The gene-name pattern admits only OFFICIAL and PREFERRED, so the alias flag written here
		// is always "2".
		res.setField(DATASOURCE_NAME+"__DATA__$NAMES", "CK$alias_$BOOLEAN__id", "ALIAS".equals(s)?"1":"2", true);

		continue;
	  } // Gene Names

	  // Chromosome
	  // [1] chr
	  // [2] band
	  if (line.startsWith("CHR")) {
		m = REGEX_CHR.matcher(line);
		if(m.find()) {
		  String band = m.group(2);
		  // For "CHR: 1; 5" group 1 is "1" and group 2 is "5": each chromosome gets its own row.
		  String chromosome_id = chromosomeCache.get(m.group(1)).toString();

		  res.setField(DATASOURCE_NAME+"__DATA__$CHROMOSOME", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CHROMOSOME", "CK$chromosome_$CHROMOSOME__id", chromosome_id, true);

		  // band value exists...
		  if (band == null || band == "") {
			;
		  } else {
			// The second chromosome is written to the same CHROMOSOME group with the same locus
			// id, giving a second pair of fields.
			res.setField(DATASOURCE_NAME+"__DATA__$CHROMOSOME", LOCUS_TYPE_KEY, ID, true);
			res.setField(DATASOURCE_NAME+"__DATA__$CHROMOSOME", "CK$chromosome_$CHROMOSOME__id", chromosomeCache.get(band).toString(), true);
		  }
		}
		continue; // next line
	  } // chr

	  // STATUSTYPES
	  if (line.startsWith("STATUS")) {
		m = REGEX_STATUS.matcher(line);
		if (m.find()) {
		  String lookup_val = m.group(1);
		  // Handled like locus types, but through the "status_types" map.
		  Map m2 =(Map)cache.get("status_types");

		  if (m2 == null) {
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Value" + lookup_val + "not found in the status types hash!");
			return 3;
		  } else {
			res.setField(DATASOURCE_NAME+"__DATA__$STATUS", STATUS_KEY, ID, true);
			res.setField(DATASOURCE_NAME+"__DATA__$STATUS", "CK$status_LOCUSLINK__$STATUSTYPES__id", m2.get(lookup_val), true);
		  }
		}
		continue; // next line
	  } // STATUS


	  // PRODUCT and ALIAS_PROT (can be multiple)
	  m = REGEX_ALIAS_PROD.matcher(line);
	  if (m.find()) {
	  
		// product
		Matcher pMatcher = REGEX_PRODUCT.matcher(line);
		// ALIAS_PROT and PRODUCT lines both become product rows, and group 2 is the text after the
		// label.
		if (pMatcher.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__$PRODUCT", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$PRODUCT", "product_name", pMatcher.group(2), true);
		} // if
		// A PRODUCT or ALIAS line that fails REGEX_PRODUCT ends here without a write, instead of
		// reaching the unaccounted-for error at the bottom.
		continue; // next line
	  } // product aka
	  

	  // PREF PRODUCT
	  if (line.startsWith("PREFERRED_PRODUCT")) {
		// At least one character must follow the whitespace; a label with an empty value writes
		// nothing.
		m = REGEX_PREFERRED_PRODUCT.matcher(line);
		if(m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__$PREFPRODUCT", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$PREFPRODUCT", "preferred_product_name", m.group(1), true);
		}
		continue; // next line
	  } // PREFERRED_PRODUCT
	  
	  // SUMMARY
	  if (line.startsWith("SUMMARY")) {
		m = REGEX_SUMMARY.matcher(line);
		if(m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__$SUMMARY", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$SUMMARY", "summary", m.group(1), true);
		}
		continue; // next line
	  } // Summary

	  // Transvar
	  if (line.startsWith("TRANSVAR")) {
		m = REGEX_TRANSVAR.matcher(line);
		if(m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__$VARIANT", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$VARIANT", "variant", m.group(1), true);
		}
		continue; // next line
	  } // TRANSVAR

	  // * skip some lines as we don't process these entries *
	  // asssembly
	  if (line.startsWith("ASSEMBLY")) continue;
	  
	  // evid
	  if (line.startsWith("EVID")) continue;
	  
	  // map
	  if (line.startsWith("MAP")) continue;  
	  
	  // map
	  if (line.startsWith("MAPLINK")) continue;
	  
	  // your link button
	  if (line.startsWith("BUTTON")) continue;
	  
	  // link
	  if (line.startsWith("LINK")) continue;

	  // cdd
	  if (line.startsWith("CDD")) continue;  

	  // sts
	  if (line.startsWith("STS")) continue;

	  // extannot
	  if (line.startsWith("EXTANNOT")) continue;

	  // phenotype ids
	  if (line.startsWith("PHENOTYPE_ID")) continue;

	  // linkage to KEGG ENZYME
	  if (line.startsWith("ECNUM")) {
		m = REGEX_ECNUM.matcher(line);
		if(m.find()) {
		  // Every ECNUM line links to the single fixed group KEGG_LIGAND_ENZYME, and the whole
		  // remaining text becomes FKDest.
		  String lookup_val = "KEGG_LIGAND_ENZYME";

		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+lookup_val, "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+lookup_val, "FKDest__value", m.group(1), true);
		}
		continue; // next line
	  } // ECNUM aliases


	  // CONTIG
	  if (line.startsWith("CONTIG")) {
		// A CONTIG line with fewer than seven pipes after the dot writes nothing, not even the
		// locus id.
		m = REGEX_CONTIG.matcher(line);
		if (m.find()) {
		  String REFSEQ       = m.group(1);
		  String version      = m.group(2);
		  String gi_id        = m.group(3);
		  String strain       = m.group(4);
		  String start        = m.group(5);
		  String end          = m.group(6);
		  String orientation  = m.group(7);
		  String chr          = m.group(8);
		  String extra        = m.group(9);

		  // header id
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", LOCUS_TYPE_KEY, ID, true);
		  
		  // contig components
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "REFSEQ__DATA__id", REFSEQ, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "version", version, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "gi_id", gi_id, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "strain", strain, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "start", start, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "end", end, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "orientation", orientation, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "chr", chr, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$CONTIG", "extra", extra, true);
		}
		continue; // next line
	  } // CONTIG
	  

	  // XM - rna link
	  if (line.startsWith("XM")) {
		m = REGEX_XM.matcher(line);
		if(m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKDest__value", m.group(1), true);
		}
		continue; // next line
	  } // XM

	  // XP - protein link
	  if (line.startsWith("XP")) {
		m = REGEX_XP.matcher(line);
		if(m.find()) {

		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKDest__value", m.group(1), true);

		}
		continue; // next line
	  } // XP

	  // XR - not processed
	  if (line.startsWith("XR")) {
		continue; // next line
	  } // XR

	  // XG - not processed
	  if (line.startsWith("XG")) {
		continue; // next line
	  } // XG

	  // NC - not processed
	  if (line.startsWith("NC")) {
		continue; // next line
	  } // NC

	  // NG - genomic region
	  if (line.startsWith("NG")) {
		m = REGEX_NG.matcher(line);
		if(m.find()) {
		  // Fields are assigned in line order, so the fourth is stored as end and the fifth as
		  // start; "NG: NG_1|12345678|na|500|100" gives end 500 and start 100.
		  String REFSEQ = m.group(1);
		  String gi_id = m.group(2);
		  String na = m.group(3); // only "na" has been seen here
		  String end = m.group(4);
		  String start = m.group(5);

		  // Any third field other than "na" logs the line and stops the parse with 3, so a new
		  // form of NG line needs handling here first.
		  if (!na.equals("na")) {
			if (logger.isLoggable(Level.SEVERE)) logger.severe("There is an entry on the NG: line that wasn't observed previously: " + line);
			return 3;
		  }

		  res.setField(DATASOURCE_NAME+"__DATA__$GENOMIC_REGION", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$GENOMIC_REGION", "REFSEQ__DATA__id", REFSEQ, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$GENOMIC_REGION", "gi_id", gi_id, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$GENOMIC_REGION", "end", end, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$GENOMIC_REGION", "start", start, true);
		}
		continue; // next line
	  } // NG


	  // comparative map links
	  if (line.startsWith("COMP")) {
		m = REGEX_COMP.matcher(line);
		if (m.find()) {
		  // Group 1 must be digits and is stored in the taxonomy column; the seven pipe-separated
		  // fields after it fill the remaining columns in order.
		  String TAXONOMY     = m.group(1);
		  String sym_homolog  = m.group(2);
		  String chr_homolog  = m.group(3);
		  String pos_homolog  = m.group(4);
		  String LOCUS_ID       = m.group(5);
		  String chr_source   = m.group(6);
		  String sym_source   = m.group(7);
		  String map_name     = m.group(8);

		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", "LOCUSLINK__DATA__LINKAGES$TAXONOMY__FKDest__value", TAXONOMY, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", "sym_homolog", sym_homolog, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", "chr_homolog", chr_homolog, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", "pos_homolog", pos_homolog, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", "locus_id", LOCUS_ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", "chr_source", chr_source, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", "sym_source", sym_source, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$COMPARATIVE_MAPLINKS", "map_name", map_name, true);
		} // if
		continue; // next line  
	  }

	  // Maps to Unigene
	  if (line.startsWith("UNIGENE")) {
		m = REGEX_UNIGENE.matcher(line);
		if(m.find()) {
		  // the organism prefix picks the UNIGENE linkage table
		  String h = m.group(1).toUpperCase();
		  // "UNIGENE: Hs.123" gives the group suffix "HSUNIGENE" and FKDest "123", so each
		  // organism prefix writes to its own linkage group.
		  String lookup_val = h + "UNIGENE";

		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+lookup_val, "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+lookup_val, "FKDest__value", m.group(2), true);
		}
		continue; // next line
	  } // UNIGENE

	  // protein accession
	  if (line.startsWith("PROT")) {
		m = REGEX_PROT.matcher(line);
		if (m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GENBANK", "FKDest__value", m.group(1), true);
		}
		continue; // next line
	  } // PROT


	  // go line
	  if (line.startsWith("GO")) {
		// Fields come in this order: category, term, evidence, id, source and media ids; a GO line
		// with fewer than five pipes writes nothing.
		m = REGEX_GO.matcher(line);  

		if (m.find()) {
		  
		  String category = m.group(1);
		  String Term     = m.group(2);
		  m.group(3); // evidence, unused
		  String goID     = m.group(4);
		  String Source   = m.group(5);
		  String mediaIDs = m.group(6);

		  // "GO:0005515" becomes "0005515", and an id without that prefix is kept as it is.
		  m = p.matcher(goID); 

		  // keep only the number of a GO:#### value
		  if (goID == null) {
			continue;
		  } else if (m.find()) {
			goID = m.group(1);
		  } 

		  // An empty id field skips the whole line, including its media ids.
		  if (goID.equals("")) {
			continue;
		  }

		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GO", "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GO", "FKDest__value", goID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GO", "Category", category, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GO", "Term", Term, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GO", "Source", Source, true);

		  // "na" means no medline ids
		  if (!mediaIDs.equals("na")) {
			// split them by comma's
			String[] x = mediaIDs.toString().split(",");				

			// "111,222" writes two MEDLINE pairs for the same locus id; split does not trim, so
			// "111, 222" keeps a leading space in the second id.
			for (int i=0;i<x.length;i++) {
			  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$MEDLINE", "FKSrc__value", ID, true);
			  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$MEDLINE", "FKDest__value", x[i], true);
			}
		  }
		} // if
		continue; // next line
	  } // go_wrapup


	  // skip relx for now
	  if (line.startsWith("RELL") || line.startsWith("REL2")) continue; // next line

	  // Phenotype
	  if (line.startsWith("PHENOTYPE")) {
		// PHENOTYPE_ID lines were skipped earlier, so only PHENOTYPE: lines reach this branch.
		m = REGEX_PHENOTYPE.matcher(line);
		if(m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__$PHENOTYPE", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$PHENOTYPE", "phenotype", m.group(1), true);
		}
		continue; // next line
	  } // PHENOTYPE

	  // function
	  if (line.startsWith("SUMFUNC")) {
		m = REGEX_SUMFUNC.matcher(line);
		if(m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__$FUNCTION", LOCUS_TYPE_KEY, ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__$FUNCTION", "function", m.group(1), true);
		}
		continue; // next line
	  } // SUMFUNC

	  // omim
	  if (line.startsWith("OMIM")) {
		m = REGEX_OMIM.matcher(line);
		if(m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$OMIM", "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$OMIM", "FKDest__value", m.group(1), true);
		}
		continue; // next line
	  } // OMIM

	  // db_descr - read but not stored
	  if (line.startsWith("DB_DESC")) {
		m = REGEX_DB_DESCR.matcher(line);

		if (m.find()) {
		  String DB_DESCR_SRC = m.group(1);
		}
		continue; // next line
	  } // dbdesc 


	  // Linkage Segment of File
	  if (line.startsWith("DB_LINK")) {
		m = REGEX_DB_LINK.matcher(line);

		if (m.find()) {
		  String link_value = m.group(1);
		  
		  // Each key must read "DB_LINK: <regex>" in full, and its value names the linkage group
		  // that receives a match.
		  Map m2 = (Map)cache.get("linkage_regex");

		  if (m2 == null) {
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Value" + link_value + "not found in the linkages regex hash!");
			return 3;
		  } else {

			// loop thru the linkages
			Iterator it = m2.keySet().iterator();
			
			while(it.hasNext()) {
			  String h = (String)it.next();

			  // cache keys hold "DB_LINK: <regex>", the value names the linkage
			  m = REGEX_DB_LINK.matcher(h);

			  // Keys that do not have that form are passed over without an error.
			  if (m.matches()) {
				String regex_identifier = m.group(1);
				
				// The key's regex is compiled again for every DB_LINK line and searched with
				// find(); its group 1 becomes FKDest, so each regex needs a capturing group.
				m = Pattern.compile(regex_identifier).matcher(link_value);

				if (m.find()) {

				  String Dest_Value = (String)m2.get(h);
				  // String.matches needs the whole string to match, so this extra log fires only
				  // when the value is exactly "KEGG".
				  if (Dest_Value.matches("KEGG")) {

					if (logger.isLoggable(Level.FINE)) logger.fine("link_value: " + regex_identifier + " IDENTIFIER: " +
																   Dest_Value + " value: " + m.group(1));
					
				  }

				  if (logger.isLoggable(Level.FINE)) logger.fine("** MATCH! link_value: " + regex_identifier + " IDENTIFIER: " +
												   Dest_Value + " value: " + m.group(1));

				  // Every key whose regex finds a match adds its own pair, so one DB_LINK line can
				  // feed several linkage groups.
				  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+Dest_Value, "FKSrc__value", ID, true);
				  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$"+Dest_Value, "FKDest__value", m.group(1), true);
				}
			  }
			}
		  }
		}
		continue; // next line
	  } // dblink

	  if (line.startsWith("PMID")) {
		m = REGEX_PMID.matcher(line);

		if (m.find()) {
		  // get medline_ids
		  String t = m.group(1);
			
		  // split them by comma's
		  String[] x = t.toString().split(",");				
			
		  // Same splitting as the GO media ids: "PMID: 111,222" adds two MEDLINE pairs.
		  for (int i=0;i<x.length;i++) {
			res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$MEDLINE", "FKSrc__value", ID, true);
			res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$MEDLINE", "FKDest__value", x[i], true);
		  }
		}
		continue; // next line
	  } // PMID

	  if (line.startsWith("NM")) {
		continue; // next line
	  } // NM



	  if (line.startsWith("NR")) continue;

	  if (line.startsWith("NP")) continue;

	  if (line.startsWith("GRIF")) {
		m = REGEX_GRIF.matcher(line);

		// Only the leading digits before the first pipe are stored as the GRIF link.
		if(m.find()) {
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GRIF", "FKSrc__value", ID, true);
		  res.setField(DATASOURCE_NAME+"__DATA__LINKAGES$GRIF", "FKDest__value", m.group(1), true);
		}
		continue; // next line
	  } // GRIF

	  // Placed after all label branches; the ">>" line is consumed here, so the next call starts
	  // with that record's body.
	  if (line.startsWith(">>")) {
		return 10;
	  } // end parse
	  
	  if (line.startsWith("CURRENT_LOCUSID")) {
		// Reads and discards lines up to and including the next ">>" line, then goes on looping in
		// this same call, so the next record's lines are written to the same res.
		while((line = irafData.readLine()) != null) {
		  // look for a new entry
		  if (line.startsWith(">>")) {
			if (logger.isLoggable(Level.FINE)) logger.fine("Skipping entry: " + ID);
			break;
		  }
		}
		continue;
	  }

	  // Any label not handled above stops the parse, so a new line type needs its own branch
	  // before this point.
	  if (logger.isLoggable(Level.SEVERE)) logger.severe("Unaccounted for: ["+line+"]");
	  return 3;
	} // end while

	// Reached when the file ends inside a record without a closing ">>" line: the last record.
	return ID != null ? 10 : 1;
  }


  public String getFormatName() {
	// Fixed name of the format this parser reads.
	return "LOCUSLINK";
  }

}
