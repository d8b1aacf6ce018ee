#!/usr/bin/env bash
# Run by Maven in generate-sources, after dependency:copy-dependencies has put the AARs in target/aar.
# Unpacks each AAR, puts its classes on the class path (target/classes, or target/test-classes for
# Robolectric's own), links all resources with Debian's aapt into R sources and target/resources.ap_,
# and makes the self-signed localhost key of the config stand-in (stubs/configserver/ConfigServer.java).
set -e
cd "$(dirname "$0")/target"
res=() packages=()
for aar in $(find aar -name '*.aar'); do
  dir=aar-unpacked/${aar%.aar}
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case $aar in aar/androidx/*) classes=test-classes ;; *) classes=classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
[ -f stub.p12 ] || keytool -genkeypair -alias localhost -keyalg RSA -dname CN=localhost -validity 365 \
  -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore stub.p12 -storepass changeit
