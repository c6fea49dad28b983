#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars (classes into target/classes, where every
# compiler and the tests look first, since Maven puts no AAR on a class path), then makes R.java for the app and for every AAR package that has resources, and the packaged
# resources (target/app.ap_) that Robolectric reads, with Debian's aapt.
# Usage: scripts/aapt.sh <basedir> <build dir>
set -euo pipefail
base=$1; t=$2; aars=$t/aar
mkdir -p "$t/classes" "$aars"
for f in "$t"/aars/*.aar; do
  d=$aars/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  fi
done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
args=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  # this aapt refuses <id name="x"/>; <item type="id" name="x"/> says the same
  find "$d/res/values" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
  args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" --extra-packages "$extra" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.pixelshot.photovideoeditor
PROPS
