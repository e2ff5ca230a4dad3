/*
 * Copies every regular file under src/main/java into a freshly emptied output folder, keeping
 * package subfolders, except repo-relative paths named in the skip list, then reports coverage.
 * firstCommitSources asks git for the root commit's sources, carried forward through later
 * renames, and main counts how many copied paths fall in that set. Both sides use forward-slash
 * paths relative to the repo root.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Lays out the sources that the build compiles: every file under src/main/java except those named in
 * build-tools/unbuilt.txt (the first commit's files not yet in the build, one repo-relative path a line),
 * copied to the output folder; prints how many of the first commit's source files (under their paths now) are compiled.
 *   java SourceSet.java <repo root> <unbuilt.txt> <out dir>
 */
public class SourceSet {
    public static void main(String[] a) throws Exception {
        Path root = Paths.get(a[0]).toAbsolutePath().normalize(), out = Paths.get(a[2]);
        Path src = root.resolve("src/main/java");
        Set<String> unbuilt = new HashSet<>();
        // A missing list skips nothing; a line counts as a comment only when # is its very first
        // character, and kept lines are trimmed.
        if (Files.exists(Paths.get(a[1])))
            for (String l : Files.readAllLines(Paths.get(a[1]))) if (!l.isBlank() && !l.startsWith("#")) unbuilt.add(l.trim());
        // Reverse ordering puts children before their parent, so each folder is empty when
        // deleted; Files.copy below refuses to overwrite existing files.
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        List<String> built = new ArrayList<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes become slashes so Windows paths match entries like
                // src/main/java/action/X.java.
                String rel = root.relativize(p).toString().replace('\\', '/');
                if (unbuilt.contains(rel)) continue;
                Path dst = out.resolve(src.relativize(p).toString());
                Files.createDirectories(dst.getParent());
                Files.copy(p, dst);
                built.add(rel);
            }
        }
        Set<String> first = firstCommitSources(root.toFile());
        long kept = built.stream().filter(first::contains).count();
        System.out.println("SourceSet: compiling " + built.size() + " source files, " + kept + " of the first commit's "
                + first.size() + " (" + unbuilt.size() + " listed in unbuilt.txt)");
    }

    static Set<String> firstCommitSources(File root) {
        Set<String> r = new HashSet<>();
        try {
            // Takes only the first root commit listed.
            String rev = run(root, "git", "rev-list", "--max-parents=0", "HEAD").trim().split("\\s+")[0];
            for (String l : run(root, "git", "ls-tree", "-r", "--name-only", rev).split("\n"))
                if (l.startsWith("src/main/java/")) r.add(l);
            // a file renamed or moved since then counts under its path now, following each commit's renames
            for (String l : run(root, "git", "log", "--reverse", "-M30%", "--name-status", "--diff-filter=R", "--format=",
                    rev + "..HEAD").split("\n")) {
                // Rename lines split into status, old and new path; with --reverse, A.java renamed
                // to B.java then C.java ends as C.java.
                String[] f = l.split("\t");
                if (f.length == 3 && r.remove(f[1])) r.add(f[2]);
            }
        } catch (Exception e) { System.out.println("SourceSet: no git history (" + e.getMessage() + ")"); }
        return r;
    }

    static String run(File dir, String... cmd) throws Exception {
        // Stderr joins stdout and is read fully before waitFor, so the child cannot stall on a
        // full pipe.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String s = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed");
        return s;
    }
}
