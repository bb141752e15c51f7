#!/bin/sh
# Unpacks the classes of each library AAR in $1 into $2, and writes each library's R class
# (from its R.txt, under the package its manifest names) into $3: AGP's work, which Maven lacks.
set -e
aars=$1; classes=$2; gen=$3
mkdir -p "$classes" "$gen"
n=0
for a in "$aars"/*.aar; do
  x="$aars/x/$(basename "$a")"
  mkdir -p "$x"
  (cd "$x" && jar xf "$a" classes.jar R.txt AndroidManifest.xml)
  (cd "$classes" && jar xf "$x/classes.jar")
  [ -s "$x/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  dir="$gen/$(echo "$pkg" | tr . /)"
  mkdir -p "$dir"
  n=$((n + 1))
  # R.txt holds placeholder ids (0x0); each library gets its own range so view tags stay apart
  sort -k2,2 -s "$x/R.txt" | awk -v pkg="$pkg" -v base=$((0x7f700000 + n * 4096)) '
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    {
      if ($2 != cls) { if (cls != "") print "    }"; cls = $2; print "    public static final class " cls " {" }
      value = $4; if (value == "0x0" && $1 == "int") value = sprintf("0x%x", base + NR)
      for (i = 5; i <= NF; i++) value = value " " $i
      if ($1 == "int[]") print "        public static final int[] " $3 " = " value ";"
      else print "        public static final int " $3 " = " value ";"
    }
    END { if (cls != "") print "    }"; print "}" }' > "$dir/R.java"
done
