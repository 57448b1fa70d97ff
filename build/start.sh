#!/usr/bin/env bash
# The README's start: builds the app, starts the stand-in backend (stubs/backend) on 127.0.0.1,
# then runs the app under Robolectric through the launcher (stubs.launcher.Launcher), which reads
# input lines from standard input. BACKEND_PORT picks the port (default 8088).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v unzip >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
mkdir -p target
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt < /dev/null > target/start-build.log 2>&1 \
  || { cat target/start-build.log >&2; exit 1; }
repo=$(mvn -q -B help:evaluate -Dexpression=settings.localRepository -DforceStdout < /dev/null | sed "s/\x1b\[[0-9;]*m//g")
android_all=$(mvn -q -B help:evaluate -Dexpression=android.all.version -DforceStdout < /dev/null | sed "s/\x1b\[[0-9;]*m//g")
cp="target/test-classes:target/classes:$(cat target/test-classpath.txt)"
port=${BACKEND_PORT:-8088}
java -cp "$cp" stubs.backend.Backend "$port" > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for _ in $(seq 100); do grep -q "stand-in backend on" target/backend.log && break; sleep 0.1; done
# The backend also runs the player-analytics stand-in: the app's analytics go there, never to the
# plugin's fixed addresses.
for _ in $(seq 100); do grep -q "analytics collector stand-in on" target/backend.log && break; sleep 0.1; done
collector=$(sed -n 's/^analytics collector stand-in on //p' target/backend.log)
java -cp "$cp" -Djava.vm.name=Dalvik \
  -Dott.init.url="http://127.0.0.1:$port/clients/tenant/init/live/tenant-live.json" \
  -Danalytics.standin.url="$collector" \
  -Drobolectric.usePreinstrumentedJars=false -Drobolectric.offline=true \
  -Drobolectric.dependency.dir="$repo/org/robolectric/android-all/$android_all" \
  stubs.launcher.Launcher
