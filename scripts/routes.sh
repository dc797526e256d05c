#!/usr/bin/env bash
# Build step (run by pom.xml in process-classes): makes ARouter's route tables, interceptor lists and
# field injectors with ARouter's own annotation processors, from the compiled classes of the set
# (Java and Kotlin alike: javac reads their annotations from the class files), and ButterKnife's
# missing view bindings with ButterKnife's processor (from the Java sources), and compiles them into
# the build's classes. Injectors and bindings that the tree already holds are not made again.
# Usage: scripts/routes.sh <build dir> <class path> <processor path>
set -euo pipefail
target=$1
classpath=$target/classes:$2
processorpath=$3
src=$target/set-src
out=$target/generated-sources/routes
rm -rf "$out"
mkdir -p "$out"

# the class a source file declares under its own name
class_of() {
  local file=$1 package
  package=$(sed -n 's/^package[[:space:]]\{1,\}\([A-Za-z0-9_.]*\).*/\1/p' "$file" | head -n 1)
  local name
  name=$(basename "$file")
  echo "${package:+$package.}${name%.*}"
}

# the classes whose injector the tree already holds, in Java or Kotlin, under any file name
grep -rhoE 'class `?[A-Za-z0-9_]+[$][$]ARouter[$][$]Autowired' "$src" \
  | sed -E 's/class `?//; s/[$][$]ARouter[$][$]Autowired//' | sort -u > "$target/injectors"
routed=()
injected=()
while IFS= read -r file; do
  if grep -qE '@(Route|Interceptor)\(' "$file"; then
    routed+=("$(class_of "$file")")
  fi
  if grep -qE '^[[:space:]]*@Autowired' "$file" \
      && ! grep -qxF "$(basename "${file%.*}")" "$target/injectors"; then
    injected+=("$(class_of "$file")")
  fi
done < <(find -L "$src" \( -name '*.java' -o -name '*.kt' \) ! -name '*$$ARouter$$*')

processors=com.alibaba.android.arouter.compiler.processor
run() {
  javac -proc:only -implicit:none -nowarn -processorpath "$processorpath" -processor "$1" \
    -AAROUTER_MODULE_NAME=app -s "$out" -cp "$classpath" "${@:2}" 2>&1 | { grep -v '^Note:' || true; }
  return "${PIPESTATUS[0]}"
}
if [ ${#routed[@]} -gt 0 ]; then
  run "$processors.RouteProcessor,$processors.InterceptorProcessor" "${routed[@]}"
fi
if [ ${#injected[@]} -gt 0 ]; then
  run "$processors.AutowiredProcessor" "${injected[@]}"
fi

# ButterKnife's view bindings (X_ViewBinding) for the Java classes of the set that bind views and have
# none in the tree: made by ButterKnife's own processor from their sources, which lets it name R's ids
# where the classes name R2's. Bindings the tree holds are used as they are.
bound=()
while IFS= read -r file; do
  [ -f "${file%.java}_ViewBinding.java" ] && continue
  grep -qE '@(BindView|BindViews|OnClick|OnLongClick|OnCheckedChanged|OnItemClick|OnTextChanged|OnTouch)\(' "$file" \
    && bound+=("$file")
done < <(find -L "$src" -name '*.java' ! -name '*_ViewBinding.java')
if [ ${#bound[@]} -gt 0 ]; then
  javac -J--add-exports=jdk.compiler/com.sun.tools.javac.tree=ALL-UNNAMED \
    -J--add-exports=jdk.compiler/com.sun.tools.javac.code=ALL-UNNAMED \
    -proc:only -implicit:none -nowarn -encoding UTF-8 -processorpath "$processorpath" \
    -processor butterknife.compiler.ButterKnifeProcessor -s "$out" -cp "$classpath" "${bound[@]}" 2>&1 \
    | { grep -v '^Note:' || true; }
  while IFS= read -r made; do
    [ -f "$src/${made#"$out"/}" ] && rm "$made"
  done < <(find "$out" -name '*_ViewBinding.java')
fi

generated=$(find "$out" -name '*.java')
if [ -n "$generated" ]; then
  # shellcheck disable=SC2086
  javac --release 17 -nowarn -proc:none -d "$target/classes" -cp "$classpath" $generated
fi
