#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars and
# target/test-aars, puts their classes in target/classes and target/test-aars-classes, and makes R
# (for the app and the library packages) and the compiled resources for Robolectric with aapt.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes test-aars-classes generated-sources/r
res=()
for aar in aars/*.aar test-aars/*.aar; do
    out=${aar%.aar}
    rm -rf "$out"
    unzip -q -o "$aar" -d "$out"
    case $aar in aars/*) classes=classes ;; *) classes=test-aars-classes ;; esac
    if [ -f "$out/classes.jar" ]; then unzip -q -o "$out/classes.jar" -d "$classes"; fi
    if [ $classes = classes ] && [ -d "$out/res" ]; then res+=(-S "$out/res"); fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview
