#!/usr/bin/env bash
# Android resources + AAR classes for a Maven build without Gradle or the Android SDK.
#
# Called by exec-maven-plugin in phase generate-sources, after maven-dependency-plugin
# (phase initialize) has copied every AAR of the dependency tree into
# target/aars/main (compile/runtime scope) and target/aars/test (test scope).
#
#  1. unzips each AAR into target/android/aar/<file name>/
#  2. extracts its classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test AARs, e.g. androidx.test:monitor from Robolectric),
#     so they are on the compile and test class paths
#  3. runs Debian's aapt once over the app's res/ plus every AAR's res/ plus the app's
#     assets/, linking against Debian's Android 10 framework-res.apk. Output:
#       target/android/resources.ap_   resource APK (manifest, resources.arsc, res/, assets/)
#                                      that Robolectric loads (see test_config.properties)
#       target/generated-sources/r/    R.java for the app package and for every AAR package
#                                      whose R.txt is not empty (--extra-packages), with
#                                      constant ids: the app's switch (v.getId()) needs them,
#                                      and library classes read their R fields at run time
#
# Usage: android-resources.sh <project basedir> <project build dir> <java home>
# Needs: aapt, /usr/share/android-framework-res/framework-res.apk (.ci/run)
set -euo pipefail

BASEDIR=$1
BUILD=$2
JAVA_HOME_DIR=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR="$JAVA_HOME_DIR/bin/jar"
[ -x "$JAR" ] || JAR=jar

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "ERROR: aapt or $FRAMEWORK_RES is missing: run .ci/run" >&2
  exit 1
fi

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
INBOX="$BUILD/aars"               # filled by maven-dependency-plugin on every build
OUT="$BUILD/android"
GEN="$BUILD/generated-sources/r"

# The inbox is emptied after use, so an AAR dropped from the pom or changed in version
# never lingers there (copy-dependencies never deletes anything).
trap 'rm -rf "$INBOX"' EXIT

rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/aar" "$GEN" "$BUILD/classes" "$BUILD/test-classes"

manifest_package() { sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$1"; }

app_pkg=$(manifest_package "$MANIFEST")
res_args=(-S "$APP_RES")          # first -S wins: app resources override library ones
extra_pkgs=()

shopt -s nullglob
for scope in main test; do
  case $scope in
    main) dest="$BUILD/classes" ;;
    test) dest="$BUILD/test-classes" ;;
  esac
  for aar in "$INBOX/$scope"/*.aar; do
    dir="$OUT/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && "$JAR" xf "$j")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # AARs built for aapt2 may write ids as <id name="x"/>; aapt (v1) only knows
      # <item type="id" name="x"/> ("Found tag id where item is expected").
      find "$dir/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' {} +
      res_args+=(-S "$dir/res")
    fi
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && [ -s "$dir/R.txt" ]; then
      extra_pkgs+=("$pkg")
    fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")
extra=$(IFS=:; echo "${extra_pkgs[*]}")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
