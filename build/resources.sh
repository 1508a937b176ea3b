#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aar: their classes join <classes> (Maven puts no
# AAR on a class path) and their res is linked with src/main/res through Debian's aapt, in one run:
# the R classes (the app's, org.wysaid.library's and each AAR's) and the resources APK that
# Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
out=$1
classes=$2
mkdir -p "$classes"
for file in "$out"/aar/*.aar; do
  dir=${file%.aar}
  [ -d "$dir" ] || unzip -q -o "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
done
base=$(cd "$(dirname "$0")/.." && pwd)
res=()
pkgs=(org.wysaid.library)
for aar in "$out"/aar/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$aar/res" ] || continue
  fixed="$out/aar-res/$(basename "$aar")"
  rm -rf "$fixed" && mkdir -p "$out/aar-res" && cp -r "$aar/res" "$fixed"
  # this aapt reads no <id name=".."/>, no format on android: attrs and no android:lStar (API 31)
  find "$fixed" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' \
    -e '/android:lStar/d' {} +
  res+=(-S "$fixed")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r" "$out/robolectric-config/com/android/tools"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -J "$out/generated-sources/r" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$out/resources.ap_"
cat > "$out/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.filter.image.camera.film.polaroid.fuji
PROPS
