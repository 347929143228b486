#!/usr/bin/env bash
# Puts the classes of the AAR dependencies into target/classes and turns the app's and the
# libraries' resources into R.java (one table, Debian's aapt v1) and a resources.ap_ for Robolectric.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar-res" "$target/android" "$target/generated-sources/r"

stamp=$target/android/.stamp
if [ -f "$stamp" ] && [ -z "$(find "$root/src/main/res" "$root/src/main/assets" "$root/src/main/AndroidManifest.xml" "$target/aar" -newer "$stamp" 2>/dev/null | head -1)" ]; then
    exit 0
fi

res_args=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    work=$target/aar-x/$name
    rm -rf "$work" && mkdir -p "$work"
    unzip -q -o "$aar" -d "$work"
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$target/classes" -x "META-INF/MANIFEST.MF" "META-INF/versions/*" "module-info.class" 2>&1 | { grep -v "caution: excluded" || true; }; fi
    done
    if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
        rm -rf "$target/aar-res/$name" && cp -r "$work/res" "$target/aar-res/$name"
        # aapt v1 rejects these forms: patch the copies.
        find "$target/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr [^>]*name="android:/s# format="[^"]*"##' \
            -e '/<attr name="android:lStar"\s*\/>/d' {} +
        res_args+=(-S "$target/aar-res/$name")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

for r in $(find "$target/generated-sources/r" -name R.java); do
    # Drop aapt's javadoc; core reads ColorStateListItem_android_lStar on SDK 31+.
    sed -i -E -e '/^\s*\/\*\*/,/\*\//d' -e '/^\s*\/\*.*\*\/\s*$/d' \
        -e 's/^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([^;]*);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/' "$r"
done
# The app holds its own R$styleable.java, so its R must not nest a styleable class.
app_r=$target/generated-sources/r/com/evdetra/speedbooster/R.java
awk '/^    public static final class styleable \{/{s=1} !s{print} s&&/^    \}/{s=0}' "$app_r" > "$app_r.tmp" && mv "$app_r.tmp" "$app_r"
touch "$stamp"
