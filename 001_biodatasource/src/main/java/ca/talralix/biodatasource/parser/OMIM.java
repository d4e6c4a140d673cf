/*
 * Reads one OMIM record from the file's current position into a ResultEntry, branching on each
 * *FIELD* header line. Each field branch reads its body lines while saving the position before
 * each one, then seeks back so the header ending the body is read again by the outer loop. The
 * number taken from the NO field is kept in omim_no and used as the key of the disorder, synopsis,
 * variant and mutation rows, so NO has to come before those fields. A *RECORD* or *THEEND* line
 * seen after a NO field, or the end of file, ends the record with 10; a line no branch handles
 * gives 3.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OMIM extends AbstractDatasourceParser {
	private Logger logger = Logger.getLogger(OMIM.class.getName());
	private String DATASOURCE_NAME = null;
	
	private static final Pattern REGEX_NO = Pattern.compile("^\\*FIELD\\*\\s+NO");
	
	private static final Pattern REGEX_TITLE = Pattern.compile("^\\*FIELD\\*\\s+TI");
	
	private static final Pattern REGEX_TEXT = Pattern.compile("^\\*FIELD\\*\\s+TX");
	
	private static final Pattern REGEX_REF = Pattern.compile("^\\*FIELD\\*\\s+RF");
	
	private static final Pattern REGEX_GENERIC_FIELD = Pattern.compile("\\*.*\\*.*");

	private static final Pattern REGEX_CLINICALSYNOPSIS = Pattern.compile("^\\*FIELD\\*\\s+CS");

	private static final Pattern REGEX_ALLELIC_VARIANTS = Pattern.compile("^\\*FIELD\\*\\s+AV");
	
	/**
	 * Takes the four digits after a leading dot, so ".0001" gives "0001".
	 */
	private static final Pattern REGEX_VARIANT_ID = Pattern.compile("^\\.(\\d{4})");
		
	
	/**
	 * The title buffer starts with a space, which the leading \s+ takes. " #100100 PRUNE
	 * BELLY;;PBS" gives "#", "100100" and "PRUNE BELLY;;PBS".
	 */
	private static final Pattern REGEX_TITLE_START = Pattern.compile("^\\s+(.*?)(\\d+)\\s+(.*)$");
	
	/**
	 * "*100050" gives prefix "*" and number "100050"; a plain "100050" gives an empty prefix.
	 */
	private static final Pattern REGEX_NO_START = Pattern.compile("^(.*?)(\\d+)$");

	private static final Pattern REGEX_EMPTY_LINE = Pattern.compile("^\\s*$");
	
   /*
   =====================
   Record structure
   =====================  
   Each field starts with a *FIELD* line:
   
		NO	Entry number, prefixed by a symbol: *N, #N, ^N, +N, %N or a plain number N
		TI	Title
		TX	Entry text
		AV	Allelic variants
		CS	Clinical synopsis
		RF, CD, ED, CN, SA, MN	skipped
  */

	@Override
	public void registerCache(String cacheName, Map cache) {
	}

	public void registerFilelist(Map filelist) {
	}
	
	@Override
	public void registerDatasourceName(String name)
	{
		this.DATASOURCE_NAME = name;
	}
	
	@Override
	public int parse(RandomAccessFile input, ResultEntry entry)
			throws IOException {

		if (input.length() == input.getFilePointer())
			return 1;

		String omim_no 	= null;
		// Position before the last line a field branch read; seeking to it makes the next readLine
		// return the line that ended the field.
		long pointer = input.getFilePointer();

 
		// Iterate through the whole section
		// read the line 
		String line = null;
		while ((line = input.readLine()) != null) {
			// record boundaries
			if (line.startsWith("*RECORD*")) 
			{
				// A *RECORD* line seen before any NO field is passed over; one seen after it is
				// consumed and ends this record.
				if (omim_no != null) // omim_title isn't necessary
					return 10;
			}
			else if (line.startsWith("*THEEND*"))
			{
				if (omim_no!= null) // omim_title isn't necessary
					return 10;
			}
			else if (line.startsWith("*FIELD* NO"))
			{
				// Read lines until the next field
				pointer = input.getFilePointer();
				String no_line  = null;
				while ((no_line = input.readLine()) != null)
				{
					if (no_line.startsWith("*"))
					{
						input.seek(pointer);
						break;
					}
					
					// The whole line is kept as the number when the prefix is not one of the five
					// symbols, and omim_feature stays null if REGEX_NO_START fails.
					omim_no = no_line;
					String omim_feature = null;
					
					Matcher match_title_start = REGEX_NO_START.matcher(no_line);
					if (match_title_start.find())
					{
						
						// matches needs the whole prefix to be just the symbol, so "*" gives 2
						// while "* " falls through to 1.
						if (match_title_start.group(1).matches("\\*"))
						{
							omim_feature = "2";
							omim_no = match_title_start.group(2);
						}
						else if (match_title_start.group(1).matches("\\#"))
						{
							omim_feature = "3";
							omim_no = match_title_start.group(2);
						}
						else if (match_title_start.group(1).matches("\\^"))
						{
							omim_feature = "4";
							omim_no = match_title_start.group(2);
						}
						else if (match_title_start.group(1).matches("\\+"))
						{
							omim_feature = "5";
							omim_no = match_title_start.group(2);
						}
						else if (match_title_start.group(1).matches("\\%"))
						{
							omim_feature = "6";
							omim_no = match_title_start.group(2);
						}
						else
						{
							omim_feature = "1";
						}
					}
					
					entry.setField(DATASOURCE_NAME+"__DATA", "id", omim_no, true);
					entry.setField(DATASOURCE_NAME+"__DATA", "CK_OMIM__$FEATURES__id", omim_feature, true);
					pointer = input.getFilePointer();
				}
			}
			else if (line.startsWith("*FIELD* TI"))
			{
				// Read lines until the next field
				pointer = input.getFilePointer();
				String title_line  = null;

				StringBuffer omim_title = new StringBuffer();
				
				System.out.println("omim_title["+omim_title+"]");

				// The title is parsed only when the next "*FIELD" line is met; a title text that
				// does not match REGEX_TITLE_START gives no disorder rows.
				while ((title_line = input.readLine()) != null)
				{
					
					if (title_line.startsWith("*FIELD"))
					{				
						if (logger.isLoggable(Level.FINE)) logger.fine("TITLE ["+omim_title+"]");
					
						String omim_feature = null;
						String omim_disorder = null;
						
						// The number in group 2 is not used; disorder rows take omim_no from the
						// NO field.
						Matcher match_title_start = REGEX_TITLE_START.matcher(omim_title);
						if (match_title_start.find())
						{
							if (match_title_start.group(1).matches("\\*"))
								omim_feature = "2";
							else if (match_title_start.group(1).matches("\\#"))
								omim_feature = "3";
							else if (match_title_start.group(1).matches("\\^"))
								omim_feature = "4";
							else if (match_title_start.group(1).matches("\\+"))
								omim_feature = "5";
							else if (match_title_start.group(1).matches("\\%"))
								omim_feature = "6";
							else
								omim_feature = "1";
							
							if (logger.isLoggable(Level.FINE)) logger.fine("SYMBOL:"+omim_feature);
							
							// " #100100 A;; B" splits into "A" and " B", which are trimmed and
							// stored with ranks 1 and 2.
							String disorder_list [] = match_title_start.group(3).toString().split(";;");
							
							for (int i=0; i < disorder_list.length; i++)
							{
								entry.setField(DATASOURCE_NAME+"__DATA__$DISORDERS", "AK_OMIM__DATA__id", omim_no, true);
								entry.setField(DATASOURCE_NAME+"__DATA__$DISORDERS", "disorder", disorder_list[i].trim(), true);
								entry.setField(DATASOURCE_NAME+"__DATA__$DISORDERS", "CK_OMIM__$FEATURES__id", omim_feature, true);
								entry.setField(DATASOURCE_NAME+"__DATA__$DISORDERS", "rank", Integer.toString((i+1)), true);
							}
						}
					
						// Reset the file pointer so that this line remains unread
						input.seek(pointer);
						break;
					}
					else
					{
						omim_title.append(" "+title_line);
					}
					pointer = input.getFilePointer();
				}
			}
			else if ((line.startsWith("*FIELD* TX"))) 
			{
				pointer = input.getFilePointer();
				String text_line  = null;

				// Body lines are joined with a leading space each. The text is written only once a
				// "*FIELD" line is met, so a body that runs to end of file gives no text field.
				StringBuffer omim_text = new StringBuffer();
				
				while ((text_line = input.readLine()) != null)
				{
					
					// TI and TX bodies end only at "*FIELD"; the other field branches end at any
					// line that starts with "*".
					if (text_line.startsWith("*FIELD"))
					{				
						entry.setField(DATASOURCE_NAME+"__DATA", "text", omim_text, true);
						
						// Reset the file pointer so that this line remains unread
						input.seek(pointer);
						break;
					}
					
					omim_text.append(" "+text_line);
					pointer = input.getFilePointer();
				}
			}
			else if ((line.startsWith("*FIELD* RF"))) 
			{
				// ignore them
				// Read lines until the next field
				pointer = input.getFilePointer();
				String ref_line  = null;
				while ((ref_line = input.readLine()) != null)
				{					
					if (ref_line.startsWith("*"))
					{
						input.seek(pointer);
						break;
					}
					pointer = input.getFilePointer();
				}
			}
			else if (line.startsWith("*FIELD* CS"))
			{
				// Read lines until the next field, skipping empty lines
				pointer = input.getFilePointer();
				String text_line  = null;
				
				while ((text_line = input.readLine()) != null)
				{
					if (text_line.startsWith("*FIELD*"))
					{
						input.seek(pointer);
						break;
					}
					
					// Empty lines leave pointer unchanged, so a seek back lands before them and
					// the outer loop skips them in its empty-line branch.
					if (REGEX_EMPTY_LINE.matcher(text_line).matches()) continue;
					// Lowercases the line and strips leading whitespace, a trailing ";" or ":" and
					// every square bracket: "  Deafness [sensorineural];" gives "deafness
					// sensorineural".
					String omim_synopsis = text_line.toString().toLowerCase().replaceAll("^\\s+|\\;$|\\:$|\\]|\\[", "");
					
					// Each non-empty synopsis line gives its own row keyed by omim_no.
					entry.setField(DATASOURCE_NAME+"__DATA__$SYNOPSIS", "AK_OMIM__DATA__id", omim_no, true);
					entry.setField(DATASOURCE_NAME+"__DATA__$SYNOPSIS", "synopsis", omim_synopsis, true);

					pointer = input.getFilePointer();
				}
				
			}
			else if (line.startsWith("*FIELD* CD"))
			{
				// Read lines until the next field
				pointer = input.getFilePointer();
				String text_line  = null;
				// The CD, ED, CN, SA and MN bodies are read and dropped the same way as RF.
				while ((text_line = input.readLine()) != null)
				{
					if (text_line.startsWith("*"))
					{
						input.seek(pointer);
						break;
					}
					
					
					pointer = input.getFilePointer();
				}
			}
			else if (line.startsWith("*FIELD* ED"))
			{
				// Read lines until the next field
				pointer = input.getFilePointer();
				String text_line  = null;
				while ((text_line = input.readLine()) != null)
				{
					if (text_line.startsWith("*"))
					{
						input.seek(pointer);
						break;
					}
					
					pointer = input.getFilePointer();
				}
			}
			else if (line.startsWith("*FIELD* CN"))
			{
				// Read lines until the next field
				pointer = input.getFilePointer();
				String text_line  = null;
				while ((text_line = input.readLine()) != null)
				{
					if (text_line.startsWith("*"))
					{
						input.seek(pointer);
						break;
					}
					
					pointer = input.getFilePointer();
				}
			}
			else if (line.startsWith("*FIELD* SA"))
			{
				// Read lines until the next field
				pointer = input.getFilePointer();
				String text_line  = null;
				while ((text_line = input.readLine()) != null)
				{
					if (text_line.startsWith("*"))
					{
						input.seek(pointer);
						break;
					}
					pointer = input.getFilePointer();
				}
			}
			else if (line.startsWith("*FIELD* AV"))
			{
				// Get the AV field from the file
				pointer = input.getFilePointer();
				StringBuffer omim_text = new StringBuffer();

				int pos=0;
				
				// The header line sits at index 0, so each body line's index equals the counter
				// pos2.
				List tmp = new ArrayList();
				tmp.add(line);
				String text_line  = null;
				while ((text_line = input.readLine()) != null)
				{					
					// All AV body lines are buffered first, because the variant fields are found
					// by looking back from each blank line.
					if (text_line.startsWith("*"))
					{
						input.seek(pointer);
						break;						
					}
					pointer = input.getFilePointer();
					tmp.add(text_line);
				}
				
				int pos2=0;
				for (int i=1; i < tmp.size(); i++)
				{
					String local_line = (String) tmp.get(i);

					pos2++;
					pos++;
					
					StringBuffer omim_text2 = new StringBuffer();
					
					// A line starting with "." begins a new variant
					if (local_line.startsWith(".") && (pos2 > 1))
					{
						pos=1;
					}
					
					if (REGEX_EMPTY_LINE.matcher(local_line).find())
					{
						 // A blank line at pos 4 means three header lines came before it: id, name
						 // and mutation. At pos 5 there are four, with a sequence line before the
						 // mutation. Blank lines at any other pos write nothing.
						 if (pos < 6 )
						 {
							 // With tmp ".0001", "NAME", "GENE, ARG12TRP", "" the blank line has
							 // pos 4 and pos2 4, so the id is tmp[1], the name tmp[2] and the
							 // mutation tmp[3].
							 if (pos == 4)
							 {	
								 // variant id
								 String omim_id = (String) tmp.get(pos2-3);
								 
								 // variant name
								 String omim_name = (String) tmp.get(pos2-2);
								 
								 // mutation
								 String omim_mutation = (String) tmp.get(pos2-1);

								 // text
								 for (int l=pos2; l != tmp.size() && !((String) tmp.get(l)).startsWith(".0"); l++)
								 {
									 omim_text2.append(" "+(String) tmp.get(l));
								 }

								 // Formatting for the omim id
								 Matcher l_matcher = REGEX_VARIANT_ID.matcher(omim_id);
								 if (l_matcher.find())
								 {
									 omim_id = l_matcher.group(1);
								 }
								 
								 entry.setField(DATASOURCE_NAME+"__DATA__$ALLELICVARIANTS", "AK_OMIM__DATA__id", omim_no, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$ALLELICVARIANTS",  "variant_id", omim_id, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$ALLELICVARIANTS",  "variant_name", omim_name, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$ALLELICVARIANTS", "text", omim_text2, true);
								 
								 entry.setField(DATASOURCE_NAME+"__DATA__$MUTATIONS", "AK_OMIM__DATA__id", omim_no, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$MUTATIONS",  "mutation", omim_mutation, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$MUTATIONS", "AK_OMIM__DATA__$ALLELICVARIANTS__variant_id", omim_id, true);
							 }
							 
							 if (pos == 5)
							 {	
								 // variant id
								 String omim_id = (String) tmp.get(pos2-4);
								 
								 // variant name
								 String omim_name = (String) tmp.get(pos2-3);
								 
								 // variant
								 String omim_seq = (String) tmp.get(pos2-2);

								 // mutation
								 String omim_mutation = (String) tmp.get(pos2-1);

								 // text
								 for (int l=pos2; l != tmp.size() && !((String) tmp.get(l)).startsWith(".0"); l++)
								 {
									 omim_text2.append(" "+(String) tmp.get(l));
								 }
								 
								 // Formatting for the omim id
								 Matcher l_matcher = REGEX_VARIANT_ID.matcher(omim_id);
								 if (l_matcher.find())
								 {
									 omim_id = l_matcher.group(1);
								 }

								 entry.setField(DATASOURCE_NAME+"__DATA__$ALLELICVARIANTS", "AK_OMIM__DATA__id", omim_no, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$ALLELICVARIANTS",  "variant_id", omim_id, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$ALLELICVARIANTS",  "variant_name", omim_name, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$ALLELICVARIANTS", "text", omim_text2, true);
								 
								 // Only five-line headers have a sequence line, so only they get a
								 // VARIANTS row.
								 entry.setField(DATASOURCE_NAME+"__DATA__$VARIANTS", "AK_OMIM__DATA__id", omim_no, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$VARIANTS", "variant", omim_seq, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$VARIANTS", "AK_OMIM__DATA__$ALLELICVARIANTS__variant_id", omim_id, true);
								 
								 entry.setField(DATASOURCE_NAME+"__DATA__$MUTATIONS", "AK_OMIM__DATA__id", omim_no, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$MUTATIONS",  "mutation", omim_mutation, true);
								 entry.setField(DATASOURCE_NAME+"__DATA__$MUTATIONS", "AK_OMIM__DATA__$ALLELICVARIANTS__variant_id", omim_id, true);
								 
							 }
						 }
					}
				}
				
			}
			else if (line.startsWith("*FIELD* MN"))
			{
				// ignore them
				// Read lines until the next field
				pointer = input.getFilePointer();
				String text_line  = null;
				while ((text_line = input.readLine()) != null)
				{
					if (text_line.startsWith("*"))
					{
						input.seek(pointer);
						break;
					}
					pointer = input.getFilePointer();
				}
			}
			else if (REGEX_EMPTY_LINE.matcher(line).find())
			{
				continue;
			}
			else
			{
				// Any other line, such as a *FIELD* code with no branch of its own, stops the
				// record with 3.
				entry.setErrorMessage("Unaccounted for: ["+line+"]");
				return 3; 
			}
		}
		
		// End of file ends the record with 10, even when no NO field was read.
		return 10;
	}

	@Override
	public String getFormatName() {
		return ("OMIM");
	}
}
