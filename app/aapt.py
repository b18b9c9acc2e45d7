#!/usr/bin/env python3
"""Compiles src/main/res and the AARs' resources with Debian's aapt (v1) into R classes (the app's and each
library's) and the resource apk that Robolectric loads. Usage: aapt.py ROOT LIBS_TARGET TARGET"""
import glob, os, re, shutil, subprocess, sys, tempfile

root, libs, target = sys.argv[1:4]
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
res = os.path.join(root, "src", "main", "res")
assets = os.path.join(root, "src", "main", "assets")
os.makedirs(res, exist_ok=True)
aar_res = sorted(glob.glob(os.path.join(libs, "aar-res", "*")), key=lambda d: ("material-1" not in d, d))
rdir, apk = os.path.join(target, "generated-sources", "r"), os.path.join(target, "resources.ap_")


def newest(paths):
    t = 0
    for p in paths:
        for dirpath, _, files in os.walk(p):
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(dirpath, f)))
    return t


inputs = max(newest([res, assets]), os.path.getmtime(manifest), os.path.getmtime(os.path.join(libs, "aar-packages.txt")))
if os.path.exists(apk) and os.path.getmtime(apk) >= inputs and os.path.isdir(rdir):
    sys.exit(0)
app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
packages = [p for p in dict.fromkeys(open(os.path.join(libs, "aar-packages.txt")).read().split()) if p != app_package]
os.makedirs(rdir, exist_ok=True)
# aapt v1 rejects a forward "@id/x" that aapt2 accepts: compile a copy of the app's res that declares each one.
app_res = os.path.join(tempfile.mkdtemp(prefix="res-app"), "res")
shutil.copytree(res, app_res)
for path in glob.glob(os.path.join(app_res, "*", "*.xml")):
    if not os.path.basename(os.path.dirname(path)).startswith("values"):
        text = open(path, encoding="utf-8").read()
        if '"@id/' in text:
            open(path, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest, "-S", app_res]
for d in aar_res:
    if os.path.isdir(os.path.join(d, "res")):
        cmd += ["-S", os.path.join(d, "res")]
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk", "--extra-packages", ":".join(packages),
        "-J", rdir, "-F", apk]
done = subprocess.run(cmd, capture_output=True, text=True)
shutil.rmtree(os.path.dirname(app_res))
if done.returncode:
    sys.exit("aapt failed:\n" + "\n".join(l for l in done.stderr.splitlines() if "nothing matches overlay" not in l))
# core's styleable lost android:lStar (aapt v1 does not know it); MaterialButton still reads the alias field.
for r in glob.glob(os.path.join(rdir, "**", "R.java"), recursive=True):
    text = open(r).read()
    alias = re.sub(r"(public static (final )?int )ColorStateListItem_lStar(\s*=\s*\w+;)",
                   r"\1ColorStateListItem_lStar\3\n        \1ColorStateListItem_android_lStar\3", text)
    if alias != text:
        open(r, "w").write(alias)
