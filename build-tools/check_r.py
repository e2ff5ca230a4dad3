#!/usr/bin/env python3
"""Fails when a built source names an app R field that aapt did not make.

  python3 build-tools/check_r.py <generated com/sy/sgxy/R.java> [repo root]

Built sources = .java/.kt files under src/main/java not listed in build-tools/unbuilt.txt (if present).
App R = com.sy.sgxy.R, and the names some files import for it (com.sy.westudy.R, androidx.media.R,
com.bun.miitmdid.R). Exit 1 and list "file: R.type.name" for each missing one; exit 0 otherwise.
"""
import os
import re
import sys

APP_R = ('com.sy.sgxy.R', 'com.sy.westudy.R', 'androidx.media.R', 'com.bun.miitmdid.R')


def r_fields(path):
    text = open(path, encoding='utf-8').read()
    have = {}
    for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        have[m.group(1)] = set(re.findall(r'public static final int(?:\[\])? (\w+)\s*=', m.group(2)))
    return have


def strip_comments(t):
    t = re.sub(r'/\*.*?\*/', lambda m: re.sub(r'[^\n]', ' ', m.group(0)), t, flags=re.S)
    return re.sub(r'(?m)(^|[^:"\\])//[^\n]*', r'\1', t)


def main():
    if len(sys.argv) < 2:
        print(__doc__)
        return 2
    rjava = sys.argv[1]
    root = sys.argv[2] if len(sys.argv) > 2 else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    have = r_fields(rjava)
    unbuilt = set()
    ub = os.path.join(root, 'build-tools', 'unbuilt.txt')
    if os.path.exists(ub):
        unbuilt = {l.strip() for l in open(ub, encoding='utf-8') if l.strip() and not l.startswith('#')}
    src = os.path.join(root, 'src', 'main', 'java')
    missing = []
    for dp, dn, fn in os.walk(src):
        for f in sorted(fn):
            if not f.endswith(('.java', '.kt')):
                continue
            p = os.path.join(dp, f)
            rel = os.path.relpath(p, root).replace(os.sep, '/')
            if rel in unbuilt:
                continue
            t = strip_comments(open(p, encoding='utf-8', errors='replace').read())
            imports = dict((m.group(2) or m.group(1).rsplit('.', 1)[-1], m.group(1)) for m in
                           re.finditer(r'(?m)^\s*import\s+([\w.]+)(?:\s+as\s+(\w+))?', t))
            pkg = re.search(r'(?m)^\s*package\s+([\w.]+)', t)
            pkg = pkg.group(1) if pkg else ''
            bare_app = imports.get('R') in APP_R or (pkg == 'com.sy.sgxy' and 'R' not in imports)
            refs = []
            for m in re.finditer(r'(?<![\w.])((?:[a-z]\w*\.)+)?R\.(\w+)\.(\w+)', t):
                q = m.group(1)
                if (q and q + 'R' in APP_R) or (not q and bare_app):
                    refs.append((m.group(2), m.group(3)))
            for alias, fq in imports.items():           # import com.sy.sgxy.R.styleable etc.
                head, _, typ = fq.rpartition('.')
                if head in APP_R:
                    refs += [(typ, n) for n in re.findall(r'(?<![\w.])%s\.(\w+)' % re.escape(alias), t)]
            for typ, name in sorted(set(refs)):
                if name not in have.get(typ, ()):
                    missing.append('%s: R.%s.%s' % (rel, typ, name))
    for line in missing:
        print(line)
    if missing:
        print('check_r: %d R names used by built sources are missing from %s' % (len(missing), rjava))
        return 1
    print('check_r: every R name used by built sources exists')
    return 0


if __name__ == '__main__':
    sys.exit(main())
