#!/bin/bash
# After kapt: where a checked-in Java file stands for a class that kapt generated too, the
# checked-in file is compiled and the generated twin dropped.
T=$1; GEN=$T/generated-sources/kapt/compile
(cd "$T/src-java" && find . -name '*.java') | while read -r f; do rm -f "$GEN/$f"; done
