# Puts the AARs in target/aars on the class path (old support-library ones jetified first) and runs aapt for R.java and resources.ap_.
set -euo pipefail
cd target
[ -d jet ] || java -cp "$1" ../scripts/Jetify.java aars/{com.afollestad,me.zhanghai,at.blogc,com.vinaysshenoy}*.aar
rm -rf aar && mkdir -p classes aar generated-sources/r
res=() pk=()
for f in aars/*.aar; do
  [ -f jet/${f#aars/} ] && f=jet/${f#aars/}
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  [ ! -d $d/res ] || res+=(-S $d/res)
  [ ! -s $d/R.txt ] || pk+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
done
sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"/d' aar/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages $(IFS=:; echo "${pk[*]}")
find generated-sources/r -name R.java | xargs grep -l ColorStateListItem_lStar | xargs sed -i 's/\(.*ColorStateListItem_\)\(lStar =.*\)/&\n\1android_\2/'
