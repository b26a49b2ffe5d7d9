#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks each AAR that Maven copied to target/aar,
# puts its classes.jar on the class path (target/classes) and links its res/ with the app's through
# Debian's aapt. Writes the R classes, the resources apk and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
out="$PWD/target"
gen="$out/generated-sources/r"
rm -rf "$out/aar-x" "$gen"
mkdir -p "$out/classes" "$gen" "$out/test-classes/com/android/tools"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -d "$out/classes"; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.apk"
# The first commit holds its own Manifest.java.
rm -f "$gen/ixtevio/callerid/location/gps/piano/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=ixtevio.callerid.location.gps.piano
PROPS
