#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aars, puts their classes into <target>/classes,
# links the app's resources with theirs through Debian's aapt (R.java and a resources apk) and
# writes the test_config.properties through which Robolectric finds that apk.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked="$target/aar-unpacked"
gen="$target/generated-sources/r"
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir="$unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# The libraries' jar manifests are not the app's.
rm -rf "$target/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.apk" \
  ${extra:+--extra-packages "$extra"}

config="$target/robolectric-config/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lgb.coating
PROPS
