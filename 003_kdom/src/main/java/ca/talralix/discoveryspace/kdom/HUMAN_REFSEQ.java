/*
 * REFSEQ subtype whose only change is the name returned by identity; both constructors simply pass
 * through.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;

public class HUMAN_REFSEQ extends REFSEQ {
	public HUMAN_REFSEQ(){}
	public HUMAN_REFSEQ(Object accession) throws BiologicalDuplicateException {
		super(accession);

	}
	public String identity(){
		return "Human Refseq";
	}
}
