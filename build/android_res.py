"""Android resource step of the Maven build (see build/android-res.sh)."""
import os, re, shutil, subprocess, sys, zipfile, glob

base = sys.argv[1]
target = os.path.join(base, "target")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
unpacked = os.path.join(target, "aar-unpacked")
assets = os.path.join(target, "merged-assets")
gen = os.path.join(target, "generated-sources", "r")
framework = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(base, "src", "main", "res")
app_assets = os.path.join(base, "src", "main", "assets")


def unzip_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith(".class"):
                z.extract(name, dest)


def unpack(aar, class_dest):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.isfile(jar):
            unzip_jar(jar, class_dest)
    return out


os.makedirs(classes, exist_ok=True)
os.makedirs(test_classes, exist_ok=True)
main_aars = sorted(glob.glob(os.path.join(target, "aars", "*.aar")))
main_names = {os.path.basename(a) for a in main_aars}
libs = [unpack(a, classes) for a in main_aars]
for a in sorted(glob.glob(os.path.join(target, "test-aars", "*.aar"))):
    if os.path.basename(a) not in main_names:
        unpack(a, test_classes)

# Assets: the app's own first, then each library's.
shutil.rmtree(assets, ignore_errors=True)
os.makedirs(assets)
for src in [app_assets] + [os.path.join(l, "assets") for l in libs]:
    if os.path.isdir(src):
        shutil.copytree(src, assets, dirs_exist_ok=True)

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", manifest, "-I", framework, "-S", app_res]
for l in libs:
    if os.path.isdir(os.path.join(l, "res")):
        cmd += ["-S", os.path.join(l, "res")]
cmd += ["-A", assets, "-J", gen, "--output-text-symbols", target,
        "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

# Final ids of every symbol, from the app's R.txt.
final = {}
with open(os.path.join(target, "R.txt")) as f:
    for line in f:
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        final[(typ, name)] = (kind, value)

# A lean R for each library package, with only its own symbols.
own = {"com.welmevia.android.pos", "com.zenrelia.font.core"}
packages = {}
for l in libs:
    rtxt = os.path.join(l, "R.txt")
    mf = os.path.join(l, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.isfile(mf)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(mf, encoding="utf-8").read()).group(1)
    if pkg in own:
        continue
    syms = packages.setdefault(pkg, {})
    with open(rtxt) as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in final:
                syms.setdefault(parts[1], set()).add(parts[2])
for pkg, types in packages.items():
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as out:
        out.write("package %s;\n\npublic final class R {\n" % pkg)
        for typ in sorted(types):
            out.write("    public static final class %s {\n" % typ)
            for name in sorted(types[typ]):
                kind, value = final[(typ, name)]
                if kind == "int[]":
                    out.write("        public static final int[] %s = %s;\n" % (name, value))
                else:
                    out.write("        public static final int %s = %s;\n" % (name, value))
            out.write("    }\n")
        out.write("}\n")

# Robolectric reads these keys.
cfg = os.path.join(test_classes, "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % manifest)
    f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
    f.write("android_custom_package=com.welmevia.android.pos\n")
