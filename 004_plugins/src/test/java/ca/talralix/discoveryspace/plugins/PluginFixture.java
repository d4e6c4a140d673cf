package ca.talralix.discoveryspace.plugins;

import ca.talralix.biodatasource.DatasourceBuilder;
import ca.talralix.kdom.BiologicalBrain;
import ca.talralix.util.xml.SimpleObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * What the host and the datasource program do before the plug-in's jobs run, for the tests: the
 * host's settings (from the db.* system properties the root pom gives the tests), the
 * APPLICATION_LOG table (the plug-in's DDL), datasources built by 001's DatasourceBuilder from its
 * samples, and one DISCOVERYdb loaded as the host loads it, its nervous system registered with the
 * brain (the brain keeps registrations for the JVM, so there is one plug-in per test run).
 */
final class PluginFixture {
	static final File MODULE_001 = new File("../001_biodatasource");
	static int logRowsAdded;
	/**
	 * One plug-in for the whole JVM, shared by both test classes, since the brain keeps
	 * registrations.
	 */
	private static DISCOVERYdb plugin;

	private PluginFixture() { }

	static String setting(String key) {
		return System.getProperty(key);
	}

	/**
	 * The host's settings of DISCOVERYdb: this machine's MariaDB, with the driver option that makes
	 * result-set column names the aliases.
	 */
	static void settings(int port) {
		System.setProperty("DISCOVERYDB.MAX_DB_CONNECTIONS", "5");
		System.setProperty("DISCOVERYDB.DISCOVERYDB_HOST", setting("db.host"));
		System.setProperty("DISCOVERYDB.DISCOVERYDB_PORT", String.valueOf(port));
		System.setProperty("DISCOVERYDB.DISCOVERYDB_NAME", setting("db.name") + "?useOldAliasMetadataBehavior=true&useSSL=false");
		System.setProperty("DISCOVERYDB.DISCOVERYDB_USERNAME", setting("db.user"));
		System.setProperty("DISCOVERYDB.DISCOVERYDB_PASSWORD", setting("db.password"));
	}

	/**
	 * Synchronized so test classes run in parallel cannot build and register two plug-ins.
	 */
	static synchronized DISCOVERYdb plugin() throws Exception {
		if (plugin == null) {
			settings(Integer.parseInt(setting("db.port")));
			// Lines starting with "--" are removed, and the remaining statements run in one call.
			execute(new String(DISCOVERYdb.class.getClassLoader().getResourceAsStream("ddl/APPLICATION_LOG.sql").readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
			build("GO", "GO/go_sample.rdf-xml");
			build("TAXONOMY", "TAXONOMY/taxonomy_sample.dat");
			build("SWISSPROT", "SWISSPROT/sprot_sample.dat");
			build("LOCUSLINK", "LOCUSLINK/LL_tmpl_sample");
			build("KEGG_PATHWAY_GENES", "KEGG_PATHWAY_GENES");
			// Counted before and after initializePlugin to find the rows it adds to the log.
			final int before = Integer.parseInt(value("SELECT COUNT(*) FROM APPLICATION_LOG"));
			plugin = (DISCOVERYdb)Class.forName("ca.talralix.discoveryspace.plugins.DISCOVERYdb").getConstructor().newInstance();
			plugin.initializePlugin();
			logRowsAdded = Integer.parseInt(value("SELECT COUNT(*) FROM APPLICATION_LOG")) - before;
			// Registered after initializePlugin, in the same order HostStart uses.
			BiologicalBrain.registerNervousSystem(plugin.getNervousSystemPluginNervousSystem(), plugin.getNervousSystemPluginSupportedClasses());
		}
		return plugin;
	}

	/**
	 * Builds a datasource as 001's CommandLineMain does: schema/NAME.xml with a sample of
	 * 001's test resources, into the test database.
	 */
	static void build(String name, String sample) throws Exception {
		final File config = File.createTempFile("biodatasource", ".cnf");
		config.deleteOnExit();
		try (PrintWriter out = new PrintWriter(config, "UTF-8")) {
			out.println("database_layer=ca.talralix.biodatasource.MySQL");
			out.println("host=" + setting("db.host"));
			out.println("port=" + setting("db.port"));
			out.println("database=" + setting("db.name"));
			out.println("user=" + setting("db.user"));
			out.println("password=" + setting("db.password"));
		}
		final DatasourceBuilder builder = new DatasourceBuilder(new SimpleObject(new File(MODULE_001, "schema/" + name + ".xml"), false),
				new File(MODULE_001, "src/test/resources/" + sample), config, new File(MODULE_001, "lib"), new File(MODULE_001, "lookup"));
		// The builder reads from an empty stream, which ends at once, so it never waits on the
		// console. The old stream is restored even when the build fails.
		final InputStream in = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try {
			builder.build();
		} finally {
			System.setIn(in);
		}
	}

	static Connection connection() throws SQLException {
		// allowMultiQueries lets execute run ';'-separated statements in one call.
		return DriverManager.getConnection("jdbc:mysql://" + setting("db.host") + ":" + setting("db.port") + "/" + setting("db.name") + "?useSSL=false&allowMultiQueries=true",
				setting("db.user"), setting("db.password"));
	}

	/** Runs statements (';'-separated) that give no rows. */
	static void execute(String sql) throws SQLException {
		try (Connection c = connection(); Statement s = c.createStatement()) {
			s.execute(sql);
		}
	}

	/** The first column of the first row, or null. */
	static String value(String sql) throws SQLException {
		try (Connection c = connection(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			// No rows gives null.
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
