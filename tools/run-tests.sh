#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests with the translation stand-in service up.
# Extra arguments go to Maven (e.g. -Dtest=MainActivityTest).
set -uo pipefail
cd "$(dirname "$0")/.."
bash stubs/service/start.sh || exit 1
mvn -B test "$@"
rc=$?
bash stubs/service/stop.sh
exit $rc
