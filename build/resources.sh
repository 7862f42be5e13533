#!/usr/bin/env bash
# Build step run by Maven (process-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars (their classes go to target/classes, androidx.test:monitor's to
# target/test-classes), then runs Debian's aapt v1 once. It writes R.java for the app, for the
# in-house library and for every AAR package to target/generated-sources/r, and the resource
# package target/app.ap_ that Robolectric loads. The manifest names the app id
# (BuildConfig.APPLICATION_ID); R stays in the package of the code, de.alrevik.bsgapp.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res_args=()
pkgs=de.belvonia.mobile.android.initcommon
for aar in $t/aars/*.aar $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/unpacked/$name
  case "$aar" in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 refuses a format on android: attributes, which the framework already defines
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g' \
        -e 's/(<attr[^>]*) format="[^"]*"([^>]*name="android:[^"]*")/\1\2/g' {} +
    fi
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$out"; done
  [ "$out" = $t/classes ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done

# aapt v1 knows no res/navigation folder and no forward @id/ references
rm -rf $t/res
cp -r src/main/res $t/res
[ -d $t/res/navigation ] && mv $t/res/navigation $t/res/xml
find $t/res -name '*.xml' -exec sed -i -e 's/@navigation\//@xml\//g' -e 's/="@id\//="@+id\//g' {} +

aapt p -f -m --auto-add-overlay --custom-package de.alrevik.bsgapp -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S $t/res "${res_args[@]}" -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "$pkgs"
