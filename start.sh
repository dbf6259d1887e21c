#!/usr/bin/env bash
# Builds the stand-in server (stubs/) and the plug-in, puts the plug-in into server/plugins and starts the
# server in server/, with the SpigotMC endpoint stand-in; its arguments go to the server, and it reads the actions
# of players from standard input. The JVM resolves api.spigotmc.org to 127.0.0.1 and trusts server/spigotmc.p12.
set -e
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml install dependency:copy-dependencies -DoutputDirectory=target/lib
mvn -B -q package -DskipTests
mkdir -p server/plugins && cp target/ShopNPCs.jar server/plugins/
cd server && exec java -Djdk.net.hosts.file=../stubs/hosts -Djavax.net.ssl.keyStore=spigotmc.p12 -Djavax.net.ssl.keyStorePassword=changeit \
    -Djavax.net.ssl.trustStore=spigotmc.p12 -Djavax.net.ssl.trustStorePassword=changeit -cp "../stubs/target/classes:../stubs/target/lib/*" standin.StandInServer "$@"
