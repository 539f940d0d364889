#!/usr/bin/env bash
# Runs before compiling (generate-sources): the sources that take part in the build,
# the AARs' classes and resources, R classes and the resources apk that Robolectric reads.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
cd "$base"

# 1. src/main/java less the files named in build/left-out.txt
rm -rf "$target/build-src" && mkdir -p "$target/build-src"
(cd src/main/java && find . -type f | sed 's|^\./||' | sort \
  | { grep -vxF -f <(grep -v "^#" "$base/build/left-out.txt" | sed "/^$/d") || true; } \
  | tar -cf - -T - | tar -C "$target/build-src" -xf -)
# with the stand-ins of SDKs that no registry serves (stubs/java)
[ -d stubs/java ] && cp -r stubs/java/. "$target/build-src/"

# 2. each AAR unpacked into its own folder; its classes (and libs/*.jar) into target/classes
# (after a change of versions, run 'mvn clean' once so that no older classes stay)
mkdir -p "$target/aar" "$target/classes"
aars=()
for f in "$target"/aar-files/*.aar; do
  name="$(basename "$f" .aar)"
  dir="$target/aar/$name"
  aars+=("$dir")
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    # API 31+ folders stay out of Debian's aapt (API 29); build/fixres.py rewrites the rest
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    python3 "$base/build/fixres.py" "$dir/res"
  fi
  touch "$dir/.done"
done

# 3. R classes (the app's and each library's that has resources) and the resources apk
res_args=(); pkgs=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
for dir in "${aars[@]}"; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res_args+=(-S "$dir/res")
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# own packages with an R of their own (build/extra-r-packages.txt, one a line)
[ -f build/extra-r-packages.txt ] && while read -r pkg; do
  [ -n "$pkg" ] && [ "${pkg:0:1}" != "#" ] && pkgs+=("$pkg")
done < build/extra-r-packages.txt
asset_args=(); [ -d src/main/assets ] && asset_args+=(-A src/main/assets)
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
python3 "$base/build/lstar.py" "$target/generated-sources/r"

rm -rf "$target/aar-files"

# 4. where Robolectric finds them
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ray.radardetector
PROPS
