/*
 * Looks for an su binary at a fixed list of paths, and runs one command in a new sh or su shell,
 * returning what the command printed to standard output.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;

/** Root access: whether an su binary exists, and running a shell command (through su when asked). */
public final class RootChecker {
    static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    private RootChecker() {
    }

    public static boolean isRooted() {
        // One existing path is enough, since the loop returns true at the first hit.
        for (String p : SU_PATHS) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The command's output, or null when it could not be run. */
    public static String execCommand(String command, boolean asRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(asRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The trailing exit ends the shell after the command, so the read loop reaches end of
            // stream instead of waiting.
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            StringBuilder sb = new StringBuilder();
            BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = r.readLine()) != null) {
                // Every line, the last one included, gets a newline, so a command with no output
                // returns an empty string, not null.
                sb.append(line).append('\n');
            }
            process.waitFor();
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // This runs on success and on failure, so the child process is ended even when an
            // exception returned null.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
