#!/bin/sh
# Build step run by Maven (generate-sources): links the app's and the AARs' resources with
# Debian's aapt into the R classes and the resource apk that Robolectric reads, and builds the
# native engine's stand-in (stubs/native) for this machine with gcc.
set -e
T=target
AAR=$T/aar
GEN=$T/generated-sources/r
mkdir -p $GEN $T/native $T/test-classes/com/android/tools

# aapt 1 (API 29) needs four rewrites of library resources.
res_args=""
packages=""
for d in $AAR/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  find "$d/res" -name '*.xml' | while read -r f; do
    sed -i -E -e 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g' -e '/<macro /d' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' "$f"
    case "$f" in */res/layout*) sed -i 's#"@id/#"@+id/#g' "$f" ;; esac
  done
  res_args="$res_args -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  packages="$packages${packages:+:}$pkg"
done

aapt package -f -m -J $GEN -M src/main/AndroidManifest.xml -S src/main/res $res_args \
  --auto-add-overlay --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.pellania.musicjoiner
PROPS

if [ -d stubs/native ]; then
  J=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
  gcc -O2 -shared -fPIC -I"$J/include" -I"$J/include/linux" -o $T/native/libnative.so stubs/native/*.c -lm
fi
