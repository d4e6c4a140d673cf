#!/bin/bash
# Sets up what the MySQL_SSH tunnel test (002_database) needs, all on loopback:
#  - OpenSSH server on 127.0.0.1:22 with a password test account,
#  - a second MariaDB server on 127.0.0.2:3307, the far end of the tunnel (the tunnel's
#    local end is localhost:3308),
#  - Xvfb on display :99 for the application frame and the credentials dialog.
# Safe to run again: each step is skipped when already done.
# The values below are the test's defaults (system properties ssh.user, ssh.password,
# ssh.tunnel.host, ssh.tunnel.port); the test takes DISPLAY from the environment, which this
# prints and writes to $SSH_SETUP_ENV for sourcing.
set -e

SSH_USER=sshtest
SSH_PASSWORD=sshtest
TUNNEL_HOST=127.0.0.2
TUNNEL_PORT=3307
DB_NAME=discoverydb
DB_USER=discovery
DB_PASSWORD=discovery
XDISPLAY=:99
SSH_SETUP_ENV=${SSH_SETUP_ENV:-/tmp/ssh-setup.env}
DATADIR=/var/lib/mysql-ssh
SOCKET=/run/mysqld/mysqld-ssh.sock

listening() {	# host port
	(exec 3<>"/dev/tcp/$1/$2") 2>/dev/null
}
wait_for() {	# seconds command...
	n=$1; shift
	until "$@"; do
		n=$((n - 1)); [ $n -gt 0 ] || { echo "ssh-setup: timed out waiting for $*" >&2; exit 1; }
		sleep 1
	done
}

if [ ! -x /usr/sbin/sshd ] || ! command -v Xvfb >/dev/null; then
	apt-get update -qq >&2
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq openssh-server xvfb >&2
fi

# test account
id -u "$SSH_USER" >/dev/null 2>&1 || useradd -m -s /bin/sh "$SSH_USER"
echo "$SSH_USER:$SSH_PASSWORD" | chpasswd

# sshd on loopback port 22, password login and local forwarding allowed
if ! listening 127.0.0.1 22; then
	mkdir -p /run/sshd
	ssh-keygen -A >&2
	/usr/sbin/sshd -o ListenAddress=127.0.0.1:22 -o PasswordAuthentication=yes -o AllowTcpForwarding=yes
	wait_for 10 listening 127.0.0.1 22
fi

# MariaDB at the tunnel's far end
if ! listening "$TUNNEL_HOST" "$TUNNEL_PORT"; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	if [ ! -d "$DATADIR/mysql" ]; then
		mariadb-install-db --no-defaults --user=mysql --datadir="$DATADIR" \
			--auth-root-authentication-method=socket --skip-test-db >&2
	fi
	setsid mariadbd --no-defaults --user=mysql --datadir="$DATADIR" --socket="$SOCKET" \
		--pid-file=/run/mysqld/mysqld-ssh.pid --bind-address="$TUNNEL_HOST" --port="$TUNNEL_PORT" \
		--innodb-buffer-pool-size=16M --log-error="$DATADIR/error.log" </dev/null >/dev/null 2>&1 &
	wait_for 30 listening "$TUNNEL_HOST" "$TUNNEL_PORT"
fi
mariadb -uroot --socket="$SOCKET" -e "DELETE FROM mysql.global_priv WHERE User=''; FLUSH PRIVILEGES;
	CREATE DATABASE IF NOT EXISTS \`$DB_NAME\`;
	CREATE USER IF NOT EXISTS '$DB_USER'@'%' IDENTIFIED BY '$DB_PASSWORD';
	GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'%';"

# Xvfb, unless one answers on the display's socket; a lock and socket left by a server that
# has gone are removed first
XLOCK="/tmp/.X${XDISPLAY#:}-lock"
if ! python3 -c 'import socket, sys; socket.socket(socket.AF_UNIX).connect(sys.argv[1])' \
		"/tmp/.X11-unix/X${XDISPLAY#:}" 2>/dev/null; then
	rm -f "$XLOCK" "/tmp/.X11-unix/X${XDISPLAY#:}"
	setsid Xvfb "$XDISPLAY" -screen 0 1024x768x24 -nolisten tcp </dev/null >/dev/null 2>&1 &
	wait_for 10 test -S "/tmp/.X11-unix/X${XDISPLAY#:}"
fi

echo "export DISPLAY=$XDISPLAY" >"$SSH_SETUP_ENV"
cat "$SSH_SETUP_ENV"
