#!/bin/bash
# unpack target/aar-files/*.aar into target/aar/<name>/ and merge every classes.jar (+ libs/*.jar)
# into target/classes, so this module's jar is "all AAR classes" for the modules that depend on it.
set -euo pipefail
T=$1; AAR=$T/aar; CLS=$T/classes
mkdir -p "$AAR" "$CLS"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$AAR/$n
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$CLS" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' 2>/dev/null || [ $? -le 11 ]; done
    touch "$d"
  fi
done
echo "unpack-aars: $(ls "$AAR" | wc -l) AARs"
