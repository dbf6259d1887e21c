#!/usr/bin/env bash
# Builds the stand-in server (stubs/) and the plug-in, puts the plug-in into server/plugins and starts the
# server in server/; its arguments go to the server, and it reads the actions of players from standard input.
set -e
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml install dependency:copy-dependencies -DoutputDirectory=target/lib
mvn -B -q package -DskipTests
mkdir -p server/plugins && cp target/ShopNPCs.jar server/plugins/
cd server && exec java -cp "../stubs/target/classes:../stubs/target/lib/*" standin.StandInServer "$@"
