"""Resolves the AndroidX/Material/Play closure of build/aar-roots.txt (newest version of each
artifact wins, roots are kept as given) and writes it into pom.xml between the aar-closure
markers, each with its type and no transitive dependencies: their POMs name AARs as jars.
Run it from the project's root after editing build/aar-roots.txt."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
def pompath(g,a,v): return f"{M2}/{g.replace('.','/')}/{a}/{v}/{a}-{v}.pom"
def fetch(gavs):
    need=[x for x in gavs if not os.path.exists(pompath(*x))]
    if not need: return
    deps=''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" for g,a,v in need)
    os.makedirs('target/closure',exist_ok=True)
    open('target/closure/pom.xml','w').write(f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>{deps}</dependencies></project>")
    r=subprocess.run(['mvn','-q','-B','-f','target/closure/pom.xml','dependency:resolve','-Dmaven.resolver.transport=wagon'],capture_output=True,text=True)
    if r.returncode: 
        # fall back one by one
        for x in need:
            subprocess.run(['mvn','-q','-B','dependency:get',f'-Dartifact={x[0]}:{x[1]}:{x[2]}:pom','-Dtransitive=false'],capture_output=True)
def parse(g,a,v):
    p=pompath(g,a,v)
    if not os.path.exists(p): return None
    t=ET.parse(p).getroot()
    def f(e,n):
        x=e.find(NS+n); return x.text.strip() if x is not None and x.text else None
    pk=f(t,'packaging') or 'jar'
    if pk=='bundle': pk='jar'  # OSGi bundles (guava) are plain jars
    props={}
    pr=t.find(NS+'properties')
    if pr is not None:
        for c in pr: props[c.tag.replace(NS,'')]=(c.text or '').strip()
    props['project.version']=v
    out=[]
    ds=t.find(NS+'dependencies')
    if ds is not None:
        for d in ds:
            sc=f(d,'scope') or 'compile'
            if sc in ('test','provided','system') or f(d,'optional')=='true': continue
            dv=f(d,'version') or ''
            dv=re.sub(r'\$\{([^}]+)\}',lambda m:props.get(m.group(1),m.group(0)),dv)
            dv=dv.strip('[]').split(',')[0]
            out.append((f(d,'groupId'),f(d,'artifactId'),dv,f(d,'type')))
    return pk,out
def vkey(v):
    return [int(x) if x.isdigit() else -1 for x in re.split(r'[.\-]',v)]
roots=[l.split(':') for l in open('build/aar-roots.txt').read().split()]
best={}
for g,a,v in roots: best[(g,a)]=v
forced={(g,a) for g,a,v in roots}
done=set()
pk={}
while True:
    todo=[(g,a,v) for (g,a),v in best.items() if (g,a,v) not in done]
    if not todo: break
    fetch(todo)
    for g,a,v in todo:
        done.add((g,a,v))
        r=parse(g,a,v)
        if r is None: print('MISSING',g,a,v,file=sys.stderr); continue
        pk[(g,a)]=r[0]
        for dg,da,dv,dt in r[1]:
            if not dv or '$' in dv: print('NOVER',g,a,dg,da,dv,file=sys.stderr); continue
            k=(dg,da)
            if k in forced: continue
            if k not in best or vkey(dv)>vkey(best[k]): best[k]=dv
pom=open('pom.xml').read()
a0=pom.index('<!-- aar-closure begin -->'); b0=pom.index('    <!-- aar-closure end -->')
# artifacts the pom names itself, outside the closure, keep the pom's version
own=set(re.findall(r'<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId>', pom[:a0]+pom[b0:]))
lines=[]
for (g,a),v in sorted(best.items()):
    if (g,a) in own: continue
    t=pk.get((g,a),'?')
    if t in ('pom','?') or g.startswith('org.jetbrains.kotlin'): continue
    typ='' if t in ('jar','bundle') else f'<type>{t}</type>'
    sc='<scope>test</scope>' if g.startswith('androidx.test') else ''
    lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{sc}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
a=a0; b=b0
open('pom.xml','w').write(pom[:a]+'<!-- aar-closure begin -->\n'+'\n'.join(lines)+'\n'+pom[b:])
