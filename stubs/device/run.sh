#!/bin/bash
# Starts the app as a user would: builds it, then runs it under Robolectric (stubs/device) with the
# stub server (stubs/server) on the port that the app's app_config_url names. Commands on stdin.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile="$PWD/app/target/device.cp" > /dev/null
# The camera's picture is written through a file descriptor, which Robolectric reaches into java.io for
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false --add-opens=java.base/java.io=ALL-UNNAMED \
  -cp "app/target/test-classes:app/target/classes:$(cat app/target/device.cp)" stubs.device.DeviceKt
