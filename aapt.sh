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
# SmartRefreshLayout's kernel AAR is built on the support library: map its class references to androidx, as
# Android's build does (jetifier), by rewriting the names in the class files' constant pools.
python3 - target/classes/com/scwang/smart <<'PY'
import pathlib, struct, sys
rules = [("android/support/annotation/", "androidx/annotation/"),
         ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
         ("android/support/v4/view/", "androidx/core/view/"), ("android/support/v4/content/", "androidx/core/content/"),
         ("android/support/v4/widget/", "androidx/core/widget/"), ("android/support/v7/widget/", "androidx/recyclerview/widget/"),
         ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
         ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout")]
size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}
for f in pathlib.Path(sys.argv[1]).rglob("*.class"):
    b = f.read_bytes(); n = struct.unpack(">H", b[8:10])[0]; out = bytearray(b[:10]); i, k = 10, 1
    while k < n:
        t = b[i]
        if t == 1:
            l = struct.unpack(">H", b[i + 1:i + 3])[0]; s = b[i + 3:i + 3 + l].decode("latin-1")
            for old, new in rules:
                s = s.replace(old, new)
            out += b"\x01" + struct.pack(">H", len(s)) + s.encode("latin-1"); i += 3 + l
        else:
            out += b[i:i + size[t]]; i += size[t]; k += t in (5, 6)
        k += 1
    f.write_bytes(out + b[i:])
PY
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
