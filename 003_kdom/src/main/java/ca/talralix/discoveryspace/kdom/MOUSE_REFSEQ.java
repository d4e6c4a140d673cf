/*
 * REFSEQ subclass that overrides only identity with a mouse label. Both of its constructors pass
 * straight to REFSEQ.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;

public class MOUSE_REFSEQ extends REFSEQ {
    /**
   * constructor
   */
  public MOUSE_REFSEQ() {
    super();
  }

  /**
   * constructor
   */
  public MOUSE_REFSEQ(Object key) throws BiologicalDuplicateException {
    super(key);
  }

  /**
   * public implementation
   */
  public String identity() {
    return "Mouse Refseq";
  }
    
}
