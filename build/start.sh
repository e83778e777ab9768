#!/usr/bin/env bash
# The start: builds, then runs the backend stand-in and the app under Robolectric (start.AppStart),
# reading commands from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/cp.txt)" start.AppStart
