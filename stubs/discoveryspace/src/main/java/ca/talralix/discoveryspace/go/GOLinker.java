/*
 * Stand-in for ca.talralix.discoveryspace.go.GOLinker, a part of the desktop host's GO browser,
 * which is not in the repository.
 */
package ca.talralix.discoveryspace.go;

/**
 * Links from GO terms to other data; the plain GO browser here shows none.
 */
public interface GOLinker {
}
