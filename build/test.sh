#!/usr/bin/env bash
# The README's test command: installs Debian's aapt and framework-res when missing, then builds
# and runs the tests with Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v unzip >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
exec mvn -B test "$@"
