#!/usr/bin/env python3
"""Rewrite AAR resources so Debian's aapt (v1) links them against an old framework table.
In place, idempotent. Usage: aar-res-fix.py [--framework FRAMEWORK.apk] res-dir...
Arguments: res directories (unpacked AAR copies and the copy of the app's res, never src/).

aapt2-only syntax -> aapt1 syntax:
  1. <id name="x"/>                 -> <item type="id" name="x"/>
  2. <macro name="m">v</macro>       -> removed; every @macro/m in any XML replaced by v
  3. <declare-styleable>: drop repeated <attr name="..."/> entries (aapt2 tolerates them),
     and drop format="..." on android:* attrs (aapt1 takes that as a redefinition)
  4. ="@id/x" in non-values XML    -> ="@+id/x" (aapt1 rejects forward references)
  5. <dimen name="x">30%</dimen>     -> <item type="dimen" format="fraction">

Framework entries newer than the -I table (with --framework; e.g. Debian framework-res.apk = API 29).
"unknown" = not a public entry of that table (read with `aapt dump resources`):
  6. @android:color/system_*  (API 31 palette, API 34 roles) -> a library colour of the same meaning
       system_{accent1,accent2,accent3,neutral1,neutral2}_N -> @color/m3_ref_palette_{primary,secondary,
       tertiary,neutral,neutral_variant}T  (T = tone: N=0->100, 10->99, 50->95, else 100-N/10)
       system_ROLE_{light,dark}  -> @color/m3_sys_color_{light,dark}_ROLE
       system_ROLE               -> @color/m3_sys_color_ROLE
     (only if that colour is defined by some library; else a grey of the same L* tone / #FF808080)
     Any other unknown @android:color/x -> #FF808080 (warned).
  7. <declare-styleable>: <attr name="android:X"/> with X unknown -> <attr name="android_X"/>, and
     <attr name="android_X" format=".."/> is defined once in <that res>/values/aar_res_fix_attrs.xml.
     The generated R field keeps its name (R.styleable.ColorStateListItem_android_lStar), so library
     bytecode (getstatic) links; the entry simply never has a value.
  8. android:X="v" on an element in non-values XML (colour state lists: android:lStar), X unknown:
     -> app:X="v" (res-auto) if some library declares attr X (androidx.core declares lStar, and
     ColorStateListInflaterCompat reads ColorStateListItem_lStar and skips R.attr.lStar as a state),
     otherwise the attribute is dropped (warned).
  9. <item name="android:X"> in a style, X unknown -> item removed (warned).
 10. remaining unknown @android:type/x or ?android:attr/x references are only reported (aapt will fail).
No resource folder is dropped: -v31/-v34 resources stay (so every R field still exists) and,
being rewritten, resolve to static colours at runtime.
"""
import glob, os, re, subprocess, sys

RES_AUTO = "http://schemas.android.com/apk/res-auto"
NEW_ATTR_FORMATS = {"lStar": "float"}
GENERIC_FORMAT = "reference|string|integer|boolean|color|float|dimension|fraction"
PALETTES = {"accent1": "primary", "accent2": "secondary", "accent3": "tertiary",
            "neutral1": "neutral", "neutral2": "neutral_variant"}

def xml_files(res):
    return glob.glob(os.path.join(res, "*", "*.xml"))

def framework_public(fw):
    """{(type, name)} of the public entries of the framework table aapt links against."""
    out = subprocess.run(["aapt", "dump", "resources", fw], capture_output=True, text=True).stdout
    pub = set()
    for m in re.finditer(r"spec resource 0x01\w+ android:(\w+)/([^:\s]+): flags=0x([0-9a-fA-F]+)", out):
        if int(m.group(3), 16) & 0x40000000:
            pub.add((m.group(1), m.group(2)))
    if not pub:
        sys.exit(f"aar-res-fix: no public resources read from {fw}")
    return pub

def grey_for_tone(tone):
    # CIE L* -> relative luminance -> sRGB grey
    y = ((tone + 16) / 116) ** 3 if tone > 8 else tone / 903.3
    c = 12.92 * y if y <= 0.0031308 else 1.055 * y ** (1 / 2.4) - 0.055
    v = max(0, min(255, round(c * 255)))
    return f"#FF{v:02X}{v:02X}{v:02X}"

def main(argv):
    fw = None
    if argv[:1] == ["--framework"]:
        fw, argv = argv[1], argv[2:]
    dirs = argv
    pub = framework_public(fw) if fw else None
    warn = {}
    def w(msg):
        warn[msg] = warn.get(msg, 0) + 1

    macros = {}
    files = [f for d in dirs for f in xml_files(d)]
    texts = {f: open(f, encoding="utf-8").read() for f in files}
    macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
    lib_colors, lib_attrs = set(), set()
    for f, t in texts.items():
        folder = os.path.basename(os.path.dirname(f))
        if folder.startswith("values"):
            for n, v in macro_re.findall(t):
                macros[n] = v.strip()
            lib_colors.update(re.findall(r'<color\s+name="([^"]+)"', t))
            lib_colors.update(re.findall(r'<item\s+name="([^"]+)"\s+type="color"', t))
            lib_attrs.update(re.findall(r'<attr\s+(?:format="[^"]*"\s+)?name="([A-Za-z_][\w.]*)"\s*(?:format="[^"]*"\s*)?/?>', t))
        elif folder.startswith("color"):
            lib_colors.add(os.path.basename(f)[:-4])
    def expand(v, depth=0):
        return re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: expand(macros[m.group(1)], depth + 1) if depth < 10 else m.group(0), v)

    def known(typ, name):
        return pub is None or (typ, name) in pub

    def map_color(m):
        name = m.group(1)
        if known("color", name):
            return m.group(0)
        pm = re.fullmatch(r"system_(accent[123]|neutral[12])_(\d+)", name)
        if pm:
            n = int(pm.group(2))
            tone = {0: 100, 10: 99, 50: 95}.get(n, 100 - n // 10)
            cand = f"m3_ref_palette_{PALETTES[pm.group(1)]}{tone}"
            return "@color/" + cand if cand in lib_colors else grey_for_tone(tone)
        rm = re.fullmatch(r"system_(.+)_(light|dark)", name)
        if rm and f"m3_sys_color_{rm.group(2)}_{rm.group(1)}" in lib_colors:
            return f"@color/m3_sys_color_{rm.group(2)}_{rm.group(1)}"
        fm = re.fullmatch(r"system_(.+)", name)
        if fm and f"m3_sys_color_{fm.group(1)}" in lib_colors:
            return f"@color/m3_sys_color_{fm.group(1)}"
        w(f"@android:color/{name} -> #FF808080 (no equivalent)")
        return "#FF808080"

    new_attrs = {}   # res dir -> {attr name: format}
    changed = 0
    for f, t in texts.items():
        o = t
        res_dir = os.path.dirname(os.path.dirname(f))
        if "/values" in f:
            t = macro_re.sub("", t)
            t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
            # aapt2 allows a fraction in <dimen>; aapt1 only via an explicit format
            t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            def fix_styleable(m):
                seen = set()
                def one(a):
                    name = a.group(1)
                    if name in seen:
                        return ""
                    seen.add(name)
                    s = a.group(0)
                    if name.startswith("android:"):
                        s = re.sub(r'\s+format="[^"]*"', "", s)
                        x = name[len("android:"):]
                        if not known("attr", x):   # rule 7
                            new_attrs.setdefault(res_dir, {})[f"android_{x}"] = NEW_ATTR_FORMATS.get(x, GENERIC_FORMAT)
                            s = f'<attr name="android_{x}"/>'
                    return s
                body = re.sub(r'<attr\s+(?:format="[^"]*"\s+)?name="([^"]+)"(?:\s+format="[^"]*")?\s*/>', one, m.group(2))
                return m.group(1) + body + m.group(3)
            t = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', fix_styleable, t, flags=re.S)
            if pub is not None:   # rule 9
                def drop_item(m):
                    if known("attr", m.group(1)):
                        return m.group(0)
                    w(f"style item android:{m.group(1)} removed")
                    return ""
                t = re.sub(r'\s*<item\s+name="android:([A-Za-z_]\w*)"[^>]*?(?:/>|>.*?</item>)', drop_item, t, flags=re.S)
        else:
            # aapt1 cannot resolve a forward @id/ reference inside one file; @+id/ creates it
            t = re.sub(r'="@id/', '="@+id/', t)
            if pub is not None:   # rule 8
                pm = re.search(r'xmlns:(\w+)="' + re.escape(RES_AUTO) + '"', t)
                prefix = pm.group(1) if pm else ("app" if "xmlns:app=" not in t else "aarfix")
                need_ns = [False]
                def fix_elem(em):
                    e = em.group(0)
                    def one(am):
                        x = am.group(1)
                        if known("attr", x):
                            return am.group(0)
                        if x in lib_attrs and not re.search(r'\s' + prefix + ':' + x + r'\s*=', e):
                            need_ns[0] = True
                            return f' {prefix}:{x}{am.group(2)}'
                        w(f"attribute android:{x} removed")
                        return ""
                    return re.sub(r'\s+android:([A-Za-z_]\w*)(\s*=\s*"[^"]*")', one, e)
                t = re.sub(r'<[A-Za-z][^<>]*>', fix_elem, t)
                if need_ns[0] and not pm:
                    t = re.sub(r'(<(?!\?|!)[A-Za-z][\w.:]*)', r'\1 xmlns:' + prefix + '="' + RES_AUTO + '"', t, count=1)
        if "@macro/" in t:
            t = expand(t)
        if pub is not None:   # rule 6
            t = re.sub(r"@android:color/([\w.]+)", map_color, t)
            for ty, n in re.findall(r"[@?]android:(?:(\w+)/)?([A-Za-z_][\w.]*)", t):   # rule 10
                ty = ty or "attr"
                if ty not in ("id",) and not known(ty, n):
                    w(f"unresolved {ty}/{n} in {os.path.relpath(f, res_dir)}")
        if t != o:
            open(f, "w", encoding="utf-8").write(t)
            changed += 1
    for res_dir, attrs in new_attrs.items():
        gen = os.path.join(res_dir, "values", "aar_res_fix_attrs.xml")
        if os.path.exists(gen):
            for n, fmt in re.findall(r'<attr name="([^"]+)" format="([^"]+)"/>', open(gen, encoding="utf-8").read()):
                attrs.setdefault(n, fmt)
        os.makedirs(os.path.dirname(gen), exist_ok=True)
        with open(gen, "w", encoding="utf-8") as g:
            g.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by aar-res-fix.py: stand-ins for '
                    'framework attrs the -I table lacks -->\n<resources>\n')
            for n in sorted(attrs):
                g.write(f'    <attr name="{n}" format="{attrs[n]}"/>\n')
            g.write("</resources>\n")
    for msg, n in sorted(warn.items()):
        print(f"aar-res-fix: WARNING {msg}" + (f" (x{n})" if n > 1 else ""))
    print(f"aar-res-fix: {len(macros)} macros, {changed} files rewritten"
          + (f", framework stand-in attrs: {sorted(a for d in new_attrs.values() for a in d)}" if new_attrs else ""))

if __name__ == "__main__":
    main(sys.argv[1:])
