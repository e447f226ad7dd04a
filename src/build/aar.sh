#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks each AAR that target/aars.txt lists (written by
# maven-dependency-plugin): its jars go into target/classes, on both class paths; Debian's aapt
# builds R for the app and every library package, and the resources APK; Robolectric is told
# where the manifest and that APK are (com/android/tools/test_config.properties).
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aar.sh: aapt is missing (apt-get install -y aapt)" >&2; exit 1; }
[ -f "$framework" ] || { echo "aar.sh: $framework is missing (apt-get install -y android-framework-res)" >&2; exit 1; }

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=()
packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir=$target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    # AndroidX repeats the support library's resources under other packages: its resources
    # would clash, so only its R classes are made.
    if [ -d "$dir/res" ] && [[ "$aar" != */androidx/* ]]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    --custom-package com.apps.kuki --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.apps.kuki
PROPS
