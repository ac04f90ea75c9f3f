// Android build step for a plain-Maven build, run as a single-file Java program:
//   java tools/AndroidPrep.java <basedir> <builddir> <app package>
// (bound by exec-maven-plugin; see the poms).
// explode <module target>: in an android-libs module, after dependency:copy-dependencies put the AARs in
//    target/aars: classes.jar + libs/*.jar -> target/classes (so the module's jar IS the AARs' classes);
//    res/, AndroidManifest.xml, R.txt -> target/aar/<name>/, with the resources that only aapt2 understands
//    rewritten so that Debian's aapt (v1, API 29 framework-res) links them.
// link <app basedir> <app target> <package> <exploded dirs...>: in the app module, links src/main/res and
//    every exploded AAR's res into target/resources.ap_ (aapt package), writes R.java for the app package
//    (all symbols) and for each library package (the symbols of its R.txt) to target/generated-sources/r,
//    and target/generated-test-resources/robolectric/com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state is static and set per command: link fills base, target, appPkg and declared,
 * explodeAll sets target, and sanitize and fixStyleable fill compatAttrs. One run of main does one
 * command, so these fields only hold for that run.
 */
public class AndroidPrep {
    /**
     * sanitize deletes resource directories whose -vN qualifier is above this value: values-v31 is
     * deleted, values-v29 stays.
     */
    static final int MAX_API = 29; // what Debian's android-framework-res provides
    static Path base, target;
    static String appPkg;
    /**
     * The AAPT and ANDROID_FRAMEWORK_RES environment variables override the aapt command (looked
     * up on PATH by ProcessBuilder) and the framework-res.apk that frameworkAttrs and link both
     * hand to it.
     */
    static String aapt = Optional.ofNullable(System.getenv("AAPT")).orElse("aapt");
    static Path framework = Paths.get(Optional.ofNullable(System.getenv("ANDROID_FRAMEWORK_RES"))
            .orElse("/usr/share/android-framework-res/framework-res.apk"));

    public static void main(String[] args) throws Exception {
        // Exactly two arguments choose explode, exactly four choose select, and five or more
        // choose link, where every argument from the fifth on is one exploded-AAR directory.
        // Anything else prints the usage and exits with status 1 through fail.
        if (args.length >= 1 && args[0].equals("explode") && args.length == 2) explodeAll(Paths.get(args[1]));
        else if (args.length >= 5 && args[0].equals("link"))
            link(Paths.get(args[1]), Paths.get(args[2]), args[3], Arrays.stream(args, 4, args.length).map(Paths::get).collect(Collectors.toList()));
        else if (args.length == 4 && args[0].equals("select")) select(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        else fail("usage: select <source dir> <stay-out list> <out dir> | explode <module target dir> | link <app basedir> <app target dir> <app package> <exploded aar dir>...");
    }

    /** Copies every source file under src that the stay-out list (a path a line, then its reason) does not name to out. */
    static void select(Path src, Path list, Path out) throws IOException {
        // Listed paths resolve against the directory of the list itself, not the working
        // directory. They are normalized so they compare equal to the normalized absolute paths
        // that Files.walk yields below.
        Path root = list.toAbsolutePath().getParent();
        Set<Path> out_ = new HashSet<>();
        for (String line : Files.readAllLines(list)) {
            String l = line.strip();
            if (l.isEmpty() || l.startsWith("#")) continue;
            // Only the first whitespace-separated word of a line is the path; the rest is its
            // reason. A named file that does not exist stops the run with status 1.
            Path p = root.resolve(l.split("\\s+", 2)[0]).normalize();
            if (!Files.isRegularFile(p)) fail("stay-out list names a missing file: " + l);
            out_.add(p);
        }
        // out is emptied first, so a file that has since joined the stay-out list or left src does
        // not linger from an earlier run.
        deleteTree(out);
        List<Path> files;
        try (Stream<Path> s = Files.walk(src.toAbsolutePath().normalize())) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        int n = 0;
        for (Path f : files) {
            if (out_.contains(f)) continue;
            // relativize gives the path below src, so /p/src/a/B.kt is copied to out/a/B.kt.
            Path d = out.resolve(src.toAbsolutePath().normalize().relativize(f).toString());
            Files.createDirectories(d.getParent());
            Files.copy(f, d);
            n++;
        }
        System.out.printf("[android-prep] %d source files in the build, %d stay out (%s)%n", n, out_.size(), list.getFileName());
    }

    /** target/aars/*.aar -> classes into target/classes, res/manifest/R.txt into target/aar/NAME (sanitized). */
    static void explodeAll(Path targetDir) throws Exception {
        long t0 = System.currentTimeMillis();
        target = targetDir.toAbsolutePath().normalize();
        List<Path> aars = list(target.resolve("aars"), ".aar");
        Path x = target.resolve("aar"), classes = target.resolve("classes");
        // The stamp records only the AARs' file names and sizes. Exploding is redone when an AAR
        // is added or removed, or a name or size changes, or target/classes is gone; otherwise the
        // earlier result is kept.
        String fp = fingerprint(aars);
        Path stamp = x.resolve(".stamp");
        if (Files.exists(stamp) && Files.readString(stamp).equals(fp) && Files.isDirectory(classes)) {
            System.out.println("[android-prep] " + aars.size() + " AARs already exploded");
            return;
        }
        // Starting from empty directories keeps the resources and classes of an AAR no longer in
        // target/aars out of the link and the jar.
        deleteTree(x);
        deleteTree(classes); // this module has no sources: its classes are only the AARs' (drop stale ones)
        Files.createDirectories(x);
        Files.createDirectories(classes);
        // frameworkAttrs runs aapt once up front, so a missing aapt or framework-res.apk stops the
        // run before any AAR is unpacked.
        Set<String> fw = frameworkAttrs();
        for (Path aar : aars) {
            // Each AAR gets its own directory named after its file without .aar:
            // target/aars/core-1.9.0.aar becomes target/aar/core-1.9.0. link later treats every
            // subdirectory as one library.
            Path dir = x.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            explode(aar, dir, classes);
            if (Files.isDirectory(dir.resolve("res"))) sanitize(dir.resolve("res"), fw);
        }
        // compatAttrs is filled by fixStyleable inside the sanitize calls above, so this must
        // follow the loop. _compat sits beside the AAR directories, so link adds its res with -S
        // like a library's; it has no manifest or R.txt, so it gets no R class.
        if (!compatAttrs.isEmpty()) writeExtraRes(x.resolve("_compat/res"));
        // The stamp lives inside x, which was deleted above, so a run that stops midway leaves no
        // stamp and the next run explodes everything again.
        Files.writeString(stamp, fp);
        System.out.printf("[android-prep] exploded %d AARs into %s in %d ms%n", aars.size(), classes, System.currentTimeMillis() - t0);
    }

    /** aapt-link app res + every exploded AAR res into target/resources.ap_; R.java; Robolectric test_config. */
    static void link(Path appBase, Path appTarget, String pkg, List<Path> aarDirs) throws Exception {
        long t0 = System.currentTimeMillis();
        base = appBase.toAbsolutePath().normalize();
        target = appTarget.toAbsolutePath().normalize();
        appPkg = pkg;
        // framework-res.apk is passed to aapt with -I, which resolves the @android: references in
        // the app's and the libraries' resources.
        if (!Files.exists(framework)) fail("missing " + framework + ": apt-get install aapt android-framework-res");
        List<Path> libs = new ArrayList<>();
        for (Path d : aarDirs) {
            // Each aarDirs entry is a target/aar directory made by explode. Its subdirectories,
            // sorted by name, are the libraries, which keeps the -S order the same from run to
            // run.
            if (!Files.isDirectory(d)) fail("no exploded AARs in " + d + " (build the android-libs module first)");
            try (Stream<Path> s = Files.list(d.toAbsolutePath().normalize())) {
                s.filter(Files::isDirectory).sorted().forEach(libs::add);
            }
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -m with -J makes aapt write R.java, and --auto-add-overlay lets a later -S directory add
        // resources the earlier ones lack. aapt gives precedence to the first -S directory that
        // has a resource, so the app's res, added before the libraries', wins.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", "24", "--target-sdk-version", "35",
                "-M", manifest.toString(), "-I", framework.toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            // A library whose res holds no regular file at any depth is left out of -S; for
            // example, one left empty after sanitize deleted its -v31 directories.
            if (!hasFiles(res)) continue;
            cmd.add("-S"); cmd.add(res.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path apk = target.resolve("resources.ap_");
        Path rtxtDir = target.resolve("aapt-symbols"), javaTmp = target.resolve("aapt-r-java");
        // Both output directories are cleared so that R.txt and the R.java files come only from
        // this aapt run.
        deleteTree(rtxtDir); deleteTree(javaTmp);
        Files.createDirectories(rtxtDir); Files.createDirectories(javaTmp);
        cmd.addAll(List.of("-F", apk.toString(), "-J", javaTmp.toString(), "--output-text-symbols", rtxtDir.toString()));
        // stdout and stderr are merged and read to the end before waitFor, so aapt cannot block on
        // a full pipe, and its whole output goes into the message if it exits nonzero.
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (pr.waitFor() != 0) fail("aapt failed:\n" + out + "\ncommand: " + String.join(" ", cmd));
        // R classes: the app's (every symbol) and one per library package (the symbols of its R.txt)
        Map<String, String[]> table = readRtxt(rtxtDir.resolve("R.txt"));
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        // table is aapt's R.txt for the whole link, keyed "type name", such as "id foo", in file
        // order. The app's R takes every key, so writeR finds each in the table and returns 0
        // here; declared is not needed yet.
        writeR(gen, appPkg, new ArrayList<>(table.keySet()), table);
        Map<String, LinkedHashSet<String>> byPkg = new TreeMap<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt"), man = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(man)) continue;
            // A library's package is taken from the first package="..." in its manifest. A library
            // with the app's package is skipped because the app's R already holds every symbol.
            // AARs that share a package have their symbols merged into one set, and so into one R.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            if (!m.find() || m.group(1).equals(appPkg)) continue;
            LinkedHashSet<String> keys = byPkg.computeIfAbsent(m.group(1), k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.trim().split("\\s+", 4);
                // Only type and name are kept from the library's R.txt, and the ids come later
                // from the link-wide table. declared remembers whether each symbol is int or int[]
                // for writeR's fallback.
                if (p.length >= 3) { keys.add(p[1] + " " + p[2]); declared.put(p[1] + " " + p[2], p[0]); }
            }
        }
        int missing = 0;
        // missing adds up the library symbols that writeR had to default, for the summary line.
        for (Map.Entry<String, LinkedHashSet<String>> e : byPkg.entrySet())
            missing += writeR(gen, e.getKey(), new ArrayList<>(e.getValue()), table);
        // Robolectric binary-resources config (read from the test class path)
        Path cfg = target.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // When the app has no assets, an empty target/merged-assets is created so that the config
        // always names an existing directory.
        Path mergedAssets = Files.isDirectory(assets) ? assets : Files.createDirectories(target.resolve("merged-assets"));
        // base and target were made absolute above, so the config holds absolute paths tied to
        // this checkout.
        Files.writeString(cfg, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_merged_assets=" + mergedAssets + "\n"
                + "android_custom_package=" + appPkg + "\n");
        // byPkg.size() + 1 counts the library packages plus the app's own R.
        System.out.printf("[android-prep] linked %s with %d libraries, R for %d packages (%d library symbols absent from the table, set to 0), %d ms%n",
                target.relativize(apk), libs.size(), byPkg.size() + 1, missing, System.currentTimeMillis() - t0);
    }

    // ---------- AAR explode ----------
    static void explode(Path aar, Path dir, Path classesDest) throws IOException {
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // ZipInputStream reads only forward, so the nested jar's bytes are buffered to
                    // open it as a zip of its own; that read also consumes the whole entry.
                    unjar(new ZipInputStream(new ByteArrayInputStream(zin.readAllBytes())), classesDest);
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    // Only res/, AndroidManifest.xml and R.txt are copied; every other entry, for
                    // example assets/ or jni/, is dropped.
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    // Files.copy reads zin only to the end of the current entry, since
                    // ZipInputStream reports end of stream at each entry's end.
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unjar(ZipInputStream jar, Path dest) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Every jar has its own META-INF/MANIFEST.MF and module-info.class at the same path,
            // so these are skipped instead of overwriting one another in dest.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = dest.resolve(n).normalize();
            // After normalize, an entry whose name climbs out of dest, such as ../x.class, no
            // longer starts with dest and is skipped; this relies on dest already being absolute
            // and normalized, as target/classes is.
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------- aapt2-only constructs -> aapt v1 ----------
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    /**
     * The lazy .*? stops each match at its own closing tag, so every declare-styleable block goes
     * to fixStyleable separately.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * The first alternative matches a self-closing <attr .../>, the second only an opening <attr
     * ...>, so the enum and flag children inside an attr are left untouched.
     */
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*?/>|<attr\\b[^>]*>");
    static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");
    /**
     * The leading whitespace is part of the match, so removing one android:x="..." keeps the tag
     * well formed; xmlns:android= does not match because of its xmlns: prefix.
     */
    static final Pattern ANDROID_ATTR_USE = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    /**
     * A TreeSet keeps the renamed attribute names sorted and unique across all AARs of one
     * explode, which gives writeExtraRes a stable file.
     */
    static final Set<String> compatAttrs = new TreeSet<>();

    static void sanitize(Path res, Set<String> fw) throws IOException {
        // (a) drop configuration dirs above API 29 (e.g. values-v31, color-v31: @android:color/system_*, lStar)
        try (Stream<Path> s = Files.list(res)) {
            for (Path d : s.collect(Collectors.toList())) {
                // Only a version qualifier at the end of the name counts: values-v31 and
                // values-night-v31 are deleted, values-v21 stays.
                Matcher m = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
                if (m.find() && Integer.parseInt(m.group(1)) > MAX_API) deleteTree(d);
            }
        }
        List<Path> files;
        // The files are listed after the deletions, so the dropped directories are never read.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            // The first pass reads only values* directories, where macros and the constructs (b)
            // to (e) live.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String s = Files.readString(f), s2 = s;
            // Macros from all values files of this AAR go into one map; the map is per sanitize
            // call, so per AAR, and is only complete when the first pass ends.
            Matcher m = MACRO.matcher(s2);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            s2 = MACRO.matcher(s2).replaceAll("");                                            // (b) <macro> is aapt2-only
            // For example, <id name="foo"/> becomes <item type="id" name="foo"/>.
            s2 = s2.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"); // (c) <id/> shorthand
            // <dimen name="w">50%p</dimen> becomes a fraction item; the % is optional in the
            // pattern, so a bare 0.5 matches as well, while 16dp does not.
            s2 = s2.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%p?)</dimen>",              // (d) fraction dimens
                    "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            s2 = replaceAll(STYLEABLE, s2, sm -> fixStyleable(sm.group(), fw));                // (e) styleable attrs
            // A file is written only when it changed, so untouched files keep their modification
            // times.
            if (!s2.equals(s)) Files.writeString(f, s2);
        }
        // The second pass covers every XML file, including the values files just rewritten, which
        // are read again from disk.
        for (Path f : files) {
            if (!Files.exists(f)) continue;
            String s = Files.readString(f), s2 = s;
            // Expansion waits for this pass because a layout may use a macro defined in any values
            // file of the AAR.
            if (s2.contains("@macro/")) s2 = expandMacros(s2, macros);
            if (!f.getParent().getFileName().toString().startsWith("values")) {
                // For example, android:layout_below="@id/x" becomes "@+id/x", which declares the
                // id where it is first used.
                s2 = s2.replace("\"@id/", "\"@+id/");                                          // (f) aapt1 has no forward @id refs
                // For example, android:lStar="0.5" in a color file is removed when lStar is not
                // among the API 29 attributes in fw; known attributes stay as written.
                s2 = replaceAll(ANDROID_ATTR_USE, s2, am -> fw.contains(am.group(1)) ? am.group() : ""); // (g) API 30+ attrs
            }
            if (!s2.equals(s)) Files.writeString(f, s2);
        }
    }

    static String fixStyleable(String block, Set<String> fw) {
        // seen is new for each block, so the same attribute listed in two different styleables is
        // kept in both.
        Set<String> seen = new HashSet<>();
        return replaceAll(ATTR_TAG, block, am -> {
            String tag = am.group();
            Matcher n = NAME.matcher(tag);
            // A tag with no name attribute is returned unchanged.
            if (!n.find()) return tag;
            String name = n.group(1);
            if (!seen.add(name)) return "";                       // duplicate attr in one styleable
            if (!name.startsWith("android:")) return tag;
            // 8 is the length of "android:", so android:lStar gives lStar.
            String a = name.substring(8);
            if (!fw.contains(a)) {                                 // unknown to API 29, e.g. android:lStar:
                compatAttrs.add("android_" + a);                   // keep the R.styleable field name X_android_lStar
                // An opening tag keeps its children and its closing </attr>; only the name
                // changes, for example to <attr name="android_lStar">.
                return tag.endsWith("/>") ? "<attr name=\"android_" + a + "\"/>" : "<attr name=\"android_" + a + "\">";
            }
            if (tag.contains("format=")) return tag.replaceAll("\\s*format=\"[^\"]*\"", ""); // can't redefine android attrs
            return tag;
        });
    }

    static void writeExtraRes(Path res) throws IOException {
        Files.createDirectories(res.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The broad format list lets each renamed attribute take whatever value a styleable gives
        // it.
        for (String a : compatAttrs)
            sb.append("    <attr name=\"").append(a).append("\" format=\"reference|string|color|float|integer|boolean|dimension|fraction\"/>\n");
        sb.append("</resources>\n");
        Files.writeString(res.resolve("values/compat_attrs.xml"), sb.toString());
    }

    static String expandMacros(String s, Map<String, String> macros) {
        // Up to ten rounds allow macros that refer to other macros. An unknown name stays as
        // @macro/name because getOrDefault returns the match itself, so then the loop ends only at
        // the round limit.
        for (int i = 0; i < 10 && s.contains("@macro/"); i++)
            s = replaceAll(Pattern.compile("@macro/([A-Za-z0-9_.]+)"), s, m -> macros.getOrDefault(m.group(1), m.group()));
        return s;
    }

    static Set<String> frameworkAttrs() throws Exception {
        // Keeps every name that follows android:attr/ in aapt's resource dump of
        // framework-res.apk; an attribute added after API 29, such as lStar, is therefore absent.
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Set<String> out = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) out.add(m.group(1));
        // The output is read to the end before waitFor. The exit status is not checked; only an
        // empty result stops the run.
        p.waitFor();
        if (out.isEmpty()) fail("could not list framework attrs with " + aapt);
        return out;
    }

    // ---------- R classes ----------
    static Map<String, String[]> readRtxt(Path f) throws IOException {
        Map<String, String[]> t = new LinkedHashMap<>();
        for (String line : Files.readAllLines(f)) {
            // Lines look like "int id foo 0x7f080001" or "int[] styleable Bar { 0x7f040001,
            // 0x7f040002 }". The split limit of 4 keeps the whole brace list as the value, and
            // lines with fewer than four parts are skipped.
            String[] p = line.trim().split("\\s+", 4); // int|int[] type name value
            if (p.length == 4) t.put(p[1] + " " + p[2], new String[]{p[0], p[3]});
        }
        return t;
    }

    /**
     * It is filled by link before the library R files are written, and writeR reads it only for
     * symbols that the table lacks.
     */
    static final Map<String, String> declared = new HashMap<>(); // library R.txt: "type name" -> int | int[]

    static int writeR(Path gen, String pkg, List<String> keys, Map<String, String[]> table) throws IOException {
        // The TreeMap sorts the nested classes (anim, attr, id, ...) by type name; fields stay in
        // the order of keys.
        Map<String, StringBuilder> classes = new TreeMap<>();
        int missing = 0;
        for (String k : keys) {
            // tn[0] is the type, which becomes the nested class as in R.id, and tn[1] is the field
            // name.
            String[] tn = k.split(" ");
            String[] v = table.get(k);
            if (v == null) { // e.g. only defined in a dropped -v31 dir: keep the field (no NoSuchFieldError), id 0
                missing++;
                // A missing int[] becomes an empty array { } and anything else an int 0; a key
                // that declared does not hold is treated as int.
                v = "int[]".equals(declared.get(k)) ? new String[]{"int[]", "{ }"} : new String[]{"int", "0"};
            }
            StringBuilder sb = classes.computeIfAbsent(tn[0], c -> new StringBuilder());
            String name = tn[1];
            // v[1] is copied as written: 0x7f080001, or a brace list such as { 0x7f040001 }, which
            // Java accepts as an array initializer in a field declaration.
            if (v[0].equals("int[]")) sb.append("    public static final int[] ").append(name).append(" = ").append(v[1]).append(";\n");
            else sb.append("    public static final int ").append(name).append(" = ").append(v[1]).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* generated by tools/AndroidPrep.java */\npackage ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : classes.entrySet())
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        src.append("}\n");
        // The path follows the package: com.example.lib gives gen/com/example/lib/R.java.
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src.toString());
        // The count lets link report how many library fields got a default value.
        return missing;
    }

    // ---------- helpers ----------
    interface Repl { String apply(Matcher m); }

    static String replaceAll(Pattern p, String s, Repl r) {
        // quoteReplacement makes $ and \ in the replacement literal rather than group references,
        // and appendReplacement with appendTail keeps the text between and after the matches.
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static List<Path> list(Path dir, String ext) throws IOException {
        // A missing directory gives an empty list, so explode with no target/aars still runs and
        // writes a stamp.
        if (!Files.isDirectory(dir)) return List.of();
        // The suffix test is on the whole path string, and sorting fixes the order in which AARs
        // are unpacked and fingerprinted.
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(ext)).sorted().collect(Collectors.toList()); }
    }

    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        // True as soon as any regular file exists at any depth; directories alone do not count.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String fingerprint(List<Path> aars) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // One line of name and size per AAR, in list's sorted order, so the hash only changes when
        // a name, a size or the set of AARs changes.
        for (Path p : aars) md.update((p.getFileName() + ":" + Files.size(p) + "\n").getBytes());
        return HexFormat.of().formatHex(md.digest());
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    /**
     * System.exit ends the JVM, so no caller continues after fail, and the nonzero status makes
     * the step that ran this program fail.
     */
    static void fail(String msg) { System.err.println("[android-prep] " + msg); System.exit(1); }
}
