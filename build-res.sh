#!/usr/bin/env bash
# Called by pom.xml in generate-sources: unpacks the support AARs that Maven copied to
# target/aars (classes into target/classes, test-only ones into target/test-classes),
# then runs aapt over the app's resources and theirs, writing R and the .ap_ Robolectric reads.
set -euo pipefail
target=$1 rdir=$2
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$rdir"
res=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > "$target/test.jar"
    unzip -qo "$target/test.jar" -x 'META-INF/*' -d "$target/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.constraint:android.support.compat:android.support.coordinatorlayout \
    -F "$target/dalnefen.ap_"
