#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class paths, rewrites what Debian's aapt (v1) can't read in their resources,
# and links the app's res/ with theirs into R.java (target/generated-sources/r) and the resource package
# that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
# Packages whose R is kept in the tree: no second copy is generated.
own_r="androidx.cardview"

unpack() { # $1: folder of .aar files, $2: class folder
  local aar name dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -f "$dir/.done" ] || [ ! -f "$2/.$name" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"; done
      [ -d "$dir/res" ] && rewrite "$dir/res"
      touch "$dir/.done" "$2/.$name"
    fi
  done
}

rewrite() { # the rewrites aapt v1 needs on library resources
  local res=$1
  # values and styles that only newer platforms have
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
    -e 's#<item name="android:lStar"[^<]*</item>##g' \
    -e 's#\s(android|app):lStar="[^"]*"##g' \
    -e 's#<attr name="android:lStar"\s*/>##g' \
    -e 's#<item ([^>]*)type="dimen" format="fraction"#<item \1type="fraction"#g'
  # percentages as dimens are fractions
  local fractions
  fractions=$(grep -rhoE '<dimen name="[^"]+">[0-9.]+%</dimen>' "$res" | sed -E 's#<dimen name="([^"]+)".*#\1#' || true)
  for f in $fractions; do
    find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e "s#<dimen name=\"$f\">([^<]*)</dimen>#<item name=\"$f\" type=\"fraction\">\\1</item>#" -e "s#@dimen/$f([\"<])#@fraction/$f\\1#g"
  done
  find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  # macros (material >= 1.9): every use is replaced by the macro's value
  local macros
  macros=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res" || true)
  if [ -n "$macros" ]; then
    echo "$macros" | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1"|\2"|g; s|>@macro/\1<|>\2<|g#' > "$res/../macros.sed"
    find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E -f "$res/../macros.sed"
    find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#<macro name="[^"]+">[^<]*</macro>##g'
  fi
}

unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

# link: the app's res first, so that it wins
args=(-S src/main/res)
packages="com.example.overseagrapher:com.galnonex.lib:byc.imagewatcher.view.imagewatcher"
for dir in "$target"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -f "$target/aars/main/$(basename "$dir").aar" ] || continue
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case ":$own_r:$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg";; esac
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -I "$framework" \
  "${assets[@]}" "${args[@]}" --extra-packages "$packages" -F "$target/resources.ap_"
# core's ColorStateListInflaterCompat reads the lStar index under the android: name that was dropped above
find "$target/generated-sources/r" -name R.java -print0 | xargs -0 -r sed -i -E \
  's#^(\s*public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);)#\1 public static int ColorStateListItem_android_lStar=\3;#'
