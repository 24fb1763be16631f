#!/bin/bash
# Starts the program on Equinox with the bundles that `mvn package` copied into target/platform.
# usage: launch/run.sh [eclipse args]
#   APP       the application to run (default com.lorsano.application)
#   BUNDLES   more bundle jars to install (the tests' fragment)
#   TARGET    the build's folder (default target)
#   RUN_DIR   where the configuration and the workspace go (default $TARGET/run)
# Where there is no display, it runs itself under xvfb-run.
set -euo pipefail
HERE=$(cd "$(dirname "$0")/.." && pwd)
if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1280x900x24" "$0" "$@"
fi
export GDK_BACKEND=x11 NO_AT_BRIDGE=1 WEBKIT_DISABLE_COMPOSITING_MODE=1
TARGET=${TARGET:-$HERE/target}
PLAT=$TARGET/platform
APPJAR=$(ls "$TARGET"/lorsano-*.jar | grep -v -- -tests.jar)
RUN=${RUN_DIR:-$TARGET/run}
mkdir -p "$RUN/configuration" "$RUN/workspace"
OSGI=$(ls "$PLAT"/org.eclipse.osgi-*.jar)
LAUNCHER=$(ls "$PLAT"/org.eclipse.equinox.launcher-*.jar)

bundles=()
for j in "$PLAT"/*.jar "$APPJAR" ${BUNDLES:-}; do
  [ "$j" = "$OSGI" ] || [ "$j" = "$LAUNCHER" ] && continue
  bsn=$(unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | awk '/^Bundle-SymbolicName:/{print $2}' | cut -d';' -f1)
  [ -z "$bsn" ] && continue
  case "$bsn" in
    org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) s='@2:start' ;;
    org.eclipse.core.runtime) s='@start' ;;
    *) s='' ;;
  esac
  bundles+=("reference\\:file\\:$j$s")
done
{
  echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=${APP:-com.lorsano.application}"
  echo "osgi.instance.area=file\\:$RUN/workspace"
  echo "osgi.configuration.cascaded=false"
  echo "eclipse.ignoreApp=false"
} > "$RUN/configuration/config.ini"

exec java -Dosgi.framework="file:$OSGI" ${JAVA_OPTS:-} -jar "$LAUNCHER" -install "$RUN" -configuration "file:$RUN/configuration/" -data "$RUN/workspace" \
     -consoleLog -clean -clearPersistedState "$@"
