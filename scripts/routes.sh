#!/usr/bin/env bash
# Build step (run by pom.xml in process-classes): makes ARouter's route tables, interceptor lists and
# field injectors with ARouter's own annotation processors, from the compiled classes of the set
# (Java and Kotlin alike: javac reads their annotations from the class files), and compiles them
# into the build's classes. Injectors that the tree already holds (X$$ARouter$$Autowired.java) are
# not made again.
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

routed=()
injected=()
while IFS= read -r file; do
  if grep -qE '@(Route|Interceptor)\(' "$file"; then
    routed+=("$(class_of "$file")")
  fi
  if grep -qE '@Autowired' "$file" && [ ! -f "${file%.*}\$\$ARouter\$\$Autowired.java" ]; then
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

generated=$(find "$out" -name '*.java')
if [ -n "$generated" ]; then
  # shellcheck disable=SC2086
  javac --release 17 -nowarn -proc:none -d "$target/classes" -cp "$classpath" $generated
fi
