#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder, after
# maven-dependency-plugin copied the AARs to target/aar/<scope>/. It
# 1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (test-scope AARs:
#    target/test-classes), which puts them on Maven's compile and test class paths;
# 2. runs Debian's aapt (v1) on src/main/res plus the AARs' res/, making R.java for the app and
#    for each library that has resources (target/generated-sources/r), and the resource apk
#    that Robolectric loads (target/resources.ap_, named in test_config.properties).
set -eu
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
set --   # collects "-S <aar>/res" pairs
pkgs=""
for aar in "$T"/aar/*/*.aar; do
  x="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$x"
  case "$aar" in "$T"/aar/test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  [ "$out" = "$T/classes" ] || continue
  if [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then set -- "$@" -S "$x/res"; fi
  if [ -s "$x/R.txt" ]; then   # the library's classes use R of its own package
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")"
  fi
done
pkgs=$(echo "${pkgs#:}" | tr : '\n' | sort -u | paste -sd: -)
# The -S order is the priority: the app's res first, then the libraries' (as overlays).
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "$@" \
  -I "$FRAMEWORK" --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
