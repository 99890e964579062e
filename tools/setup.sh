#!/usr/bin/env bash
# System packages the Maven build needs (Debian bookworm): aapt 1:10.0.0 + framework-res (API 29),
# unzip for the AARs, python3 for tools/*.py.  Java 17 + Maven 3.8 are assumed present.
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v python3 >/dev/null || need+=(python3)
if [ ${#need[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q --no-install-recommends "${need[@]}"
fi
aapt version
