#!/bin/sh
# Starts MyMall in MicroEmulator's window. The stand-in mall server (stubs/MallServer.java) listens
# on a loopback port and serves as the emulator's HTTP proxy; it stops when the emulator closes.
cd "$(dirname "$0")" || exit 1
mvn -q compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt || exit 1
CP=target/classes:$(cat target/classpath.txt)
PORT=${MALL_PORT:-8765}
java -cp "$CP" MallServer "$PORT" &
SERVER=$!
java -Dmicroedition.profiles=MIDP-2.0 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" org.microemu.app.Main MainMidlet
kill $SERVER
