#!/usr/bin/env bash
# Build step (run by pom.xml in initialize): hard-links the package folders of the compiled set (and any
# extra ones) from src/main/java into <build dir>/set-src, and the same folders of src/test/java into
# <build dir>/set-test. Both compilers take these as their source roots, so each sees exactly the set,
# with Java files under their package paths. (Hard links, not symbolic ones: the Kotlin Maven plugin
# finds no sources behind a symbolic link.)
# Files that README.md's "Left out of the build" section names (lines "- `path/to/File.java`: why",
# paths under src/main/java) are taken out of set-src again.
# Usage: scripts/sourceset.sh <project dir> <build dir> <package folder or file>...
set -euo pipefail
base=$1
target=$2
shift 2
for kind in src:main test:test; do
  out=$target/set-${kind%%:*}
  rm -rf "$out"
  mkdir -p "$out"
  for dir in "$@"; do
    case $dir in ""|-|.|..) continue ;; esac
    from=$base/src/${kind##*:}/java/$dir
    [ -e "$from" ] || continue
    mkdir -p "$out/$(dirname "$dir")"
    cp -al "$from" "$out/$dir"
  done
done

sed -n '/^## Left out of the build/,/^## /p' "$base/README.md" \
  | sed -n 's/^- `\([^`*]*\.\(java\|kt\)\)`:.*/\1/p' \
  | while read -r file; do rm -f "$target/set-src/$file"; done
