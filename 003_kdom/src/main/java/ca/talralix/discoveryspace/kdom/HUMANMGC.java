/*
 * Human MGC data type that changes only the display name; both constructors defer to MGC.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;

public class HUMANMGC extends MGC {
	public HUMANMGC(){}
	public HUMANMGC(Object accession) throws BiologicalDuplicateException {
		super(accession);
	
	}
	public String identity(){
		return "Human MGC";
	}
}
