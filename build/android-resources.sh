#!/bin/bash
# Run by Maven (generate-sources) from the project root: unpacks the AARs that
# maven-dependency-plugin listed, runs aapt over app + library res, writes Robolectric's config.
set -euo pipefail
T=$PWD/target U=$PWD/target/aar R=$PWD/target/generated-sources/r PKG=com.computer.launcher.win11launcherpro
rm -rf "$U" "$T/r.new"; mkdir -p "$U" "$T/r.new" "$T/generated-sources" "$T/classes" "$T/test-classes/com/android/tools"
main=$(tr ':' '\n' < "$T/aar-main.txt")
res=() pkgs=()
for a in $(tr ':' '\n' < "$T/aar-test.txt"); do
  d=$U/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  out=$T/test-classes; grep -qxF "$a" <<< "$main" && out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi; done
  [ "$out" = "$T/classes" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # aapt v1 does not know some aapt2-only syntax: rewrite the unpacked copies
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/r.new" --custom-package $PKG \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
diff -rq "$T/r.new" "$R" > /dev/null 2>&1 || { rm -rf "$R"; cp -r "$T/r.new" "$R"; }  # keep R's timestamps
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" $PKG > "$T/test-classes/com/android/tools/test_config.properties"
