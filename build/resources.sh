#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) Maven copied to target/aars, then makes R and the resource
# package with aapt: classes go to target/classes, R to target/generated-sources/r, resources to
# target/resources.ap_ (read by Robolectric through test_config.properties).
set -euo pipefail
pkg="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aar $t/generated-sources/r
extra=()
resdirs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d $t/classes
    # Kotlin finds a library's top-level functions through its module file
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d $t/classes 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d $t/classes; done
    # aapt v1 does not read <id name="x"/>
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res"); extra+=("$p")
  fi
done
args=()
[ -d src/main/res ] && args+=(-S src/main/res)
[ -d src/main/assets ] && args+=(-A src/main/assets)
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${args[@]}" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
bc=$t/generated-sources/r/${pkg//.//}/BuildConfig.java
mkdir -p "$(dirname "$bc")"
printf 'package %s;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = false;\n}\n' "$pkg" > "$bc"
