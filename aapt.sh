#!/bin/bash
# Unpacks the AARs (classes.jar onto the class path, res/ to aapt), then makes R and the resource apk for Robolectric.
set -e
cd "$(dirname "$0")"
args=(); pk=(com.mg.baseutils com.qiyukf.unicorn)
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  mkdir -p target/classes; [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  if [ -d "$d/res" ]; then
    # aapt 1 rejects the <id name="x"/> short form
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    aapt2 compile --dir "$d/res" -o "$d/res.flat.zip"; args+=(-R "$d/res.flat.zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
rm -rf target/classes/META-INF/*.kotlin_module 2>/dev/null || true
extra=$(IFS=:; echo "${pk[*]}")
mkdir -p target/generated-sources/r
# aapt2: aapt 1 insists that attr is the first resource type, but com.fenvero.common.R pins attrs at 0x7f03xxxx
# (res/values/public.xml). The app's resources go last, so they override the AARs'.
aapt2 compile --dir src/main/res -o target/app-res.flat.zip
aapt2 link -o target/resources.ap_ --java target/generated-sources/r --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${args[@]}" -R target/app-res.flat.zip $( [ -d src/main/assets ] && echo -A src/main/assets ) --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mg.ailths
P
