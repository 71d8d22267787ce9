#!/usr/bin/env bash
# Run by pom.xml: unpacks the AARs in target/aars, puts their classes on the class path and
# makes R and the resource apk (read by Robolectric) with Debian's aapt.
set -eu
cd "$(dirname "$0")"
t=$PWD/target res=() pkgs=()
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
for aar in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    [ ! -f "$d/classes.jar" ] || (cd "$t/classes" && jar xf "$d/classes.jar")
    if [ -d "$d/res" ]; then
        # aapt v1 reads no short <id name=".."/> tag.
        grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/'
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -J "$t/generated-sources/r" -F "$t/app.apk" \
    --custom-package com.welneza.art --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
echo "android_resource_apk=$t/app.apk" > "$t/classes/com/android/tools/test_config.properties"
