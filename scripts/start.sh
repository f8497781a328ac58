#!/usr/bin/env bash
# Starts the program: builds it, runs the stand-in server (port $PORT, default 8080) and the label-printer
# stand-in (port $PRINTER_PORT, default 9100) as their own processes, then the app under Robolectric from its
# launcher (IntroActivity, application UsApp, mws.server pointing at the stand-in) to its first screen; prints
# the texts shown and writes the screen to target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
PRINTER_PORT=${PRINTER_PORT:-9100}

mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test
CP="target/test-classes:target/classes:$(cat target/test.cp)"

java -cp "$CP" standin.server.StandInServer "$PORT" stubs/server/data > target/server.log 2>&1 &
SERVER=$!
java -cp "$CP" standin.printer.PrinterStandIn "$PRINTER_PORT" > target/printer.log 2>&1 &
PRINTER=$!
trap 'kill $SERVER $PRINTER 2>/dev/null || true' EXIT
for i in $(seq 100); do
  (echo > /dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break
  kill -0 $SERVER 2>/dev/null || { cat target/server.log; exit 1; }
  sleep 0.2
done
echo "stand-in server: http://127.0.0.1:$PORT/  printer stand-in: 127.0.0.1:$PRINTER_PORT"

java -cp "$CP" -Drobolectric.usePreinstrumentedJars=false -Dstart.server="http://127.0.0.1:$PORT/" -Dstart.png=target/start.png \
  org.junit.runner.JUnitCore com.ixmenex.StartApp 2>target/start.log | grep -v '^Invalid ID\|^Intent = '
