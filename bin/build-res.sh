#!/usr/bin/env bash
# Android resources for the Maven build (run by the pom at generate-sources): unpacks the AARs
# that Maven copied into target/aars, puts their classes on the class path, and packages the app's
# and the libraries' res with Debian's aapt into target/app.ap_, the apk that Robolectric reads.
# Usage: bin/build-res.sh FRAMEWORK_RES_APK
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes"

res=(-S src/main/res)
packages=()
for aar in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  dir="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  classes="$t/classes"
  case "$aar" in "$t"/aars/test/*) classes="$t/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads none of these newer forms: rewrite them in the unpacked copy.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr name="android:[^"]+") format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" (name="android:[^"]+")|<attr \1|g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" --auto-add-overlay \
  --non-constant-id -m -A src/main/assets -J "$t/generated-sources/r" -F "$t/app.ap_" \
  --custom-package "${packages[0]}" --extra-packages "$extra"
