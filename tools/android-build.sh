#!/usr/bin/env bash
# The Android part of the Maven build, run in generate-sources:
#  1. unpacks each AAR that the dependency plugin copied to target/aar-files (target/aar-files-test
#     for the test-only ones) into target/aar/<name>/, and its classes.jar and libs/*.jar into
#     target/classes (target/test-classes), since Maven puts no AAR on a class path;
#  2. runs Debian's aapt over the app's res, manifest and assets and every AAR's res: it writes R
#     (final ids) for the app, the base library, sdp and every AAR whose code reads its own resources
#     into target/generated-sources/aapt, and the resource apk that Robolectric loads.
# Usage: android-build.sh TARGET_DIR FRAMEWORK_RES_APK RESOURCE_APK
set -euo pipefail

target=$1
framework=$2
resource_apk=$3
project=$(cd "$(dirname "$0")/.." && pwd)
aar_dir=$target/aar

unpack() { # unpack AAR_FOLDER CLASSES_FOLDER
    local aar name
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        if [ ! -d "$aar_dir/$name" ] || [ "$aar" -nt "$aar_dir/$name" ]; then
            rm -rf "$aar_dir/$name"
            mkdir -p "$aar_dir/$name"
            unzip -q -o "$aar" -d "$aar_dir/$name"
        fi
        for jar in "$aar_dir/$name/classes.jar" "$aar_dir/$name"/libs/*.jar; do
            if [ -e "$jar" ]; then
                unzip -q -o "$jar" -d "$2"
            fi
        done
    done
}

unpack "$target/aar-files" "$target/classes"
unpack "$target/aar-files-test" "$target/test-classes"

# This aapt rejects an android: attribute that a library declares again with a format.
find "$aar_dir" -path '*/res/values*' -name '*.xml' -exec \
    sed -i -E -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
              -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' {} +

res_args=(-S "$project/src/main/res")
packages=com.pelvero.base:com.intuit.sdp
for dir in "$aar_dir"/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        case ":$packages:" in *":$package:"*) ;; *) packages=$packages:$package ;; esac
    fi
done

rm -rf "$target/generated-sources/aapt"
mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay \
    -M "$project/src/main/AndroidManifest.xml" \
    -I "$framework" \
    "${res_args[@]}" \
    -A "$project/src/main/assets" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/aapt" \
    -F "$resource_apk"
