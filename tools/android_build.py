#!/usr/bin/env python3
"""Android resource step of the Maven build (see pom.xml).

Unpacks the AARs that Maven resolved (listed in <target>/aar-list.txt), merges their classes into
<target>/aar-classes, rewrites their res/ for Debian's aapt 1, links the app's and the libraries'
resources with aapt (R.java for the app and every library package, and <target>/resources.ap_),
merges the libraries' manifest entries into the app's manifest (<target>/AndroidManifest.xml, as the
Android build's manifest merger does), and writes the Robolectric test config that points at them.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(target):
    out, classes = os.path.join(target, 'aars'), os.path.join(target, 'aar-classes')
    aars = sorted(open(os.path.join(target, 'aar-list.txt')).read().strip().split(os.pathsep))
    unpacked = os.path.join(target, 'aars-unpacked.txt')
    if not os.path.exists(unpacked) or open(unpacked).read() != '\n'.join(aars):
        # another set of libraries: start again, so no class or resource of a dropped one stays
        shutil.rmtree(out, ignore_errors=True)
        shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    libs = []
    for src in aars:
        dest = os.path.join(out, os.path.basename(src)[:-4])
        if not os.path.exists(os.path.join(dest, '.done')) or os.path.getmtime(src) > os.path.getmtime(os.path.join(dest, '.done')):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(src) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')]
            libdir = os.path.join(dest, 'libs')
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if not re.search(r'META-INF/.*\.(SF|RSA|DSA)$', entry):
                                z.extract(entry, classes)
            fix_res(dest)
            open(os.path.join(dest, '.done'), 'w').close()
        libs.append(dest)
    open(unpacked, 'w').write('\n'.join(aars))
    return libs


def fix_res(lib):
    """aapt 1 (framework API 29) rejects some newer forms: rewrite the unpacked copies."""
    res = os.path.join(lib, 'res')
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if re.search(r'-v(3\d|[4-9]\d)\b', d):  # newer than the framework that aapt links against
            shutil.rmtree(os.path.join(res, d))
    files = [os.path.join(root, f) for root, _, names in os.walk(res) for f in names if f.endswith('.xml')]
    macros = {}
    for path in files:
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
                macros[name] = value.strip()

    def dedupe(m):
        seen = set()

        def keep(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            if name.startswith('android:'):
                return re.sub(r'\s+format="[^"]*"', '', a.group(0))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?[^/]>.*?</attr>', keep, m.group(0), flags=re.S)

    for path in files:
        text = open(path, encoding='utf-8').read()
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        text = re.sub(r'="@id/', '="@+id/', text)
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<macro [^>]*/>|<macro [^>]*>.*?</macro>', '', text, flags=re.S)
            text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
            text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
            text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
        open(path, 'w', encoding='utf-8').write(text)


ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'


def merge_manifests(libs, out):
    """Adds each library's components, meta-data and permissions that the app's manifest lacks."""
    ET.register_namespace('android', ANDROID)
    name = '{%s}name' % ANDROID
    app_tree = ET.parse(os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
    manifest = app_tree.getroot()
    application = manifest.find('application')
    for lib in libs:
        path = os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(path):
            continue
        text = open(path, encoding='utf-8').read().replace('${applicationId}', manifest.get('package'))
        root = ET.fromstring(text)
        for permission in root.findall('uses-permission'):
            if not any(p.get(name) == permission.get(name) for p in manifest.findall('uses-permission')):
                manifest.insert(list(manifest).index(application), strip_tools(permission))
        lib_app = root.find('application')
        if lib_app is None:
            continue
        for child in lib_app:
            if child.get('{%s}node' % TOOLS) == 'remove':
                continue
            same = [c for c in application if c.tag == child.tag and c.get(name) == child.get(name)]
            if not same:
                application.append(strip_tools(child))
            else:
                for sub in child:
                    if not any(c.tag == sub.tag and c.get(name) == sub.get(name) for c in same[0]):
                        same[0].append(strip_tools(sub))
    app_tree.write(out, encoding='utf-8', xml_declaration=True)


def strip_tools(element):
    for e in element.iter():
        for key in [k for k in e.attrib if k.startswith('{%s}' % TOOLS)]:
            del e.attrib[key]
    return element


def package_of(lib):
    manifest = os.path.join(lib, 'AndroidManifest.xml')
    if not os.path.exists(manifest):
        return None
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def main():
    target = os.path.abspath(sys.argv[1])
    libs = unpack(target)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = sorted({p for p in map(package_of, libs) if p and p != 'com.app.pukka'})
    manifest = os.path.join(target, 'AndroidManifest.xml')
    merge_manifests(libs, manifest)
    app_res = os.path.join(ROOT, 'src/main/res')
    skipped = set()
    while True:
        if skip_broken_resources() and skipped:
            # Work in progress: link without the app's resource files that aapt rejected.
            app_res = os.path.join(target, 'res-in-progress')
            shutil.rmtree(app_res, ignore_errors=True)
            shutil.copytree(os.path.join(ROOT, 'src/main/res'), app_res,
                            ignore=lambda d, names: [n for n in names if os.path.join(d, n) in skipped])
        result = link(target, libs, app_res, gen, packages, manifest)
        broken = set(re.findall(r'(' + re.escape(os.path.join(ROOT, 'src/main/res')) + r'/[^:\s]+):\d+: error', result.stderr))
        sys.stderr.write(result.stderr)
        if not result.returncode:
            break
        if not skip_broken_resources() or not broken - skipped:
            sys.exit('aapt failed')
        skipped |= broken
        print('aapt: left out (errors above): ' + ' '.join(sorted(skipped)))
    restore_lstar(gen)
    config = os.path.join(target, 'robolectric-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        f.write('android_custom_package=com.app.pukka\n')


LSTAR = 0x01010647  # android:lStar (API 31), unknown to the API 29 framework aapt links against


def restore_lstar(gen):
    """Puts android:lStar back into the styleables fix_res took it out of (X_lStar without
    X_android_lStar), as an aapt with API 31 would have written them: library code running on
    SDK 31+ reads R.styleable.X_android_lStar (ColorStateListInflaterCompat)."""
    for d, _, names in os.walk(gen):
        for name in names:
            path = os.path.join(d, name)
            text = open(path, encoding='utf-8').read()
            for x in re.findall(r'public static final int (\w+)_lStar = \d+;', text):
                if x.endswith('_android') or ('int %s_android_lStar =' % x) in text:
                    continue
                m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % re.escape(x), text)
                ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
                at = len([i for i in ids if i < LSTAR])
                ids.insert(at, LSTAR)
                text = text[:m.start(2)] + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + text[m.end(2):]
                def shift(f):
                    i = int(f.group(2))
                    return f.group(1) + str(i + 1 if i >= at else i) + ';'
                text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % re.escape(x), shift, text)
                text = text.replace('public static final int %s_lStar =' % x,
                                    'public static final int %s_android_lStar = %d;\n        public static final int %s_lStar =' % (x, at, x), 1)
            open(path, 'w', encoding='utf-8').write(text)


def skip_broken_resources():
    return os.environ.get('AAPT_SKIP_BROKEN') == '1'


def link(target, libs, app_res, gen, packages, manifest):
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-S', app_res]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            cmd += ['-S', os.path.join(lib, 'res')]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_'),
            '--extra-packages', ':'.join(packages)]
    return subprocess.run(cmd, capture_output=True, text=True)


if __name__ == '__main__':
    main()
