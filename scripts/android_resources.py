#!/usr/bin/env python3
"""Android packaging steps that Maven has no plug-in for, run in generate-sources.

Unpacks the .aar libraries that maven-dependency-plugin copied to target/aar (classes into
target/classes), lets Debian's aapt build R and the resource apk, writes each library's R class
with the app's ids, and tells Robolectric where the manifest and resources are.
Usage: android_resources.py PROJECT_DIR
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dorranix.customerportal.drywallsupply"
EXTRA_PACKAGES = "com.dorranix.customerportal"

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
unpacked = os.path.join(target, "aar-unpacked")
android = os.path.join(target, "android")
classes = os.path.join(target, "classes")
r_sources = os.path.join(target, "generated-sources", "r")


def unpack(aar, into=classes):
    """Unzips one aar; its classes.jar and libs/*.jar go into target/classes (or test-classes)."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(into)
    return out


def patch_res(res):
    """Rewrites what aapt 1 (API 29 framework) rejects in a library's resources."""
    for folder in glob.glob(os.path.join(res, "*-v*")):
        m = re.search(r"-v(\d+)", os.path.basename(folder))
        if m and int(m.group(1)) >= 31:
            shutil.rmtree(folder)
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                     r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def referenced_ids(res_dirs):
    """aapt 1 does not create ids that are only referenced as @id/x."""
    ids = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            with open(path, encoding="utf-8", errors="replace") as f:
                ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', f.read()))
    folder = os.path.join(android, "ids-res")
    os.makedirs(os.path.join(folder, "values"), exist_ok=True)
    with open(os.path.join(folder, "values", "ids.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")
    return folder


def manifest(libs):
    """The app manifest plus the Firebase component registrars that the libraries' manifests declare."""
    entries = []
    for lib in libs:
        path = os.path.join(lib, "AndroidManifest.xml")
        if os.path.exists(path):
            with open(path, encoding="utf-8") as f:
                for m in re.finditer(r'<meta-data\s+android:name="(com\.google\.firebase\.components:[^"]+)"\s+'
                                     r'android:value="([^"]+)"', f.read()):
                    entries.append('            <meta-data android:name="%s" android:value="%s" />' % m.groups())
    with open(os.path.join(base, "src", "main", "AndroidManifest.xml"), encoding="utf-8") as f:
        text = f.read()
    service = ('    <service android:name="com.google.firebase.components.ComponentDiscoveryService"\n'
               '            android:exported="false">\n%s\n        </service>\n' % "\n".join(sorted(set(entries))))
    text = text.replace("</application>", service + "    </application>", 1)
    path = os.path.join(android, "AndroidManifest.xml")
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)
    return path


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def library_r(libs, app_symbols):
    """Each library's R class, with the names from its R.txt and the values from the app's R."""
    by_package = {}
    for lib in libs:
        rtxt = os.path.join(lib, "R.txt")
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        with open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package in (APP_PACKAGE, EXTRA_PACKAGES):
            continue
        by_package.setdefault(package, set()).update(read_symbols(rtxt).keys())
    for package, names in by_package.items():
        types = {}
        for key in sorted(names):
            if key in app_symbols:
                types.setdefault(key[0], []).append((key[1], app_symbols[key]))
        lines = ["package %s;" % package, "", "public final class R {"]
        for kind in sorted(types):
            lines.append("    public static final class %s {" % kind)
            for name, (jtype, value) in types[kind]:
                lines.append("        public static final %s %s = %s;" % (jtype, name, value))
            lines.append("    }")
        lines.append("}")
        folder = os.path.join(r_sources, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")


def main():
    shutil.rmtree(unpacked, ignore_errors=True)
    shutil.rmtree(r_sources, ignore_errors=True)
    os.makedirs(android, exist_ok=True)
    os.makedirs(classes, exist_ok=True)
    libs = [unpack(aar) for aar in sorted(glob.glob(os.path.join(target, "aar", "*.aar")))]
    for aar in glob.glob(os.path.join(target, "aar-test", "*.aar")):
        unpack(aar, os.path.join(target, "test-classes"))
    lib_res = [os.path.join(lib, "res") for lib in libs if os.path.isdir(os.path.join(lib, "res"))]
    for res in lib_res:
        patch_res(res)
    app_res = os.path.join(base, "src", "main", "res")
    ids = referenced_ids([app_res] + lib_res)
    merged_manifest = manifest(libs)
    assets = os.path.join(android, "assets")
    os.makedirs(assets, exist_ok=True)
    os.makedirs(r_sources, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-I", FRAMEWORK,
               "-M", merged_manifest, "-S", app_res]
    for res in lib_res:
        command += ["-S", res]
    command += ["-S", os.path.join(ids, ""), "-A", assets, "--extra-packages", EXTRA_PACKAGES,
                "-J", r_sources, "-F", os.path.join(android, "resources.ap_"),
                "--output-text-symbols", android]
    subprocess.run(command, check=True)
    library_r(libs, read_symbols(os.path.join(android, "R.txt")))
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % merged_manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(android, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
