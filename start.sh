#!/usr/bin/env bash
# Builds the jar, starts the stand-in server from stubs/server and opens the game in MicroEmulator's
# phone window, its HTTP going through that server. Arguments go to the emulator, for example
# --resizableDevice 128 160. PORT sets the server's port (8080).
set -e
cd "$(dirname "$0")"
port=${PORT:-8080}
mvn -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/server/StandInServer.java "$port" &
trap "kill $! 2>/dev/null" EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "$(cat target/classpath.txt)" \
  org.microemu.app.Main "$@" target/eggs-catcher-1.0.jar
