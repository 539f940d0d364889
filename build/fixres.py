"""Rewrites an AAR's res/ folder into forms that Debian's aapt (API 29) reads:
<id name=".."/> as <item type="id">, android:lStar dropped, no format on android: attrs
in declare-styleable, fraction dimens as items, and <macro> values put in place of their @macro/ references."""
import os, re, sys

res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macro_re = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
macros = {}
texts = {}
for path in files:
    with open(path, encoding='utf-8') as f:
        texts[path] = f.read()
    for name, value in macro_re.findall(texts[path]):
        macros[name] = value.strip()


def expand(value, depth=0):
    m = re.fullmatch(r'@macro/(\S+)', value)
    return expand(macros[m.group(1)], depth + 1) if m and depth < 10 else value


for path, text in texts.items():
    new = re.sub(r'<id name="([^"]*)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'\s*android:lStar="[^"]*"', '', new)
    new = re.sub(r'[^\n]*(<item name="android:lStar">[^<]*</item>|<attr name="android:lStar"\s*/>)[^\n]*\n', '', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
    new = macro_re.sub('', new)
    new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: expand('@macro/' + m.group(1)), new)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)

# every id in the AAR's R.txt declared once, so that forward @id/ references resolve
rtxt = os.path.join(os.path.dirname(res.rstrip('/')), 'R.txt')
if os.path.exists(rtxt):
    ids = sorted({l.split()[2] for l in open(rtxt) if l.startswith('int id ')})
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'aar_ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in ids) + '</resources>\n')
