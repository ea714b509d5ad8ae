#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (lists written by maven-dependency-plugin), puts their
# classes on the class path, and makes R for the app and the libraries with Debian's aapt.
set -euo pipefail
t=$1
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=()
n=0
unpack() {  # $1: list of AARs joined by ':', $2: where their classes go
    while read -r a || [ -n "$a" ]; do
        [ -n "$a" ] || continue
        n=$((n + 1))
        d="$t/aar/$n"
        unzip -q -o "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] || continue
            unzip -q -o "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
        done
        if [ "$2" = "$t/classes" ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
            if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${p//.//}/R\\$")" != 0 ]; then
                pkgs+=("$p")
            fi
        fi
    done < <(tr ':' '\n' < "$1")
}
unpack "$t/aar-main.txt" "$t/classes"
unpack "$t/aar-test.txt" "$t/test-classes"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
