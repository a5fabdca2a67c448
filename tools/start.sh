#!/usr/bin/env bash
# Starts the app as a phone's launcher does, under Robolectric: LaunchApp resolves the manifest's
# launcher activity, starts it with the stand-ins up, prints the screen's texts and saves a PNG.
set -uo pipefail
cd "$(dirname "$0")/.."
bash stubs/service/start.sh || exit 1
mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
rc=$?
bash stubs/service/stop.sh
exit $rc
