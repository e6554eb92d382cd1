#!/usr/bin/env bash
# Unzips each AAR's classes into target/classes and makes R.java and the resource APK with aapt.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=()
for a in $T/aar/*.aar; do d=$T/aar/$(basename "$a" .aar); [ -d "$d" ] || unzip -qo "$a" -d "$d"; done
for d in $T/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j" -x 'META-INF/*' || true); done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.miririo.mmgg.com.mmgg_android
P
# The app keeps its own Manifest.java (the JPUSH_MESSAGE permission); drop aapt's copy of it.
rm -f $T/generated-sources/r/com/miririo/mmgg/com/mmgg_android/Manifest.java
