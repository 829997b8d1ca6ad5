#!/usr/bin/env python3
"""Finds the files of src/main/java that compile now and writes the others into pom.xml's exclude list.

Run from the checkout after `mvn generate-sources`:  python3 build/closure.py
It compiles src/main/java, stubs/ and the generated R with javac, drops every file that has an error,
and compiles again until no error is left (a file that uses a dropped one fails in the next round).
"""
import os, re, subprocess, sys, tempfile

ROOT = 'src/main/java'
POM = 'pom.xml'
BEGIN, END = '<!-- BEGIN excludes', '<!-- END excludes -->'


def classpath():
    out = os.path.join(tempfile.gettempdir(), 'closure-cp.txt')
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + out],
                   check=True, stdout=subprocess.DEVNULL)
    jars = [j for j in open(out).read().strip().split(':')
            if not re.search(r'/(junit|robolectric/(?!android-all)|hamcrest)', j)]
    return ':'.join(jars + ['target/classes'])


def sources(top):
    for d, _, files in os.walk(top):
        for f in files:
            if f.endswith('.java'):
                yield os.path.join(d, f)


def main():
    cp = classpath()
    fixed = [f for top in ('stubs', 'target/generated-sources/r') if os.path.isdir(top) for f in sources(top)]
    todo = sorted(sources(ROOT))
    dropped = set()
    out = tempfile.mkdtemp()
    while True:
        files = [f for f in todo if f not in dropped]
        args = os.path.join(out, 'args')
        with open(args, 'w') as a:
            a.write('\n'.join(fixed + files))
        r = subprocess.run(['javac', '-d', out, '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000',
                            '-cp', cp, '@' + args], capture_output=True, text=True)
        bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M)}
        if r.returncode == 0 and not bad:
            break
        outside = [b for b in bad if not b.startswith(ROOT)]
        if outside or not bad:
            sys.stdout.write(r.stdout + r.stderr)
            sys.exit('errors outside ' + ROOT + ': fix those first')
        dropped |= bad
        print(f'round: {len(bad)} more files dropped, {len(todo) - len(dropped)} left', flush=True)
    pom = open(POM).read()
    start = pom.index(BEGIN)
    start = pom.index('\n', start) + 1
    end = pom.index(END)
    indent = ' ' * 12  # Maven reads $$ as $: each $ of a file name is written as the pattern ?
    lines = ''.join(indent + '<exclude>' + os.path.relpath(f, ROOT).replace('$', '?') + '</exclude>\n' for f in sorted(dropped))
    open(POM, 'w').write(pom[:start] + lines + indent + pom[end:].lstrip(' '))
    print(f'{len(todo) - len(dropped)} of {len(todo)} files compile; {len(dropped)} excluded in {POM}')


if __name__ == '__main__':
    main()
