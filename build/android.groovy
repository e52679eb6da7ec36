// The Android part of the Maven build (run by gmavenplus in generate-sources):
//  1. copies src/main/java, less the files named in build/not-built.txt, to target/android/src;
//  2. collects the AARs' own dependency graph (a version declared in the pom wins, else the highest),
//     unzips each AAR and hands its classes.jar to Maven's class path;
//  3. runs Debian's aapt once over the app's res and the AARs' res: R for com.chicseven.vv and
//     com.pelvalin.vv, resources.ap_ for Robolectric, and a small R for each library package;
//  4. makes the kotlin-android-extensions compiler plugin loadable by the plain Kotlin compiler.
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.util.version.GenericVersionScheme
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def out = new File(project.build.directory, 'android')
out.mkdirs()

// 1. the sources that join the build
def notBuilt = new File(base, 'build/not-built.txt').readLines()
        .collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }.collect { it.split(/\s+/)[0] }
def srcIn = new File(base, 'src/main/java')
def srcOut = new File(out, 'src')
srcOut.deleteDir()
[project.build.outputDirectory, project.build.testOutputDirectory].each { new File(it).deleteDir() }   // no class of a file that left the build stays behind
srcIn.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcIn.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (notBuilt.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) }) return
    def t = new File(srcOut, rel)
    t.parentFile.mkdirs()
    t.bytes = f.bytes
}

// 2. the AARs and their graph
RepositorySystem system = session.container.lookup(RepositorySystem)
def handlers = session.container.lookup(ArtifactHandlerManager)
def repos = project.remoteProjectRepositories
def raw = new DefaultRepositorySystemSession(session.repositorySession)
raw.dependencyGraphTransformer = null
def scheme = new GenericVersionScheme()
def key = { a -> "${a.groupId}:${a.artifactId}".toString() }

def declared = [:]
(project.dependencyManagement?.dependencies ?: []).each { declared["${it.groupId}:${it.artifactId}".toString()] = it.version }
project.dependencies.each { declared["${it.groupId}:${it.artifactId}".toString()] = it.version }
def mavenHas = project.artifacts.findAll { it.type != 'aar' }.collect { key(it) } as Set

def roots = project.dependencies.findAll { it.type == 'aar' && it.scope in ['compile', null] }
def collect = new CollectRequest(roots.collect {
    new Dependency(new AetherArtifact(it.groupId, it.artifactId, 'aar', it.version), 'compile')
}, null, repos)
def order = []          // g:a in the order first met
def versions = [:]
def walk
walk = { node, seen ->
    def a = node.artifact
    if (a != null) {
        def k = key(a)
        if (!(k in order)) order << k
        def v = declared[k] ?: a.version
        def old = versions[k]
        if (old == null || (!declared[k] && scheme.parseVersion(v) > scheme.parseVersion(old))) versions[k] = v
    }
    if (seen.add(node)) node.children.each { walk(it, seen) }
}
walk(system.collectDependencies(raw, collect).root, Collections.newSetFromMap(new IdentityHashMap()))

def resolve = { g, a, ext, v ->
    system.resolveArtifact(session.repositorySession, new ArtifactRequest(new AetherArtifact(g, a, ext, v), repos, null)).artifact.file
}
def jarHandler = handlers.getArtifactHandler('jar')
def added = []
def unzip = { File aar, File dir ->
    if (dir.exists()) return
    def zip = new ZipFile(aar)
    zip.entries().each { e ->
        def t = new File(dir, e.name)
        if (e.directory) { t.mkdirs(); return }
        t.parentFile.mkdirs()
        t.withOutputStream { o -> o << zip.getInputStream(e) }
    }
    zip.close()
}
// test-scope jars written by Kotlin 1.9+ carry .kotlin_module files that kotlinc 1.7 can't read
def stripped = { File jar, File to ->
    if (!to.exists()) {
        to.parentFile.mkdirs()
        def zip = new ZipFile(jar)
        new ZipOutputStream(new FileOutputStream(to)).withCloseable { zo ->
            zip.entries().each { e ->
                if (e.name.endsWith('.kotlin_module')) return
                zo.putNextEntry(new ZipEntry(e.name))
                if (!e.directory) zo << zip.getInputStream(e)
                zo.closeEntry()
            }
        }
        zip.close()
    }
    to
}
def addJar = { String g, String a, String v, String scope, File file, String classifier ->
    def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', classifier, jarHandler)
    art.file = file
    added << art
}
def aarDirs = []        // [dir, package] of each non-test AAR, in resolution order
def exploded = { String g, String a, String v, String scope, File aarFile ->
    def dir = new File(out, "aar/$g-$a-$v")
    unzip(aarFile, dir)
    def classes = new File(dir, 'classes.jar')
    if (scope == 'test') classes = stripped(classes, new File(out, "test-jars/$g-$a-${v}.jar"))
    if (classes.exists()) addJar(g, a, v, scope, classes, null)
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.eachWithIndex { j, i -> addJar(g, a, v, scope, j, "lib$i") }
    dir
}
order.each { k ->
    // the old support library is not served; androidx (already on the class path) replaced it
    if (k in mavenHas || k.startsWith('com.android.support:')) return
    def (g, a) = k.split(':')
    def v = versions[k]
    def pom = resolve(g, a, 'pom', v)
    def isAar = pom.text =~ /<packaging>\s*aar\s*</
    if (isAar) {
        def dir = exploded(g, a, v, 'compile', resolve(g, a, 'aar', v))
        def manifest = new File(dir, 'AndroidManifest.xml')
        def pkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
        aarDirs << [dir, pkg]
    } else {
        addJar(g, a, v, 'compile', resolve(g, a, 'jar', v), null)
    }
}
def kept = project.artifacts.findAll { it.type != 'aar' }.collect { a ->
    if (a.scope != 'test' || a.file == null) return a
    def copy = new org.apache.maven.artifact.DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, a.type, a.classifier, a.artifactHandler)
    copy.file = stripped(a.file, new File(out, "test-jars/${a.groupId}-${a.artifactId}-${a.version}.jar"))
    copy
}
project.artifacts.findAll { it.type == 'aar' && it.scope == 'test' }.each { a ->
    exploded(a.groupId, a.artifactId, a.version, 'test', a.file)
}
project.resolvedArtifacts = new LinkedHashSet(kept + added)

// 3. resources and R
def aaptRes = []
aarDirs.each { dir, pkg ->
    def res = new File(dir, 'res')
    if (!res.directory) return
    def fixed = new File(out, "res/${dir.name}")
    if (!fixed.exists()) {
        res.eachDir { d ->
            def api = (d.name =~ /-v(\d+)/)
            if (api.find() && api.group(1).toInteger() >= 30) return
            d.eachFile { f ->
                def t = new File(fixed, "${d.name}/${f.name}")
                t.parentFile.mkdirs()
                if (!f.name.endsWith('.xml')) { t.bytes = f.bytes; return }
                def s = f.getText('UTF-8')
                if (d.name.startsWith('values')) {
                    s = s.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    s = s.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
                    s = s.replaceAll(/(?s)<declare-styleable.*?<\/declare-styleable>/) { String block ->
                        block.replaceAll(/<attr (?=[^>]*name="android:)([^>]*?)\s*format="[^"]*"/, '<attr $1')
                    }
                } else {
                    s = s.replaceAll(/"@id\//, '"@+id/')
                }
                t.setText(s, 'UTF-8')
            }
        }
    }
    if (fixed.exists()) aaptRes << fixed
}
def rDir = new File(project.build.directory, 'generated-sources/r')
rDir.deleteDir()
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['framework.res'], '-J', rDir.path,
           '--output-text-symbols', out.path, '-F', new File(out, 'resources.ap_').path,
           '--extra-packages', 'com.pelvalin.vv', '-S', new File(base, 'src/main/res').path]
aaptRes.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")

def values = [:]
new File(out, 'R.txt').eachLine { l ->
    def m = (l =~ /^(\S+) (\S+) (\S+) (.*)$/)
    if (m) values["${m[0][2]}/${m[0][3]}".toString()] = [m[0][1], m[0][4]]
}
def libSymbols = [:].withDefault { new TreeMap().withDefault { new TreeSet() } }
aarDirs.each { dir, pkg ->
    def rtxt = new File(dir, 'R.txt')
    if (!rtxt.exists() || pkg in ['com.chicseven.vv', 'com.pelvalin.vv']) return
    rtxt.eachLine { l ->
        def p = l.split(' ')
        if (p.length >= 3 && values["${p[1]}/${p[2]}".toString()]) libSymbols[pkg][p[1]] << p[2]
    }
}
libSymbols.each { pkg, types ->
    def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    types.each { type, names ->
        sb << "    public static final class $type {\n"
        names.each { n ->
            def (kind, v) = values["$type/$n".toString()]
            sb << (kind == 'int[]' ? "        public static final int[] $n = $v;\n" : "        public static final int $n = $v;\n")
        }
        sb << "    }\n"
    }
    sb << "}\n"
    def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = sb.toString()
}

// 4. kotlin-android-extensions for the plain compiler
def kae = new File(out, 'kotlin-android-extensions.jar')
if (!kae.exists()) {
    def src = new ZipFile(resolve('org.jetbrains.kotlin', 'kotlin-android-extensions', 'jar', project.properties['kotlin.version']))
    def prefix = 'org/jetbrains/kotlin/com/intellij/'
    def remapper = new Remapper() {
        String map(String name) { name.startsWith(prefix) ? name.substring('org/jetbrains/kotlin/'.length()) : name }
    }
    new ZipOutputStream(new FileOutputStream(kae)).withCloseable { zo ->
        src.entries().each { e ->
            if (e.directory) return
            zo.putNextEntry(new ZipEntry(e.name))
            def bytes = src.getInputStream(e).bytes
            if (e.name.endsWith('.class')) {
                def w = new ClassWriter(0)
                new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0)
                bytes = w.toByteArray()
            }
            zo.write(bytes)
            zo.closeEntry()
        }
    }
    src.close()
}

// 5. the stand-in shop server's certificate (no key in git); the tests' JVM trusts it as its trust store
def p12 = new File(project.build.directory, 'shop/server.p12')
if (!p12.exists()) {
    p12.parentFile.mkdirs()
    def keytool = new File(System.getProperty('java.home'), 'bin/keytool').path
    def kp = [keytool, '-genkeypair', '-alias', 'shop', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
              '-dname', 'CN=localhost', '-ext', 'SAN=ip:127.0.0.1,dns:localhost', '-keystore', p12.path,
              '-storetype', 'PKCS12', '-storepass', 'changeit', '-keypass', 'changeit'].execute()
    kp.consumeProcessOutput(new StringBuffer(), new StringBuffer())
    if (kp.waitFor() != 0) throw new IllegalStateException('keytool failed')
}
