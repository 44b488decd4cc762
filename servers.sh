#!/usr/bin/env bash
# Brings up the news server njn talks to: Debian's INN (inn2) on port 119 of localhost, with three
# articles in local.test. Safe to run again; returns once port 119 answers.
set -eu

answers() { timeout 3 bash -c 'exec 3<>/dev/tcp/127.0.0.1/119 && head -c 3 <&3' 2>/dev/null | grep -q 200; }

if ! dpkg -s inn2 2>/dev/null | grep -q 'Status: install ok installed'; then
  [ -x /usr/lib/news/bin/rc.news ] || { apt-get update -q; DEBIAN_FRONTEND=noninteractive apt-get install -y -q inn2 || true; }
  # The post-install step needs a domain; inews posts through the server named here.
  grep -q '^domain:' /etc/news/inn.conf || echo 'domain: localdomain' >> /etc/news/inn.conf
  grep -q '^server:' /etc/news/inn.conf || echo 'server: localhost' >> /etc/news/inn.conf
  # Readers from localhost, not peers in transit mode.
  sed -i '/peer ME/,/}/s/hostname:.*/hostname: ""/' /etc/news/incoming.conf
  DEBIAN_FRONTEND=noninteractive dpkg --configure -a
fi
# exim4 comes in with inn2: port 25 stays free for the tests' SMTP server.
pkill -x exim4 || true

if ! answers; then
  # rc.news needs its run directory, and takes a PID file left by a killed innd for a running one.
  install -d -o news -g news -m 775 /run/news
  pgrep -x innd > /dev/null || rm -f /run/news/innd.pid
  setsid su news -s /bin/sh -c /usr/lib/news/bin/rc.news < /dev/null > /tmp/rc.news.log 2>&1 &
  for i in $(seq 60); do answers && break; sleep 1; done
  answers || { echo "INN did not answer on port 119" >&2; cat /tmp/rc.news.log >&2; exit 1; }
fi

if ! grep -q '^local.test 0*[1-9]' /var/lib/news/active; then
  for n in 1 2 3; do
    printf 'From: Tester <tester@example.org>\nNewsgroups: local.test\nSubject: Test article %s\n\nBody of test article %s.\n' "$n" "$n" \
      | /usr/lib/news/bin/inews -h
  done
fi
echo "INN answers on port 119"
