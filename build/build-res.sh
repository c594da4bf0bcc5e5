#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR into target/aar-files/.
#  - src/main/java less the files named in build/excludes.txt -> target/app-src (the build's source root);
#    with ALL=true (mvn -Dall=true) every file is taken, to show what still fails
#  - each AAR -> unzipped into target/aars/<groupId.artifactId-version>/
#  - AAR classes.jar (+ libs/*.jar) -> exploded into target/aar-classes (test-only AARs: target/aar-test-classes)
#  - support library AARs (target/aar-files-support/): classes.jar only -> target/aar-classes
#  - aapt: R.java for the app package and every library package, and the resource APK target/app.ap_
#  - com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; ALL=${4:-false}
AARS="$OUT/aars"; GEN="$OUT/generated-sources/r"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$OUT/aar-classes" "$OUT/aar-test-classes"
mkdir -p "$GEN" "$OUT/aar-classes" "$OUT/aar-test-classes" "$OUT/test-classes/com/android/tools"

rm -rf "$OUT/app-src"; mkdir -p "$OUT/app-src"
( cd "$BASE/src/main/java"
  if [ "$ALL" = true ]; then find . -type f; else find . -type f | sed 's|^\./||' | grep -vxF -f <(grep -v '^\s*\(#\|$\)' "$BASE/build/excludes.txt") || true; fi \
    | while read -r f; do mkdir -p "$OUT/app-src/$(dirname "$f")"; cp "$f" "$OUT/app-src/$f"; done )
echo "build-res.sh: $(find "$OUT/app-src" -type f | wc -l) source files in the build (all=$ALL)"

res_args=(-S "$BASE/src/main/res")
pkgs=()
rm -rf "$AARS"; mkdir -p "$AARS"
for f in "$OUT"/aar-files/*.aar "$OUT"/aar-files-test/*.aar; do
  [ -f "$f" ] || continue
  name=$(basename "$f" .aar); d="$AARS/$name"
  [ -d "$d" ] && continue                      # test list repeats the main ones
  dest="$OUT/aar-classes"; [ -f "$OUT/aar-files/$name.aar" ] || dest="$OUT/aar-test-classes"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 quirks in AAR values written by AGP/aapt2:
    #  <id name="x"/>                       -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> (re-declared format of a framework attr) -> drop format
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;' {} +
    #  forward references to ids declared later in a layout (aapt2 accepts them, aapt 1 not): @id/ -> @+id/
    find "$d/res" \( -path '*/layout*' -o -path '*/xml*' \) -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    res_args+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
done
# support library AARs (target/aar-files-support/): classes.jar alone, since their resources clash with AndroidX's in
# aapt; the package of one with resources still gets an R class (AndroidX holds resources of the same names) for the
# ids its code reads
for f in "$OUT"/aar-files-support/*.aar; do
  [ -f "$f" ] || continue
  unzip -p "$f" classes.jar > "$OUT/support-classes.jar" && unzip -qo "$OUT/support-classes.jar" -d "$OUT/aar-classes"
  unzip -l "$f" 'res/*' >/dev/null 2>&1 || continue
  pkgs+=("$(unzip -p "$f" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)")
done
rm -f "$OUT/support-classes.jar"
# test-only AARs (androidx.test:monitor 1.8 ...) are built by Kotlin 2: their .kotlin_module crashes kotlinc 1.7
find "$OUT/aar-test-classes" -name '*.kotlin_module' -delete
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$OUT/app.ap_"
# aapt writes Manifest.java for the C2D_MESSAGE permission; the app's own Manifest.java holds it
rm -f "$GEN/${PKG//.//}/Manifest.java"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/app.ap_
android_custom_package=$PKG
PROPS
echo "build-res.sh: ${#pkgs[@]} library packages, R.java files: $(find "$GEN" -name R.java | wc -l)"
