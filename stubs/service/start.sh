#!/bin/bash
# Starts the translation stand-in (TranslationService.java) on 127.0.0.1:443 for
# translate.google.com/.cn, fanyi.baidu.com and api.fanyi.baidu.com. Makes, if missing, its key
# store (also the test JVM's trust store) and the hosts file under target/standin.
set -e
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
DIR="$ROOT/target/standin"
NAMES="translate.google.com translate.google.cn fanyi.baidu.com api.fanyi.baidu.com"
mkdir -p "$DIR"
cd "$ROOT"

if [ ! -f "$DIR/keystore.p12" ]; then
    rm -f "$DIR/standin.pem"
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=translate.google.com" -ext "SAN=$(printf 'dns:%s,' $NAMES | sed 's/,$//')" \
        -storetype PKCS12 -keystore "$DIR/keystore.p12" -storepass standin -keypass standin
fi
[ -f "$DIR/standin.pem" ] || keytool -exportcert -rfc -alias standin -keystore "$DIR/keystore.p12" \
    -storetype PKCS12 -storepass standin -file "$DIR/standin.pem"
[ -f "$DIR/hosts" ] || echo "127.0.0.1 localhost $NAMES" > "$DIR/hosts"

# True when the stand-in with this key store answers.
answering() {
    curl -sf -o /dev/null --max-time 3 --cacert "$DIR/standin.pem" \
        --resolve translate.google.com:443:127.0.0.1 https://translate.google.com/
}
port_taken() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }

if answering; then
    echo "translation stand-in already running"
    exit 0
fi
if port_taken; then
    echo "port 443 is held by another process (an older stand-in with another key?); stop it first" >&2
    exit 1
fi

nohup java stubs/service/TranslationService.java "$DIR/keystore.p12" standin stubs/service/words.tsv \
    < /dev/null > "$DIR/service.log" 2>&1 &
echo $! > "$DIR/service.pid"
for i in $(seq 60); do
    if answering; then
        echo "translation stand-in started (pid $(cat "$DIR/service.pid"))"
        exit 0
    fi
    kill -0 "$(cat "$DIR/service.pid")" 2>/dev/null || break
    sleep 0.5
done
echo "translation stand-in did not start; see $DIR/service.log" >&2
exit 1
