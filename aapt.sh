#!/bin/sh -e
# Puts each AAR's classes into target/classes, compiles all res with aapt into target/res.apk and R classes.
cd target
S= P=com.google.android.gms:io.vov.vitamio:com.google.firebase
for a in dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P -J r -F res.apk
javac -d classes $(find r -name R.java)
