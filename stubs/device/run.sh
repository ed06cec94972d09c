#!/bin/bash
# Starts the app as a user would: builds it, then runs it under Robolectric (stubs/device) with the
# stub server (stubs/server) on the port that the app's app_config_url names. Commands on stdin.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile="$PWD/app/target/device.cp" > /dev/null
cd app
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -cp "target/test-classes:target/classes:$(cat target/device.cp)" stubs.device.DeviceKt
