#!/bin/bash
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies on the class path,
# links the app's resources with Debian's aapt2 into R.java and the resource APK that Robolectric loads,
# and makes the key and trust stores of the backend stand-in (stubs/).
#   bash android-prep.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aar-x
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

packages=(com.hyphenate.easeui); libres=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); d=$unpacked/$name
  if [[ ! -f $d/.done ]]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [[ -f $jar ]] && { unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>&1 | grep -v 'excluded filename not matched' || true; }
    done
    # the legacy support AARs are there for ARouter's classes only: their resources would hide androidx's
    if [[ $name != support-* && -d $d/res && -n $(ls -A "$d/res") ]]; then
      aapt2 compile --dir "$d/res" -o "$d/res.zip"
    fi
    touch "$d/.done"
  fi
  if [[ -f $d/res.zip ]]; then
    libres+=(-R "$d/res.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt2 compile --dir "$base/src/main/res" -o "$unpacked/app-res.zip"
assets=(); [[ -d $base/src/main/assets ]] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" "${assets[@]}" \
  --java "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --auto-add-overlay "${libres[@]}" -R "$unpacked/app-res.zip"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"

# TLS for the backend stand-in: every host of the app and of Qiniu's upload service (stubs/net/hosts)
if [[ ! -f $target/stub-trust.p12 ]]; then
  san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf ",dns:%s", $i}' "$base/stubs/net/hosts")
  rm -f "$target/stub-server.p12"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname CN=stub-backend \
    -ext "SAN=ip:127.0.0.1${san}" -keystore "$target/stub-server.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias stub -keystore "$target/stub-server.p12" -storepass changeit -file "$target/stub.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$target/stub.crt" -keystore "$target/stub-trust.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
