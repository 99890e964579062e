#!/usr/bin/env python3
"""Resolve the transitive closure of Android (AAR/JAR) Maven coordinates the way
Gradle would (highest version wins, version ranges [x] pinned), and print a flat
<dependency> list with the right <type> and exclusions of '*' on each entry.
POMs are fetched with Maven itself (dependency:get, one layer per mvn run).
Usage: resolve-android-deps.py g:a:v [g:a:v ...] > deps.xml
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

REPO = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"

def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch(coords):
    missing = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not missing:
        return
    d = tempfile.mkdtemp()
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in missing)
    open(os.path.join(d, "pom.xml"), "w").write(
        f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId>'
        f'<artifactId>tmp</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), "dependency:resolve", "-Dfail=false"],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            out.append((1 if p.lower() in ("final", "ga", "release") else 0, 0, p))
    return out + [(1, 0, "")]

def clean_version(v):
    v = v.strip()
    m = re.match(r"^[\[(]\s*([^,\])]*)\s*[,\])]", v)
    return m.group(1).strip() if m else v

def parse(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    pk = t.find(NS + "packaging")
    packaging = pk.text.strip() if pk is not None else "jar"
    props = {"project.version": v}
    pe = t.find(NS + "properties")
    if pe is not None:
        for p in pe:
            props[p.tag.replace(NS, "")] = (p.text or "").strip()
    deps = []
    ds = t.find(NS + "dependencies")
    for d in (ds if ds is not None else []):
        get = lambda n: (d.find(NS + n).text.strip() if d.find(NS + n) is not None and d.find(NS + n).text else None)
        scope = get("scope") or "compile"
        if scope not in ("compile", "runtime") or get("optional") == "true":
            continue
        dv = get("version")
        if dv is None:
            continue
        dv = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), dv)
        deps.append((get("groupId"), get("artifactId"), clean_version(dv)))
    return packaging, deps

def main(roots):
    roots = [tuple(r.split(":")) for r in roots]
    best = {}
    while True:
        # (re)walk the graph from the roots using the current best versions
        seen, frontier, edges = set(), list(roots), {}
        for g, a, v in roots:
            if vkey(v) > vkey(best.get((g, a), "0")):
                best[(g, a)] = v
        changed = True
        while frontier:
            fetch(frontier)
            nxt = []
            for g, a, v in frontier:
                v = best[(g, a)]
                if (g, a, v) in seen:
                    continue
                seen.add((g, a, v))
                if not os.path.exists(pom_path(g, a, v)):
                    print(f"<!-- MISSING POM {g}:{a}:{v} -->", file=sys.stderr)
                    continue
                _, deps = parse(g, a, v)
                for dg, da, dv in deps:
                    if vkey(dv) > vkey(best.get((dg, da), "0")):
                        best[(dg, da)] = dv
                    nxt.append((dg, da, best[(dg, da)]))
            frontier = [(g, a, best[(g, a)]) for g, a, _ in nxt]
        # stable when every reachable node was walked at its best version
        if all((g, a, best[(g, a)]) in seen for (g, a, v) in seen):
            break
    out = []
    for (g, a, v) in sorted({(g, a, best[(g, a)]) for g, a, _ in seen}):
        packaging, _ = parse(g, a, v)
        typ = {"aar": "aar", "pom": "pom"}.get(packaging, "jar")
        if typ == "pom":
            out.append(f"    <!-- {g}:{a}:{v} is a pom-only (KMP root) module, skipped -->")
            continue
        t = f"<type>{typ}</type>" if typ != "jar" else ""
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    print("\n".join(out))

if __name__ == "__main__":
    main(sys.argv[1:])
