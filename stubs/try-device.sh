#!/bin/bash
# Try script (needs root): runs the program against the device stand-in (stubs/device) over a veth
# pair between two network namespaces of its own, so no traffic leaves them.
#   program side: namespace lwe-pc,  adapter lwe0, 192.0.2.1/24
#   device side:  namespace lwe-dev, adapter lwe1, 192.0.2.8/24 and 198.51.100.8/24 (for Alert IP)
# It writes /etc/sysconfig/network/ifcfg-lwe0 (static) for NetworkAdapterSuseUtil and links
# /sbin/arping when the machine keeps it elsewhere; both go again on exit, with the folders it
# made for them and the namespaces.
#
# Usage: sudo DISPLAY=:0 stubs/try-device.sh [CARD_FOLDER [COMMAND...]]
#   CARD_FOLDER  the stand-in's SD card (default stubs/device/target/sdcard)
#   COMMAND      what to run on the program side (default application/target/lwe/bin/lwe)
# Build first: mvn -o install -DskipTests. DISPLAY must be a local X server (a unix socket).
set -eu
ROOT=$(cd "$(dirname "$0")/.." && pwd)
CARD=${1:-$ROOT/stubs/device/target/sdcard}
shift || true
[ $# -gt 0 ] || set -- "$ROOT/application/target/lwe/bin/lwe"
STANDIN=$ROOT/stubs/device/target/device-stand-in-1.0.1.jar
IFCFG=/etc/sysconfig/network/ifcfg-lwe0
CREATED=()

[ "$(id -u)" = 0 ] || { echo "run as root" >&2; exit 1; }
[ -f "$STANDIN" ] || { echo "missing $STANDIN: build first" >&2; exit 1; }
command -v ifconfig >/dev/null || { echo "ifconfig missing: apt-get install net-tools" >&2; exit 1; }
ARPING=$(command -v arping || true)
[ -n "$ARPING" ] || { echo "arping missing: apt-get install iputils-arping" >&2; exit 1; }

cleanup() {
    [ -z "${DEVICE_PID:-}" ] || kill "$DEVICE_PID" 2>/dev/null || true
    ip netns del lwe-pc 2>/dev/null || true
    ip netns del lwe-dev 2>/dev/null || true
    for f in "${CREATED[@]}"; do rm -fd "$f"; done
}
trap cleanup EXIT

if [ ! -e /sbin/arping ]; then
    ln -s "$ARPING" /sbin/arping
    CREATED+=(/sbin/arping)
fi
if [ ! -e "$IFCFG" ]; then
    # Newest first, so each folder is empty when its turn comes.
    for d in /etc/sysconfig /etc/sysconfig/network; do
        [ -d "$d" ] || { mkdir "$d"; CREATED=("$d" "${CREATED[@]}"); }
    done
    printf "BOOTPROTO='static'\nSTARTMODE='manual'\nIPADDR='192.0.2.1/24'\n" > "$IFCFG"
    CREATED=("$IFCFG" "${CREATED[@]}")
fi

ip netns add lwe-pc
ip netns add lwe-dev
ip link add lwe0 netns lwe-pc type veth peer name lwe1 netns lwe-dev
ip -n lwe-pc addr add 192.0.2.1/24 broadcast + dev lwe0
ip -n lwe-dev addr add 192.0.2.8/24 broadcast + dev lwe1
ip -n lwe-dev addr add 198.51.100.8/24 broadcast + dev lwe1
for ns in lwe-pc lwe-dev; do
    ip -n $ns link set lo up
done
ip -n lwe-pc link set lwe0 up
ip -n lwe-dev link set lwe1 up

mkdir -p "$CARD"
ip netns exec lwe-dev java -jar "$STANDIN" --card "$CARD" > /tmp/lwe-device-stand-in.log 2>&1 &
DEVICE_PID=$!
sleep 1
echo "device stand-in: 192.0.2.8 and 198.51.100.8, card $CARD, log /tmp/lwe-device-stand-in.log"
echo "stop it: kill $DEVICE_PID; start it again: ip netns exec lwe-dev java -jar $STANDIN --card $CARD &"
ip netns exec lwe-pc env DISPLAY="${DISPLAY:-:0}" "$@"
