#!/bin/bash
# Builds the empty stand-in libmsaoaidsec.so into the folder given (default: stubs/native/target).
set -e
out=${1:-$(dirname "$0")/target}
mkdir -p "$out"
cc -shared -fPIC -o "$out/libmsaoaidsec.so" "$(dirname "$0")/msaoaidsec.c"
