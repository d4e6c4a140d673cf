/*
 * Stand-in for ca.talralix.discoveryspace.ApplicationNervousSystemPlugin of the desktop host
 * DISCOVERYspace, which is not in the repository.
 */
package ca.talralix.discoveryspace;

import ca.talralix.kdom.BiologicalNervousSystem;

/**
 * A plug-in that answers data classes through a nervous system, which the host registers with the
 * brain for the classes named by {@link #getNervousSystemPluginSupportedClasses()}.
 */
public interface ApplicationNervousSystemPlugin extends ApplicationPlugin {

	/**
	 * @return the names of the data classes (and their subclasses) the nervous system serves
	 */
	public String[] getNervousSystemPluginSupportedClasses();

	public BiologicalNervousSystem getNervousSystemPluginNervousSystem();
}
