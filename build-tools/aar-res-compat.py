#!/usr/bin/env python3
"""Rewrite exploded AARs' res/ folders in place so Debian's aapt v1, linking against
framework-res of API 29, accepts them. AAR resources are written for aapt2 and a newer
framework; these rules were each needed by a real error (AndroidX 2024.12 set, Material 1.12):

  1. <id name="x"/>                       -> <item type="id" name="x"/>   (aapt2 shorthand;
                                             savedstate, lifecycle, activity)
  2. <macro name="m">v</macro>, @macro/m  -> v inlined, macro dropped     (aapt2 only; Material)
  3. <attr name="android:x" format=".."/> -> format dropped               ("already defined";
                                             constraintlayout)
  4. <dimen name="x">30%</dimen>          -> <item type="dimen" format="fraction">  (Material)
  5. res folders qualified -v30 and up    -> removed (they use @android:color/system_* ...
                                             that API 29 lacks; Robolectric falls back to base)
  6. android: attributes unknown to API 29 (android:lStar, ...):
       - as XML attributes / <item name="android:x"> in styles  -> removed
       - in a <declare-styleable>: renamed to a private attr "android_x", so aapt still
         emits the R field Styleable_android_x that library code reads (removing it gives
         NoSuchFieldError ColorStateListItem_android_lStar in androidx.core)
  7. every @+id/x name is also defined in res/values/aapt1-compat.xml (aapt1 rejects a
     forward @id/x reference inside one layout: Material's clock / timepicker layouts)

Usage: aar-res-compat.py FRAMEWORK_SYMBOLS_FILE RES_DIR...
FRAMEWORK_SYMBOLS_FILE has lines 'type/name' for framework-res's public resources.
"""
import os
import re
import shutil
import sys

FRAMEWORK_API = int(os.environ.get('FRAMEWORK_API', '29'))
ID_RE = re.compile(r'<id\s+name="([^"]+)"\s*/>|<id\s+name="([^"]+)"\s*>\s*</id>')
MACRO_RE = re.compile(r'\s*<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_]+)')
ANDROID_ATTR_FMT = [re.compile(r'(<attr\b[^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"([^>]*>)'),
                    re.compile(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]+"[^>]*>)')]
FRACTION_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>')
XML_ATTR = re.compile(r'\s+android:([A-Za-z_]+)="[^"]*"')
STYLE_ITEM = re.compile(r'\s*<item\s+name="android:([A-Za-z_]+)"\s*(?:/>|>.*?</item>)', re.S)
STYLEABLE_ATTR = re.compile(r'<attr\s+name="android:([A-Za-z_]+)"\s*/>')
DEFINED_ID = [re.compile(r'<item\b[^>]*\btype="id"[^>]*\bname="([^"]+)"'),
              re.compile(r'<item\b[^>]*\bname="([^"]+)"[^>]*\btype="id"')]


def main():
    syms = set(l.strip() for l in open(sys.argv[1]) if l.strip())
    fw_attrs = {s.split('/', 1)[1] for s in syms if s.startswith('attr/')}
    st = dict(dirs=0, ids=0, macros=0, fmt=0, frac=0, dropped=0, renamed=0, predef=0)
    for res in sys.argv[2:]:
        for d in os.listdir(res):  # rule 5
            m = re.search(r'-v(\d+)$', d)
            if m and int(m.group(1)) > FRAMEWORK_API:
                shutil.rmtree(os.path.join(res, d))
                st['dirs'] += 1
        files = [os.path.join(r, n) for r, _, ns in os.walk(res) for n in ns if n.endswith('.xml')]
        texts = {f: open(f, encoding='utf-8').read() for f in files}
        macros = {}
        for f, t in texts.items():  # rule 2
            if '<macro' in t:
                macros.update((m.group(1), m.group(2).strip()) for m in MACRO_RE.finditer(t))
                texts[f] = MACRO_RE.sub('', t)
        for _ in range(5):
            macros = {k: MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), v) for k, v in macros.items()}
        st['macros'] += len(macros)
        renamed = set()

        def unknown_dropped(m):
            if m.group(1) in fw_attrs:
                return m.group(0)
            st['dropped'] += 1
            return ''

        def styleable_attr(m):
            if m.group(1) in fw_attrs:
                return m.group(0)
            renamed.add(m.group(1))
            st['renamed'] += 1
            return '<attr name="android_%s"/>' % m.group(1)

        ids, defined_ids = set(), set()
        for f in files:
            t = o = texts[f]
            if macros and '@macro/' in t:
                t = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), t)
            if os.path.basename(os.path.dirname(f)).startswith('values'):
                t, n = ID_RE.subn(lambda m: '<item type="id" name="%s"/>' % (m.group(1) or m.group(2)), t)
                st['ids'] += n
                t, n = FRACTION_DIMEN.subn(r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
                st['frac'] += n
                for rx in ANDROID_ATTR_FMT:
                    t, n = rx.subn(r'\1\2', t)
                    st['fmt'] += n
                t = STYLE_ITEM.sub(unknown_dropped, t)
                t = STYLEABLE_ATTR.sub(styleable_attr, t)
                for rx in DEFINED_ID:
                    defined_ids.update(rx.findall(t))
            else:
                t = XML_ATTR.sub(unknown_dropped, t)
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', t))
            if t != o:
                with open(f, 'w', encoding='utf-8') as w:
                    w.write(t)
        ids -= defined_ids
        if ids or renamed:  # rules 6 and 7
            os.makedirs(os.path.join(res, 'values'), exist_ok=True)
            with open(os.path.join(res, 'values', 'aapt1-compat.xml'), 'w') as w:
                w.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
                for i in sorted(ids):
                    w.write('    <item type="id" name="%s"/>\n' % i)
                for a in sorted(renamed):
                    w.write('    <attr name="android_%s"/>\n' % a)
                w.write('</resources>\n')
            st['predef'] += len(ids)
    print('aar-res-compat: %(dirs)d res folders above API 29 removed, %(ids)d <id> rewritten, '
          '%(macros)d macros inlined, %(fmt)d android attr formats dropped, %(frac)d fraction dimens, '
          '%(dropped)d unknown android: attrs removed, %(renamed)d renamed in styleables, '
          '%(predef)d @+id names predefined' % st)


if __name__ == '__main__':
    main()
