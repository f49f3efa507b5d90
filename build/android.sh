#!/usr/bin/env bash
# Android part of the Maven build, run in generate-sources after dependency:copy-dependencies.
# - puts the classes of every AAR on the class paths (main AARs into target/classes, test-only
#   AARs into target/test-classes), since Maven itself puts no AAR on a class path;
# - links src/main/res, the AARs' res and the assets with Debian's aapt into R.java (for the app's
#   package and each library package with resources) and a resources apk; the assets are
#   src/main/assets plus the fonts the FontFamily array names, copied with their licence from
#   Debian's fonts-dejavu-core;
# - writes com/android/tools/test_config.properties, which Robolectric reads to find them;
# - builds the photo filter stand-in's native library.
set -euo pipefail
base=${1:-.}
cd "$base"
t=target
framework=/usr/share/android-framework-res/framework-res.apk
fonts=/usr/share/fonts/truetype/dejavu
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # aar, class folder
  local aar=$1 out=$2 dir="$t/aar-x/$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"; done
  return 0
}

res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$t/classes"
  dir="$t/aar-x/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in "$t"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$t/aar/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

cp -r src/main/assets "$t/assets"
mkdir -p "$t/assets/fonts"
cp "$fonts/DejaVuSans.ttf" "$t/assets/fonts/font1.ttf"
cp "$fonts/DejaVuSerif.ttf" "$t/assets/fonts/font2.ttf"
cp "$fonts/DejaVuSansMono.ttf" "$t/assets/fonts/font3.ttf"
cp /usr/share/doc/fonts-dejavu-core/copyright "$t/assets/fonts/LICENSE"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml \
  -I "$framework" \
  --extra-packages "$extra" \
  -S src/main/res "${res[@]}" \
  -A "$t/assets" \
  -F "$t/resources.ap_"

pkg=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$pkg
EOF

# The photo filter stand-in's native part: EditImage loads "NativeImageProcessor" with
# System.loadLibrary, so the library is built here and put on java.library.path (pom.xml).
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$t/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$t/native/libNativeImageProcessor.so" stubs/com/zomato/photofilters/imageprocessors/NativeImageProcessor.c
