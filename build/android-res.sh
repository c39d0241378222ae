#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR dependency (lists written by maven-dependency-plugin:build-classpath),
#  2. puts the classes of compile-scope AARs into target/classes and of test-only AARs
#     (androidx.test:monitor, espresso-idling-resource) into target/test-classes,
#  3. runs Debian's aapt over src/main/res + the AARs' res folders to generate R.java for the app
#     and every library package, and the packaged resources target/resources.ap_ that
#     Robolectric loads (see src/test/android-config/com/android/tools/test_config.properties).
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail

BASEDIR=${1:?usage: android-res.sh BASEDIR BUILD_DIR}
TARGET=${2:?usage: android-res.sh BASEDIR BUILD_DIR}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$TARGET/aar
GEN_DIR=$TARGET/generated-sources/r
ASSETS_DIR=$TARGET/merged-assets
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found (apt-get install aapt)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res.sh: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# the lists are ':'-separated paths of .aar files, in Maven's dependency order
read_list() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^[[:space:]]*$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$TARGET/aar-main.txt")
mapfile -t ALL_AARS < <(read_list "$TARGET/aar-test.txt")

rm -rf "$AAR_DIR" "$GEN_DIR" "$ASSETS_DIR"
mkdir -p "$AAR_DIR" "$GEN_DIR" "$ASSETS_DIR" "$CLASSES" "$TEST_CLASSES"

N=0
unpack_aar() { # $1 = .aar file, $2 = where its classes go; sets $dir to the unpacked folder
  N=$((N + 1))   # a number keeps apart AARs of the same file name (android.arch.{core,lifecycle}:runtime-1.1.1)
  dir=$AAR_DIR/$(printf '%02d' "$N")-$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}

RES_ARGS=(-S "$APP_RES")   # first -S wins: the app's own res, then the AARs in dependency order
PACKAGES=(com.calnevan.ybbframelibrary com.calnevan.ybbwidgetlibrary)   # the project's own libraries read these R classes
ASSET_DIRS=()
for aar in "${MAIN_AARS[@]}"; do
  unpack_aar "$aar" "$CLASSES"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then ASSET_DIRS+=("$dir/assets"); fi
  if [ -s "$dir/R.txt" ]; then   # the library's code reads its own R class: generate one for its package
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
  fi
done

for aar in "${ALL_AARS[@]}"; do   # test-scope AARs that are not also compile-scope ones
  case " ${MAIN_AARS[*]} " in *" $aar "*) continue ;; esac
  unpack_aar "$aar" "$TEST_CLASSES"
done

# assets: the libraries' first, then the app's, so that the app's win
for d in "${ASSET_DIRS[@]}" "$APP_ASSETS"; do
  if [ -d "$d" ]; then cp -r "$d"/. "$ASSETS_DIR"/; fi
done

AAPT_ARGS=(package -f -m --auto-add-overlay
  -M "$MANIFEST" "${RES_ARGS[@]}" -A "$ASSETS_DIR"
  -I "$FRAMEWORK_RES" -J "$GEN_DIR" -F "$TARGET/resources.ap_")
if [ ${#PACKAGES[@]} -gt 0 ]; then
  AAPT_ARGS+=(--extra-packages "$(IFS=:; echo "${PACKAGES[*]}")")
fi
"$AAPT" "${AAPT_ARGS[@]}"
echo "android-res.sh: ${#MAIN_AARS[@]} AARs, R for app + ${#PACKAGES[@]} library packages, $TARGET/resources.ap_"
