# Makes R.java and the resources file from src/main/res and the libraries' aars (Debian's aapt),
# and tells Robolectric where they are.
set -e
mkdir -p target/generated-sources/r target/classes target/test-classes/com/android/tools
S=""; P=""
for a in target/aars/*.aar; do d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d; done
for d in target/aars/*/; do d=${d%/}
  [ -f $d/classes.jar ] && (cd target/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    [ "$pkg" = androidx.cardview ] || P="$P:$pkg"
    S="$S -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J target/generated-sources/r -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.app.rojgarresult\n' $PWD/target/resources.ap_ $PWD/src/main/AndroidManifest.xml $PWD/src/main/assets > target/test-classes/com/android/tools/test_config.properties
