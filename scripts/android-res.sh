#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs Maven copied into target/aars onto the class
# paths, then lets Debian's aapt make R (for the app, every AAR package and io.rong.imkit) and the
# resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
unpack() {
  mkdir -p "$2"
  for aar in "$T/aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    if [ "$1" = test ] && [ -e "$T/aars/main/$(basename "$aar")" ]; then continue; fi
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
    for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

res=(-S src/main/res)
pkgs="io.rong.imkit"
for d in "$T"/aars/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case ":$pkgs:" in *":$p:"*) ;; *) pkgs="$p:$pkgs" ;; esac
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.ap_"
