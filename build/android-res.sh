#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, runs aapt once over the app's and the
# libraries' resources, and writes the R classes and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
exec python3 "$base/build/android_res.py" "$base"
