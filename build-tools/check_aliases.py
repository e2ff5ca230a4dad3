#!/usr/bin/env python3
"""Fails when a built source imports (or names inline) an obfuscated alias of a library class.

  python3 build-tools/check_aliases.py [repo root]

Built sources = .java/.kt files under src/main/java not listed in build-tools/unbuilt.txt; if that file
is missing, the W tree, the shared packages and com.sy.sgxy.wxapi. Alias packages: see
notes/deps.md section 4 (short R8 packages such as wa, za, ya, ea, w8, and invented ones such as
aspect.JoinPoint, reflect.JoinPointFactory, closure.StatefulTask, statusbar.StatusBarUtil).
Exit 1 and print "file:line: text" for each hit; exit 0 otherwise.
"""
import os
import re
import sys

# alias classes whose real class is a library class (own closures/aspect/helpers are not listed)
SHORT = ('a3 ab c1 c9 d1 d2 d3 db e2 e3 e4 ea f1 f2 f8 f9 fb g6 g7 gb h1 h8 i3 i5 j3 j7 j8 jb k3 k4 k5 l1 l3 l8 '
         'm4 m5 m8 n1 o1 o7 pa q7 qa r3 r4 t3 t4 t7 t8 u1 u9 v2 v8 w3 w8 wa x1 x3 y2 y4 z0 z3 z4 za zb '
         'a1 a9 b8 d6 e7 i7 q2 q9 r2 s7 s9 sa t9 y0 y7').split()  # second line: S-build packages
NAMED = ('aspect.JoinPoint joinpoint.JoinPoint weave.JoinPoint lang.JoinPoint aspectlang.JoinPoint aop.JoinPoint '
         'joinpoint.ExecutionJoinPoint aspectj.JoinPoint aop.MethodJoinPoint reflect.JoinPointFactory reflect.Factory '
         'runtime.JoinPointFactory aspectruntime.JoinPointFactory aopruntime.JoinPointFactory factory.JoinPointFactory '
         'joinpointfactory.JoinPointFactory weaving.JoinPointFactory aspectreflect.JoinPointFactory '
         'weaver.JoinPointFactory closure.StatefulTask task.StatefulTask runtime.AroundClosure closure.AroundClosure '
         'statusbar.StatusBarUtil statusbar.StatusBarHelper app.ui.StatusBarHelper util.StatusBarUtil '
         'http.RequestBody http.JsonRequestBody okhttp.RequestBody http.MediaType http.ContentType http.MediaTypes '
         'okhttp.MediaType okhttp.MultipartBody eventbus.EventBus bus.EventDispatcher bus.MessageBus bus.AppEventBus '
         'bus.EventBus events.EventBus events.EventDispatcher json.ResponseMap json.JsonMap app.data.ResponseMap '
         'data.ResponseMap model.ResponseMap share.ShareListener app.share.ShareListener callback.ShareListener '
         'share.ShareError share.ShareHelper share.ShareUtil itemclick.ItemClickListener recycler.OnItemClickListener '
         'swipe.OnItemClickListener swipe.SwipeMenuCreator bitmap.CenterCrop bitmap.RoundedCorners calendar.CalendarDay '
         'core.Unit stdlib.Unit functions.Function1 math.MathKt refresh.RefreshLayout request.RequestOptions '
         'style.DialogStyle tabs.OnTabSelectListener tablayout.OnTabSelectListener app.tablayout.OnTabSelectListener '
         'tabcore.OnTabSelectListener tablistener.OnTabSelectListener tabs.TabSelectListener '
         'tabselect.OnTabSelectListener pickerbuilder.OptionsPickerBuilder pickerbuilder.TimePickerBuilder '
         'pickerlistener.OnOptionsSelectListener pickerlistener.OnTimeSelectListener pickerview.OptionsPickerView '
         'converter.NotificationMessageConverter json.GsonHelper json.JsonConverter json.JsonHelper '
         'json.NotificationMessageConverter com.sy.westudy.R androidx.media.R com.bun.miitmdid.R ui.overlay.c '
         'com.kongzue.dialogx.interfaces.m_2').split()
NAMED_RX = '|'.join(re.escape(n) for n in NAMED)
# imports: any class of an alias package; inline: Capitalized or R8-style (a_2) names only
RX_IMPORT = re.compile(r'(?:%s)\.\w+|(?:%s)(?:\.\w+)*' % ('|'.join(SHORT), NAMED_RX))
RX = re.compile(r'(?<![\w.$])(?:(?:%s)\.(?:[A-Z]\w*|[a-z][a-z0-9]?_\d)|(?:%s))(?![\w$])' % ('|'.join(SHORT), NAMED_RX))
IMPORT = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)')
DIRS = ['com/sy/westudy', 'app', 'click', 'handler', 'listener', 'pinyin', 'transfer', 'ui', 'util',
        'com/sy/sgxy/wxapi']


def code(line, in_comment):
    """line without strings and comments; returns (code, still in a block comment)"""
    line = re.sub(r'"(\\.|[^"\\])*"', '""', line)
    out = ''
    while line:
        if in_comment:
            if '*/' not in line:
                return out, True
            line, in_comment = line.split('*/', 1)[1], False
        m = re.search(r'//|/\*', line)
        if not m:
            return out + line, False
        out += line[:m.start()]
        if m.group(0) == '//':
            return out, False
        line, in_comment = line[m.end():], True
    return out, in_comment


def own(src, fqn):
    base = os.path.join(src, *fqn.split('.'))
    return os.path.exists(base + '.java') or os.path.exists(base + '.kt')


def main():
    root = sys.argv[1] if len(sys.argv) > 1 else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    src = os.path.join(root, 'src/main/java')
    ub = os.path.join(root, 'build-tools', 'unbuilt.txt')
    unbuilt = {l.strip() for l in open(ub, encoding='utf-8') if l.strip() and not l.startswith('#')} \
        if os.path.exists(ub) else None
    dirs = [src] if unbuilt is not None else [os.path.join(src, d) for d in DIRS]
    bad = 0
    for d in dirs:
        for dp, _, fns in os.walk(d):
            for fn in sorted(fns):
                if not fn.endswith(('.java', '.kt')):
                    continue
                path = os.path.join(dp, fn)
                rel = os.path.relpath(path, root)
                if unbuilt is not None and rel in unbuilt:
                    continue
                in_comment = False
                for no, line in enumerate(open(path, encoding='utf-8', errors='replace'), 1):
                    c, in_comment = code(line, in_comment)
                    m = IMPORT.match(c)
                    hit = RX_IMPORT.fullmatch(m.group(1)) if m else RX.search(c)
                    if hit and m and own(src, m.group(1)):
                        hit = None  # a class the project declares itself (e.g. a closure) is not an alias
                    if hit:
                        print('%s:%d: %s' % (rel, no, line.strip()))
                        bad += 1
    if bad:
        print('%d alias reference(s) to library classes; point them at the real class (notes/deps.md §3-4)' % bad)
    return 1 if bad else 0


if __name__ == '__main__':
    sys.exit(main())
