#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources) after the AARs are copied to target/aar/{main,test}:
# unpacks them, puts their classes on the class paths, makes the R classes with aapt from
# src/main/res and the AARs' res, and writes the config that tells Robolectric where they are.
set -euo pipefail
framework_res=$1
t=target

for scope in main test; do
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    mkdir -p "$t/aar/$scope" "$t/aar-x/$scope" "$out"
    for aar in "$t/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar-x/$scope/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
    done
done

# aapt v1 does not read <id name="x"/> in values files.
find "$t/aar-x/main" -path '*/res/values*' -name '*.xml' \
    -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +

res_args=()
packages=()
for dir in "$t"/aar-x/main/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" -J "$t/generated-sources/r" --extra-packages "$extra" \
    -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.garralix.mcpemod.jennygirlmodmcpe
EOF
