#!/usr/bin/env bash
# Android side of the Maven build (run by pom.xml in generate-sources):
#  1. unpacks the AndroidX AARs that Maven copied to target/aar-files: their classes onto the class
#     paths (test-only AARs onto the test class path), their resources and manifests into target/aar;
#  2. compiles the app's resources with the AARs' ones by Debian's aapt, writing R.java for the
#     manifest's package, for each R package the code uses and for each AAR with resources;
#  3. writes com/android/tools/test_config.properties, which points Robolectric at the merged
#     manifest, the resource apk and the assets.
set -euo pipefail
base=$1; target=$2; framework=$3
shift 3
packages=$*
aars=$target/aar; gen=$target/generated-sources/r
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar); dir=$aars/$name
  unzip -q -o "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  case $name in
    monitor|espresso-idling-resource) classes=$target/test-classes ;;
    *) classes=$target/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt reads no <id> tag: write it in the <item type="id"> form that it reads
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages $pkg"
  fi
done
assets=$base/src/main/assets; [ -d "$assets" ] || { assets=$target/no-assets; mkdir -p "$assets"; }
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" -I "$framework" \
  --extra-packages "$(echo $packages | tr ' ' ':')" -J "$gen" -F "$target/resources.ap_"
manifest_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n 1)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=$manifest_pkg
PROPS
