/*
 * MGC subclass that overrides only the display label. Its constructors pass straight to MGC, and
 * its fields, links and actions are MGC's.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalDuplicateException;

public class MOUSEMGC extends MGC {
    /**
   * constructor
   */
  public MOUSEMGC() {
    super();
  }

  /**
   * constructor
   */
  public MOUSEMGC(Object key) throws BiologicalDuplicateException {
    super(key);
  }

  /**
   * public implementation
   */
  public String identity() {
    return "Mouse MGC";
  }
 
    
}
