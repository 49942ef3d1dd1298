#!/bin/bash
# Build step run by Maven at generate-sources (see pom.xml): puts the classes of every AAR
# dependency on the class path, makes R and packages the app's and the AARs' assets with
# Debian's aapt, writes Robolectric's test config,
# and prepares what the tests need to reach the REST service replacement of stubs/service
# (a hosts file and a self-signed certificate with its trust store).
set -euo pipefail
D=$(realpath -m "$1")
ROOT=$(pwd)
CLASSES="$ROOT/target/classes"
mkdir -p "$D/aar" "$D/gen" "$CLASSES" "$D/test-config/com/android/tools"
# aapt takes one assets folder: the app's own assets and every AAR's, merged
rm -rf "$D/assets" && cp -r "$ROOT/src/main/assets" "$D/assets"

RES_ARGS=()
PACKAGES=()
for aar in "$D"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    out="$D/aar/$name"
    if [ ! -d "$out" ]; then
        mkdir -p "$out"
        unzip -q -o "$aar" -d "$out"
    fi
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$CLASSES" -x 'META-INF/*'
    for jar in "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES" -x 'META-INF/*'
    done
    [ -d "$out/res" ] && RES_ARGS+=(-S "$out/res")
    [ -d "$out/assets" ] && cp -rn "$out/assets/." "$D/assets/"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" "${RES_ARGS[@]}" \
    -A "$D/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$D/gen" --extra-packages "$EXTRA" \
    -F "$D/resources.ap_"

cat > "$D/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$D/resources.ap_
android_custom_package=com.alvolio.jfa
PROPS

HOSTS="webservices.example api.shipping-service.example webservices.cargo-service.example"
echo "127.0.0.1 localhost $HOSTS" > "$D/hosts"
if [ ! -f "$D/truststore.p12" ]; then
    rm -f "$D/service.p12" "$D/service.crt"
    keytool -genkeypair -alias service -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=webservices.cargo-service.example" \
        -ext "SAN=dns:webservices.cargo-service.example,dns:webservices.example,dns:api.shipping-service.example" \
        -keystore "$D/service.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -alias service -keystore "$D/service.p12" -storepass changeit -file "$D/service.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -alias service -file "$D/service.crt" \
        -keystore "$D/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
