/*
 * Prints the current time with its zone, then copies the bundled shell.sh resource into a
 * temporary file and runs it through sh with the three command-line arguments. The script's stdout
 * and stderr are merged and relayed line by line to this process's stdout, and the JVM exits with
 * the script's exit code. A wrong argument count or any exception exits with status 1.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScriptLauncher
{

    public static void main(String[] args)
    {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        try
        {
            File reservedName = File.createTempFile(".sc", null);
            reservedName.delete();
            File tempScript = File.createTempFile(".sc", null);
            // Registered at once, so the copy is deleted at exit on every path.
            tempScript.deleteOnExit();
            ClassLoader classLoader = ScriptLauncher.class.getClassLoader();
            InputStream scriptStream = classLoader.getResourceAsStream("shell.sh");
            InputStreamReader streamReader = new InputStreamReader(scriptStream, StandardCharsets.UTF_8);
            BufferedReader scriptReader = new BufferedReader(streamReader);
            // The temp file is new and empty, so opening it in append mode still writes from the
            // start.
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(tempScript, true), StandardCharsets.UTF_8));
            String scriptLine;
            while ((scriptLine = scriptReader.readLine()) != null)
            {
                // Each line is rewritten with a plain newline, so the copy uses LF endings
                // whatever the resource used.
                writer.append(scriptLine + "\n");

            }
            writer.flush();
            writer.close();
            scriptReader.close();
            // The count is checked only after the copy, and the copy is still removed because
            // System.exit runs the delete-on-exit hook.
            if (args.length != 3)
            {
                System.out.println(
                        "3 ARGUMENTS REQUIRED!USAGE EXAMPLE: java -jar file.jar 2018-08-29 2018-09-21 logs/folder/path");
                System.exit(1);
            }
            
            tempScript.setExecutable(true);

            // Pass each argument separately so spaces in paths or arguments are not split
            ProcessBuilder builder = new ProcessBuilder(
                    new String[] { "sh", tempScript.getAbsolutePath(), args[0], args[1], args[2] });
            Process process = builder.redirectErrorStream(true).start();

            // The output is decoded with the platform default charset, unlike the resource, which
            // is read as UTF-8.
            BufferedReader processOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String outputLine;
            while ((outputLine = processOutput.readLine()) != null)
            {
                System.out.println(outputLine);
            }
            processOutput.close();
            // Wait only after draining the output, so a full pipe cannot block the script
            process.waitFor();
            // waitFor has already returned, so exitValue cannot throw here.
            System.exit(process.exitValue());
        }
        catch (Exception e)
        {
            // This also covers a missing resource, since getResourceAsStream then yields null and
            // the reader constructor throws.
            e.printStackTrace();
            System.exit(1);
        }
    }
}
