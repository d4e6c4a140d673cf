/*
 * Specializes the REFSEQ entry type only by a different display identity; everything else is
 * inherited.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;

public class ZEBRAFISH_REFSEQ extends REFSEQ {
    
    //
    // PUBLIC OBJECT
    //
    
    public ZEBRAFISH_REFSEQ() {}
    public ZEBRAFISH_REFSEQ(Object accession) throws BiologicalDuplicateException {
        super(accession);
    }

    public String identity() {
        return "Zebrafish Refseq";
    }
    
}
