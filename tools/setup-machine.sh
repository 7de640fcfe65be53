#!/bin/bash
# Once per machine (and in CI before mvn): Debian's aapt and the API-29 framework resources for the
# build; sox (+ its MP3 format), pocketsphinx and its US-English model, apertium's English-Spanish pair for
# the stand-in server (stubs/server); espeak-ng to speak test audio. unzip, java 17 and maven 3.8 are already
# on the build machine.
set -euo pipefail
PKGS="aapt android-framework-res unzip sox libsox-fmt-mp3 pocketsphinx pocketsphinx-en-us espeak-ng apertium-eng-spa"
missing=""
for p in $PKGS; do dpkg -s "$p" >/dev/null 2>&1 || missing="$missing $p"; done
if [ -n "$missing" ]; then
  apt-get update -q
  apt-get install -y -q $missing
fi
