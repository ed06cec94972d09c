#!/bin/bash
# The compiled sources, then aapt (Debian v1): R.java for the app + every AAR package that has resources, and a binary
#    resource apk that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
BASE=$1; T=$2; AAR=$3
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r; RES_APK=$T/resources.ap_; CLS=$T/classes
rm -rf "$GEN" "$T/src-kt" "$T/src-java"; mkdir -p "$GEN"
# The files the build compiles: each line of build/sources.txt, a file or a folder under the root.
# Their Kotlin files are linked into src-kt, which kapt reads, and their Java files into src-java,
# each in the folder of its package:
# the checked-in Java files are what kapt would generate itself. The checked-in *_HiltModules keep
# an older Hilt's String keys, which Hilt 2.56's components can't call: kapt's own stand in for them.
while read -r f; do
  [ -z "$f" ] || [ "${f#\#}" != "$f" ] && continue
  find "$BASE/$f" -name '*.kt' -o -name '*.java' ! -name '*_HiltModules.java' | while read -r g; do
    pkg=$(grep -m1 -oP '^package \K[\w.]+' "$g" || true); d=$T/src-${g##*.}/${pkg//.//}
    mkdir -p "$d"; ln -sf "$g" "$d/"
  done
done < "$BASE/build/sources.txt"
S_ARGS=(-S "$BASE/src/main/res"); PKGS=()
for d in "$AAR"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
done
# AAR resources are written for aapt2; rewrite them into what aapt v1 accepts
LIBRES=("${S_ARGS[@]:2}"); LIBRES=($(printf '%s\n' "${LIBRES[@]}" | grep -v '^-S$'))
mapfile -t FIXED < <(python3 "$BASE/build/aapt1-compat.py" "$FW" "$T/aar-res" "${LIBRES[@]}")
S_ARGS=(-S "$BASE/src/main/res"); for r in "${FIXED[@]}"; do S_ARGS+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${S_ARGS[@]}" -I "$FW" \
  -A "$BASE/src/main/assets" -J "$GEN" -F "$RES_APK" --output-text-symbols "$T" > "$T/aapt.log" 2>&1 || { grep -v '^W/ResourceType' "$T/aapt.log" | head -50 >&2; echo "aapt failed" >&2; exit 1; }
# library R classes from each AAR's R.txt + the ids in the app table ($T/R.txt)
python3 "$BASE/build/lib-r.py" "$T/R.txt" "$GEN" "$AAR"/*/
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$RES_APK
android_custom_package=com.jalverel.helpontour
P
echo "android-prep: $(ls "$AAR" | wc -l) AARs, $(find "$GEN" -name R.java | wc -l) R.java files, $(stat -c %s "$RES_APK") byte resource apk"
