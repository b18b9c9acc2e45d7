#!/usr/bin/env python3
"""Unpacks the AARs that copy-dependencies put in TARGET/aars: classes.jar and libs/*.jar into TARGET/classes,
res/ and AndroidManifest.xml into TARGET/aar-res/<name>/ (rewritten so that Debian's aapt v1 reads them), and the
AARs' packages into TARGET/aar-packages.txt. Usage: unpack_aars.py TARGET"""
import glob, os, re, shutil, sys, zipfile

target = sys.argv[1]
aars = sorted(glob.glob(os.path.join(target, "aars", "**", "*.aar"), recursive=True))
stamp = os.path.join(target, "aar-packages.txt")
if os.path.exists(stamp) and all(os.path.getmtime(a) <= os.path.getmtime(stamp) for a in aars):
    sys.exit(0)
classes, resroot = os.path.join(target, "classes"), os.path.join(target, "aar-res")
shutil.rmtree(resroot, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def unpack_jar(data, owner):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.endswith("module-info.class") or name.startswith("META-INF/") and (
                    name.endswith((".SF", ".RSA", ".DSA")) or name == "META-INF/MANIFEST.MF"):
                continue
            # Kotlin finds top-level functions through META-INF/*.kotlin_module; two AARs may ship the same
            # file name (rxbinding 3 and 4 both ship rxbinding_release), so each is kept under its AAR's name.
            target = "META-INF/" + owner + "-" + os.path.basename(name) if name.endswith(".kotlin_module") else name
            out = os.path.join(classes, target)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(name))


STYLEABLE = re.compile(r"(<declare-styleable\b[^>]*[^/]>)(.*?)(</declare-styleable>)", re.S)
ATTR = re.compile(r"<attr\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", re.S)
MACRO = re.compile(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", re.S)


def fix_styleable(m):
    seen, parts = set(), []
    for a in ATTR.finditer(m.group(2)):
        name, text = a.group(1), a.group(0)
        if name in seen or name == "android:lStar":
            continue
        seen.add(name)
        if name.startswith("android:"):
            text = re.sub(r"\s+format=\"[^\"]*\"", "", text)
        parts.append(text)
    return m.group(1) + "\n".join(parts) + m.group(3)


packages = []
for aar in aars:
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for n in names:
            if n == "classes.jar" or re.match(r"libs/[^/]+\.jar$", n):
                unpack_jar(z.read(n), name)
        manifest = z.read("AndroidManifest.xml").decode("utf-8") if "AndroidManifest.xml" in names else ""
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        pkg = re.search(r"package=\"([^\"]+)\"", manifest)
        if not res or not pkg:
            continue
        dest = os.path.join(resroot, name)
        files = {}
        for n in res:
            folder = n.split("/")[1]
            v = re.search(r"-v(\d+)(-|$)", folder)
            if v and int(v.group(1)) >= 30:
                continue
            files[n] = z.read(n)
    packages.append(pkg.group(1))
    macros = {}
    for n, data in files.items():
        if n.startswith("res/values") and n.endswith(".xml"):
            for m in MACRO.finditer(data.decode("utf-8")):
                macros[m.group(1)] = m.group(2).strip()
    for n, data in files.items():
        if n.endswith(".xml"):
            text = data.decode("utf-8")
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            if n.startswith("res/values"):
                text = MACRO.sub("", text)
                text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
                text = STYLEABLE.sub(fix_styleable, text)
                text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>([0-9.]+%)</dimen>",
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            data = text.encode("utf-8")
        out = os.path.join(dest, n)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "wb") as f:
            f.write(data)
    with open(os.path.join(dest, "AndroidManifest.xml"), "w") as f:
        f.write(manifest)
with open(stamp, "w") as f:
    f.write("\n".join(packages) + "\n")
