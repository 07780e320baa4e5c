#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources: copies src/main/java less the files named in
# staging.txt to target/staged-src, the source folder that kotlinc and javac compile
# (kotlin-maven-plugin has no excludes).   $1 = project basedir, $2 = project build directory
set -euo pipefail
BASE=$1
OUT=$2/staged-src
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
n=0
while read -r kind path _; do
  case "$kind" in out) rm -f "$OUT/$path"; n=$((n+1)) ;; esac
done < "$BASE/staging.txt"
echo "stage-sources.sh: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) sources staged, $n left out by staging.txt"
