#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the classes of the AARs that
# maven-dependency-plugin copied into target/aars, makes R and the resource apk with Debian's aapt from
# src/main/res and the AARs' resources, and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
base=$1 out=$2 framework=$3
app_package=com.yx.qyzbt.nearme.gamecenter
classes=$out/classes gen=$out/generated-sources/r unpacked=$out/aar-unpacked
assets=$base/src/main/assets
mkdir -p "$classes" "$gen" "$unpacked"
[ -d "$assets" ] || assets=$out/no-assets && mkdir -p "$assets"

res=(-S "$base/src/main/res") packages=()
for aar in "$out"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$classes"
        # Debian's aapt reads an id only in the long form <item type="id" .../>.
        find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -z "$package" ] || packages+=("$package")
done
# Packages whose R the app's code reads besides its own.
packages+=(com.heytap.msp.mobad.api)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$assets" \
    -I "$framework" -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$assets
android_custom_package=$app_package
PROPS
