#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, res kept for aapt) and makes R with Debian's aapt.
# Arguments: target dir, manifest package, extra R packages (colon separated), framework-res.apk.
set -euo pipefail
target=$1; package=$2; extra=$3; framework=$4
aars=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  if [ ! -e "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    touch "$dir/.unpacked"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay --min-sdk-version 16 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --custom-package "$package" --extra-packages "$extra"
