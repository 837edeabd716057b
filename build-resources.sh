#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts the classes of the AARs that
# maven-dependency-plugin copied into target/aar on the class paths, and compiles src/main/res with
# Debian's aapt into R.java (for the app and each library package) and the resource package that
# Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
work=$target/aar-unpacked
rm -rf "$work"
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$work/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # An empty classes.jar (support-v4's) makes unzip exit 1: nothing to take from it.
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$out" || [ $? -eq 1 ]; }
    done
    if [ "$scope" != test ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --custom-package com.mivorio.dev771023.app930706 \
    --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivorio.dev771023.app930706
PROPS
