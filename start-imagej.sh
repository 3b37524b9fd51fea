#!/usr/bin/env bash
# Builds the plug-in jar, puts it into a fresh ImageJ plugins folder under target/ and starts ImageJ.
set -eu
cd "$(dirname "$0")"
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mkdir -p target/imagej/plugins
cp target/Bacteria_Analysis_.jar target/imagej/plugins/
exec java -Dplugins.dir=target/imagej -cp "$(cat target/classpath.txt)" ij.ImageJ "$@"
