#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes into target/classes (so kotlinc, javac and surefire see them),
# links their res/ with src/main/res by Debian's aapt into the R classes and the resource APK, and
# writes the test_config.properties through which Robolectric finds that APK and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/lstar"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/lstar/res/values" "$T/test-classes/com/android/tools"

res=(); pkgs=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 10 does not read <id name="X"/> in values files.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# android:lStar (API 31) is used by androidx.core and foregroundServiceType's flag "camera" (API 30)
# by the manifest; framework-res.apk (API 29) lacks both, so a tiny package "android" declares them
# at their ids in android-all 35.
cat > "$T/lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$T/lstar/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
  <attr name="foregroundServiceType">
    <flag name="dataSync" value="0x01"/><flag name="mediaPlayback" value="0x02"/>
    <flag name="phoneCall" value="0x04"/><flag name="location" value="0x08"/>
    <flag name="connectedDevice" value="0x10"/><flag name="mediaProjection" value="0x20"/>
    <flag name="camera" value="0x40"/><flag name="microphone" value="0x80"/>
  </attr>
  <public type="attr" name="foregroundServiceType" id="0x01010599"/>
</resources>
XML
aapt package -f -x -M "$T/lstar/AndroidManifest.xml" -S "$T/lstar/res" -F "$T/lstar/lstar.apk"

aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I "$T/lstar/lstar.apk" -I "$FRAMEWORK" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zalsanix.recorder
PROPS
