/*
 * Stand-in for ca.talralix.discoveryspace.go.GOWidget, the desktop host's GO browser panel, which
 * is not in the repository.
 */
package ca.talralix.discoveryspace.go;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The GO browser: lists the root terms of the store.
 */
public class GOWidget extends JPanel {
	private final JList terms;

	public GOWidget(GOStore store, GOLinker linker) {
		super(new BorderLayout());
		terms = new JList(store.getRootTerms());
		add(new JScrollPane(terms), BorderLayout.CENTER);
	}
}
