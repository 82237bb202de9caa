#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied, puts their classes on the class paths, links the
# app's, the stubs' and the AARs' resources with Debian's aapt into R (final ids for every package)
# and target/privacyalbum.ap_, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res -S stubs/res)
pkgs=()
for a in $t/aars/*.aar $t/test-aars/*.aar; do rm -rf "${a%.aar}" && unzip -qo "$a" -d "${a%.aar}"; done
for d in $t/aars/*/; do
  # This aapt does not take <id name="x"/>, which some AARs' values.xml hold.
  [ -f "$d/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d/res/values/values.xml"
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $t/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for d in $t/test-aars/*/; do unzip -qqo "$d"classes.jar -d $t/test-classes; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/privacyalbum.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/privacyalbum.ap_
android_custom_package=com.galtetia.privacyalbum
PROPS
