/*
 * Stand-in for ca.talralix.discoveryspace.DISCOVERYspace, the main class of the desktop host,
 * which is not in the repository: only its plug-in manager's class loader.
 */
package ca.talralix.discoveryspace;

public class DISCOVERYspace {

	private static final ApplicationPluginManager MANAGER = new ApplicationPluginManager();

	public static ApplicationPluginManager getApplicationPluginManager() { return MANAGER; }

	/**
	 * The host's plug-in manager.
	 */
	public static class ApplicationPluginManager {
		/**
		 * @return the loader of the plug-ins' classes and resources: the thread's context class
		 *         loader, which the host sets to the loader over its plugins folder
		 */
		public ClassLoader getPluginClassLoader() {
			return Thread.currentThread().getContextClassLoader();
		}
	}
}
