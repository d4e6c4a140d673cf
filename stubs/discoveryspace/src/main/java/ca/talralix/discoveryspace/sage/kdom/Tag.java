/*
 * Stand-in for ca.talralix.discoveryspace.sage.kdom.Tag, the SAGE tag data type of the desktop
 * host DISCOVERYspace, which is not in the repository. DISCOVERYdb only asks whether a data class
 * is a Tag (its link queries are then not cached).
 */
package ca.talralix.discoveryspace.sage.kdom;

import ca.talralix.kdom.BiologicalData;

/**
 * A SAGE tag.
 */
public abstract class Tag extends BiologicalData {
}
