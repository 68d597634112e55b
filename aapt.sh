#!/usr/bin/env bash
# Called by the pom in target/: Maven puts no aar on a classpath, so each aar's jars are unpacked
# into the classes folders; Debian's aapt then builds R (for the app and each aar's package) and
# the resource apk that Robolectric reads, from the app's res together with every aar's res.
# Arguments: the project folder, framework-res.apk.
set -e
base=$1
res=
packages=
unpack() {
    for aar in aars/$1/*.aar; do
        dir=aars/unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir" "$2"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
        done
        if [ "$1" = main ]; then
            [ -d "$dir/res" ] && res="$res -S $dir/res"
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
}
unpack main classes
unpack test test-classes
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -A "$base/src/main/assets" -I "$2" -J generated-sources/r -F resources.ap_ --extra-packages "${packages#:}"
