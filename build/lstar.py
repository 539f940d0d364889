#!/usr/bin/env python3
"""API 29's aapt lacks android:lStar, so fixres.py drops it and ColorStateListItem loses the
android_lStar slot that androidx.core reads. This puts it back in each generated R (the id is
android.R.attr.lStar from API 31, which Robolectric's framework knows)."""
import pathlib, re, sys
LSTAR = 0x01010647
for path in pathlib.Path(sys.argv[1]).rglob('R.java'):
    s = path.read_text()
    m = re.search(r'public static final int\[\] ColorStateListItem = \{([^}]*)\};', s)
    if not m or 'ColorStateListItem_android_lStar' in s:
        continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    pos = sum(1 for i in ids if i < LSTAR)
    ids.insert(pos, LSTAR)
    s = s[:m.start(1)] + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + s[m.end(1):]
    def shift(f):
        n = int(f.group(2))
        return f.group(1) + str(n + 1 if n >= pos else n) + ';'
    s = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);', shift, s)
    s = s.replace('public static final int[] ColorStateListItem = {',
                  'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int[] ColorStateListItem = {' % pos, 1)
    path.write_text(s)
