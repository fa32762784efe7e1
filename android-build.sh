#!/bin/bash
# Android's build steps for Maven (run by maven-antrun-plugin from target/): unpacks the AARs given as
# arguments, puts their classes into classes/, and has aapt2 make resources.ap_ and R for the app and each AAR.
set -e
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
for f in "$@"; do
  v=$(dirname "$f"); a=$(dirname "$v"); g=$(basename "$(dirname "$a")")
  d=aar/$g.$(basename "$a")-$(basename "$v")
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ ! -f "$j" ] || unzip -qo "$j" -d classes -x 'META-INF/*'
  done
  [ ! -d "$d/res" ] || aapt2 compile --dir "$d/res" -o "$d/res.flata"
done
aapt2 compile --dir ../src/main/res -o aar/app.flata
aapt2 link --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  --manifest ../src/main/AndroidManifest.xml $(printf -- '-R %s ' aar/*/res.flata) -R aar/app.flata \
  -o resources.ap_ --java generated-sources/r \
  --extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u | paste -sd:)"
javac -d classes $(find generated-sources/r -name R.java)
