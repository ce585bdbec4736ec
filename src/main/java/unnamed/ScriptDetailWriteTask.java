/*
 * Writes the message to script_file.txt inside the entry's script directory off the UI thread. It
 * then posts a ScriptWriteCallback back to the UI thread to act on the result.
 */
package unnamed;

final class ScriptDetailWriteTask implements Runnable {
    final ScriptWebDetailView owner;
    final String message;

    ScriptDetailWriteTask(ScriptWebDetailView detailView, String message) {
        this.owner = detailView;
        this.message = message;
    }

    @Override
    public final void run() {
        final String scriptFilePath = owner.scriptEntry.scriptDir + "/" + "script_file.txt";
        ScriptFileWriter.writeFile(scriptFilePath,message);
        TaskRunner.runOnUiThread(new ScriptWriteCallback(this));
    }
}
