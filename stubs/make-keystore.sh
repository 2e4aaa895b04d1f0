#!/bin/sh
# Stand-in for the app's backend: makes the self-signed certificate of the backend stand-in's
# HTTPS port. Usage: make-keystore.sh KEYSTORE.p12 [PASSWORD]  (PKCS12; password default changeit).
# The certificate names every host of stubs/hosts plus IP 127.0.0.1. The same file serves as
# the server's key store and as the client's javax.net.ssl.trustStore. Does nothing if it exists.
set -e
out=${1:?usage: make-keystore.sh KEYSTORE.p12 [PASSWORD]}
pass=${2:-changeit}
[ -f "$out" ] && exit 0
hosts="$(dirname "$0")/hosts"
san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$hosts")ip:127.0.0.1
mkdir -p "$(dirname "$out")"
keytool -genkeypair -noprompt -alias stub-backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=backend stand-in" -ext "SAN=$san" -ext "EKU=serverAuth" \
    -storetype PKCS12 -keystore "$out" -storepass "$pass" -keypass "$pass"
