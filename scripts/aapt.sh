#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (and target/aar-test, whose
# classes go to target/test-aar-classes, on the tests class path): their classes go into the
# output folder, their res/ folders and packages are gathered, and
# Debian's aapt makes R for the app and every library package, and the resource package
# (target/weather.ap_) that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-aar-classes $t/generated-sources/r $t/unpacked
res=()
pkgs=()
unpack() { # $1 the AAR, $2 the folder its classes go to
    local d=$t/unpacked/$(basename "$1" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then (cd "$2" && unzip -qo "../../$d/classes.jar" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]); fi
}
for a in $t/aar/*.aar; do
    unpack "$a" $t/classes
    d=$t/unpacked/$(basename "$a" .aar)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
for a in $t/aar-test/*.aar; do
    [ -f "$a" ] && unpack "$a" $t/test-aar-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    "${assets[@]}" -J $t/generated-sources/r -F $t/weather.ap_
