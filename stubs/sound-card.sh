#!/usr/bin/env bash
# Stand-in for the sound card these machines lack: PulseAudio's null sink, from Debian's packages.
# ALSA's default device (the one Java Sound opens) goes to it through libasound2-plugins' pulse
# plugin; it takes audio at the real rate, and `parec -d null.monitor` records what was played.
set -e
if ! command -v pulseaudio >/dev/null; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q pulseaudio pulseaudio-utils libasound2-plugins
fi
if ! pulseaudio --check 2>/dev/null; then
	pulseaudio --daemonize=yes --exit-idle-time=-1 -n --load=module-null-sink --load=module-native-protocol-unix
fi
