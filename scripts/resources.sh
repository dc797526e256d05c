#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): puts the classes of every unpacked AAR on the class
# path (target/classes), then runs Debian's aapt over src/main/res and the AARs' res/ to make the R
# classes (target/generated-sources/r) and the resource package that Robolectric reads
# (target/resources.ap_, named in target/test-classes/com/android/tools/test_config.properties).
# Usage: scripts/resources.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1
target=$2
framework=$3
aars=$target/aars

# R classes the sources name; the tree already holds the R classes of com.vivo.healthview,
# com.vivo.bbkaccountlib, com.vivo.upgradelibrary, com.vivo.frameworksupport and
# com.vivo.datashare.sport.data.share (their numbers are pinned in res/values/public.xml).
packages=(
  cn.jalvovio.course
  com.torviria.widget.commonlayout com.torviria.widget.components.indexbar com.torviria.widget.navigation
  com.torviria.widget.responsive com.torviria.widget.smartrefresh com.torviria.widget.tipscard
  com.torviria.widget.tipspopupwindow com.torviria.widget.toolbar com.torviria.widget.vcoordinatorlayout
  com.torviria.widget.vgearseekbar
  com.vivo.framework.utils com.vivo.health.care com.vivo.health.course com.vivo.health.devices
  com.vivo.health.dl com.vivo.health.framework com.vivo.health.lib.resource com.vivo.health.main
  com.vivo.health.mine com.vivo.health.physical com.vivo.health.physical.business.oxygen.view
  com.vivo.health.share com.vivo.health.sport com.vivo.health.ui com.vivo.health.widget
  com.vivo.pay.base com.vivo.pay.base.core com.vivo.pay.buscard com.vivo.pay.mifare com.vivo.skin
  com.vivo.systemlighteffect com.vivo.video.vp.base com.vivo.wallet.common com.vivo.wallet.pay
)

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
resdirs=(-S "$base/src/main/res")
attrsupport=()
plainsupport=()
for file in "$target"/aar-files/*.aar; do
  aar=$aars/$(basename "$file" .aar)
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    # AARs are made by aapt2; aapt 1 reads no <id name="x"/> shorthand (written out as an item here)
    # and gives no new format to an android: attribute
    find "$aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    # Debian's framework-res is Android 10's: attributes of later Android versions are left out
    find "$aar" -path '*/res/*' -name '*.xml' -exec sed -i -E \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' -e 's#android:lStar="[^"]*"##g' {} +
  fi
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  for jar in "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  # The old support library defines the attributes of its AndroidX successors (same names) in older
  # formats, which aapt refuses beside them: AndroidX's resources stand for both, and the support
  # library's R classes are made from them. A support AAR whose res/ defines no attribute
  # (support-media-compat, transition) goes in whole, after all the others (below).
  case $(basename "$aar") in com.android.support*|android.arch*) supportlib=1 ;; *) supportlib=0 ;; esac
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    if [ $supportlib = 0 ]; then
      resdirs+=(-S "$aar/res")
    elif grep -rqE '<attr[[:space:]][^>]*(format=|[^/]>)' "$aar/res"; then
      attrsupport+=("$aar")
    else
      plainsupport+=(-S "$aar/res")
    fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" 2>/dev/null | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# Resources of the old support library that its AndroidX successors dropped (the support classes
# still name them: design's BottomNavigationView and TextInputLayout, for one): taken from the support
# AARs that stay out. Drawables, layouts and colours where no other resource of that type and name
# exists; the same for simple values (dimens, colours, integers, bools, strings, ids) of their values/;
# and the attributes of each of their declare-styleables that AndroidX defines (material 1.4 moved
# BottomNavigationView's to NavigationBarView), as references, which aapt adds to AndroidX's
# declare-styleable of that name.
supportres=$target/support-res
rm -rf "$supportres"
dirs=("$base/src/main/res")
for ((i = 1; i < ${#resdirs[@]}; i += 2)); do dirs+=("${resdirs[$i]}"); done
for ((i = 1; i < ${#plainsupport[@]}; i += 2)); do dirs+=("${plainsupport[$i]}"); done
find "${dirs[@]}" -path '*/res/*' ! -path '*/values*' -type f 2>/dev/null \
  | awk -F/ '{ t = $(NF-1); sub(/-.*/, "", t); n = $NF; sub(/\..*/, "", n); print t "/" n }' \
  | sort -u > "$target/file-names"
for file in "$aars"/com.android.support*/res/drawable*/*.png; do
  [ -f "$file" ] || continue
  name=$(basename "$file"); name=${name%%.*}
  grep -qx "drawable/$name" "$target/file-names" && continue
  folder=$supportres/$(basename "$(dirname "$file")")
  mkdir -p "$folder" && cp "$file" "$folder/"
done
for aar in "${attrsupport[@]}"; do
  for file in "$aar"/res/*/*; do
    case $file in */values*|*.png) continue ;; esac
    folder=$(basename "$(dirname "$file")"); name=$(basename "$file"); name=${name%%.*}
    grep -qx "${folder%%-*}/$name" "$target/file-names" && continue
    mkdir -p "$supportres/$folder" && cp "$file" "$supportres/$folder/"
  done
done
mkdir -p "$supportres/values"
find "${dirs[@]}" -path '*/values*' -name '*.xml' -exec cat {} + 2>/dev/null \
  | perl -ne 'print "attr $1\n" while /<attr\b[^>]*\bname="([^":]+)"/g;
      while (/<(dimen|color|integer|bool|string|item)\b([^>]*)>/g) {
        my ($tag, $a) = ($1, $2); my $type = $a =~ /\btype="([^"]+)"/ ? $1 : $tag;
        print "$type $1\n" if $type ne "item" && $a =~ /\bname="([^"]+)"/ }' \
  | sort -u > "$target/value-names"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for aar in "${attrsupport[@]}"; do
    [ -f "$aar/res/values/values.xml" ] || continue
    perl -e '
      my %known; open(my $k, "<", $ARGV[0]) or die; while (<$k>) { chomp; $known{$_} = 1 }
      local $/; open(my $v, "<", $ARGV[1]) or die; my $xml = <$v>;
      $xml =~ s/<!--.*?-->//gs;
      while ($xml =~ m{^\s*(<(dimen|color|integer|bool|string|item)\b([^>]*)>[^<]*</\2>|<item\b([^>]*)/>)}mg) {
        my ($el, $tag, $a) = ($1, $2 // "item", $3 // $4); my $type = $a =~ /\btype="([^"]+)"/ ? $1 : $tag;
        next if $type eq "item" || $a !~ /\bname="([^"]+)"/ || $known{"$type $1"}++;
        print "  $el\n";
      }
      while ($xml =~ m{<declare-styleable name="([^"]+)">(.*?)</declare-styleable>}gs) {
        my ($name, $body) = ($1, $2); my @attrs;
        while ($body =~ /<attr\b[^>]*\bname="([^"]+)"/g) { my $a = $1; push @attrs, $a if $a =~ /^android:/ || $known{"attr $a"} }
        next unless @attrs;
        print "  <declare-styleable name=\"$name\">", (map { "<attr name=\"$_\"/>" } @attrs), "</declare-styleable>\n";
      }' "$target/value-names" "$aar/res/values/values.xml"
  done
  echo '</resources>'
} > "$supportres/values/support-values.xml"
# The project's screens are the support library's AppCompatActivity: the decor layouts it inflates
# name its own views, not the AndroidX ones of the same layout names, and go in under "support_"
# names, which the support appcompat R class points to (below, after aapt), so each library's
# activities inflate their own decor
mkdir -p "$supportres/layout"
decors="abc_screen_simple abc_screen_simple_overlay_action_mode abc_screen_toolbar
  abc_screen_content_include abc_action_mode_bar abc_dialog_title_material"
for name in $decors; do
  sed -E 's#@layout/(abc_screen_content_include|abc_action_mode_bar)"#@layout/support_\1"#' \
    "$aars/com.android.support.appcompat-v7/res/layout/$name.xml" > "$supportres/layout/support_$name.xml"
done
# The support AlertDialog's layouts name its own views too; AndroidX's AlertDialog keeps the layouts
# of those names, so the support ones go in under "support_" names, which the project's dialog theme
# (AppAlertDialogStyle) points to
for name in abc_alert_dialog_material abc_alert_dialog_title_material abc_alert_dialog_button_bar_material; do
  sed 's#@layout/abc_alert_dialog_#@layout/support_abc_alert_dialog_#' \
    "$aars/com.android.support.appcompat-v7/res/layout/$name.xml" > "$supportres/layout/support_$name.xml"
done
# The support Snackbar's layouts name its own views as well: they go in under "support_" names, and the
# support design R class points its Snackbar layouts there (below, after aapt), so each library's
# Snackbar inflates its own
snackbars="design_layout_snackbar design_layout_snackbar_include mtrl_layout_snackbar mtrl_layout_snackbar_include"
for name in $snackbars; do
  cp "$aars/com.android.support.design/res/layout/$name.xml" "$supportres/layout/support_$name.xml"
done
resdirs=("${resdirs[@]:0:2}" -S "$supportres" "${resdirs[@]:2}" "${plainsupport[@]}")

# aapt 2 lets a layout name an id that another file declares; aapt 1 wants each declared beforehand
ids=$target/aar-ids/values
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  find "$aars" -path '*/res/layout*' -name '*.xml' -exec grep -ohE '"@\+?id/[A-Za-z0-9_.]+"' {} + \
    | sed -E 's#"@\+?id/([^"]+)"#    <item type="id" name="\1"/>#' | sort -u
  echo '</resources>'
} > "$ids/ids.xml"
resdirs+=(-S "$target/aar-ids")

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
r=$target/generated-sources/r
for name in $snackbars; do
  id=$(sed -n "s/.* int support_$name=\(0x[0-9a-f]*\);/\1/p" "$r/com/vivo/health/R.java")
  sed -i "s/ int $name=0x[0-9a-f]*;/ int $name=$id;/" "$r/android/support/design/R.java"
done
for name in $decors; do
  id=$(sed -n "s/.* int support_$name=\(0x[0-9a-f]*\);/\1/p" "$r/com/vivo/health/R.java")
  sed -i "s/ int $name=0x[0-9a-f]*;/ int $name=$id;/" "$r/android/support/v7/appcompat/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.vivo.health
PROPS
