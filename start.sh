#!/usr/bin/env bash
# Starts the registration server stand-in on this machine, points the app's server setting at it and
# starts the app's launcher activity under Robolectric, printing what each screen shows.
#   ./start.sh            (PORT=8081 ./start.sh for another port)
set -eu
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:target/test-classes:$(cat target/classpath.txt):target/aar/monitor/classes.jar:target/aar/idling/classes.jar"
javac -d target/start-classes -cp "$CP" src/start/java/com/lanlato/taza/Start.java
java stubs/server/RegistrationServer.java "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
java -cp "target/start-classes:$CP" -Drobolectric.usePreinstrumentedJars=false -Djava.io.tmpdir=target/tmp \
  -Dserver.url="http://127.0.0.1:$PORT" org.junit.runner.JUnitCore com.lanlato.taza.Start
