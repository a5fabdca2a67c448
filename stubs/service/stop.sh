#!/bin/bash
# Stops the translation stand-in that start.sh started (by its pid file).
PID_FILE="$(cd "$(dirname "$0")/../.." && pwd)/target/standin/service.pid"
[ -f "$PID_FILE" ] || { echo "translation stand-in not running (no pid file)"; exit 0; }
PID="$(cat "$PID_FILE")"
kill "$PID" 2>/dev/null && for i in $(seq 20); do kill -0 "$PID" 2>/dev/null || break; sleep 0.25; done
rm -f "$PID_FILE"
echo "translation stand-in stopped"
