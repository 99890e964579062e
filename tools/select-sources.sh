#!/usr/bin/env bash
# The sources of the build, as links under target/app-src (run by exec-maven-plugin in generate-sources):
#  - every .java/.kt file of src/main/java, less those listed in excluded-sources.txt
#    (SELECTION=all takes them all: mvn -Pall compile shows what the whole tree still lacks);
#  - the replacements under stubs/*/java (all but stubs/backend, which is the test-side server).
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}"
OUT="$TARGET/app-src"
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASEDIR"
excluded=$(mktemp)
if [ "${SELECTION:-listed}" != all ] && [ -f excluded-sources.txt ]; then
  grep -vE '^\s*(#|$)' excluded-sources.txt | sed 's/\s*$//' | sort -u > "$excluded"
fi
link() { # $1 = root, stdin = relative paths
  while IFS= read -r f; do
    mkdir -p "$OUT/$(dirname "$f")"
    ln -s "$BASEDIR/$1/$f" "$OUT/$f"
  done
}
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - "$excluded" | link src/main/java
for d in stubs/*/java; do
  [ -d "$d" ] || continue
  [ "$d" = stubs/backend/java ] && continue
  (cd "$d" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | link "$d"
done
rm -f "$excluded"
echo "select-sources: $(find "$OUT" -type l | wc -l) source files in the build"
