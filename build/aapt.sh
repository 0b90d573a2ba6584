#!/usr/bin/env bash
# R classes and the resource apk from Debian's aapt: the app's res/ and assets/ over every AAR's
# res/ (unpacked by build/prepare-libs.sh), one R per package: the app's, each library's and
# cc.syririx.android. Also writes the config that Robolectric reads to load them.
# Usage: aapt.sh <app basedir> <app target dir> <libs target dir>
set -euo pipefail
app="$1"; target="$2"; libs="$3"
main="$app/../src/main"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$main/res")
for dir in "$libs"/aar/*/res; do res_args+=(-S "$dir"); done
packages=$( (cat "$libs/aar-packages.txt"; echo cc.syririx.android) | grep -vx cc.syririx.huawei | paste -sd: -)
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath "$main/AndroidManifest.xml")
android_resource_apk=$(realpath "$target/resources.ap_")
android_custom_package=cc.syririx.huawei
PROPS
