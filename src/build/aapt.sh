#!/bin/bash
# 1) unpack every AAR in target/aar-files to target/aars/<name>/
# 2) extract classes.jar and libs/*.jar of each into target/classes (on every class path)
# 3) aapt: link src/main/res + every AAR's res into target/aapt/resources.ap_ and write R.java
#    for the app package and for every AAR's manifest package (--extra-packages)
set -euo pipefail
BASE="$1"; T="$2"
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/aapt"
res=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    # classes built against the old support library are rewritten to androidx (src/build/Jetify.java)
    if unzip -p "$d/classes.jar" | grep -ac 'android/support/' > /dev/null; then
      java -cp "$(ls "$T"/build-tools/*.jar | paste -sd: -)" "$BASE/src/build/Jetify.java" "$d/classes.jar" "$d/classes-androidx.jar"
      mv "$d/classes-androidx.jar" "$d/classes.jar"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/MANIFEST.MF' -d "$T/classes"
    done
    # aapt2-only syntax that aapt v1 rejects, rewritten to its aapt v1 equivalent:
    #  <id name="x"/>                       -> <item type="id" name="x"/>   ("Found tag id where item is expected")
    #  <attr format=".." name="android:x"/> -> <attr name="android:x"/>     ("Attribute "android:x" has already been defined")
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -E -i \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
      #  "@id/x" used before its "@+id/x" (aapt2 allows forward references) -> "@+id/x"
      #  ("No resource found that matches the given name (at 'checkedButton' with value '@id/...')")
      find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
      #  android:lStar (API 31, core >= 1.7) is unknown to the API-29 framework-res: dropped
      #  ("No resource found for attribute 'lStar' in package 'android'")
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -E -i \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d' -e 's# android:lStar="[^"]*"##g'
    fi
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -I "$FW" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/aapt/resources.ap_"
# android:lStar was dropped from the ColorStateListItem styleable above, but androidx.core (>= 1.7)
# reads R.styleable.ColorStateListItem_android_lStar (else "NoSuchFieldError: ColorStateListItem_android_lStar"
# when a Material view inflates): alias it to the index of the library's own lStar attribute.
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 -r sed -E -i \
  's#^( *)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#'
