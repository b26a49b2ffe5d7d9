#!/usr/bin/env bash
# Starts the app here as a user would: the app-list stand-in server (stubs/applist) on port 8080,
# then the manifest's launcher activity under Robolectric (StartApp), which prints the first screen.
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server 8080 --bind 127.0.0.1 --directory stubs/applist >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v 'Robolectric\] WARN\|Intent = '
