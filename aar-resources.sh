#!/usr/bin/env bash
# Build step (generate-sources): Maven puts no AAR on a class path, so each AAR that Maven copied
# to target/aar-files is unpacked here; its classes.jar goes into target/classes (androidx.test's
# monitor and espresso-idling-resource, test libraries, into target/test-classes) and its res/ into aapt, which makes R.java for
# the app and for each AAR's package, and the resource APK that Robolectric reads.
set -euo pipefail
target=target
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=() pkgs=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$aar")
  case $name in
    monitor*|espresso-idling-resource*) (cd "$target/test-classes" && jar xf "$OLDPWD/$dir/classes.jar"); continue ;;
    *) (cd "$target/classes" && jar xf "$OLDPWD/$dir/classes.jar") ;;
  esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
aapt package -f -m --auto-add-overlay \
  -M AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
