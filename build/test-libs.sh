#!/usr/bin/env bash
# Robolectric's own AARs (androidx.test monitor, espresso idling resource): their classes go on the
# test classpath. Usage: test-libs.sh <app target dir>
set -euo pipefail
target="$1"
for aar in "$target"/test-aars/*.aar; do
  unzip -q -o -p "$aar" classes.jar > "$target/test-aar-classes.jar"
  unzip -q -o "$target/test-aar-classes.jar" -d "$target/test-classes" -x "META-INF/*" 2>/dev/null || true
done
