/*
 * Tests a script launcher by running it as a separate Java process against files in a temporary
 * folder. Each test runs it once and checks its exit code, its combined output, and that it left
 * its own temp folder empty. The tests cover three cases: files in an inclusive day range, a
 * missing folder, and a wrong argument count.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs ScriptLauncher in a java child process, as java -jar does, with a fresh temp folder.
 */
public class ScriptLauncherTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private String run(int expectedExit, String... args) throws Exception
    {
        // newFolder fails if the folder already exists, so each test can call run only once.
        File tmpdir = temp.newFolder("tmpdir");
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Djava.io.tmpdir=" + tmpdir, "-cp", "target/classes", "ScriptLauncher"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // With the delimiter set to the start of input, next() returns the whole merged stdout and
        // stderr as one token.
        String output = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The output is passed as the failure message, so a wrong exit code shows what the child
        // printed.
        assertEquals(output, expectedExit, process.waitFor());
        assertEquals(0, tmpdir.list().length);
        return output;
    }

    private File logFile(String path, String localTime) throws Exception
    {
        File file = new File(temp.getRoot(), "logs/" + path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The time is parsed in the default time zone, so these stamps are local times just like
        // the day arguments.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(localTime).getTime());
        return file;
    }

    @Test
    public void listsTheFilesModifiedFromTheFirstDayThroughTheLast() throws Exception
    {
        // These stamps sit one millisecond outside each end of the range, so the check covers both
        // bounds.
        File before = logFile("before.log", "2018-08-28 23:59:59.999");
        File first = logFile("first.log", "2018-08-29 00:00:00.000");
        File between = logFile("sub/between.log", "2018-09-05 12:00:00.000");
        File last = logFile("last.log", "2018-09-21 23:59:59.999");
        File after = logFile("after.log", "2018-09-22 00:00:00.000");
        // Passing only the logs root still expects sub/between.log, so subfolders must be searched
        // too.
        String output = run(0, "2018-08-29", "2018-09-21", new File(temp.getRoot(), "logs").getPath());
        assertTrue(output, output.contains(first.getPath() + "\n"));
        assertTrue(output, output.contains(between.getPath() + "\n"));
        assertTrue(output, output.contains(last.getPath() + "\n"));
        assertFalse(output, output.contains(before.getPath()));
        assertFalse(output, output.contains(after.getPath()));
    }

    @Test
    public void namesAFolderThatDoesNotExist() throws Exception
    {
        String missing = new File(temp.getRoot(), "missing").getPath();
        String output = run(1, "2018-08-29", "2018-09-21", missing);
        assertTrue(output, output.contains(missing));
    }

    @Test
    public void printsTheUsageLineForAWrongCountOfArguments() throws Exception
    {
        // One argument instead of three must print the usage line and exit with 1.
        String output = run(1, "2018-08-29");
        assertTrue(output, output.contains("3 ARGUMENTS REQUIRED!USAGE EXAMPLE: java -jar file.jar "
                + "2018-08-29 2018-09-21 logs/folder/path"));
    }
}
