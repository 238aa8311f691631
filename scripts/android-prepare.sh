#!/usr/bin/env bash
# Build step run by Maven (generate-sources), since there is no Android Gradle plugin here:
# unpacks the AARs that the dependency plugin copied to target/aars, makes R for the app, its two
# libraries and every AAR with Debian's aapt, writes Robolectric's test_config.properties, and
# stages the Kotlin sources for the compile without the committed copies of processor output.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-ids.txt $T/aar $T/aar-classes $T/generated-sources/r $T/staged-src $T/aar-res-ids
mkdir -p $T/tmp $T/aar $T/aar-classes $T/generated-sources/r $T/staged-src $T/aar-res-ids/values

packages="com.zentaro:com.cyralix.update"
res_args=(-S src/main/res)
for f in $T/aars/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/aar-classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-classes; done
    if [ -s "$d/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
        grep '^int id ' "$d/R.txt" | awk '{print $3}' >> $T/aar-ids.txt || true
    fi
    if [ -d "$d/res" ]; then
        # What aapt v1 cannot read: attributes newer than its framework-res (API 29), android:
        # attributes declared again with a format, and the <id name=".."/> form of an id.
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' \
            -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
            -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' \
            -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$d/res")
    fi
done
# Every id an AAR names, declared once, so that forward @id/ references resolve.
{ echo '<resources>'; sort -u $T/aar-ids.txt | sed 's|.*|<item type="id" name="&"/>|'; echo '</resources>'; } \
    > $T/aar-res-ids/values/ids.xml
res_args+=(-S $T/aar-res-ids)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I $FRAMEWORK \
    --extra-packages "$packages" -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zentaro.china.child
PROPS

# The committed *Factory, *_MembersInjector, *_GeneratedInjector, *_HiltModules* and Room *_Impl
# copies stay in the tree; Hilt, Dagger and Room make them anew from the Kotlin sources.
cp -r src/main/java/. stubs/java/. $T/staged-src/
find $T/staged-src \( -name '*Factory.java' -o -name '*_MembersInjector.java' -o -name '*_GeneratedInjector.java' \
    -o -name '*_HiltModules*.java' -o -name '*_Impl.java' \) -delete
