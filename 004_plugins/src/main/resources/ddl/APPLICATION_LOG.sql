-- The table DISCOVERYdb's connection log writes one row into on each connection
-- (DISCOVERYdb.java, logUserConnection): INSERT INTO APPLICATION_LOG VALUES ('', checksum of the
-- user's host, os.name, os.version, os.arch, java.version, plug-in version, NOW()).
-- The first value is always '' (a strict-mode server refuses '' for a number), so that column is text.
CREATE TABLE IF NOT EXISTS APPLICATION_LOG (
  entry VARCHAR(32) NOT NULL DEFAULT '',
  user_checksum VARCHAR(16) NOT NULL,
  os_name VARCHAR(64) NOT NULL,
  os_version VARCHAR(64) NOT NULL,
  os_arch VARCHAR(32) NOT NULL,
  java_version VARCHAR(32) NOT NULL,
  plugin_version VARCHAR(32) NOT NULL,
  logged DATETIME NOT NULL,
  INDEX ix_logged (logged)
);
