#!/usr/bin/env bash
# Starts the app under Robolectric (its host here): launches MainActivity as on a first start, goes through the
# onboarding it opens, prints each screen's views and texts and writes PNGs to app/target/screenshots.
set -euo pipefail
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=ShowMainScreen -Dsurefire.failIfNoSpecifiedTests=false "$@"
