# Writes the pom's exclude list into README.md, grouped by folder (keeps the two in step).
import re, collections
pom = open('pom.xml', encoding='utf-8').read()
ex = re.findall(r'<exclude>(.*?)</exclude>', pom)
groups = collections.OrderedDict()
for p in sorted(ex):
    d, f = p.rsplit('/', 1)
    groups.setdefault(d, []).append(f[:-5] if f.endswith('.java') else f)
out = f'{len(ex)} files:\n\n' + ''.join(f'- `{d}/`: ' + ', '.join(fs) + '\n' for d, fs in groups.items()) if ex else 'Nothing.\n'
readme = open('README.md', encoding='utf-8').read()
readme = readme.split('<!--LEFT-OUT-->')[0] + '<!--LEFT-OUT-->\n' + out
open('README.md', 'w', encoding='utf-8').write(readme)
