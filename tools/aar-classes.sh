#!/usr/bin/env bash
# Explode the Java classes of Android AARs into a class directory, so that a plain
# Maven module (packaging jar, no sources) carries them as an ordinary artifact.
#
# usage: aar-classes.sh <dir with *.aar> <scratch dir> <classes dir>
# For every AAR: unzip it into <scratch>/<name>/, then unzip its classes.jar and
# libs/*.jar into <classes dir>. <scratch> and <classes dir> are emptied first
# (the module has no sources of its own), so a changed AAR set leaves nothing stale.
set -euo pipefail
src=$1 work=$2 out=$3
command -v unzip >/dev/null 2>&1 || { echo "aar-classes: 'unzip' not found (apt-get install -y unzip)" >&2; exit 1; }
rm -rf "$work" "$out"
mkdir -p "$work" "$out"
shopt -s nullglob
n=0
for aar in "$src"/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$work/$name"
  for jar in "$work/$name/classes.jar" "$work/$name"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$out"
  done
  n=$((n + 1))
done
rm -f "$out/META-INF/MANIFEST.MF"
echo "aar-classes: exploded the classes of $n AAR(s) into $out"
