#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that copy-dependencies put in target/aars,
# puts their classes on the class paths and links every resource with Debian's aapt into
# target/resources.ap_ and the R classes in target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r

unpack() { # aar, folder for its classes
    local dir="$out/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

res_args=()
for aar in target/aars/main/*.aar; do
    unpack "$aar" target/classes
    res="$out/$(basename "$aar" .aar)/res"
    [ -d "$res" ] || continue
    # aapt v1 reads neither aapt2-era syntax nor resource folders qualified above API 29.
    find "$res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$res" -name '*.xml' -exec perl -pi -e '
        s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
        s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
        s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="$1">$2</item>#g;
        s#"\@id/#"\@+id/#g if $ARGV =~ m#/layout[^/]*/#;' {} +
    res_args+=(-S "$res")
done
# copy-dependencies puts the main AARs among the test ones too: only the others are test-only.
for aar in target/aars/test/*.aar; do
    [ -f "target/aars/main/$(basename "$aar")" ] || unpack "$aar" target/test-classes
done

# R classes for each library package that the libraries' code refers to.
packages=$(grep -rhoaE '([a-z][a-z0-9_]*/)+R\$[a-z]+' target/classes \
    | sed 's#/R\$.*##' | tr / . | grep -v '^com\.example\.sonyvpceh\.printingapplication$' \
    | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$packages" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
