#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#  - aapt (Debian, v1) links src/main/res + every AAR's res/ against $FRAMEWORK
#    -> target/aapt/resources.ap_ and R.java for the app package and every AAR package
#  - unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${FRAMEWORK:?}" "${R_PACKAGE:?}"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
GEN="$TARGET/generated-sources/r"
OUT="$TARGET/aapt"
mkdir -p "$GEN" "$OUT" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

# --- unpack the AARs that maven-dependency-plugin:copy-dependencies put in target/aar-files/{main,test} ---
for scope in main test; do
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    # copy-dependencies cannot exclude the main scope from the test scope: skip AARs already in main
    [ "$scope" = test ] && [ -f "$TARGET/aar-files/main/$(basename "$f")" ] && continue
    d="$TARGET/aar/$scope/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; touch "$d"
    fi
  done
done

# --- AAR classes -> class path (Maven never puts an AAR on a class path) ---
unpack_classes() { # $1 = aar root dir, $2 = destination
  local d
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      # keep META-INF/*.kotlin_module: kotlinc needs them to see top-level/extension functions
      [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; }
    done
  done
  return 0
}
stamp="$OUT/classes.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$TARGET/aar" -mindepth 2 -maxdepth 2 -type d -newer "$stamp" 2>/dev/null | head -1)" ]; then
  unpack_classes "$TARGET/aar/main" "$TARGET/classes"
  [ -d "$TARGET/aar/test" ] && unpack_classes "$TARGET/aar/test" "$TARGET/test-classes"
  touch "$stamp"
fi

# --- resources (skipped when nothing changed since the last aapt run) ---
if [ -f "$OUT/resources.ap_" ] && [ -d "$GEN" ] && [ -f "$TARGET/test-classes/com/android/tools/test_config.properties" ] \
   && [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/assets" "$MANIFEST" "$TARGET/aar-files" "$BASEDIR/tools" -newer "$OUT/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "android-res: resources up to date"
  exit 0
fi
# the app's res is copied too, so the aapt1 fixes never touch src/
rm -rf "$OUT/app-res"; cp -r "$BASEDIR/src/main/res" "$OUT/app-res"
RES_ARGS=(-S "$OUT/app-res")   # first -S wins on duplicates: app, then libraries
PKGS=()
# material first so its overrides of appcompat resources win, then the rest alphabetically
for d in $(ls -d "$TARGET"/aar/main/material-*/ 2>/dev/null) $(ls -d "$TARGET"/aar/main/*/ | grep -v '/material-[0-9]'); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "${d%/}/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$R_PACKAGE" ] && PKGS+=("$p")
  fi
done
# aapt2-only syntax in newer AARs (<id>, <macro>, duplicate styleable attrs) -> aapt1 syntax
LIBRES=(); for ((i=1; i<${#RES_ARGS[@]}; i+=2)); do LIBRES+=("${RES_ARGS[$i]}"); done
python3 "$BASEDIR/tools/aar-res-fix.py" --framework "$FRAMEWORK" "${LIBRES[@]}"
[ -n "${CODE_PACKAGE:-}" ] && PKGS+=("$CODE_PACKAGE")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$OUT/resources.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$R_PACKAGE
PROPS
echo "android-res: $(echo "$EXTRA" | tr ':' '\n' | wc -l) library R packages, apk $(stat -c %s "$OUT/resources.ap_") bytes"
