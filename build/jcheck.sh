#!/usr/bin/env bash
# Compile-checks the given Java files with javac (no Maven): bash build/jcheck.sh OUTDIR FILE...
cd "$(dirname "$0")/.."
out=$1; shift; mkdir -p "$out"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 2000 -d "$out" \
  -cp "target/classes:target/kotlin-classes:$(cat target/cp.txt)" \
  -sourcepath "src/main/java:stubs/java:stubs/server:target/generated-sources/r" "$@" 2>&1
