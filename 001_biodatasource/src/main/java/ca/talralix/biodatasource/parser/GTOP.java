/*
 * Reads one record at a time from a keyed text file and stores its values in a ResultEntry. parse
 * skips to a line starting with GT:ID, gathers the lines up to a line starting with //, and then
 * walks them as key/value pairs. Each line that does not begin with a space starts a new key, and
 * each indented line extends the current key's value. changeState runs at every new key and once
 * more at the end: it checks the key against a fixed list, then validates the value gathered for
 * the previous key and writes it as table/column fields tied to the record's GT:ID. The state,
 * recording and accession fields carry this between calls, so parse sets STARTED before the first
 * changeState of each record.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stateful parser, so one instance reads one record per parse call in file order.
 */
public class GTOP extends AbstractDatasourceParser {
	private static final Logger logger =
		Logger.getLogger(GTOP.class.getName());
	
	/**
	 * Holds each map passed to registerCache under its name; a later call with the same name
	 * replaces the earlier map.
	 */
	protected HashMap cache = new HashMap();
	
	/**
	 * Set by registerFilelist; each call replaces the previous map.
	 */
	protected Map fcache;
	
	/**
	 * Reset to 0 in parse when the file pointer has moved since the last record was read.
	 */
	int count=0;
	/**
	 * File position just after the // line of the last parsed record, or -1 before any record;
	 * parse compares it with the current pointer to tell whether it continues where it left off.
	 */
	long lastFilePointer = -1;
	
	/**
	 * Possible states:
	 * "", STARTED, DONE, GT:ID, GT:GENE, GT:PRODUCT, GT:DATABASE,
	 * GT:ORG, GT:EXON, GB:ACCESSION, GB:LOCATION, GB:FROM, GB:TO,
	 * GB:DIRECTION, GB:GENE, GB:PRODUCT, GB:PLASMID, GB:FUNCTION,
	 * GB:NOTE, GB:CHROMOSOME, GB:ORGANELLE GB:PROTEIN_ID, GB:GENE:GENE,
	 * GB:GENE:NOTE, LENGTH, SQ:AASEQ, SQ:SECSTR, SW:ID, SW:DE,
	 * SW:GN, SW:KW, SW:EXACT, SW:FUNC, BL:SWS:REP, BL:PDB:REP, TM:NTM,
	 * TM:REGION, GO:PFM, GO:SWS, GO:PFM:NREP, GO:PFM:TREE, GO:SWS:NREP,
	 * GO:SWS:TREE, RP:PDB:NREP, RP:PDB:REP, RP:PFM:NREP, RP:PFM:REP,
	 * RP:SCP:NREP, RP:SCP:REP,
	 * OP:NHOMO, OP:NHOMOORG, OP:PATTERN, STR:NPRED, STR:RPRED, COIL:NAA,
	 * COIL:NSEG, COIL:REGION, PEC:ESSENTIAL, PEC:GENE, PEC:ALTNAME,
	 * PROS, NREPEAT, REPEAT, SEG, numPf, BL:SWS:NREP, BL:PDB:NREP
	 */
	protected String state = "";
	/**
	 * Record of multiple line things.
	 */
	protected StringBuffer recording = new StringBuffer();
	/**
	 * Record of current GT:ID, which is known as accession.
	 */
	protected String accession = "";
	

	/**
	 * The map's contents are logged only when FINE logging is enabled.
	 */
	public void registerCache(String cacheName, Map cache) {
		if (logger.isLoggable(Level.FINE)) {
			logger.fine("CACHE: " + cacheName + " " + cache);
		}
		this.cache.put(cacheName, cache);
	}

	public void registerFilelist(Map cache) {
		if (logger.isLoggable(Level.FINE)) {
			logger.fine("FILE CACHE: " + cache);
		}
		this.fcache = cache;
	}
	
	private String DATASOURCE_NAME = null;
	public void registerDatasourceName(String name) {
		DATASOURCE_NAME = name;
	}
	
	/**
	 * Returns 1 when the file holds no further complete record, 2 when a key or value rejects the
	 * record (with the reason set on entry), and 10 once a record has been read. The file pointer
	 * is left just past the record's // line, so repeated calls step through the file record by
	 * record.
	 */
	public int parse(RandomAccessFile file, ResultEntry entry)
			throws IOException {		
		// Make sure has started parsing the right file
		if(lastFilePointer!=-1 && file.getFilePointer()!=lastFilePointer)
			count=0;
		
		// check for end of file
		if(file.length() <= file.getFilePointer())
			return 1;
		
		StringBuffer sb = new StringBuffer();
		String line = file.readLine();
		// Lines before the next GT:ID are discarded; the GT:ID line itself is kept and becomes the
		// first line of the record.
		while(!line.startsWith("GT:ID")) {
			line = file.readLine();
			// No further "GT:ID" before the end of the file returns 1.
			if(file.length() <= file.getFilePointer()) {
				return 1;
			}
		}
		// The // terminator is consumed but not added; reaching the end of the file before it
		// returns 1, so a record cut off at the end is not stored.
		while(!line.startsWith("//")) {
			sb.append(line+"\n");
			line = file.readLine();
			if(line == null) {
				return 1;
			}
		}
		
		// change state to started
		state = "STARTED";
		// Saved after the terminator, so a following call that starts here keeps count.
		lastFilePointer = file.getFilePointer();

		// Splits the buffered record back into lines; every line ends with the newline added
		// above.
		Pattern p = Pattern.compile("^(.*)$", Pattern.MULTILINE);
		Matcher m = p.matcher(sb.toString());
		while(m.find()) {
			String currentLine = m.group(1);
			if(currentLine.equals(""))
				continue;
			else if(!currentLine.startsWith(" ")) {
				// The key is the first run of non-whitespace and the value is the rest after any
				// whitespace, so "GT:ID   abc" gives key GT:ID and value abc. Reassigning p does
				// not affect m, which was built from the earlier pattern.
				p = Pattern.compile("^([^\\s]+)\\s*(.*)$");
				Matcher m2 = p.matcher(currentLine);
				// A line starting with a tab has no leading non-whitespace run, so it fails here
				// and rejects the record.
				if(m2.find()) {
					// changeState consumes the previous key's value before the buffer is reset
					// below, so these steps must stay in this order.
					if(!changeState(m2.group(1), entry))
						return 2;
					
					recording.setLength(0);
					// Indented lines are appended trimmed and with no separator, so a value MKT
					// followed by the line "   LLV" becomes MKTLLV.
					recording.append(m2.group(2).trim());
				} else {
					entry.setErrorMessage("SKIPPED: invalid line in .mas file ("+currentLine+").");
					return 2;
				}
			} else {
				// continuation line of the current state
				recording.append(currentLine.trim());
			}					
		}
		// Done with file
		changeState("DONE", entry);

		// The DONE step above flushes the value of the record's last key, which would otherwise
		// never be stored because a value is handled only when a following key arrives.
		return 10;
	}
	
	/**
	 * Filled on the first changeState call and shared by all instances; a key outside it rejects
	 * the record.
	 */
	private static final HashSet validStates = new HashSet();
	/**
	 * @param newState
	 * @param entry
	 * @return true if state changes successfully, false otherwise
	 */
	protected boolean changeState(String newState, ResultEntry entry) {
		// load the valid state list
		if(validStates.size()==0) {
			// Includes STARTED and DONE so the internal steps pass the check; keys match exactly
			// and case-sensitively, so numPf must keep that capitalisation.
			String states[] = { "STARTED", "DONE", "GT:ID", "GT:GENE", "GT:PRODUCT", "GT:DATABASE",
			"GT:ORG", "GT:EXON", "GB:ACCESSION", "GB:LOCATION", "GB:FROM", "GB:TO",
			"GB:DIRECTION", "GB:GENE", "GB:PRODUCT", "GB:PLASMID", "GB:FUNCTION",
			"GB:NOTE", "GB:CHROMOSOME", "GB:ORGANELLE", "GB:PROTEIN_ID", "GB:GENE:GENE",
			"GB:GENE:NOTE", "LENGTH", "SQ:AASEQ", "SQ:SECSTR", "SW:ID", "SW:DE",
			"SW:GN", "SW:KW", "SW:EXACT", "SW:FUNC", "BL:SWS:NREP", "BL:SWS:REP",
			"BL:PDB:NREP", "BL:PDB:REP", "TM:NTM", "TM:REGION", "GO:PFM", "GO:SWS",
			"GO:PFM:NREP", "GO:PFM:TREE", "GO:SWS:NREP", "GO:SWS:TREE", "RP:PDB:NREP",
			"RP:PDB:REP", "RP:PFM:NREP", "RP:PFM:REP", "RP:SCP:NREP", "RP:SCP:REP",
			"OP:NHOMO", "OP:NHOMOORG", "OP:PATTERN", "STR:NPRED", "STR:RPRED", "COIL:NAA",
			"COIL:NSEG", "COIL:REGION", "PEC:ESSENTIAL", "PEC:GENE", "PEC:ALTNAME",
			"PROS", "NREPEAT", "REPEAT", "SEG", "numPf" }; 

			for(int i=0; i<states.length; i++)
				validStates.add(states[i]);
		}
		
		if(!validStates.contains(newState)) {
			entry.setErrorMessage("SKIPPED: invalid new state in .mas file ("+newState+").");
			return false;
		}
		
		// updated the state, and starts recording the new state
		if(this.state.equals("STARTED") || this.state.equals("GT:ID") || !accession.equals("")) {
			
			// The guard above passes only when the previous state is STARTED or GT:ID, or when
			// some GT:ID has already been stored in accession, which parse does not clear between
			// records. STARTED and DONE carry no value, so the first key of a record only moves
			// the state.
			if(this.state.equals("STARTED") || this.state.equals("DONE")) {
				//do nothing
			} else {
				if(this.state.equals("GT:ID")) {
					// The ID must be a single token of letters, digits, _, . or -; it is kept in
					// accession, and every later row of the record is tied to it.
					Pattern p = Pattern.compile("^[a-zA-Z0-9_.-]+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid GT:ID in .mas file ("+recording.toString()+").");
						return false;
					}
					
					accession = recording.toString();
					entry.setField("GTOP__DATA", "id", accession, false);
				} else if (this.state.equals("GT:GENE")) {
					// Requires a non-empty value; an empty GT:GENE rejects the record, whereas an
					// empty GT:PRODUCT below is only dropped.
					Pattern p = Pattern.compile("^.+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid GT:GENE in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA", "gene", recording.toString(), true);
				} else if (this.state.equals("GT:PRODUCT")) {
					Pattern p = Pattern.compile("^.+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						this.state = newState;
						return true;
					}
					
					entry.setField("GTOP__DATA__$PRODUCT", "AK_GTOP__DATA__id", accession, true);
					entry.setField("GTOP__DATA__$PRODUCT", "product", recording.toString(), true);
				} else if (this.state.equals("GT:DATABASE")) {
					Pattern p = Pattern.compile("^[a-zA-Z0-9_.-]+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid GT:DATABASE in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA", "accession", recording.toString(), true);
				} else if (this.state.equals("GT:ORG")) {
					// Lowercase letters followed by digits, such as abc12.
					Pattern p = Pattern.compile("^[a-z]+\\d+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid GT:ORG in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA", "FK_TAXONOMY__id", recording.toString(), true);
				} else if (this.state.equals("GT:EXON")) {
					// Expects a count, then one or more start-end:n groups each closed by |, such
					// as 2|1-100:1|200-300:2|; any other value is dropped without an error.
					Pattern p = Pattern.compile("^\\d+\\|(?:\\d+-+\\d+:\\d+\\|)+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						this.state = newState;
						return true;
					}
					
					entry.setField("GTOP__DATA__$EXONS", "AK_GTOP__DATA__id",
							accession, true);
					entry.setField("GTOP__DATA__$EXONS", "exon", recording.toString(), true);
				} else if (this.state.equals("GB:ACCESSION")) {
					// One to three capitals, five or six digits, then optionally two capitals and
					// two digits, such as AB123456. This branch comes before the GB: prefix
					// branch, which drops every other GB key; SQ, SW, TM and GO keys follow the
					// same exact-before-prefix order.
					Pattern p = Pattern.compile("^[A-Z]{1,3}\\d{5,6}(?:([A-Z]{2}\\d{2}))?$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid GB:ACCESSION in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA__LINKAGES$GENBANK", "FKSrc__value", accession, true);
					entry.setField("GTOP__DATA__LINKAGES$GENBANK", "FKDest__value",
							recording.toString(), true);
				} else if (this.state.startsWith("GB:")) {
					// skip these bits
				} else if (this.state.equals("LENGTH")) {
					// Digits with at most one dot, such as 123, 12.5 or 12.
					Pattern p = Pattern.compile("^\\d+\\.{0,1}\\d*$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid LENGTH in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA", "length", recording.toString(), true);
				} else if (this.state.equals("SQ:AASEQ")) {
					// Only the listed capital letters pass, so any lowercase letter or inner space
					// rejects the record.
					Pattern p = Pattern.compile("^[GATCNYBRSWKMHVDELIQFPXZU]+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid SQ:AASEQ in .mas file ("+recording.toString().replaceAll("[^GATCNYBRSWKMHVDELIQFPXZU]", "#")+").");
						entry.setErrorMessage("SKIPPED: invalid SQ:AASEQ in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA", "SEQUENCE_P", recording.toString(), true);
				} else if (this.state.startsWith("SQ:")) {
					// Skip this bits
				} else if (this.state.equals("SW:ID")) {
					// Two word-character runs joined by an underscore, such as ABC_HUMAN; these
					// two fields are set with false as the last argument, unlike most rows here.
					Pattern p = Pattern.compile("^\\w+_\\w+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid SW:ID in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA__LINKAGES$SWISSPROT", "FKSrc__value", accession, false);
					entry.setField("GTOP__DATA__LINKAGES$SWISSPROT", "FKDest__value",
							recording.toString(), false);
				} else if (this.state.startsWith("SW:")) {
					// skip all SW:
					// TODO: record DE, GN, KW, EXACT, FUNC
				} else if (this.state.equals("BL:SWS:REP") || this.state.equals("BL:PDB:REP")) {
					// One branch serves both keys; only the table suffix differs.
					String db = this.state.equals("BL:SWS:REP") ? "SWISSPROT" : "PDB";
					// Reads range list|dest|score|percentage|sim/query; for
					// 1->20,30->50|P1|55.0|80|40/100 the groups are 1->20,30->50, P1, 55.0, 80, 40
					// and 100. The pattern is not anchored, so text around the match is ignored.
					Pattern p = Pattern.compile("((?:\\d+->\\d+,{0,1})+)\\|([^|]+)\\|([^|]+)\\|([^|]+)\\|(\\d+)/(\\d+)");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid BL:SWS:REP in .mas file ("+recording.toString()+").");
						return false;
					}
					String Src_X = m.group(1);
					String dest = m.group(2);
					String score = m.group(3);
					String percentage = m.group(4);
					String sim_length = m.group(5);
					String query_length = m.group(6);
					
					// parse out Src_X column
					p = Pattern.compile("(\\d+)->(\\d+),{0,1}");
					m = p.matcher(Src_X);
					String Src_X1 = "", Src_X2 = "";
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid BL:SWS:REP in .mas file ("+recording.toString()+").");
						return false;
					}
					// Resets so the loop starts again from the first range, which the check above
					// has already consumed.
					m.reset();
					while(m.find()) {
						Src_X1 += (m.group(1) + ",");
						Src_X2 += (m.group(2) + ",");
					}
					// Splits the ranges into start and end lists, so 1->20,30->50 gives Src_X1
					// 1,30 and Src_X2 20,50; the trailing comma is cut, and the earlier find
					// ensures both strings are non-empty.
					Src_X1 = Src_X1.substring(0, Src_X1.length()-1);
					Src_X2 = Src_X2.substring(0, Src_X2.length()-1);
					
					entry.setField("GTOP__HOMOLOGY$"+db, "FKSrc__value", accession, true);
					entry.setField("GTOP__HOMOLOGY$"+db, "FKDest__value", dest, true);
					entry.setField("GTOP__HOMOLOGY$"+db, "Src_X1", Src_X1, true);
					entry.setField("GTOP__HOMOLOGY$"+db, "Src_X2", Src_X2, true);
					entry.setField("GTOP__HOMOLOGY$"+db, "score", score, true);
					entry.setField("GTOP__HOMOLOGY$"+db, "percentage", percentage, true);
					entry.setField("GTOP__HOMOLOGY$"+db, "sim_length", sim_length, true);
					entry.setField("GTOP__HOMOLOGY$"+db, "query_length", query_length, true);					
				} else if (this.state.startsWith("BL:SWS") || this.state.startsWith("BL:PDB")) {
					// Skip these bits
				} else if (this.state.equals("TM:REGION")) {
					// Exactly start->end, so 12->34 stores start 12 and end 34.
					Pattern p = Pattern.compile("^(\\d+)->(\\d+)$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid TM:REGION in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA__$TRANSMEMBRANE_REGIONS", "AK_GTOP__DATA__id", accession, true);
					
					entry.setField("GTOP__DATA__$TRANSMEMBRANE_REGIONS", "start", m.group(1), true);
					entry.setField("GTOP__DATA__$TRANSMEMBRANE_REGIONS", "end", m.group(2), true);
				} else if (this.state.startsWith("TM:")) {
					// Skip these bits
					// TODO: record NTM
				} else if (this.state.equals("GO:PFM")) {
					// For GO:123|"x"|PF45|IPR67 the GO, PF and IPR prefixes are stripped and 123,
					// 45 and 67 become links in three tables; the quoted text is not stored.
					Pattern p = Pattern.compile("^GO:(\\d+)\\|\"(.*?)\"\\|PF(\\d+)\\|IPR(\\d+)$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid GO:PFM in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA__LINKAGES$GO", "FKSrc__value", accession, true);
					entry.setField("GTOP__DATA__LINKAGES$GO", "FKDest__value",
							m.group(1), true);
					entry.setField("GTOP__DATA__LINKAGES$PFAM", "FKSrc__value", accession, true);
					entry.setField("GTOP__DATA__LINKAGES$PFAM", "FKDest__value",
							m.group(3), true);
					entry.setField("GTOP__DATA__LINKAGES$INTERPRO", "FKSrc__value", accession, true);
					entry.setField("GTOP__DATA__LINKAGES$INTERPRO", "FKDest__value",
							m.group(4), true);
				} else if (this.state.startsWith("GO:PFM")) {
					// TODO: Save GO:PFM:*
					// Skip these bits
				} else if (this.state.equals("GO:SWS")) {
					// TODO: Save GO:SWS:NREP and GO:SWS:TREE
					Pattern p = Pattern.compile("^GO:(\\d+)");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid GO:SWS in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA__LINKAGES$GO", "FKSrc__value", accession, true);
					entry.setField("GTOP__DATA__LINKAGES$GO", "FKDest__value",
							m.group(1), true);
				} else if (this.state.startsWith("GO:SWS")) {
					// Skip these bits
				} else if (this.state.startsWith("RP:")) {
					// Skip these bits
				} else if (this.state.equals("OP:NHOMO")) {
					// A non-numeric count is dropped without an error, while OP:NHOMOORG and
					// OP:PATTERN below reject the record on a bad value.
					Pattern p = Pattern.compile("^\\d+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						this.state = newState;
						return true;
					}
					
					entry.setField("GTOP__DATA__$HOMOLOGUES",
							"AK_GTOP__DATA__id", accession, true);
					entry.setField("GTOP__DATA__$HOMOLOGUES", "homol_2_org", recording.toString(), true);
				} else if (this.state.equals("OP:NHOMOORG")) {
					Pattern p = Pattern.compile("^\\d+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid OP:NHOMO in .mas file ("+recording.toString()+").");
						return false;
					}
					
					// Sets only the org_2_homol column; AK_GTOP__DATA__id for this table is set
					// only in the OP:NHOMO branch.
					entry.setField("GTOP__DATA__$HOMOLOGUES", "org_2_homol", recording.toString(), true);
				} else if (this.state.equals("OP:PATTERN")) {
					Pattern p = Pattern.compile("^.+$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid OP:NHOMO in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA__$HOMOLOGUES", "homol_pattern", recording.toString(), true);
				} else if(this.state.startsWith("STR:") || this.state.startsWith("COIL:") ||
						this.state.startsWith("PEC:")) {
					// Skip these bits
				} else if (this.state.equals("PROS")) {
					// Of start->end|a|b|c only the middle field, group 3, is stored, as the
					// PROSITE link target.
					Pattern p = Pattern.compile("^(\\d+)->(\\d+)\\|(.*?)\\|(.*?)\\|(.*)$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid PROS in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA__LINKAGES$PROSITE", "FKSrc__value", accession, true);
					entry.setField("GTOP__DATA__LINKAGES$PROSITE", "FKDest__value",
							m.group(3), true);
				} else if (this.state.matches("[N]{0,1}REPEAT")) {
					// Skip these bits
				} else if (this.state.equals("SEG")) {
					// For 5->20|acgt the row gets start 5, end 20 and SEQUENCE_N ACGT,
					// upper-cased.
					Pattern p = Pattern.compile("^(\\d+)->(\\d+)\\|(.*?)$");
					Matcher m = p.matcher(recording.toString());
					if(!m.find()) {
						entry.setErrorMessage("SKIPPED: invalid SEG in .mas file ("+recording.toString()+").");
						return false;
					}
					
					entry.setField("GTOP__DATA__$LOW_COMPLEXITY_REGIONS",
							"AK_GTOP__DATA__id", accession, true);
					entry.setField("GTOP__DATA__$LOW_COMPLEXITY_REGIONS", "start", m.group(1), true);
					entry.setField("GTOP__DATA__$LOW_COMPLEXITY_REGIONS", "end", m.group(2), true);
					entry.setField("GTOP__DATA__$LOW_COMPLEXITY_REGIONS",
							"SEQUENCE_N", m.group(3).toUpperCase(), true);
				} else if (this.state.equals("numPf")) {
					// Skip these bits
				} else {
					entry.setErrorMessage("SKIPPED: invalid state in .ent file ("+this.state+").");
					return false;
				}
			}			
		} else {
			entry.setErrorMessage("SKIPPED: invalid .mas file (GT:ID must be first entry).");
			return false;
		}
		
		// Switched only after the old state's value has been handled, so a value that rejects the
		// record leaves state unchanged; a dropped optional value switches it above.
		this.state = newState;
		
		return true;
	}

	/**
	 * A fixed name that identifies the format this parser reads.
	 */
	public String getFormatName() {
		return "GTOP";
	}
}
