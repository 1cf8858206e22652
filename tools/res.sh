#!/bin/bash
# Compiles src/main/res with the unpacked AARs' resources: R.java for the app and each library, and the resource APK that Robolectric loads.
# It also empties target/included-src, so that a file newly put in the exclusion list is not compiled from an earlier copy.
set -e
cd "$(dirname "$0")/.."
T=target; rm -rf $T/flat $T/generated-sources/r $T/included-src; mkdir -p $T/flat $T/generated-sources/r $T/classes/com/android/tools
R=""; P=""
for a in $T/aar/*.aar; do mkdir -p ${a%.aar} && unzip -qo $a -d ${a%.aar}; done
for d in $T/aar/*/; do
  n=$(basename $d)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ]; then aapt2 compile --dir $d/res -o $T/flat/$n.zip; R="$R -R $T/flat/$n.zip"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml $R -R $T/flat/app.zip -A src/main/assets --auto-add-overlay --java $T/generated-sources/r --extra-packages ${P#:}
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.drabelix.maker.greetingcard.design.creator
P
