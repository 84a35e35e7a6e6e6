#!/usr/bin/env bash
# Copies the sources that the build compiles to $1: src/main/java less the files named in
# build-exclude.txt (paths under src/main/java, one a line; # starts a comment), plus stubs/.
# Files join the build by leaving build-exclude.txt; the list only shrinks.
set -euo pipefail
out=$1
rm -rf "$out"; mkdir -p "$out"
cp -r src/main/java/. "$out"/
[ -d stubs ] && cp -r stubs/. "$out"/
if [ -f build-exclude.txt ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' build-exclude.txt | while read -r f; do
    if [ -n "$f" ]; then rm -f "$out/$f"; fi
  done
fi
find "$out" -type f ! -name '*.kt' ! -name '*.java' -delete
echo "select-sources: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files"
