#!/usr/bin/env bash
# The start: builds the Xlet with its stand-ins, starts the release server stand-in in the
# background on port 8085 (its data in target/release-data.json, copied from the sample
# stubs/release-data.json when missing; over HTTPS when KEYSTORE and STOREPASS are set), then the
# device console in the foreground. Argument: an install folder holding app.config (by default
# target/classes, which holds src/main/resources/app.config). JAVA_OPTS go to the console.
set -e
cd "$(dirname "$0")/.."
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
CP="target/classes:$(cat target/classpath.txt)"
[ -f target/release-data.json ] || cp stubs/release-data.json target/release-data.json
java -cp "$CP" stubs.ReleaseServer 8085 target/release-data.json ${KEYSTORE:+"$KEYSTORE" "$STOREPASS"} &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 1
java $JAVA_OPTS -cp "$CP" stubs.DeviceConsole "$@"
