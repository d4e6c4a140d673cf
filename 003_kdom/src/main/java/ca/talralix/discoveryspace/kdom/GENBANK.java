/*
 * Declares a gene subtype whose accession field is cloned from SequenceGene and given a lookup URL
 * template, and which offers no actions.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;

public class GENBANK extends Gene {

    public GENBANK() { }
    public GENBANK(Object o) throws BiologicalDuplicateException { 
	super(o); 
	// Runs after super(o) and sets the annotation to the blank entry for records built from an
	// object.
	setInitializationProperty(ROOT.FIELD_ANNOTATION,BiologicalData.BLANK_ENTRY);
    }

    public static final BiologicalField FIELD_ACCESSION = 
	(BiologicalField)SequenceGene.FIELD_ACCESSION.clone();

    static {
	FIELD_ACCESSION.setURL("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=search&term=@FIELD_ACCESSION@&tool=gquery");
    }
  
    public String identity() {
	return "Genbank";
    }

    public BiologicalAction[] getActions() {
	return new BiologicalAction[0];
    }

} // GENBANK
