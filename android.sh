#!/usr/bin/env bash
# Called by Maven (pom.xml): unpacks the AARs that the dependency plugin copied to target/aar and
# puts their classes on the class path. "main" also compiles the resources with Debian's aapt into
# target/resources.ap_ and writes the R classes to target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
mode=$1
out=target/aar-unpacked
classes=target/classes
[ "$mode" = test ] && classes=target/test-classes
mkdir -p "$out" "$classes"

res_args=() packages=()
for aar in $(cd target/aar/"$mode" && find . -name '*.aar' | sort); do
    # Test-scope copies include the main AARs, which are already in target/classes.
    if [ "$mode" = test ] && [ -f target/aar/main/"$aar" ]; then continue; fi
    dir=$out/${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/target/aar/$mode/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$classes/META-INF"

if [ "$mode" = main ]; then
    mkdir -p target/generated-sources/r
    extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
    aapt package -f -m --auto-add-overlay \
        -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
        -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
fi
