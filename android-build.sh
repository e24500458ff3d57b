#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the classes of the AARs that it resolved (target/aars-*.txt)
# for javac and surefire, and makes R and the resource package that Robolectric loads with aapt.
set -euo pipefail
out=target/aar
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
app=$(cat target/aars-app.txt)
res=() packages=()

for aar in ${app//:/ }; do
    dir=$out/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done

# The test class path's own AARs (androidx.test's, brought by Robolectric).
for aar in $(tr : ' ' < target/aars-test.txt); do
    case ":$app:" in *":$aar:"*) continue ;; esac
    unzip -qo "$aar" classes.jar -d "$out/test"
    unzip -qo "$out/test/classes.jar" -d target/test-classes
done

rm -rf target/classes/META-INF target/test-classes/META-INF

# The app's res comes first, so that its values win over the libraries' own.
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
