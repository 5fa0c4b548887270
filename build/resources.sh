#!/usr/bin/env bash
# Unpacks the AAR libraries (classes onto the class paths, res beside them) and runs Debian's aapt,
# which writes the app's R (and the libraries' R) and target/resources.ap_ for Robolectric.
set -euo pipefail
framework="$1"
t="${2:-target}"

mkdir -p $t/classes $t/test-classes $t/aar-res $t/generated-sources/r
packages=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes && rm -rf $t/classes/META-INF
    # aapt1 rejects <id name="x"/> in values; write it as an item.
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' \
      -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -d "$dir/res" ]; then
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $t/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  jar=$t/test-aars/$(basename "$aar" .aar).jar
  if [ ! -f "$jar" ]; then
    unzip -qo -p "$aar" classes.jar > "$jar"
    unzip -qo "$jar" -d $t/test-classes && rm -rf $t/test-classes/META-INF
  fi
done
res=()
for d in $t/aar-res/*/res; do res+=(-S "$d"); done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${assets[@]}" "${res[@]}" \
  -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
