#!/usr/bin/env bash
# Stand-in printers for the tests and the example: Debian's real CUPS, with two raw queues whose
# device is the capture backend beside this file, which stores each job's bytes as a file.
# Does only what is missing; run as root. Jobs land in $CUPS_STUB_JOBS/<queue>/ (/tmp/cups-stub).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
packages="cups-daemon cups-client cups-bsd cups-filters"
if ! dpkg -s $packages >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends $packages
fi
install -o root -g root -m 0700 "$here/capture" /usr/lib/cups/backend/capture
if ! lpstat -r 2>/dev/null | grep -q "scheduler is running"; then
    mkdir -p /run/cups
    cupsd
    for _ in $(seq 100); do
        lpstat -r 2>/dev/null | grep -q "scheduler is running" && break
        sleep 0.1
    done
fi
jobs=${CUPS_STUB_JOBS:-/tmp/cups-stub}
for queue in stub-label stub-receipt; do
    mkdir -p "$jobs/$queue"
    lpstat -v "$queue" >/dev/null 2>&1 || lpadmin -p "$queue" -E -v "capture:$jobs/$queue" -m raw
done
lpadmin -d stub-label
