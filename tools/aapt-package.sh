#!/usr/bin/env bash
# Compile an Android library's res/ + AndroidManifest.xml, together with the res/ of
# every AAR it uses, with Debian's aapt (v1), for Robolectric's binary resources mode.
#
# usage: aapt-package.sh <AndroidManifest.xml> <res dir> <dir with *.aar> <out dir> \
#                        <main R sources dir> <test R sources dir> [framework-res.apk]
# Writes:
#   <out dir>/resources.ap_      compiled resources.arsc + binary XML + manifest (Robolectric: android_resource_apk)
#   <out dir>/aar/<name>/        each AAR unzipped (res/, R.txt, AndroidManifest.xml, classes.jar)
#   <main R dir>/<pkg>/R.java    R of the library's own package (compiled with main code)
#   <test R dir>/<pkg>/R.java    R of each AAR package that has resources (R.txt not empty);
#                                AAR classes read their ids from these at run time (tests only)
set -euo pipefail
manifest=$1 res=$2 aars=$3 out=$4 main_r=$5 test_r=$6
fw=${7:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt  >/dev/null 2>&1 || { echo "aapt-package: 'aapt' not found; apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null 2>&1 || { echo "aapt-package: 'unzip' not found; apt-get install -y unzip" >&2; exit 1; }
[ -f "$fw" ] || { echo "aapt-package: $fw missing; apt-get install -y android-framework-res" >&2; exit 1; }

pkg_of() { sed -n 's/\(^\|.*[[:space:]]\)package="\([^"]*\)".*/\2/p' "$1" | head -n 1; }

rm -rf "$out" "$main_r" "$test_r"
mkdir -p "$out/aar" "$out/r" "$main_r" "$test_r"

app_pkg=$(pkg_of "$manifest")
[ -n "$app_pkg" ] || { echo "aapt-package: no package=\"...\" in $manifest" >&2; exit 1; }

# -S order = precedence: the library's own res first, then the AARs'.
res_args=()
[ -d "$res" ] && res_args+=(-S "$res")
extra=()
shopt -s nullglob
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$out/aar/$name"
  if [ -d "$out/aar/$name/res" ]; then
    # AARs are merged by aapt2, which writes <id name="x"/>; aapt (v1) wants <item type="id" name="x"/>.
    find "$out/aar/$name/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
             -e 's|<id name="\([^"]*\)"[[:space:]]*>[[:space:]]*</id>|<item type="id" name="\1"/>|g' {} +
    res_args+=(-S "$out/aar/$name/res")
  fi
  if [ -s "$out/aar/$name/R.txt" ]; then
    p=$(pkg_of "$out/aar/$name/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && extra+=("$p")
  fi
done

args=(package -f -m --auto-add-overlay --non-constant-id
      -M "$manifest" -I "$fw" "${res_args[@]}"
      -J "$out/r" -F "$out/resources.ap_")
# the module's own assets (src/main/assets beside res/), if any; AAR assets are not merged
assets=$(dirname "$res")/assets
[ -d "$assets" ] && args+=(-A "$assets")
if [ ${#extra[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)")
fi
aapt "${args[@]}"

# Split the generated R classes: own package -> main, AAR packages -> test.
app_dir=${app_pkg//.//}
mkdir -p "$main_r/$app_dir"
mv "$out/r/$app_dir/R.java" "$main_r/$app_dir/R.java"
( cd "$out/r" && find . -name R.java ) | while read -r f; do
  mkdir -p "$test_r/$(dirname "$f")"
  mv "$out/r/$f" "$test_r/$f"
done
echo "aapt-package: $app_pkg + ${#extra[@]} AAR package(s) -> $out/resources.ap_"
