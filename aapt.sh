#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: Maven puts no AAR on a class path, so this unpacks the
# AARs' classes into target/classes, then Debian's aapt makes R for this app and each AAR, and the
# resource apk that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -e
rm -rf aar gen
mkdir -p aar gen classes
res=
pk=
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
  # utilcodex's resources need appcompat; its code runs without them
  case $f in *utilcodex*) continue ;; esac
  [ -d "$d/res" ] || continue
  # aapt 10 rejects <id name="x"/>
  grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name=\("[^"]*"\)\s*/>|<item name=\1 type="id"/>|g'
  res="$res -S $d/res"
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_ --extra-packages "${pk#:}"
javac -nowarn -d classes $(find gen -name R.java)
