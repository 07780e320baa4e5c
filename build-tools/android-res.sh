#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aar/main (runtime scope) and target/aar/test (test scope).
#   $1 = project basedir, $2 = project build directory (target)
# 1. explodes the AARs; their classes.jar (+ libs/*.jar) go into target/classes (AARs only on the
#    test class path: target/test-classes), so kotlinc, javac and surefire all see them
# 2. makes the AARs' res acceptable to aapt v1 (aar-res-compat.py, once per AAR), runs Debian's
#    aapt v1 over src/main/res + every AAR's res -> R.java for the app package, the resource apk
#    and R.txt; then lib-r.py writes each library package's R.java (its own symbols, app ids)
# 3. drops nested R classes that collide with hand-written top-level R$type.java sources
# 4. writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
# the resource apk serves Robolectric only, and Robolectric takes the activities from the manifest
# compiled into it: a src/test/AndroidManifest.xml (main + test-only activities, such as
# androidx.activity.ComponentActivity for createComposeRule) is used instead when present
[ -f "$BASE/src/test/AndroidManifest.xml" ] && MANIFEST=$BASE/src/test/AndroidManifest.xml
MAIN=$OUT/aar/main
TEST=$OUT/aar/test
GEN=$OUT/generated-sources/r
GEN_TEST=$OUT/generated-test-sources/r
APK=$OUT/android-resources.apk

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# explode each copied .aar once: target/aar/main/g/a/v/a-v.aar -> target/aar/main/g/a/v/x/
# (target/aar/test holds all AARs of the test class path: only the test-only ones are exploded;
#  a released g/a/v never changes, so an existing x/ is reused; an x/ whose .aar was not copied
#  this time -- old version, dependency removed, now also in main -- is deleted)
for x in $(find "$OUT/aar" -type d -name x -prune 2>/dev/null); do
  d=$(dirname "$x"); rel=${d#"$TEST"/}
  if ! ls "$d"/*.aar >/dev/null 2>&1 || { [ "$rel" != "$d" ] && [ -d "$MAIN/$rel" ]; }; then rm -rf "$x"; fi
done
for f in $(find "$OUT/aar" -name '*.aar' 2>/dev/null); do
  rel=${f#"$TEST"/}
  [ "$rel" != "$f" ] && [ -f "$MAIN/$rel" ] && continue   # in both: the main copy is used
  x=$(dirname "$f")/x
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -qo "$f" -d "$x"; rm -rf "$x/jni"; touch "$x/.done"
  fi
done
aar_dirs() { # every exploded AAR, sorted for a stable order
  [ -d "$1" ] && find "$1" -path '*/x/.done' -printf '%h\n' | LC_ALL=C sort
}

# --- 1. classes -------------------------------------------------------------------------------
t0=$(date +%s)
mkdir -p "$OUT/classes" "$OUT/test-classes"
extract() {
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  rm -rf "$dest/META-INF/MANIFEST.MF" "$dest/META-INF/versions" "$dest/module-info.class"
}
n_main=0; n_test=0
while read -r d; do extract "$d" "$OUT/classes"; n_main=$((n_main+1)); done < <(aar_dirs "$MAIN")
while read -r d; do extract "$d" "$OUT/test-classes"; n_test=$((n_test+1)); done < <(aar_dirs "$TEST")
echo "android-res.sh: classes of $n_main main AARs -> target/classes, $n_test test-only AARs -> target/test-classes ($(( $(date +%s)-t0 ))s)"

# --- 2. aapt ------------------------------------------------------------------------------------
t0=$(date +%s)
# make AAR res (written for aapt2 and a newer framework) acceptable to aapt v1 / API 29, once
FW_SYMS=$OUT/aar/framework-public-symbols.txt
[ -s "$FW_SYMS" ] || "$AAPT" dump resources "$FRAMEWORK_RES" \
  | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([^:]*\): flags=0x4.*/\1/p' > "$FW_SYMS"
todo=()
while read -r d; do
  [ -d "$d/res" ] && [ ! -f "$d/.compat" ] && todo+=("$d")
done < <(aar_dirs "$MAIN"; aar_dirs "$TEST")
if [ ${#todo[@]} -gt 0 ]; then
  python3 "$BASE/build-tools/aar-res-compat.py" "$FW_SYMS" $(printf '%s/res ' "${todo[@]}")
  for d in "${todo[@]}"; do touch "$d/.compat"; done
fi
res_args=()
if [ -d "$BASE/src/main/res" ]; then
  res_args+=(-S "$BASE/src/main/res")
  # the app's @+id names, predefined in values (same fix as for the AARs, without touching src)
  rm -rf "$OUT/generated-res/app-ids"; mkdir -p "$OUT/generated-res/app-ids/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" || true; } | sed 's#@+id/##' | LC_ALL=C sort -u \
      | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'; } > "$OUT/generated-res/app-ids/values/ids.xml"
  res_args+=(-S "$OUT/generated-res/app-ids")
fi
libr=()
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
while read -r d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && libr+=("$p=$d/R.txt")
  fi
done < <(aar_dirs "$MAIN")
# test-only AARs (androidx.test core, espresso, ...): their res go in the same table (lowest
# priority), their R classes into a test source folder
libr_test=()
while read -r d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && libr_test+=("$p=$d/R.txt")
  fi
done < <(aar_dirs "$TEST")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
# the code also imports the app's R under these packages; the installed app's id differs from
# the R package, as a Gradle applicationId would
"$AAPT" package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  --extra-packages com.dorvedor.myair.eu1:com.dorvedor.onboarding.postauth:com.dorvedor.mon.adapter \
  --rename-manifest-package com.dorvedor.myair.eu1 \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" --output-text-symbols "$OUT" -F "$APK"
echo "android-res.sh: aapt: $(( ${#res_args[@]} / 2 )) res folders -> $(basename "$APK") + R.java for $app_pkg ($(( $(date +%s)-t0 ))s)"
# R classes of the libraries: their own symbols only, ids from the app's table (like AGP)
python3 "$BASE/build-tools/lib-r.py" "$OUT/R.txt" "$GEN" "${libr[@]}"
rm -rf "$GEN_TEST"; mkdir -p "$GEN_TEST"
[ ${#libr_test[@]} -gt 0 ] && python3 "$BASE/build-tools/lib-r.py" "$OUT/R.txt" "$GEN_TEST" "${libr_test[@]}"

# --- 3. hand-written top-level R$type classes win over aapt's nested R.type ----------------------
while IFS= read -r f; do
  rel=${f#"$BASE/src/main/java/"}
  dir=$(dirname "$rel"); type=$(basename "$rel" .java); type=${type#R\$}
  r="$GEN/$dir/R.java"
  if [ -f "$r" ]; then
    sed -i "/^    public static final class $type {\$/,/^    }\$/d" "$r"
    echo "android-res.sh: removed nested class $type from $dir/R.java (src has R\$$type.java)"
  fi
done < <(find "$BASE/src/main/java" -name 'R$*.java' 2>/dev/null)

# --- 4. Robolectric: where the manifest and the resource apk are --------------------------------
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
