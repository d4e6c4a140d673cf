#!/usr/bin/env bash
# Creates the database discoverydb and the user discovery/discovery on the running MariaDB (as root through its socket).
set -euo pipefail
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS discoverydb;
CREATE USER IF NOT EXISTS 'discovery'@'localhost' IDENTIFIED BY 'discovery';
CREATE USER IF NOT EXISTS 'discovery'@'127.0.0.1' IDENTIFIED BY 'discovery';
GRANT ALL ON discoverydb.* TO 'discovery'@'localhost';
GRANT ALL ON discoverydb.* TO 'discovery'@'127.0.0.1';
GRANT PROCESS ON *.* TO 'discovery'@'localhost';
GRANT PROCESS ON *.* TO 'discovery'@'127.0.0.1';
SQL
